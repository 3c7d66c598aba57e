/*
 * Singleton that wraps Android Bluetooth LE for one device: init(context) gets the adapter and LE
 * scanner, creates a GattConnection and passes the scanner to the BleScanner singleton. init must
 * run first, because most methods use context, bluetoothAdapter or connection without a null
 * check. Scanning goes to BleScanner. Both connect overloads set a device and the shared
 * connectCallback on the connection before starting it. The read, write and notify methods go
 * through the connection only when their characteristic field is non-null and otherwise do
 * nothing. Audio handling and device-press events go through the smarthoData instance.
 */
package com.kl.minttisdk.ble;

import ble.response.AlgoNotifyResponse;
import ble.response.AudioDataForwarder;
import ble.response.BatteryNotifyTask;
import ble.response.BatteryReadTask;
import ble.response.ConnectStateAdapter;
import ble.response.EchoModeWriteResponse;
import ble.response.FirmwareReadTask;
import ble.response.GattConnection;
import ble.response.MainThreadHandler;
import ble.response.ModeSwitchNotifyResponse;
import ble.response.SendDataTask;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.kl.minttisdk.algo.HandleSmarthoData;
import com.kl.minttisdk.bean.EchoMode;
import com.kl.minttisdk.ble.callback.IAudioDataCallback;
import com.kl.minttisdk.ble.callback.IAudioPacketLossListener;
import com.kl.minttisdk.ble.callback.IBleConnectStatusListener;
import com.kl.minttisdk.ble.callback.IBleScanCallback;
import com.kl.minttisdk.ble.callback.IDeviceBatteryListener;
import com.kl.minttisdk.ble.callback.IDevicePressListener;
import com.kl.minttisdk.ble.callback.IFirmwareInfoCallback;
import com.kl.minttisdk.ble.callback.IModeSwitchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 提供ble相关操作，例如
 * <br>
 * 1.判断系统蓝牙是否支持
 * <br>
 * 2.开启系统蓝牙
 * <br>
 * 3.搜索设备
 * <br>
 * 4.与设备进行连接
 * <br>
 * 5.断开与设备的连接
 * <br>
 * 6.获取订阅page下的所有服务和Characteristic
 * <br>
 * 7.向指定Characteristic写入数据
 * <br>
 */
@SuppressLint("MissingPermission")
public class BleManager {

    //上下文
    public Context context;
    //蓝牙适配器
    public BluetoothAdapter bluetoothAdapter;
    //广播扫描器
    public BluetoothLeScanner bluetoothLeScanner;
    //ble通信
    public GattConnection connection;
    //线程池
    public ExecutorService executor;
    /**
     * Shared list of connection-state listeners; addConnectionListener keeps it free of
     * duplicates.
     */
    public final List<IBleConnectStatusListener> connectionListeners = new ArrayList<>();

    // 音频数据处理
    public HandleSmarthoData smarthoData = new HandleSmarthoData();

    /**
     * 注册服务中特征的读写
     */
    public BluetoothGattCharacteristic dataCharacteristic;//data写入
    /**
     * Each characteristic starts null, and every method below checks its characteristic before
     * using it, so calls made before these are assigned are silently dropped and their callbacks
     * never fire.
     */
    public BluetoothGattCharacteristic statusCharacteristic;
    public BluetoothGattCharacteristic audioCharacteristic;//音频
    public BluetoothGattCharacteristic modeSwitchCharacteristic;//mode
    public BluetoothGattCharacteristic firmwareCharacteristic; // 固件信息
    public BluetoothGattCharacteristic batteryCharacteristic; // 电池信息

    public final BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    /**
     * Reads the device from the connection's gatt field, so both connection and gatt must be
     * non-null; call this only after init and a connect.
     */
    public BluetoothDevice getBluetoothDevice() {
        return connection.gatt.getDevice();
    }

    public final BluetoothLeScanner getBluetoothLeScanner() {
        return bluetoothLeScanner;
    }

    /**
     * Created along with the singleton and bound to the main looper, so messages it handles run on
     * the UI thread.
     */
    public final Handler mainHandler = new MainThreadHandler(this, Looper.getMainLooper());

    /**
     * One adapter instance is shared by both connect overloads and is reassigned to the connection
     * before each connect.
     */
    public final GattConnection.ConnectCallback connectCallback = new ConnectStateAdapter(this);

