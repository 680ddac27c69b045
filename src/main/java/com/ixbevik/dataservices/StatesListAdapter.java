/*
 * Shows each State in a list as a row whose text is the state name; rows are built from the layout
 * resource given to the constructor and recycled through convertView.
 */
package com.ixbevik.dataservices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevik.americantides.R;
import com.ixbevik.domain.State;

import java.util.List;

public class StatesListAdapter extends ArrayAdapter<State> {

	// instance vars
	int resource;
    String response;
    Context context;

    public StatesListAdapter(Context context, int resource, List<State> items) {
    	   super(context, resource, items);
    	   this.resource = resource;
    	}

    	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
            
        //Get the current State object
    	State state = getItem(position);
           
        //Inflate the view
        if(convertView == null)
        {                        
        	  // A new row wraps the inflated layout in a LinearLayout, attached as its child
        	  // because attachToRoot is true; recycled rows skip this and only get new text.
        	  convertView = new LinearLayout(getContext());                
        	  String inflater = Context.LAYOUT_INFLATER_SERVICE;
        	  LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
        	  vi.inflate(resource, (LinearLayout)convertView, true);
        }
           
        //Get the TextView and set its text to the state name
        TextView stateText = (TextView) convertView.findViewById(R.id.stateName);
        // The layout must contain a TextView with id stateName, or the lookup above fails.
        stateText.setText(state.getStateName());
           
        return convertView;
    }
}
