/*
 * Route path strings for page navigation, kept in one place and grouped by module. Each value has
 * two segments, the first naming its group, e.g. /home/MainActivity sits in the home group;
 * activities and fragments are both addressed this way.
 */
package com.kl.common_base.constants;

//路由跳转地址统一管理
public class ArouterConfig {
    //===========================================common模块===========================================
    public static final String COMMON_SPLASH_ACTIVITY = "/common/SplashActivity";

    //===========================================main模块模块===========================================
    //activity
    public static final String HOME_MAIN_ACTIVITY = "/home/MainActivity";
    //fragment
    public static final String HOME_NAVIGATION_FRAGMENT = "/home/NavigationFragment";
    public static final String HOME_ADD_DEVICE_FRAGMENT = "/home/AddBleDeviceFragment";


    //===========================================history模块===========================================
    //fragment
    public static final String HISTORY_RECORD_FRAGMENT = "/history/RecordFragment";
    public static final String HISTORY_RECORD_DETAIL_FRAGMENT = "/history/RecordDetailFragment";


    //===========================================mine模块===========================================
    //activity
    public static final String MINE_SIGN_ACTIVITY = "/mine/SignActivity";
    //fragment
    public static final String MAIN_SIGNIN_FRAGMENT = "/mine/SigninFragment";
    public static final String MINE_MINE_FRAGMENT = "/mine/MineFragment";
    public static final String MINE_MY_DEVICE_FRAGMENT = "/mine/MyDeviceFragment";
    public static final String MINE_DISCLAIMER_FRAGMENT = "/mine/DisclaimerFragment";
}
