/*
 * Turns a down/up touch pair into a single swipe callback: onTouchEvent records the raw down
 * position while active, and on up the displacement is scaled to a percentage of the screen size
 * given at construction. Moves over the threshold on either axis are reported in the direction of
 * the dominant axis; smaller ones are ignored. Events are dropped until setIsActive(true) is
 * called.
 */
package com.ixbevik.gestures;

import android.view.MotionEvent;

public class SwipeGestureDetector {
	private ISwipeGestureListener mListener = null;
	private float mLastDownEventX = 0;
	private float mLastDownEventY = 0;
	private float mTotalHorizontalPixels;
	private float mTotalVerticalPixels;
	private final float MIN_SWIPE_GESTURE_PERCENTAGE = 5f;
	/**
	 * Starts false, so nothing is detected until setIsActive(true).
	 */
	private boolean mIsActive = false;
	
	public SwipeGestureDetector(ISwipeGestureListener listener, int screenTotalHorizontalPixels, int screenTotalVerticalPixels)
	{
		mListener = listener;
		mTotalHorizontalPixels = screenTotalHorizontalPixels;
		mTotalVerticalPixels = screenTotalVerticalPixels;
	}
	
	public void onTouchEvent(MotionEvent event) {
		if (mIsActive) {
			switch (event.getActionMasked()) {
	        case MotionEvent.ACTION_DOWN:
				mLastDownEventX = event.getRawX();
				mLastDownEventY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				processUpMotionEvent(event);
				break;
			default:
				break;
			}
		}
	}

	private void processUpMotionEvent(MotionEvent event) {
		float horizontalDifference = event.getRawX() - mLastDownEventX;
		float verticalDifference = event.getRawY() - mLastDownEventY;
		
		// Example: on a 1080-pixel-wide screen a 100-pixel move is about 9.3%, above the 5%
		// threshold, while 50 pixels is about 4.6% and ignored.
		float horizontalDifferencePercentage = (float)Math.abs((horizontalDifference * 100.0) / mTotalHorizontalPixels);
		float verticalDifferencePercentage = (float)Math.abs((verticalDifference * 100.0) / mTotalVerticalPixels);
		
		if (horizontalDifferencePercentage > MIN_SWIPE_GESTURE_PERCENTAGE || 
			verticalDifferencePercentage > MIN_SWIPE_GESTURE_PERCENTAGE) {
			
			// A tie between the two percentages falls to the vertical branch.
			if (horizontalDifferencePercentage > verticalDifferencePercentage) {
				// Horizontal Swipe Gesture
				if (horizontalDifference > 0) {
					mListener.onLeftToRightSwipeGestureDetected(event);
				} else {
					mListener.onRightToLeftSwipeGestureDetected(event);
				}
			} else {
				// Vertical Swipe Gesture
				if (verticalDifference > 0) {
					mListener.onTopToBottomSwipeGestureDetected(event);
				} else {
					mListener.onBottomToTopSwipeGestureDetected(event);
				}				
			}
		}
	}
	
	public void setIsActive(boolean isActive) {
		mIsActive = isActive;
	}
}
