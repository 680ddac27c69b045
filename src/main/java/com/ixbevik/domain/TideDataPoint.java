/*
 * Holds one tide point: a station ID, a timestamp, a height in feet and whether it is a high, with
 * low derived as its negation.
 */
package com.ixbevik.domain;

import java.util.Date;

public class TideDataPoint  {
	private Integer mStationID;
	private Date mPointDateTime;
	private Float mFeet;
	private Boolean mIsHigh;

	public Integer getStationID() {
		return mStationID;
	}

	public void setStationID(Integer mStationIDValue) {
		this.mStationID = mStationIDValue;
	}

	public Date getPointDateTime() {
		return mPointDateTime;
	}

	public void setPointDateTime(Date mPointDateTimeValue) {
		this.mPointDateTime = mPointDateTimeValue;
	}

	public Float getFeet() {
		return mFeet;
	}

	public void setFeet(Float mFeetValue) {
		this.mFeet = mFeetValue;
	}

	public Boolean getIsHigh() {
		return mIsHigh;
	}
	
	/**
	 * Unboxes mIsHigh, so this throws NullPointerException if setIsHigh was never called or was
	 * given null.
	 */
	public Boolean getIsLow() {
		return !getIsHigh();
	}
	
	public void setIsHigh(Boolean mIsHighValue) {
		this.mIsHigh = mIsHighValue;
	}
}
