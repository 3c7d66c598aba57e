/*
 * Binds a list of scanned BLE devices to rows built from a caller-chosen layout, showing each
 * device's name, MAC address and signal strength.
 */
package com.kl.mintti.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kl.mintti.R;
import com.kl.minttisdk.ble.BleDevice;

import java.util.List;

public class BleDeviceAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {

    public BleDeviceAdapter(int layoutResId, @Nullable List<BleDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleDevice item) {
        helper.setText(R.id.tv_device_name, item.getName());
        helper.setText(R.id.tv_device_mac, item.getMac());
        // Signal strength is shown as the raw number with a unit suffix, so a value of -60 becomes
        // "-60dBm".
        helper.setText(R.id.tv_device_rssi, item.getRssi() + "dBm");
    }

}
