package com.kl.common_base.utils;

import com.orhanobut.logger.Logger;

/**
 * Debug logging through the orhanobut Logger that BaseApplication sets up.
 */
public class LoggerUtil {

    public static void d(Object msg) {
        Logger.d(msg);
    }

    public static void d(String tag, String msg) {
        Logger.t(tag).d(msg);
    }

    public static void json(String json) {
        Logger.json(json);
    }
}
