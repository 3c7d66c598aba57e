/*
 * Runs a free listening session with a Bluetooth device, working through the HandleDataService
 * that MainActivity holds. A tap on the measure button is throttled and checked for permissions,
 * then handled by btnMeasureClick. That method binds the service, starts an automatic connect with
 * a 15-second limit, or starts or stops recording, using the button's text as the session state.
 * While recording, the service pushes wave data, elapsed time and packet-loss notices into this
 * fragment, and heart rate and echo mode arrive as EventBus events. On stop, a note dialog either
 * deletes the capture or queues it on a one-thread worker that stores it and starts syncing. A
 * timed-out automatic connect offers a retry or a manual scan in which the user picks a device
 * from mBleDeviceList.
 */
package com.kl.mintti.fragment.measure.measure;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.bean.NoteEntity;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.callback.IBindServiceListener;
import com.kl.common_base.callback.IRecordTimeListener;
import com.kl.common_base.callback.IWaveDataCallback;
import com.kl.common_base.constants.RecordStatus;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.DeviceDisconnectedEvent;
import com.kl.common_base.event.EchoModeEvent;
import com.kl.common_base.event.HeartRateEvent;
import com.kl.common_base.event.RecordsChangedEvent;
import com.kl.common_base.net.entity.AlgoResult;
import com.kl.common_base.service.HandleDataService;
import com.kl.common_base.service.SyncAudioDataService;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.GpsUtil;
import com.kl.common_base.utils.HeartRateUtils;
import com.kl.common_base.utils.JsonUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.TimerUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.common_base.view.dialog.AppDialogManager;
import com.kl.common_base.view.dialog.ConnectWayDialogFragmnet;
import com.kl.common_base.view.dialog.NoteDialog;
import com.kl.common_base.view.wave.AudioWaveView;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.databinding.HomeFragmentFreeMeasureBinding;
import com.kl.mintti.fragment.measure.BaseBleConnectFragment;
import com.kl.minttisdk.bean.EchoMode;
import com.kl.minttisdk.ble.BleDevice;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IAudioPacketLossListener;
import com.kl.minttisdk.ble.callback.IBleConnectStatusListener;
import com.kl.minttisdk.ble.callback.IBleScanCallback;
import com.kl.minttisdk.ble.callback.IDevicePressListener;
import com.kl.minttisdk.utils.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：自由测听
 */
