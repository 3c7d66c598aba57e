/*
 * Shows the About screen: the installed version, links to localized disclaimer and privacy pages,
 * a hidden logo tap that toasts the version name, and an update flow. When the view binds, it
 * reads the installed version and then asks the server for the release version; a higher version
 * code opens an upgrade dialog listing the update log. Accepting either reuses an APK already on
 * disk whose MD5 matches, or downloads one on an IO thread. Progress is reported through a
 * main-looper Handler, and after an MD5 check the APK is installed. Shared fields carry the
 * version info and APK file between these steps.
 */
package com.kl.mintti.fragment.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.VersionInfo;
import com.kl.common_base.net.interceptor.ProgressResponseListener;
import com.kl.common_base.utils.AppUtils;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.ScreenUtil;
import com.kl.common_base.utils.SizeUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.TimerUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.common_base.view.dialog.UpgradeDialog;
import com.kl.common_base.view.dialog.UpgradeProgressDialog;
import com.kl.mintti.R;
import com.kl.mintti.databinding.MineFragmentAboutBinding;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * 关于
 */
public class AboutFragment extends BaseFragmentWhiteToolbar<MineFragmentAboutBinding> {

    @BindView(R.id.cl_disclaimer)
    ConstraintLayout clDisclaimer;


    /**
     * Installed version code; requestNewVersion compares the server's code against it, so
     * checkOldVersion must run first.
     */
    private int oldVersionCode = 0;
    private String oldVersionName = "0.0";
    private boolean isHasUpdate = false;
    private UpgradeDialog upgradeDialog;
    /**
     * Update log lines shown by the upgrade dialog, filled from the comma-separated log in
     * requestNewVersion.
     */
    private List<String> stringLogList = new ArrayList<>();
    /**
     * Counts logo taps inside the one-second window started by the first tap.
     */
    private int clickCount = 0;

    /**
     * Handle of that one-second timer, kept so the third tap can cancel it.
     */
    private Disposable mDisposable;


    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Back-press dispatch is switched on only while the fragment is resumed.
     */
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
    public boolean isShowBack() {
        // The back button is hidden in landscape.
        return !ScreenUtil.isLandscrape();
    }

    @Override
    public int getToolbarTitle() {
        return R.string.mine_about;
    }

