/*
 * Splits each audio packet into speaker and mic parts according to its byte length, decodes both
 * to samples, runs the pair through echo processing and then the shared audio processor, and
 * reports speaker, mic and processed samples to the callback. Each processed block is also copied
 * into the heart-rate processor's buffer, and every 30 blocks are queued as one frame for that
 * processor's loop. handleData does nothing until the audio processor reports itself initialized
 * and a callback is set, so initAlgo, which also creates the frame buffer it writes into, must run
 * first; releaseAlgo clears the loop's running flag and releases the processor.
 */
package com.kl.minttisdk.algo;

import app.audio.AudioProcessor;
import app.audio.HeartRateRelay;
import ble.heartrate.EchoProcessor;
import ble.heartrate.HeartRateProcessor;

import com.kl.minttisdk.bean.EchoMode;
import com.kl.minttisdk.ble.callback.IAudioDataCallback;
import com.kl.minttisdk.ble.callback.IAudioPacketLossListener;
import com.kl.minttisdk.ble.callback.IDevicePressListener;
import com.kl.minttisdk.ble.callback.IHeartRateListener;
import com.kl.minttisdk.utils.ArrayUtils;
import com.kl.minttisdk.utils.DecodeAudioDataUtils;

import java.util.LinkedList;

public class HandleSmarthoData {

    public volatile byte[] micBytes = null;
    public volatile byte[] spkBytes = null;
    public volatile short[] spkSamples = null;
    public volatile short[] micSamples = null;
    public volatile short[] processedSamples = null;
    public volatile short[] outputSamples = null;
    /**
     * -2 means no sequenced packet has been seen yet, so the first 158-byte packet never reports a
     * loss.
     */
    public int lastPacketSeq = -2;
    public IAudioPacketLossListener packetLossListener = null;
    public IAudioDataCallback audioDataCallback = null;
    public EchoMode echoMode = EchoMode.MODE_BELL_ECHO;
    public IDevicePressListener devicePressListener;
    public HeartRateProcessor frameBuffer;

    public final IHeartRateListener heartRateListener = new HeartRateRelay(this);

    //audio data processing entry
    public void handleData(byte[] byteData) {
        if (!isAlgoInit()) {
            return;
        }
        if (audioDataCallback == null) {
            return;
        }
        // 150 bytes: the first 30 are speaker data to decode, and the next 120 are mic data read
        // directly as shorts.
        if (byteData.length == 150) {
            // Byte buffers are reused by later packets of the same layout.
            if (spkBytes == null || spkBytes.length != 30) {
                spkBytes = new byte[30];
            }
            if (micBytes == null || micBytes.length != 120) {
                micBytes = new byte[120];
            }
            System.arraycopy(byteData, 0, spkBytes, 0, spkBytes.length);   // 0,30,复制speaker数据
            System.arraycopy(byteData, 30, micBytes, 0, micBytes.length);   // 30,150，复制mic数据
            spkSamples = DecodeAudioDataUtils.InstanceHolder.INSTANCE.decodeSpkData(spkBytes);
            micSamples = ArrayUtils.byte2ShortArray(micBytes);

        } else if (byteData.length == 180) {
            // 180 bytes reverse the order: 90 mic bytes first, then 90 speaker bytes, and both
            // halves are decoded.
            if (spkBytes == null || spkBytes.length != 90) {
                spkBytes = new byte[90];
            }
            if (micBytes == null || micBytes.length != 90) {
                micBytes = new byte[90];
            }
            System.arraycopy(byteData, 0, micBytes, 0, micBytes.length);
            System.arraycopy(byteData, 90, spkBytes, 0, spkBytes.length);
            spkSamples = DecodeAudioDataUtils.InstanceHolder.INSTANCE.decodeSpkData(spkBytes);
            micSamples = DecodeAudioDataUtils.InstanceHolder.INSTANCE.decodeMicData(micBytes);
        } else if (byteData.length == 508) {
            // 508 bytes: an 8-byte header, 400 mic bytes, then 100 speaker bytes from offset 408.
            // This branch copies into fresh arrays; the reused buffers are only made non-null.
            byte[] newMicBytes = new byte[400];
            byte[] newSpkBytes = new byte[100];
            if (spkBytes == null) {
                spkBytes = new byte[30];
            }
            if (micBytes == null) {
                micBytes = new byte[120];
            }
            System.arraycopy(byteData, 8, newMicBytes, 0, newMicBytes.length);
            System.arraycopy(byteData, 408, newSpkBytes, 0, newSpkBytes.length);
            micSamples = ArrayUtils.byte2ShortArray(newMicBytes);
            spkSamples = DecodeAudioDataUtils.InstanceHolder.INSTANCE.decodeSpkData(newSpkBytes);
        } else if (byteData.length == 158) {
            // The sequence number is byte 2, read unsigned as 0 to 255.
            int curPacketSeq = byteData[2] & 0xFF;
            // Any sequence that is not the previous one plus 1 reports a loss, for example 7
            // followed by 9.
            if (lastPacketSeq != -2) {
                //丢包检测
                if (lastPacketSeq + 1 != curPacketSeq) {
                    if (packetLossListener != null) {
                        packetLossListener.onPacketLoss();
                    }
                }
            }
            lastPacketSeq = curPacketSeq;
            // After 255 the stored value becomes -1, so the next expected value is 0 and the wrap
            // from 255 to 0 does not count as a loss.
            if (lastPacketSeq == 255) {
                lastPacketSeq = -1;
            }
            if (spkBytes == null || spkBytes.length != 30) {
                spkBytes = new byte[30];
            }
            if (micBytes == null || micBytes.length != 120) {
                micBytes = new byte[120];
            }
            // The 8-byte header is skipped, then 30 speaker bytes at offsets 8 to 37 and 120 mic
            // bytes at offsets 38 to 157.
            System.arraycopy(byteData, 8, spkBytes, 0, spkBytes.length);
            System.arraycopy(byteData, 38, micBytes, 0, micBytes.length);
            spkSamples = DecodeAudioDataUtils.InstanceHolder.INSTANCE.decodeSpkData(spkBytes);
            micSamples = ArrayUtils.byte2ShortArray(micBytes);

        } else if (byteData.length == 240) {
            // A 240-byte packet carries mic data only, so the speaker side is 480 zero samples.
            micSamples = DecodeAudioDataUtils.InstanceHolder.INSTANCE.decodeMicData(byteData);
            spkSamples = new short[480];
        }

        if (micSamples != null && spkSamples != null) {
            processedSamples = EchoProcessor.InstanceHolder.INSTANCE.processPair(micSamples, spkSamples, AudioProcessor.getInstance().aecHandle);
            //算法处理
            if (processedSamples != null) {

                outputSamples = AudioProcessor.getInstance().process(processedSamples, echoMode, devicePressListener);

                if (outputSamples != null) {
                    // 复制数据
                    System.arraycopy(outputSamples, 0, frameBuffer.buffer, frameBuffer.blockCount * outputSamples.length, outputSamples.length);
                    frameBuffer.blockCount++;

                    if (frameBuffer.blockCount == 30) { // 每 30 块数据拼成一帧
                        synchronized (frameBuffer.frames) {
                            // A clone is queued so the buffer can be refilled while the loop
                            // thread reads the frame, and the lock is shared with that thread.
                            frameBuffer.frames.add(frameBuffer.buffer.clone());
                        }
                        frameBuffer.blockCount = 0;
                    }
                    //expose callback
                    audioDataCallback.onProcessData(outputSamples);
                }
            }
            //expose callback
            audioDataCallback.onSpkData(spkSamples);
            audioDataCallback.onMicData(micSamples);
        }

    }

