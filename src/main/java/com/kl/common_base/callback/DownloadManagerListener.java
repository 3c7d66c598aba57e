/*
 * Download callbacks: preparing, failure with its error, or success with a file path.
 */
package com.kl.common_base.callback;

public interface DownloadManagerListener {
    void onPrepare();

    void onFailed(Throwable error);

    void onSuccess(String filePath);

}
