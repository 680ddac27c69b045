package com.google.android.gms.maps.model;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for a map marker, shown on the placeholder map as a label with its title. Its info
 * window adds the snippet and marks the label.
 */
public final class Marker {

	private static final int INFO_WINDOW_COLOR = 0xFFFFA400;

	private MarkerOptions mOptions;
	private TextView mLabel;

	public Marker(MarkerOptions options, TextView label) {
		mOptions = options;
		mLabel = label;
		mLabel.setTextColor(Color.WHITE);
		mLabel.setText(options.mTitle);
	}

	public String getSnippet() {
		return mOptions.mSnippet;
	}

	public void showInfoWindow() {
		mLabel.setBackgroundColor(INFO_WINDOW_COLOR);
		mLabel.setTextColor(Color.BLACK);
		mLabel.setText(mOptions.mTitle + "\n" + mOptions.mSnippet);
	}
}