    /**
     * 判断系统蓝牙是否开启
     * @return true 开启，false 关闭
     */
    public final boolean isBluetoothEnable() {
        // The null check comes first, so a device without Bluetooth gets false instead of an
        // exception.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 读取固件信息
     */
    public void readFirmwareInfo(IFirmwareInfoCallback callback) {
        if (firmwareCharacteristic != null) {
            // The callback is wrapped, together with this manager, in a FirmwareReadTask that is
            // handed to the read.
            connection.read(firmwareCharacteristic, new FirmwareReadTask(this, callback));
        }
    }

    /**
     * 在线程池中发送数据
     */
    public final void sendData(final byte[] data) {
        // Null data, a null executor or a shut-down executor each drop the send silently;
        // otherwise the write runs on the executor instead of the caller's thread.
        if (data != null) {
            if (executor != null && !executor.isShutdown()) {
                executor.execute(new SendDataTask(this, data));
            }
        }
    }

    public void setDevicePressListener(IDevicePressListener listener) {
        // Passed straight through to smarthoData, null included.
        smarthoData.setDevicePressListener(listener);
    }

    public void setAudioDataCallback(IAudioDataCallback callback) {
        // A null callback is ignored, so whatever smarthoData already holds stays in place; a
        // non-null one is wrapped with this manager in an AudioDataForwarder.
        if (callback != null)
        smarthoData.setAudioDataCallback(new AudioDataForwarder(this, callback));
    }

    /**
     * 读取电池信息
     */
    public void readBattery(IDeviceBatteryListener listener) {
        if (batteryCharacteristic != null) {
            // Same pattern as readFirmwareInfo, but the listener is wrapped in a BatteryReadTask.
            connection.read(batteryCharacteristic, new BatteryReadTask(this, listener));
        }
    }

    /**
     * 实时监听电池状态
     */
    public void notifyBattery(IDeviceBatteryListener listener) {
        if (batteryCharacteristic != null) {
            // Subscribes to battery notifications; unNotifyBattery only disables them and does not
            // drop the listener held by the task.
            connection.notify(batteryCharacteristic, new BatteryNotifyTask(this, listener));
        }
    }

    public void unNotifyBattery() {
        if (batteryCharacteristic != null) {
            connection.disableNotify(batteryCharacteristic);
        }
    }

    /**
     * 是否已与设备连接
     */
    public final boolean isConnected() {
        // Returns false before init, when connection is still null.
        return connection != null ? connection.connected : false;
    }

    /**
     * 切换echo模式
     */
    public void setEchoModeSwitch(EchoMode mode) {
        if (modeSwitchCharacteristic != null) {
            // The mode is sent as one byte, and the cast keeps only the low 8 bits of getMode(),
            // so 257 would be sent as 1. The response object receives the requested mode.
            connection.write(modeSwitchCharacteristic, new byte[]{(byte)mode.getMode()}, new EchoModeWriteResponse(this, mode));
        }
    }

    public void notifyModeSwitch(IModeSwitchListener listener) {
        if (modeSwitchCharacteristic != null) {
            // Mode-change notifications reach the listener through a ModeSwitchNotifyResponse
            // built with this manager.
            connection.notify(modeSwitchCharacteristic, new ModeSwitchNotifyResponse(this, listener));
        }
    }

    /**
     * 监听音频数据丢包
     */
    public void setPacketLossListener(IAudioPacketLossListener listener) {
        smarthoData.setPacketLossListener(listener);
    }

    public void notifyAudioData() {
        if (audioCharacteristic != null) {
            // Takes no listener; the notification handler is built only from this manager.
            connection.notify(audioCharacteristic, new AlgoNotifyResponse(this));
        }
    }

    /**
     * 释放算法、关闭线程池并取消音频数据的通知
     */
    public void unNotifyAudioData() {
        // The algorithm is released first, then the executor is stopped, then notifications are
        // disabled. The executor is nulled only if it has already terminated right after
        // shutdownNow. Otherwise the shut-down instance stays, and sendData skips it because
        // isShutdown is true.
        smarthoData.releaseAlgo();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            if (executor.isTerminated()) {
                executor = null;
            }
        }
        if (audioCharacteristic != null) {
            connection.disableNotify(audioCharacteristic);
        }
    }

