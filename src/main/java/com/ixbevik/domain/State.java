/*
 * Holds a state's abbreviation and name together with a map center station ID and an initial map
 * zoom, as mutable fields with plain getters and setters.
 */
package com.ixbevik.domain;

public class State {

	private String mStateAbbrev;
	private String mStateName;
	/**
	 * Boxed fields stay null until set, and nothing here checks or defaults them.
	 */
	private Integer mMapCenterStationID;
	private Integer mMapInitialZoom;
	
	public String getStateAbbrev() {
		return mStateAbbrev;
	}

	public void setStateAbbrev(String mStateAbbrevValue) {
		this.mStateAbbrev = mStateAbbrevValue;
	}

	public String getStateName() {
		return mStateName;
	}

	public void setStateName(String mStateNameValue) {
		this.mStateName = mStateNameValue;
	}

	public Integer getMapCenterStationID() {
		return mMapCenterStationID;
	}

	public void setMapCenterStationID(Integer mMapCenterStationIDValue) {
		this.mMapCenterStationID = mMapCenterStationIDValue;
	}

	public Integer getMapInitialZoom() {
		return mMapInitialZoom;
	}

	public void setMapInitialZoom(Integer mMapInitialZoomValue) {
		this.mMapInitialZoom = mMapInitialZoomValue;
	}
}
