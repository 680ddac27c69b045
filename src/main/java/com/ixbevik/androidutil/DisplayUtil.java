/*
 * Converts between physical screen pixels and density-independent pixels by dividing or
 * multiplying by the screen density.
 */
package com.ixbevik.androidutil;

public class DisplayUtil {

	final private static double MDPI_DENSITY = 1.0;
	
	// convert pixels to density independent pixels
	public static double screenPixelsToDpPixels(int screenPixels, float screenDensity) {
		double screenDensityDouble = screenDensity;
		// The negated test also catches NaN, so zero, negative or NaN densities fall back to 1.0;
		// 300 px at density 2.0 gives 150 dp.
		if (!(screenDensityDouble > 0)) {
			screenDensityDouble = MDPI_DENSITY;
		}
		double dp = (1.0 / (screenDensityDouble / MDPI_DENSITY)) * screenPixels;
		return dp;
	}
	
	// convert dp pixels to screen pixels
	public static int dpPixelsToScreenPixels(int dpPixels, float screenDensity) {
		double screenPixels = dpPixels * (screenDensity / MDPI_DENSITY);
		return (int) screenPixels;
	}
}
