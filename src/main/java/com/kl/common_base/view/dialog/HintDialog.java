package com.kl.common_base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.kl.common_base.databinding.CommonDialogHintBinding;

/**
 * Shows a short message in the hint box (common_dialog_hint). A touch outside or back closes it,
 * and the same dialog can be shown again with another text.
 */
public class HintDialog extends Dialog {
    private CommonDialogHintBinding mBinding;

    public HintDialog(Context context) {
        super(context);
        mBinding = CommonDialogHintBinding.inflate(LayoutInflater.from(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(true);
        CommonDialog.layoutWindow(getWindow(), -1, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    public void show(int stringRes) {
        mBinding.tvHintTitle.setText(stringRes);
        show();
    }
}
