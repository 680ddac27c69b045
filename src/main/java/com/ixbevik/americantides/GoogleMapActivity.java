/*
 * Shows a map fragment centred on the station and zoom level given in the launching intent's
 * extras, and turns a tap on a marker into a tide access check for that station. The marker's
 * snippet holds the station ID, which is passed to TideAccessVerifierActivity. Its result code and
 * returned ID are handed back to this activity's own caller, and then this activity finishes.
 */
package com.ixbevik.americantides;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class GoogleMapActivity extends Activity implements GoogleMap.OnMarkerClickListener {

    private ATMapFragment mMapFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.googlemap);

        mMapFragment = (ATMapFragment) this
                .getFragmentManager()
                .findFragmentById(R.id.map);
        // Routes marker taps to onMarkerClick below; the fragment can only be found after
        // setContentView has inflated the layout that contains it.
        mMapFragment.setMarkerClickListener(this);

        // Should really do due diligence to make sure we have all
        // the values we need here...but this skips all that
        Bundle extras = this.getIntent().getExtras();
        // Every key is a string resource, so the caller must store its extras under the same
        // resource keys.
        Integer stationID = extras.getInt(getString(R.string.station_id_key));
        double latitude = extras.getDouble(getString(R.string.latitude_key));
        double longitude = extras.getDouble(getString(R.string.longitude_key));
        int zoom = extras.getInt(getString(R.string.initial_zoom_key));
        mMapFragment.setStation(stationID, latitude, longitude, zoom);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The snippet text is read as the station ID; a snippet that is not an integer makes
        // parseInt throw NumberFormatException.
        Integer stationID = Integer.parseInt(marker.getSnippet());

        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.db_tide_station_id_key), stationID);
        Intent newIntent = new Intent(this, TideAccessVerifierActivity.class);
        newIntent.putExtras(bundle);
        this.startActivityForResult(newIntent, 0);
        // Returning true marks the tap as handled, so the map skips its default marker behaviour.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves the ID at 0, and the caller still gets that
        // result code along with ID 0.
        Integer stationID = 0;
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            stationID = bundle.getInt(getString(R.string.db_tide_station_id_key));
        }

        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.db_tide_station_id_key), stationID);
        Intent newIntent = new Intent(this, TideGraphActivity.class);
        newIntent.putExtras(bundle);
        // Passes on the child's result code unchanged, then finishes so control returns to
        // whatever started the map.
        setResult(resultCode, newIntent);
        this.finish();
    }

    public void finishWithError() {
        Intent newIntent = new Intent(this, TideGraphActivity.class);
        this.setResult(RESULT_CANCELED, newIntent);
        this.finish();
    }
}
