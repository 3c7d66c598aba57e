/*
 * Runs one BLE GATT client link. connect() opens it with Session as the callback; on connect,
 * Session asks for a larger MTU, then discovers services and posts a ServicesDiscoveredTask to the
 * main thread. The public read, write and notification methods put a Request on a queue, and
 * next() starts the head only while no request is current. Session's read, write and descriptor
 * callbacks complete the request through finishCurrent; finish answers the caller and then starts
 * the next one. Notifications are routed by characteristic UUID through notifyResponses, and a
 * lost link clears the queue and routes, closes the client and reports to connectCallback.
 */
package ble.response;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.kl.minttisdk.ble.callback.IBleNotifyResponse;
import com.kl.minttisdk.ble.callback.IBleReadResponse;
import com.kl.minttisdk.ble.callback.IBleWriteResponse;
import com.kl.minttisdk.utils.LogUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GATT client of the stethoscope. Reads, writes and notification switches go through one queue,
 * because Android runs a single GATT operation at a time; each waits for its callback before the
 * next one starts. Response callbacks run on the thread that delivers the GATT callback.
 */
@SuppressLint("MissingPermission")
public class GattConnection {
    private static final String TAG = "GattConnection";
    /**
     * Client Characteristic Configuration descriptor (0x2902 on the Bluetooth base UUID); writing
     * it switches the device's notifications on or off.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // Audio packets are up to 508 bytes and a notification carries MTU - 3 bytes.
    private static final int MTU = 512;
    /**
     * Request kinds that start and finish switch on; UNNOTIFY falls to their default branches.
     */
    private static final int READ = 0, WRITE = 1, NOTIFY = 2, UNNOTIFY = 3;

    public final Context context;
    /**
     * Replaced on each connect(); next() and disconnect() copy it to a local before use because it
     * is read without a lock.
     */
    public BluetoothGatt gatt;
    /**
     * Must be set before connect(), which calls connectGatt on it.
     */
    public BluetoothDevice device;
    public ConnectCallback connectCallback;
    /**
     * Set by Session on STATE_CONNECTED and cleared by connect() and onLinkLost; while it is
     * false, next() fails each request at once.
     */
    public volatile boolean connected = false;

    /**
     * Set only by disconnect() on a live link and read-then-cleared by onLinkLost, so it marks
     * only the next disconnect report.
     */
    private volatile boolean manualDisconnect = false;
    /**
     * True from requestMtu until the first onMtuChanged, so service discovery starts once per
     * connection and not on later MTU changes.
     */
    private volatile boolean awaitingMtu = false;
    private final Session session = new Session(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent because notify and disableNotify change it on the caller's thread while changed()
     * reads it on the GATT callback thread.
     */
    private final Map<UUID, IBleNotifyResponse> notifyResponses = new ConcurrentHashMap<>();
    private final LinkedList<Request> queue = new LinkedList<>();
    /**
     * The started request still awaiting its callback; it and queue are only touched while holding
     * the queue lock, and null lets next() start another.
     */
    private Request current;

    public interface ConnectCallback {
        void onDisconnected(String address, boolean isManual, int status);
    }

    public GattConnection(Context context) {
        this.context = context;
    }

    public static ConnectCallback getCallback(GattConnection connection) {
        return connection.connectCallback;
    }

    /**
     * Connects to device. Once connected the MTU is raised and the services are discovered; the
     * callback's onServicesDiscovered then runs on the main thread. A failed attempt is reported
     * as a disconnect that the app did not ask for.
     */
    public void connect() {
        // Without close the old client would stay registered alongside the new one.
        if (gatt != null) {
            gatt.close();
        }
        // A current request left from the old link would never get its callback and would block
        // next() for good.
        dropRequests();
        connected = false;
        // A flag left from an earlier disconnect() would otherwise mark the next loss as manual.
        manualDisconnect = false;
        // From API 23 the LE transport is asked for explicitly; autoConnect false makes a direct
        // attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, false, session, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, session);
        }
    }

