/*
 * Downloads one or more URLs into files under a single directory while a horizontal progress
 * dialog is shown. Callers fill the parallel urls and fileNames lists and set the path before
 * execute. The background loop pairs the lists by index and calls the static download for each
 * entry. download can also be used on its own and returns the saved file's path.
 */
package com.evrara.app.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileTask extends AsyncTask<String, Integer, String> {

	private ProgressDialog mProgressDialog;
	private String url;
	private String fileName;
	private String path;
	private ArrayList<String> urls;
	private ArrayList<String> fileNames;

	public DownloadFileTask(Context context) {
		this.mProgressDialog = new ProgressDialog(context);
		this.mProgressDialog.setMessage("Downloading");
		this.mProgressDialog.setIndeterminate(false);
		this.mProgressDialog.setMax(100);
		this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.urls = new ArrayList<String>();
		this.fileNames = new ArrayList<String>();
	}

	/**
	 * The list is cleared first, so this replaces every queued URL with one; the field holds the
	 * trimmed text while the list gets the argument as passed.
	 */
	public void setUrl(String url) {
		this.url = url.trim();
		this.urls.removeAll(urls);
		this.urls.add(url);
	}

	public void addUrl(String url) {
		this.urls.add(url.trim());
	}

	public void setFileName(String fileName) {
		this.fileName = fileName.trim();
		this.fileNames.removeAll(fileNames);
		this.fileNames.add(fileName);
	}

	public void addFileName(String fileName) {
		this.fileNames.add(fileName);
	}

	public void setPath(String path) {
		this.path = path.trim();
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Example: path sk/files and name a.png give /sk/files/a.png.
	 */
	public String getSavePath(int pos) {
		return this.getPath() + "/" + this.fileNames.get(pos);
	}

	public String getPath() {
		return "/" + this.path;
	}

	/**
	 * Downloading file in background thread
	 * */
	@Override
	protected String doInBackground(String... sUrl) {

		// The sUrl arguments are not read; the lists drive the loop. A failure on one entry,
		// including a missing file name at that index, is skipped so the rest still run.
		for (int i = 0; i < this.urls.size(); i++) {
			try {

				// The dialog belongs to the main thread, so its message is set there.
				final String message = "Downloading file " + i + " of " + this.urls.size();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						mProgressDialog.setMessage(message);
					}
				});

				// download the file
				download(this.urls.get(i), new File(this.getPath()), this.fileNames.get(i));

			} catch (Exception e) {}
		}

		return null;
	}

	public static String download(String strUrl, File saveDir, String fileName) throws Exception {

		// Colons become hyphens, so 12:30.png is saved as 12-30.png.
		fileName = fileName.replace(":", "-");
		String fileSavePath = saveDir.toString() + "/" + fileName;

		String baseDir = saveDir.getCanonicalPath();
		String targetPath = new File(fileSavePath).getCanonicalPath();
		// The target must resolve inside saveDir; a name like ../x.png resolves outside and throws
		// before any network access. The trailing separator stops base /a/b from accepting a
		// sibling path such as /a/bc/x.
		if (!targetPath.startsWith(baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator)) {
			throw new Exception("Invalid file name: " + fileName);
		}

		int count;
		URL url = new URL(strUrl);
		URLConnection connection = url.openConnection();
		connection.connect();

		connection.getContentLength();

		// Creates any missing directories so the output stream can open the file.
		saveDir.mkdirs();

		// download the file; both streams are closed even when the copy fails
		try (InputStream input = new BufferedInputStream(url.openStream());
				OutputStream output = new FileOutputStream(fileSavePath)) {

			byte data[] = new byte[1024];

			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}

			output.flush();
		}
		return fileSavePath;
	}

	/**
	 * Before starting background thread
	 * Show Progress Bar Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.mProgressDialog.show();
	}

	/**
	 * Updating progress bar
	 * */
	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		this.mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		this.mProgressDialog.dismiss();
	}

}
