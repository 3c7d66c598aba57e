/*
 * Runs the sign-in screen. It prefills the last used account, opens a country picker, and takes
 * back the chosen country as a JSON string through a fragment result. On submit it validates the
 * inputs locally, calls the sign-in endpoint on an IO thread and handles the result on the main
 * thread. On success it saves the user locally and replaces the host activity with the main
 * screen; failures go to the shared status handler or show the error message. Sign-up and password
 * reset are reached through ButterKnife click bindings, not view binding.
 */
package com.kl.mintti.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentResultListener;

import butterknife.OnClick;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.databinding.FragmentSigninBinding;
import com.kl.mintti.fragment.country_picker.Country;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginFragment extends BaseSignFragment<FragmentSigninBinding>{

    EditText etPhoneEmail;
    EditText etPassword;
    Button btnSignin;

    TextView mTvCountryName;
    TextView mTvCountryCode;

    /**
     * Holds the dialing code as bare digits with no plus sign; it is seeded from the layout text
     * and replaced when the picker returns a country.
     */
    private String mCountryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected FragmentSigninBinding getViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentSigninBinding.inflate(inflater,parent,false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        etPhoneEmail = mVBinding.etPhoneEmail;
        etPassword = mVBinding.etPassword;
        btnSignin = mVBinding.btnSignin;
        tvSignupNow = mVBinding.tvSignupNow;
        tvForgetPwd = mVBinding.tvForgetPwd;

        mTvCountryName = mVBinding.tvCountryName;
        mTvCountryCode = mVBinding.tvCountryCode;
        // substring(1) drops the one-character prefix, so "+86" becomes "86"; the layout text must
        // therefore have at least one character.
        mCountryCode = mVBinding.tvCountryCode.getText().toString().substring(1);
        String lastAccount = SpManager.getLastAccount();
        // Prefills the last account and puts the cursor after its last character, so the user can
        // edit it at once.
        if (!StringUtils.isEmpty(lastAccount)) {
            etPhoneEmail.setText(lastAccount);
            etPhoneEmail.setSelection(lastAccount.length());
        }

        mVBinding.llCountryPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryPick();
            }
        });
        btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSigninClicked();
            }
        });
        // The key "request_country_code" and the bundle key Constants.BUNDLE_COUNTRY_CODE must match
        // what the country picker sets. Otherwise this listener never fires or receives no country
        // string.
        getParentFragmentManager().setFragmentResultListener("request_country_code", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                // The picker sends the country as a JSON string under this bundle key, and
                // Country.fromJson rebuilds it.
                String countryString = result.getString(Constants.BUNDLE_COUNTRY_CODE);
                Country country = Country.fromJson(countryString);
                Logger.d(country.code + "  " + country.name);
                // The label shows the code with a plus sign, while the field stores only the
                // digits, e.g. code 44 shows "+44" and stores "44".
                mTvCountryCode.setText("+" + country.code);
                mTvCountryName.setText(country.name);
                mCountryCode = String.valueOf(country.code);
            }
        });
    }

    void countryPick(){
        getNavController().navigate(R.id.action_signinFragment_to_countryPickerFragment);
    }

    /**
     * Checks in order: both fields non-empty, then password strength, then whether the account
     * parses as a phone number or an email. Only the first failing check shows its hint.
     */
    void onSigninClicked(){
        String phoneEmail = etPhoneEmail.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(phoneEmail) || TextUtils.isEmpty(password)) {
            showHint(R.string.mine_hint_empty_account_password);
        } else if (!StringUtils.checkPassword(password)) {
            showHint(R.string.mine_password_is_too_simple);
        } else {
            if (StringUtils.isPhone(phoneEmail) || StringUtils.isEmail(phoneEmail)) {
                signin(phoneEmail, password);
            } else {
                showHint(R.string.mine_hint_error_account);
            }

        }

    }

    /**
     * The request runs on the IO scheduler and its callbacks run on the main thread. It is bound
     * to DESTROY_VIEW so that no callback reaches views after they are torn down.
     */
    private void signin(String account, String password) {
        showProgressDialog("Loading...", false);
        RestClient.signin(account, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ResponseResult<UserInfo>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<ResponseResult<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseResult<UserInfo> result) {
                        int status = result.getStatus();
                        LoggerUtil.d("status = " + status + " msg = " + result.getMsg());
                        // Success saves the user id, nickname, token, sign-in flag and the user
                        // row before launching MainActivity. It then finishes the host activity so
                        // that Back does not return to login.
                        if (status == Constants.STATUS_SUCCESS) {
                            UserInfo userInfo = result.getData();
                            SpManager.setUserId(userInfo.getUserId());
                            SpManager.setUserName(userInfo.getNickname());
                            BaseApplication.updateToken(userInfo.getToken());
                            SpManager.setIsSignin(true);
                            DbManager.insertOrReplaceUserInfo(userInfo);

                            //进入主界面
                            Intent intent = new Intent(requireActivity(), MainActivity.class);
                            startActivity(intent);
                            requireActivity().finish();
                        } else {
                            // Non-success statuses are mapped to hints or events by
                            // handleStatusMsg in BaseSignFragment.
                            handleStatusMsg(status);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog is dismissed here, because onComplete is not called
                        // after onError.
                        disProgressDialog();
                        showHint(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // onNext never dismisses the dialog, so it stays up until the stream
                        // completes, including on a failed status.
                        disProgressDialogNow();
                    }
                });
    }

    TextView tvSignupNow;
    TextView tvForgetPwd;

    @OnClick(R.id.tv_signup_now)
    void signupNow(){
        getNavController().navigate(R.id.action_signinFragment_to_signupFragment);
    }

    @OnClick(R.id.tv_forget_pwd)
    void forgetPwd(){
        getNavController().navigate(R.id.action_signinFragment_to_resetPwdFragment);
    }

    @Override
    public int getToolbarTitle() {
        return 0;
    }

    @Override
    public boolean isShowBack() {
        return false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
