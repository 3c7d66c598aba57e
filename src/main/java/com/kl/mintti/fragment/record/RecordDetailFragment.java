/*
 * Shows one stored recording and lets the user play, share, upload, favorite, annotate or delete
 * it. onBindView reads the record from the arguments, finds its WAV file (or defers to a download
 * on first play), binds the audio player and sync services and fills the views; playback is
 * prepared only once the player binder arrives. While playing, a main-looper Handler reposts
 * itself every 100 ms to push a window of samples from audioFile into the wave view, and seek
 * flags steer which position that window is taken from. Edits are written to DbManager first,
 * mirrored to the server through RestClient only when the record has a docId, and announced to
 * other screens through EventBus. doDestroy, reached from both onBackPressed and onDestroy,
 * releases the player and unbinds each service at most once.
 */
package com.kl.mintti.fragment.record;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.common_base.bean.AudioFile;
import com.kl.common_base.bean.NoteEntity;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.callback.IDialogDismissListener;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.constants.RecordStatus;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.event.AudioProgressEvent;
import com.kl.common_base.event.ChangePatientNameEvent;
import com.kl.common_base.event.RecordsChangedEvent;
import com.kl.common_base.event.UnCollectionEvent;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.AlgoResult;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.service.AudioPlayerService;
import com.kl.common_base.service.SyncAudioDataService;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.JsonUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.SizeUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.common_base.utils.ZipUtils;
import com.kl.common_base.view.dialog.CommonSelectDialog;
import com.kl.common_base.view.dialog.NoteDialog;
import com.kl.common_base.view.wave.AudioWaveView;
import com.kl.mintti.R;
import com.kl.mintti.callback.IRecordChangeListener;
import com.kl.mintti.databinding.FragmentRecordDetailLayoutBinding;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记录详情界面
 */
