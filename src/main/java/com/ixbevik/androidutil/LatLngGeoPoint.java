/*
 * Wraps a Maps LatLng together with a flag marking the point as a default location; each
 * constructor clears the flag, and callers set it afterwards.
 */
package com.ixbevik.androidutil;

import com.google.android.gms.maps.model.LatLng;

public class LatLngGeoPoint {


    private LatLng mLatLng;
    private Boolean mIsDefault;

    public LatLngGeoPoint(double latitude, double longitude) {
        mLatLng = new LatLng(latitude, longitude);
        mIsDefault = false; // caller can set explicitly
    }

    public LatLngGeoPoint(float latitude, float longitude) {
        mLatLng = new LatLng(latitude, longitude);
        mIsDefault = false; // caller can set explicitly
    }

    public LatLngGeoPoint(LatLng gp) {
        mLatLng = gp;
        mIsDefault = false; // caller can set explicitly
    }

    public Double getLatitude() {
        return mLatLng.latitude;
    }

    public Double getLongitude() {
        return mLatLng.longitude;
    }

    public Float getLatitudeF() {
        // Converts through the Double's decimal string, so the result is the float nearest that
        // decimal value.
        Float l = Float.parseFloat( getLatitude().toString() );
        return l;
    }

    public Float getLongitudeF() {
        Float l = Float.parseFloat( getLongitude().toString());
        return l;
    }

    public Boolean getIsDefault() {
        return mIsDefault;
    }

    public void setIsDefault(Boolean i) {
        mIsDefault = i;
    }
}
