/*
 * Callbacks that receive the final MotionEvent of a swipe, one per direction, as classified by
 * SwipeGestureDetector.
 */
package com.ixbevik.gestures;

import android.view.MotionEvent;

public interface ISwipeGestureListener {
	void onTopToBottomSwipeGestureDetected(MotionEvent event);
	void onBottomToTopSwipeGestureDetected(MotionEvent event);
	void onLeftToRightSwipeGestureDetected(MotionEvent event);
	void onRightToLeftSwipeGestureDetected(MotionEvent event);
}
