/*
 * Collects the phone-number part of a sign-up form and requests a verification code for that
 * number. onBindView reads the starting country code from the label and wires the throttled code
 * button to getPhoneCode. getPhoneCode validates the number and calls getVcodeByPhone, and a
 * successful reply starts countDown, which keeps the button disabled and shows the remaining
 * seconds until it completes. mCountryCode is shared state: it is set from the label when the view
 * is bound, replaced by setCountry, and read by both the code request and getSignUpInfo, which the
 * parent sign-up screen calls to build the account payload.
 */
package com.kl.mintti.fragment.login;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.PhoneVerifyCodeParam;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.UserForSignup;
import com.kl.common_base.net.utils.VCodeParamUtil;
import com.kl.common_base.utils.JsonUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.TimerUtils;
import com.kl.mintti.R;
import com.kl.mintti.databinding.FragmentSignupPhoneBinding;
import com.kl.mintti.fragment.country_picker.Country;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SignupByPhoneFragment extends BaseSignFragment<FragmentSignupPhoneBinding> {

    @BindView(R.id.tv_country_name)
    TextView mCountryName;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;
    @BindView(R.id.et_user_name)
    EditText mEtUsername;
    @BindView(R.id.et_phone_number)
    EditText mEtPhone;
    @BindView(R.id.et_phone_code)
    EditText mEtPhoneCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.btn_get_phone_code)
    Button mBtnGetCode;

    /**
     * Length handed to TimerUtils.countDown for every cooldown after a code is sent; the same
     * value is reused on each send.
     */
    private int count = Constants.COUNT_DOWN;
    /**
     * Dialling code without the leading plus, such as "86". getPhoneCode compares it with "86",
     * and it is sent with both the code request and the sign-up info.
     */
    private String mCountryCode;

    public SignupByPhoneFragment() {

    }

    @Override
    protected FragmentSignupPhoneBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSignupPhoneBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View v) {
        // Drops the first character of the label, so "+86" becomes "86". The label must hold at
        // least one character, or substring throws.
        mCountryCode = mTvCountryCode.getText().toString().substring(1);
        // throttleFirst keeps the first tap and ignores further taps for one second, so a quick
        // double tap sends a single request.
        RxView.clicks(mBtnGetCode).throttleFirst(1000L,
                TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getPhoneCode();
            }
        });
    }

    @OnClick(R.id.ll_country_pick)
    void countryPick() {
        getNavController().navigate(R.id.action_signupFragment_to_countryPickerFragment);
    }

    public void getPhoneCode() {
        LoggerUtil.d("getPhoneCode");
        String phone = mEtPhone.getText().toString();
        // The general phone check runs for every country; if it fails, a hint is shown and no
        // request is made.
        if (!StringUtils.isPhone(phone)) {
            showHint(R.string.mine_hint_error_phone);
            return;
        }

        //mainland China numbers must also match the domestic format
        if (mCountryCode.equals("86")) {
            if (!StringUtils.isChinaPhone(phone)) {
                showHint(R.string.mine_hint_error_phone);
                return;
            }
        }

        getVcodeByPhone(phone);
    }

    private void getVcodeByPhone(String phone) {
        // Disabled before the request so no second code can be asked for while this one is
        // pending. Both failure paths below re-enable it, and on success countDown takes it over.
        mBtnGetCode.setEnabled(false);
        // The purpose string "signup" is passed along with the number and the dialling code.
        PhoneVerifyCodeParam param = VCodeParamUtil.getPhoneVCodeParam(phone, mCountryCode, "signup");

        Log.e("hehe", JsonUtils.toJsonString(param));
        // The request runs on an IO thread. bindUntilEvent ends the stream when the view is
        // destroyed, so no callback runs against a view that is gone.
        RestClient.getVCodeByPhone(param)
                .subscribeOn(Schedulers.io())
                .compose(this.<ResponseResult<Object>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseResult<Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult<Object> rsp) {
                        int status = rsp.getStatus();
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

    private void countDown() {
        // bindUntilEvent stops the timer with the view; without it, onNext would keep writing to
        // the button after the view is destroyed.
        TimerUtils.countDown(count)
                .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mBtnGetCode.setEnabled(false);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick is shown with an "s" suffix, so 42 becomes "42s".
                        mBtnGetCode.setText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Completion restores the original label and lets the user request a code
                        // again.
                        mBtnGetCode.setText(R.string.sign_send_code);
                        mBtnGetCode.setEnabled(true);
                    }
                });
    }

    public void setCountry(Country country) {
        // Ignored when the country is null or the fragment is not visible, which leaves the
        // previous code in place. For example, country code 1 sets the label to "+1" and
        // mCountryCode to "1".
        if (country != null && isVisible()) {
            mTvCountryCode.setText("+" + country.code);
            mCountryCode = String.valueOf(country.code);
            mCountryName.setText(country.name);
        }
    }

    @Override
    public int getToolbarTitle() {
        return 0;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public boolean isShowBack() {
        return false;
    }

    public UserForSignup getSignUpInfo() {
        // Copies the raw field contents without validating them; the caller checks for empty
        // values and formats. The account type is fixed to "phone".
        UserForSignup signupInfo = new UserForSignup();
        signupInfo.setCountryId(mCountryCode);
        signupInfo.setAccount(mEtPhone.getText().toString());
        signupInfo.setAccountType("phone");
        signupInfo.setPassword(mEtPassword.getText().toString());
        signupInfo.setVcode(mEtPhoneCode.getText().toString());
        return signupInfo;
    }

}
