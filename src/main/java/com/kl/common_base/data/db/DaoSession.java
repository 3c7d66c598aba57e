/*
 * Builds one RecordEntityDao and one UserInfoDao from the DaoConfig entries the DaoMaster
 * registered, gives each its own identity scope of the requested type, and registers each under
 * its entity class so the session's generic entity calls reach it.
 */
package com.kl.common_base.data.db;

import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.net.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity of the "Record" database for the application's lifetime.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordEntityDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final RecordEntityDao recordEntityDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is not shared with other sessions; the DAO class
        // must be present in daoConfigMap, or get returns null and clone fails.
        recordEntityDaoConfig = daoConfigMap.get(RecordEntityDao.class).clone();
        recordEntityDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        recordEntityDao = new RecordEntityDao(recordEntityDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps the entity class to its DAO, which the session's generic insert, update, delete and
        // load calls look up.
        registerDao(RecordEntity.class, recordEntityDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    public RecordEntityDao getRecordEntityDao() {
        return recordEntityDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
