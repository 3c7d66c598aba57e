/*
 * Drives the password reset screen: the user enters a phone number or email, requests a
 * verification code, then submits that code with a new password. Phone requests carry the dialing
 * code held in mCountryCode, which starts from the layout's code label and is replaced whenever
 * the country picker returns a result. Both code requests keep the send button disabled until the
 * server answers and, on success, run a countdown before it becomes usable again. A successful
 * reset opens a confirm dialog whose confirm action clears stored session data and restarts at the
 * login activity.
 */
package com.kl.mintti.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentResultListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.BindEvent;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.utils.VCodeParamUtil;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.SizeUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.TimerUtils;
import com.kl.common_base.view.dialog.ConfirmDialog;
import com.kl.mintti.R;
import com.kl.mintti.activity.LoginActivity;
import com.kl.mintti.databinding.FragmentResetPwdBinding;
import com.kl.mintti.fragment.country_picker.Country;
import com.kl.minttisdk.ble.BleManager;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ResetPwdFragment extends BaseSignFragment<FragmentResetPwdBinding> {

    @BindView(R.id.btn_get_confirm_code)
    Button mBtnGetCode;
    @BindView(R.id.et_phone_email)
    EditText mEtAccount;
    @BindView(R.id.et_confirm_code)
    EditText mEtConfirmCode;
    @BindView(R.id.et_new_password)
    EditText mEtNewPassword;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.tv_country_name)
    TextView mCountryName;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;

    /**
     * Dialing code without its plus sign, for example "86" from a "+86" label; it is compared
     * against "86" to choose phone validation and is sent with phone code requests.
     */
    private String mCountryCode;

    /**
     * Built on the first successful reset and reused afterwards, so the close listener is attached
     * only once.
     */
    private ConfirmDialog mConfirmDialog;

    /**
     * The argument bundle is empty, so countryPick's "isLogIn" lookup reads false for instances
     * made here and takes the second navigation action.
     */
    public static ResetPwdFragment newInstance() {
        Bundle args = new Bundle();

        ResetPwdFragment fragment = new ResetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turned on only while resumed and off again in onPause, so back-press dispatching follows
        // this fragment being in the foreground.
        setDispatcherBackPress(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setDispatcherBackPress(false);
    }

    @Override
    protected FragmentResetPwdBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentResetPwdBinding.inflate(inflater, container, false);
    }


    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // Drops the first character of the label and expects it to be "+"; a label of "+1" yields
        // "1".
        mCountryCode = mTvCountryCode.getText().toString().substring(1);
        // throttleFirst lets the first click through and ignores further clicks for the next 1000
        // ms, so a double tap sends one request.
        RxView.clicks(mBtnGetCode).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onGetVcodeClicked());

        RxView.clicks(btnConfirm).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onConfirmClicked());


        // Registered with this fragment as lifecycle owner; the picker's JSON under
        // "bundle_country_code" is parsed into a Country, and both labels and mCountryCode are
        // updated together so the shown code and the sent code match.
        getParentFragmentManager().setFragmentResultListener("request_country_code", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                Country country = Country.fromJson(bundle.getString("bundle_country_code"));
                mTvCountryCode.setText("+" + country.code);
                mCountryName.setText(country.name);
                mCountryCode = String.valueOf(country.code);
            }
        });

    }

    @OnClick(R.id.ll_country_pick)
    void countryPick() {
        // getArguments() must be non-null here; a missing "isLogIn" key reads as false and selects
        // the second action.
        if (getArguments().getBoolean("isLogIn")) {
            getNavController().navigate(R.id.action_resetPwdFragment_to_countryPickerFragment);
        } else {
            getNavController().navigate(R.id.action_resetPwdFragment2_to_countryPickerFragment);
        }

    }

    private void onGetVcodeClicked() {
        String account = mEtAccount.getText().toString().trim();
        // Phone format is tested before email, so input matching both is treated as a phone. With
        // country code "86" the mainland check must also pass; a failing number shows the phone
        // error and no request is sent.
        if (StringUtils.isPhone(account)) {
            if (mCountryCode.equals("86") && !StringUtils.isChinaPhone(account)) {
                showHint(R.string.mine_hint_error_phone);
                return;
            }
            getCodeByPhone(account, mCountryCode);
        } else if (StringUtils.isEmail(account)) {
            getCodeByEmail(account);
        } else {
            showHint(R.string.mine_hint_error_account);
        }
    }

    private void onConfirmClicked() {
        String confirmCode = mEtConfirmCode.getText().toString().trim();
        String password = mEtNewPassword.getText().toString().trim();
        String account = mEtAccount.getText().toString().trim();
        // All three trimmed fields are required before the password length is checked, and the
        // trimmed values are what get sent.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(confirmCode) || StringUtils.isEmpty(password)) {
            showHint(R.string.mine_hint_input_reset_info);
            return;
        }
        // Accepts 6 to 16 characters inclusive: a 5 or 17 character password shows the too-simple
        // hint and sends nothing.
        if (password.length() > 16 || password.length() < 6) {
            showHint(R.string.mine_password_is_too_simple);
            return;
        }
        resetPassword(account, confirmCode, password);
    }

    private void resetPassword(String account, String vcode, String password) {
        // The progress dialog is dismissed in onError or onComplete, never in onNext.
        showProgressDialog("Loading...", false);
        // bindUntilEvent ends the stream when the view is destroyed so callbacks stop touching
        // released views; the call runs on the io scheduler and results arrive on the main thread.
        RestClient.resetPassword(account, vcode, password)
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
                            // Success does not clear the session yet; it only shows the
                            // confirmation dialog, and clearing happens when the user confirms.
                            logout();
                        } else {
                            handleStatusMsg(status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disProgressDialog();
                        showHint(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        disProgressDialog();
                    }
                });
    }

    private void logout() {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog.Builder(getActivity())
                    .setWidth(SizeUtils.dp2px(251.0F))
                    .setTitle(getString(R.string.modified_success))
                    .setOnCloseListener(new ConfirmDialog.OnCloseListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, boolean confirm) {
                            // The account is read before preferences are wiped, and setLastAccount
                            // runs after deleteAll so the entered account survives the wipe. The
                            // token is then cleared and flagged expired, a sticky unbind event is
                            // posted so later subscribers still receive it, and LoginActivity
                            // starts before this activity finishes.
                            if (confirm) {
                                String lastPhoneOrEmail = mEtAccount.getText().toString().trim();
                                if (BleManager.getInstance().isConnected()) BleManager.getInstance().disconnect();
                                SpManager.deleteAll();
                                SpManager.setLastAccount(lastPhoneOrEmail);
                                BaseApplication.clearToken();
                                BaseApplication.isTokenExpire = true;
                                EventBusUtil.sendStickyEvent(new BindEvent("event_bind", false));
                                startActivity(new Intent(requireActivity(), LoginActivity.class));
                                requireActivity().finish();
                            }
                            // Dismissed for both choices; cancelling leaves the session as it was
                            // and stays on this screen.
                            dialog.dismiss();
                        }
                    }).build();
        }
        mConfirmDialog.show();
    }

    /**
     * The button is disabled before the request so repeated taps send only one code; it is
     * re-enabled after a non-success status or an error, while on success countDown keeps it
     * disabled until the timer ends. The phone, country code and "resetpwd" purpose go into the
     * request parameters.
     */
    private void getCodeByPhone(final String phone, final String countryCode) {
        mBtnGetCode.setEnabled(false);
        RestClient.getVCodeByPhone(VCodeParamUtil
                .getPhoneVCodeParam(phone, countryCode, "resetpwd"))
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
                            countDown();
                            showHint(R.string.mine_hint_send_code_success);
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
     * Same flow as getCodeByPhone, keyed by the email alone with no country code.
     */
    private void getCodeByEmail(String email) {
        mBtnGetCode.setEnabled(false);
        RestClient.getVCodeByEmail(VCodeParamUtil.getEmailVCodeParam(email, "resetpwd"))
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
                            countDown();
                            showHint(R.string.mine_hint_send_code_success);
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
     * Counts down from Constants.COUNT_DOWN; each emitted value is shown with an "s" suffix, so 42
     * appears as "42s". onSubscribe disables the button before the first tick, onComplete restores
     * the send label and enables it, and the stream is bound to DESTROY_VIEW so ticks stop once
     * the view is gone.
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        mBtnGetCode.setText(R.string.sign_send_code);
                        mBtnGetCode.setEnabled(true);
                    }
                });
    }

    /**
     * A back control is shown on this screen, unlike the email signup page.
     */
    @Override
    public boolean isShowBack() {
        return true;
    }

    @Override
    public int getToolbarTitle() {
        return 0;
    }
}
