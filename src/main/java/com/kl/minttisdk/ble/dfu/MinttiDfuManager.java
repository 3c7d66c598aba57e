/*
 * scanAndConnect starts an unfiltered scan, and each result passes through isTarget. The first
 * match reaches startDfu, which stops the scan, picks the firmware files, registers
 * progressListener and starts MinttiDfuService, keeping the returned controller for disconnect. A
 * non-null scanner means a scan started here is still running, and startDfu checks it so only one
 * result can start an upload. setRecover and setCancel take effect only if called before the
 * matching result arrives.
 */
package com.kl.minttisdk.ble.dfu;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.ParcelUuid;

import com.kl.minttisdk.ble.callback.IUpgradeFirmListener;
import com.kl.minttisdk.utils.LogUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Firmware upgrade over Nordic's DFU library. scanAndConnect looks for the bound device (or, in
 * recover mode, for any device already advertising a DFU bootloader) and uploads the firmware in
 * the unzipped directory: a DFU zip found there, or else a .bin/.hex application with its .dat
 * init packet. Steps and progress go to the IUpgradeFirmListener on the library's threads.
 */
@SuppressLint("MissingPermission")
public class MinttiDfuManager {
    private static final String TAG = "MinttiDfuManager";
    /**
     * Service UUIDs a device advertises while in its bootloader, for Nordic's secure and legacy
     * DFU; used only in recover mode.
     */
    private static final ParcelUuid SECURE_DFU_SERVICE = ParcelUuid.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    private static final ParcelUuid LEGACY_DFU_SERVICE = ParcelUuid.fromString("00001530-1212-efde-1523-785feabcd123");

    private final Context context;
    private final String mac;
    private final String firmwareDir;
    /**
     * The listener and the flags are volatile because the setters run on the caller's thread while
     * scan and DFU library threads read them.
     */
    private volatile IUpgradeFirmListener upgradeFirmListener;
    /**
     * Checked only in startDfu. Setting it after an upload has started does not stop the upload;
     * disconnect does.
     */
    private volatile boolean cancel = false;
    private volatile boolean recover = false;
    private BluetoothLeScanner scanner;
    private DfuServiceController controller;

    public MinttiDfuManager(Context context, String mac, String firmwareDir) {
        // The application context is kept, so the manager holds no Activity while an upload runs.
        this.context = context.getApplicationContext();
        this.mac = mac;
        this.firmwareDir = firmwareDir;
    }

    public void setUpgradeFirmListener(IUpgradeFirmListener listener) {
        this.upgradeFirmListener = listener;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setRecover(boolean recover) {
        this.recover = recover;
    }

    public synchronized void scanAndConnect() {
        // Stopping first means a second call replaces the running scan instead of starting
        // another.
        stopScan();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            LogUtils.e(TAG, "Bluetooth is off, no scan");
            return;
        }
        scanner.startScan(scanCallback);
    }

    /**
     * Stops the scan and aborts an upload in progress.
     */
    public synchronized void disconnect() {
        stopScan();
        if (controller != null && !controller.isAborted()) {
            controller.abort();
        }
    }

    private synchronized void stopScan() {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
        }
    }

    private boolean isTarget(ScanResult result) {
        if (!recover) {
            // The address is compared ignoring case, so lower- and upper-case hex digits match; a
            // null mac never matches.
            return result.getDevice().getAddress().equalsIgnoreCase(mac);
        }
        // Any device advertising either DFU service matches, whatever its address, so the first
        // bootloader found is the one upgraded.
        List<ParcelUuid> uuids = result.getScanRecord() == null ? null : result.getScanRecord().getServiceUuids();
        return uuids != null && (uuids.contains(SECURE_DFU_SERVICE) || uuids.contains(LEGACY_DFU_SERVICE));
    }

    private synchronized void startDfu(BluetoothDevice device) {
        // results still queued after the scan stopped are ignored
        if (scanner == null) {
            return;
        }
        stopScan();
        // A cancel set before the match leaves the scan stopped and nothing uploaded.
        if (cancel) {
            return;
        }
        // No bond is kept after the upload, no foreground service runs and the library shows no
        // progress notification.
        DfuServiceInitiator starter = new DfuServiceInitiator(device.getAddress())
                .setKeepBond(false)
                .setForeground(false)
                .setDisableNotification(true);
        // With no usable firmware the scan is already stopped and the upgrade listener gets no
        // call.
        if (!setFirmware(starter)) {
            LogUtils.e(TAG, "no firmware in " + firmwareDir);
            return;
        }
        // Registered before start, so the first events, such as entering DFU mode, reach the
        // listener. Each started upload registers it once.
        DfuServiceListenerHelper.registerProgressListener(context, progressListener);
        controller = starter.start(context, MinttiDfuService.class);
    }

    private boolean setFirmware(DfuServiceInitiator starter) {
        File[] files = new File(firmwareDir).listFiles();
        if (files == null) {
            return false;
        }
        File firmware = null;
        File init = null;
        // A .zip ends the search at once and is used alone. Otherwise the last .bin or .hex and
        // the last .dat in listing order are used: app.hex with app.dat uploads app.hex with
        // app.dat as its init packet, while a .dat without firmware fails.
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.endsWith(".zip")) {
                starter.setZip(file.getAbsolutePath());
                return true;
            } else if (name.endsWith(".bin") || name.endsWith(".hex")) {
                firmware = file;
            } else if (name.endsWith(".dat")) {
                init = file;
            }
        }
        if (firmware == null) {
            return false;
        }
        starter.setBinOrHex(DfuBaseService.TYPE_APPLICATION, firmware.getAbsolutePath());
        if (init != null) {
            starter.setInitFile(init.getAbsolutePath());
        }
        return true;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The null checks come first because isTarget reads the device address and the scan
            // record.
            if (result != null && result.getDevice() != null && isTarget(result)) {
                startDfu(result.getDevice());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtils.e(TAG, "scan failed " + errorCode);
        }
    };

    private final DfuProgressListener progressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            IUpgradeFirmListener listener = upgradeFirmListener;
            if (listener != null) {
                listener.enterDfu();
            }
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            IUpgradeFirmListener listener = upgradeFirmListener;
            if (listener != null) {
                listener.sendInitPkg();
            }
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            IUpgradeFirmListener listener = upgradeFirmListener;
            if (listener != null) {
                // The library reports percentages, so the maximum is fixed at 100 and curProgress
                // passes percent unchanged.
                listener.maxProgress(100);
                listener.sendFirmware();
            }
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            IUpgradeFirmListener listener = upgradeFirmListener;
            if (listener != null) {
                listener.curProgress(percent);
            }
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            // Completion, abort and error each unregister the listener that startDfu registered.
            DfuServiceListenerHelper.unregisterProgressListener(context, this);
            IUpgradeFirmListener listener = upgradeFirmListener;
            if (listener != null) {
                listener.updateSuccess();
                listener.transferOver();
            }
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            // Abort and error are only logged; the upgrade listener hears nothing about them.
            DfuServiceListenerHelper.unregisterProgressListener(context, this);
            LogUtils.d(TAG, "upgrade aborted");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            DfuServiceListenerHelper.unregisterProgressListener(context, this);
            LogUtils.e(TAG, "upgrade failed: " + error + " " + message);
        }
    };
}
