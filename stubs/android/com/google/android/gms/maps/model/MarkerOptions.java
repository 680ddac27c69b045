package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps marker builder: where the marker stands, its title and its snippet.
 */
public final class MarkerOptions {
	LatLng mPosition;
	String mTitle;
	String mSnippet;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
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
