package com.kl.mintti.fragment.record;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.haibin.calendarview.Calendar;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.DataInfoList;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.utils.DateUtils;
import com.kl.minttisdk.utils.LogUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ViewModel that loads records one month at a time, merging cloud pages with the local database,
 * and loads one day's records from the database.
 */
public class RecordVM extends ViewModel {

    int mYear;
    int mMonth;
    int mDay;

    int curRecordSize = 0;
    List<RecordEntity> mLocalAllRecords = Collections.synchronizedList(new ArrayList<>());
    List<RecordEntity> mTodayRecords = Collections.synchronizedList(new ArrayList<>());
    List<RecordEntity> mCloudAllRecords = Collections.synchronizedList(new ArrayList<>());
    Map<String, Calendar> mSchemeMap = new ConcurrentHashMap<>();
    ExecutorService mQueryExecutor = Executors.newFixedThreadPool(10);
    int pages = 1;
    int rows = 100;
    MutableLiveData<Boolean> queryTodayLocalEnd = new MutableLiveData<>();
    boolean isDataLoaded = false;
    boolean isFirstLoad = true;
    boolean isQueryToday = true;
    List<RecordMonth> recordMonthList = Collections.synchronizedList(new ArrayList<>());
    Queue<RecordMonth> recordMonthQueue = new ArrayDeque<>();
    private volatile boolean isQueryThreadRunning = false;
    MutableLiveData<RecordMonth> queryMonthDataEnd = new MutableLiveData<>();

    /**
     * A month that is already merged or already waiting is ignored. A worker task is started only
     * when no worker is marked as running, and a running worker picks up months queued later. The
     * mark is set here, under the lock the worker takes to leave, so months queued together start
     * one worker.
     */
    public synchronized void addQueryMonth(RecordMonth recordMonth) {
        if (!recordMonthList.contains(recordMonth) && !recordMonthQueue.contains(recordMonth)) {
            recordMonthQueue.add(recordMonth);
            Log.e("RecordVM", "addQueryMonth: ");
            if (!isQueryThreadRunning) {
                isQueryThreadRunning = true;
                queryMonthData();
            }
        }
    }

    public boolean isMonthQueried(RecordMonth recordMonth) {
        return recordMonthList.contains(recordMonth);
    }

    public synchronized boolean isMonthQuerying(RecordMonth recordMonth) {
        return recordMonthQueue.contains(recordMonth);
    }