public class RecordDetailFragment extends BaseFragmentWhiteToolbar<FragmentRecordDetailLayoutBinding> implements SeekBar.OnSeekBarChangeListener, IDialogDismissListener, SyncAudioDataService.ISyncListener {
    /**
     * Views below are injected by ButterKnife from the layout; the download callbacks null-check
     * seekBar and mBtnPlay before touching them because they can finish after the view is gone.
     */
    @BindView(R.id.tv_file_create_date)
    TextView tvCreateDate;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.wave_view)
    AudioWaveView mPlayWaveView;
    @BindView(R.id.img_btn_play)
    ImageButton mBtnPlay;
    @BindView(R.id.seek_bar_progress)
    SeekBar seekBar;
    @BindView(R.id.tv_cur_progress)
    TextView tvCurProgress;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_patient_gender)
    TextView tvPatientGender;
    @BindView(R.id.tv_patient_age)
    TextView tvPatientAge;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_patient_note)
    TextView tvPatientNote;

    /**
     * Holds averHr from the algorithm result, or 0 while no result is stored or fetched.
     */
    @BindView(R.id.tv_avg_heart_rate)
    TextView tvAvgHeartRate;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    /**
     * Disabled once the record has a docId or while an upload for it is running.
     */
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;

    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    /**
     * Its text doubles as the favorite state: onCollectionClicked compares it with the
     * record_collection string to pick the toggle direction.
     */
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.iv_edit_info)
    ImageView ivEditInfo;

    /**
     * Its text is the upload state; onUploadClicked starts an upload only while it reads
     * record_upload.
     */
    @BindView(R.id.tv_upload)
    TextView tvUpload;

    /**
     * Created on first edit and reused for later ones.
     */
    private NoteDialog noteDialog;
    /**
     * Null until AudioServiceConn connects; initPlayer returns early while it is null.
     */
    private AudioPlayerService.PlayerController mPlayerController;
    private RecordEntity mRecordEntity;
    /**
     * May not exist yet when the record was never saved locally; it is created by downloadWav or
     * re-resolved by downloadZip.
     */
    private File mWavFile;
    /**
     * Built off the main thread by initHpd and read by the wave loop, the completion listener and
     * the seek handler.
     */
    private AudioFile audioFile;
    private NoteEntity mNoteEntity;
    private static final int HANDLE_PROGRESS = 0x01;
    /**
     * The only code the handler reacts to; every path that pauses, seeks or leaves removes it to
     * stop the loop.
     */
    private static final int HANDLE_UPDATE_WAVE = 0x02;
    private AlgoResult mAlgoResult;
    /**
     * These two flags make unbinding idempotent, since doDestroy can run twice and unbinding a
     * connection that is not bound throws IllegalArgumentException.
     */
    private boolean isAudioUnbind = false;
    private boolean isSyncUnbind = false;

    private SyncAudioDataService syncService;
    /**
     * Last seek target in player position units; while a seek is pending the wave loop also
     * advances it by 100 per tick.
     */
    private int preProgress;
    private boolean isSeekComplete = false;
    /**
     * isStartSeek true with isSeekComplete false means a seek was issued and the player has not
     * confirmed it; onSeekCompleteListener clears that state.
     */
    private boolean isStartSeek = false;

    /**
     * Kept so onDismiss can cancel a running download when the progress dialog is closed.
     */
    private Disposable downloadDisposable;
    private IRecordChangeListener recordChangeListener;
    /**
     * Read from the arguments in onBindView.
     */
    private boolean isRecordIn = true;

    public void setRecordChangeListener(IRecordChangeListener recordChangeListener) {
        this.recordChangeListener = recordChangeListener;
    }

    @Override
    protected void onRightClicked() {
        LoggerUtil.d("onRightClicked");
        if (mWavFile != null && mWavFile.exists()) {
            Intent intent = new Intent();
            // 设置分享行为
            intent.setAction(Intent.ACTION_SEND);
            // 添加分享内容
            intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(requireContext(), "com.kl.mintti", mWavFile) : Uri.fromFile(mWavFile));
            intent.setType("audio/x-wav");
            // 创建分享的Dialog
            startActivity(Intent.createChooser(intent, "Share to..."));
        } else {
            // No local copy to share; downloading happens only through the play button.
            ToastUtil.showShortToast(StringUtils.getString(R.string.file_not_exist));
        }
    }

    @Override
    protected FragmentRecordDetailLayoutBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        // Not attached here; the fragment container attaches the root view.
        return FragmentRecordDetailLayoutBinding.inflate(inflater, container, false);
    }

    /**
     * The order matters: the file must be resolved before initHpd and before the service
     * connections check mWavFile.exists(), and the arguments must carry "bundle_record_entity" or
     * getFilePath fails on null.
     */
    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View view) {
        setDispatcherBackPress(true);
        isRecordIn = getArguments().getBoolean("isRecordIn");
        mRecordEntity = (RecordEntity) getArguments().getSerializable("bundle_record_entity");
        String path = mRecordEntity.getFilePath();
        // Without a stored path the file location is derived from the record's creation time, the
        // same rule downloadZip falls back to.
        if (StringUtils.isEmpty(path)) {
            mWavFile = FileUtils.getWavFileByTime(mRecordEntity.getCreateTime());
        } else {
            mWavFile = new File(path);
        }
        // A missing file is left for btnPlayOnClick to download; parsing it now would fail.
        if (mWavFile.exists()) {
            initHpd(mWavFile);
        }
        // Both bindings complete asynchronously; the player is prepared in
        // AudioServiceConn.onServiceConnected, not here.
        startAudioService();
        bindSyncService();
        initView();
    }

    /**
     * Parses the WAV into an AudioFile on an io thread while a non-cancelable progress dialog is
     * shown. The emitter only completes, so onNext is never reached; the dialog is dismissed on
     * both error and completion, and bindUntilEvent drops the callbacks once the view is
     * destroyed.
     */
    private void initHpd(File wavFile) {
        Observable.create(emitter -> {
                    audioFile = new AudioFile(wavFile);
                    emitter.onComplete();
                }).compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog(StringUtils.getString(R.string.record_loading), false);
                    }

                    @Override
                    public void onNext(Object s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        disProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        disProgressDialog();
                    }
                });
    }

    private void initView() {
        seekBar.setOnSeekBarChangeListener(this);
        setProgressDialogDismissListener(this);
        // Without a local file there is nothing to seek in; downloadWav and downloadZip enable it
        // again after a successful download.
        if (!mWavFile.exists()) {
            seekBar.setEnabled(false);
        }
        String createDate = DateUtils.getFormatDate(mRecordEntity.getCreateTime(), StringUtils.getString(R.string.record_create_date));
        tvCreateDate.setText(createDate);
        tvTotalTime.setText(DateUtils.getFormatAudioMinSec(mRecordEntity.getTotalTime()));
        mNoteEntity = JsonUtils.formJsonString(mRecordEntity.getNote(), NoteEntity.class);
        String algoResult = mRecordEntity.getAlgoHandleResult();
        // No cached algorithm result: show 0 now and try the server, which only works for uploaded
        // records.
        if (StringUtils.isEmpty(algoResult)) {
            tvAvgHeartRate.setText(String.valueOf(0));
            getAlgoHandleResulet();
        } else {
            mAlgoResult = JsonUtils.formJsonString(algoResult, AlgoResult.class);
            tvAvgHeartRate.setText(String.valueOf(mAlgoResult.getAverHr()));
        }
        refreshNoteInfo(mNoteEntity);

        // A docId means the record already exists on the server, so the upload action is shown as
        // done and disabled.
        if (StringUtils.isEmpty(mRecordEntity.getDocId())) {
            tvUpload.setText(R.string.record_upload);
        } else {
            tvUpload.setText(R.string.record_uploaded);
            llUpload.setEnabled(false);
        }
        setFavoriteStatus(mRecordEntity.getFavorite());
    }

    /**
     * Fetches the server's algorithm result for an uploaded record. On success the JSON is stored
     * on mRecordEntity in memory only, with no DbManager call here, and the heart rate label is
     * updated; failures are ignored and the label stays at 0.
     */
    private void getAlgoHandleResulet() {
        String docId = mRecordEntity.getDocId();
        if (StringUtils.isEmpty(docId)) {
            return;
        }
        RestClient.getAlgoResult(docId)
                .compose(this.<ResponseResult<AlgoResult>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult<AlgoResult>>() {
                               @Override
                               public void accept(ResponseResult<AlgoResult> result) throws Exception {
                                   if (result.getStatus() == Constants.STATUS_SUCCESS) {
                                       mAlgoResult = result.getData();
                                       mRecordEntity.setAlgoHandleResult(JsonUtils.toJsonString(mAlgoResult));
                                       tvAvgHeartRate.setText(String.valueOf(mAlgoResult.getAverHr()));
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
    }


    /**
     * 0 shows the not-favorite icon and text, 1 the favorite ones; any other value leaves both
     * views unchanged.
     */
    private void setFavoriteStatus(int favorite) {
        if (favorite == 0) {
            ivCollection.setImageResource(R.drawable.icon_collection);
            tvCollection.setText(R.string.record_collection);
        } else if (favorite == 1) {
            ivCollection.setImageResource(R.drawable.icon_collected);
            tvCollection.setText(R.string.record_collected);
        }
    }

    /**
     * Gender 1 shows female and every other value male; the comment is substituted into the
     * patient_comment format string.
     */
    private void refreshNoteInfo(NoteEntity noteEntity) {
        tvPatientName.setText(noteEntity.getName());
        tvPatientAge.setText(String.valueOf(noteEntity.getAge()));
        tvPatientGender.setText(noteEntity.getGender() == 1 ? R.string.gender_female : R.string.gender_male);
        String comment = String.format(StringUtils.getString(R.string.patient_comment), noteEntity.getComment());
        tvComment.setText(comment);
    }

    //播放音频
    @OnClick(R.id.ll_btn_play)
    public void btnPlayOnClick() {
        // The selected state of mBtnPlay is the playing flag. Not selected with a local file
        // starts playback; not selected without one downloads if fileUrls is set, otherwise offers
        // to delete the record; selected pauses.
        if (!mBtnPlay.isSelected()) {
            if (!mWavFile.exists()) {
                if (!TextUtils.isEmpty(mRecordEntity.getFileUrls())) {
                    downloadFile();
                    // Kept disabled until the download finishes so repeated taps cannot start
                    // parallel downloads.
                    mBtnPlay.setEnabled(false);
                    ToastUtil.showToast(getContext(), R.string.download_start);
                } else {
                    showOpenFileFailedDialog();
                }
            } else {
                mBtnPlay.setSelected(true);
                startPlay();
            }
        } else {
            // Removing the pending message stops the wave loop; resuming restarts it through
            // startPlay.
            mBtnPlay.setSelected(false);
            mPlayerController.pausePlay();
            handler.removeMessages(HANDLE_UPDATE_WAVE);
        }

    }


    /**
     * Each HANDLE_UPDATE_WAVE refreshes an 800-wide window of audioFile at the current position,
     * hands the view a clone of the array, and reposts itself after 100 ms, so it runs until
     * removeMessages is called. While a seek is pending the position is advanced from preProgress
     * instead of read from the player; for example, after seeking to 3000 the ticks read 3100,
     * 3200 and so on until onSeekComplete clears the flags.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == HANDLE_UPDATE_WAVE) {
                if (isStartSeek && !isSeekComplete) {
                    audioFile.refreshData(preProgress + 100, 10 * 80);
                    preProgress = preProgress + 100;
                } else {
                    audioFile.refreshData(mPlayerController.getCurPosition(), 10 * 80);
                }

                // A copy, so the view is unaffected if audioFile later rewrites that array.
                mPlayWaveView.addWaveData(audioFile.getData().clone());
                handler.sendEmptyMessageDelayed(HANDLE_UPDATE_WAVE, 100);
            }

        }
    };

    /**
     * Starts SyncAudioDataService with the record and locks the button; the outcome comes back
     * through onSuccess or onError, which the fragment receives because syncConnection registered
     * it as the sync listener.
     */
    @OnClick(R.id.ll_upload)
    public void onUploadClicked() {
        if (tvUpload.getText().equals(StringUtils.getString(R.string.record_upload))) {
            llUpload.setEnabled(false);
            tvUpload.setText(R.string.record_uploading);
            showProgressDialog(StringUtils.getString(R.string.record_uploading), false);
            Intent intent = new Intent(getActivity(), SyncAudioDataService.class);
            intent.putExtra("bundle_record", mRecordEntity);
            getActivity().startService(intent);
        }
    }

    /**
     * Runs when the progress dialog closes. If a download is still active it is cancelled and the
     * partially written WAV is deleted so a later play tap downloads afresh instead of playing a
     * truncated file.
     */
    @Override
    public void onDismiss() {
        if (null != downloadDisposable && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
            if (null != mWavFile) {
                mWavFile.delete();
            }

        }

    }

    /**
     * fileUrls is either a plain value or a JSON array. A plain value downloads the WAV by docId;
     * in an array only the first entry is looked at, and one ending in ".zip" selects downloadZip,
     * anything else downloadWav. An empty or unparsable array offers to delete the record.
     */
    private void downloadFile() {
        LoggerUtil.d("url", mRecordEntity.getFileUrls());
        if (mRecordEntity.getFileUrls() == null) {
            showOpenFileFailedDialog();
            return;
        }
        if (!JsonUtils.isJsonArray(mRecordEntity.getFileUrls())) {
            showProgressDialog(StringUtils.getString(R.string.downloading), false);
            downloadWav();
        } else {
            List<String> fileUrls = JsonUtils.fromToJson(mRecordEntity.getFileUrls(),
                    new TypeToken<List<String>>() {
                    }.getType());
            if (fileUrls != null && fileUrls.size() >= 1) {
                if (fileUrls.get(0).endsWith(".zip")) {
                    downloadZip(fileUrls.get(0));
                } else {
                    downloadWav();
                }
                showProgressDialog(StringUtils.getString(R.string.downloading), false);
            } else {
                showOpenFileFailedDialog();
            }
        }
    }

    /**
     * Downloads the WAV by docId with the user's token. Subscribing and observing on io keeps the
     * stream copy off the main thread, which is why UI updates in onComplete go through
     * runOnUiThread. doFinally dismisses the dialog however the stream ends.
     */
    private void downloadWav() {
        Log.e("TAG", "downloadWav: " + mRecordEntity.getDocId());
        RestClient.downloadById(mRecordEntity.getDocId(), BaseApplication.getToken(), null)
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        disProgressDialog();
                    }
                })
                .subscribe(new io.reactivex.Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        downloadDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The body is copied into mWavFile in 2048-byte chunks; an IOException
                        // part way is only logged, and the MD5 check in onComplete rejects the
                        // incomplete file.
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            is = responseBody.byteStream();
                            // The parent folder may not exist for a record that was never stored
                            // on this device.
                            if (!mWavFile.exists()) {
                                mWavFile.getParentFile().mkdirs();
                                mWavFile.createNewFile();
                            }
                            fos = new FileOutputStream(mWavFile);
                            byte[] buf = new byte[2048];
                            int length;
                            while ((length = is.read(buf)) != -1) {
                                fos.write(buf, 0, length);
                            }
                            fos.flush();
                        } catch (IOException e) {
                            Log.e("TAG", e.getMessage());
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            disProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disProgressDialog();
                        showHint(e.getMessage());
                        Log.e("DownloadLog", "onError:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        disProgressDialog();
                        Log.d("DownloadLog", "原文件Md5: " + mRecordEntity.getFileMd5());
                        Log.d("DownloadLog", "下载文件的Md5: " + FileUtils.getFileMd5(mWavFile));
                        // The downloaded file must match the MD5 stored on the record; on a match
                        // it is parsed and the player prepared, otherwise the file is deleted so
                        // the next play tap retries.
                        if (FileUtils.getFileMd5(mWavFile).equals(mRecordEntity.getFileMd5())) {
                            showHint(R.string.download_success);
                            initHpd(mWavFile);

                            initPlayer(mWavFile);
                            getActivity().runOnUiThread(() -> {
                                if (seekBar != null) {
                                    seekBar.setEnabled(true);
                                }
                                if (mBtnPlay != null) {
                                    mBtnPlay.setEnabled(true);
                                }

                            });
                        } else {
                            Log.e("DownloadLog", "Md5校验失败");
                            showHint(R.string.download_failed);
                            mWavFile.delete();
                        }
                    }
                });
    }

    /**
     * Saves the archive under FILE_PATH_DATA, unpacks it into a folder with the same base name,
     * deletes the archive, and re-resolves mWavFile from the creation time if the current path
     * still does not exist. Unlike downloadWav, no MD5 is compared on this path.
     */
    private void downloadZip(String fileUrl) {
        RestClient.download(fileUrl, null)
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new io.reactivex.Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        downloadDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        // The archive name comes from the record's creation time in the
                        // yyyy-MM-dd_HH-mm-ss pattern, shared with the unpack folder below.
                        String filenameZip = Constants.FILE_PATH_DATA + "/" + DateUtils.getFormatDate(mRecordEntity.getCreateTime(),
                                "yyyy-MM-dd_HH-mm-ss") + ".zip";
                        File zipFile = new File(filenameZip);
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            if (!zipFile.exists()) {
                                File parentFile = new File(zipFile.getParent());
                                if (!parentFile.exists()) {
                                    parentFile.mkdirs();
                                }
                                zipFile.createNewFile();
                            }
                            is = responseBody.byteStream();
                            fos = new FileOutputStream(zipFile);
                            byte[] buf = new byte[2048];
                            int length;
                            while ((length = is.read(buf)) != -1) {
                                fos.write(buf, 0, length);
                            }

                            ZipUtils.upZipFile(zipFile, Constants.FILE_PATH_DATA + "/" + DateUtils.getFormatDate(mRecordEntity.getCreateTime(),
                                    "yyyy-MM-dd_HH-mm-ss"));
                            zipFile.delete();
                            if (!mWavFile.exists()) {
                                mWavFile = FileUtils.getWavFileByTime(mRecordEntity.getCreateTime());
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed write or unpack ends the download as failed. Disposing
                            // first keeps onComplete from reporting success for a missing file.
                            downloadDisposable.dispose();
                            onError(e);
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                                disProgressDialogNow();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without a playable file both controls are disabled; they stay that way
                        // until the screen is opened again.
                        disProgressDialogNow();
                        getActivity().runOnUiThread(() -> {
                            if (seekBar != null) {
                                seekBar.setEnabled(false);
                            }
                            if (mBtnPlay != null) {
                                mBtnPlay.setEnabled(false);
                            }

                        });
                        showHint(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Parses and prepares the unpacked file and re-enables the controls on the
                        // UI thread, since this observer runs on io.
                        LoggerUtil.d("Length=" + mWavFile.length());
                        ToastUtil.showToast(getContext(), R.string.download_success);
                        initHpd(mWavFile);
                        initPlayer(mWavFile);
                        getActivity().runOnUiThread(() -> {
                            if (seekBar != null) {
                                seekBar.setEnabled(true);
                            }
                            if (mBtnPlay != null) {
                                mBtnPlay.setEnabled(true);
                            }

                        });

                        disProgressDialogNow();
                    }
                });
    }

    /**
     * Toggles the favorite flag based on the label text. The local record is saved and the view
     * updated before the server is told, and the server call is made only for uploaded records.
     * Unfavoriting also posts a sticky UnCollectionEvent so subscribers holding favorites can drop
     * the record.
     */
    @OnClick(R.id.ll_collection)
    public void onCollectionClicked() {
        String favorite = tvCollection.getText().toString();
        String docId = mRecordEntity.getDocId();
        if (favorite.equals(StringUtils.getString(R.string.record_collection))) {
            mRecordEntity.setFavorite(1);
            DbManager.updateRecord(mRecordEntity);
            setFavoriteStatus(1);
            if (!StringUtils.isEmpty(docId)) {
                updateFavorite(docId, true);
            }
        } else {
            mRecordEntity.setFavorite(0);
            DbManager.updateRecord(mRecordEntity);
            setFavoriteStatus(0);
            EventBusUtil.sendStickyEvent(new UnCollectionEvent(mRecordEntity));
            if (!StringUtils.isEmpty(docId)) {
                updateFavorite(docId, false);
            }

        }
    }

    /**
     * Fire-and-forget: the response status is read but not acted on, errors are swallowed, and the
     * local favorite is not rolled back if the server call fails.
     */
    private void updateFavorite(String docId, boolean isChecked) {
        RestClient.updateFavorite(docId, isChecked)
                .compose(this.<ResponseResult<Object>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult<Object>>() {
                               @Override
                               public void accept(ResponseResult<Object> result) throws Exception {
                                   result.getStatus();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
    }

    /**
     * Asks for confirmation, then pauses playback, deletes the local file, the cloud copy when
     * uploaded, and the database row, posts a sticky RecordsChangedEvent and leaves the screen.
     * The dialog is dismissed on both answers.
     */
    @OnClick(R.id.ll_delete)
    public void onDeleteClicked() {
        new CommonSelectDialog.Builder(getActivity())
                .setWidth(SizeUtils.dp2px(251))
                .setTitle(StringUtils.getString(R.string.confirm_delete_file))
                .setOnCloseListener(new CommonSelectDialog.OnCloseListener() {
                    @Override
                    public void onClick(CommonSelectDialog commonSelectDialog, boolean isConfirm) {
                        if (isConfirm) {
                            if (mPlayerController.isPlaying()) {
                                mPlayerController.pausePlay();
                            }
                            mWavFile.delete();
                            if (!StringUtils.isEmpty(mRecordEntity.getDocId())) {
                                deleteCloudFile(mRecordEntity.getDocId());
                            }
                            DbManager.deleteRecord(mRecordEntity);
                            EventBusUtil.sendStickyEvent(new RecordsChangedEvent("event_records_changed", mRecordEntity, RecordStatus.RECORD_DELETE));
                            onBackPressed();
                        }
                        commonSelectDialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * Shown when the record has neither a local file nor a download URL; confirming removes the
     * record from the database and posts a non-sticky RecordsChangedEvent before leaving.
     */
    private void showOpenFileFailedDialog() {
        new CommonSelectDialog.Builder(getActivity())
                .setWidth(SizeUtils.dp2px(251))
                .setTitle(StringUtils.getString(R.string.record_file_not_exist))
                .setOnCloseListener(new CommonSelectDialog.OnCloseListener() {
                    @Override
                    public void onClick(CommonSelectDialog commonSelectDialog, boolean isConfirm) {
                        if (isConfirm) {
                            DbManager.deleteRecord(mRecordEntity);
                            EventBusUtil.sendEvent(new RecordsChangedEvent("event_records_changed", mRecordEntity, RecordStatus.RECORD_DELETE));
                            onBackPressed();
                        }
                        commonSelectDialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * Not bound to the fragment lifecycle, so the delete request keeps running after the screen
     * closes; the result and any error are ignored.
     */
    private void deleteCloudFile(String docId) {
        RestClient.deleteDataInfo(docId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseResult<Object>>() {
                    @Override
                    public void accept(ResponseResult<Object> objectResponseResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @OnClick(R.id.iv_edit_info)
    public void onEditInfoClicked() {
        showNoteDialog();
    }

    /**
     * The dialog is reused, but its listener is set again on each show and it is prefilled with
     * the current note. Confirming updates the views, mNoteEntity and the stored note JSON, pushes
     * the note to the server when the record has a docId, and posts a sticky
     * ChangePatientNameEvent.
     */
    private void showNoteDialog() {
        if (noteDialog == null) {
            noteDialog = new NoteDialog(getActivity(),
                    StringUtils.getString(R.string.picker_cancel), StringUtils.getString(R.string.picker_ok));
        }
        noteDialog.setIOnClickListener(new NoteDialog.IOnClickListener() {
            @Override
            public void onLeftClicked(NoteDialog dialog, NoteEntity noteEntity) {
                dialog.dismiss();
            }

            @Override
            public void onRightClicked(NoteDialog dialog, NoteEntity noteEntity) {
                refreshNoteInfo(noteEntity);
                mNoteEntity = noteEntity;
                mRecordEntity.setNote(JsonUtils.toJsonString(noteEntity));
                DbManager.updateRecord(mRecordEntity);
                String docId = mRecordEntity.getDocId();
                if (!StringUtils.isEmpty(docId)) {
                    updateDataNote(docId, JsonUtils.toJsonString(noteEntity));
                }
                Log.e("haha", "onRightClicked: ");
                EventBusUtil.sendStickyEvent(new ChangePatientNameEvent(Constants.EVENT_CHANGE_PATIENT_NAME, true));
                dialog.dismiss();
            }
        });
        noteDialog.setNoteEntity(mNoteEntity);
        noteDialog.show();
    }


    /**
     * Shows a toast only when the server reports success; failures are silent and the local note
     * stays changed.
     */
    private void updateDataNote(String docId, String note) {
        RestClient.updateDataNote(docId, note)
                .compose(this.<ResponseResult<Object>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult<Object>>() {
                               @Override
                               public void accept(ResponseResult<Object> result) throws Exception {
                                   if (result.getStatus() == Constants.STATUS_SUCCESS) {
                                       ToastUtil.showToast(getContext(), R.string.update_note_success);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
    }

    private AudioServiceConn conn;

    /**
     * BIND_AUTO_CREATE starts the player service if needed; the controller arrives later in
     * AudioServiceConn.
     */
    private void startAudioService() {
        Intent intent = new Intent(getActivity(), AudioPlayerService.class);
        conn = new AudioServiceConn();
        requireActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void bindSyncService() {
        Intent intent = new Intent(getActivity(), SyncAudioDataService.class);
        requireActivity().bindService(intent, syncConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sync callbacks may arrive off the main thread, so UI work is posted to it; a detached
     * fragment has no activity and skips the update. On failure the upload button is restored so
     * the user can retry.
     */
    @Override
    public void onError(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                llUpload.setEnabled(true);
                tvUpload.setText(R.string.record_upload);
                disProgressDialog();
                showHint(message);
            });
        }


    }

    /**
     * The record returned by the sync service replaces mRecordEntity, so later favorite, note and
     * delete actions see its docId.
     */
    @Override
    public void onSuccess(RecordEntity recordEntity) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                tvUpload.setText(R.string.record_uploaded);
                mRecordEntity = recordEntity;
                LoggerUtil.json(JsonUtils.toJsonString(recordEntity));
                llUpload.setEnabled(false);
                disProgressDialog();
            });
        }

    }

    /**
     * Receives the player binder, registers the completion and seek listeners, and prepares the
     * file if it is already on disk; a downloaded file is prepared later by the download
     * callbacks.
     */
    class AudioServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPlayerController = (AudioPlayerService.PlayerController) service;
            mPlayerController.setCompletionListener(playerCompletionListener);
            mPlayerController.setOnSeekCompleteListener(onSeekCompleteListener);
            if (mWavFile.exists()) {
                initPlayer(mWavFile);
            }
            isAudioUnbind = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Registers the fragment for sync results. For a record without a docId it asks the service
     * whether an upload of this record is already running, so reopening the screen mid-upload
     * shows the uploading state instead of allowing a second upload.
     */
    private ServiceConnection syncConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SyncAudioDataService.SyncBinder binder = (SyncAudioDataService.SyncBinder) service;
            syncService = binder.getSyncService();
            syncService.setSyncListener(RecordDetailFragment.this);
            if (TextUtils.isEmpty(mRecordEntity.getDocId())) {
                if (syncService.isUpload(mRecordEntity)) {
                    tvUpload.setText(R.string.record_uploading);
                    llUpload.setEnabled(false);
                } else {
                    tvUpload.setText(R.string.record_upload);
                    llUpload.setEnabled(true);
                }
            }

            isSyncUnbind = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Prepares the player from the file descriptor and sets the seek bar maximum to the duration,
     * so seek bar progress and player positions share one scale. Does nothing until the player
     * service has connected.
     */
    private void initPlayer(File file) {
        if (mPlayerController == null) {
            return;
        }
        try {
            FileInputStream inputStream = new FileInputStream(file);
            mPlayerController.prepareDataSource(inputStream.getFD());
            seekBar.setMax(mPlayerController.getDuration());
            seekBar.setProgress(0);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * On playback end the player, seek bar and label return to the start, the wave loop stops, and
     * the wave view is cleared with audioFile reset to position 0.
     */
    private AudioPlayerService.PlayerCompletionListener playerCompletionListener = new AudioPlayerService.PlayerCompletionListener() {
        @Override
        public void onCompletion() {
            mBtnPlay.setSelected(false);
            mPlayerController.seekTo(0);
            seekBar.setProgress(0);
            tvCurProgress.setText("00:00");
            handler.removeMessages(HANDLE_UPDATE_WAVE);
            audioFile.refreshData(0, 10 * 80);
            mPlayWaveView.clearDatas();
        }
    };

    /**
     * Player progress arrives over EventBus; setting the seek bar also triggers onProgressChanged,
     * which updates the time label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioProgressEvent(AudioProgressEvent event) {
        int progress = event.getData().intValue();
        seekBar.setProgress(progress);
    }


    /**
     * Draws the first wave frame immediately and then starts the 100 ms refresh loop.
     */
    private void startPlay() {
        mPlayerController.play();
        audioFile.refreshData(mPlayerController.getCurPosition(), 10 * 80);
        mPlayWaveView.addWaveData(audioFile.getData().clone());
        handler.sendEmptyMessageDelayed(HANDLE_UPDATE_WAVE, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and programmatic updates, keeping the label in step with the
        // seek bar.
        tvCurProgress.setText(DateUtils.formatAudioDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Releasing at the same spot as the last seek does nothing. Otherwise the player seeks, the
     * pending-seek flags are set so the wave loop advances from preProgress until the player
     * confirms, and the loop is restarted only if audio is playing.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (progress != preProgress) {
            mPlayerController.seekTo(progress);
            Log.e("RecordDetailFragment", "onStopTrackingTouch: " + progress);
            preProgress = progress;
            isStartSeek = true;
            isSeekComplete = false;
            handler.removeMessages(HANDLE_UPDATE_WAVE);
            tvCurProgress.setText(DateUtils.formatAudioDuration(progress));
            if (mPlayerController.isPlaying()) {
                audioFile.refreshData(mPlayerController.getCurPosition(), 10 * 80);
                mPlayWaveView.addWaveData(audioFile.getData());
                handler.sendEmptyMessageDelayed(HANDLE_UPDATE_WAVE, 100);
            }
        }
    }

    @Override
    public int getToolbarTitle() {
        return R.string.record_details;
    }

    @Override
    protected boolean isEventBusRegister() {
        return true;
    }

    @Override
    public boolean isShowBack() {
        return true;
    }

    @Override
    protected boolean isShowRight() {
        return true;
    }

    @Override
    protected int getRightImage() {
        return R.drawable.icon_share;
    }


    /**
     * Clears the pending-seek state so the wave loop reads the player position again.
     */
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            isSeekComplete = true;
            isStartSeek = false;
        }
    };

    /**
     * The wave view is hidden while the fragment is not visible and shown again when it returns.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        mPlayWaveView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mPlayWaveView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops playback and the wave loop and closes the audio file before doDestroy; onDestroy runs
     * doDestroy again, and the unbind flags keep that second pass from unbinding twice.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mBtnPlay.setSelected(false);
        if (mPlayerController != null) {
            mPlayerController.pausePlay();
        }
        handler.removeMessages(HANDLE_UPDATE_WAVE);
        if (null != audioFile) {
            audioFile.closeFile();
        }
        doDestroy();
    }

    @Override
    public void onDestroy() {
        doDestroy();
        super.onDestroy();
    }

    /**
     * Shared cleanup: releases the player, stops the wave loop, closes the audio file and unbinds
     * each service once, guarded by isAudioUnbind and isSyncUnbind.
     */
    private void doDestroy() {
        if (mPlayerController != null) {
            mPlayerController.release();
        }
        handler.removeMessages(HANDLE_UPDATE_WAVE);
        if (null != audioFile) {
            audioFile.closeFile();
        }
        if (!isAudioUnbind) {
            getActivity().unbindService(conn);
            isAudioUnbind = true;
        }
        if (!isSyncUnbind) {
            getActivity().unbindService(syncConnection);
            isSyncUnbind = true;
        }
    }
}
