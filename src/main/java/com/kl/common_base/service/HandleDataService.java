/*
 * Android bound service that sits between the BLE SDK singleton (BleManager) and the app, and
 * records a measurement. Connection-status callbacks are re-posted to the registered listener on
 * the main thread. Battery, echo-mode, heart-rate and disconnect notices go out as EventBus
 * events. startPlay opens three PCM files, each with its own single-thread writer, subscribes to
 * audio and starts a one-second timer; stopPlay reverses this, letting queued writes finish before
 * the streams close. The measure flag in BaseApplication is shared state: the connection callbacks
 * clear it, and the audio callbacks drop data while it is off.
 */
package com.kl.common_base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.callback.IRecordTimeListener;
import com.kl.common_base.callback.IWaveDataCallback;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.DeviceDisconnectedEvent;
import com.kl.common_base.event.DevicePowerEvent;
import com.kl.common_base.event.EchoModeEvent;
import com.kl.common_base.event.HeartRateEvent;
import com.kl.common_base.player.AudioTrackPlayer;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.TimerUtils;
import com.kl.minttisdk.bean.EchoMode;
import com.kl.minttisdk.ble.BleDevice;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IAudioDataCallback;
import com.kl.minttisdk.ble.callback.IAudioPacketLossListener;
import com.kl.minttisdk.ble.callback.IBleConnectStatusListener;
import com.kl.minttisdk.ble.callback.IBleScanCallback;
import com.kl.minttisdk.ble.callback.IDeviceBatteryListener;
import com.kl.minttisdk.ble.callback.IDevicePressListener;
import com.kl.minttisdk.ble.callback.IFirmwareInfoCallback;
import com.kl.minttisdk.ble.callback.IModeSwitchListener;
import com.kl.minttisdk.utils.ArrayUtils;
import com.kl.minttisdk.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HandleDataService extends Service implements IBleConnectStatusListener, IAudioDataCallback {
    private static final String TAG = "HandleDataService";
    private IBleConnectStatusListener mConnectCallback = null;
    private IWaveDataCallback waveDataCallback;
    private IRecordTimeListener recordTimeListener;
    /**
     * Main-looper handler: SDK callbacks may arrive on any thread, so listener calls are posted
     * here and reach the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed both to the one-shot readBattery and to notifyBattery, so the first reading and later
     * changes all become sticky events; a subscriber that registers later still gets the last
     * level.
     */
    private final IDeviceBatteryListener iDeviceBatteryListener = new IDeviceBatteryListener() {
        @Override
        public void onBattery(int battery) {
            EventBusUtil.sendStickyEvent(new DevicePowerEvent(Constants.EVENT_DEVICE_POWER, battery));
        }
    };
    private final IModeSwitchListener iModeSwitchListener = new IModeSwitchListener() {
        @Override
        public void onModeSwitch(EchoMode mode) {
            LoggerUtil.d("onModeSwitch = " + mode.getMode());
            EventBusUtil.sendEvent(new EchoModeEvent(Constants.EVENT_ECHO_MODE, mode));
        }
    };
    /**
     * Set by the timer subscription in startTimer and disposed in stopTimer; it holds only the
     * most recent timer.
     */
    private Disposable mDisposable;

    public void setWaveDataCallback(IWaveDataCallback waveDataCallback) {
        this.waveDataCallback = waveDataCallback;
    }

    public void setRecordTimeListener(IRecordTimeListener recordTimeListener) {
        this.recordTimeListener = recordTimeListener;
    }

    /**
     * Only one connection listener is held; connectBindDevice and connectMinttiDevice also
     * overwrite it.
     */
    public void setConnectCallback(IBleConnectStatusListener connectCallback) {
        this.mConnectCallback = connectCallback;
    }

    /**
     * Handed straight to the SDK and not kept by this service.
     */
    public void setPacketLossListener(IAudioPacketLossListener packetLossListener) {
        BleManager.getInstance().setPacketLossListener(packetLossListener);
    }

    public void setPressTooHardListener(IDevicePressListener iDevicePressListener) {
        BleManager.getInstance().setDevicePressListener(iDevicePressListener);
    }

    @Override
    public void onConnectFail(String mac, int errorCode) {
        // Clearing the measure flag makes the audio callbacks below discard data.
        BaseApplication.setIsMeasure(false);
        LogUtils.d(TAG, "onConnectFail:" + errorCode);
        if (mConnectCallback != null) {
            mHandler.post(() -> mConnectCallback.onConnectFail(mac, errorCode));
        }
    }

    /**
     * Left empty, so the listener learns of a usable link only through onUpdateParamsSuccess.
     */
    @Override
    public void onConnectSuccess(String mac) {

    }

    @Override
    public void onUpdateParamsSuccess() {
        BaseApplication.setIsMeasure(false);
        LogUtils.d(TAG, "onUpdateParamsSuccess:");
        //蓝牙准备连接成功，读取蓝牙电量
        BleManager.getInstance().readBattery(iDeviceBatteryListener);
        // Subscriptions are set up only after the link parameters are updated, as part of
        // reporting the connection as ready.
        BleManager.getInstance().notifyBattery(iDeviceBatteryListener);
        BleManager.getInstance().notifyModeSwitch(iModeSwitchListener);

        if (mConnectCallback != null) {
            mHandler.post(() -> mConnectCallback.onUpdateParamsSuccess());
        }
    }

    @Override
    public void onUpdateParamsFail() {
        LogUtils.d(TAG, "onUpdateParamsFail:");

        if (mConnectCallback != null) {
            mHandler.post(() -> mConnectCallback.onUpdateParamsFail());
        }
    }

    @Override
    public void onDisConnected(String mac, boolean isActiveDisConnect, int extraInfo) {
        LogUtils.d(TAG, "onDisConnected: isActiveDisConnect = " + isActiveDisConnect);
        BaseApplication.setIsMeasure(false);
        // Only passive disconnects reach the listener; a disconnect started through disconnect()
        // is announced only by the event below, which carries the flag either way.
        if (mConnectCallback != null && !isActiveDisConnect)
            mHandler.post(() -> mConnectCallback.onDisConnected(mac, isActiveDisConnect, extraInfo));

        EventBusUtil.sendEvent(new DeviceDisconnectedEvent(Constants.EVENT_DEVICE_DISCONNECTED, isActiveDisConnect));
    }

    @Override
    public void onSpkData(short[] spkData) {
        // Speaker samples are kept only between startPlay and stopPlay, when the flag is set and
        // the stream is open.
        if (!BaseApplication.isMeasure || null == spkFos) return;
        writeSpkPcmFile(spkData);
    }

    @Override
    public void onMicData(short[] micData) {
        if (!BaseApplication.isMeasure || null == micFos) return;
        writeMicFile(micData);
    }

    @Override
    public void onProcessData(final short[] originData) {
        // The same gate also stops playback and the waveform callback, so outside a measurement
        // processed audio is neither heard nor drawn.
        if (!BaseApplication.IsMeasure() || null == mProcessedPcmFos) return;
        mAudioTrackPlayer.writeData(originData);
        if (waveDataCallback != null) waveDataCallback.onAudioData(originData);
        writeProcessedPcmFile(originData);
    }

    @Override
    public void onHeartRate(int rate) {
        EventBusUtil.sendEvent(new HeartRateEvent(Constants.EVENT_HEART_RATE, rate));
    }


    /**
     * Gives in-process clients that bind the service a direct reference for calling its public
     * methods.
     */
    public class MyBinder extends Binder {
        public HandleDataService getService() {
            return HandleDataService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One player is created per service instance and reused by every startPlay/stopPlay pair.
        mAudioTrackPlayer = new AudioTrackPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service becomes a connection listener on each bind; onUnbind removes it again.
        BleManager.getInstance().addConnectionListener(this);
        return new MyBinder();
    }

    /**
     * 重连已绑定的设备
     */
    public void connectBindDevice(IBleConnectStatusListener connectCallback) {
        this.mConnectCallback = connectCallback; //连接监听
        // Uses the MAC address saved in SpManager; if it is empty, no scan starts and the listener
        // gets no callback.
        String mac = SpManager.getDeviceMac();
        if (!StringUtils.isEmpty(mac)) {
            BleManager.getInstance().startScan(new IBleScanCallback() {
                @Override
                public void onScanResult(BleDevice device) {
                    // The first result with the saved MAC stops the scan and connects; the outcome
                    // then comes back through this service's own connection callbacks, registered
                    // in onBind.
                    if (device.getMac().equals(mac)) {
                        stopScan();
                        BleManager.getInstance().connect(device);
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    // Reported directly with code -1 on the SDK's thread, not through mHandler
                    // like the other connection callbacks.
                    connectCallback.onConnectFail(mac, -1);
                }
            });
        }
    }


    public void scanMinttiDevice(IBleScanCallback callback) {
        BleManager.getInstance().startScan(callback);
    }

    public void stopScan() {
        BleManager.getInstance().stopScan();
    }

    public boolean isScanning() {
        return BleManager.getInstance().isScanning();
    }

    public boolean isSupportBle() {
        return BleManager.getInstance().isSupportBle();
    }

    public boolean isBluetoothEnable() {
        return BleManager.getInstance().isBluetoothEnable();
    }

    public boolean isConnected() {
        return BleManager.getInstance().isConnected();
    }

    public void connectMinttiDevice(BleDevice device, IBleConnectStatusListener connectCallback) {
        this.mConnectCallback = connectCallback; //连接监听
        BleManager.getInstance().connect(device);
    }

    public void disconnect() {
        BleManager.getInstance().disconnect();
    }


    public void readFirmwareInfo(IFirmwareInfoCallback iFirmwareInfoCallback) {
        BleManager.getInstance().readFirmwareInfo(iFirmwareInfoCallback);
    }

    public void startReceiveData() {
        // Both starting and stopping the audio subscription do nothing while no device is
        // connected.
        if (BleManager.getInstance().isConnected()) {
            BleManager.getInstance().setAudioDataCallback(this);
            BleManager.getInstance().notifyAudioData();
        }
    }

    public void stopReceiveData() {
        if (BleManager.getInstance().isConnected())
            BleManager.getInstance().unNotifyAudioData();
    }

    private AudioTrackPlayer mAudioTrackPlayer;

    /**
     * 开始播放
     */
    public void startPlay() {
        // createDate is converted to a time value, which names both the directory and all three
        // files, so one recording's files share one timestamp and folder.
        BaseApplication.setIsMeasure(true);
        createDate = DateUtils.getCreateDate();
        long time = DateUtils.isoToTime(createDate);
        File dataFilePath = FileUtils.createDataFilePath(time);
        String pathStr = dataFilePath.getAbsolutePath();
        processedPcmFile = FileUtils.createRawPcmFile(pathStr, time);
        mProcessedPcmFos = FileUtils.getFileOutputStream(processedPcmFile);
        spkFile = FileUtils.createSpkPcmFile(pathStr, time);
        spkFos = FileUtils.getFileOutputStream(spkFile);
        micFile = FileUtils.createMicPcmFile(pathStr, time);
        micFos = FileUtils.getFileOutputStream(micFile);
        // A separate single-thread executor per file keeps each file's writes in arrival order and
        // off the SDK callback thread.
        mMicFileThread = Executors.newSingleThreadExecutor();
        mSpkFileThread = Executors.newSingleThreadExecutor();
        mPcmFileThread = Executors.newSingleThreadExecutor();
        // Audio is subscribed only after the streams and executors exist, so the write methods
        // find them ready.
        startReceiveData();
        mAudioTrackPlayer.play();
        startTimer();
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        BaseApplication.setIsMeasure(false);
        mAudioTrackPlayer.stop();
        // The writes already queued run to the end before the streams are closed.
        finishWrites(mPcmFileThread);
        finishWrites(mSpkFileThread);
        finishWrites(mMicFileThread);
        // Closing comes after draining, so each task that finished within the wait wrote to an
        // open stream.
        closeFile();
        // With the fields null, write calls that arrive later see no executor and skip the chunk.
        mPcmFileThread = null;
        mSpkFileThread = null;
        mMicFileThread = null;
        stopReceiveData();
        stopTimer();
    }

    /**
     * shutdown stops new tasks while queued ones keep running, and the wait lasts at most 5
     * seconds per executor, so stopPlay can block for up to 15 seconds in all. If the wait is
     * interrupted, the interrupt flag is restored for the caller.
     */
    private static void finishWrites(ExecutorService fileThread) {
        if (fileThread != null) {
            fileThread.shutdown();
            try {
                fileThread.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startReceiveData();
            mAudioTrackPlayer.play();
        }
    };

    /**
     * Open only during a recording: set in startPlay and set to null by closeFile once the close
     * succeeds.
     */
    private FileOutputStream mProcessedPcmFos;
    private FileOutputStream spkFos;
    private FileOutputStream micFos;
    /**
     * These File references outlive the streams, so getProcessedPcmFile and deleteFile still work
     * after stopPlay.
     */
    private File processedPcmFile;
    private File spkFile;
    private File micFile;

    public File getProcessedPcmFile() {
        return processedPcmFile;
    }

    private String createDate;

    public String getCreateDate() {
        return createDate;
    }

    private ExecutorService mPcmFileThread;
    private ExecutorService mSpkFileThread;
    private ExecutorService mMicFileThread;

    private void writeProcessedPcmFile(final short[] fileData) {
        // local copy: stopPlay() may clear the field from another thread
        ExecutorService pcmFileThread = mPcmFileThread;
        if (null != pcmFileThread && null != mProcessedPcmFos) {
            pcmFileThread.execute(new Runnable() {
                @Override
                public void run() {
                    // The field is read again when the task runs, so a chunk whose stream has
                    // already been cleared by closeFile is skipped.
                    FileOutputStream processedPcmFos = mProcessedPcmFos;
                    if (null != processedPcmFos) {
                        byte[] bytes = ArrayUtils.short2ByteArray(fileData);
                        try {
                            processedPcmFos.write(bytes);
                        } catch (IOException e) {
                            // A failed write is printed and that chunk is lost; later chunks are
                            // still attempted.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same queued-write pattern as the processed file, for the speaker stream.
     */
    private void writeSpkPcmFile(short[] fileData) {
        ExecutorService spkFileThread = mSpkFileThread;
        if (null != spkFileThread && null != spkFos) {
            spkFileThread.execute(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream finalSpkFos = spkFos;
                    if (null != finalSpkFos) {
                        byte[] spkData = ArrayUtils.short2ByteArray(fileData);
                        try {
                            finalSpkFos.write(spkData);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same queued-write pattern, for the microphone stream.
     */
    private void writeMicFile(short[] fileData) {
        ExecutorService micFileThread = mMicFileThread;
        if (null != micFileThread && null != micFos) {
            micFileThread.execute(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream finalMicFos = micFos;
                    if (null != finalMicFos) {
                        byte[] micData = ArrayUtils.short2ByteArray(fileData);
                        try {
                            finalMicFos.write(micData);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    /**
     * Each stream is closed on its own, so one failure does not keep the others open; a field is
     * set to null only when its close succeeds.
     */
    public void closeFile() {
        if (mProcessedPcmFos != null) {
            try {
                mProcessedPcmFos.close();
                mProcessedPcmFos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (spkFos != null) {
            try {
                spkFos.close();
                spkFos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (micFos != null) {
            try {
                micFos.close();
                micFos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the three files of the latest recording; the return values of delete are not
     * checked.
     */
    public void deleteFile() {
        if (null != processedPcmFile)
            processedPcmFile.delete();
        if (null != spkFile)
            spkFile.delete();
        if (null != micFile)
            micFile.delete();
    }

    /**
     * The request is dropped silently when no device is connected.
     */
    public void switchEchoMode(EchoMode echoMode) {
        if (BleManager.getInstance().isConnected()) {
            BleManager.getInstance().setEchoModeSwitch(echoMode);
        }
    }

    private void startTimer() {
        // Each tick value is passed on as the total time, and the listener field is read on every
        // tick, so it can be set or replaced during a recording; errors and completion are
        // ignored.
        TimerUtils.intervalTime(1L, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (HandleDataService.this.recordTimeListener != null) {
                    HandleDataService.this.recordTimeListener.onTotalTime(aLong);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void stopTimer() {
        if (null != mDisposable) mDisposable.dispose();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Balances the registration made in onBind.
        BleManager.getInstance().removeConnectionListener(this);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Unlike stopPlay, queued writes are not waited for here: streams close first and
        // shutdownNow drops pending tasks. After a normal stopPlay the executors are already null,
        // so this matters only when the service is destroyed mid-recording.
        closeFile();
        if (null != mSpkFileThread && !mSpkFileThread.isShutdown()) {
            mSpkFileThread.shutdownNow();
        }
        if (null != mMicFileThread && !mMicFileThread.isShutdown()) {
            mMicFileThread.shutdownNow();
        }
        if (null != mPcmFileThread && !mPcmFileThread.isShutdown()) {
            mPcmFileThread.shutdownNow();
        }
        stopTimer();
        super.onDestroy();
    }
}
