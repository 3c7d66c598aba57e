/*
 * Gathers incoming audio samples into fixed-size blocks and hands each full block to SmarthoAlgo.
 * processFrame builds 800-sample single-channel frames, and processPair builds 512-sample blocks
 * for two channels at once. When a block fills partway through an input array, the rest of that
 * array goes into an overflow array. The next call copies it to the front of the new block. Each
 * call returns null until a block is ready, and it keeps state between calls, so one instance
 * should serve one stream.
 */
package ble.heartrate;

import com.kl.minttisdk.algo.SmarthoAlgo;
import com.kl.minttisdk.bean.EchoMode;
import com.kl.minttisdk.ble.callback.IDevicePressListener;

/**
 * describe: 音频处理
 */
public class EchoProcessor {

    /**
     * Samples of each channel that arrived after the rings filled; ringOverflow counts them and
     * they open the next pair block.
     */
    public short[] overflowA = new short[512];
    public short[] overflowB = new short[512];
    public short[] ringA = new short[512];
    public short[] ringB = new short[512];
    public int ringIndex = 0;
    public int ringOverflow = 0;
    public boolean ringReady = false;
    /**
     * Single-channel counterpart of the ring state: frameIndex is the fill position, frameOverflow
     * counts carried samples.
     */
    public short[] overflowBuffer = new short[800];
    public short[] frameBuffer = new short[800];
    public int frameIndex = 0;
    public int frameOverflow = 0;
    public boolean frameReady = false;

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first touched, not when EchoProcessor
     * loads.
     */
    public static class InstanceHolder {
        public static final EchoProcessor INSTANCE = new EchoProcessor();
    }

    /**
     * A frame is only marked ready when a sample arrives while the buffer is already full. With
     * 300-sample inputs the index goes 300 and then 600. The third call fills to 800 at i=200,
     * carries the other 100 samples and returns the frame. An input that ends exactly at 800
     * returns null, and the frame goes out on the next call.
     */
    public short[] processFrame(short[] array, EchoMode mode, IDevicePressListener listener) {
        short[] outFrame = new short[800];
        // Leftovers are replayed only at the start of a fresh frame, before any new samples, so
        // sample order is kept.
        if (frameIndex == 0 && frameOverflow != 0) {
            for (int i = 0; i < frameOverflow; i++) {
                frameBuffer[frameIndex++] = overflowBuffer[i];
            }
            frameOverflow = 0;
        }
        for (int i = 0; i < array.length; i++) {
            if (frameIndex != 800) {
                frameBuffer[frameIndex++] = array[i];
            } else {
                frameOverflow = array.length - i;
                frameIndex = 0;
                for (int j = 0; j < frameOverflow; j++) {
                    overflowBuffer[j] = array[i + j];
                }
                frameReady = true;
                break;
            }
        }
        if (frameReady) {
            // The copy is processed, so frameBuffer and outFrame do not share storage.
            System.arraycopy(frameBuffer, 0, outFrame, 0, frameBuffer.length);
            // Diaphragm mode runs AGC on the copy in place. Other modes run clip_distortion, and a
            // result of 0 is reported as pressing too hard.
            if (mode == EchoMode.MODE_DIAPHRAGM_ECHO) {
                SmarthoAlgo.agc_process(outFrame);
            } else {
                if (SmarthoAlgo.clip_distortion(outFrame) == 0) {
                    if (listener != null) {
                        listener.onPressTooHard();
                    }
                }
            }
            frameReady = false;
        } else {
            return null;
        }
        return outFrame;
    }

    /**
     * Same carry-over scheme as processFrame, with 512 samples per channel. inB is indexed by
     * inA's length, so it must be at least as long. Only outB is returned.
     */
    public short[] processPair(short[] inA, short[] inB, long aecHandle) {
        short[] outA = new short[512];
        short[] outB = new short[512];
        if (inA == null || inB == null) {
            return null;
        }
        if (ringIndex == 0 && ringOverflow != 0) {
            for (int i = 0; i < ringOverflow; i++) {
                ringA[ringIndex] = overflowA[i];
                ringB[ringIndex] = overflowB[i];
                ringIndex++;
            }
            ringOverflow = 0;
        }
        for (int i = 0; i < inA.length; i++) {
            if (ringIndex != 512) {
                ringA[ringIndex] = inA[i];
                ringB[ringIndex] = inB[i];
                ringIndex++;
            } else {
                ringOverflow = inA.length - i;
                ringIndex = 0;
                for (int j = 0; j < ringOverflow; j++) {
                    overflowA[j] = inA[i + j];
                    overflowB[j] = inB[i + j];
                }
                ringReady = true;
                break;
            }
        }
        if (ringReady) {
            // The filled rings go in as the two inputs, and the results land in outA and outB.
            SmarthoAlgo.aec_aes_process(aecHandle, ringA, ringB, outA, outB);
            ringReady = false;
        } else {
            return null;
        }
        return outB;
    }
}
