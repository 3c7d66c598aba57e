/*
 * Lets a caller watch an upload. writeTo places a counting sink over the real one and has the
 * wrapped body write into it. After each write it reports the running total with the full length.
 * Type and length come straight from the wrapped body.
 */
package com.kl.common_base.net.interceptor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far to the listener (which may be null).
 */
public class UploadRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressResponseListener listener;

    public UploadRequestBody(RequestBody delegate, ProgressResponseListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing, so every report uses the same total.
        final long contentLength = contentLength();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // done is true only when the count equals the length exactly; an unknown length of
                // -1 never matches, so done is then never reported.
                written += byteCount;
                if (listener != null) {
                    listener.onResponseProgress(written, contentLength, written == contentLength);
                }
            }
        });
        delegate.writeTo(countingSink);
        // The counting sink buffers, so bytes left in it would not reach the real sink without
        // this flush.
        countingSink.flush();
    }
}
