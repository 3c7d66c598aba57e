/*
 * Reacts to a token-not-exist event on the main thread by logging the user out: it keeps the last
 * account, wipes stored preferences and the token, closes all activities and opens the login
 * screen.
 */
package com.kl.mintti;

import android.content.Intent;
import android.text.TextUtils;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.TokenNotExistEvent;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.mintti.activity.LoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppApplication extends BaseApplication {


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenNotExistEvent(TokenNotExistEvent event) {
        LoggerUtil.d("onTokenNotExistEvent");
        // Skipped while isMeasure is set or when no token is held, so events arriving after
        // clearToken do nothing.
        if (!isMeasure && !TextUtils.isEmpty(getToken())) {
            isTokenExpire = true;
            ToastUtil.showShortToast(StringUtils.getString(R.string.token_not_exist));
            UserInfo userInfo = DbManager.queryUserInfoSync(SpManager.getUserId());
            String account = "";
            if (userInfo != null) {
                account = userInfo.getAccount();
            }
            SpManager.deleteAll();
            // Set after deleteAll so the account survives the wipe.
            SpManager.setLastAccount(account);
            clearToken();
            getActivityManager().finishAllActivity();
            Intent intent = new Intent(this, LoginActivity.class);
            // Required because an Application context starts the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
