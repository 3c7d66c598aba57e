/*
 * Singleton LE scan callback. The same instance is passed to both startScan and stopScan of the
 * platform scanner, so stopping matches the running scan. Each result is wrapped in a BleDevice
 * with its RSSI and raw scan record, then forwarded to the IBleScanCallback stored at start. A
 * scanner must be set with setBluetoothLeScanner before startScan, or startScan throws.
 */
package com.kl.minttisdk.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.kl.minttisdk.ble.callback.IBleScanCallback;
import com.kl.minttisdk.utils.LogUtils;

public class BleScanner extends ScanCallback {

    public BluetoothLeScanner bluetoothLeScanner;
    public IBleScanCallback mIBleScanCallback;
    /**
     * Set true only after the platform scan starts; cleared by stopScan and onScanFailed.
     */
    public boolean isScanning = false;


    public boolean isScanning() {
        return isScanning;
    }

    private synchronized void setScanning(boolean isScanning) {
        this.isScanning = isScanning;
    }

    public void setBluetoothLeScanner(BluetoothLeScanner bluetoothLeScanner) {
        this.bluetoothLeScanner = bluetoothLeScanner;
    }

    public BleScanner() {

    }

    private static class InstantHolder {
        public static final BleScanner instance = new BleScanner();
    }

    public static BleScanner getInstance() {
        return InstantHolder.instance;
    }

    @SuppressLint("MissingPermission")
    public final void startScan(IBleScanCallback callback) {
        // A second start while scanning is ignored, and the first callback keeps receiving
        // results.
        if (isScanning) {
            LogUtils.d("BleScanner", "Already scanning");
            return;
        }
        mIBleScanCallback = callback;

        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.startScan(this);
            setScanning(true);
            LogUtils.d("BleScanner", "startScan");
        } else {
            // BleManager calls startScan only when its scanner is non-null.
            throw new RuntimeException("bluetoothLeScanner is null");
        }
    }

    @SuppressLint("MissingPermission")
    public final void stopScan() {
        // The flag and callback are cleared before stopping, so results that arrive afterwards are
        // dropped by the null check in onScanResult.
        setScanning(false);
        mIBleScanCallback = null;
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(this);
        }
        LogUtils.d("BleScanner", "stopScan");
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (result != null) {
            BluetoothDevice bluetoothDevice = result.getDevice();
            if (bluetoothDevice != null) {
                // A missing scan record reaches BleDevice as null bytes.
                BleDevice bleDevice =
                        new BleDevice(bluetoothDevice
                                , result.getRssi(),
                                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());

                if (mIBleScanCallback != null) {
                    mIBleScanCallback.onScanResult(bleDevice);
                }
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Clearing the flag lets a later startScan go ahead; the callback is kept for the error
        // report.
        setScanning(false);
        if (mIBleScanCallback != null){
            mIBleScanCallback.onScanFailed(errorCode);
        }
    }
}
