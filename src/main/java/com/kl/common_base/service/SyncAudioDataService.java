/*
 * Uploads one recording per intent to the server in three chained steps. First the WAV file goes
 * up, whole or in pieces once it reaches the split size; then the record's details go up with the
 * resulting file URLs; then its algorithm result goes up under the document id the server
 * returned. Each step starts the next from its success callback, and a failure reports through the
 * optional listener and drops the record from the in-progress list. The current record, its file,
 * the piece list, the piece index and the URL list are instance fields that all callbacks share.
 * Bound clients reach the service through the binder to set the listener and to ask whether a
 * record is in progress.
 */
package com.kl.common_base.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.Gson;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.constants.RecordStatus;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.event.RecordsChangedEvent;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.AlgoResult;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.FileSplitUtils;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.JsonUtils;
import com.kl.common_base.utils.LoggerUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步所有未上传数据到服务端
 */
public class SyncAudioDataService extends IntentService {

    /**
     * Record taken from the current intent; the callbacks read and update this field rather than a
     * parameter, so handling a new intent replaces it.
     */
    private RecordEntity mRecordEntity;
    /**
     * File at the record's path; uploadRawFile and uploadSplitFile read it from here instead of
     * taking it as an argument.
     */
    private File mWavFile;
    //If File length more than 15MB,Will split the file
    private final int splitSize = 15 * 1024 * 1024;
    /**
     * Split upload state: the pieces of the current file and, below, the index of the piece being
     * sent. Both are reset after the last piece succeeds, or when a piece fails.
     */
    List<File> wavFileList;
    /**
     * Index into wavFileList of the piece being sent; it goes up by one after each successful
     * piece.
     */
    private int uploadCount = 0;
    /**
     * Optional; every call site checks it for null before reporting. A bound client sets it
     * through setSyncListener.
     */
    private ISyncListener syncListener;

    /**
     * Records accepted but not yet finished or failed; every access synchronizes on the list
     * itself.
     */
    private List<RecordEntity> recordEntityList;

    /**
     * The split-upload URL list is created in the constructor, so resetSplitUpload and the piece
     * callbacks can add to it or clear it without a null check.
     */
    public SyncAudioDataService() {
        super("SyncAudioDataService");
        urlList = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so the list exists before any intent is handled or any client
        // binds.
        recordEntityList = new ArrayList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerUtil.d("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder whose only method hands back this service instance.
        return new SyncBinder();
    }


    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without the record extra does nothing. A record is added to the in-progress
        // list before its file is checked, and a missing file skips the upload.
        mRecordEntity = (RecordEntity) intent.getSerializableExtra(Constants.BUNDLE_RECORD);
        if (mRecordEntity != null) {
            synchronized (recordEntityList) {
                recordEntityList.add(mRecordEntity);
            }
            mWavFile = new File(mRecordEntity.getFilePath());
            if (mWavFile.exists()) {
                uploadFile(mWavFile);
            }
        }
    }

    /**
     * True from when the record is handled until its final success or failure callback. The empty
     * check short-circuits before contains, which compares entries with RecordEntity's equals.
     */
    public boolean isUpload(RecordEntity recordEntity) {
        synchronized (recordEntityList){
            return !recordEntityList.isEmpty() && recordEntityList.contains(recordEntity);
        }
    }

    public void setSyncListener(ISyncListener syncListener) {
        this.syncListener = syncListener;
    }

    /**
     * Removes whichever record mRecordEntity holds when this is called.
     */
    private void removeRecordEntity() {
        synchronized (recordEntityList) {
            recordEntityList.remove(mRecordEntity);
        }
    }

    /**
     * Callbacks for bound clients: onSuccess runs after the algorithm result upload succeeds, and
     * onError receives the server message or the exception message from any step.
     */
    public interface ISyncListener {
        void onSuccess(RecordEntity recordEntity);

        void onError(String msg);
    }


