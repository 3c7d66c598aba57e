/*
 * Links AddBleDeviceFragment's three annotated view fields to views from the inflated layout and
 * sends clicks on the Bluetooth button to bluetoothClick through a debouncing listener. unbind
 * undoes this only once: it nulls the fields, removes the click listener and throws
 * IllegalStateException if it is called again.
 */
package com.kl.mintti.fragment.measure.bluetooth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.mintti.R;

public class AddBleDeviceFragment_ViewBinding implements Unbinder {
    private AddBleDeviceFragment target;

    private View bluetoothButtonView;

    @UiThread
    public AddBleDeviceFragment_ViewBinding(final AddBleDeviceFragment target, View source) {
        this.target = target;

        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_status, "field 'mTvStatus'", TextView.class);
        View view;
        // The description string goes into the exception that is thrown when the required view is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_bluetooth, "field 'mBtnBluetooth' and method 'bluetoothClick'");
        target.mBtnBluetooth = Utils.castView(view, R.id.btn_bluetooth, "field 'mBtnBluetooth'", Button.class);
        // Kept so that unbind can remove the click listener from the same view.
        bluetoothButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bluetoothClick();
            }
        });
        target.mIvRotateAnim = Utils.findRequiredViewAsType(source, R.id.iv_circle_scan, "field 'mIvRotateAnim'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddBleDeviceFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvStatus = null;
        target.mBtnBluetooth = null;
        target.mIvRotateAnim = null;

        bluetoothButtonView.setOnClickListener(null);
        bluetoothButtonView = null;
    }
}