    public final void addConnectionListener(IBleConnectStatusListener listener) {
        // contains uses equals, so registering the same listener twice stores it once.
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public final void removeConnectionListener(IBleConnectStatusListener listener) {
        // Removing a listener that is not registered leaves the list unchanged.
        connectionListeners.remove(listener);
    }

    /**
     * 判断当前手机是否支持ble蓝牙功能
     *
     * @return true:支持
     * <br>
     * false:不支持
     */
    public final boolean isSupportBle() {
        // Uses the context stored by init, so it throws if init has not run.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 判断当前手机硬件是否支持蓝牙功能
     *
     * @return true:支持
     * <br>
     * false:不支持
     */
    public final boolean isSupportBluetooth() {
        return bluetoothAdapter != null;
    }

    /**
     * 打开蓝牙设备
     *
     * @param activity    当前Activity
     * @param requestCode 调用startActivityForResult的请求码
     */
    public final void openBluetooth(AppCompatActivity activity, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The system asks the user to enable Bluetooth, and the answer comes back to the
        // activity's onActivityResult with this request code.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开蓝牙设备
     *
     * @param fragment    请求的Fragment
     * @param requestCode 调用startActivityForResult的请求码
     */
    public final void openBluetooth(Fragment fragment, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Same as the activity overload, but the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开位置信息
     *
     * @param activity    当前Activity
     * @param requestCode 调用startActivityForResult的请求码
     */
    public final void openLocationSetting(AppCompatActivity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Only opens the location settings screen; the result does not say whether location was
        // turned on.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开位置信息
     *
     * @param fragment    请求的Fragment
     * @param requestCode 调用startActivityForResult的请求码
     */
    public final void openLocationSetting(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 开始搜素ble设备
     *
     * @param callback 搜索回调
     * @see BleManager#stopScan()
     */
    public final void startScan(IBleScanCallback callback) {
        // getBluetoothLeScanner returns null while Bluetooth is off, so a scanner missing since
        // init is looked up again here and shared with BleScanner.
        if (bluetoothLeScanner == null) {
            if (bluetoothAdapter != null) {
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                BleScanner.getInstance().setBluetoothLeScanner(bluetoothLeScanner);
            }
        }
        // If the scanner is still null, no scan starts and the callback is never called.
        if (bluetoothLeScanner != null) {
            BleScanner.getInstance().startScan(callback);
        }
    }

    /**
     * 停止当前正在搜索ble设备
     *
     * @see BleManager#startScan(IBleScanCallback)
     */
    public final void stopScan() {
        // Same lazy lookup as startScan, so stopping works even when the scanner only became
        // available after init.
        if (bluetoothLeScanner == null) {
            if (bluetoothAdapter != null) {
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                BleScanner.getInstance().setBluetoothLeScanner(bluetoothLeScanner);
            }
        }
        if (bluetoothLeScanner != null) {
            BleScanner.getInstance().stopScan();
        }
    }

    /**
     * 当前是否正在搜索
     *
     * @return true:是的
     * <br>
     * false:停止
     */
    public boolean isScanning() {
        // The flag comes from the BleScanner singleton, not from this manager.
        return BleScanner.getInstance().isScanning();
    }

    /**
     * 根据蓝牙地址连接到具体的设备
     *
     * @param address 蓝牙地址
     */
    public final void connect(String address) {
        // Requires init. An address in an invalid format makes getRemoteDevice throw
        // IllegalArgumentException.
        BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);
        if (remoteDevice != null) {
            // Device and callback are set before connect() is called.
            connection.device = remoteDevice;
            connection.connectCallback = connectCallback;
            connection.connect();
        }
    }

    /**
     * 连接到具体的设备
     *
     * @param bleDevice 要连接的设备
     */
    public final void connect(BleDevice bleDevice) {
        // The device wrapped by bleDevice is used directly, with no null check.
        connection.device = bleDevice.getBluetoothDevice();
        connection.connectCallback = connectCallback;
        connection.connect();
    }

    /**
     * 断开与设备的连接
     */
    public final void disconnect() {
        connection.disconnect();
    }

    /**
     * 静态内部类方式实现BleManager单例模式
     */
    public static class BleManagerHolder {
        /**
         * The JVM initialises this holder on the first getInstance call, which gives lazy,
         * thread-safe creation of the single instance.
         */
        public static final BleManager instance = new BleManager();
    }

    /**
     * 初始化，在使用其他方法之前必须先调用此方法
     * <p>本方法主要干了这几件事：</p>
     * <ol>
     *    <li>获取蓝牙适配器</li>
     *    <li>获取蓝牙广播扫描器</li>
     *    <li>初始化gatt客户端</li>
     * </ol>
     *
     * @param context 上下文
     */
    public final void init(Context context) {
        this.context = context;
        // Each call stores a new context and creates a new GattConnection, replacing the previous
        // one.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null) {
                // May stay null while Bluetooth is off; startScan and stopScan retry the lookup.
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            connection = new GattConnection(context);
            BleScanner.getInstance().setBluetoothLeScanner(bluetoothLeScanner);
        }
    }

    /**
     * 获取BleManager实例
     *
     * @return BleManager
     */
    public static BleManager getInstance() {
        return BleManagerHolder.instance;
    }

}
