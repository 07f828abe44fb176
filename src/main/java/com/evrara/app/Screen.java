/*
 * Converts centimetres to pixels through one lazily created shared instance, using the system
 * display's dpi along the chosen axis.
 */
package com.evrara.app;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts physical sizes into pixels for this device's display.
 */
public class Screen {

	public enum Type { WIDTH, HEIGHT }

	private static Screen instance;

	public static Screen getInstance() {
		if (instance == null) instance = new Screen();
		return instance;
	}

	public double getPxForCm(Type type, double cm) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Dividing by 2.54 gives inches; for example, 2.54 cm at an xdpi of 320 gives 320.0 px.
		return cm / 2.54 * (type == Type.WIDTH ? metrics.xdpi : metrics.ydpi);
	}

	public int formatInt(double value) {
		// Rounds half up; 125.98 becomes 126.
		return (int) Math.round(value);
	}
}
