/*
 * Builds the views and wires the check box, agree and exit buttons in the constructor. onCreate
 * then removes the title, sets the content and fixes the window to a centered box 310 dp wide.
 * Both buttons dismiss before calling the listener.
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

import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.utils.SizeUtils;
import com.kl.mintti.databinding.DialogDisclaimerBinding;

/**
 * Shows the disclaimer at first start. Agreeing is possible only after the check box is ticked; it
 * stores that the disclaimer was read, so the dialog is not shown again.
 */
public class DisclaimerDialog extends Dialog {
    private DialogDisclaimerBinding mBinding;
    private ICancelClickListener mListener;

    public DisclaimerDialog(Context context) {
        super(context);
        mBinding = DialogDisclaimerBinding.inflate(LayoutInflater.from(context));
        // From here on the agree button's enabled state follows the check box; its state before
        // the first change comes from the layout.
        mBinding.cbDisclaimer.setOnCheckedChangeListener((buttonView, isChecked) ->
                mBinding.btnCancel.setEnabled(isChecked));
        mBinding.btnCancel.setOnClickListener(v -> {
            // The flag is stored before the dialog closes and the listener runs, so the listener
            // can rely on it.
            SpManager.setIsReadDisclaimer(true);
            dismiss();
            if (mListener != null) mListener.onCancelClick();
        });
        mBinding.btnExit.setOnClickListener(v -> {
            // Exit leaves the flag unset.
            dismiss();
            if (mListener != null) mListener.onExit();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which would otherwise make requestWindowFeature throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mBinding.getRoot());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = SizeUtils.dp2px(310);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The window then draws no background of its own behind the layout.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setCancelClickListener(ICancelClickListener listener) {
        mListener = listener;
    }

    public interface ICancelClickListener {
        /**
         * The disclaimer was accepted.
         */
        void onCancelClick();

        void onExit();
    }
}
