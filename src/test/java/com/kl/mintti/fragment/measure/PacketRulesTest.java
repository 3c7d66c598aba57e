/*
 * Feeds hand-built packets to a fresh HandleSmarthoData and checks what its callbacks and loss
 * listener receive, then drives AudioPacketDecoder on its own. setUp wires a callback that keeps
 * only the latest mic and speaker arrays, and a listener that counts losses. Each assertion
 * therefore reads the effect of the packet just sent.
 */
package com.kl.mintti.fragment.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.kl.minttisdk.algo.HandleSmarthoData;
import com.kl.minttisdk.ble.callback.IAudioDataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ble.heartrate.AudioPacketDecoder;

/** The audio packet layouts, loss detection and the 4-bit ADPCM decoder. */
public class PacketRulesTest {
    private HandleSmarthoData data;
    private short[] mic;
    private short[] spk;
    /**
     * Counted by the loss listener; it starts at 0 in each test because JUnit makes a new instance
     * for every test method.
     */
    private int losses;

    /** A stream as the SDK starts it. */
    @Before
    public void setUp() {
        if (data != null) {
            data.releaseAlgo();
        }
        data = new HandleSmarthoData();
        data.setAudioDataCallback(new IAudioDataCallback() {
            @Override
            public void onHeartRate(int rate) {
            }

            @Override
            public void onMicData(short[] samples) {
                mic = samples;
            }

            @Override
            public void onSpkData(short[] samples) {
                spk = samples;
            }

            @Override
            public void onProcessData(short[] samples) {
            }
        });
        data.setPacketLossListener(() -> losses++);
        data.initAlgo();
    }

    @After
    public void tearDown() {
        data.releaseAlgo();
    }

    @Test
    public void eachPacketLengthSplitsIntoMicAndSpeakerSamples() {
        // one stream, as when another device or mode follows on the same connection manager
        int[][] layouts = {{150, 30, 60, 60}, {158, 38, 60, 60}, {180, -1, 180, 180}, {240, -1, 480, 480},
                {508, 8, 200, 200}, {150, 30, 60, 60}};
        // Each row gives the packet length, the offset of the first seeded sample byte (-1 for
        // none), the expected mic count and the expected speaker count. The last row repeats the
        // first, so the stream must switch back to that layout.
        for (int[] layout : layouts) {
            byte[] packet = new byte[layout[0]];
            if (layout[1] >= 0) {
                // Samples are little-endian 16-bit: 0x34, 0x12 read as 0x1234, and 0x00, 0x80 read
                // as 0x8000, which is -32768 as a short.
                packet[layout[1]] = 0x34;
                packet[layout[1] + 1] = 0x12;
                packet[layout[1] + 3] = (byte) 0x80;
            }
            data.handleData(packet);
            assertEquals("mic of " + layout[0], layout[2], mic.length);
            assertEquals("speaker of " + layout[0], layout[3], spk.length);
            if (layout[1] >= 0) {
                assertEquals(0x1234, mic[0]);
                assertEquals(-32768, mic[1]);
            }
        }
    }

    @Test
    public void skippedSequenceNumberIsALossButTheWrapIsNot() {
        send(77); // the first packet after init has nothing to follow
        send(78);
        assertEquals(0, losses);
        // Going from 78 to 80 skips 79, which counts as one loss.
        send(80);
        assertEquals(1, losses);
        send(81);
        for (int seq = 82; seq <= 255; seq++) {
            send(seq);
        }
        // 0 follows 255 modulo 256, so the wrap adds no loss and the count stays at 1.
        send(0);
        send(1);
        assertEquals(1, losses);
    }

    /**
     * Only byte 2, the sequence number, is set; the rest of the 158 bytes stays zero.
     */
    private void send(int seq) {
        byte[] packet = new byte[158];
        packet[2] = (byte) seq;
        data.handleData(packet);
    }

    @Test
    public void adpcmDecodesTwoSamplesAByteLowNibbleFirstCarryingItsState() {
        AudioPacketDecoder decoder = new AudioPacketDecoder();
        // 7: step 7 gives 0 + 7 + 3 + 1 = 11, index 8; then 0: step 16 gives 2, index 7
        assertArrayEquals(new short[]{11, 13}, decoder.decode(new byte[]{0x07}));
        // F: step 14 gives -(1 + 14 + 7 + 3) = -25, index 15; then 8: step 31 gives -3, index 14
        assertArrayEquals(new short[]{-12, -15}, decoder.decode(new byte[]{(byte) 0x8F}));
        // A new decoder gives the first result again, so decoding state lives in each instance,
        // and the 0x8F result above depended on what the first call left behind.
        assertArrayEquals(new short[]{11, 13}, new AudioPacketDecoder().decode(new byte[]{0x07}));
        decoder.decode(new byte[60]);
        byte[] up = new byte[60];
        java.util.Arrays.fill(up, (byte) 0x77);
        // After 60 zero bytes, 120 nibbles of 7 keep stepping the value upward until the output
        // clamps at 32767, the largest short.
        short[] loud = decoder.decode(up);
        assertEquals(32767, loud[loud.length - 1]);
    }
}
