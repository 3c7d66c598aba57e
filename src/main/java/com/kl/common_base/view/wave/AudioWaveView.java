/*
 * addWaveData condenses samples into points in a ring buffer under a lock and posts a redraw.
 * onSizeChanged resizes the ring to the view width, keeping the newest points. onDraw draws a
 * 30-column grid and a center line, then joins the points so the newest ends at the right edge.
 * points, start and count are read and written only under lock, since data may arrive from a
 * non-UI thread. Until the first layout the ring holds 1024 points.
 */
package com.kl.common_base.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实时波形绘制view
 * <p>
 * A scrolling waveform: each block of 16 samples becomes one point (its sample of largest
 * magnitude), one point per pixel column, newest at the right edge. addWaveData may be called
 * from any thread.
 */
public class AudioWaveView extends View {
    /**
     * For example, 1600 samples make 100 points, and 1601 make 101, the last from a single sample.
     */
    private static final int STEP = 16;
    private final Object lock = new Object();
    private final Paint mPaint = new Paint();
    private final Paint gridPaint = new Paint();
    /**
     * 30 columns draw 29 inner vertical lines.
     */
    private final int cols = 30;
    // ring of points; start is the oldest, count how many are filled
    private short[] points = new short[1024];
    private int start = 0;
    private int count = 0;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#0077d4"));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        gridPaint.setColor(Color.parseColor("#D7D7D7"));
        gridPaint.setStrokeWidth(2);
    }

    public void addWaveData(short[] data) {
        if (data == null) {
            return;
        }
        synchronized (lock) {
            for (int i = 0; i < data.length; i += STEP) {
                // The peak keeps its sign: the block {-900, 300} gives -900. Math.abs works on the
                // promoted int, so -32768 compares as 32768.
                short peak = 0;
                for (int j = i; j < Math.min(i + STEP, data.length); j++) {
                    if (Math.abs(data[j]) > Math.abs(peak)) {
                        peak = data[j];
                    }
                }
                // Until the ring is full, each point goes after the newest. Once full, it
                // overwrites the oldest and start moves on: with length 4, start 0 and count 4,
                // the point lands at 0 and start becomes 1.
                if (count < points.length) {
                    points[(start + count) % points.length] = peak;
                    count++;
                } else {
                    points[start] = peak;
                    start = (start + 1) % points.length;
                }
            }
        }
        // postInvalidate may be called from any thread and schedules onDraw on the UI thread.
        postInvalidate();
    }

    public void clearDatas() {
        synchronized (lock) {
            // The array is not zeroed; a count of 0 is enough to hide the old entries.
            start = 0;
            count = 0;
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width of 0 would make an empty ring, and the modulo in addWaveData would then divide
        // by zero.
        if (w <= 0) {
            return;
        }
        synchronized (lock) {
            // keeps the newest points that fit the new width
            short[] resized = new short[w];
            int keep = Math.min(count, w);
            for (int i = 0; i < keep; i++) {
                // Copies the last keep points in order: with count 10 and w 4, ring positions
                // start+6 to start+9 become 0 to 3.
                resized[i] = points[(start + count - keep + i) % points.length];
            }
            points = resized;
            start = 0;
            count = keep;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerY = height / 2f;
        for (int i = 1; i < cols; i++) {
            float x = width * i / (float) cols;
            canvas.drawLine(x, 0, x, height, gridPaint);
        }
        canvas.drawLine(0, centerY, width, centerY, gridPaint);
        synchronized (lock) {
            // After onSizeChanged the count never exceeds the width, so left >= 0. With fewer
            // points the trace starts partway across.
            int left = width - count;
            float prevY = centerY;
            for (int i = 0; i < count; i++) {
                // A sample maps onto half the height: with a height of 200, centerY is 100, 16384
                // gives y 50, and -32768 gives y 200.
                float y = centerY - points[(start + i) % points.length] * centerY / 32768f;
                if (i > 0) {
                    // The first point only sets prevY; each later point draws one segment one
                    // pixel to the right.
                    canvas.drawLine(left + i - 1, prevY, left + i, y, mPaint);
                }
                prevY = y;
            }
        }
    }
}
