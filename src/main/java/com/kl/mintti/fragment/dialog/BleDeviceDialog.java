/*
 * Shows a caller-owned BleDeviceAdapter in a vertical list. The views are inflated in the
 * constructor, so the list and the cancel button are wired before show, and onCreate sets them as
 * content and sizes the window.
 */
package com.kl.mintti.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.kl.mintti.R;
import com.kl.mintti.adapter.BleDeviceAdapter;
import com.kl.mintti.databinding.HomeDialogDeviceListBinding;

/**
 * Lists the scanned devices; a row click is handled by the adapter's item click listener, the
 * cancel button by the ICancelClickListener.
 */
public class BleDeviceDialog extends Dialog {
    private final HomeDialogDeviceListBinding binding;
    /**
     * When null, cancel just dismisses. When set, the dialog stays open unless the listener
     * dismisses it.
     */
    private ICancelClickListener cancelClickListener;

    public interface ICancelClickListener {
        void onCancelClick();
    }

    public BleDeviceDialog(Context context, BleDeviceAdapter adapter) {
        super(context, R.style.CommonDialogTheme);
        binding = HomeDialogDeviceListBinding.inflate(LayoutInflater.from(context));
        binding.rvDevice.setLayoutManager(new LinearLayoutManager(context));
        binding.rvDevice.setAdapter(adapter);
        binding.btnCancel.setOnClickListener(v -> {
            if (cancelClickListener != null) {
                cancelClickListener.onCancelClick();
            } else {
                dismiss();
            }
        });
    }

    public void setCancelClickListener(ICancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 85% of the screen width, e.g. 918 px on a display 1080 px wide.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
