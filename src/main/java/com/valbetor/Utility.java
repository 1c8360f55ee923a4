/*
 * Reads the display metrics of the context's resources once, at construction, and answers the
 * screen's size from them: its diagonal in inches and its height in pixels.
 */
package com.valbetor;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utility {

	private DisplayMetrics metrics;

	public Utility(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * Screen diagonal in inches, from the pixel size and the physical dots per inch.
	 */
	public double getScreenInche() {
		double width = metrics.widthPixels / metrics.xdpi;
		double height = metrics.heightPixels / metrics.ydpi;
		return Math.sqrt(width * width + height * height);
	}

	public float getHeightinPx() {
		return metrics.heightPixels;
	}
}