    /**
     * Disconnect asked for by the app: the following onDisconnected carries isManual = true. An
     * attempt that has not connected yet is cancelled without a callback.
     */
    public void disconnect() {
        BluetoothGatt g = gatt;
        if (g == null) {
            return;
        }
        // On a live link close is left to onLinkLost, after the state callback has reported the
        // disconnect.
        if (connected) {
            manualDisconnect = true;
            g.disconnect();
        } else {
            // Closing at once unregisters session, so no state change and no onDisconnected
            // follow.
            g.disconnect();
            g.close();
        }
    }

    public void read(BluetoothGattCharacteristic characteristic, IBleReadResponse response) {
        enqueue(new Request(READ, characteristic, null, response));
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic, IBleReadResponse response) {
        read(characteristic, response);
    }

    public void write(BluetoothGattCharacteristic characteristic, byte[] value, IBleWriteResponse response) {
        enqueue(new Request(WRITE, characteristic, value, response));
    }

    /**
     * Writes the heart rate as one unsigned byte (0 when no rate was found, at most 255).
     */
    public void sendHeartRate(BluetoothGattCharacteristic characteristic, int heartRate) {
        // Clamped, then cast keeping the low 8 bits: 300 goes out as 255, -5 as 0, 200 as 0xC8. No
        // response is passed, so the outcome is not reported.
        int value = Math.max(0, Math.min(255, heartRate));
        enqueue(new Request(WRITE, characteristic, new byte[]{(byte) value}, null));
    }

    /**
     * Enables notifications; every later notification of the characteristic goes to response.
     */
    public void notify(BluetoothGattCharacteristic characteristic, IBleNotifyResponse response) {
        // Registered before the request runs so notifications right after the descriptor write
        // reach response; finish removes it if enabling fails.
        notifyResponses.put(characteristic.getUuid(), response);
        enqueue(new Request(NOTIFY, characteristic, null, response));
    }

    public void disableNotify(BluetoothGattCharacteristic characteristic) {
        // Removed at once, so changed() drops this characteristic's notifications even before the
        // descriptor write completes.
        notifyResponses.remove(characteristic.getUuid());
        enqueue(new Request(UNNOTIFY, characteristic, null, null));
    }

    private void enqueue(Request request) {
        synchronized (queue) {
            queue.add(request);
        }
        // Does nothing while a request runs; the callback that finishes it calls next() again.
        next();
    }

    private void next() {
        Request r;
        synchronized (queue) {
            if (current != null || queue.isEmpty()) {
                return;
            }
            r = queue.poll();
            current = r;
        }
        BluetoothGatt g = gatt;
        // No link, no client or a platform refusal fails the request through finish, which then
        // moves on to the next one.
        if (!connected || g == null || !start(g, r)) {
            finish(r, null, false);
        }
    }

    private boolean start(BluetoothGatt g, Request r) {
        switch (r.kind) {
            case READ:
                return g.readCharacteristic(r.characteristic);
            case WRITE:
                // The value is set on the shared characteristic object only when this write
                // starts; the queue keeps another write from setting it before this one completes.
                r.characteristic.setValue(r.value);
                return g.writeCharacteristic(r.characteristic);
            default:
                // Local notification switch first, then the CCCD write that onDescriptorWrite
                // completes.
                boolean enable = r.kind == NOTIFY;
                if (!g.setCharacteristicNotification(r.characteristic, enable)) {
                    return false;
                }
                BluetoothGattDescriptor descriptor = r.characteristic.getDescriptor(CCCD);
                if (descriptor == null) {
                    // nothing to write on the device: the local switch is all there is
                    finish(r, null, true);
                    return true;
                }
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return g.writeDescriptor(descriptor);
        }
    }

    /**
     * Completes the running request if the callback is for its characteristic, then starts the
     * next one.
     */
    private void finishCurrent(UUID uuid, byte[] value, boolean ok) {
        Request r;
        synchronized (queue) {
            r = current;
        }
        // Matching is by UUID only; a callback for another characteristic leaves the running
        // request waiting.
        if (r != null && r.characteristic.getUuid().equals(uuid)) {
            finish(r, value, ok);
        }
    }

