package com.kl.mintti.fragment.measure;

import static com.kl.mintti.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.service.HandleDataService;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.BleScanner;
import com.kl.minttisdk.utils.DecodeAudioDataUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps Start on the measure page (connecting to the paired device first) until it measures. */
    public static void startMeasuring(MainActivity main) throws InterruptedException {
        TextView button = main.findViewById(R.id.btn_measure);
        Thread.sleep(250); // the button drops taps within 200 ms of the one before
        button.performClick();
        waitFor(() -> button.getText().toString().equals(main.getString(R.string.measure_stop)));
    }

    /**
     * A saved recording of about three seconds of heartbeat, made as a user would: Start on the
     * measure page, Stop, "continue" in the note dialog. Returns the stored row. The stand-in
     * should stream fast (setSpeed(8)).
     */
    public static RecordEntity makeRecording(MainActivity main, StethoscopeStandIn device) throws InterruptedException {
        startMeasuring(main);
        int start = device.getPacketsSent();
        waitFor(() -> device.getPacketsSent() > start + 420);
        main.findViewById(R.id.btn_measure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> !records().isEmpty());
        return records().get(records().size() - 1);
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first added fragment of this class, searched through the child managers. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Detaches the stand-in and clears what the SDK and the app keep in singletons. */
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
        DecodeAudioDataUtils.getInstance().decodeSpkData = new AudioPacketDecoder();
        DecodeAudioDataUtils.getInstance().decodeMicData = new AudioPacketDecoder();
        BaseApplication.setIsMeasure(false);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
