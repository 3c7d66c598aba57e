/*
 * Draws a scrolling waveform on a transparent SurfaceView from a background thread. surfaceCreated
 * or start raises IsStart and starts a single draw thread, which calls drawFrame in a loop.
 * drawFrame pulls 1024 Y values from the data handler, or a flat line at the center when no
 * handler is set. drawCube then appends every 16th value to a history list and draws that list
 * right-aligned across the view width. surfaceDestroyed clears the flag and joins the thread.
 */
package com.kl.common_base.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 回放波形绘制view
 */

public class ReplayWaveView extends SurfaceView implements SurfaceHolder.Callback {
    private final String TAG = ReplayWaveView.class.getSimpleName();
    private SurfaceHolder mHolder;
    /**
     * Holds the latest frame. After a handler read it is the handler's own array, or null when the
     * handler saw no position change, which skips that frame.
     */
    private int[] mVizData = new int[1024];
    /**
     * History of sampled Y values, oldest first, capped at mWidth entries so each entry owns one
     * pixel column.
     */
    private List<Integer> list = new ArrayList<>();
    private final Paint mPaint = new Paint();
    private mWavThread mDrawThread;

    public HandlePcmDataToDraw mDataHandler;
    public boolean mCanDraw = false;
    /**
     * Loop flag read by the draw thread; volatile, so a clear from the UI thread is seen at the
     * next loop test.
     */
    private volatile boolean IsStart = false;
    public boolean isDrawing = false;
    private int mWidth = 0, mCenterY = 0, mHeight = 0, cols = 30;
    protected int mGridColor = Color.parseColor("#D7D7D7");  // grid line color
    protected Paint backgroundPaint = new Paint();

    class mWavThread extends Thread {
        public void run() {
            isDrawing = true;
            while (IsStart) {
                synchronized (this) {
                    drawFrame();
                }
            }
            isDrawing = false;
        }
    }

    public ReplayWaveView(Context context) {
        this(context, null);
    }

    public ReplayWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHolder();
        initView();
    }

    private void initHolder() {
        if (mHolder == null) {
            mHolder = getHolder();
            mHolder.addCallback(this);
        }
        // Draws above the window and uses a translucent format, so pixels cleared in drawCube show
        // what lies behind the view.
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    private void initView() {
        mPaint.setColor(Color.parseColor("#0077d4"));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);

        backgroundPaint.setColor(mGridColor);
        backgroundPaint.setStrokeWidth(2);
    }

    public void start() {
        IsStart = true;
        // Creates a thread only if none is held; otherwise it only raises the flag.
        if (mDrawThread == null) {
            mDrawThread = new mWavThread();
            mDrawThread.start();
        }
    }

    /**
     * draw dynamic sound wave which according to different sound intensity
     *
     * @param canvas canvas
     */
    void drawCube(Canvas canvas) {
        canvas.save();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Each frame adds 1024 / 16 = 64 values, so the trace scrolls left by 64 columns per new
        // frame.
        for (int i = 0; i < mVizData.length; i += 16) {
            //每隔16个数据取一个点
            list.add(mVizData[i]);
        }
        // Drops the oldest values. With mWidth 0, before the size is known, the list empties and
        // nothing is drawn.
        while (list.size() > mWidth) {
            list.remove(0);
        }
        int start = 0;
        if (list.size() > 0) {
            start = list.get(0);
        }
        int size = list.size();
        //TODO 这里其实可以只画新加的序列
        for (int i = 0; i < mWidth; i++) {
            // Right-aligns the history. With mWidth 300 and 64 values, columns 0 to 236 get a
            // point at the first value, column 237 draws a line from list[0] to list[1], and
            // column 299 ends at list[63].
            if (size <= mWidth - i) {
                canvas.drawPoint(i, start, mPaint);
            } else {
                canvas.drawLine(i - 1, start, i, list.get(i - mWidth + size), mPaint);
                start = list.get(i - mWidth + size);
            }
        }
        canvas.restore();
    }

    void drawFrame() {
        Rect surfaceFrame = mHolder.getSurfaceFrame();
        // Falls back to the surface height when neither onSizeChanged nor surfaceCreated has set
        // the center yet.
        if (mCenterY == 0) {
            mCenterY = surfaceFrame.height() / 2;
        }
        Canvas canvas = null;
        try {
            /**如果有数据才画
             */
            if (mDataHandler != null) {
                mVizData = mDataHandler.getWaveData(mCenterY);

            } else {
                if (mVizData == null) {
                    mVizData = new int[1024];
                }
                java.util.Arrays.fill(mVizData, mCenterY);
            }

            // A null frame skips locking and posting, so the surface is left untouched for that
            // pass.
            if (mVizData != null) {
                try {
                    canvas = mHolder.lockCanvas(surfaceFrame);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (canvas != null) {
                    drawCube(canvas);
                }
            }
        } finally {
            // Posts only a canvas that was actually locked, even if drawing threw.
            if (canvas != null) {
                try {
                    //解锁
                    mHolder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the flag without waiting, so the thread may still finish a frame after this returns.
     */
    public void onClose() {
        synchronized (this) {
            IsStart = false;
        }
        if (mDrawThread != null) {
            mDrawThread = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the width and center in step with layout, so drawCube's column count matches the
        // view.
        mHeight = h;
        mCenterY = mHeight / 2;
        mWidth = w;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initHolder();
        mHeight = getHeight();
        mCenterY = mHeight / 2;
        mWidth = getWidth();
        synchronized (this) {
            IsStart = true;
        }
        if (mDrawThread == null) {
            mDrawThread = new mWavThread();
            mDrawThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the draw loop when the surface goes away and waits for its frame to end, so no
        // frame is drawn on the gone surface; surfaceCreated starts a new thread.
        synchronized (this) {
            IsStart = false;
        }
        if (mDrawThread != null) {
            try {
                mDrawThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mDrawThread = null;
        }
    }

    /**
     * 设置数据操作handler
     *
     * @param dataHandler 提供波形数据的handler
     */
    public void setDataHandle(HandlePcmDataToDraw dataHandler) {
        this.mDataHandler = dataHandler;
    }
}
