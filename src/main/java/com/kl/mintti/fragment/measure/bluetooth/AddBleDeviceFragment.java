/*
 * Drives the add-device screen, where one button's current label picks the action (scan, stop scan
 * or reconnect) and a status text and a rotating image show progress. A click checks runtime
 * permissions (Bluetooth scan and connect from API 31, fine location from API 23 to 30), below API
 * 31 also requires location services to be on, then makes sure the data service is bound and
 * Bluetooth is enabled before it scans. Scan results with a fixed advertised name are merged by
 * MAC into the shared list and shown in the device dialog, and each scan ends after 15 s.
 * Connection outcomes come in through IBleConnectStatusListener and their UI work is posted to the
 * main thread. Once parameters update, it either flags the shared measure view model or sends a
 * bind event and navigates, depending on the connect type.
 */
package com.kl.mintti.fragment.measure.bluetooth;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.kl.common_base.callback.IBindServiceListener;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.BindEvent;
import com.kl.common_base.service.HandleDataService;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.GpsUtil;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.TimerUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.common_base.view.dialog.AppDialogManager;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.databinding.HomeAddDeviceFragmentBinding;
import com.kl.mintti.fragment.dialog.BleDeviceDialog;
import com.kl.mintti.fragment.measure.BaseBleConnectFragment;
import com.kl.mintti.fragment.measure.measure.MeasureVM;
import com.kl.minttisdk.ble.BleDevice;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleConnectStatusListener;
import com.kl.minttisdk.ble.callback.IBleScanCallback;
import com.kl.minttisdk.utils.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * It hands itself to connectMinttiDevice as the status listener, so the on* callbacks below report
 * the connect attempt it started.
 */
