/*
 * A two-button choice dialog. Builder holds the title, button texts, size, outside-touch flag and
 * listener, and the constructor inflates the view binding. onCreate fills in the texts and routes
 * both buttons to onClick, which reports the choice. Size and animation come from
 * CommonDialog.layoutWindow with the default animation.
 */
package com.kl.common_base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kl.common_base.R;
import com.kl.common_base.databinding.CommonDialogSelectBinding;

/**
 * A two-button dialog built through Builder, the sibling of ConfirmDialog. Cancel reports
 * confirm = false and OK reports true; closing is left to the listener.
 */
public class CommonSelectDialog extends Dialog implements View.OnClickListener {
    private int mWidth;
    private int mHeight;
    private CommonDialogSelectBinding mBinding;
    //是否点击外围关闭弹框
    private boolean cancelTouchout;
    //标题
    private String title;
    private String okText;
    private String cancelText;
    private OnCloseListener onCloseListener;

    private CommonSelectDialog(Builder builder) {
        super(builder.context);
        mWidth = builder.width;
        mHeight = builder.height;
        // The binding is inflated in the constructor, so the views exist before the dialog is
        // shown.
        mBinding = CommonDialogSelectBinding.inflate(LayoutInflater.from(builder.context));
        this.cancelTouchout = builder.cancelTouchOut;
        this.title = builder.title;
        this.okText = builder.okText;
        this.cancelText = builder.cancelText;
        this.onCloseListener = builder.onCloseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(cancelTouchout);
        // -1 selects the popup animation, and a width of 0 becomes 300dp.
        CommonDialog.layoutWindow(getWindow(), -1, mWidth, mHeight);

        // A null title leaves the title view empty.
        mBinding.tvTitle.setText(title);
        // Empty texts keep the button texts from the layout.
        if (!TextUtils.isEmpty(okText)) {
            mBinding.btnOk.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            mBinding.btnCancel.setText(cancelText);
        }
        mBinding.btnOk.setOnClickListener(this);
        mBinding.btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the buttons do nothing, and the dialog stays open.
        if (onCloseListener != null) {
            // Only the two buttons use this listener, so any id other than btn_ok is the cancel
            // button and reports false.
            onCloseListener.onClick(this, v.getId() == R.id.btn_ok);
        }
    }

    /**
     * The callback receives the dialog itself so it can dismiss it.
     */
    public interface OnCloseListener {
        void onClick(CommonSelectDialog dialog, boolean confirm);
    }

    public static final class Builder {
        private String title;
        private String okText;
        private String cancelText;
        private OnCloseListener onCloseListener;
        private boolean cancelTouchOut;
        private Context context;
        /**
         * Wraps the content by default; the width default of 0 becomes 300dp in layoutWindow.
         */
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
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

        public Builder setOnCloseListener(OnCloseListener onCloseListener) {
            this.onCloseListener = onCloseListener;
            return this;
        }

        /**
         * 点击空白处是否关闭弹框
         */
        public Builder setCanceledOnTouchOutside(boolean cancelTouchOut) {
            this.cancelTouchOut = cancelTouchOut;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public CommonSelectDialog build() {
            return new CommonSelectDialog(this);
        }
    }
}
