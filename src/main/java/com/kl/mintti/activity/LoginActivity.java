/*
 * Activity using ActivityLoginBinding whose init only writes a debug log entry.
 */
package com.kl.mintti.activity;

import com.kl.common_base.base.BaseVBindingActivity;
import com.kl.mintti.databinding.ActivityLoginBinding;
import com.kl.minttisdk.utils.LogUtils;

public class LoginActivity extends BaseVBindingActivity<ActivityLoginBinding> {
    @Override
    protected void init() {
        LogUtils.d("LoginActivity","init");


    }
}
