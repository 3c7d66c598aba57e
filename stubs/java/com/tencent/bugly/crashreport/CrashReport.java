/*
 * Stands in for the Bugly crash reporter (com.tencent.bugly:crashreport), whose report server cannot be
 * reached here. It keeps the app's call and records uncaught crashes in the log, under the app id given,
 * before handing them on to the handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "crash in " + context.getPackageName() + " (" + appId + ") on " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        if (isDebug) {
            Log.d(TAG, "crash reports are written to the log only");
        }
    }
}