    @Override
    protected MineFragmentAboutBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MineFragmentAboutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        checkOldVersion();
        requestNewVersion();
    }

    @OnClick({R.id.cl_disclaimer,
            R.id.cl_privacy_policy})
    public void onClick(View v) {
        String url = "";
        // Each link picks a page by app language: Chinese first, then the "uk" language code,
        // otherwise English. The page opens through an ACTION_VIEW intent, so whichever app
        // handles the link shows it.
        if (v.getId() == R.id.cl_disclaimer) {
            if (AppUtils.isZh(requireContext())) {
                url = "http://www.vendor.example/privacyPolic/app-disclaimer-zh.html";
            } else if (AppUtils.getLanguage(requireContext()).equals("uk")) {
                url = "http://www.vendor.example/privacyPolic/app-disclaimer-uk.html";
            } else {
                url = "http://www.vendor.example/privacyPolic/app-disclaimer-en.html";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else if (v.getId() == R.id.cl_privacy_policy) {
            if (AppUtils.isZh(requireContext())) {
                url = "http://www.vendor.example/privacyPolic/app-privacypolicy-zh.html";
            } else if (AppUtils.getLanguage(requireContext()).equals("uk")) {
                url = "http://www.vendor.example/privacyPolic/app-privacypolicy-uk.html";
            } else {
                url = "http://www.vendor.example/privacyPolic/App-privacypolicy-en.html";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Three taps within about a second show the version name. Trace: tap 1 sets clickCount to 1
     * and starts a 1 s timer that resets it to 0; tap 2 makes it 2; tap 3 sees 2, cancels the
     * timer, toasts "code:" plus the version name and resets the count to 0. If the timer fires
     * before the third tap, counting starts over. The timer is bound to DESTROY_VIEW, so it ends
     * with the view.
     */
    @OnClick(R.id.iv_logo)
    public void onShowCodeClick() {
        if (clickCount == 0) {
            clickCount++;
            TimerUtils.delayed(1, TimeUnit.SECONDS)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            clickCount = 0;
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (clickCount == 2) {
            if (mDisposable != null && !mDisposable.isDisposed())
                mDisposable.dispose();
            ToastUtil.showLongToast("code:" + oldVersionName);
            clickCount = 0;
        } else {
            clickCount++;
        }
    }

    /**
     * Shows the upgrade dialog for mVersionInfo and does nothing if no server version has arrived.
     * The dialog and its listeners are built once and then reused, so the dialog holds the log
     * list that was current at first creation. "Update" starts downloadApk and closes the dialog;
     * "later" only closes it. The title and version text are set after show() on every call.
     */
    private void confirmUpdate() {
        if (mVersionInfo == null) {
            return;
        }
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialog(getActivity(), stringLogList);
            upgradeDialog.setOnLaterListener(new UpgradeDialog.onLaterListener() {
                @Override
                public void onLaterClicked(UpgradeDialog dialog) {
                    dialog.dismiss();
                }
            });
            upgradeDialog.setOnUpdateListener(new UpgradeDialog.onUpdateListener() {
                @Override
                public void onUpdateClicked(UpgradeDialog dialog) {
                    downloadApk(mVersionInfo);
                    dialog.dismiss();
                }
            });
        }
        upgradeDialog.show();
        LoggerUtil.d("upgradeDialog.show();");
        upgradeDialog.setTvTitle(StringUtils.getString(R.string.update_software_content));
        String versionName = mVersionInfo.getVersionName();
        LoggerUtil.d("versionName = " + versionName);
        upgradeDialog.setVersion(versionName);
    }

    private VersionInfo mVersionInfo;
    private File mApkFile;

    // 检查本地是否有本地APK,有：直接提示安装||没有：下载
    private boolean checkLocalApk(VersionInfo versionInfo) {
        // Side effect: mApkFile is set here, and the download-over handler installs whatever it
        // points to. The method returns true only when the versioned file exists and its MD5
        // equals the server's, so a partial or different file is downloaded again.
        mApkFile = FileUtils.getNewSoftFile(getContext(), versionInfo.getVersionName());
        return mApkFile != null && mApkFile.exists()
                && versionInfo.getFileMd5().equals(FileUtils.getFileMd5(mApkFile));
    }

    private Disposable mDownloadDisposable;


    /**
     * A valid cached APK skips the network and posts download-over at once, which leads straight
     * to installation; otherwise a progress dialog is shown and the download starts.
     */
    private void downloadApk(final VersionInfo versionInfo) {
        if (checkLocalApk(versionInfo)) {
            mHandler.sendEmptyMessage(Constants.HANDLER_DOWNLOAD_OVER);
        } else {
            showDownloadProgressDialog();
            RestClient.download(versionInfo.getDownloadUrl(), new ProgressResponseListener() {
                @Override
                public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                    // Each progress callback packs bytes read and total length into a Bundle and
                    // posts it to mHandler, which updates the dialog on the main thread.
                    Message msg = new Message();
                    msg.what = Constants.HANDLER_DOWNLOAD_PROGRESS;

                    Bundle bundle = new Bundle();
                    bundle.putLong(BUNDLE_CUR_PROGRESS, bytesRead);
                    bundle.putLong(BUNDLE_MAX_PROGRESS, contentLength);
                    msg.setData(bundle);

                    mHandler.sendMessage(msg);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDownloadDisposable = d;
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // onNext runs on an IO scheduler, so the disk write stays off the main
                            // thread. It streams the body in 4 KB chunks into the versioned file,
                            // overwriting any older content.
                            InputStream is = null;
                            byte[] buf = new byte[4096];
                            FileOutputStream fos = null;
                            try {
                                is = responseBody.byteStream();
                                mApkFile = FileUtils.getNewSoftFile(getContext(), versionInfo.getVersionName());
                                if (!mApkFile.exists()) {
                                    mApkFile.createNewFile();
                                }
                                fos = new FileOutputStream(mApkFile);
                                int len = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                // Only a matching MD5 posts download-over and so triggers
                                // installation; a mismatch keeps the file and shows an error hint
                                // on the UI thread.
                                if (versionInfo.getFileMd5()
                                        .equals(FileUtils.getFileMd5(mApkFile))) {
                                    mHandler.sendEmptyMessage(Constants.HANDLER_DOWNLOAD_OVER);
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showHint(R.string.zip_md5_error);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // A read or write failure is only printed; no hint is shown and
                                // installation is not triggered.
                                e.printStackTrace();
                            } finally {
                                // The streams are closed in finally, so they are released whether
                                // the copy succeeds or throws.
                                try {
                                    if (is != null)
                                        is.close();
                                    if (fos != null)
                                        fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed download closes the progress dialog, shows the error
                            // message and deletes any partial file.
                            if (mUpgradeProgressDialog != null) {
                                mUpgradeProgressDialog.cancel();
                            }
                            showHint(e.getMessage());
                            if (mApkFile != null && mApkFile.exists()) {
                                mApkFile.delete();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void requestNewVersion() {
        // Queries the "release" version. The subscription ends when the view is destroyed, results
        // are handled on the main thread, and errors are ignored, so the screen simply shows no
        // update prompt.
        RestClient.getSoftwareVersion("release")
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult<VersionInfo>>() {
                    @Override
                    public void accept(ResponseResult<VersionInfo> versionInfoResponseResult) throws Exception {
                        if (versionInfoResponseResult.getStatus() == Constants.STATUS_SUCCESS) {
                            mVersionInfo = versionInfoResponseResult.getData();
                            int lastVersion = mVersionInfo.getVersionCode();
                            LoggerUtil.d("lastVersion = " + lastVersion);
                            // Example: server code 12 against installed 11 opens the dialog, while
                            // 11 against 11 does nothing. A log of "Fix A,Fix B" becomes the two
                            // lines "Fix A" and "Fix B"; Arrays.asList gives a fixed-size list.
                            if (lastVersion > oldVersionCode) {
                                isHasUpdate = true;
                                String updateLog = mVersionInfo.getUpdateLog();
                                String[] splitLog = updateLog.split(",");
                                stringLogList = Arrays.asList(splitLog);
                                confirmUpdate();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @BindView(R.id.tv_version_code)
    TextView tvOldVersionName;


    private static final String BUNDLE_CUR_PROGRESS = "bundle_cur_progress";
    private static final String BUNDLE_MAX_PROGRESS = "bundle_max_progress";

    UpgradeProgressDialog mUpgradeProgressDialog;

    // 24: download progress, 23: download finished
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Because the handler is bound to the main looper, dialog updates and installation run
            // on the UI thread even when messages are posted from the IO thread.
            switch (msg.what) {
                case Constants.HANDLER_DOWNLOAD_PROGRESS:
                    Bundle data = msg.getData();
                    long curProgress = data.getLong(BUNDLE_CUR_PROGRESS);
                    long maxProgress = data.getLong(BUNDLE_MAX_PROGRESS);
                    // Byte counts are narrowed to int for the dialog; for example, 5,242,880 of
                    // 10,485,760 bytes shows the bar half full. The title changes from updating to
                    // downloading on the first progress message.
                    mUpgradeProgressDialog.setMaxProgress((int) maxProgress);
                    mUpgradeProgressDialog.setCurrentProgress((int) curProgress);
                    mUpgradeProgressDialog.setTitle(StringUtils.getString(R.string.downloading));
                    break;
                case Constants.HANDLER_DOWNLOAD_OVER:
                    if (mUpgradeProgressDialog != null) {
                        mUpgradeProgressDialog.cancel();
                        LoggerUtil.d("download_success");
                    }
                    // Installs the file last resolved into mApkFile, either by checkLocalApk or by
                    // the download.
                    AppUtils.installApk(getActivity(), mApkFile);
                    break;
            }
        }
    };


    /**
     * A new 300 dp wide dialog is built for each download. Its cancel button disposes the running
     * download, deletes the partial APK and dismisses the dialog.
     */
    private void showDownloadProgressDialog() {
        mUpgradeProgressDialog = new UpgradeProgressDialog.Builder(getActivity())
                .setWidth(SizeUtils.dp2px(300))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTitle(StringUtils.getString(R.string.updating))
                .setOnCancelListener(new UpgradeProgressDialog.OnCancelListener() {
                    @Override
                    public void onCancelClicked(UpgradeProgressDialog dialog) {
                        if (mDownloadDisposable != null && !mDownloadDisposable.isDisposed())
                            mDownloadDisposable.dispose();
                        if (mApkFile != null && mApkFile.exists()) {
                            mApkFile.delete();
                        }
                        dialog.dismiss();
                    }
                }).build();
        mUpgradeProgressDialog.show();
    }

    /**
     * Reads the installed version code and name. An empty name becomes "unknown", which both the
     * version label and the logo toast then show.
     */
    private void checkOldVersion() {
        oldVersionCode = AppUtils.getVersionCode(requireContext());
        oldVersionName = AppUtils.getVersionName(requireContext());
        LoggerUtil.d("versionCode = " + oldVersionCode + " versionName : "+ oldVersionName);
        if (StringUtils.isEmpty(oldVersionName)) {
            oldVersionName = "unknown";
        }
        tvOldVersionName.setText(oldVersionName);
    }


}
