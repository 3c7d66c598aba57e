/*
 * Reads and writes app settings in one private SharedPreferences file, looking the file up through
 * BaseApplication.getApplication() on every call. Setters use apply(), so a value is visible to
 * the next getter at once while the disk write happens in the background. Getters fall back to
 * fixed defaults that decide first-run behaviour: empty strings, false for sign-in and disclaimer,
 * true for update check and guide, 0 for firmware.
 */
package com.kl.common_base.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.constants.Constants;

/**
 * Small settings kept in the SharedPreferences file Constants.SP_INFO_FILE, one key per value.
 */
public class SpManager {

    private static SharedPreferences getSp() {
        // Android caches the SharedPreferences object per file name, so calling this on each
        // access reads from memory after the first load.
        return BaseApplication.getApplication().getSharedPreferences(Constants.SP_INFO_FILE, Context.MODE_PRIVATE);
    }

    private static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    private static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * Wipes every stored value (sign-out, token loss).
     */
    public static void deleteAll() {
        // clear() drops every key in the file, including the last account and the bound device's
        // MAC, type and firmware version, so afterwards each getter returns its default.
        getSp().edit().clear().apply();
    }

    public static String getLastAccount() {
        return getSp().getString(Constants.SP_LAST_ACCOUNT, "");
    }

    public static void setLastAccount(String account) {
        putString(Constants.SP_LAST_ACCOUNT, account);
    }

    /**
     * Empty when nobody is signed in.
     */
    public static String getUserId() {
        return getSp().getString(Constants.SP_USER_ID, "");
    }

    public static void setUserId(String userId) {
        putString(Constants.SP_USER_ID, userId);
    }

    public static void setUserName(String userName) {
        putString(Constants.SP_USER_NAME, userName);
    }

    public static boolean getIsSignin() {
        return getSp().getBoolean(Constants.SP_IS_SIGNIN, false);
    }

    public static void setIsSignin(boolean isSignin) {
        putBoolean(Constants.SP_IS_SIGNIN, isSignin);
    }

    public static boolean getIsReadDisclaimer() {
        return getSp().getBoolean(Constants.SP_IS_READ_DISCLAIMER, false);
    }

    public static void setIsReadDisclaimer(boolean isRead) {
        putBoolean(Constants.SP_IS_READ_DISCLAIMER, isRead);
    }

    /**
     * True until the user answers "later" on the app update dialog.
     */
    public static boolean getIsCheckApkUpdate() {
        // The default is true, so a fresh install, or one after deleteAll, checks for updates
        // again.
        return getSp().getBoolean(Constants.SP_IS_CHECK_APK_UPDATE, true);
    }

    public static void setIsCheckApkUpdate(boolean isCheck) {
        putBoolean(Constants.SP_IS_CHECK_APK_UPDATE, isCheck);
    }

    /**
     * True until the measuring guide has been shown once.
     */
    public static boolean getIsShowGuide() {
        return getSp().getBoolean(Constants.SP_IS_SHOW_GUIDE, true);
    }

    public static void setIsShowGuide(boolean isShow) {
        putBoolean(Constants.SP_IS_SHOW_GUIDE, isShow);
    }

    /**
     * MAC of the bound stethoscope, empty when none is bound.
     */
    public static String getDeviceMac() {
        return getSp().getString(Constants.SP_DEVICE_MAC, "");
    }

    public static void setDeviceMac(String mac) {
        putString(Constants.SP_DEVICE_MAC, mac);
    }

    public static String getDeviceType() {
        return getSp().getString(Constants.SP_DEVICE_TYPE, "");
    }

    public static void setDeviceType(String deviceType) {
        putString(Constants.SP_DEVICE_TYPE, deviceType);
    }

    /**
     * 0 while the firmware version is unknown.
     */
    public static int getFirmVersion() {
        return getSp().getInt(Constants.SP_DEVIVE_FIRM_VERSION, 0);
    }

    public static void setFirmVersion(int version) {
        getSp().edit().putInt(Constants.SP_DEVIVE_FIRM_VERSION, version).apply();
    }
}
