/*
 * Runs the sign-up screen: a tab strip over two child pages, with phone at index 0 and email at
 * index 1, and one sign-up button that acts on whichever page is selected. onCreate builds or
 * recovers the pages and the adapter once per fragment instance. onBindView reattaches them to
 * each new view, restores the selected tab and listens for a country chosen elsewhere, which it
 * forwards to the phone page. A sign-up click must pass the agreement checkbox; the current page's
 * form is then read and validated, and consent is asked for in a dialog before signup is called,
 * which on success stores the user and opens MainActivity. An EventBus status event for an
 * existing account instead offers sign-in or password reset.
 */
package com.kl.mintti.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.kl.common_base.adapter.TabAndViewPagerAdapter;
import com.kl.common_base.base.BaseFragment;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.HttpStatusEvent;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.UserForSignup;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.SizeUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.view.dialog.CommonSelectDialog;
import com.kl.common_base.view.dialog.HintDialog;
import com.kl.common_base.view.viewpager.NoScrollWrapContentViewPager;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.databinding.FragmentSignupBinding;
import com.kl.mintti.fragment.country_picker.Country;
import com.kl.minttisdk.utils.LogUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册
 */
public class SignupFragment extends BaseSignFragment<FragmentSignupBinding> implements ViewPager.OnPageChangeListener {
    /**
     * Account-exists dialog. It is built on first use and reused, and onDestroyView cancels it if
     * it is still showing.
     */
    protected CommonSelectDialog selectDialog;
    @BindView(R.id.common_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.view_pager)
    NoScrollWrapContentViewPager mViewPager;
    @BindView(R.id.btn_signup)
    Button btnSignup;
    /**
     * Reminder to accept the agreement, created on first use and reused on later clicks.
     */
    protected HintDialog agreeDialog;

    private String[] mTitles;
    private TabAndViewPagerAdapter mAdapter;
    private ArrayList<BaseFragment> mSignupFragments = new ArrayList<>();
    /**
     * 当前显示的fragment的index，默认显示手机注册
     */
    private int mCurrentPosition = 0;
    /**
     * Held so that the country result and the sign-up reads reach the same instances the pager
     * shows.
     */
    private SignupByPhoneFragment mPhoneFragment;
    private SignupByEmailFragment mEmailFragment;
    /**
     * Consent dialog; a new one is built for each sign-up attempt that passes validation.
     */
    private CommonSelectDialog mConfirmDialog;
    @BindView(R.id.checkbox_agreement)
    CheckBox checkBoxAgreement;

