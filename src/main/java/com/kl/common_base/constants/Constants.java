/*
 * Shared constants: bundle and event keys, preference keys, request and handler codes, AudioTrack
 * settings, date patterns, storage directories, server status codes and policy page links. Every
 * field except the FILE_PATH_ group is a compile-time constant inlined into callers, so reading
 * those never loads this class. The first FILE_PATH_ read does load it, and that needs
 * BaseApplication.getApplication() to be ready.
 */
package com.kl.common_base.constants;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.kl.common_base.base.BaseApplication;

public class Constants {

    public static final String OS = "android";

    public static final String FILE_NAME_FACE = "face.png";
    public static final String FILE_NAME_FACE_CROP = "face_crop.png";

    public static final String BUNDLE_RECORD_IN = "isRecordIn";
    public static final String LIND_COLLECTION_RECORD = "collection_to_record";

    public static final String MINE_BAR_CHANGE = "mine_bar_change";

    public static final String BUNDLE_LOG_IN = "isLogIn";

    public static final String BUNDLE_COUNTRY_CODE = "bundle_country_code";

    //断开连接
    public static final String EVENT_DEVICE_DISCONNECTED = "event_disconnected";

    //token验证失败
    public static final String EVENT_TOKEN_CHECKED_FAILED = "token checked failed";

    //接收到心率
    public static final String EVENT_HEART_RATE = "event_heart_rate";

    //接收到音频数据
    public static final String EVENT_AUDIO_DATA = "event_audio_data";

    //接收到音频进度
    public static final String EVENT_AUDIO_PROGRESS = "event_audio_progress";

    //接收到设备电量
    public static final String EVENT_DEVICE_POWER = "event_device_power";

    //绑定成功
    public static final String EVENT_BIND = "event_bind";

    //服务器没有对应的 token
    public static final String EVENT_TOKEN_NOT_EXIST = "event_token_not_exist";

    //测量时间
    public static final String EVENT_MEASURE_DURATION = "event_measure_duration";

    //声景模式下的回声
    public static final String EVENT_ECHO_MODE = "event_echo_mode";

    //用户信息修改
    public static final String EVENT_CHANGE_USER_INFO = "event_change_user_info";

    //修改patient name
    public static final String EVENT_CHANGE_PATIENT_NAME = "event_change_patient_name";

    //修改record
    public static final String EVENT_RECORDS_CHANGED = "event_records_changed";

    /**
     * Bundle keys; a value stored under one of these must be read back with the same key and type.
     */
    public static final String BUNDLE_USER_INFO = "bundle_user_info";
    public static final String BUNDLE_RECORD = "bundle_record";
    public static final String BUNDLE_RECORD_STATUS = "bundle_record_status";
    public static final String BUNDLE_RECORD_ENTITY = "bundle_record_entity";

    public static final String CONNECT_TYPE_MEASURE = "connect_type_measure";
    public static final String CONNECT_TYPE_UPGRADE = "connect_type_upgrade";
    public static final String BUNDLE_CONNECT_TYPE = "bundle_connect_type";
    /**
     * REQUEST_COUNTRY_CODE is a string key, unlike the int request codes below.
     */
    public static final String REQUEST_COUNTRY_CODE = "request_country_code";


    /**
     * These codes plus REQUEST_BLUETOOTH_ENABLE and REQUEST_RECORD_DETAILS cover 10 to 14 with no
     * repeats, so results can be told apart by code; new ones must avoid these values.
     */
    public static final int REQUEST_CHANGE_USER_INFO = 10;
    public static final int REQUEST_IMAGE_CODE = 12;
    public static final int REQUEST_CAMERA_CODE = 13;
    //日期选择
    public static final String DATE_DAY = "day";
    public static final String DATE_MONTH = "month";
    public static final String DATE_YEAR = "year";
    /**
     * Handler message codes 21 to 24, distinct from each other and from the request codes.
     */
    public static final int HANDLER_CUR_PROGRESS = 21;
    public static final int HANDLER_MAX_PROGRESS = 22;
    public static final int HANDLER_DOWNLOAD_OVER = 23;
    public static final int HANDLER_DOWNLOAD_PROGRESS = 24;

    //心音录制
    public static final int AUDIO_SAMPLE_RATE = 8000;
    /**
     * With AUDIO_SAMPLE_RATE these describe an AudioTrack stream: 16-bit mono PCM at 8000 Hz is
     * 8000 × 2 = 16000 bytes per second.
     */
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    /**
     * Stream mode means samples are written in chunks during playback rather than loaded all at
     * once.
     */
    public static final int AUDIO_MODE = AudioTrack.MODE_STREAM;
    public static final int AUDIO_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    //倒计时
    public static final int COUNT_DOWN = 60;

    //Sign
    public static final String SIGN_TYPE_SIGNUP = "signup";
    public static final String SIGN_TYPE_RESET = "resetpwd";

    //Sign Account Type
    public static final String SIGN_ACCOUNT_TYPE_EMAIL = "email";
    public static final String SIGN_ACCOUNT_TYPE_PHONE = "phone";

