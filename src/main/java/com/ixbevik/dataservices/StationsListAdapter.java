package com.ixbevik.dataservices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevik.americantides.R;
import com.ixbevik.commerce.InAppPurchase;
import com.ixbevik.domain.TideStation;

import java.util.List;

public class StationsListAdapter extends ArrayAdapter<TideStation> {

	// instance vars
	int mResource;
    Context mContext;

    public StationsListAdapter(Context context, int resource, List<TideStation> items) {
    	   super(context, resource, items);
    	   mResource = resource;
    	   mContext = context;
    	}

    	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
            
        //Get the current Station object
    	TideStation station = getItem(position);
           
        //Inflate the view
        if(convertView == null)
        {                        
        	  // The row layout is inflated into a new LinearLayout only when there is no view to
        	  // recycle, so each row view inflates once.
        	  convertView = new LinearLayout(getContext());                
        	  String inflater = Context.LAYOUT_INFLATER_SERVICE;
        	  LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
        	  vi.inflate(mResource, (LinearLayout)convertView, true);
        }
           
        //Get the TextView and set its text to the station name
        TextView stationText = (TextView) convertView.findViewById(R.id.stationName);
        stationText.setText(station.getNameWithStateAbbrev());
        
        // colorize the text to indicate whether it is accessible (must have paid for it, or it must be free)
        int color = mContext.getResources().getColor(R.color.white);
        // Licensed users see every station in white. Otherwise only free stations stay white.
        if (!InAppPurchase.getIsCurrentYearLicensed(mContext) && !station.getIsFree()) {
        	color = mContext.getResources().getColor(R.color.disabled);
        }
        
        stationText.setTextColor(color);
           
        return convertView;
    }
}
