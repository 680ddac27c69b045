package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Stand-in for the Maps fragment; Play services and its map renderer are not on this host. Its
 * view is a plain placeholder, and getMap() gives a map only when Play services are installed.
 */
public class MapFragment extends Fragment {

	private static final int MAP_BACKGROUND_COLOR = 0xFF1F4E6B;

	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(getActivity());
		LinearLayout canvas = new LinearLayout(getActivity());
		canvas.setOrientation(LinearLayout.VERTICAL);
		scrollView.setBackgroundColor(MAP_BACKGROUND_COLOR);
		scrollView.addView(canvas);
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
			mMap = new GoogleMap(canvas);
		}
		return scrollView;
	}

	public final GoogleMap getMap() {
		return mMap;
	}
}