public class FreeMeasureFragment extends BaseBleConnectFragment<HomeFragmentFreeMeasureBinding>
        implements IWaveDataCallback, IRecordTimeListener, IAudioPacketLossListener {
    /**
     * 丢包消息
     */
    public static final int MSG_PKG_LOSS = 1;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;

    @BindView(R.id.btn_measure)
    Button mBtnMeasure;

    @BindView(R.id.tv_heart_rate)
    TextView mTvHeartRate;

    @BindView(R.id.wave_view)
    AudioWaveView mWaveView;

    @BindView(R.id.tab_layout_mode)
    SegmentTabLayout mTabMode;

    private boolean isConnecting = false;//是否正在连接设备
    private boolean isCancelConnecting = false;//是否手动取消连接
    private NoteDialog noteDialog = null;
    private RecordEntity recordEntity;
    /**
     * Single worker thread, so queued records are converted and inserted one at a time, in the
     * order the user confirmed them.
     */
    private ThreadPoolExecutor addDatabaseThread = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    /**
     * Positive heart rates received during the current session. The list is cleared when a session
     * starts, copied when a save is queued, and averaged into the saved record.
     */
    private ArrayList<Integer> hrList = new ArrayList<>();
    private ConnectWayDialogFragmnet connectWayDialogFragmnet;
    /**
     * Handle of the pending 15-second connect timer. removeTimeout disposes it once a connect
     * resolves, so the timeout dialog does not appear afterwards.
     */
    private Disposable mConnectTimeoutDisposable;

    /**
     * Counts retries chosen in the timeout dialog. While it is 0 or 1, a timeout reopens the
     * dialog. Once it reaches 2, a timeout shows a failure hint instead and resets the count to 0.
     */
    private int againCount = 0;
    /**
     * True while a connect started from the manual device list is in progress. The connect
     * callbacks test it first, so manual and automatic attempts take separate branches, and they
     * clear it when a manual attempt resolves.
     */
    private boolean isHandConnect = false;

    /**
     * Creates the fragment with an argument bundle that carries no values.
     */
    public static FreeMeasureFragment newInstance() {
        Bundle bundle = new Bundle();
        FreeMeasureFragment fragment = new FreeMeasureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, because the context is cast to it. The service may still
        // be null at this point if it is not bound yet, and btnMeasureClick handles that case.
        mainActivity = (MainActivity) context;
        mHandleDataService = mainActivity.getHandleDataService();
    }

    /**
     * Passing true detaches all four service callbacks, so no wave, time, packet-loss or pressure
     * notices reach this fragment. Passing false attaches this fragment, plus a listener that
     * shows a press-too-hard toast.
     */
    private void setListener(boolean isClear) {
        if (isClear) {
            mHandleDataService.setWaveDataCallback(null);
            mHandleDataService.setRecordTimeListener(null);
            mHandleDataService.setPacketLossListener(null);
            mHandleDataService.setPressTooHardListener(null);
        } else {
            mHandleDataService.setWaveDataCallback(this);
            mHandleDataService.setRecordTimeListener(this);
            mHandleDataService.setPacketLossListener(this);
            mHandleDataService.setPressTooHardListener(new IDevicePressListener() {
                @Override
                public void onPressTooHard() {
                    ToastUtil.showToast(requireActivity(), R.string.press_too_hard);
                }
            });
        }
    }

    /**
     * 丢包消息处理
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main looper, so onPacketLoss can post from any thread
            // and the toast still appears on the UI thread.
            switch (msg.what) {
                case MSG_PKG_LOSS:
                    ToastUtil.showShortToast(getString(R.string.packet_loss));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 切换模式
     */
    private final OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // The tab is ignored until the service is bound. Tab 0 selects bell mode and every
            // other tab selects diaphragm mode.
            if (mHandleDataService != null) {
                if (position == 0) {
                    mHandleDataService.switchEchoMode(EchoMode.MODE_BELL_ECHO);
                } else {
                    mHandleDataService.switchEchoMode(EchoMode.MODE_DIAPHRAGM_ECHO);
                }
            }
        }

        @Override
        public void onTabReselect(int position) {
        }
    };

    /**
     * 服务绑定结果回调
     */
    private final IBindServiceListener bindServiceListener = new IBindServiceListener() {
        @Override
        public void onBindServiceSuccess(HandleDataService service) {
            mHandleDataService = service;
            //绑定服务成功后点击测量
            btnMeasureClick();
        }

        @Override
        public void onUnBindService() {
            // Cleared so the null checks elsewhere in this fragment skip the service.
            // btnMeasureClick itself always asks the activity again.
            mHandleDataService = null;
        }
    };

    @Override
    protected HomeFragmentFreeMeasureBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return HomeFragmentFreeMeasureBinding.inflate(inflater, container, false);
    }

    /**
     * Sets up the mode tabs and the measure button. throttleFirst drops clicks that come within
     * 200 ms of the last accepted one. RxPermissions then requires fine location below API level
     * S, or Bluetooth scan and connect from S on. btnMeasureClick runs only when all of them are
     * granted.
     */
    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        super.onBindView(savedInstanceState, view);
        //设置模式选择
        String[] items = getResources().getStringArray(R.array.measure_mode);
        mTabMode.setTabData(items);
        mTabMode.setOnTabSelectListener(onTabSelectListener);
        //权限不同校验不同 :1.RxBinding解决按钮重复点击(双击效果) 2.RxPermissions申请权限
        mRxPermissions = new RxPermissions(this);
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        RxView.clicks(mBtnMeasure)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .compose(mRxPermissions.ensure(permissions))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            btnMeasureClick();
                        } else {
                            LoggerUtil.d("权限申请被拒绝");
                        }
                    }
                });
    }

    /**
     * Central step, re-entered after the service binds, after Bluetooth is enabled, and after an
     * automatic connect completes. With no service it binds first. With a connected device it
     * starts a session if the button reads measure_start and stops it otherwise. With no
     * connection it ends any running session and starts an automatic connect.
     */
    private void btnMeasureClick() {
        if (mainActivity.getHandleDataService() == null) {
            Log.e("haha", "btnMeasureClick: ");
            mainActivity.setBindServiceListener(bindServiceListener);
            mainActivity.bindDataService();
        } else {
            mHandleDataService = mainActivity.getHandleDataService();

            if (mHandleDataService.isConnected()) {//连接成功
                // Start path: listeners are attached, playback begins, and a fresh RecordEntity
                // and empty hrList begin the session that a later save will copy.
                if (mBtnMeasure.getText().equals(StringUtils.getString(R.string.measure_start))) {
                    setListener(false);
                    startMeasure();
                    recordEntity = new RecordEntity();
                    hrList.clear();
                    mBtnMeasure.setText(R.string.measure_stop);
                } else {
                    // Stop path: playback stops and the display resets before the note dialog
                    // decides whether the capture is kept or deleted.
                    stopMeasure();
                    mBtnMeasure.setText(R.string.measure_start);
                    showNoteDialog();//提示是否需要保存记录
                }
            } else {
                //尝试连接设备
                if (mBtnMeasure.getText().equals(StringUtils.getString(R.string.measure_stop))) {
                    // The device is no longer connected while the button still shows a running
                    // session, so that session ends without the save dialog.
                    stopMeasure();
                    mBtnMeasure.setText(R.string.measure_start);
                }

                //第一步判断蓝牙开关是否打开
                if (!BleManager.getInstance().isBluetoothEnable()) {
                    // If the user turns Bluetooth on, onActivityResult runs this method again.
                    enableBluetooth();
                } else {
                    // Automatic connect to the bound device. isConnecting marks the attempt for
                    // the failure handlers, and connectTimeout arms the 15-second limit that leads
                    // to the retry dialog.
                    showProgressDialog(StringUtils.getString(R.string.connecting_device), false);
                    mHandleDataService.connectBindDevice(connectStatusListener);
                    isConnecting = true;
                    connectTimeout();
                }
            }
        }
    }


    /**
     * The task runs on the single worker, so saves never overlap. It keeps the recordEntity and a
     * copy of hrList of when it is queued, so a session started before it runs changes neither.
     * The WAV file is written first, because its path, MD5 and duration all come from it.
     */
    private void addRecordToDatabase(String createDate, File pcmFile, NoteEntity noteEntity) {
        final RecordEntity recordEntity = this.recordEntity;
        final ArrayList<Integer> hrList = new ArrayList<>(this.hrList);
        // The application starts the sync service, as this fragment may be gone by then.
        final Context context = requireContext().getApplicationContext();
        addDatabaseThread.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                recordEntity.setCreateTime(createDate);
                File wavFile = FileUtils.createWavFile(createDate);
                FileUtils.pcmToWav(pcmFile, wavFile);
                recordEntity.setFilePath(wavFile.getAbsolutePath());
                recordEntity.setFileMd5(FileUtils.getFileMd5(wavFile));
                recordEntity.setTotalTime(FileUtils.getAudioDuration(wavFile));
                AlgoResult algoResult = new AlgoResult();
                algoResult.setAverHr(HeartRateUtils.computeAvgHr(hrList));
                recordEntity.setAlgoHandleResult(JsonUtils.toJsonString(algoResult));
                recordEntity.setNote(JsonUtils.toJsonString(noteEntity));
                //保存到数据库
                long id = DbManager.insertRecord(recordEntity);

                // A positive id means the row was inserted. Only then is the id set on the record
                // and a sticky event posted, so a subscriber that registers later still receives
                // the new record.
                if (id > 0) {
                    recordEntity.setId(id);
                    RecordsChangedEvent event = new RecordsChangedEvent("event_records_changed",
                            recordEntity, RecordStatus.RECORD_ADD);
                    EventBusUtil.sendStickyEvent(event);
                }
                LoggerUtil.d("存储数据库耗时 " + (System.currentTimeMillis() - start));
                //开启音频文件同步
                Intent service = new Intent(context, SyncAudioDataService.class);
                service.putExtra("bundle_record", recordEntity);
                context.startService(service);
            }
        });
    }

    /**
     * Shown when a session is stopped by the button or by the time limit. The left button deletes
     * the service's capture file. The right button queues a save using the service's create date
     * and processed PCM file. Both buttons close the dialog, and without a bound service neither
     * acts on the capture.
     */
    private void showNoteDialog() {
        noteDialog = new NoteDialog(getActivity(), StringUtils.getString(R.string.dialog_cancel)
                , StringUtils.getString(R.string.dialog_continue));
        noteDialog.setIOnClickListener(new NoteDialog.IOnClickListener() {
            @Override
            public void onLeftClicked(NoteDialog dialog, NoteEntity noteEntity) {
                if (mHandleDataService != null) {
                    mHandleDataService.deleteFile();
                }
                dialog.dismiss();
            }

            @Override
            public void onRightClicked(NoteDialog dialog, NoteEntity noteEntity) {
                if (mHandleDataService != null) {
                    addRecordToDatabase(mHandleDataService.getCreateDate(), mHandleDataService.getProcessedPcmFile(), noteEntity);
                }
                dialog.dismiss();
            }
        });
        noteDialog.show();
    }

    /**
     * Makes the same decision as connectStatusListener.onConnectFail. A manual attempt only
     * reports failure. An automatic one cancels the timer, closes the progress dialog, and, unless
     * isCancelConnecting is set, disconnects and clears isConnecting.
     */
    @Override
    protected void connectTimeOut() {
        if (isHandConnect) {
            Log.d("conFai", "手动连接失败");
            //手动连接的失败情况
            disProgressDialog();
            showHint(StringUtils.getString(R.string.connect_failed));
            isHandConnect = false;
        } else {
            removeTimeout();
            disProgressDialog();
            if (!isCancelConnecting) {
                LoggerUtil.d("CONNECT_FAILED");
                if (isConnecting && againCount > 1) {
                    Log.d("conFai", "连接失败");
                    showHint(StringUtils.getString(R.string.connect_failed));
                }
                if (mHandleDataService != null) {
                    mHandleDataService.disconnect();
                }
                isConnecting = false;
            }
            // Reset after every automatic failure, so the flag affects only the attempt it was set
            // for.
            isCancelConnecting = false;

        }

    }

    /**
     * 连接结果回调
     */
    private final IBleConnectStatusListener connectStatusListener = new IBleConnectStatusListener() {
        // Nothing happens here. The fragment treats onUpdateParamsSuccess as the point where the
        // device is ready.
        @Override
        public void onConnectSuccess(String mac) {

        }

        // The 15-second connect timer also calls this, with error code -1 and the saved device
        // MAC.
        @Override
        public void onConnectFail(String mac, int errorCode) {
            if (isHandConnect) {
                Log.d("conFai", "手动连接失败");
                //通过ListView连接的方式
                disProgressDialog();
                showHint(StringUtils.getString(R.string.connect_failed));
                isHandConnect = false;
            } else {
                removeTimeout();
                disProgressDialog();

                if (!isCancelConnecting) {
                    LoggerUtil.d("CONNECT_FAILED");
                    // The hint needs an automatic attempt in progress and againCount above 1. That
                    // holds only after two retries from the dialog. Earlier timeouts fall back on
                    // the retry dialog instead.
                    if (isConnecting && againCount > 1) {
                        Log.d("conFai", "连接失败");
                        showHint(StringUtils.getString(R.string.connect_failed));
                    }
                    if (mHandleDataService != null) {
                        mHandleDataService.disconnect();
                    }

                    isConnecting = false;
                }
                isCancelConnecting = false;
            }

        }

        @Override
        public void onDisConnected(String mac, boolean isNormal, int errorCode) {
            // In the automatic branch, unlike onConnectFail, a disconnect never shows a failure
            // hint. It only clears the timer, the progress dialog and the connecting state.
            if (isHandConnect) {
                Log.d("conFai", "手动连接失败");
                //通过ListView连接的方式
                disProgressDialog();
                showHint(StringUtils.getString(R.string.connect_failed));
                isHandConnect = false;
            } else {
                Log.d("conFai", "非手动连接失败");
                removeTimeout();
                disProgressDialog();

                if (!isCancelConnecting) {
                    if (mHandleDataService != null) {
                        mHandleDataService.disconnect();
                    }

                    isConnecting = false;
                }
                isCancelConnecting = false;
            }
        }

        // Treated as a successful connect. A manual connect stores the chosen device's MAC and
        // reads its firmware. An automatic one cancels the timeout, selects the first mode tab and
        // calls btnMeasureClick. That call now finds the device connected, and because the button
        // reads measure_start, it starts a session.
        @Override
        public void onUpdateParamsSuccess() {
            handler.removeMessages(0);

            LogUtils.e("FreeMeasureFragment", "onConnectSuccess:" + isCancelConnecting + " isHandConnect = " + isHandConnect);

            if (isHandConnect) {
                Log.d("conFai", "手动连接成功");

                //通过ListView连接的方式
                disProgressDialog();
                SpManager.setDeviceMac(mBleDevice.getMac());
                if (mHandleDataService != null) {
                    mHandleDataService.readFirmwareInfo(firmwareInfoCallback);
                }
                isHandConnect = false;
            } else {
                if (!isCancelConnecting) {
                    removeTimeout();
                    disProgressDialog();
                    mTabMode.setCurrentTab(0);
                    btnMeasureClick();
                    isConnecting = false;
                } else {
                    // If the connect finishes while isCancelConnecting is set, the connection is
                    // dropped again instead of being used.
                    if (mHandleDataService != null) {
                        mHandleDataService.disconnect();
                    }
                }
                isCancelConnecting = false;
            }
        }

        @Override
        public void onUpdateParamsFail() {

        }
    };

    /**
     * Listeners are attached before startPlay, so updates the service sends once playback begins
     * reach this fragment.
     */
    private void startMeasure() {
        setListener(false);
        if (mHandleDataService != null) {
            mHandleDataService.startPlay();
        }
    }

    /**
     * Listeners are detached first, so no late wave or time update redraws the display after it is
     * reset. The heart-rate text then shows 000 and the time shows a zero duration.
     */
    private void stopMeasure() {
        setListener(true);

        if (mHandleDataService != null) {
            mHandleDataService.stopPlay();
        }

        mWaveView.clearDatas();
        setTvHeartRate(0);
        setTvTotalTime(0);
    }

    /**
     * 设备连接超时
     */
    private void connectTimeout() {
        // Fires once after 15 seconds and is tied to DESTROY_VIEW, so it does not run after the
        // view is gone. It stops scanning, disconnects, runs the failure handler, and then offers
        // a retry or a manual connect.
        TimerUtils.delayed(15, TimeUnit.SECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mConnectTimeoutDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        //没有在限定时间内回应连接成功，认为超时，弹出框
                        LogUtils.d("FreeMeasureFragment", "连接超时");
                        //第一步取消扫描
                        if (mHandleDataService != null) {
                            mHandleDataService.stopScan();
                            mHandleDataService.disconnect();
                        }
                        // Reuses the automatic failure branch, so the hint and state reset follow
                        // the same againCount rule as a reported failure.
                        connectStatusListener.onConnectFail(SpManager.getDeviceMac(), -1);
                        disProgressDialog();
                        connectWayDialogFragmnet = new ConnectWayDialogFragmnet();
                        connectWayDialogFragmnet.setOnDialogItemClickListener(new ConnectWayDialogFragmnet.OnDialogItemClickListener() {
                            @Override
                            public void onAgain() {
                                //连接自动连接处理
                                againCount++;
                                isHandConnect = false;
                                showProgressDialog(StringUtils.getString(R.string.connecting_device), false);
                                mHandleDataService.connectBindDevice(connectStatusListener);
                                isConnecting = true;
                                connectTimeout();
                                Log.d("dialog", "重试");
                            }

                            @Override
                            public void onHand() {
                                //手动连接处理
                                checkPermission();
                                Log.d("dialog", "手动连接");
                            }
                        });
                        // Trace: the first timeout, with againCount at 0, shows the dialog. A
                        // retry makes the count 1, and its timeout shows the dialog again. A
                        // second retry makes it 2, so the next timeout shows the failure hint,
                        // skips the dialog and resets the count to 0.
                        if (againCount < 2) {
                            connectWayDialogFragmnet.show(getChildFragmentManager(), "dialogfragment");
                        } else {
                            againCount = 0;
                        }
                    }
                });
    }


    /**
     * Caps a manual scan at 15 seconds. When the time is up and no matching device was found, the
     * progress dialog closes with a no-device hint. The scan stops either way. stopScan disposes
     * this timer.
     */
    private void scanDelayed() {
        mDelayDisposable = TimerUtils.delayed(15000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (mBleDeviceList.isEmpty()) {
                    disProgressDialog();
                    showHint(StringUtils.getString(R.string.no_scan_to_device));
                }
                stopScan();
            }
        });
    }


    /**
     * A manual connect first needs coarse location, requested after a reminder dialog. If the user
     * refuses, a toast appears and nothing is scanned.
     */
    private void checkPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);

        if (!rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {

            AppDialogManager.getInstance().showPermissionRemindDialog(getContext(), StringUtils.getString(R.string.permission_remind_for_location),
                    new AppDialogManager.DialogClickCallback() {
                        @Override
                        public void onClick() {
                            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
                                if (granted) {
                                    useBle();
                                } else {
                                    ToastUtil.showLongToast(getString(R.string.no_calma_permission));
                                }
                            });
                        }
                    });
        } else {
            useBle();
        }
    }


    /**
     * Scanning needs location services as well as Bluetooth. Each one that is off gets its own
     * prompt, and the scan starts only when both are on.
     */
    private void useBle() {
        if (GpsUtil.isGpsEnable(getActivity())) {
            if (mHandleDataService != null && mHandleDataService.isBluetoothEnable()) {
                showProgressDialog(StringUtils.getString(R.string.search_device), false);

                startScan();
            } else {
                enableBluetooth();
            }
        } else {
            //未开启GPS定位，提示用户开启
            showOpenGpsDialog();
        }
    }


    private void startScan() {
        // The 15-second cap is armed before the scan starts.
        scanDelayed();
        if (mHandleDataService != null) {
            mHandleDataService.scanMinttiDevice(new IBleScanCallback() {
                @Override
                public void onScanResult(BleDevice bleDevice) {
                    String name = bleDevice.getName();
                    // Only devices whose name contains Mintti or Smartho are listed. Unnamed
                    // devices are skipped.
                    if (!StringUtils.isEmpty(name) && (name.contains("Mintti")
                            || name.contains("Smartho"))) {
                        boolean isExist = false;
                        // A device seen again is matched by MAC and only its signal strength is
                        // updated, so each MAC is added to the list once.
                        for (BleDevice device : mBleDeviceList) {
                            if (bleDevice.getMac().equals(device.getMac())) {
                                device.setRssi(bleDevice.getRssi());
                                isExist = true;
                            }
                        }

                        if (!isExist) {
                            mBleDeviceList.add(bleDevice);
                        }

                        // The device dialog is requested as soon as the first device is listed,
                        // and again on every later matching result.
                        if (!mBleDeviceList.isEmpty()) {
                            disProgressDialog();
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

    /**
     * Stops both the service scan and the 15-second cap. It is used by the cap itself and by
     * onCancelClick.
     */
    @Override
    protected void stopScan() {
        if (mHandleDataService != null) {
            mHandleDataService.stopScan();
        }

        if (!mDelayDisposable.isDisposed()) {
            mDelayDisposable.dispose();
        }
    }

    /**
     * Called with the device picked from the list. isHandConnect routes the callbacks to their
     * manual branches, and this path arms no connect timer.
     */
    @Override
    protected void connectDevice(BleDevice bleDevice) {
        isHandConnect = true;
        showProgressDialog(StringUtils.getString(R.string.connecting), false);
        if (mHandleDataService != null) {
            mHandleDataService.connectMinttiDevice(bleDevice, connectStatusListener);
        }
        hideDeviceDialog();
    }

    /**
     * Does nothing when no timer was armed yet. Disposing a timer that already fired has no
     * effect.
     */
    private void removeTimeout() {
        if (mConnectTimeoutDisposable != null) {
            mConnectTimeoutDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // The service's callbacks are cleared here, and the save worker ends once the saves
        // queued on it have run. Any open connection or note dialog is also closed.
        super.onDestroy();
        if (mHandleDataService != null) {
            mHandleDataService.setRecordTimeListener(null);
            mHandleDataService.setWaveDataCallback(null);
            mHandleDataService.setPacketLossListener(null);
            mHandleDataService.setPressTooHardListener(null);
        }
        addDatabaseThread.shutdown();
        if (connectWayDialogFragmnet != null && connectWayDialogFragmnet.getDialog() != null
                && connectWayDialogFragmnet.getDialog().isShowing()) {
            connectWayDialogFragmnet.dismiss();
        }
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.cancel();
        }
    }

    @Override
    protected boolean isEventBusRegister() {
        return true;
    }

    /**
     * A false payload ends the session. The service is fetched from the activity again before
     * stopMeasure uses it. The session then ends without the save dialog, so its capture is not
     * offered for saving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectEventBus(DeviceDisconnectedEvent event) {
        if (!event.getData()) {
            //中断测量
            mHandleDataService = mainActivity.getHandleDataService();
            stopMeasure();
            mBtnMeasure.setText(R.string.measure_start);
            showHint(R.string.connect_disconnected);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartRateEvent(HeartRateEvent event) {
        // Acts only while BaseApplication.isMeasure is set. Positive rates go into hrList for the
        // saved average, while the display takes any value.
        if (BaseApplication.isMeasure) {
            int heartRate = event.getData();
            if (heartRate > 0) {
                hrList.add(heartRate);
            }
            setTvHeartRate(heartRate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEchoModeEvent(EchoModeEvent event) {
        // Keeps the tab in step with a mode reported through EventBus, using the mode number
        // directly as the tab index. Nothing happens once the view binding is gone.
        if (mVBinding != null) {
            EchoMode echoMode = event.getData();
            mTabMode.setCurrentTab(echoMode.getMode());
        }
    }

    private void setTvHeartRate(int heartRate) {
        if (mVBinding != null) {
            // Values from 1 to 99 get one leading zero, so 72 becomes 072. Values of 100 and above
            // show as they are, and 0 or below shows 000.
            if (heartRate <= 0) {
                mTvHeartRate.setText("000");
            } else {
                if (heartRate < 100) {
                    mTvHeartRate.setText("0" + heartRate);
                } else {
                    mTvHeartRate.setText(String.valueOf(heartRate));
                }
            }
        }
    }

    private void setTvTotalTime(long totalTime) {
        if (mVBinding != null) {
            mTvTotalTime.setText(DateUtils.formatDuration(totalTime));
        }
    }

    @Override
    public boolean isShowBack() {
        return false;
    }

    /**
     * 开启蓝牙
     */
    private void enableBluetooth() {
        // Request code 10 links the result back to onActivityResult.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted request continues the measure flow. A refused one leaves the fragment
        // idle until the next click.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            btnMeasureClick();
        }
    }

    @Override
    public void onAudioData(short[] relPowerData) {
        Log.e("ContentValues", "onAudioData:1 ");
        if (mVBinding != null) {
            Log.e("ContentValues", "onAudioData:2 ");
            // The array is cloned before it goes to the wave view, so later writes to the caller's
            // array do not change what the view receives.
            mWaveView.addWaveData(relPowerData.clone());
        }
    }

    @Override
    public void onTotalTime(long totalTime) {
        // The time updates only while measuring. Once the reported total reaches 2400, the session
        // ends on its own and the save dialog opens, just as when stop is pressed.
        if (BaseApplication.IsMeasure()) {
            setTvTotalTime(totalTime);

            if (totalTime >= 2400L) {
                stopMeasure();
                mBtnMeasure.setText(R.string.measure_start);
                showNoteDialog();
            }
        }
    }

    @Override
    public void onCancelClick() {
        //点击取消连接
        stopScan();
        hideDeviceDialog();
    }

    @Override
    public void onPacketLoss() {
        mHandler.sendEmptyMessage(MSG_PKG_LOSS);
    }
}
