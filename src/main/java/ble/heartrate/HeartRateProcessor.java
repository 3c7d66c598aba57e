/*
 * Holds the state shared with HeartRateRunnable. The runnable drains the frames queue while
 * running is true, and results go to listener.
 */
package ble.heartrate;

import com.kl.minttisdk.ble.callback.IHeartRateListener;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * describe: 心率检测
 */
public class HeartRateProcessor {
    public int blockCount = 0;

    public short[] buffer = new short[24000];

    public LinkedList<short[]> frames = new LinkedList<>();
    /**
     * Volatile, so the loop thread sees a stop request.
     */
    public volatile boolean running = false;

    public final Runnable loop = new HeartRateRunnable(this);

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public IHeartRateListener listener;

    public HeartRateProcessor(IHeartRateListener listener) {
        this.listener = listener;
    }
}
