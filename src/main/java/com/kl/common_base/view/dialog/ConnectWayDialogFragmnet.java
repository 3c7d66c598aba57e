/*
 * Shows a no-title dialog with three buttons. "Again" and "hand" each close the dialog and then
 * call the optional listener; cancel only closes it. onCreate applies the style, onCreateView
 * inflates the layout and wires the clicks, and onStart sizes the window once it exists. The
 * listener lives only in a field, so a fragment the system recreates starts without one, and its
 * buttons then only dismiss.
 */
package com.kl.common_base.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.kl.common_base.R;
import com.kl.common_base.databinding.FragmentDialogConnectWayBinding;

/**
 * Offered when reconnecting to the bound device timed out: try again, connect by hand from a
 * scan, or cancel. The dialog closes before the listener runs.
 */
public class ConnectWayDialogFragmnet extends DialogFragment {
    private OnDialogItemClickListener onDialogItemClickListener;

    public interface OnDialogItemClickListener {
        void onAgain();

        void onHand();
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener onDialogItemClickListener) {
        this.onDialogItemClickListener = onDialogItemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is created, which is why it runs
        // in onCreate and not in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentDialogConnectWayBinding binding = FragmentDialogConnectWayBinding.inflate(inflater, container, false);
        binding.btnAgain.setOnClickListener(v -> {
            dismiss();
            if (onDialogItemClickListener != null) {
                onDialogItemClickListener.onAgain();
            }
        });
        binding.btnHand.setOnClickListener(v -> {
            dismiss();
            if (onDialogItemClickListener != null) {
                onDialogItemClickListener.onHand();
            }
        });
        binding.btnCancel.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the width step is
        // skipped then. The window is sized here because it exists by onStart. For example, a 1080
        // px wide screen gives 918 px, with the height wrapping the content.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
