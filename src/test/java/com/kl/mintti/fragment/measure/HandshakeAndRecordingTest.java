/*
 * Checks three pieces below the screens by calling them directly: the reply check in
 * ParamUpdateResponse on a BleManager with no live link, BleScanner's callback fed a ScanResult
 * without a scan record, and HandleDataService's three PCM files across a start and a stop. The
 * first two tests collect what their callbacks report in one shared outcomes string, so each
 * assertion compares a single text.
 */
package com.kl.mintti.fragment.measure;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;

import com.kl.common_base.service.HandleDataService;
import com.kl.mintti.AppTestSupport;
import com.kl.minttisdk.ble.BleDevice;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.BleScanner;
import com.kl.minttisdk.ble.callback.IBleConnectStatusListener;
import com.kl.minttisdk.ble.callback.IBleScanCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.UUID;

import ble.response.GattConnection;
import ble.response.ParamUpdateResponse;

/**
 * The parameter handshake's accept rule, a scan result that carries no record, and a stopped
 * recording keeping every queued write.
 */
@RunWith(RobolectricTestRunner.class)
public class HandshakeAndRecordingTest {
    /**
     * Filled by the callbacks: '+' for each accepted handshake, '-' for each failed one, or the
     * MAC of each scanned device. JUnit makes a new instance per test, so each test starts with it
     * empty.
     */
    private final StringBuilder outcomes = new StringBuilder();

    @Rule
    public final AppTestSupport.Fresh fresh = new AppTestSupport.Fresh();

    @Test
    public void okIsAcceptedAnythingElseIsReadAgainUntilTheTimeout() {
        BleManager manager = new BleManager();
        // no link: a read asked for again fails at once, which tells it from an accepted reply
        manager.connection = new GattConnection(RuntimeEnvironment.getApplication());
        manager.dataCharacteristic = new BluetoothGattCharacteristic(
                UUID.fromString("00000004-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_READ, 0);
        manager.addConnectionListener(new IBleConnectStatusListener() {
            @Override
            public void onConnectFail(String mac, int errorCode) {
            }

            @Override
            public void onConnectSuccess(String mac) {
            }

            @Override
            public void onUpdateParamsSuccess() {
                outcomes.append('+');
            }

            @Override
            public void onUpdateParamsFail() {
                outcomes.append('-');
            }

            @Override
            public void onDisConnected(String mac, boolean isActiveDisConnect, int extraInfo) {
            }
        });
        // Only the exact bytes of "ok" are accepted; "ko", "k", "kk", the upper-case "OK" and "xx"
        // each end in a failure, giving one '+' then five '-'.
        for (String reply : new String[]{"ok", "ko", "k", "kk", "OK", "xx"}) {
            // Re-arming the what-0 message before every reply gives each reply the same pending
            // timeout, the state in which a rejected reply is read again and fails.
            manager.mainHandler.sendEmptyMessageDelayed(0, 15 * 1000); // the timeout the connection arms
            new ParamUpdateResponse(manager).onReadSuccess(reply.getBytes());
        }
        assertEquals("+-----", outcomes.toString());
        // once the timeout has told its failure, a reply not accepted is not read again
        manager.mainHandler.removeMessages(0);
        new ParamUpdateResponse(manager).onReadSuccess("ko".getBytes());
        // Still six outcomes: with no timeout pending, the rejected reply reports neither success
        // nor failure.
        assertEquals("+-----", outcomes.toString());
    }

    @Test
    public void scanResultWithoutARecordStillReachesTheCallback() {
        BleScanner scanner = new BleScanner();
        scanner.mIBleScanCallback = new IBleScanCallback() {
            @Override
            public void onScanResult(BleDevice device) {
                outcomes.append(device.getMac());
            }

            @Override
            public void onScanFailed(int errorCode) {
            }
        };
        // The null second argument is the scan record; the callback must still receive the device
        // and its MAC.
        scanner.onScanResult(1, new ScanResult(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), null, -60, 0));
        assertEquals("00:11:22:33:44:55", outcomes.toString());
    }

    @Test
    public void stopWritesEverythingQueuedBeforeClosingTheFiles() {
        HandleDataService service = Robolectric.buildService(HandleDataService.class).create().get();
        service.startPlay();
        // 800 shorts make 1600 bytes per processed write; the 60-short spk and mic frames make 120
        // bytes each.
        short[] frame = new short[800];
        short[] half = new short[60];
        for (int i = 0; i < 2000; i++) {
            // One sample changes each round, and the clone gives the service its own array, so a
            // later change to frame cannot alter a write still queued.
            frame[i % 800] = (short) i;
            service.onProcessData(frame.clone());
            service.onSpkData(half);
            service.onMicData(half);
        }
        service.stopPlay();
        File pcm = service.getProcessedPcmFile();
        File dir = pcm.getParentFile();
        // 2000 writes of 1600 bytes make 3,200,000 bytes, and the spk and mic files must hold 2000
        // × 120 = 240,000; any write queued before stopPlay but dropped would make a file shorter.
        assertEquals(2000 * 1600, pcm.length());
        assertEquals(2000 * 120, new File(dir, dir.getName() + "_spk.pcm").length());
        assertEquals(2000 * 120, new File(dir, dir.getName() + "_mic.pcm").length());
    }
}
