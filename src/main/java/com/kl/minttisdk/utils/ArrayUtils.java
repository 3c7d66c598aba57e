/*
 * Converts between 16-bit values and little-endian byte pairs; null input gives null output.
 */
package com.kl.minttisdk.utils;

public class ArrayUtils {
    public static short[] byte2ShortArray(byte[] buffer){
        if (buffer != null) {
            // An odd trailing byte is dropped; for example, {0x34, 0x12} gives 0x1234.
            short[] shortArray = new short[buffer.length / 2];
            for (int i = 0; i < shortArray.length; i++) {
                // Masking the low byte stops sign extension, so 0xFF stays 0x00FF instead of
                // becoming -1.
                shortArray[i] = (short) ((buffer[i * 2] & 0X00FF) | (buffer[i * 2 + 1] << 8 & 0xFF00));
            }
            return shortArray;
        }
        return null;
    }

    public static byte[] short2ByteArray(short[] shortArray){
        if (shortArray != null) {
            byte[] byteArray = new byte[shortArray.length * 2];
            for (int i = 0; i < shortArray.length; i++) {
                byteArray[i * 2] = (byte) (shortArray[i] & 0xFF);
                byteArray[i * 2 + 1] = (byte) (shortArray[i] >> 8 & 0xFF);
            }
            return byteArray;
        }
        return null;
    }
}
