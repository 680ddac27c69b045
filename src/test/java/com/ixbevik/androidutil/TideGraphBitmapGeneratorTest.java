/*
 * Checks the pixel size of the tide graph bitmap drawn at density 2 from four points 18 hours
 * apart over three days. It does so for a tall view, a short view and a list with no points.
 */
package com.ixbevik.androidutil;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.ixbevik.domain.TideDataPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TideGraphBitmapGeneratorTest {

	@Test
	public void bitmapSizeFollowsTheWidthAndTheFeetRangeRoundedToEvenFeet() {
		Calendar from = DateUtil.getCalendarForDate(2020, 5, 9);
		List<TideDataPoint> points = new ArrayList<TideDataPoint>();
		float[] feet = {-1.3f, 5.7f, -0.2f, 4.1f};
		for (int i = 0; i < feet.length; i++) {
			TideDataPoint point = new TideDataPoint();
			point.setFeet(feet[i]);
			point.setPointDateTime(DateUtil.addMinutes(from.getTime(), i * 18 * 60));
			points.add(point);
		}
		Calendar until = DateUtil.addDays(from, 3);
		float density = 2f;
		TideGraphBitmapGenerator generator = new TideGraphBitmapGenerator();
		Paint paint = new Paint();
		generator.initializePaintForLabels(paint, 0, 12f * density + 0.5f);
		// The label column is the measured width of three digits with the label paint's text size
		// set to 12 × 2 + 0.5 = 24.5; each size below adds this width to the plot.
		int labels = Math.round(paint.measureText("000"));

		// -1.3 to 5.7 pads to -3.3 and 7.7, which round to 4 below and 8 above zero: 12 feet
		int pixelsPerHour = (1000 - labels) / 25;
		Bitmap wide = generator.GetTideGraphBitmap(points, from, until, 1000, 5000, density);
		assertEquals(labels + 24 * pixelsPerHour + 1, wide.getWidth());
		// In a tall view a foot gets as many pixels as an hour, so 12 feet give a height of labels
		// + 1 + 12 × pixelsPerHour.
		assertEquals(labels + 1 + 12 * pixelsPerHour, wide.getHeight());

		// a short view shrinks the feet to fit
		Bitmap shortGraph = generator.GetTideGraphBitmap(points, from, until, 1000, 400, density);
		// A 400-pixel view is too short, so the pixels per foot become (400 − labels − 1) / 12
		// with integer division, while the width stays the same.
		assertEquals(labels + 1 + 12 * ((400 - labels - 1) / 12), shortGraph.getHeight());
		assertEquals(wide.getWidth(), shortGraph.getWidth());

		// no points pad to 2 feet above and below zero
		Bitmap empty = generator.GetTideGraphBitmap(new ArrayList<TideDataPoint>(), from, until, 1000, 5000, density);
		// With no points the range is 4 feet, so the height is labels + 1 + 4 × pixelsPerHour.
		assertEquals(labels + 1 + 4 * pixelsPerHour, empty.getHeight());
	}
}