    /**
     * Drains the month queue on a pool thread. For each month it pages through the cloud data and
     * then merges the result with the database rows.
     */
    public void queryMonthData() {
        mQueryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    RecordMonth recordMonth;
                    // The empty queue and the stopped mark are taken in one step, under the lock
                    // addQueryMonth takes, so a month queued after that starts a new worker.
                    synchronized (RecordVM.this) {
                        recordMonth = recordMonthQueue.poll();
                        if (recordMonth == null) {
                            isQueryThreadRunning = false;
                            break;
                        }
                    }
                    // One-element array so the anonymous consumer can advance the page number it
                    // captured from this scope.
                    int[] queryPage = {1};
                    Map<String, Integer> map = new HashMap<>();
                    map.put("year", recordMonth.year);
                    map.put("month", recordMonth.month);
                    List<RecordEntity> monthCloudData = new ArrayList<>();
                    List<RecordEntity> monthDBData = new ArrayList<>();
                    Consumer<ResponseResult<DataInfoList>> onNext = new Consumer<ResponseResult<DataInfoList>>() {
                        @Override
                        public void accept(ResponseResult<DataInfoList> dataInfoListResponseResult) throws Exception {
                            // Only status 200 adds rows. Any other status neither requests more
                            // pages nor merges, so the month is not recorded as queried and
                            // addQueryMonth accepts it again.
                            if (dataInfoListResponseResult.getStatus() == Constants.STATUS_SUCCESS) {
                                DataInfoList data = dataInfoListResponseResult.getData();
                                monthCloudData.addAll(data.getRows());
                                // Database rows are read only after the last page, so the merge
                                // sees every cloud row of the month at once.
                                if (data.isLastPage()) {
                                    monthDBData.addAll(DbManager.queryRecords(recordMonth.year, recordMonth.month));
                                    LogUtils.d("RecordVM", "getDataInfoByMonth: " + monthCloudData.size());
                                    mergeMonthRecord(recordMonth, monthCloudData, monthDBData);
                                } else {
                                    // Pre-increment asks for pages 2, 3 and so on. The same
                                    // consumer keeps accumulating into monthCloudData.
                                    // A later page that fails ends the month as a failed first
                                    // page does, merged with the cloud rows gathered so far.
                                    RestClient.getDataInfoByMonth(++queryPage[0], rows, map).subscribe(this::accept, throwable -> {
                                        monthDBData.addAll(DbManager.queryRecords(recordMonth.year, recordMonth.month));
                                        mergeMonthRecord(recordMonth, monthCloudData, monthDBData);
                                    });
                                }
                            }
                        }
                    };

                    // On a failed request the month is still merged using whatever cloud rows were
                    // gathered, none if the first page failed. Local records still appear.
                    Consumer<Throwable> onThrowable = new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.d("RecordVM", "getDataInfoByMonth: throwable");
                            monthDBData.addAll(DbManager.queryRecords(recordMonth.year, recordMonth.month));
                            mergeMonthRecord(recordMonth, monthCloudData, monthDBData);
                        }
                    };
                    RestClient.getDataInfoByMonth(queryPage[0], rows, map).subscribe(onNext, onThrowable);
                }
            }
        });
    }

    /**
     * Cloud and local records are matched by file MD5. A newer cloud copy overwrites the local
     * fields and a cloud-only record is inserted. The month is then marked as queried and
     * observers are notified.
     */
    public void mergeMonthRecord(RecordMonth recordMonth, List<RecordEntity> cloudData, List<RecordEntity> localData) {
        // With no cloud rows the local rows are used unchanged.
        if (cloudData.isEmpty()) {
            recordMonthList.add(recordMonth);
            mLocalAllRecords.addAll(localData);
            queryMonthDataEnd.postValue(recordMonth);
            queryShownDayOnce(recordMonth);
            Log.e("RecordVM", "mergeMonthRecord: ");
            return;
        }

        for (RecordEntity cloudEntity : cloudData) {
            boolean isExist = false;
            // Linear scan, so a month costs cloud count × local count comparisons; for example,
            // 100 cloud and 100 local records take up to 10,000 comparisons.
            for (RecordEntity localEntity : localData) {
                if (cloudEntity.getFileMd5().equals(localEntity.getFileMd5())) {
                    long cloudRecordUpdateTime = DateUtils.isoToTime(cloudEntity.getUpdateTime());
                    long localRecordUpdateTime = DateUtils.isoToTime(localEntity.getUpdateTime());
                    // When the times are equal the local copy wins. Only note, favorite, algorithm
                    // status and update time are taken from the cloud.
                    if (cloudRecordUpdateTime > localRecordUpdateTime) {
                        localEntity.setNote(cloudEntity.getNote());
                        localEntity.setFavorite(cloudEntity.getFavorite());
                        localEntity.setAlgoResultStatus(cloudEntity.getAlgoResultStatus());
                        localEntity.setUpdateTime(cloudEntity.getUpdateTime());
                        DbManager.updateRecord(localEntity);
                    }
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // Adding to localData lets a later cloud row with the same MD5 match this one
                // instead of being inserted a second time.
                localData.add(cloudEntity);
                DbManager.insertRecord(cloudEntity);
            }
        }
        recordMonthList.add(recordMonth);
        mLocalAllRecords.addAll(localData);
        queryMonthDataEnd.postValue(recordMonth);
        queryShownDayOnce(recordMonth);
    }

    /**
     * The one-time query of the shown day (armed by isQueryToday on first load) runs once the
     * shown month is merged, so the day's list holds that month's cloud rows too.
     */
    private synchronized void queryShownDayOnce(RecordMonth recordMonth) {
        if (isQueryToday && recordMonth.year == mYear && recordMonth.month == mMonth) {
            isQueryToday = false;
            queryRecordByDay(mYear, mMonth, mDay);
        }
    }


    public synchronized void queryRecordByDay(int year, int month, int day) {
        LogUtils.e("RecordFragment", "queryRecordByDay");
        mQueryExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Reads the day on a pool thread and sorts it by RecordEntity's natural order. The
                // shown list is refilled on the main thread, where the adapter reads it, so two
                // queries running at once cannot interleave their clear and fill; then true is set.
                List<RecordEntity> records = DbManager.queryRecords(year, month, day);
                Collections.sort(records);
                new Handler(Looper.getMainLooper()).post(() -> {
                    mTodayRecords.clear();
                    mTodayRecords.addAll(records);
                    queryTodayLocalEnd.setValue(true);
                });
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mQueryExecutor.shutdown();
    }

    /**
     * Key for a month. equals and hashCode use only year and month, so contains() on the list and
     * the queue detects duplicates.
     */
    static class RecordMonth {
        int year;
        int month;

        public RecordMonth(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            RecordMonth that = (RecordMonth) obj;
            return year == that.year && month == that.month;
        }

        @Override
        public int hashCode() {
            return Objects.hash(year, month);
        }
    }

}
