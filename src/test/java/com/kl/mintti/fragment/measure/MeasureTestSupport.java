package com.kl.mintti.fragment.measure;

import static com.kl.mintti.AppTestSupport.clickDialog;
import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.service.HandleDataService;
import com.kl.common_base.service.SyncAudioDataService;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.BleScanner;
import com.kl.minttisdk.utils.DecodeAudioDataUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ble.heartrate.AudioPacketDecoder;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import stub.device.StethoscopeStandIn;

/**
 * The measure tab with the stethoscope stand-in: a signed-in main screen whose data service can be
 * bound, a quick recording, and the reset of the SDK's singletons after each test.
 */
public final class MeasureTestSupport {
    private MeasureTestSupport() {
    }

    /** Makes HandleDataService bindable: Robolectric creates no bound service by itself. */
    public static void registerDataService() {
        Application app = RuntimeEnvironment.getApplication();
        HandleDataService service = Robolectric.buildService(HandleDataService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HandleDataService.class),
                service.onBind(new Intent(app, HandleDataService.class)));
    }

    /**
     * A signed-in start with the stand-in attached and the Bluetooth permissions granted; a MAC
     * given means the device was paired before (the measure page comes first).
     */
    public static MainActivity startMain(StethoscopeStandIn device, boolean guideSeen, String pairedMac) {
        return launchMain(device, guideSeen, pairedMac).get();
    }

    /** startMain, giving the activity's controller. */
    public static ActivityController<MainActivity> launchMain(StethoscopeStandIn device, boolean guideSeen,
            String pairedMac) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SpManager.setIsReadDisclaimer(true);
        SpManager.setIsSignin(true);
        SpManager.setIsShowGuide(!guideSeen);
        SpManager.setIsCheckApkUpdate(false);
        if (pairedMac != null) {
            SpManager.setDeviceMac(pairedMac);
        }
        device.attach(app);
        registerDataService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** Taps Start on the measure page (connecting to the paired device first) until it measures. */
    public static void startMeasuring(MainActivity main) throws InterruptedException {
        TextView button = main.findViewById(R.id.btn_measure);
        Thread.sleep(250); // the button drops taps within 200 ms of the one before
        button.performClick();
        // and until the first sound of this session is processed
        waitFor(() -> button.getText().toString().equals(main.getString(R.string.measure_stop))
                && main.getHandleDataService().getProcessedPcmFile().length() > 0);
    }

    /**
     * A saved recording of about three seconds of heartbeat, made as a user would: Start on the
     * measure page, Stop, "continue" in the note dialog. Returns the stored row. The stand-in
     * should stream fast (setSpeed(8)).
     */
    public static RecordEntity makeRecording(MainActivity main, StethoscopeStandIn device) throws InterruptedException {
        startMeasuring(main);
        int start = device.getPacketsSent();
        TextView rate = main.findViewById(R.id.tv_heart_rate);
        // a heart rate is read from the first 3 s of sound; stopped before it is shown, the average is 0
        waitFor(() -> device.getPacketsSent() > start + 420 && !rate.getText().toString().equals("000"));
        long asked = syncStarts();
        main.findViewById(R.id.btn_measure).performClick();
        idle();
        clickDialog(R.id.btn_right);
        // the row is stored first, then the sync service is asked to start
        waitFor(() -> !records().isEmpty() && syncStarts() > asked);
        return records().get(records().size() - 1);
    }

    static long syncStarts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> SyncAudioDataService.class.getName().equals(i.getComponent().getClassName()))
                .count();
    }

    public static List<RecordEntity> records() {
        return BaseApplication.getApplication().getDaoSession().getRecordEntityDao().loadAll();
    }

    /** Taps the first device in the scan dialog. */
    public static void pickFirstDevice(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.rv_device);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        idle();
    }

    /** Detaches the stand-in and clears what the SDK keeps in singletons and the Rx clock of a test. */
    public static void reset(StethoscopeStandIn device) {
        device.detach();
        BleManager ble = BleManager.getInstance();
        if (ble.executor != null) {
            ble.executor.shutdownNow();
            try {
                ble.executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ble.connectionListeners.clear();
        if (ble.connection != null) {
            ble.connection.disconnect();
        }
        ble.smarthoData.releaseAlgo();
        ble.smarthoData.audioDataCallback = null;
        ble.smarthoData.packetLossListener = null;
        ble.smarthoData.devicePressListener = null;
        ble.mainHandler.removeCallbacksAndMessages(null);
        BleScanner.getInstance().stopScan();
        DecodeAudioDataUtils.getInstance().spkDecoder = new AudioPacketDecoder();
        DecodeAudioDataUtils.getInstance().micDecoder = new AudioPacketDecoder();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
