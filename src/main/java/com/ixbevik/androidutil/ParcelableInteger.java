/*
 * Wraps an Integer so it can travel in an Android Parcel: writeToParcel stores the value as one
 * int, CREATOR rebuilds it through the private Parcel constructor, and the static helpers convert
 * whole lists in both directions, keeping their order.
 */
package com.ixbevik.androidutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelableInteger implements Parcelable {

	private Integer mInteger;
	
	public ParcelableInteger(Integer val) {
		mInteger = val;
	}
	
	public Integer getValue() {
		return mInteger;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The Integer is unboxed here, so the wrapped value must be non-null when it is written.
		out.writeInt(mInteger); 
	}
    public static final Parcelable.Creator<ParcelableInteger> CREATOR  = new Parcelable.Creator<ParcelableInteger>() {
        public ParcelableInteger createFromParcel(Parcel in) {
            return new ParcelableInteger(in); 
        }
        public ParcelableInteger[] newArray(int size) {
            return new ParcelableInteger[size]; 
        }
     };

     /** 
      * Restores the value from a parcel
      */
     private ParcelableInteger(Parcel in) {
    	 // Reads exactly the single int that writeToParcel wrote, in the same order.
    	 mInteger = in.readInt();
     }
     
     /**
      * Converts a list of integer objects to a list of ParcelableInteger objects
      */
     public static ArrayList<ParcelableInteger> FromIntegersList(List<Integer> list) {
    	 ArrayList<ParcelableInteger> piList = new ArrayList<ParcelableInteger>();
    	 for (Integer i : list) {
    		 piList.add(new ParcelableInteger(i));
    	 }
    	 return piList;
     }

     /**
      * Converts a list of ParcelableInteger objects to a list of integer objects
      */
     public static ArrayList<Integer> ToIntegersList(List<ParcelableInteger> list) {
    	 ArrayList<Integer> iList= new ArrayList<Integer>();
    	 for (ParcelableInteger pi : list) {
    		 iList.add(pi.getValue());
    	 }
    	 return iList;
     }     
     
}
