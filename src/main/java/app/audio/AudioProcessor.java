/*
 * Wraps the SmarthoAlgo native stages behind one shared instance that must be set up before use.
 * init and release bracket the native resources. Until init has run, process returns null and
 * suppressNoise leaves the samples untouched.
 */
package app.audio;

import ble.heartrate.EchoProcessor;

import com.kl.minttisdk.algo.SmarthoAlgo;
import com.kl.minttisdk.bean.EchoMode;
import com.kl.minttisdk.ble.callback.IDevicePressListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioProcessor {

    /**
     * Handle returned by init_aec_aes and later passed back to release_aec_aes; it is 0 until init
     * runs.
     */
    public long aecHandle = 0;
    /**
     * Static, so every caller shares one flag. release uses compareAndSet so that only the call
     * that sees true frees the native stages.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    private AudioProcessor() {
    }

    private static class InstanceHolder {
        public static final AudioProcessor INSTANCE = new AudioProcessor();
    }

    /**
     * The JVM initializes the holder class on the first call, so the single instance is built
     * lazily and only once.
     */
    public static AudioProcessor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Synchronized together with the flag check, so repeated or concurrent calls run the native
     * setup once. The flag is set only after every stage and the handle are ready.
     */
    public synchronized void init() {
        if (!initialized.get()) {
            SmarthoAlgo.aec_process_init();
            SmarthoAlgo.init_agcProcess();
            SmarthoAlgo.init_clip_distortion();
            SmarthoAlgo.init_noise_suppression();
            aecHandle = SmarthoAlgo.init_aec_aes();
            initialized.set(true);
        }
    }

    /**
     * A second release, or a release before init, finds the flag false and does nothing.
     */
    public synchronized void release() {
        if (initialized.compareAndSet(true, false)) {
            SmarthoAlgo.aec_process_release();
            SmarthoAlgo.release_clip_distortion();
            SmarthoAlgo.release_agcProcess();
            SmarthoAlgo.release_noise_suppression();
            SmarthoAlgo.release_aec_aes(aecHandle);
        }
    }

    /**
     * Frames go to the EchoProcessor singleton. Callers must handle the null returned before init.
     */
    public synchronized short[] process(short[] samples, EchoMode echoMode, IDevicePressListener listener) {
        if (!initialized.get()) {
            return null;
        }
        return EchoProcessor.InstanceHolder.INSTANCE.processFrame(samples, echoMode, listener);
    }

    /**
     * Filters samples in place. Before init it returns without touching it.
     */
    public synchronized void suppressNoise(short[] samples) {
        if (!initialized.get()) {
            return;
        }
        SmarthoAlgo.noise_suppression_process(samples);
    }
}