    /**
     * 检查文件大小是否需要分片
     */
    private void uploadFile(File wavFile) {
        // Example: splitSize is 15,728,640 bytes, so a 10 MB file goes up whole, while a file of
        // exactly 15,728,640 bytes or more is split.
        if (wavFile.length() < splitSize) {
            uploadRawFile();
        } else {
            uploadSplitFile();
        }
    }

    /**
     * upload no splitted wav
     */
    private void uploadRawFile() {
        // The whole-file upload is keyed on the MD5 stored in the record; the third argument is
        // passed as null.
        RestClient.uploadFile(mRecordEntity.getFileMd5(), mWavFile, null).subscribe(new Consumer<ResponseResult<Object>>() {
            @Override
            public void accept(ResponseResult<Object> objectResponseResult) throws Exception {
                if (objectResponseResult.getStatus() == Constants.STATUS_SUCCESS) {
                    // On success the response data is the file's server URL. It is wrapped in a
                    // one-element list so fileUrls has the same JSON array shape as in the split
                    // case, e.g. ["url"].
                    String wavFileUrl = (String) objectResponseResult.getData();
                    List<String> urlList = new ArrayList<>();
                    urlList.add(wavFileUrl);
                    //urlList 是服务端音频文件地址数组，转换成字符串
                    mRecordEntity.setFileUrls(new Gson().toJson(urlList));
                    uploadDataInfo(mRecordEntity);
                } else {
                    LoggerUtil.d(" Response error = " + objectResponseResult);
                    if (syncListener != null) {
                        syncListener.onError(objectResponseResult.getMsg());
                    }
                    removeRecordEntity();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LoggerUtil.d("error = " + throwable.getMessage());
                if (syncListener != null) {
                    syncListener.onError(throwable.getMessage());
                }
                removeRecordEntity();
            }
        });
    }

    /**
     * Server URLs of the pieces uploaded so far, in piece order; they are serialized into the
     * record's fileUrls after the last piece.
     */
    List<String> urlList;

    /**
     * upload splitted wav file
     */
    private void uploadSplitFile() {
        // The file is split only for the first piece; later recursive calls reuse the list. Pieces
        // are written to the app's root data directory.
        if (wavFileList == null || wavFileList.isEmpty())
            wavFileList = FileSplitUtils.fileSplit(mWavFile, FileUtils.getRootDataFile(this)
                    .getAbsolutePath(), splitSize);
        // Example: a 40 MB file gives pieces of 15, 15 and 10 MB. Index 0 is sent first, and each
        // success recurses with the next index.
        File wavFile = wavFileList.get(uploadCount);
        // Each piece is keyed by its own MD5, computed here, not by the record's stored MD5.
        RestClient.uploadFile(FileUtils.getFileMd5(wavFile), wavFile, null).subscribe(new Consumer<ResponseResult<Object>>() {
            @Override
            public void accept(ResponseResult<Object> objectResponseResult) throws Exception {
                if (objectResponseResult.getStatus() == Constants.STATUS_SUCCESS) {
                    String wavFileUrl = (String) objectResponseResult.getData();
                    urlList.add(wavFileUrl);
                    // Last piece, e.g. index 2 of 3: the URL array is set on the record and the
                    // details upload is started, then the split state is cleared for the next
                    // file.
                    if ((wavFileList.size() - 1) == uploadCount) {
                        mRecordEntity.setFileUrls(new Gson().toJson(urlList));
                        uploadDataInfo(mRecordEntity);
                        uploadCount = 0;//重置
                        FileSplitUtils.deleteCacheFiles(wavFileList);
                        wavFileList = null;
                        urlList.clear();
                    } else {
                        // Otherwise the index advances and the next piece is sent by recursing
                        // from inside this callback.
                        uploadCount++;
                        uploadSplitFile();
                    }
                } else {
                    // A failed piece abandons the whole file: the pieces are deleted and the
                    // record leaves the in-progress list, so a later intent splits again from the
                    // start.
                    resetSplitUpload();
                    removeRecordEntity();
                    if (syncListener != null) {
                        syncListener.onError(objectResponseResult.getMsg());
                    }
                    LoggerUtil.d(" Response error = " + objectResponseResult.getMsg() + "code = " + objectResponseResult.getStatus());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                resetSplitUpload();
                synchronized (recordEntityList) {
                    removeRecordEntity();
                }
                if (syncListener != null) {
                    syncListener.onError(throwable.getMessage());
                }
            }
        });
    }

    /**
     * After a failed piece: deletes the pieces and clears the index and URLs, so the next record
     * is split from its own file.
     */
    private void resetSplitUpload() {
        uploadCount = 0;
        FileSplitUtils.deleteCacheFiles(wavFileList);
        wavFileList = null;
        urlList.clear();
    }

    /**
     * 上传录音相关的信息到服务端
     */
    private void uploadDataInfo(RecordEntity recordEntity) {
        // Sends the record, now carrying its fileUrls, and expects the new document id as the
        // response data.
        RestClient.uploadDataInfo(recordEntity).subscribe(new Consumer<ResponseResult<Object>>() {
            @Override
            public void accept(ResponseResult<Object> objectResponseResult) throws Exception {
                if (objectResponseResult.getStatus() == Constants.STATUS_SUCCESS) {
                    String docId = (String) objectResponseResult.getData();
                    // The stored algorithm-result JSON string is parsed into an AlgoResult for
                    // sending, and the doc id is saved on the record so the later database update
                    // keeps it.
                    AlgoResult algoResult = JsonUtils.formJsonString(mRecordEntity.getAlgoHandleResult(), AlgoResult.class);
                    mRecordEntity.setDocId(docId);
                    uploadAlgoResult(docId, algoResult);
                } else {
                    LoggerUtil.d("objectResponseResult.getStatus() = " + objectResponseResult.getStatus() + objectResponseResult.getMsg());
                    // A failed details upload ends the chain here; the algorithm result is not
                    // sent.
                    removeRecordEntity();
                    if (syncListener != null) {
                        syncListener.onError(objectResponseResult.getMsg());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LoggerUtil.d(throwable.getMessage());
                synchronized (recordEntityList) {
                    removeRecordEntity();
                    if (syncListener != null) {
                        syncListener.onError(throwable.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 上传算法结果到服务端
     */
    private void uploadAlgoResult(String docId, AlgoResult algoResult) {
        // doFinally removes the record from the in-progress list after success and error alike, so
        // isUpload turns false once this last step ends either way.
        RestClient.uploadAlgoResult(docId, algoResult)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        synchronized (recordEntityList) {
                            removeRecordEntity();
                        }
                    }
                }).subscribe(new Consumer<ResponseResult<Object>>() {
            @Override
            public void accept(ResponseResult<Object> objectResponseResult) throws Exception {
                if (objectResponseResult.getStatus() == Constants.STATUS_SUCCESS) {
                    LoggerUtil.d("上传算法结果成功");
                    // Only after all three steps succeed is the record, with its docId and
                    // fileUrls, written to the database, the listener told and a change event
                    // posted with the uploaded status.
                    DbManager.updateRecord(mRecordEntity);
                    LoggerUtil.json(JsonUtils.toJsonString(mRecordEntity));
                    if (syncListener != null) {
                        syncListener.onSuccess(mRecordEntity);
                    }
                    //发送更新事件
                    EventBusUtil.sendStickyEvent(new RecordsChangedEvent(Constants.EVENT_RECORDS_CHANGED, mRecordEntity, RecordStatus.RECORD_UPLOADED));
                } else {
                    LoggerUtil.d("上传算法结果失败" + objectResponseResult.getMsg());
                    if (syncListener != null)
                        syncListener.onError(objectResponseResult.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LoggerUtil.d("上传算法结果失败" + throwable.getMessage());
                if (syncListener != null)
                    syncListener.onError(throwable.getMessage());
            }
        });
    }


    /**
     * Returned by onBind; clients call getSyncService and then use setSyncListener or isUpload on
     * the service directly.
     */
    public class SyncBinder extends Binder {
        public SyncAudioDataService getSyncService() {
            return SyncAudioDataService.this;
        }
    }


}
