/*
 * Reads the orientation from the application's current configuration, so it needs no Activity and
 * reflects the moment of the call.
 */
package com.kl.common_base.utils;

import android.content.res.Configuration;

import com.kl.common_base.base.BaseApplication;

public class ScreenUtil {

    /**
     * True while the screen is in landscape.
     */
    public static boolean isLandscrape() {
        return BaseApplication.getApplication().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
