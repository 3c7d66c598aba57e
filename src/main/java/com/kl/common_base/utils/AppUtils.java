package com.kl.common_base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class AppUtils {

    private static final String FILE_PROVIDER_AUTHORITY = "com.kl.mintti";

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = getPackageInfo(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Null if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the system installer for the APK, which is shared through the app's FileProvider.
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * The language code of the current UI locale, e.g. "en", "zh", "uk".
     */
    public static String getLanguage(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }

    public static boolean isZh(Context context) {
        return "zh".equals(getLanguage(context));
    }

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * The firmware info string read from the device ends with the firmware version number and
     * starts with the device type, e.g. "D2_V15" gives type "D2" and version 15. Separators
     * between the two, and a "V" before the number, belong to neither.
     */
    public static String getDeviceType(String firmwareInfo) {
        if (firmwareInfo == null) {
            return "";
        }
        String info = firmwareInfo.trim();
        String type = info.substring(0, versionStart(info));
        type = stripSeparators(type);
        if (type.endsWith("V") || type.endsWith("v")) {
            type = stripSeparators(type.substring(0, type.length() - 1));
        }
        return type;
    }

    /**
     * The trailing number of the firmware info string; 0 if there is none.
     */
    public static int getFirmVersion(String firmwareInfo) {
        if (firmwareInfo == null) {
            return 0;
        }
        String info = firmwareInfo.trim();
        int start = versionStart(info);
        if (start == info.length()) {
            return 0;
        }
        try {
            return Integer.parseInt(info.substring(start));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // index of the trailing run of digits, or the length when the text does not end with one
    private static int versionStart(String info) {
        int i = info.length();
        while (i > 0 && Character.isDigit(info.charAt(i - 1))) {
            i--;
        }
        return i;
    }

    private static String stripSeparators(String s) {
        int end = s.length();
        while (end > 0 && " _-.,:;".indexOf(s.charAt(end - 1)) >= 0) {
            end--;
        }
        return s.substring(0, end);
    }
}
