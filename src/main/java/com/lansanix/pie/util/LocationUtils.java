/*
 * Reports whether any location provider is on, and reads the cached latitude and longitude, stored
 * as strings in shared preferences, by parsing them as doubles.
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.location.LocationManager;

import com.lansanix.pie.PiE;
import com.lansanix.sdk.config.ISharedPrefUtils;

public class LocationUtils {

    /**
     * True when either the GPS or the network provider is enabled; context must be non-null.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkLocationEnabled;
    }

    /** The latitude BaseActivity last cached ("0" when none). */
    public static double getLatitude() {
        // A stored value that is not a number makes parseDouble throw NumberFormatException.
        return Double.parseDouble(ISharedPrefUtils.getPref(PiE.Companion.getPieContext()).getStringValue("latitude"));
    }

    /** The longitude BaseActivity last cached ("0" when none). */
    public static double getLongitude() {
        return Double.parseDouble(ISharedPrefUtils.getPref(PiE.Companion.getPieContext()).getStringValue("longitude"));
    }
}
