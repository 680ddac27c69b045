package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Stand-in for a Google map; the map renderer is not on this host. It draws onto the plain
 * placeholder that MapFragment shows: a line for the camera, then one tappable label a marker.
 * A tap reaches the marker click listener; when that does not consume it, the marker's info
 * window shows, as on a map.
 */
public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private LinearLayout mCanvas;
	private TextView mCameraText;
	private OnMarkerClickListener mMarkerClickListener;

	GoogleMap(LinearLayout canvas) {
		mCanvas = canvas;
		mCameraText = new TextView(canvas.getContext());
		mCanvas.addView(mCameraText);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		mCameraText.setText(String.format(Locale.US, "Centre %.4f, %.4f, zoom %.0f",
				update.mTarget.latitude, update.mTarget.longitude, update.mZoom));
	}

	public Marker addMarker(MarkerOptions options) {
		TextView label = new TextView(mCanvas.getContext());
		label.setPadding(16, 16, 16, 16);
		final Marker marker = new Marker(options, label);
		label.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
			}
		});
		mCanvas.addView(label);
		return marker;
	}
}
