/*
 * Lets a caller watch a download. Type and length pass straight through to the wrapped body. The
 * first source() call builds one buffered source, and each read through it adds the bytes read to
 * a running total and reports that total with the full length. The end-of-stream read reports once
 * more with done set, so the listener sees the final count twice.
 */
package com.kl.common_base.net.interceptor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports the bytes read so far to the listener (which may be null).
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final ProgressResponseListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, ProgressResponseListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so the running total spans every read of the body; a new wrapper
        // per call would restart it at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(delegate.source()) {
                private long totalRead;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // -1 marks the end of the stream and is not added, so the total stays equal to
                    // the bytes really read.
                    boolean done = read == -1;
                    if (!done) {
                        totalRead += read;
                    }
                    if (listener != null) {
                        // contentLength is -1 when the length is unknown, so a listener must not
                        // divide by it blindly.
                        listener.onResponseProgress(totalRead, delegate.contentLength(), done);
                    }
                    return read;
                }
            });
        }
        return bufferedSource;
    }
}
