/*
 * Checks whether Google Play services are available and, when asked, explains a failure to the
 * user with a long toast.
 */
package com.ixbevik.androidutil;

import android.content.Context;
import android.widget.Toast;

import com.ixbevik.americantides.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesUtil {
    /**
     * Checks if Google Play services are available. If not, optionally shows an error toast.
     */
    public static boolean checkPlayServices(Context context, boolean showToastOnError) {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        // Any status other than SUCCESS counts as unavailable, including states the user could
        // resolve.
        if (status != ConnectionResult.SUCCESS)
        {
            if (showToastOnError) showErrorToast(context, status);
            
            return false;
        }

        return true;
    }
    
    private static void showErrorToast(Context context, int errorCode) {
        String errorMessage;
        
        // Errors the user can recover from, such as by installing or updating Play services, get a
        // different message from errors that cannot be resolved on this device.
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode))
        {
            errorMessage = context.getString(R.string.no_play_services_error);        
        }
        else
        {
            errorMessage = context.getString(R.string.maps_not_supported_error);
        }

        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();        
    }
}
