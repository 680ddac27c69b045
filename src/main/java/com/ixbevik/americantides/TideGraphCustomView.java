/*
 * Draws a tide graph as a bitmap off the UI thread and shows it in this image view. Callers first
 * store the points and date range with setTidePointsAndDates, then call generateAndSetBitmap with
 * the container size. That method packs the values into an array for an AsyncTask, which builds
 * the bitmap in the background and sets it on completion.
 */
package com.ixbevik.americantides;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixbevik.androidutil.TideGraphBitmapGenerator;
import com.ixbevik.domain.TideDataPoint;

import java.util.Calendar;
import java.util.List;

public class TideGraphCustomView extends ImageView {
	
	private List<TideDataPoint> mTideDataPoints;
	private Calendar mFromCalendar;
	private Calendar mUntilCalendar;
	private int mContainerWidth = 0;
	private int mContainerHeight = 0;
	
	public TideGraphCustomView(Context context) {
		super(context);
		mTideDataPoints = null;
		mFromCalendar = null;
		mUntilCalendar = null;
	}

	public TideGraphCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTideDataPoints = null;
		mFromCalendar = null;
		mUntilCalendar = null;
	}
	
	public TideGraphCustomView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	public void setTidePointsAndDates(List<TideDataPoint> tidePoints, Calendar from, Calendar until){
		mTideDataPoints = tidePoints;
		mFromCalendar = from;
		mUntilCalendar = until;
	}
	
	public void generateAndSetBitmap(int containerWidth, int containerHeight){
		
		// Nothing is drawn until points are set and both sizes are positive, so a call with a
		// width of 0 does nothing. Each accepted call starts its own task.
		if (mTideDataPoints != null && containerHeight > 0 && containerWidth > 0){
			
			float density = getResources().getDisplayMetrics().density;
			// The order of this array must match the indexes and casts in doInBackground; width
			// and height are boxed as Integer and density as Float.
			Object[] parameters = {mTideDataPoints, mFromCalendar, mUntilCalendar, containerWidth, containerHeight, density};
			
			AsyncBitmapGenerator asb = new AsyncBitmapGenerator();
			asb.execute(parameters);
		}
		
	}
	
	private class AsyncBitmapGenerator extends AsyncTask<Object, Object, Bitmap>{

		@Override
		protected Bitmap doInBackground(Object... params) {
			
			List<TideDataPoint> tidePoints = (List<TideDataPoint>)params[0];
			Calendar from = (Calendar)params[1];
			Calendar until = (Calendar)params[2];
			int containerWidth = (Integer)params[3];
			int containerHeight = (Integer)params[4];
			float density = (Float)params[5];
			
			TideGraphBitmapGenerator bitmapGenerator = new TideGraphBitmapGenerator();
			return bitmapGenerator.GetTideGraphBitmap(tidePoints, from, until, containerWidth, containerHeight, density);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the view may be updated here.
			setNewBitmap(result);
		}
	}
	
	private void setNewBitmap(Bitmap bitmap){
		setImageBitmap(bitmap);
	}
}
