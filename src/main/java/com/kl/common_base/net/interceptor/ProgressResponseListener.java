/*
 * Callback reporting bytes read so far against content length, plus a completion flag.
 */
package com.kl.common_base.net.interceptor;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
