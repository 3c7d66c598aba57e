package ble.heartrate;

/**
 * IMA ADPCM decoder for one audio stream: each byte holds two 4-bit codes, low nibble first, and
 * gives two 16-bit samples. The predictor and step index carry over from packet to packet, so
 * every stream needs its own instance.
 */
public class AudioPacketDecoder {

    private static final int[] INDEX_TABLE = {
            -1, -1, -1, -1, 2, 4, 6, 8,
            -1, -1, -1, -1, 2, 4, 6, 8
    };

    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17,
            19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118,
            130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796,
            876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358,
            5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
    };

    private int predictor = 0;
    private int stepIndex = 0;

    public short[] decode(byte[] data) {
        short[] out = new short[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = decodeNibble(data[i] & 0x0F);
            out[i * 2 + 1] = decodeNibble((data[i] >> 4) & 0x0F);
        }
        return out;
    }

    private short decodeNibble(int code) {
        int step = STEP_TABLE[stepIndex];
        int diff = step >> 3;
        if ((code & 4) != 0) diff += step;
        if ((code & 2) != 0) diff += step >> 1;
        if ((code & 1) != 0) diff += step >> 2;
        predictor += (code & 8) != 0 ? -diff : diff;
        predictor = Math.max(-32768, Math.min(32767, predictor));
        stepIndex = Math.max(0, Math.min(88, stepIndex + INDEX_TABLE[code]));
        return (short) predictor;
    }
}
