/*
 * Answers whether the device is online by asking the system connectivity service through the
 * application context.
 */
package com.kl.common_base.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kl.common_base.base.BaseApplication;

public class NetworkUtils {

    /**
     * True when the system reports an active network that is connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service reports no network instead of failing.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network, as when nothing is connected, also gives false.
        return info != null && info.isConnected();
    }
}
