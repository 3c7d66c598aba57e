package com.kl.minttisdk.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import java.nio.charset.StandardCharsets;

/**
 * One scan result: the remote device, its signal strength and the raw advertising record.
 */
public class BleDevice {

    private final BluetoothDevice bluetoothDevice;
    private int rssi;
    private final byte[] scanRecord;

    public BleDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getMac() {
        return bluetoothDevice.getAddress();
    }

    /**
     * The system's name for the device, or else the local name in the advertising record.
     */
    @SuppressLint("MissingPermission")
    public String getName() {
        String name = null;
        try {
            name = bluetoothDevice.getName();
        } catch (SecurityException e) {
            // without BLUETOOTH_CONNECT the advertised name is still readable
        }
        if (name == null || name.isEmpty()) {
            name = parseLocalName(scanRecord);
        }
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Walks the length-type-data structures of an advertising record and returns the complete
     * (0x09) or else the shortened (0x08) local name.
     */
    private static String parseLocalName(byte[] record) {
        if (record == null) {
            return null;
        }
        String shortName = null;
        int i = 0;
        while (i < record.length) {
            int len = record[i] & 0xFF;
            if (len == 0 || i + 1 + len > record.length) {
                break;
            }
            int type = record[i + 1] & 0xFF;
            if (type == 0x09 || type == 0x08) {
                String name = new String(record, i + 2, len - 1, StandardCharsets.UTF_8);
                if (type == 0x09) {
                    return name;
                }
                shortName = name;
            }
            i += len + 1;
        }
        return shortName;
    }
}
