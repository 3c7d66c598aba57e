/*
 * Small string helpers: text lookup through the application, checks of passwords, phone numbers
 * and e-mail addresses against fixed patterns, backslash stripping and MD5 hashing. The password,
 * phone and e-mail checks return false for null instead of throwing. All patterns are compiled
 * once and shared.
 */
package com.kl.common_base.utils;

import android.text.TextUtils;

import com.kl.common_base.base.BaseApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class StringUtils {

    // Account numbers are typed without the country code, which is chosen separately.
    private static final Pattern PHONE = Pattern.compile("^[0-9]{5,15}$");
    // Mainland mobile numbers: 11 digits starting with 13 to 19.
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9][0-9]{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static String getString(int resId) {
        return BaseApplication.getApplication().getString(resId);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 6 to 16 characters, the same rule the reset screen applies.
     */
    public static boolean checkPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isChinaPhone(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Drops the backslashes of escaped characters, e.g. "http:\/\/host\/a.png" becomes
     * "http://host/a.png".
     */
    public static String removeEscape(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // String.replace matches literally, with no regex, so the single backslash needs no
        // further escaping and every occurrence goes.
        return str.replace("\\", "");
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getStringMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch means a broken runtime, not bad
            // input.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two digits per byte, high nibble first. The & 0xF strips the sign extension of negative
     * bytes, so the byte 0xAB gives "ab".
     */
    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
