/*
 * Drives the swipe detector with synthetic down/up touch pairs and records which direction
 * callbacks fire. The screen is 1000 wide and 2000 tall, so thresholds are fractions of each axis.
 */
package com.ixbevik.gestures;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeGestureDetectorTest {

	private final List<String> mSwipes = new ArrayList<String>();
	/**
	 * Each callback appends a direction word, so the list keeps the order in which swipes were
	 * reported.
	 */
	private final SwipeGestureDetector mDetector = new SwipeGestureDetector(new ISwipeGestureListener() {
		public void onTopToBottomSwipeGestureDetected(MotionEvent event) { mSwipes.add("down"); }
		public void onBottomToTopSwipeGestureDetected(MotionEvent event) { mSwipes.add("up"); }
		public void onLeftToRightSwipeGestureDetected(MotionEvent event) { mSwipes.add("right"); }
		public void onRightToLeftSwipeGestureDetected(MotionEvent event) { mSwipes.add("left"); }
	}, 1000, 2000);

	/**
	 * Down at (500, 1000), then up 10 ms later, moved by dx and dy.
	 */
	private void swipe(float dx, float dy) {
		mDetector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 1000, 0));
		mDetector.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 500 + dx, 1000 + dy, 0));
	}

	@Test
	public void swipesPastFivePercentOfTheScreenReportTheirDirection() {
		// Sent before the detector is activated, so it is not reported.
		swipe(300, 0);
		mDetector.setIsActive(true);
		// 50 of 1000 is exactly 5% and 90 of 2000 is 4.5%. Neither is past 5%, so this swipe is
		// ignored.
		swipe(50, 90);
		swipe(300, 0);
		swipe(-300, 0);
		// 300 of 2000 is 15% of the height, enough for a downward swipe.
		swipe(0, 300);
		swipe(0, -300);
		// 20% across beats 15% down, though fewer pixels
		swipe(200, 300);
		assertEquals(Arrays.asList("right", "left", "down", "up", "right"), mSwipes);
	}
}
