/*
 * Built only through Builder, which gathers the context, title, cancel listener, width and height.
 * The private constructor copies these, inflates the layout, wires cancel and draws the starting
 * state of 0 of 100. setMaxProgress and setCurrentProgress each change one field and then redraw
 * the bar and both texts through showProgress, so they must run on the UI thread like any view
 * update. The back key cannot close the dialog because it is not cancelable.
 */
package com.kl.common_base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.kl.common_base.databinding.CommonDialogUpgradeProgressBinding;

/**
 * Shows the progress of a download or firmware update. Only the cancel button closes it (through
 * its listener), so the running task is never left without its dialog.
 */
public class UpgradeProgressDialog extends Dialog {
    private int mWidth;
    private int mHeight;
    private CommonDialogUpgradeProgressBinding mBinding;
    /**
     * Defaults to 100, so callers can pass plain percentages without calling setMaxProgress.
     */
    private int mMaxProgress = 100;
    private int mCurProgress;

    private UpgradeProgressDialog(Builder builder) {
        super(builder.context);
        mWidth = builder.width;
        mHeight = builder.height;
        mBinding = CommonDialogUpgradeProgressBinding.inflate(LayoutInflater.from(builder.context));
        mBinding.tvTitle.setText(builder.title);
        // The listener is copied into a local for the lambda, so the dialog keeps no reference to
        // the builder.
        OnCancelListener onCancelListener = builder.onCancelListener;
        mBinding.btnCancel.setOnClickListener(v -> {
            if (onCancelListener != null) onCancelListener.onCancelClicked(this);
        });
        // Fills the bar and texts right away, so the dialog shows "0%" and "0/100" even before any
        // progress call.
        showProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mBinding.getRoot());
        setCancelable(false);
        // The Builder's defaults are a width of 0 and a height of WRAP_CONTENT, and they are
        // handed over unchanged.
        CommonDialog.layoutWindow(getWindow(), -1, mWidth, mHeight);
    }

    public void setTitle(String title) {
        mBinding.tvTitle.setText(title);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        showProgress();
    }

    public void setCurrentProgress(int curProgress) {
        mCurProgress = curProgress;
        showProgress();
    }

    private void showProgress() {
        mBinding.pbProgress.setMax(mMaxProgress);
        mBinding.pbProgress.setProgress(mCurProgress);
        // Multiplying as a long avoids int overflow for byte counts: 30,000,000 of 60,000,000
        // gives 3,000,000,000 / 60,000,000 = 50. A max of 0 or below shows 0% instead of dividing
        // by zero. Values are not clamped, so 150 of 100 shows 150%.
        int percent = mMaxProgress > 0 ? (int) (mCurProgress * 100L / mMaxProgress) : 0;
        mBinding.tvPercent.setText(percent + "%");
        // Shows the raw numbers with no unit, e.g. "512/2048".
        mBinding.tvTotalSize.setText(mCurProgress + "/" + mMaxProgress);
    }

    public interface OnCancelListener {
        void onCancelClicked(UpgradeProgressDialog dialog);
    }

    /**
     * Collects the settings for build(); each setter returns the builder so calls can be chained.
     */
    public static final class Builder {
        private Context context;
        private String title;
        private OnCancelListener onCancelListener;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int width = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Every call makes a new dialog from the builder's current values.
         */
        public UpgradeProgressDialog build() {
            return new UpgradeProgressDialog(this);
        }
    }
}
