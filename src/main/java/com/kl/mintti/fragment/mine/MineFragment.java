/*
 * Shows the signed-in user's profile, the connected device's battery level, and links to the other
 * pages of the mine section. User info is read first from the local database and shown, then
 * refreshed from the server and written back. The avatar comes from a cached crop file or its URL,
 * and a changed URL is downloaded into that file. EventBus events redraw the user info, set or
 * clear the battery label and restyle the status bar, while click handlers navigate, open the
 * guide dialog or sign the user out. The root view is kept across view recreation and released
 * only in onDestroy.
 */
package com.kl.mintti.fragment.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.BindEvent;
import com.kl.common_base.event.ChangeUserInfoEvent;
import com.kl.common_base.event.DeviceDisconnectedEvent;
import com.kl.common_base.event.DevicePowerEvent;
import com.kl.common_base.event.MineBarChangeEvent;
import com.kl.common_base.guide.bg.MeasureGuideFragment;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.PhotoUtils;
import com.kl.common_base.utils.SizeUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.common_base.view.dialog.CommonSelectDialog;
import com.kl.mintti.R;
import com.kl.mintti.activity.LoginActivity;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.databinding.MineFragmentMineBinding;
import com.kl.mintti.fragment.BaseNavFragment;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.utils.LogUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseNavFragment<MineFragmentMineBinding> {
    @BindView(R.id.iv_face)
    CircleImageView civFace;
    @BindView(R.id.tv_user_name)
    TextView tvNickName;
    @BindView(R.id.tv_user_account)
    TextView tvAccount;
    @BindView(R.id.cl_sign_out)
    ConstraintLayout clSignout;
    @BindView(R.id.tv_device_power)
    TextView tvDevicePower;
    @BindView(R.id.cl_user_info)
    ConstraintLayout clUserInfo;

    @BindView(R.id.cl_problems_suggestion)
    ConstraintLayout clSuggestion;
    @BindView(R.id.cl_faq)
    ConstraintLayout clFAQ;
    @BindView(R.id.cl_about)
    ConstraintLayout clAbout;
    @BindView(R.id.cv_my_device)
    CardView cvMyDevice;

    /**
     * Avatar URL as read from the database; initUserInfo compares the current URL with it to
     * decide whether to download, and the download error path restores it.
     */
    private String mFaceUrl;
    /**
     * Null until the database query returns; onUserInfoChanged, refreshUserInfo and logout check
     * for null before using it.
     */
    private UserInfo mUserInfo;
    private MeasureGuideFragment measureGuideFragment;
    private CommonSelectDialog mConfirmDialog;
    /**
     * Root view kept after the first inflation, so that returning to this page reuses it instead
     * of inflating again; cleared in onDestroy.
     */
    private View mineView = null;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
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
    protected boolean isEventBusRegister() {
        return true;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected MineFragmentMineBinding getViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return MineFragmentMineBinding.inflate(inflater, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call the layout is inflated; later calls rebind the kept view, so the view
        // and its state survive, but the binding object is new each time.
        if (mineView == null) {
            mVBinding = getViewBinding(inflater, container);
            mineView = mVBinding.getRoot();
        }else {
            mVBinding = MineFragmentMineBinding.bind(mineView);
        }
        // ButterKnife binds the @BindView fields and @OnClick handlers on every call, because the
        // fields must point at this view again after any earlier unbind.
        mUnbinder = ButterKnife.bind(this, mineView);
        return mineView;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        super.onBindView(savedInstanceState, rootView);


        Log.e("haha","onLazyInitView: ");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onLazyInitView() {
        super.onLazyInitView();
        // The user info load starts here; neither onBindView nor onResume starts it.
        queryUserInfo();
    }

    /**
     * Reads the user with the stored user id from the database and, on the main thread, records it
     * and its avatar URL, draws it, then asks the server for fresh data. The subscription ends
     * when the view is destroyed; on error nothing is changed.
     */
    private void queryUserInfo() {
        DbManager.queryUserinfo(SpManager.getUserId()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        mUserInfo = userInfo;
                        // Set before initUserInfo, so the first draw sees an unchanged URL and
                        // takes the branch without a download; only a later change to the face by
                        // the server starts one.
                        mFaceUrl = mUserInfo.getFace();
                        initUserInfo();
                        refreshUserInfo();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
    /**
     * Draws name, account and avatar from mUserInfo, which must be non-null here; an empty
     * nickname shows the edit prompt instead.
     */
    private void initUserInfo() {
        if (StringUtils.isEmpty(mUserInfo.getNickname())) {
            tvNickName.setText(R.string.mine_edit_nick_name);
        } else {
            tvNickName.setText(mUserInfo.getNickname());
        }
        tvAccount.setText(mUserInfo.getAccount());

        // Cached avatar file; decodeFile gives null if it is missing or cannot be decoded, and
        // that null selects the fallbacks below.
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getCropFaceFile
                (getContext()).getAbsolutePath());
        String face = mUserInfo.getFace();
        // The face URL has changed since the database read: show it at once, with the cached
        // bitmap or the default face as placeholder, and fetch it into the cache file. Example:
        // the database held face A and the server returned B, so B is shown and downloaded.
        if (!StringUtils.isEmpty(face) && !face.equals(mFaceUrl)) {
            if (bitmap != null) {
                PhotoUtils.loadImage(getContext(), StringUtils.removeEscape(face), civFace, new BitmapDrawable(bitmap));
            } else {
                PhotoUtils.loadImage(getContext(), StringUtils.removeEscape(face), civFace, R.drawable.mine_default_face);
            }

            // The download and the file write both run on an io thread, and they stop if the view
            // is destroyed first.
            RestClient.download(face, null).
                    compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            File cropFile = FileUtils.getCropFaceFile
                                    (getContext());
                            // FileOutputStream truncates the file, so the old avatar bytes are
                            // replaced by the downloaded ones, copied in 4096-byte chunks.
                            if (!cropFile.exists()) {
                                cropFile.createNewFile();
                            }
                            FileOutputStream outputStream = new FileOutputStream(cropFile);
                            InputStream inputStream = responseBody.byteStream();
                            int i = 0;
                            byte[] buf = new byte[4096];
                            while ((i = inputStream.read(buf)) != -1) {
                                outputStream.write(buf, 0, i);
                            }
                            inputStream.close();
                            outputStream.close();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            //保存头像失败
                            mUserInfo.setFace(mFaceUrl);
                            // Putting back the URL from the database read and saving it means a
                            // later initUserInfo sees an unchanged URL and does not start the
                            // download again.
                            DbManager.updateUserInfo(mUserInfo);
                        }
                    });
        } else {
            // Unchanged or empty URL: load the URL only when no cached bitmap exists and the URL
            // is non-empty; otherwise pass the cached bitmap, which may be null, together with the
            // default face.
            if (bitmap == null && !TextUtils.isEmpty(face)) {
                PhotoUtils.loadImage(getContext(), StringUtils.removeEscape(face), civFace, R.drawable.mine_default_face);
            } else {
                PhotoUtils.loadImage(getContext(), bitmap, civFace, R.drawable.mine_default_face);
            }
        }
    }

    /**
     * Asks the server for the user's profile on an io thread and handles the reply on the main
     * thread. Only a reply whose status equals Constants.STATUS_SUCCESS, and only once mUserInfo
     * is set, copies seven fields over the local copy, saves it and redraws; the account and any
     * other fields keep their stored values. Errors are dropped.
     */
    private void refreshUserInfo() {
        RestClient.getUserDesc().compose(
                bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult<UserInfo>>() {
                    @Override
                    public void accept(ResponseResult<UserInfo> responseResult) throws Exception {
                        if (responseResult.getStatus() == Constants.STATUS_SUCCESS) {
                            UserInfo data = responseResult.getData();
                            if (mUserInfo != null) {
                                mUserInfo.setAge(data.getAge());
                                mUserInfo.setFace(data.getFace());
                                mUserInfo.setNickname(data.getNickname());
                                mUserInfo.setGender(data.getGender());
                                mUserInfo.setBirthday(data.getBirthday());
                                mUserInfo.setHeight(data.getHeight());
                                mUserInfo.setWeight(data.getWeight());
                                DbManager.updateUserInfo(mUserInfo);
                                initUserInfo();
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @OnClick(R.id.cl_user_info)
    public void userInfoOnClick() {
        Bundle bundle = new Bundle();
        // mUserInfo is passed as it is, so it is null if the database query has not returned yet.
        bundle.putSerializable("bundle_user_info", mUserInfo);
        getNavController().navigate(R.id.action_mineFragment_to_userInfoFragment, bundle);
    }

    @OnClick(R.id.cl_my_device)
    public void myDeviceOnClick() {
        if (BaseApplication.IsMeasure()) {
            ToastUtil.showShortToast(StringUtils.getString(R.string.toast_stop_measure_first));
            return;
        }
        // No saved device address means there is no device to show: the user is sent to pager page
        // 0 of MainActivity, and the cast requires that activity as the host.
        if (StringUtils.isEmpty(SpManager.getDeviceMac())) {
            ToastUtil.showLongToast(StringUtils.getString(R.string.please_connect_device));
            ((MainActivity) requireActivity()).onPagerSelected(0);
        } else {
            getNavController().navigate(R.id.action_mineFragment_to_myDeviceFragment);
        }


    }

    @OnClick(R.id.cl_collect)
    public void collectionOnClick() {

        getNavController().navigate(R.id.action_mineFragment_to_myCollectionFragment);
    }

    @OnClick(R.id.cl_guide)
    public void guideOnClick() {
        // A new guide dialog is created on each tap with newInstance(false), and the field keeps
        // only the latest one.
        measureGuideFragment = MeasureGuideFragment.newInstance(false);
        measureGuideFragment.show(getChildFragmentManager(), "guide");
    }

    @OnClick(R.id.cl_problems_suggestion)
    public void suggestionOnClick() {
        getNavController().navigate(R.id.action_mineFragment_to_suggestFragment);
    }

    @OnClick(R.id.cl_faq)
    public void faqOnClick() {
        getNavController().navigate(R.id.action_mineFragment_to_FAQFragment);
    }

    @OnClick(R.id.cl_about)
    public void aboutOnClick() {
        getNavController().navigate(R.id.action_mineFragment_to_aboutFragment);
    }

    @OnClick(R.id.cl_log_out)
    public void logOutOnClick() {
        logout(getString(R.string.confirm_cancel_the_account));
    }

    @OnClick(R.id.cl_sign_out)
    public void signOutOnClick() {
        logout(StringUtils.getString(R.string.dialog_confirm_signout));
    }

    /**
     * Shared by account cancellation and sign-out, which differ only in the prompt text. On
     * confirm it disconnects the device if it is connected, wipes the saved preferences, clears
     * the token, marks it expired, and opens the login screen in place of this activity; the
     * dialog is dismissed either way.
     */
    private void logout(String content) {
        mConfirmDialog = new CommonSelectDialog
                .Builder(getActivity())
                .setWidth(SizeUtils.dp2px(251f))
                .setTitle(content)
                .setOnCloseListener(new CommonSelectDialog.OnCloseListener() {
                    @Override
                    public void onClick(CommonSelectDialog dialog, boolean confirm) {
                        if (confirm) {
                            // The account is read before SpManager.deleteAll() and written back
                            // after it, so it survives the wipe; if the user info never loaded,
                            // the empty string is saved.
                            String lastAccount = "";
                            if (mUserInfo != null) {
                                lastAccount = mUserInfo.getAccount();
                            }
                            if (BleManager.getInstance().isConnected()) {
                                BleManager.getInstance().disconnect();
                            }
                            SpManager.deleteAll();
                            SpManager.setLastAccount(lastAccount);
                            BaseApplication.clearToken();
                            BaseApplication.isTokenExpire = true;
                            startActivity(new Intent(requireActivity(), LoginActivity.class));
                            requireActivity().finish();
                        }
                        dialog.dismiss();
                    }
                })
                .build();
        mConfirmDialog.show();
    }

    /**
     * Sticky, so a change posted while the fragment was not registered is still delivered on
     * registration. Before the database query has set the user info there is nothing to redraw:
     * the query shows the stored, changed info itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserInfoChanged(ChangeUserInfoEvent changeUserInfoEvent) { //展示修改后的信息
        Log.e("haha","用户信息已修改");
        if (mUserInfo != null) {
            initUserInfo();
        }
    }

    /**
     * Sticky, so the latest level reaches the fragment when it registers. Levels are dropped while
     * no device address is saved, so no level is shown without a paired device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDevicePowerEvent(DevicePowerEvent devicePowerEvent) {
        Log.e("MineFragment", "onDevicePowerEvent: " + Thread.currentThread());
        if (StringUtils.isEmpty(SpManager.getDeviceMac())) {
            return;
        }
        setDevicePower(devicePowerEvent.getData());
    }

    /**
     * The update runs later on the main thread through the label's message queue; the
     * mine_device_power string formats the integer level.
     */
    private void setDevicePower(final int power) {

        tvDevicePower.post(new Runnable() {
            @Override
            public void run() {
                // The view may have been unbound since the post; its sticky event shows the level
                // again when the view comes back.
                if (tvDevicePower == null) {
                    return;
                }
                tvDevicePower.setVisibility(View.VISIBLE);
                tvDevicePower.setText(String.format(StringUtils.getString(R.string.mine_device_power), power));
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void unBindEvent(BindEvent bindEvent) {
        LogUtils.e("MineFragment", "unBindEvent");
        // False data means the device was unbound; an event with true data is left sticky and
        // ignored here.
        if (!bindEvent.getData()) {
            // Without a view there is nothing to clear, and the event stays sticky for the next
            // registration.
            if (mVBinding==null) return;
            // Taken once: a kept unbind would empty the label again after a later pairing.
            EventBus.getDefault().removeStickyEvent(bindEvent);
            tvDevicePower.post(new Runnable() {
                @Override
                public void run() {
                    tvDevicePower.setText("");
                }
            });
        }
    }
    /**
     * Not sticky, so a disconnect posted while this fragment was unregistered is not replayed; the
     * label is hidden, not cleared, and a later power event makes it visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceDisconnected(DeviceDisconnectedEvent deviceDisconnectedEvent) {
        if (tvDevicePower != null) {
           tvDevicePower.setVisibility(View.GONE);
       }

    }
    /**
     * Re-applies this page's status bar styling each time the event is posted; reset() drops the
     * settings applied before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineBarChangeEvent(MineBarChangeEvent mineBarChangeEvent) {
        Log.e("MineFragment", "onMineBarChangeEvent: ");
        ImmersionBar.with(this)
                .reset()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }



    /**
     * Dropping the kept root view here, and not when the view is destroyed, is what lets
     * onCreateView reuse it for as long as the fragment lives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mineView = null;
        Log.e("hehe", "onDestroy: " );
    }
}
