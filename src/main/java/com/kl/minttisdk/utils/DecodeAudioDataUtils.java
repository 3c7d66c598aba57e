package com.kl.minttisdk.utils;

import ble.heartrate.AudioPacketDecoder;

public class DecodeAudioDataUtils {

    public AudioPacketDecoder decodeMicData;

    public AudioPacketDecoder decodeSpkData;

    public static class HandleAudioDataHolder {
        public static final DecodeAudioDataUtils INSTANCE = new DecodeAudioDataUtils();
    }

    public static DecodeAudioDataUtils getInstance() {
        return HandleAudioDataHolder.INSTANCE;
    }

    /**
     * Microphone and speaker data each get their own decoder, so the two streams never share one
     * decoder object.
     */
    private DecodeAudioDataUtils() {
        decodeMicData = new AudioPacketDecoder();
        decodeSpkData = new AudioPacketDecoder();
    }


    public short[] decodeMicData(byte[] micBuffer) {
        return decodeMicData.decode(micBuffer);
    }

    public short[] decodeSpkData(byte[] spkBuffer) {
        return decodeSpkData.decode(spkBuffer);
    }

}
