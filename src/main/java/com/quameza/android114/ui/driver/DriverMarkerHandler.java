/*
 * Turns a map marker tap, carried in the message's what field, into opening the driver detail page
 * for the driver at that index, but only when its "driverStatus" is 0.
 */
package com.quameza.android114.ui.driver;

import android.os.Handler;
import android.os.Message;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DriverMarkerHandler extends Handler {
	final MapFragment mapFragment;
	
    DriverMarkerHandler( final MapFragment mapFragment){
    	this.mapFragment = mapFragment;
    }
    @Override
    public void handleMessage(final Message msg) {
        final int position = msg.what;
        if (mapFragment.driverList != null) {
            try {
                if (mapFragment.driverList.length() > 0) {
                    // The index is used directly, so overlay items must be added in the same order
                    // as driverList; an out-of-range index only prints the JSONException.
                    final JSONObject driver = mapFragment.driverList.getJSONObject(position);
                    if ( AppUtil.optInt( driver,  "driverStatus") == 0) {
                    
                        mapFragment.openPage("LifeDriverDateil", DriverDateilActivity.class, driver);
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
