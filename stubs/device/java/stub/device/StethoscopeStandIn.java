/*
 * Stands in for the Bluetooth LE stethoscope, which cannot be had here. It plays the device for
 * Robolectric's Bluetooth shadows: it advertises under the name the app looks for, answers the
 * connection with one GATT service holding the characteristics the app maps, and streams audio
 * notifications made from a synthetic heartbeat.
 *   0003 audio       notify      158-byte packets: [2] sequence (0-255, wrapping), [8..37] speaker
 *                                 as 4-bit IMA ADPCM (low nibble first, 60 samples), [38..157] mic
 *                                 as 16-bit little-endian PCM (60 samples); 8 kHz, one packet per
 *                                 7.5 ms while the app has the notification on
 *   0004 parameters  read        "ok" (after "busy" reads answered {0, 0}, see setBusyReads)
 *   0005 heart rate  write       one unsigned byte, kept in getWrittenHeartRates
 *   0007 firmware    read        the firmware text, e.g. "D2_V3" (device type, then version number)
 *   0008 mode        write/notify one byte: 0 bell, 1 diaphragm; a mode written is notified back
 *   2A19 battery     read/notify one byte, the level in percent
 * The heartbeat (S1 and a softer S2, 20-150 Hz) is in the speaker channel, the mic channel holds
 * quiet room noise. Pressing too hard (setPressTooHard) saturates the speaker channel.
 * Use: new StethoscopeStandIn() (or with a MAC), the settings below, attach(application) once the
 * application exists; detach() at the end.
 * attach() switches the phone's Bluetooth on, gives it BLE and lets scans find the device while
 * it is not connected. Callbacks reach the app as on a phone: scan results and the connection on
 * the main looper; notifications, read answers and write confirmations on the stand-in's own
 * thread, the latter two one connection interval after the app's request and behind what the main
 * looper had queued by then.
 */
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StethoscopeStandIn {
    public static final String NAME = "Mintti";
    public static final String DEFAULT_MAC = "C0:FF:EE:00:00:01";
    public static final int RATE = 8000;
    public static final int SAMPLES_PER_PACKET = 60;
    public static final int PACKET_SIZE = 158;

    private static final UUID SERVICE = uuid("0001");
    private static final UUID AUDIO = uuid("0003");
    private static final UUID PARAMS = uuid("0004");
    private static final UUID HEART_RATE = uuid("0005");
    private static final UUID FIRMWARE = uuid("0007");
    private static final UUID MODE = uuid("0008");
    private static final UUID BATTERY = uuid("2a19");
    private static final UUID CCCD = uuid("2902");
    private static final byte[] READY = {'o', 'k'};
    private static final byte[] BUSY = {0, 0};
    private static final long CONNECTION_INTERVAL_NANOS = 7_500_000;

    private final String mac;
    private volatile int heartRate = 72;
    private volatile int battery = 80;
    private volatile String firmware = "D2_V3";
    private volatile double speed = 1;
    private volatile int busyReads = 0;
    private volatile boolean pressTooHard = false;
    private volatile boolean reachable = true;
    private volatile int mode = 0;

    private final List<Integer> writtenHeartRates = new CopyOnWriteArrayList<>();
    private Handler main;
    private final Random noise = new Random(7);
    private final AdpcmEncoder encoder = new AdpcmEncoder();
    private ScheduledExecutorService radio;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private volatile BluetoothGatt gatt;
    private volatile int paramReads = 0;
    private volatile int packetsSent = 0;
    private volatile boolean skip = false;
    private int seq = 0;
    private long sample = 0;

    public StethoscopeStandIn() {
        this(DEFAULT_MAC);
    }

    public StethoscopeStandIn(String mac) {
        this.mac = mac;
    }

    // ---- settings -----------------------------------------------------------------------------

    /** Beats per minute of the synthetic heartbeat (default 72). */
    public StethoscopeStandIn setHeartRate(int bpm) {
        heartRate = bpm;
        return this;
    }

    /** Audio pace, set before attach: 1 is real time (default), 8 streams 8 s of sound a second. */
    public StethoscopeStandIn setSpeed(double factor) {
        speed = factor;
        return this;
    }

    /** The first n parameter reads of each connection answer "busy" ({0, 0}) before "ok". */
    public StethoscopeStandIn setBusyReads(int n) {
        busyReads = n;
        return this;
    }

    /** A chest piece pressed too hard saturates the speaker channel. */
    public StethoscopeStandIn setPressTooHard(boolean on) {
        pressTooHard = on;
        return this;
    }

    /** An unreachable device (off or out of range) neither advertises nor answers a connection. */
    public StethoscopeStandIn setReachable(boolean on) {
        reachable = on;
        return this;
    }

    /** The battery level (default 80); notified at once when the app listens for it. */
    public StethoscopeStandIn setBattery(int level) {
        battery = level;
        update(BATTERY, new byte[]{(byte) level});
        return this;
    }

    // ---- attach -------------------------------------------------------------------------------

    /**
     * Makes the phone ready for it (Bluetooth LE present and on) and starts advertising. Call
     * after the application is created, before the app scans.
     */
    public StethoscopeStandIn attach(Application app) {
        main = new Handler(Looper.getMainLooper());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        radio = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stethoscope-stand-in");
            t.setDaemon(true);
            return t;
        });
        radio.scheduleWithFixedDelay(this::advertise, 0, 100, TimeUnit.MILLISECONDS);
        long period = Math.max(1, Math.round(SAMPLES_PER_PACKET * 1e9 / RATE / speed));
        radio.scheduleAtFixedRate(this::stream, period, period, TimeUnit.NANOSECONDS);
        return this;
    }

    /** Stops advertising and streaming. */
    public void detach() {
        if (radio != null) {
            radio.shutdownNow();
            try {
                radio.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---- what the device does -----------------------------------------------------------------

    /** The next audio packet carries a sequence number one further on, as if one was lost. */
    public void skipSequence() {
        skip = true;
    }

    /** The mode button: 0 bell, 1 diaphragm, notified to the app. */
    public void pressModeButton(int newMode) {
        mode = newMode;
        update(MODE, new byte[]{(byte) newMode});
    }

    /** The link drops (device switched off or out of range); the app hears of it at once. */
    public void dropLink() {
        final BluetoothGatt g = gatt;
        gatt = null;
        if (g != null && main != null) {
            main.post(() -> shadowOf(g).notifyDisconnection(mac));
        }
    }

    // ---- what a test can see ------------------------------------------------------------------

    public String getMac() {
        return mac;
    }

    public boolean isConnected() {
        BluetoothGatt g = gatt;
        return g != null && shadowOf(g).isConnected() && !shadowOf(g).isClosed();
    }

    /** The mode last written by the app or pressed on the device. */
    public int getMode() {
        return mode;
    }

    /** Every heart rate the app wrote to 0005, in order. */
    public List<Integer> getWrittenHeartRates() {
        return new ArrayList<>(writtenHeartRates);
    }

    public int getParamReads() {
        return paramReads;
    }

    public int getPacketsSent() {
        return packetsSent;
    }

    public boolean isAudioOn() {
        BluetoothGatt g = gatt;
        return g != null && isConnected() && notifying(g, AUDIO);
    }

    // ---- radio --------------------------------------------------------------------------------

    private void advertise() {
        if (!reachable || isConnected()) {
            return;
        }
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[3 + 2 + name.length];
        adv[0] = 2;
        adv[1] = 0x01; // flags
        adv[2] = 0x06; // LE general discoverable, no BR/EDR
        adv[3] = (byte) (name.length + 1);
        adv[4] = 0x09; // complete local name
        System.arraycopy(name, 0, adv, 5, name.length);
        final ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv),
                -55 - noise.nextInt(10), SystemClock.elapsedRealtimeNanos());
        main.post(() -> {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null || !reachable) {
                return;
            }
            for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        });
    }

    /** Builds the GATT table on the new connection and, if reachable, connects a moment later. */
    private void onConnect(BluetoothGatt g) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(notifying(AUDIO, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(new ParamCharacteristic());
        service.addCharacteristic(new WrittenCharacteristic(HEART_RATE, BluetoothGattCharacteristic.PROPERTY_WRITE));
        BluetoothGattCharacteristic firmwareInfo = new BluetoothGattCharacteristic(FIRMWARE,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        firmwareInfo.setValue(firmware.getBytes(StandardCharsets.US_ASCII));
        service.addCharacteristic(firmwareInfo);
        WrittenCharacteristic modeSwitch = new WrittenCharacteristic(MODE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        modeSwitch.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        modeSwitch.setDeviceValue(new byte[]{(byte) mode});
        service.addCharacteristic(modeSwitch);
        BluetoothGattCharacteristic level = notifying(BATTERY,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        level.setValue(new byte[]{(byte) battery});
        service.addCharacteristic(level);
        shadowOf(g).setGattCallback(new Air(shadowOf(g).getGattCallback()));
        shadowOf(g).addDiscoverableService(service);
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            if (c.getDescriptor(CCCD) != null) {
                shadowOf(g).allowCharacteristicNotification(c);
            }
        }
        paramReads = 0;
        main.post(() -> {
            if (reachable && !shadowOf(g).isClosed()) {
                gatt = g;
                shadowOf(g).notifyConnection(mac);
            }
        });
    }

    private void stream() {
        BluetoothGatt g = gatt;
        if (g == null || !isConnected() || !notifying(g, AUDIO)) {
            return;
        }
        short[] spk = new short[SAMPLES_PER_PACKET];
        byte[] packet = new byte[PACKET_SIZE];
        for (int i = 0; i < SAMPLES_PER_PACKET; i++, sample++) {
            spk[i] = heartSound(sample);
            short mic = (short) (noise.nextGaussian() * 150);
            packet[38 + 2 * i] = (byte) mic;
            packet[39 + 2 * i] = (byte) (mic >> 8);
        }
        if (skip) {
            skip = false;
            seq = (seq + 1) & 0xFF;
        }
        packet[2] = (byte) seq;
        seq = (seq + 1) & 0xFF;
        System.arraycopy(encoder.encode(spk), 0, packet, 8, SAMPLES_PER_PACKET / 2);
        send(g, AUDIO, packet);
        packetsSent++;
    }

    /** S1 (50 Hz, 100 ms) at each beat, S2 (70 Hz, 70 ms, softer) a third of a second later. */
    private short heartSound(long n) {
        double period = RATE * 60.0 / heartRate;
        double t = (n % Math.round(period)) / (double) RATE;
        double v = 0;
        if (t < 0.1) {
            v += 9000 * Math.sin(2 * Math.PI * 50 * t) * Math.exp(-t / 0.03);
        }
        double t2 = t - 0.33;
        if (t2 >= 0 && t2 < 0.07) {
            v += 5000 * Math.sin(2 * Math.PI * 70 * t2) * Math.exp(-t2 / 0.02);
        }
        if (pressTooHard) {
            // the diaphragm bottoms out: a strong low rumble that clips the converter
            v = 5 * v + 45000 * Math.sin(2 * Math.PI * 25 * n / (double) RATE);
        }
        return (short) Math.max(-32768, Math.min(32767, Math.round(v)));
    }

    /** A new value on the device: it is read from now on, and notified if the app listens. */
    private void update(UUID uuid, byte[] value) {
        final BluetoothGatt g = gatt;
        ScheduledExecutorService r = radio;
        if (g == null || r == null || r.isShutdown()) {
            return;
        }
        r.execute(() -> {
            if (!isConnected()) {
                return;
            }
            if (notifying(g, uuid)) {
                send(g, uuid, value);
            } else {
                setValue(characteristic(g, uuid), value);
            }
        });
    }

    private void send(BluetoothGatt g, UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = characteristic(g, uuid);
        BluetoothGattCallback callback = shadowOf(g).getGattCallback();
        if (c == null || callback == null) {
            return;
        }
        setValue(c, value);
        callback.onCharacteristicChanged(g, c, value);
    }

    private static void setValue(BluetoothGattCharacteristic c, byte[] value) {
        if (c instanceof WrittenCharacteristic) {
            ((WrittenCharacteristic) c).setDeviceValue(value);
        } else if (c != null) {
            c.setValue(value);
        }
    }

    private static boolean notifying(BluetoothGatt g, UUID uuid) {
        BluetoothGattCharacteristic c = characteristic(g, uuid);
        BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CCCD);
        return d != null && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt g, UUID uuid) {
        BluetoothGattService s = g.getService(SERVICE);
        return s == null ? null : s.getCharacteristic(uuid);
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Between the shadow, which answers a request inside the app's call, and the app's callback: read
     * answers and write confirmations reach the app on the radio thread a connection interval later,
     * as over the air, and after the main thread's queue of that moment; the rest passes at once.
     */
    private final class Air extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Air(BluetoothGattCallback app) {
            this.app = app;
        }

        // A phone's main thread has handled what it had queued by then; under Robolectric it runs
        // only when the test idles it, so the answer also waits behind that queue.
        private void later(BluetoothGatt g, Runnable answer) {
            ScheduledExecutorService r = radio;
            if (r != null && !r.isShutdown()) {
                r.schedule(() -> main.post(() -> {
                    if (!r.isShutdown()) {
                        r.execute(() -> {
                            if (!shadowOf(g).isClosed()) {
                                answer.run();
                            }
                        });
                    }
                }), CONNECTION_INTERVAL_NANOS, TimeUnit.NANOSECONDS);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            later(g, () -> app.onCharacteristicRead(g, c, value, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            later(g, () -> app.onCharacteristicWrite(g, c, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            later(g, () -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }
    }

    /** 0004: each read the app makes is answered here, busy first if so set. */
    private final class ParamCharacteristic extends BluetoothGattCharacteristic {
        ParamCharacteristic() {
            super(PARAMS, PROPERTY_READ, PERMISSION_READ);
        }

        @Override
        public byte[] getValue() {
            paramReads++;
            return (paramReads <= busyReads ? BUSY : READY).clone();
        }
    }

    /** 0005 and 0008: a value the app sets for writing reaches the device. */
    private final class WrittenCharacteristic extends BluetoothGattCharacteristic {
        WrittenCharacteristic(UUID uuid, int properties) {
            super(uuid, properties, PERMISSION_WRITE);
        }

        @Override
        public boolean setValue(byte[] value) {
            if (value != null && value.length > 0) {
                if (getUuid().equals(HEART_RATE)) {
                    writtenHeartRates.add(value[0] & 0xFF);
                } else if (value[0] == 0 || value[0] == 1) {
                    // the device switches and tells the app the mode it is in now
                    mode = value[0];
                    update(MODE, value.clone());
                }
            }
            return super.setValue(value);
        }

        /** The device's own value, not a write from the app. */
        void setDeviceValue(byte[] value) {
            super.setValue(value);
        }
    }

    /**
     * IMA ADPCM, 4 bits a sample, two samples a byte with the first in the low nibble. Its state
     * runs on from packet to packet, as the app's decoder expects.
     */
    public static final class AdpcmEncoder {
        private static final int[] INDEX = {-1, -1, -1, -1, 2, 4, 6, 8};
        private static final int[] STEP = {
                7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
                50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
                337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707,
                1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845,
                8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794,
                32767};
        private int predictor = 0;
        private int index = 0;

        public byte[] encode(short[] samples) {
            byte[] out = new byte[(samples.length + 1) / 2];
            for (int i = 0; i < samples.length; i++) {
                int code = code(samples[i]);
                out[i / 2] |= (byte) (i % 2 == 0 ? code : code << 4);
            }
            return out;
        }

        private int code(int sample) {
            int step = STEP[index];
            int diff = sample - predictor;
            int code = 0;
            if (diff < 0) {
                code = 8;
                diff = -diff;
            }
            int delta = step >> 3;
            if (diff >= step) {
                code |= 4;
                diff -= step;
                delta += step;
            }
            if (diff >= step >> 1) {
                code |= 2;
                diff -= step >> 1;
                delta += step >> 1;
            }
            if (diff >= step >> 2) {
                code |= 1;
                delta += step >> 2;
            }
            predictor += (code & 8) != 0 ? -delta : delta;
            predictor = Math.max(-32768, Math.min(32767, predictor));
            index = Math.max(0, Math.min(88, index + INDEX[code & 7]));
            return code;
        }
    }
}
