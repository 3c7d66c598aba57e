/*
 * Process-wide setup and shared state. At startup it configures logging, the BLE manager, the
 * greenDAO session, Stetho and crash reporting, then subscribes itself to EventBus. A static
 * instance reference set in attachBaseContext lets other classes reach the activity tracker and
 * the DAO session. It also caches the login token in memory, backed by the stored user record, and
 * restores the default configuration whenever the font scale departs from 1.
 */
package com.kl.common_base.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.stetho.Stetho;
import com.kl.common_base.data.db.DaoMaster;
import com.kl.common_base.data.db.DaoSession;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.db.MySQLiteOpenHelper;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.minttisdk.ble.BleManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseApplication extends Application {
    private static final String DB_NAME = "Record";
    private static BaseApplication mApplication;
    private DaoSession daoSession;
    private ActivityManager mActivityManager;
    /**
     * In-memory copy of the login token; an empty string means it has not been loaded yet, so
     * getToken falls back to the database.
     */
    private static String token = "";
    public static boolean isTokenExpire;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned before onCreate so getApplication already works for anything that runs during
        // startup; MultiDex.install belongs here because secondary dex classes must be loadable
        // before onCreate.
        mApplication = this;
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLogger();
        initBle();
        // The DAO session exists only after this call; getDaoSession returns null until onCreate
        // has reached it.
        initGreenDao(this);
        initSqliteView();
        EventBusUtil.register(this);
        initBugly();
    }

    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Loads the token lazily: when the cache is empty and a user id is stored, the user's database
     * record supplies it. With no stored user or no record, the empty string is returned and the
     * next call tries again. It shares the class lock with updateToken.
     */
    public synchronized static String getToken() {
        if (StringUtils.isEmpty(token)) {
            if (!StringUtils.isEmpty(SpManager.getUserId())) {//如果已经登录，从数据库查询token
                UserInfo userInfo = DbManager.queryUserInfoSync(SpManager.getUserId());
                if (userInfo != null) {
                    token = userInfo.getToken();
                }
            }
        }
        return token;
    }

    public synchronized static void updateToken(String newToken) {
        if (StringUtils.isEmpty(newToken)) {
            return;
        }

        // The cache is updated even when no user record exists for the stored id; only the
        // database copy is skipped then.
        token = newToken;
        UserInfo userInfo = DbManager.queryUserInfoSync(SpManager.getUserId());
        if (userInfo == null) {
            return;
        }
        userInfo.setToken(newToken);
        DbManager.updateUserInfo(userInfo);
    }

    public static void clearToken() {
        token = "";
    }

    private void initSqliteView() {
        Stetho.initializeWithDefaults(this);
    }

    private void initBle() {
        BleManager.getInstance().init(this);
    }

    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(1)
                .logStrategy(new BaseApplication.LogCatStrategy()) // (Optional) Changes the log strategy to print out. Default LogCat
                .tag("AppLogger")   // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();
        // isLoggable returns true for every priority and tag, so every log call is printed
        // regardless of build type.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }
        });
    }

    public static BaseApplication getApplication() {
        return mApplication;
    }

    /**
     * Created on first call and kept for the life of the process.
     */
    public ActivityManager getActivityManager() {
        if (mActivityManager == null) {
            mActivityManager = new ActivityManager();
        }
        return mActivityManager;
    }

    private void initGreenDao(Context context) {
//获取数据库
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        //开启全局会话
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBusUtil.unRegister(this);
        Log.e("BaseApplication", "onTerminate: ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resets the resources before super passes the change on to registered callbacks.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any non-default font scale replaces the whole configuration with setToDefaults, not just
        // the scale, before updateConfiguration applies it.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Prints each Logger line to logcat, with a one-digit prefix on the tag.
     */
    public class LogCatStrategy implements LogStrategy {

        private int last;

        @Override
        public void log(int priority, String tag, String message) {

            Log.println(priority, randomKey() + tag, message);
        }

        /**
         * Picks a digit from 0 to 9 that differs from the previous one: if last was 4 and the draw
         * is 4, it becomes 5, and a repeated 9 wraps to 0. Consecutive lines therefore never share
         * the same tag.
         */
        private String randomKey() {
            int random = (int) (10 * Math.random());
            if (random == last) {
                random = (random + 1) % 10;
            }
            last = random;
            return String.valueOf(random);
        }
    }

    /**
     * Process-wide flag, shared through the static accessors below.
     */
    public static boolean isMeasure;

    public static boolean IsMeasure() {
        return isMeasure;
    }

    public static void setIsMeasure(boolean isMeasure) {
        BaseApplication.isMeasure = isMeasure;
    }
}
