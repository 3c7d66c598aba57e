/*
 * Shows the bound device's type and firmware version, lets the user unbind it, and runs the
 * firmware upgrade. After the view is bound, a connected device is asked for its firmware info,
 * and a newer server version opens an upgrade dialog. Confirming either reuses a saved zip or
 * downloads one and checks its MD5, then unzips it and hands it to MinttiDfuManager. Download
 * completion and the DFU listener callbacks on this class arrive off the UI, so they are turned
 * into Messages for mHandler. On the main thread, the handler updates the progress dialog and,
 * once the transfer is over, stores the new version and offers an app restart.
 */
package com.kl.mintti.fragment.mine;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.BindEvent;
import com.kl.common_base.event.MineBarChangeEvent;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.VersionInfo;
import com.kl.common_base.net.interceptor.ProgressResponseListener;
import com.kl.common_base.utils.AppUtils;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.ScreenUtil;
import com.kl.common_base.utils.SizeUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.TimerUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.common_base.utils.ZipUtils;
import com.kl.common_base.view.dialog.CommonSelectDialog;
import com.kl.common_base.view.dialog.ConfirmDialog;
import com.kl.common_base.view.dialog.UpgradeDialog;
import com.kl.common_base.view.dialog.UpgradeProgressDialog;
import com.kl.mintti.R;
import com.kl.mintti.databinding.MineFragmentMydeviceBinding;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IFirmwareInfoCallback;
import com.kl.minttisdk.ble.callback.IUpgradeFirmListener;
import com.kl.minttisdk.ble.dfu.MinttiDfuManager;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyDeviceFragment extends BaseFragmentWhiteToolbar<MineFragmentMydeviceBinding>
        implements IUpgradeFirmListener{

    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.btn_firm_update)
    Button btnUpdate;
    @BindView(R.id.tv_firm_version)
    TextView tvFirmVersion;


    /**
     * Built on the first unbind click and reused for later clicks, so its listener is the one
     * created then.
     */
    private CommonSelectDialog mConfirmDialog;
    /**
     * Subscription of the server version query; it is disposed in onDestroyView as well as being
     * bound to DESTROY_VIEW.
     */
    private Disposable disposable;
    private VersionInfo mVersionInfo;
    /**
     * This and the next two fields are filled only by a successful server reply; newFirmVersion
     * stays 0 until then.
     */
    private String downloadUrl;
    private String zipFileMd5;
    private int newFirmVersion;

    private boolean isHasNewFirmVersion = false;
    private UpgradeDialog upgradeDialog;
    /**
     * Starts empty, so a dialog opened from the button before the server answers shows no change
     * log lines.
     */
    private List<String> logArrayList = new ArrayList<>();

    private static final String BUNDLE_TITLE = "title";
    private MinttiDfuManager minttiDfuManager;
    private UpgradeProgressDialog upgradeProgressDialog;

    /**
     * Message codes for mHandler; the listener callbacks below send them and handleMessage
     * switches on them.
     */
    private static final int HANDLER_CUR_PROGRESS = 1;
    private static final int HANDLER_MAX_PROGRESS = 2;
    private static final int HANDLER_TITLE = 3;
    private static final int HANDLER_TRANSFER_OVER = 4;
    private static final int HANDLER_DOWNLOAD_OVER = 5;
    private static final int HANDLER_ENTER_DFU = 6;
    private static final int HANDLER_SEND_INIT_PKG = 7;
    private static final int HANDLER_SEND_FIRMWARE = 8;
    private static final int HANDLER_UPDATE_SUCCESS = 9;


    /**
     * Set to the versioned zip path either when a matching zip is found or while downloading;
     * deleted again on an MD5 mismatch.
     */
    private File newFirmZipFile = null;
    /**
     * Cached value from SpManager until the device reports its own; compared against
     * newFirmVersion to decide whether to offer the upgrade.
     */
    private int curFirmVersion;
    private ConfirmDialog restartAppDialog;
    /**
     * Set in onDestroyView so a late firmware info reply does not touch the released views.
     */
    private boolean isDestory = false;
    /**
     * Counts logo taps; see onShowCodeClick for how three taps within a second are detected.
     */
    private int clickCount = 0;
    /**
     * Handle on the one second reset timer, kept so the third tap can cancel it.
     */
    private Disposable mDisposable;

    public static MyDeviceFragment newInstance() {
        Bundle args = new Bundle();
        MyDeviceFragment fragment = new MyDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isShowBack() {
        // The back arrow is shown only when the screen is not in landscape.
        return !ScreenUtil.isLandscrape();
    }

    @Override
    public int getToolbarTitle() {
        return R.string.mine_device;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back presses are dispatched to this fragment only while it is resumed; onPause turns
        // this off again.
        setDispatcherBackPress(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setDispatcherBackPress(false);
        // Restores the primary colored status bar with fitsSystemWindows when leaving, so the next
        // screen does not inherit this screen's bar setup.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    @Override
    protected MineFragmentMydeviceBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MineFragmentMydeviceBinding.inflate(inflater, container, false);

    }

    @Override
    public void onBindView(Bundle savedInstanceState, View contentView) {
        super.onBindView(savedInstanceState, contentView);
        // Reset on every bind, because a fragment whose view was destroyed and recreated would
        // otherwise still ignore firmware replies.
        isDestory = false;
        String deviceType = SpManager.getDeviceType();
        // Shows the cached values first, with "Mintti" and "0.0" as fallbacks, so the screen has
        // text before the device answers.
        tvDeviceType.setText(StringUtils.isEmpty(deviceType) ? "Mintti" : deviceType);

        curFirmVersion = SpManager.getFirmVersion();
        tvFirmVersion.setText(curFirmVersion != 0 ? String.valueOf(curFirmVersion) : "0.0");

        // 初始化DFU的管理类
        minttiDfuManager = new MinttiDfuManager(getActivity(), SpManager.getDeviceMac(), Constants.FILE_PATH_ZIP);
        // The listener is this fragment; onDestroyView sets it back to null so DFU callbacks stop
        // reaching a dead view.
        minttiDfuManager.setUpgradeFirmListener(this);
        // 连接设备后再读取固件版本号
        if (BleManager.getInstance().isConnected()) {
            readFirmVersion();
        }

    }


    private void checkNewFirmVersion() {
        // The update log is split on commas into dialog lines, e.g. "fix A,fix B" becomes ["fix
        // A", "fix B"]. Arrays.asList gives a fixed-size list that is only read afterwards. The
        // upgrade is offered only when the server code is strictly greater: with current 3 and
        // server 4, the button is enabled and the dialog opens at once. Equal or lower versions
        // leave the button as it was. A non-success status or a network error is only logged.
        disposable = RestClient.getFirmwareVersion("release")
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == Constants.STATUS_SUCCESS) {
                        VersionInfo versionInfo = result.getData();
                        newFirmVersion = versionInfo.getVersionCode();
                        downloadUrl = versionInfo.getDownloadUrl();
                        zipFileMd5 = versionInfo.getFileMd5();
                        String updateLog = versionInfo.getUpdateLog();
                        String[] logArray = updateLog.split(",");
                        logArrayList = Arrays.asList(logArray);
                        // 有新版本
                        if (newFirmVersion > curFirmVersion) {
                            isHasNewFirmVersion = true;
                            btnUpdate.setEnabled(true);
                            onUpgradeClick();
                        }
                    } else {
                        LoggerUtil.d("status = " + result.getStatus() + " msg = " + result.getMsg());
                    }

                }, e -> {
                    LoggerUtil.d("getFirmwareVersion error = " + e.getMessage());

                });
    }

    /**
     * 检查新固件压缩包是否已存在
     *
     * @return 是否已存在
     */
    private boolean checkNewFirmFile(String md5) {
        // Passes the expected MD5 together with newFirmVersion, so a zip saved for another version
        // or with different content does not count.
        return FileUtils.checkNewFirmZipExist(newFirmVersion, md5);
    }

    private void downloadFirmFile() {

        // The progress listener is empty, so the progress dialog shows only its title while
        // downloading. Both subscribe and observe run on the io scheduler because the body is
        // written to disk in the callback.
        RestClient.download(downloadUrl, new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
            }
        })
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseBody -> {
                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len;
                    FileOutputStream fos = null;
                    try {
                        is = responseBody.byteStream();
                        // The file is named by newFirmVersion, and an existing file is overwritten
                        // because the FileOutputStream truncates it.
                        newFirmZipFile = FileUtils.getNewFirmZipFile(newFirmVersion);
                        if(!newFirmZipFile.exists()){
                            newFirmZipFile.createNewFile();
                        }
                        fos = new FileOutputStream(newFirmZipFile);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        // The MD5 check runs after the whole body is written. A match posts
                        // HANDLER_DOWNLOAD_OVER to mHandler, and prepareUpgrade then runs again on
                        // the main thread so the saved zip goes through the existing-file branch.
                        String fileMd5 = FileUtils.getFileMd5(newFirmZipFile);
                        if(zipFileMd5.equals(fileMd5)){
                            mHandler.sendEmptyMessage(HANDLER_DOWNLOAD_OVER);
                        }else{
                            // Deleting the file, cancelling the dialog and showing the hint touch
                            // UI objects, so they are run on the UI thread from this io thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newFirmZipFile.delete();
                                    upgradeProgressDialog.cancel();
                                    showHint(R.string.zip_md5_error);
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, e -> showHint(e.getMessage()));
    }

    private void readFirmVersion() {
        // Does nothing when no device is connected; onBindView makes the same check before calling
        // it.
        if (BleManager.getInstance().isConnected()) {
            BleManager.getInstance().readFirmwareInfo(new IFirmwareInfoCallback() {
                @Override
                public void onFirmwareInfo(String firmwareInfo) {
                    // Handed to the main thread by this fragment's own handler, so an answer that
                    // comes after the fragment was left meets the destroyed check.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isDestory){
                                return;
                            }
                            // Device type and version are parsed from the same info string and
                            // persisted, so the next onBindView shows them before the device is
                            // asked again.
                            String deviceType = AppUtils.getDeviceType(firmwareInfo);
                            curFirmVersion = AppUtils.getFirmVersion(firmwareInfo);
                            SpManager.setDeviceType(deviceType);
                            SpManager.setFirmVersion(curFirmVersion);
                            tvDeviceType.setText(deviceType);
                            tvFirmVersion.setText(String.valueOf(curFirmVersion));

                            // A reported version of exactly 2 is shown and stored, but the server
                            // is not asked for a newer one.
                            if(curFirmVersion == 2){
                                return;
                            }
                            checkNewFirmVersion();
                        }
                    });

                }
            });
        }

    }

    @OnClick(R.id.btn_unbind)
    public void onUnbindClick() {
        // The confirm path disconnects BLE and clears the stored MAC. It then posts a sticky
        // BindEvent so screens created later also see the unbound state, sends a plain
        // MineBarChangeEvent for the current mine screen, and navigates up. The elapsed time of
        // these steps is logged. Both answers dismiss the dialog.
        if (mConfirmDialog == null) {
            mConfirmDialog = new CommonSelectDialog.Builder(getActivity())
                    .setTitle(StringUtils.getString(R.string.dialog_confirm_unbind))
                    .setWidth(SizeUtils.dp2px(250f))
                    .setOnCloseListener((dialog, confirm) -> {
                        if (confirm) {
                            // 发送解绑消息，更新绑定状态
                            long start = System.currentTimeMillis();
                            BleManager.getInstance().disconnect();
                            SpManager.setDeviceMac("");
                            EventBusUtil.sendStickyEvent(new BindEvent("event_bind", false));
                            // 发送当前我的界面的状态为未绑定状态
                            EventBusUtil.sendEvent(new MineBarChangeEvent("mine_bar_change", false));
                            long end = System.currentTimeMillis();
                            getNavController().navigateUp();
                            LoggerUtil.d("解绑耗时 = " + (end - start) + " ms");
                        }
                        dialog.dismiss();
                    })
                    .build();
        }
        mConfirmDialog.show();
    }

    @OnClick(R.id.btn_firm_update)
    public void onUpgradeClick() {

        // A dialog that is still showing is closed first, so calling this again, e.g. from
        // checkNewFirmVersion and then from the button, never stacks two dialogs.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        // Uses requireActivity(), so calling this after the fragment is detached throws instead of
        // building a dialog without a window.
        upgradeDialog = new UpgradeDialog(requireActivity(), logArrayList);
        upgradeDialog.setOnLaterListener(new UpgradeDialog.onLaterListener() {
            @Override
            public void onLaterClicked(UpgradeDialog dialog) {
                dialog.dismiss();
            }
        });
        upgradeDialog.setOnUpdateListener(new UpgradeDialog.onUpdateListener() {
            @Override
            public void onUpdateClicked(UpgradeDialog dialog) {
                LoggerUtil.d("start upgrade");
                // The progress dialog is shown before Bluetooth is checked. If Bluetooth is off,
                // the system enable request is started and onActivityResult continues with
                // prepareUpgrade on RESULT_OK.
                showUpgradeProgressDialog();
                // 开始升级
                if(BleManager.getInstance().isBluetoothEnable()){
                    prepareUpgrade();
                }else{
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, Constants.REQUEST_BLUETOOTH_ENABLE);
                }
                dialog.dismiss();

            }
        });
        upgradeDialog.show();
        // Version and title are set after show() is called.
        upgradeDialog.setVersion(String.valueOf(newFirmVersion));
        upgradeDialog.setTvTitle(StringUtils.getString(R.string.update_firm_content));
    }

    @OnClick(R.id.iv_logo)
    public void onShowCodeClick(){
        // Three taps within one second show the version. The first tap sets the count to 1 and
        // starts a one second timer that resets it to 0. The second tap takes the else branch and
        // makes it 2. A third tap before the timer fires hits this branch, cancels the timer,
        // shows the toast and resets the count. A later tap finds the count back at 0 and starts
        // over.
        if(clickCount == 0){
            clickCount++;
            TimerUtils.delayed(1L, TimeUnit.SECONDS)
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
        }else if(clickCount == 2){
            // Cancelling the timer keeps a still-pending reset from firing after the count has
            // already been cleared.
            if(mDisposable != null && !mDisposable.isDisposed()){
                mDisposable.dispose();
            }
            ToastUtil.showLongToast("code:"+(curFirmVersion == 0 ? "0.0":String.valueOf(curFirmVersion)));
            clickCount = 0;
        }else{
            clickCount++;
        }

    }

    /**
     * Called again from HANDLER_DOWNLOAD_OVER and from onActivityResult, so it must work with
     * either a saved zip or none.
     */
    private void prepareUpgrade() {

        // 检查升级包是否存在，存在则不需要下载
        // 1. 下载安装包
        // 2. 检查md5
        if(checkNewFirmFile(zipFileMd5)){
            // The zip is unpacked into Constants.FILE_PATH_ZIP, the folder MinttiDfuManager was
            // given in onBindView, before the DFU scan starts.
            newFirmZipFile = FileUtils.getNewFirmZipFile(newFirmVersion);
            ZipUtils.unZip(newFirmZipFile.getAbsolutePath(), Constants.FILE_PATH_ZIP);
            // 开始升级
            startUpgrade();
            return;
        }

        // Null only when this is reached without the progress dialog having been created.
        if(upgradeProgressDialog != null){
            upgradeProgressDialog.setTitle(StringUtils.getString(R.string.downloading_firmware));
        }
        downloadFirmFile();
    }

    /**
     * The normal BLE connection is dropped before the DFU manager scans, so both do not hold the
     * device. The cancel flag is cleared because a cancel from an earlier progress dialog would
     * otherwise still be set.
     */
    private void startUpgrade(){
        if(BleManager.getInstance().isConnected()){
            BleManager.getInstance().disconnect();
        }
        if (minttiDfuManager.isCancel()) {
            minttiDfuManager.setCancel(false);
        }
        minttiDfuManager.scanAndConnect();
    }

    private void showUpgradeProgressDialog() {
        // A new dialog is built on each upgrade, and mHandler always updates the latest one.
        upgradeProgressDialog = new UpgradeProgressDialog.Builder(getActivity())
                .setWidth(SizeUtils.dp2px(300f))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTitle(StringUtils.getString(R.string.updating))
                .setOnCancelListener(new UpgradeProgressDialog.OnCancelListener() {
                    @Override
                    public void onCancelClicked(UpgradeProgressDialog dialog) {
                        // Sets the cancel flag before disconnecting, so startUpgrade and the
                        // recovery path know to clear it before the next attempt.
                        minttiDfuManager.setCancel(true);
                        minttiDfuManager.disconnect();
                        dialog.dismiss();
                    }
                })
                .build();
        upgradeProgressDialog.show();
    }

    /**
     * 上一次升级失败恢复
     */
    private void showRecovery() {
        // 弹出dialog
        CommonSelectDialog dialog = new CommonSelectDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setTitle("The device is in upgrade mode, whether to continue to upgrade?")
                .setWidth(SizeUtils.dp2px(300f))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnCloseListener(new CommonSelectDialog.OnCloseListener() {
                    @Override
                    public void onClick(CommonSelectDialog dialog, boolean confirm) {
                        if (confirm) {
                            ToastUtil.showShortToast("continue to upgrade");
                            if (minttiDfuManager.isCancel()) {
                                minttiDfuManager.setCancel(false);
                            }
                            startUpgrade();
                        } else {
                            ToastUtil.showShortToast("Cancel recovery");
                            minttiDfuManager.setRecover(true);
                            minttiDfuManager.scanAndConnect();
                        }
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * 把升级回调转成Message，切换到主线程更新UI
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CUR_PROGRESS:
                    // The current value travels in arg1 and the maximum in arg2, matching
                    // curProgress and maxProgress below.
                    upgradeProgressDialog.setCurrentProgress(msg.arg1);
                    break;
                case HANDLER_MAX_PROGRESS:
                    upgradeProgressDialog.setMaxProgress(msg.arg2);
                    break;
                case HANDLER_TRANSFER_OVER:
                    // Acts only while the progress dialog is showing, so a transfer that ends
                    // after the user cancelled does not store the new version or offer a restart.
                    if (upgradeProgressDialog != null && upgradeProgressDialog.isShowing()) {
                        // The stored version is updated before the restart dialog appears, so the
                        // relaunched app shows the new version.
                        SpManager.setFirmVersion(newFirmVersion);
                        tvFirmVersion.setText(String.valueOf(newFirmVersion));
                        upgradeProgressDialog.dismiss();
                        btnUpdate.setEnabled(false);
                        // Deletes the zip folder after a finished transfer, so the next upgrade
                        // looks for a zip again.
                        FileUtils.deleteZipFileDir();
                        // 重启app
                        restartAppDialog();
                    }
                    break;
                case HANDLER_ENTER_DFU:
                    upgradeProgressDialog.setTitle(StringUtils.getString(R.string.enter_dfu));
                    break;
                case HANDLER_SEND_INIT_PKG:
                    upgradeProgressDialog.setTitle(StringUtils.getString(R.string.send_init_package));
                    break;
                case HANDLER_SEND_FIRMWARE:
                    upgradeProgressDialog.setTitle(StringUtils.getString(R.string.semd_firmware));
                    break;
                case HANDLER_UPDATE_SUCCESS:
                    upgradeProgressDialog.setTitle(StringUtils.getString(R.string.update_success));
                    break;
                // Sent from the download thread only after the MD5 matched; prepareUpgrade then
                // runs on the main thread.
                case HANDLER_DOWNLOAD_OVER:
                    LoggerUtil.d("下载完成，准备更新");
                    upgradeProgressDialog.setTitle(StringUtils.getString(R.string.updating));
                    prepareUpgrade();
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void restartAppDialog(){
        // Built once and not cancelable, so it can be closed only through its own button, which
        // restarts the app on confirm.
        if(restartAppDialog == null){
            restartAppDialog = new ConfirmDialog.Builder(getActivity())
                    .setWidth(SizeUtils.dp2px(251f))
                    .setTitle(getString(R.string.update_firmware_success))
                    .setCancelable(false)
                    .setOnCloseListener((dialog, confirm) -> {
                        if(confirm){
                            restartApp(getContext());
                        }
                        dialog.dismiss();
                    })
                    .build();
        }
        restartAppDialog.show();
    }
    /**
     * 重启app
     * @param context
     */
    private void restartApp(Context context) {

        // The launch intent of this package is turned into a task-clearing restart intent, and the
        // process then exits with status 0 so the app starts fresh.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent restartIntent = Intent.makeRestartActivityTask(intent.getComponent());
        context.startActivity(restartIntent);
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        Runtime.getRuntime().exit(0);
    }

    /**
     * 升级进度回调
     * @param progress
     */
    @Override
    public void curProgress(int progress) {

        // These callbacks may run off the UI thread, so each one only wraps its value in a Message
        // for mHandler.
        Message message = new Message();
        message.arg1 = progress;
        message.what = HANDLER_CUR_PROGRESS;
        mHandler.sendMessage(message);
    }

    @Override
    public void maxProgress(int max) {
        Message message = new Message();
        message.arg2 = max;
        message.what = HANDLER_MAX_PROGRESS;
        mHandler.sendMessage(message);
    }

    @Override
    public void enterDfu() {
        mHandler.sendEmptyMessage(HANDLER_ENTER_DFU);
    }

    @Override
    public void sendInitPkg() {
        mHandler.sendEmptyMessage(HANDLER_SEND_INIT_PKG);
    }

    @Override
    public void sendFirmware() {
        mHandler.sendEmptyMessage(HANDLER_SEND_FIRMWARE);
    }

    @Override
    public void updateSuccess() {
        mHandler.sendEmptyMessage(HANDLER_UPDATE_SUCCESS);
    }

    @Override
    public void transferOver() {
        mHandler.sendEmptyMessage(HANDLER_TRANSFER_OVER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Bluetooth enable request made in onUpgradeClick is handled, and the upgrade
        // continues only on RESULT_OK.
        if(requestCode == Constants.REQUEST_BLUETOOTH_ENABLE){
            if(resultCode == Activity.RESULT_OK){
                // 准备升级
                prepareUpgrade();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view as gone first, so a firmware reply already queued on mHandler returns
        // early. Open dialogs are closed, the version query is disposed, and the DFU listener is
        // removed.
        isDestory = true;
        if(upgradeDialog != null && upgradeDialog.isShowing()){
            upgradeDialog.dismiss();
        }
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }

        if(mConfirmDialog != null && mConfirmDialog.isShowing()){
            mConfirmDialog.dismiss();
        }
        if(minttiDfuManager != null)
            minttiDfuManager.setUpgradeFirmListener(null);
    }
}
