/*
 * Carries one tide station's identity, location, state, primary station ID and offset and
 * multiplier values for low and high tides, and can be passed through an Android Parcel.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order,
 * and CREATOR is how Android rebuilds the object from a parcel. getNameWithStateAbbrev builds a
 * display name by stripping known state suffixes from the name and appending the trimmed state
 * value.
 */
package com.ixbevik.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TideStation implements Parcelable {
	private Integer mID;
	private String mName;
	private Integer mPrimaryStationID;
	private Boolean mIsPrimary;
	private Float mLatitude;
	private Float mLongitude;
	private Integer mLowTimeAddMinutes;
	private Float mLowLevelAddAmount;
	private Float mLowLevelMultiplyAmount;
	private Integer mHighTimeAddMinutes;
	private Float mHighLevelAddAmount;
	private Float mHighLevelMultiplyAmount;
	private String mState;
    private String mSEOToken;
    private Boolean mIsFree;

	public TideStation() { }
	public Integer getID() {
		return mID;
	}

	public void setID(Integer mIDValue) {
		this.mID = mIDValue;
	}

	public String getName() {
		return mName;
	}
    
    public String getSEOToken() {
        return mSEOToken;
    }

	public void setName(String mNameValue) {
		this.mName = mNameValue;
	}

	public void setPrimaryStationID (Integer primaryIDValue) {
		this.mPrimaryStationID = primaryIDValue;
	}
	
	public Integer getPrimaryStationID () {
		return this.mPrimaryStationID;
	}

	public Boolean getIsPrimary() {
		return mIsPrimary;
	}
    
    /**
     * Returns the primary flag, so a station reads as free exactly when it is primary; the value
     * stored by setIsFree is only carried through the parcel.
     */
    public Boolean getIsFree() {
        return getIsPrimary();
    }
    
    public void setIsFree(Boolean mIsFreeValue) { mIsFree = mIsFreeValue; }

	public void setIsPrimary(Boolean mIsPrimaryValue) {
		this.mIsPrimary = mIsPrimaryValue;
	}

	public Float getLatitude() {
		return mLatitude;
	}

	public void setLatitude(Float mLatitudeValue) {
		this.mLatitude = mLatitudeValue;
	}

	public Float getLongitude() {
		return mLongitude;
	}

	public void setLongitude(Float mLongitudeValue) {
		this.mLongitude = mLongitudeValue;
	}

	public Integer getLowTimeAddMinutes() {
		return mLowTimeAddMinutes;
	}

	public void setLowTimeAddMinutes(Integer mLowTimeAddMinutesValue) {
		this.mLowTimeAddMinutes = mLowTimeAddMinutesValue;
	}

	public Float getLowLevelAddAmount() {
		return mLowLevelAddAmount;
	}

	public void setLowLevelAddAmount(Float mLowLevelAddAmountValue) {
		this.mLowLevelAddAmount = mLowLevelAddAmountValue;
	}

	public Float getLowLevelMultiplyAmount() {
		return mLowLevelMultiplyAmount;
	}

	public void setLowLevelMultiplyAmount(Float mLowLevelMultiplyAmountValue) {
		this.mLowLevelMultiplyAmount = mLowLevelMultiplyAmountValue;
	}
	
	public Integer getHighTimeAddMinutes() {
		return mHighTimeAddMinutes;
	}

	public void setHighTimeAddMinutes(Integer mHighTimeAddMinutesValue) {
		this.mHighTimeAddMinutes = mHighTimeAddMinutesValue;
	}

	public Float getHighLevelAddAmount() {
		return mHighLevelAddAmount;
	}

	public void setHighLevelAddAmount(Float mHighLevelAddAmountValue) {
		this.mHighLevelAddAmount = mHighLevelAddAmountValue;
	}

	public Float getHighLevelMultiplyAmount() {
		return mHighLevelMultiplyAmount;
	}

	public void setHighLevelMultiplyAmount(Float mHighLevelMultiplyAmountValue) {
		this.mHighLevelMultiplyAmount = mHighLevelMultiplyAmountValue;
	}
	
	public String getState() {
		return mState;
	}
    
    /**
     * Unlike the other setters, this returns the value just assigned.
     */
    public String setSEOToken(String SEOToken) {
        return mSEOToken = SEOToken;
    }

	public void setState(String mStateValue) {
		this.mState = mStateValue;
	}

	/**
	 * Example: name "Cape May, N.J." with state "NJ" loses ", N.J." and becomes "Cape May, NJ"; a
	 * name already ending in ", NJ" comes back unchanged. Each replace removes every match, not
	 * only a trailing one, and a null name or state throws NullPointerException.
	 */
	public String getNameWithStateAbbrev() {
		String name =
			mName
				.replace(", N.J.", "")
				.replace(", N.Y.", "")
				.replace(", Pa.", "")
				.replace(", Del.", "")
				.replace(", Va.", "")
				.replace(", D.C.", "")
				.replace(", Md.", "")
				.replace(", S.C.", "")
				.replace(", Oreg.", "")
					.replace(", Wash.", "");
		
		String stateSuffix = ", " + mState.trim();
		if (!name.endsWith(stateSuffix))
		{
			// Trims the name so trailing whitespace does not end up before the appended comma.
			name = (name.trim() + ", " + mState.trim()); 
		}

		return name;
	}

	@Override
	public int describeContents() {
		// Zero signals that the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Integer, Float and Boolean fields are unboxed here, so any of them left null throws
		// NullPointerException; strings may be null. Booleans go out as one byte, 1 or 0.
		out.writeInt(mID);
		out.writeString(mName);
		out.writeInt(mPrimaryStationID);
		out.writeByte((byte) (mIsPrimary ? 1 : 0));
		out.writeFloat(mLatitude);
		out.writeFloat(mLongitude);
		out.writeInt(mLowTimeAddMinutes);
		out.writeFloat(mLowLevelAddAmount);
		out.writeFloat(mLowLevelMultiplyAmount);
		out.writeInt(mHighTimeAddMinutes);
		out.writeFloat(mHighLevelAddAmount);
		out.writeFloat(mHighLevelMultiplyAmount);
		out.writeString(mState);
		out.writeString(mSEOToken);
        out.writeByte((byte) (mIsFree ? 1 : 0));
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field on one side without the other misaligns every later read.
	 */
	private TideStation(Parcel in) {
		mID = in.readInt();
		mName = in.readString();
		mPrimaryStationID = in.readInt();
		mIsPrimary = in.readByte() != 0;
		mLatitude = in.readFloat();
		mLongitude = in.readFloat();
		mLowTimeAddMinutes = in.readInt();
		mLowLevelAddAmount = in.readFloat();
		mLowLevelMultiplyAmount = in.readFloat();
		mHighTimeAddMinutes = in.readInt();
		mHighLevelAddAmount = in.readFloat();
		mHighLevelMultiplyAmount = in.readFloat();
		mState = in.readString();
		mSEOToken = in.readString();
        mIsFree = in.readByte() != 0;
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild single instances and
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator<TideStation> CREATOR = new Parcelable.Creator<TideStation>() {
		@Override
		public TideStation createFromParcel(Parcel in) {
			return new TideStation(in);
		}

		@Override
		public TideStation[] newArray(int size) {
			return new TideStation[size];
		}
	};
}
