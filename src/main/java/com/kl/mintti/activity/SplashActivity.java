/*
 * Startup screen that waits 500 ms, then shows a non-cancelable disclaimer dialog if it has not
 * been read yet, or otherwise routes straight on. Routing opens MainActivity when signed in,
 * otherwise LoginActivity, and closes this screen. Exiting from the dialog finishes the activity
 * without routing.
 */
package com.kl.mintti.activity;

import android.content.Intent;
import android.os.Bundle;

import com.kl.common_base.base.BaseVBindingActivity;
import com.kl.common_base.data.sp.SpManager;
import com.kl.mintti.databinding.ActivitySplashBinding;
import com.kl.mintti.fragment.dialog.DisclaimerDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @描述: 启动页
 */
public class SplashActivity extends BaseVBindingActivity<ActivitySplashBinding> {
    private DisclaimerDialog disclaimerDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Pending 500 ms timer; it is disposed in onDestroy so leaving early does not route from a
     * finished activity.
     */
    private Disposable delayDisposable;
    @Override
    protected void init() {
         // The timer runs on the IO scheduler, but the dialog and navigation need the main thread,
         // hence observeOn.
         delayDisposable = Observable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!SpManager.getIsReadDisclaimer()) {
                            disclaimerDialog = new DisclaimerDialog(SplashActivity.this);
                            // Back and outside taps cannot dismiss the dialog, so the user must
                            // pick one of its two actions.
                            disclaimerDialog.setCancelable(false);
                            disclaimerDialog.setCancelClickListener(new DisclaimerDialog.ICancelClickListener() {
                                @Override
                                public void onCancelClick() {
                                    // The cancel action still routes onward, just like the
                                    // already-read case.
                                    checkIsSignin();
                                }

                                @Override
                                public void onExit() {
                                    finish();
                                }
                            });
                            disclaimerDialog.show();
                        }else{
                            checkIsSignin();
                        }
                    }
                });

    }

    private void checkIsSignin() {
        if(SpManager.getIsSignin()){
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }else{
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        // Finished after starting the next screen so that back does not return to the splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delayDisposable!=null&&!delayDisposable.isDisposed()){
            delayDisposable.dispose();
        }
    }
}
