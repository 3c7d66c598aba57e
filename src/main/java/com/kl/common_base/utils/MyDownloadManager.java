/*
 * Downloads a file through RestClient to a fixed path and mirrors its progress in a single
 * notification. download() first posts an indeterminate notification from showNotification. The
 * progress listener then moves the bar as bytes arrive, while the map step writes the body to disk
 * on an io thread. On success the notification is removed; on failure it stays with the failure
 * text. Every step works on the shared mBuilder, so showNotification must run before any progress
 * update or failure handling touches it.
 */
package com.kl.common_base.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.kl.common_base.R;
import com.kl.common_base.callback.DownloadManagerListener;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.interceptor.ProgressResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads a new app version to savePath in the background, with its progress in a
 * notification. The listener hears onPrepare when it starts, then onSuccess(savePath) or
 * onFailed, both on the main thread.
 */
public class MyDownloadManager {

    private static final String CHANNEL_ID = "download";
    /**
     * A fixed id, so each instance posts to, updates and cancels the same notification slot.
     */
    private static final int NOTIFICATION_ID = 1001;

    private final Context mContext;
    private final String mUrl;
    private final String mVersionName;
    private final String mSavePath;
    private DownloadManagerListener mListener;
    private NotificationCompat.Builder mBuilder;
    /**
     * Starts at -1 so the first real percent, even 0, always redraws the bar.
     */
    private int mLastPercent = -1;

    public MyDownloadManager(Context context, String url, String versionName, String savePath) {
        // The application context, so a manager that outlives a screen does not keep that screen
        // alive.
        mContext = context.getApplicationContext();
        mUrl = url;
        mVersionName = versionName;
        mSavePath = savePath;
    }

    public void setListener(DownloadManagerListener listener) {
        mListener = listener;
    }

    public void download() {
        if (mListener != null) {
            mListener.onPrepare();
        }
        showNotification();
        RestClient.download(mUrl, new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                // A length of 0 or less leaves the bar indeterminate. Multiplying before dividing
                // keeps whole percents, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                if (contentLength > 0) {
                    updateProgress((int) (bytesRead * 100 / contentLength));
                }
            }
        })
                .map(body -> {
                    File file = new File(mSavePath);
                    // Creates the missing folders of the save path so the FileOutputStream can
                    // open the file.
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = body.byteStream();
                    try {
                        // Any exception thrown while writing reaches the error callback below
                        // instead of onSuccess.
                        FileUtils.copy(in, new FileOutputStream(file));
                    } finally {
                        in.close();
                    }
                    return mSavePath;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    // The file is complete, so the progress notification is removed rather than
                    // left at 100.
                    NotificationManagerCompat.from(mContext).cancel(NOTIFICATION_ID);
                    if (mListener != null) {
                        mListener.onSuccess(path);
                    }
                }, throwable -> {
                    // The notification is kept but made dismissable, with its bar hidden, so the
                    // failure text stays visible.
                    mBuilder.setOngoing(false)
                            .setProgress(0, 0, false)
                            .setContentText(mContext.getString(R.string.download_failed));
                    notifyBuilder();
                    if (mListener != null) {
                        mListener.onFailed(throwable);
                    }
                });
    }

    private void showNotification() {
        // Channels exist only from Android 8. Creating a channel that already exists again does
        // not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW);
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(channel);
        }
        // Starts indeterminate (the last argument is true) until the first progress callback sets
        // a real percent.
        mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(mContext.getString(R.string.app_name) + " " + mVersionName)
                .setContentText(mContext.getString(R.string.downloading))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, true);
        notifyBuilder();
    }

    // Called on the thread that reads the body; the notification changes once per percent.
    private synchronized void updateProgress(int percent) {
        if (percent == mLastPercent) {
            return;
        }
        mLastPercent = percent;
        mBuilder.setProgress(100, percent, false);
        notifyBuilder();
    }

    /**
     * Synchronized like updateProgress, because progress runs on the reading thread while the
     * failure path posts from the main thread.
     */
    private synchronized void notifyBuilder() {
        NotificationManagerCompat.from(mContext).notify(NOTIFICATION_ID, mBuilder.build());
    }
}
