/*
 * Singleton holding two separate AudioPacketDecoder instances, one for mic data and one for spk
 * data. The two streams never share a decoder, and each decode call returns that decoder's decode
 * result unchanged.
 */
package com.kl.minttisdk.utils;

import ble.heartrate.AudioPacketDecoder;

public class DecodeAudioDataUtils {

    public AudioPacketDecoder micDecoder;

    public AudioPacketDecoder spkDecoder;

    public static class InstanceHolder {
        public static final DecodeAudioDataUtils INSTANCE = new DecodeAudioDataUtils();
    }

    public static DecodeAudioDataUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DecodeAudioDataUtils() {
        micDecoder = new AudioPacketDecoder();
        spkDecoder = new AudioPacketDecoder();
    }


    public short[] decodeMicData(byte[] micBuffer) {
        return micDecoder.decode(micBuffer);
    }

    public short[] decodeSpkData(byte[] spkBuffer) {
        return spkDecoder.decode(spkBuffer);
    }

}
