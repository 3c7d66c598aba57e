/*
 * Collects the email signup details: it validates an email, requests a "signup" verification code
 * for it, and runs a countdown on the send button. onBindView must run before anything else,
 * because it fills the widget fields from the view binding that every other method reads.
 * getSignUpInfo packages the entered email, password and code for a caller; no account is
 * submitted here.
 */
package com.kl.mintti.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding2.view.RxView;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.UserForSignup;
import com.kl.common_base.net.utils.VCodeParamUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.TimerUtils;
import com.kl.mintti.R;
import com.kl.mintti.databinding.FragmentSignupEmailBinding;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SignupByEmailFragment extends BaseSignFragment<FragmentSignupEmailBinding> {

    /**
     * These widgets are filled from mVBinding in onBindView and are null before it runs.
     */
    EditText mEtUserName;
    EditText mEtEmail;
    EditText mEtVcode;
    EditText mEtPassword;
    Button mBtnGetCode;

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected FragmentSignupEmailBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSignupEmailBinding.inflate(inflater, container, false);

    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        mEtUserName = mVBinding.etUserName;
        mEtEmail = mVBinding.etEmailAddress;
        mEtVcode = mVBinding.etPhoneCode;
        mEtPassword = mVBinding.etPassword;
        mBtnGetCode = mVBinding.btnGetEmailCode;
        // Clicks are throttled to one per 1000 ms, and the subscription ends when the view is
        // destroyed.
        RxView.clicks(mBtnGetCode).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getConfirmCode();
                    }
                });
    }


    /**
     * Input that fails the email format shows the error hint and sends no request.
     */
    public void getConfirmCode() {
        String email = mEtEmail.getText().toString().trim();
        if (!StringUtils.isEmail(email)) {
            showHint(R.string.mine_hint_error_email);
        } else {
            getVcodeByEmail(email);
        }
    }

    private void getVcodeByEmail(String email) {
        // Disabled before the request so repeated taps send one code; it is re-enabled after a
        // non-success status or a network error, while success leaves it disabled under countDown.
        mBtnGetCode.setEnabled(false);
        RestClient.getVCodeByEmail(VCodeParamUtil.getEmailVCodeParam(email, "signup"))
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult<Object> result) {
                        int status = result.getStatus();
                        if (status == Constants.STATUS_SUCCESS) {
                            showHint(R.string.mine_hint_send_code_success);
                            countDown();
                        } else {
                            handleStatusMsg(status);
                            mBtnGetCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showHint(e.getMessage());
                        mBtnGetCode.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Counts down from Constants.COUNT_DOWN and shows each emitted value with an "s" suffix, for
     * example "30s". onSubscribe disables the button before the first tick, and onComplete
     * restores the send label and enables it again.
     */
    private void countDown() {
        TimerUtils.countDown(Constants.COUNT_DOWN)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mBtnGetCode.setEnabled(false);
                    }

                    @Override
                    public void onNext(Long value) {
                        mBtnGetCode.setText(value + "s");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mBtnGetCode.setText(R.string.sign_send_code);
                        mBtnGetCode.setEnabled(true);
                    }
                });
    }


    /**
     * Values are read untrimmed and not validated here; the account type is fixed to "email", and
     * the user name field is not included.
     */
    public UserForSignup getSignUpInfo() {
        UserForSignup user = new UserForSignup();
        user.setAccount(mEtEmail.getText().toString());
        user.setAccountType("email");
        user.setPassword(mEtPassword.getText().toString());
        user.setVcode(mEtVcode.getText().toString());
        return user;
    }

    /**
     * No back control is shown on this page.
     */
    @Override
    public boolean isShowBack() {
        return false;
    }

    @Override
    public int getToolbarTitle() {
        return 0;
    }
}
