package com.kl.minttisdk.algo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native SmarthoAlgo library of the stethoscope SDK (no native build of it is
 * available here). Same static calls, done in plain Java on the samples given:
 * - aec_aes_process: NLMS echo canceller; the second input (speaker stream) is kept and whatever
 *   of it is predictable from the first input (mic stream) is removed. outB is the cleaned
 *   signal, outA the removed part. The first argument is the handle from init_aec_aes.
 * - agc_process: automatic gain control towards -20 dBFS, gain 0.5..8, smoothed per frame.
 * - clip_distortion: 0 once two frames in a row have more than 1% of samples near full scale
 *   (chest piece pressed too hard), otherwise 1.
 * - noise_suppression_process: broadband Wiener gain against a tracked noise floor.
 * - getHeartRate: bpm from the autocorrelation of the 20-150 Hz envelope (8 kHz input,
 *   40-200 bpm); 0 when no clear beat is found.
 * A stage that is not initialised leaves the samples as they are.
 */
public class SmarthoAlgo {
    private static final int RATE = 8000;

    private static Map<Long, Aec> aecs;
    private static long nextHandle = 1;
    private static float[] agc;      // {gain}
    private static int[] clip;       // {frames clipped in a row}
    private static float[] noise;    // {noise floor rms}

    private static class Aec {
        final float[] w = new float[64];
        final float[] x = new float[64];
    }

    public static synchronized void aec_process_init() {
        aecs = new HashMap<>();
    }

    public static synchronized void aec_process_release() {
        aecs = null;
    }

    public static synchronized long init_aec_aes() {
        if (aecs == null) {
            aecs = new HashMap<>();
        }
        long handle = nextHandle++;
        aecs.put(handle, new Aec());
        return handle;
    }

    public static synchronized void release_aec_aes(long handle) {
        if (aecs != null) {
            aecs.remove(handle);
        }
    }

    public static synchronized void aec_aes_process(long handle, short[] inA, short[] inB, short[] outA, short[] outB) {
        Aec s = aecs == null ? null : aecs.get(handle);
        for (int n = 0; n < inB.length; n++) {
            if (s == null) {
                outA[n] = 0;
                outB[n] = inB[n];
                continue;
            }
            System.arraycopy(s.x, 0, s.x, 1, s.x.length - 1);
            s.x[0] = inA[n] / 32768f;
            float y = 0, energy = 1e-6f;
            for (int k = 0; k < s.w.length; k++) {
                y += s.w[k] * s.x[k];
                energy += s.x[k] * s.x[k];
            }
            float e = inB[n] / 32768f - y;
            float mu = 0.1f * e / energy;
            for (int k = 0; k < s.w.length; k++) {
                s.w[k] += mu * s.x[k];
            }
            outA[n] = toShort(y);
            outB[n] = toShort(e);
        }
    }

    public static synchronized void init_agcProcess() {
        agc = new float[]{1f};
    }

    public static synchronized void release_agcProcess() {
        agc = null;
    }

    public static synchronized void agc_process(short[] frame) {
        if (agc == null) {
            return;
        }
        float rms = rms(frame);
        float target = agc[0];
        if (rms > 1e-4f) {
            target = Math.max(0.5f, Math.min(8f, 0.1f / rms));
        }
        float from = agc[0];
        float to = from + (target - from) * 0.2f;
        for (int i = 0; i < frame.length; i++) {
            float g = from + (to - from) * i / frame.length;
            frame[i] = toShort(frame[i] / 32768f * g);
        }
        agc[0] = to;
    }

    public static synchronized void init_clip_distortion() {
        clip = new int[]{0};
    }

    public static synchronized void release_clip_distortion() {
        clip = null;
    }

    public static synchronized int clip_distortion(short[] frame) {
        if (clip == null) {
            return 1;
        }
        int clipped = 0;
        for (short s : frame) {
            if (s >= 32000 || s <= -32000) {
                clipped++;
            }
        }
        clip[0] = clipped * 100 > frame.length ? clip[0] + 1 : 0;
        return clip[0] >= 2 ? 0 : 1;
    }

    public static synchronized void init_noise_suppression() {
        noise = new float[]{0f};
    }

    public static synchronized void release_noise_suppression() {
        noise = null;
    }

    public static synchronized void noise_suppression_process(short[] frame) {
        if (noise == null || frame.length == 0) {
            return;
        }
        float rms = rms(frame);
        // the floor follows quiet frames at once and rises only slowly
        noise[0] = noise[0] == 0f || rms < noise[0] ? rms : noise[0] * 1.01f;
        if (rms <= 0f) {
            return;
        }
        float ratio = noise[0] / rms;
        float gain = Math.max(0.1f, 1f - ratio * ratio);
        for (int i = 0; i < frame.length; i++) {
            frame[i] = toShort(frame[i] / 32768f * gain);
        }
    }

    public static int getHeartRate(short[] samples) {
        // band 20-150 Hz (one-pole high-pass and low-pass), then the magnitude averaged over
        // 10 ms gives a 100 Hz envelope
        int block = RATE / 100;
        int n = samples.length / block;
        if (n < 100) {
            return 0;
        }
        float hpA = (float) Math.exp(-2 * Math.PI * 20 / RATE);
        float lpA = (float) Math.exp(-2 * Math.PI * 150 / RATE);
        float prevX = 0, hp = 0, lp = 0;
        float[] env = new float[n];
        for (int i = 0; i < n * block; i++) {
            float x = samples[i];
            hp = hpA * (hp + x - prevX);
            prevX = x;
            lp = (1 - lpA) * hp + lpA * lp;
            env[i / block] += Math.abs(lp) / block;
        }
        float mean = 0;
        for (float v : env) mean += v;
        mean /= n;
        for (int i = 0; i < n; i++) env[i] -= mean;
        // autocorrelation over 0.3-1.5 s lags (200-40 bpm); the best local peak wins
        int minLag = 30, maxLag = Math.min(150, n - 1);
        float[] r = new float[maxLag + 2];
        for (int lag = 0; lag <= maxLag + 1 && lag < n; lag++) {
            for (int i = 0; i + lag < n; i++) r[lag] += env[i] * env[i + lag];
        }
        if (r[0] <= 0) {
            return 0;
        }
        int best = -1;
        for (int lag = minLag; lag <= maxLag; lag++) {
            if (r[lag] > r[lag - 1] && r[lag] >= r[lag + 1] && (best < 0 || r[lag] > r[best])) {
                best = lag;
            }
        }
        if (best < 0 || r[best] / r[0] < 0.2f) {
            return 0;
        }
        // parabolic fit around the peak for a fractional lag
        float den = r[best - 1] - 2 * r[best] + r[best + 1];
        float lag = best + (den != 0 ? 0.5f * (r[best - 1] - r[best + 1]) / den : 0);
        return Math.round(6000f / lag);
    }

    private static float rms(short[] frame) {
        double sum = 0;
        for (short s : frame) sum += (s / 32768.0) * (s / 32768.0);
        return (float) Math.sqrt(sum / Math.max(1, frame.length));
    }

    private static short toShort(float v) {
        return (short) Math.max(-32768, Math.min(32767, Math.round(v * 32768f)));
    }
}