    private void finish(Request r, byte[] value, boolean ok) {
        synchronized (queue) {
            // r already finished, or dropped by dropRequests: a late or repeated completion does
            // nothing.
            if (current != r) {
                return;
            }
            // Cleared before the response runs, so work the response enqueues can start at once.
            current = null;
        }
        switch (r.kind) {
            case READ:
                // READ and NOTIFY responses are called without a null check, so read and notify
                // need a non-null response.
                if (ok) {
                    ((IBleReadResponse) r.response).onReadSuccess(value);
                } else {
                    ((IBleReadResponse) r.response).onReadFailed();
                }
                break;
            case WRITE:
                // sendHeartRate passes no response.
                if (r.response != null) {
                    if (ok) {
                        ((IBleWriteResponse) r.response).onWriteSuccess();
                    } else {
                        ((IBleWriteResponse) r.response).onWriteFailed();
                    }
                }
                break;
            case NOTIFY:
                if (ok) {
                    ((IBleNotifyResponse) r.response).onNotifySuccess();
                } else {
                    // Two-argument remove drops the route only if it still maps to this response,
                    // so a newer notify() for the same characteristic keeps its own.
                    notifyResponses.remove(r.characteristic.getUuid(), r.response);
                    ((IBleNotifyResponse) r.response).onNotifyFailed();
                }
                break;
            // UNNOTIFY carries no response.
            default:
                break;
        }
        // The next request is started on the thread that finished this one.
        next();
    }

    /**
     * Requests cut off by a lost link are dropped unanswered: onDisconnected already tells of it.
     */
    private void dropRequests() {
        synchronized (queue) {
            queue.clear();
            current = null;
        }
        notifyResponses.clear();
    }

    private void onLinkLost(BluetoothGatt g, int status) {
        // Read and reset first so the following link starts with the flag cleared.
        boolean wasManual = manualDisconnect;
        manualDisconnect = false;
        connected = false;
        awaitingMtu = false;
        dropRequests();
        // Releases the client; later callbacks of this gatt are not delivered.
        g.close();
        String address = g.getDevice().getAddress();
        LogUtils.d(TAG, "link lost " + address + " status " + status + " manual " + wasManual);
        if (connectCallback != null) {
            connectCallback.onDisconnected(address, wasManual, status);
        }
    }

    /**
     * response is an IBleReadResponse, IBleWriteResponse or IBleNotifyResponse according to kind
     * and is cast back in finish; value is used only by WRITE.
     */
    private static class Request {
        final int kind;
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;
        final Object response;

        Request(int kind, BluetoothGattCharacteristic characteristic, byte[] value, Object response) {
            this.kind = kind;
            this.characteristic = characteristic;
            this.value = value;
            this.response = response;
        }
    }

    public static class Session extends BluetoothGattCallback {
        public final GattConnection connection;

        public Session(GattConnection connection) {
            this.connection = connection;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery waits for onMtuChanged, unless requestMtu refuses to start, in which case
            // it begins now.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connection.connected = true;
                connection.awaitingMtu = true;
                if (!gatt.requestMtu(MTU)) {
                    connection.awaitingMtu = false;
                    gatt.discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                connection.onLinkLost(gatt, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            LogUtils.d(TAG, "mtu " + mtu + " status " + status);
            if (connection.awaitingMtu) {
                connection.awaitingMtu = false;
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Posted so the discovered-services work runs on the main thread.
                connection.mainHandler.post(new ServicesDiscoveredTask(this, gatt));
            } else {
                // a link without services is of no use: drop it, which reports the disconnect
                gatt.disconnect();
            }
        }

        /**
         * The older callback form; the value is read off the characteristic.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            connection.finishCurrent(characteristic.getUuid(), characteristic.getValue(), status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            // The form with a value parameter used by newer Android releases; both lead to the
            // same completion.
            connection.finishCurrent(characteristic.getUuid(), value, status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            connection.finishCurrent(characteristic.getUuid(), null, status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The descriptor's own characteristic identifies the NOTIFY or UNNOTIFY request it
            // completes.
            connection.finishCurrent(descriptor.getCharacteristic().getUuid(), null, status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            changed(characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic.getUuid(), value);
        }

        private void changed(UUID uuid, byte[] value) {
            IBleNotifyResponse response = connection.notifyResponses.get(uuid);
            // Notifications for a UUID with no route, or with a null value, are dropped.
            if (response != null && value != null) {
                response.onCharacteristicChanged(value);
            }
        }
    }
}
