package com.kl.common_base.data.db;

import android.text.TextUtils;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.net.entity.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Static access to the records and the signed-in user kept in the "Record" database, through
 * the application's DaoSession. Calls run on the caller's thread unless noted.
 */
public class DbManager {

    private static RecordEntityDao getRecordDao() {
        return BaseApplication.getApplication().getDaoSession().getRecordEntityDao();
    }

    private static UserInfoDao getUserInfoDao() {
        return BaseApplication.getApplication().getDaoSession().getUserInfoDao();
    }

    /**
     * Records made in the given month (1-12), local time.
     */
    public static List<RecordEntity> queryRecords(int year, int month) {
        return getRecordDao().queryBuilder()
                .where(RecordEntityDao.Properties.Year.eq(year),
                        RecordEntityDao.Properties.Month.eq(month))
                .list();
    }

    /**
     * Records made on the given day, local time.
     */
    public static List<RecordEntity> queryRecords(int year, int month, int day) {
        return getRecordDao().queryBuilder()
                .where(RecordEntityDao.Properties.Year.eq(year),
                        RecordEntityDao.Properties.Month.eq(month),
                        RecordEntityDao.Properties.Day.eq(day))
                .list();
    }

    /**
     * Records marked as favourite.
     */
    public static List<RecordEntity> queryCollection() {
        return getRecordDao().queryBuilder()
                .where(RecordEntityDao.Properties.Favorite.eq(1))
                .list();
    }

    /**
     * Adds the record as a new row and sets its id.
     *
     * @return the new row id
     */
    public static long insertRecord(RecordEntity recordEntity) {
        return getRecordDao().insert(recordEntity);
    }

    /**
     * Writes the record over its row. A copy that has lost its id is matched by file MD5; a
     * record without a row is left alone.
     */
    public static void updateRecord(RecordEntity recordEntity) {
        if (findRecordId(recordEntity)) {
            getRecordDao().update(recordEntity);
        }
    }

    public static void deleteRecord(RecordEntity recordEntity) {
        if (findRecordId(recordEntity)) {
            getRecordDao().delete(recordEntity);
        }
    }

    private static boolean findRecordId(RecordEntity recordEntity) {
        if (recordEntity.getId() == null && !TextUtils.isEmpty(recordEntity.getFileMd5())) {
            List<RecordEntity> rows = getRecordDao().queryBuilder()
                    .where(RecordEntityDao.Properties.FileMd5.eq(recordEntity.getFileMd5()))
                    .limit(1)
                    .list();
            if (!rows.isEmpty()) {
                recordEntity.setId(rows.get(0).getId());
            }
        }
        return recordEntity.getId() != null;
    }

    /**
     * @return the stored user with this id, or null
     */
    public static UserInfo queryUserInfoSync(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        List<UserInfo> rows = getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.UserId.eq(userId))
                .limit(1)
                .list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Emits the stored user with this id, or just completes when there is none. Queries on the io
     * scheduler.
     */
    public static Observable<UserInfo> queryUserinfo(String userId) {
        return Observable.create(new ObservableOnSubscribe<UserInfo>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfo> emitter) throws Exception {
                UserInfo userInfo = queryUserInfoSync(userId);
                if (userInfo != null) {
                    emitter.onNext(userInfo);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Stores the user, replacing the row of the same userId.
     */
    public static synchronized void insertOrReplaceUserInfo(UserInfo userInfo) {
        findUserRowId(userInfo);
        getUserInfoDao().insertOrReplace(userInfo);
    }

    /**
     * Writes the user over the row of the same userId; does nothing when there is no such row.
     */
    public static synchronized void updateUserInfo(UserInfo userInfo) {
        if (findUserRowId(userInfo)) {
            getUserInfoDao().update(userInfo);
        }
    }

    private static boolean findUserRowId(UserInfo userInfo) {
        if (userInfo.getId() == null) {
            UserInfo row = queryUserInfoSync(userInfo.getUserId());
            if (row != null) {
                userInfo.setId(row.getId());
            }
        }
        return userInfo.getId() != null;
    }
}
