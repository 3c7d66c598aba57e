package com.kl.minttisdk.ble.dfu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The service the DFU library runs the firmware upload in. Notifications point at the app's
 * launch activity.
 */
public class MinttiDfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return null;
        }
        try {
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
