/*
 * Shares the device-picking and connection-timeout flow among fragments that connect to a BLE
 * device. On view binding it may show a one-time measurement guide, reads the connect type from
 * the arguments, and puts the device list adapter into a BleDeviceDialog; dismissing that dialog
 * stops any running scan and empties the list. Subclasses fill mBleDeviceList from scan results
 * and supply connectDevice, stopScan and connectTimeOut. Tapping a list item stops scanning,
 * stores the device and starts a one-second tick chain on the main looper that ends in
 * connectTimeOut unless the subclass removes the ticks first; destroying the view removes all
 * pending ticks.
 */
package com.kl.mintti.fragment.measure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.guide.bg.MeasureGuideFragment;
import com.kl.common_base.service.HandleDataService;
import com.kl.common_base.utils.AppUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.view.dialog.CommonSelectDialog;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.adapter.BleDeviceAdapter;
import com.kl.mintti.fragment.BaseNavFragment;
import com.kl.mintti.fragment.dialog.BleDeviceDialog;
import com.kl.minttisdk.ble.BleDevice;
import com.kl.minttisdk.ble.callback.IFirmwareInfoCallback;
import com.kl.minttisdk.utils.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Being abstract, it leaves onCancelClick, from the dialog's cancel listener, to subclasses.
 */
public abstract class BaseBleConnectFragment<VB extends ViewBinding> extends BaseNavFragment<VB> implements BleDeviceDialog.ICancelClickListener {
    protected BleDeviceAdapter mDeviceAdapter;

    protected BleDeviceDialog mBleDeviceDialog;
    protected Disposable mDelayDisposable;

    protected RxPermissions mRxPermissions;


    /**
     * The adapter and the dialog are both built over this one list, and the code here only changes
     * it in place (add, clear) so the adapter keeps seeing the same entries.
     */
    protected ArrayList<BleDevice> mBleDeviceList = new ArrayList<>();

    /**
     * Stays null until a subclass assigns the bound service, so every use here checks for null
     * first.
     */
    protected HandleDataService mHandleDataService;

    /**
     * The last device tapped in the dialog, kept so a subclass can reconnect to it or store its
     * MAC after connecting.
     */
    protected BleDevice mBleDevice;
    /**
     * Message what 0 is the only message used: one connect-timeout tick.
     */
    protected final MyHandle handler = new MyHandle(this);
    protected String connectType;
    protected MainActivity mainActivity;
    private MeasureGuideFragment measureGuideFragment;
    /**
     * Tick count of the current connect attempt; it goes back to 0 on each new attempt and after a
     * timeout fires.
     */
    private int connectTime = 0;


    @Override
    public int getToolbarTitle() {
        return 0;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        LogUtils.d("BaseBleConnectFragment", "onBindView = " + SpManager.getIsShowGuide());

        // The flag is cleared right after the guide is shown, so later binds skip it.
        if (SpManager.getIsShowGuide()) {
            measureGuideFragment = MeasureGuideFragment.newInstance(true);
            measureGuideFragment.show(getChildFragmentManager(), "guide");
            SpManager.setIsShowGuide(false);
            LogUtils.d("BaseBleConnectFragment", "onBindView");
        }

        // Expects arguments that carry the connect type, as set by a factory such as
        // AddBleDeviceFragment.newInstance.
        connectType = getArguments().getString("bundle_connect_type");
        mDeviceAdapter = new BleDeviceAdapter(R.layout.home_item_device, mBleDeviceList);
        mDeviceAdapter.setOnItemClickListener(onItemClickListener);
        mBleDeviceDialog = new BleDeviceDialog(getContext(), mDeviceAdapter);
        mBleDeviceDialog.setCancelClickListener(this);
        // Any dismissal, whether from cancel, back press or hideDeviceDialog, ends an active scan
        // so no results are added to a hidden list, then empties it.
        mBleDeviceDialog.setOnDismissListener(dialog -> {
            if (mHandleDataService != null && mHandleDataService.isScanning()) {
                stopScan();
                mBleDeviceList.clear();
            }
        });
    }

    protected BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Scanning stops before the connect. The position indexes mBleDeviceList directly
            // because the adapter shows that same list.
            stopScan();
            mBleDevice = mBleDeviceList.get(position);
            connectDeviceWithTimeOut(mBleDevice);
        }
    };

    private void connectDeviceWithTimeOut(BleDevice bleDevice){
        connectTime = 0;
        // The first tick arrives 1 s after the connect call. Ticks re-post until connectTime
        // exceeds 10, so the timeout fires on the 11th tick, about 11 s in. Ticks of an earlier
        // attempt are removed, so one chain counts.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0,1000);
        // The timer is armed before the connect call, so a connect that never reports back still
        // ends in connectTimeOut.
        connectDevice(bleDevice);
    }

    protected abstract void connectDevice(BleDevice bleDevice);



    protected abstract void stopScan();

    /**
     * Confirming opens the system location settings with request code 11, which a subclass can
     * catch in onActivityResult to retry; the dialog is dismissed whether or not the user
     * confirms.
     */
    protected void showOpenGpsDialog() {
        new CommonSelectDialog.Builder(getContext())
                .setTitle(StringUtils.getString(R.string.local_not_open))
                .setOnCloseListener((dialog, confirm) -> {
                    if (confirm) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 11);
                    }
                    dialog.dismiss();
                })
                .build()
                .show();
    }

    /**
     * The isShowing guard lets every scan result call this without opening the dialog again, and
     * isVisible keeps it from opening over a hidden fragment.
     */
    protected void showDeviceDialog() {
        if (!mBleDeviceDialog.isShowing() && isVisible()) {
            mBleDeviceDialog.show();
        }
    }

    /**
     * The list is cleared only when the dialog was actually showing.
     */
    protected void hideDeviceDialog() {
        if (mBleDeviceDialog.isShowing()) {
            mBleDeviceDialog.dismiss();
            mBleDeviceList.clear();
        }
    }

    /**
     * Ticks once a second while a connection is pending; after more than ten ticks the
     * connection is reported as timed out.
     */
    public static class MyHandle extends Handler {

        /**
         * A weak reference, so pending ticks do not keep a destroyed fragment alive; once it is
         * collected, handleMessage returns without re-posting and the chain ends.
         */
        private WeakReference<BaseBleConnectFragment> mFragment;


        public MyHandle(BaseBleConnectFragment fragment) {
            // Bound to the main looper, so connectTime is only changed on the UI thread, the same
            // thread as the subclass code that reads the ticks.
            super(Looper.getMainLooper());
            mFragment = new WeakReference<BaseBleConnectFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {


            BaseBleConnectFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }

            // Each tick adds one; after a timeout the count returns to 0 and no new tick is
            // posted, which ends the chain.
            fragment.connectTime++;
            if(fragment.connectTime>10){
                fragment.connectTimeOut();
                fragment.connectTime = 0;
                return;
            }

            sendEmptyMessageDelayed(0,1000);

        }
    }

    protected abstract void connectTimeOut();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every pending tick so that no timeout reaches a fragment whose view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Takes the device type and the firmware version from the one info string and saves both
     * through SpManager.
     */
    protected IFirmwareInfoCallback firmwareInfoCallback = new IFirmwareInfoCallback() {
        @Override
        public void onFirmwareInfo(String info) {

            LoggerUtil.d(info);
            SpManager.setDeviceType(AppUtils.getDeviceType(info));
            SpManager.setFirmVersion(AppUtils.getFirmVersion(info));

        }

    };
}