    public static SignupFragment newInstance() {
        Bundle args = new Bundle();
        SignupFragment fragment = new SignupFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitles = getResources().getStringArray(R.array.sign_signup_way);
        mPhoneFragment = new SignupByPhoneFragment();

        mEmailFragment = new SignupByEmailFragment();
        // After a rotation or a restore the pager shows the pages that come back in the child
        // fragment manager, so those are the ones to hold.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof SignupByPhoneFragment) {
                mPhoneFragment = (SignupByPhoneFragment) page;
            } else if (page instanceof SignupByEmailFragment) {
                mEmailFragment = (SignupByEmailFragment) page;
            }
        }

        // List order sets the page indexes, 0 for phone and 1 for email, which onSignupClicked and
        // checkSignupEntity rely on.
        mSignupFragments.add(mPhoneFragment);
        mSignupFragments.add(mEmailFragment);

        // Built with the child fragment manager, so the pages belong to this fragment rather than
        // to the activity.
        mAdapter = new TabAndViewPagerAdapter(getChildFragmentManager(), mSignupFragments, mTitles);
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    protected FragmentSignupBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSignupBinding.inflate(inflater, container, false);
    }

    @Override
    public int getToolbarTitle() {
        return 0;
    }

    @Override
    protected boolean isEventBusRegister() {
        return true;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View v) {
        // mCurrentPosition lives on the fragment, not on the view, so setCurrentItem brings back
        // the last selected tab when the view is rebuilt.
        mViewPager.setAdapter(mAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(mCurrentPosition);

        // throttleFirst ignores taps for half a second after an accepted one, so a double tap
        // cannot start two sign-up flows.
        RxView.clicks(btnSignup).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onSignupClicked();
            }
        });

        // Registered on the parent fragment manager with this fragment as lifecycle owner. A
        // result posted there under "request_country_code" is delivered only while this fragment
        // is started, and the listener is removed when the fragment is destroyed.
        getParentFragmentManager().setFragmentResultListener(
                "request_country_code",
                this,
                new FragmentResultListener() {

                    @Override
                    public void onFragmentResult(String requestKey, Bundle result) {
                        String countryJson = result.getString("bundle_country_code");
                        Country country = Country.fromJson(countryJson);
                        LogUtils.e("SignupFragment", countryJson);
                        // setCountry ignores the result if the phone page is not visible at that
                        // moment.
                        mPhoneFragment.setCountry(country);
                    }
                });
    }

    private void showAgreementDialog() {
        if (agreeDialog == null) {
            agreeDialog = new HintDialog(requireContext());
        }
        agreeDialog.show(R.string.dialog_read_and_agree_user_agreement);
    }

    private void showAgreeInfoDialog(UserForSignup signupInfo) {
        // The 251dp width is converted to pixels for the current screen density.
        mConfirmDialog = new CommonSelectDialog.Builder(getActivity())
                .setWidth(SizeUtils.dp2px(251.0F))
                .setTitle(getString(R.string.allow_user_info))
                .setOnCloseListener(new CommonSelectDialog.OnCloseListener() {
                    @Override
                    public void onClick(CommonSelectDialog dialog, boolean confirm) {
                        // Only a confirm starts the request; either choice closes the dialog.
                        if (confirm) {
                            Log.e("hehe1", "signup: " + signupInfo.getAccount());
                            signup(signupInfo);
                        }
                        dialog.dismiss();
                    }
                })
                .build();
        mConfirmDialog.show();
    }

    @OnClick(R.id.tv_user_agreement)
    public void onUserAgreementClicked() {
        getNavController().navigate(R.id.action_signupFragment_to_disclaimerFragment2);
    }

    /**
     * Asks for the agreement first. With two pages mCurrentPosition is only 0 or 1, so signupInfo
     * is set before checkSignupEntity reads it.
     */
    public void onSignupClicked() {
        // The agreement checkbox is checked before anything is read from the pages.
        if (!checkBoxAgreement.isChecked()) {
            showAgreementDialog();
            return;
        }
        UserForSignup signupInfo = null;
        if (mCurrentPosition == 0) {
            signupInfo = mPhoneFragment.getSignUpInfo();
        } else if (mCurrentPosition == 1) {
            signupInfo = mEmailFragment.getSignUpInfo();
        }

        if (checkSignupEntity(signupInfo, mCurrentPosition)) {
            Log.e("hehe0", "signup: " + signupInfo.getAccount());
            showAgreeInfoDialog(signupInfo);
        }
    }

    private void signup(UserForSignup signupInfo) {

        // The progress dialog is closed again in onComplete or onError.
        showProgressDialog("Loading...", false);

        // 注册业务
        Log.e("hehe2", "signup: " + signupInfo.getAccount());

        // bindUntilEvent ends the request stream with the view. The call runs on an IO thread, and
        // its results arrive on the main thread.
        RestClient.signup(signupInfo)
                .compose(this.<ResponseResult<UserInfo>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseResult<UserInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult<UserInfo> rsp) {
                        int statusCode = rsp.getStatus();
                        if (statusCode == Constants.STATUS_SUCCESS) {
                            // On success, the user id and nickname go to SpManager and the full
                            // record goes to the database. The signed-in flag is set before
                            // MainActivity is opened.
                            UserInfo userInfo = rsp.getData();
                            SpManager.setUserId(userInfo.getUserId());
                            SpManager.setUserName(userInfo.getNickname());

                            DbManager.insertOrReplaceUserInfo(userInfo);
                            SpManager.setIsSignin(true);
                            startActivity(new Intent(requireActivity(), MainActivity.class));
                            // Finishing the hosting activity keeps back navigation from returning
                            // to the sign-up screen.
                            requireActivity().finish();
                        } else {
                            // Any other status is passed to handleStatusMsg, and the user stays on
                            // this screen.
                            handleStatusMsg(statusCode);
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


    @Override
    public boolean isShowBack() {
        return true;
    }


    private boolean checkSignupEntity(UserForSignup entity, int position) {
        LoggerUtil.d("signup account: " + entity.getAccount());
        // Checks run in order, and the first failure shows its hint and returns false. First all
        // three fields must be non-empty, then the account must match the format for the page, and
        // then the password must pass checkPassword. For example, on the phone page with account
        // "abc" and both other fields filled, the empty check passes and the phone check fails.
        if (StringUtils.isEmpty(entity.getAccount()) ||
                StringUtils.isEmpty(entity.getVcode()) ||
                StringUtils.isEmpty(entity.getPassword())) {
            showHint(R.string.mine_hint_input_signup_info);
            return false;
        }

        if (position == 0 && !StringUtils.isPhone(entity.getAccount())) {
            showHint(R.string.mine_hint_error_phone);
            return false;
        }

        if (position == 1 && !StringUtils.isEmail(entity.getAccount())) {
            showHint(R.string.mine_hint_error_email);
            return false;
        }

        if (!StringUtils.checkPassword(entity.getPassword())) {
            showHint(R.string.mine_password_is_too_simple);
            return false;
        }
        return true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Both branches store the selected index, so mCurrentPosition follows every page
        // selection.
        if (position == 0) {
            mCurrentPosition = position;
        } else {
            mCurrentPosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void showSelectDialog() {
        if (selectDialog == null) {
            // Built once and reused. Canceling by touching outside is turned off, so the user has
            // to pick one of the two actions.
            selectDialog = new CommonSelectDialog.Builder(getContext())
                    .setTitle(StringUtils.getString(R.string.mine_account_exist))
                    .setCancelText(StringUtils.getString(R.string.mine_reset_password))
                    .setOkText(StringUtils.getString(R.string.mine_signin))
                    .setCanceledOnTouchOutside(false)
                    .setOnCloseListener(new CommonSelectDialog.OnCloseListener() {
                        @Override
                        public void onClick(CommonSelectDialog dialog, boolean confirm) {
                            // Confirm goes back up the navigation stack and cancel opens password
                            // reset; the dialog closes either way.
                            if (confirm) {
                                getNavController().navigateUp();
                            } else {
                                getNavController().navigate(R.id.action_signupFragment_to_resetPwdFragment);
                            }
                            dialog.cancel();
                        }
                    }).build();
        }
        selectDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpStatusEvent(HttpStatusEvent event) {
        // Only the account-exists status opens the dialog, and other statuses are ignored here.
        // getData() must be non-null, or intValue throws.
        if (event.getData().intValue() == Constants.STATUS_ACCOUNT_EXIST) {
            showSelectDialog();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A still-showing account dialog is canceled along with the view, so it is not left on
        // screen after the view is gone.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.cancel();
        }
    }
}
