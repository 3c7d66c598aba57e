/*
 * Shows short or long toasts from a string or a string resource. Every public method goes through
 * show, which checks the calling thread's looper. On the main thread it shows the toast at once;
 * otherwise it posts the same call to the main handler.
 */
package com.kl.common_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.kl.common_base.base.BaseApplication;

/**
 * Toasts use the application context and may be called from any thread: calls off the main
 * thread are posted to it.
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posted runnables run on the main thread no matter which thread
     * loads the class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId) {
        // A null context falls back to the application. The context is used only to resolve the
        // text; the toast itself always uses the application.
        Context ctx = context != null ? context : BaseApplication.getApplication();
        show(ctx.getString(resId), Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getApplication(), msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getApplication(), msg, duration).show();
                }
            });
        }
    }
}
