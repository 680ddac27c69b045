package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps marker builder: its title and its snippet. The placeholder map lists
 * its labels, so where the marker stands is not kept.
 */
public final class MarkerOptions {
	String mTitle;
	String mSnippet;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		mSnippet = snippet;
		return this;
	}
}