public class AddBleDeviceFragment extends BaseBleConnectFragment<HomeAddDeviceFragmentBinding>
        implements BleDeviceDialog.ICancelClickListener, IBleConnectStatusListener {


    /**
     * Main-looper handler for posting UI work out of connection callbacks. It is separate from the
     * base class's tick handler, so removeMessages(0) on that handler does not touch these posts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by AddBleDeviceFragment_ViewBinding and set back to null when it unbinds.
     */
    @BindView(R.id.tv_bluetooth_status)
    TextView mTvStatus;
    @BindView(R.id.btn_bluetooth)
    Button mBtnBluetooth;
    @BindView(R.id.iv_circle_scan)
    ImageView mIvRotateAnim;
    private MeasureVM measureVM;
    private Animation mRotateAnim;

    /**
     * The connect type is stored under the key that the base class reads in onBindView;
     * onUpdateParamsSuccess acts on "connect_type_measure" and "connect_type_upgrade".
     */
    public static AddBleDeviceFragment newInstance(String connectType) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_connect_type", connectType);
        AddBleDeviceFragment fragment = new AddBleDeviceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isShowBack() {
        return false;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be MainActivity or this cast throws, because handleScan reaches the data
        // service through it.
        mainActivity = (MainActivity) context;
        Log.e("haha", "onAttach: ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so other fragments of the same activity share this MeasureVM
        // instance and can observe isMeasureItem.
        measureVM = new ViewModelProvider(requireActivity()).get(MeasureVM.class);
    }

    @Override
    protected HomeAddDeviceFragmentBinding getViewBinding(LayoutInflater inflater, ViewGroup containerView) {
        return HomeAddDeviceFragmentBinding.inflate(inflater, containerView, false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        super.onBindView(savedInstanceState, view);
        // Without BLE support, the button is disabled and no scan can start.
        checkBle();
    }

    private void checkBle() {
        if (!BleManager.getInstance().isSupportBle()) {
            mTvStatus.setText(R.string.not_support_ble);
            mBtnBluetooth.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_bluetooth)
    void bluetoothClick() {
        Log.e("AddBleDeviceFragment", "bluetoothClick");
        // API 31 and up replaces the location permission with the Bluetooth scan and connect
        // permissions.
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (Build.VERSION.SDK_INT >= 31) {
            permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN
                    , Manifest.permission.BLUETOOTH_CONNECT};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final RxPermissions rxPermissions = new RxPermissions(this);
            // The flags default to true so only the permissions for the running API level can
            // block; on API 30, for example, only isLocationGranted is ever checked.
            boolean isLocationGranted = true;
            boolean isBtGranted = true;
            boolean isBtConnectGranted = true;
            if (Build.VERSION.SDK_INT >= 31) {
                isBtGranted = rxPermissions
                        .isGranted(Manifest.permission.BLUETOOTH_SCAN);
                isBtConnectGranted = rxPermissions.isGranted(Manifest.permission.BLUETOOTH_CONNECT);
            } else {
                isLocationGranted = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            Log.d("bletrace", isLocationGranted + ","
                    + isBtGranted + "," + isBtConnectGranted);
            if (!isLocationGranted || !isBtGranted || !isBtConnectGranted) {
                final String[] finalPermissions = permissions;
                AppDialogManager.getInstance().showPermissionRemindDialog(getContext(), StringUtils.getString(R.string.permission_remind_for_location),
                        new AppDialogManager.DialogClickCallback() {
                            @Override
                            public void onClick() {
                                // With several permissions, RxPermissions emits one Boolean that
                                // is true only if all of them are granted. The subscription is
                                // disposed when the view is destroyed.
                                rxPermissions.request(finalPermissions)
                                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean granted) throws Exception {
                                                if (granted) {
                                                    scanBle();
                                                } else {
                                                    ToastUtil.showToast(requireContext(), R.string.common_permission);
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                LogUtils.e("AddBleDeviceFragment", throwable.getLocalizedMessage());
                                            }
                                        });
                            }
                        });
            } else {
                scanBle();
            }
        } else {
            // Below API 23 permissions are granted at install time, so the flow goes straight to
            // the service and Bluetooth checks.
            handleScan();
        }

    }

    private void scanBle() {
        // Below API 31 the scan waits until GPS is on; otherwise the settings prompt's request
        // code 11 sends the user back through bluetoothClick on return.
        if (Build.VERSION.SDK_INT < 31) {
            if (GpsUtil.isGpsEnable(getActivity())) {
                handleScan();
            } else {
                showOpenGpsDialog();
            }
        } else {
            handleScan();
        }
    }

    private void handleScan() {
        LogUtils.e("AddBleDeviceFragment", "handleScan");
        // If the service is not bound yet, binding starts and onBindServiceSuccess calls
        // handleScan again, so the same click continues once the service is there.
        if (mainActivity.getHandleDataService() == null) {
            mainActivity.setBindServiceListener(bindServiceListener);
            mainActivity.bindDataService();
        } else {
            mHandleDataService = mainActivity.getHandleDataService();
            // The button label serves as the state: add device scans (or first asks to turn
            // Bluetooth on), stop scan stops, and reconnect calls connectDevice on mBleDevice
            // directly, without the base timeout ticks. Any other label, such as connecting or
            // connect success, does nothing.
            if (mBtnBluetooth.getText().toString().equals(StringUtils.getString(R.string.add_device))) {
                if (BleManager.getInstance().isBluetoothEnable()) {
                    startScan();
                } else {
                    enableBluetooth();
                }
            } else if (mBtnBluetooth.getText().toString().equals(StringUtils.getString(R.string.stop_scan))) {
                stopScan();
            } else if (mBtnBluetooth.getText().toString().equals(StringUtils.getString(R.string.reconnect))) {
                connectDevice(mBleDevice);
            }
        }
    }

    private void startScan() {
        // The button becomes stop scan and the 15 s limit is armed before scanning begins.
        startRotateAnim();
        setBtnBluetoothText(R.string.stop_scan);
        scanDelayed();
        if (mHandleDataService != null) {
            mHandleDataService.scanMinttiDevice(new IBleScanCallback() {
                @Override
                public void onScanResult(BleDevice bleDevice) {
                    String bleName = bleDevice.getName();
                    // Only results whose name is non-empty and equals the fixed device name are
                    // kept.
                    if (!StringUtils.isEmpty(bleName) && bleName.equals("Mintti")) {
                        boolean hasSameDevice = false;
                        // Duplicates are matched by MAC and only refresh the RSSI; a device seen
                        // three times, for example, stays one row showing its latest RSSI.
                        for (BleDevice device : mBleDeviceList) {
                            if (bleDevice.getMac().equals(device.getMac())) {
                                hasSameDevice = true;
                                device.setRssi(bleDevice.getRssi());
                            }
                        }
                        if (!hasSameDevice) {
                            mBleDeviceList.add(bleDevice);
                        }
                        // After the merge the list always has an entry, so the dialog opens on the
                        // first match, and showDeviceDialog stops it from opening again.
                        if (!mBleDeviceList.isEmpty()) {
                            showDeviceDialog();
                        }
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {

                }
            });
        }
    }

    @Override
    protected void stopScan() {
        if (mHandleDataService != null) {
            mHandleDataService.stopScan();
        }
        stopRotateAnim();
        setBtnBluetoothText(R.string.add_device);
        if (!mDelayDisposable.isDisposed()) {
            mDelayDisposable.dispose();
        }
    }

    private void scanDelayed() {
        // When 15 000 ms pass with nothing found, the status reads no device found; the scan stops
        // either way, and a dialog that is already open stays open.
        mDelayDisposable = TimerUtils.delayed(15 * 1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mBleDeviceList.isEmpty()) {
                            setTvStatus(R.string.no_scan_to_device);
                        }
                        stopScan();
                    }
                });
    }

    @Override
    public void onCancelClick() {
        stopScan();
        hideDeviceDialog();
    }

    @Override
    protected void connectDevice(BleDevice bleDevice) {
        mTvStatus.setText(R.string.connecting_device);
        mBtnBluetooth.setText(R.string.connecting);
        mBtnBluetooth.setEnabled(false);
        if (mHandleDataService != null) {
            startRotateAnim();
            mHandleDataService.connectMinttiDevice(bleDevice, this);
        }
        hideDeviceDialog();
    }

    private void enableBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 10);
    }

    /**
     * Code 10 (Bluetooth enable accepted) starts the scan directly. Code 11 (back from location
     * settings) runs the whole click flow again, permission checks included, but only if GPS is
     * now on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            startScan();
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            if (GpsUtil.isGpsEnable(getActivity())) {
                bluetoothClick();
            }
        }
    }

    private void startRotateAnim() {
        // The animation is loaded once and reused; stopRotateAnim clears it only if it has been
        // loaded.
        if (mRotateAnim == null) {
            mRotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        }
        mIvRotateAnim.startAnimation(mRotateAnim);
    }

    private void stopRotateAnim() {
        if (mRotateAnim != null) {
            mIvRotateAnim.clearAnimation();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The scan is stopped before the dismiss, so the dismiss listener only finds a stopped
        // scan to clear.
        if (mBleDeviceDialog.isShowing()) {
            stopScan();
            mBleDeviceDialog.dismiss();
        }
    }

    private void setBtnBluetoothText(int resId) {
        mBtnBluetooth.setText(resId);
    }

    private void setTvStatus(int resId) {
        mTvStatus.setText(resId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes a pending 15 s timer so it cannot update views that are gone.
        if (mDelayDisposable != null && !mDelayDisposable.isDisposed()) {
            mDelayDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the service as its connect callback, because the service can
        // outlive the fragment.
        if (mHandleDataService != null) {
            mHandleDataService.setConnectCallback(null);
        }
    }

    /**
     * Returning true lets onUnbindEvent receive BindEvent posts.
     */
    @Override
    protected boolean isEventBusRegister() {
        return true;
    }

    /**
     * An unbind event (data false) puts the screen back to its starting state: add-device label, a
     * prompt to turn on the device's Bluetooth, no animation and an enabled button. Bind events
     * with data true are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(BindEvent bindEvent) {
        if (!bindEvent.getData()) {
            setBtnBluetoothText(R.string.add_device);
            setTvStatus(R.string.open_device_bluetooth);
            stopRotateAnim();
            mBtnBluetooth.setEnabled(true);
        }
    }

    @Override
    protected void connectTimeOut() {
        Log.e("haha", "connectTimeOut: ");
        // A timeout is reported as a connection failure with a null MAC and error code 0.
        onConnectFail(null, 0);
    }


    @Override
    public void onConnectFail(String mac, int errorCode) {
        // The tick chain is stopped first, so a real failure and a timeout both end the attempt,
        // leaving a reconnect button and a failed status.
        handler.removeMessages(0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoggerUtil.d("CONNECT_FAILED");
                stopRotateAnim();
                setBtnBluetoothText(R.string.reconnect);
                mBtnBluetooth.setEnabled(true);
                setTvStatus(R.string.connect_failed);
            }
        });

    }

    @Override
    public void onConnectSuccess(String mac) {

    }

    @Override
    public void onUpdateParamsSuccess() {

        // The tick chain stops here too. The MAC saved is that of mBleDevice, the device tapped in
        // the dialog.
        mHandler.post(() -> {
            handler.removeMessages(0);
            stopRotateAnim();
            setTvStatus(R.string.update_success);
            setBtnBluetoothText(R.string.connect_success);
            SpManager.setDeviceMac(mBleDevice.getMac());
            if(mHandleDataService != null){
                // The base firmwareInfoCallback saves the device type and firmware version parsed
                // from the reply.
                mHandleDataService.readFirmwareInfo(firmwareInfoCallback);
            }
            // Any other connect type saves the device but neither flags measurement nor navigates.
            if (connectType.equals("connect_type_measure")) {
                measureVM.isMeasureItem.setValue(true);
            } else if (connectType.equals("connect_type_upgrade")) {
                // The bind event is sent before navigating, so subscribers such as onUnbindEvent
                // get it while this screen is still registered.
                EventBusUtil.sendEvent(new BindEvent("event_bind", true));
                getNavController().navigate(R.id.action_addBleDeviceFragment2_to_myDeviceFragment);
            }
        });

    }

    @Override
    public void onUpdateParamsFail() {
        mHandler.post(() -> {
            LoggerUtil.d("Update params failed");
            // Disconnects the half-set-up link and offers reconnect.
            if (mHandleDataService != null) {
                mHandleDataService.disconnect();
            }
            mBtnBluetooth.setEnabled(true);
            setBtnBluetoothText(R.string.reconnect);
            setTvStatus(R.string.update_failed);
            stopRotateAnim();
        });
    }

    @Override
    public void onDisConnected(String mac, boolean isActiveDisConnect, int extraInfo) {
        // Only the button is reset to reconnect; the status text keeps whatever was last shown.
        mHandler.post(() -> {
            LoggerUtil.d("DISCONNECTED");
            stopRotateAnim();
            mBtnBluetooth.setEnabled(true);
            setBtnBluetoothText(R.string.reconnect);
        });
    }

    @Override
    public int getToolbarTitle() {
        return 0;
    }

    @Override
    public void initImmersionBar() {

    }

    /**
     * handleScan registers this on MainActivity. A successful bind stores the service and resumes
     * handleScan, and an unbind clears it so the next click binds again.
     */
    private final IBindServiceListener bindServiceListener = new IBindServiceListener() {
        @Override
        public void onBindServiceSuccess(HandleDataService dataService) {
            mHandleDataService = dataService;
            handleScan();
        }

        @Override
        public void onUnBindService() {
            mHandleDataService = null;
        }
    };
}