    //Sign 上一次成功登录的账号和密码
    public static final String SP_INFO_FILE = "MINTTI_INFO_FILE";
    /**
     * Keys inside the SP_INFO_FILE preferences file; each names one stored value.
     */
    public static final String SP_LAST_ACCOUNT = "sp_last_account";
    public static final String SP_ACCOUNT = "sp_account";
    public static final String SP_PASSWORD = "sp_password";
    public static final String SP_TOKEN = "sp_token";
    public static final String SP_USER_ID = "sp_user_id";
    public static final String SP_USER_NAME = "sp_username";
    public static final String SP_ACCOUNT_TYPE = "sp_account_type";
    public static final String SP_DEVICE_TYPE = "sp_device_type";
    public static final String SP_DEVICE_MAC = "sp_device_mac";
    public static final String SP_DEVIVE_FIRM_VERSION = "sp_device_firm_version";
    public static final String SP_IS_SIGNIN = "sp_is_signin";
    public static final String SP_IS_SHOW_GUIDE = "sp_is_show_guide";
    public static final String SP_IS_CHECK_APK_UPDATE = "sp_isCheckUpdate";
    public static final String SP_IS_READ_DISCLAIMER = "sp_is_read_disclaimer";
    public static final String SP_FACE = "sp_face";

    //Time Format
    public static final String TIME_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * TIME_FORMAT_UTC quotes Z as a literal, so its formatter must be set to the UTC zone for the
     * text to be true UTC; this pattern has no colons or spaces, so its output fits in file names.
     */
    public static final String TIME_FORMAT_FILE = "yyyy-MM-dd_HH-mm-ss";
    public static final String TIME_FORMAT_SHOW = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT_BIRTHDAY = "yyyy-MM-dd";

    //Variant
    public static final String VARIANT_RELEASE = "release";
    public static final String VARIANT_DEBUG = "debug";
    /**
     * Compile-time constants, inlined where used, so changing VARIANT or IS_DEBUG needs every
     * dependent class recompiled.
     */
    public static final String VARIANT = VARIANT_RELEASE;

    public static final boolean IS_DEBUG = false;

    //FILE Path
    public static final String FILE_PATH_ROOT = BaseApplication.getApplication().getExternalFilesDir("smartho").getAbsolutePath();
    /**
     * Subfolders of FILE_PATH_ROOT, with spk and mic under raw; these strings do not create the
     * subfolders.
     */
    public static final String FILE_PATH_PCM_RAW = FILE_PATH_ROOT + "/raw";
    public static final String FILE_PATH_PCM = FILE_PATH_ROOT + "/pcm";
    public static final String FILE_PATH_SPK = FILE_PATH_PCM_RAW + "/spk";
    public static final String FILE_PATH_MIC = FILE_PATH_PCM_RAW + "/mic";
    public static final String FILE_PATH_WAV = FILE_PATH_ROOT + "/wav";
    public static final String FILE_PATH_ZIP = FILE_PATH_ROOT + "/zip";
    public static final String FILE_PATH_DATA = FILE_PATH_ROOT + "/data";

    public static final int REQUEST_BLUETOOTH_ENABLE = 11;
    public static final int REQUEST_RECORD_DETAILS = 14;
    //STATUS
    public static final int STATUS_SUCCESS = 200;
    /**
     * Status codes, all distinct, so each value maps to exactly one named case.
     */
    public static final int STATUS_TOKEN_NOT_EXIST = 244;
    public static final int STATUS_TOKEN_CHECKED_FAILED = 202;

    public static final int STATUS_ACCOUNT_EXIST = 204;
    public static final int STATUS_CONFIRM_PASSWORD_ERROR = 205;
    public static final int STATUS_NO_DATA = 207;
    public static final int STATUS_ERROR_CHECK_PHONE = 212;
    public static final int STATUS_ACCOUNT_NOT_EXIST = 220;
    public static final int STATUS_SEND_VCODE_FAILED = 221;
    public static final int STATUS_VCODE_NOT_EXIST = 230;
    public static final int STATUS_VCODE_ERROR = 231;

    //disclaimer link
    public static final String DISCLAIMER_ZH_URL = "http://www.vendor.example/privacyPolic/app-disclaimer-zh.html";
    /**
     * Language variants of the disclaimer page; callers pick the matching one.
     */
    public static final String DISCLAIMER_EN_URL = "http://www.vendor.example/privacyPolic/app-disclaimer-en.html";
    public static final String DISCLAIMER_UK_URL = "http://www.vendor.example/privacyPolic/app-disclaimer-uk.html";

    //privacy policy link
    public static final String PRIVACY_POLICY_URL = "http://www.vendor.example/privacyPolic/app-privacypolicy-zh.html";

    /**
     * English and UK variants alongside PRIVACY_POLICY_URL.
     */
    public static final String PRIVACY_POLICY_EN_URL = "http://www.vendor.example/privacyPolic/App-privacypolicy-en.html";
    public static final String PRIVACY_POLICY_UK_URL = "http://www.vendor.example/privacyPolic/app-privacypolicy-uk.html";
}
