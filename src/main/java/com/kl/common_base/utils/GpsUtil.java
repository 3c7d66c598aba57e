package com.kl.common_base.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

    /**
     * True when location is switched on (GPS or network location), which BLE scans need below
     * Android 12.
     */
    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
