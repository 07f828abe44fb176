/*
 * Generic callback pair that reports a task's typed result on completion or on cancellation.
 */
package com.evrara.app.tasks;

public interface AsyncTaskCompleteListener<T> {

	  public void onTaskComplete(T result);
	  public void onTaskCancelled(T result);

}
