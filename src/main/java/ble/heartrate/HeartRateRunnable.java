/*
 * Worker loop that turns queued sample frames into heart-rate values. It polls the processor's
 * frames list while holding the list's lock. It reads the oldest frame, passes its
 * SmarthoAlgo.getHeartRate result to the listener, then removes it.
 */
package ble.heartrate;

import com.kl.minttisdk.algo.SmarthoAlgo;

/**
 * describe: 心率监测子线程
 */
public class HeartRateRunnable implements Runnable {
    public final HeartRateProcessor processor;

    public HeartRateRunnable(HeartRateProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        // Busy-polls until running turns false, yielding when the queue is empty.
        while (processor.running) {
            synchronized (processor.frames) {
                if (processor.frames != null && processor.frames.size() > 0) {
                    short[] array = processor.frames.getFirst();
                    if (array != null) {
                        //计算心率信号
                        int heartRate = SmarthoAlgo.getHeartRate(array);
                        if (processor.listener != null) {
                            processor.listener.onHeartRate(heartRate);
                        }
                    }
                    // Removes the head even when it was null, so a null entry cannot stall the
                    // queue.
                    processor.frames.removeFirst();
                } else {
                    Thread.yield();
                }
            }
        }
    }
}
