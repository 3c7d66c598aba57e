/*
 * Gives navigation fragments a double-press-to-exit back action. Back-press dispatch is switched
 * on in onResume and off in onPause. A second back press within 2000 ms of the previous one
 * finishes all activities and ends the process; otherwise the time is recorded and a hint toast is
 * shown.
 */
package com.kl.mintti.fragment;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.base.BaseFragment;
import com.kl.common_base.utils.ToastUtil;
import com.kl.mintti.R;

public abstract class BaseNavFragment<VB extends ViewBinding> extends BaseFragment<VB> {

    /**
     * Time of the last back press in epoch milliseconds. Starting at 0 means the first press is
     * always outside the window.
     */
    private long lastClick = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDispatcherBackPress(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setDispatcherBackPress(false);
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        // Example: a press at t followed by one at t+1500 exits, while one at t+2500 shows the
        // toast again and restarts the window.
        if (System.currentTimeMillis()-lastClick < 2000){
            BaseApplication.getApplication().getActivityManager().finishAllActivity();
            System.exit(0);
        }else {
            lastClick = System.currentTimeMillis();
            ToastUtil.showShortToast(getString(R.string.press_again_to_exit));
        }
    }
}
