package com.lansanix.pie.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * True when either the GPS or the network provider is enabled. Permissions are not checked
     * here.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkLocationEnabled;
    }
}
