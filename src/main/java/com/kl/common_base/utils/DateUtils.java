package com.kl.common_base.utils;

import android.text.TextUtils;

import com.kl.common_base.constants.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times are exchanged as ISO 8601 UTC strings (Constants.TIME_FORMAT_UTC) and shown in the
 * phone's time zone.
 */
public class DateUtils {

    private static final String TIME_FORMAT_UTC_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Null for null, empty or unparsable text. Accepts the UTC pattern with or without
     * milliseconds.
     */
    private static Date parseIso(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return null;
        }
        try {
            return utcFormat(Constants.TIME_FORMAT_UTC).parse(iso);
        } catch (ParseException e) {
            try {
                return utcFormat(TIME_FORMAT_UTC_NO_MILLIS).parse(iso);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    public static String getISO8601Time(long millis) {
        return utcFormat(Constants.TIME_FORMAT_UTC).format(new Date(millis));
    }

    /**
     * The create time of a new recording.
     */
    public static String getCreateDate() {
        return getISO8601Time(System.currentTimeMillis());
    }

    /**
     * Milliseconds of an ISO time, 0 for null, empty or unparsable text.
     */
    public static long isoToTime(String iso) {
        Date date = parseIso(iso);
        return date == null ? 0 : date.getTime();
    }

    /**
     * The ISO time in the given (numeric) pattern and the phone's time zone; "" if it cannot be
     * parsed. Western digits, as the result also names files.
     */
    public static String getFormatDate(String iso, String pattern) {
        Date date = parseIso(iso);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String getFormatHourMin(String iso) {
        return getFormatDate(iso, "HH:mm");
    }

    /**
     * An ISO birthday as "yyyy-MM-dd". A birthday already in that form is returned as it is.
     */
    public static String getFormarBirthday(String iso) {
        Date date = parseIso(iso);
        if (date == null) {
            return iso;
        }
        return new SimpleDateFormat(Constants.TIME_FORMAT_BIRTHDAY, Locale.US).format(date);
    }

    /**
     * "1990-5-3" (local date) to an ISO UTC time; the text itself if it is not such a date.
     */
    public static String toFormatIsoBirthday(String birthday) {
        try {
            Date date = new SimpleDateFormat(Constants.TIME_FORMAT_BIRTHDAY, Locale.US).parse(birthday);
            return getISO8601Time(date.getTime());
        } catch (ParseException e) {
            return birthday;
        }
    }

    public static int getYear(long time) {
        return getField(time, Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getMonth(long time) {
        return getField(time, Calendar.MONTH) + 1;
    }

    public static int getDay(long time) {
        return getField(time, Calendar.DAY_OF_MONTH);
    }

    private static int getField(long time, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }

    /**
     * A recording length in milliseconds as "mm:ss".
     */
    public static String getFormatAudioMinSec(long millis) {
        return formatDuration(millis / 1000);
    }

    /**
     * A play position in milliseconds as "mm:ss".
     */
    public static String formatAudioDuration(int millis) {
        return formatDuration(millis / 1000);
    }

    /**
     * Seconds as "mm:ss", e.g. 75 gives "01:15".
     */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
