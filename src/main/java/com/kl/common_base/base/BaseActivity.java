/*
 * Base activity that adds itself to the application's ActivityManager in onCreate and removes
 * itself in onDestroy. Subclasses opt into EventBus delivery by returning true from
 * isEventBusRegister. Registration is then made at creation, guarded by isRegister, and undone on
 * destroy.
 */
package com.kl.common_base.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.kl.common_base.event.Event;
import com.kl.common_base.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity<VB extends ViewBinding> extends BaseVBindingActivity<VB> {

    protected boolean isEventBusRegister() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getApplication().getActivityManager().addActivity(this);
        if (isEventBusRegister() && !EventBusUtil.isRegister(this)) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEventBusRegister()) {
            EventBusUtil.unRegister(this);
        }
        BaseApplication.getApplication().getActivityManager().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event event) {

    }

    /**
     * Pins the text scale: any non-default fontScale, for example 1.3 from system settings, is set
     * back to 1.0 in place and applied through updateConfiguration before the resources are
     * returned.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            }
        }
        return resources;
    }

}