    //lib init method
    public void initAlgo() {
        // Resetting to -2 keeps a new session's first packet from counting as a loss against the
        // last session.
        lastPacketSeq = -2;
        // The echo processor's 800-sample buffers and indices are reset so no partial frame
        // carries into the new session.
        EchoProcessor echoProcessor = EchoProcessor.InstanceHolder.INSTANCE;
        echoProcessor.frameReady = false;
        echoProcessor.frameBuffer = new short[800];
        echoProcessor.overflowBuffer = new short[800];
        echoProcessor.frameIndex = 0;
        echoProcessor.frameOverflow = 0;
        AudioProcessor.getInstance().init();
        // The heart-rate processor is kept across sessions; only its queued frames are cleared
        // below.
        if (frameBuffer == null) {
            frameBuffer = new HeartRateProcessor(heartRateListener);
        }
        frameBuffer.running = true;
        if (frameBuffer.frames == null) {
            frameBuffer.frames = new LinkedList<>();
        }
        synchronized (frameBuffer.frames) {
            frameBuffer.frames.clear();
        }
        // The window being filled is emptied too, so no heart rate mixes two sessions.
        frameBuffer.blockCount = 0;
        // The loop is submitted on every init and keeps going while the running flag stays true.
        frameBuffer.executor.submit(frameBuffer.loop);
    }

    //lib dispose method
    public void releaseAlgo() {
        if (frameBuffer != null) {
            // Only the flag is cleared; queued frames stay until the next initAlgo clears them.
            frameBuffer.running = false;
        }
        AudioProcessor.getInstance().release();
    }

    //expose method
    public boolean isAlgoInit() {
        return AudioProcessor.getInstance().isInitialized();
    }

    //expose method
    public void setAudioDataCallback(IAudioDataCallback callback) {
        this.audioDataCallback = callback;
    }

    //expose method
    public void setEchoMode(EchoMode echoMode) {
        this.echoMode = echoMode;
    }

    //expose method
    public void setPacketLossListener(IAudioPacketLossListener packetLossListener) {
        this.packetLossListener = packetLossListener;
    }

    public void setDevicePressListener(IDevicePressListener devicePressListener) {
        this.devicePressListener = devicePressListener;
    }
}
