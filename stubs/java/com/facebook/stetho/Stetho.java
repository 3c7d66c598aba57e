/*
 * Stands in for Stetho (com.facebook.stetho), the debug bridge that lets Chrome's developer tools
 * inspect the app's database over a local socket; such a socket cannot be opened under the host here.
 * It keeps the app's call and says in the log that no inspector runs.
 */
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
        Log.i("Stetho", "no inspector for " + context.getPackageName() + " on this host");
    }
}
