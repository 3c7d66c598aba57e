/*
 * Centered single-button confirmation dialog assembled through its Builder. The builder collects
 * text, size, animation, theme and cancel rules, and build picks a constructor according to
 * whether a theme was set. The constructor copies those settings and inflates the content view,
 * and onCreate then applies them to the window before wiring the OK button. Pressing OK reports
 * confirm=true to the OnCloseListener but does not dismiss the dialog, so the listener must call
 * dismiss itself.
 */
package com.kl.common_base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.kl.common_base.R;
import com.kl.common_base.utils.SizeUtils;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private int mAnimation;
    private int mWidth;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View mView;
    //是否点击外围关闭弹框
    private boolean cancelTouchout;
    //是否点击返回按键关闭弹框
    private boolean cancelable;
    //标题
    private String title;
    private String okText;
    private String cancelText;
    private OnCloseListener onCloseListener;


    public ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private ConfirmDialog(Builder builder) {
        this(builder, 0);
    }

    /**
     * The layout is inflated here so that onCreate only has to attach it; a themeResId of 0 means
     * the platform's default dialog theme.
     */
    private ConfirmDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        mContext = builder.context;
        mAnimation = builder.animation;
        mWidth = builder.width;
        mHeight = builder.height;
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);
        this.cancelTouchout = builder.cancelTouchOut;
        this.cancelable = builder.cancelable;

        this.title = builder.title;
        this.onCloseListener = builder.onCloseListener;
        this.okText = builder.okText;
        this.cancelText = builder.cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        // The cancel rules come from the builder: by default a back press cancels the dialog,
        // while touches outside it do not unless enabled.
        setCanceledOnTouchOutside(cancelTouchout);
        setCancelable(cancelable);
        Window window = getWindow();
        // -1 is the builder's marker for no animation set, so any real style resource passed in
        // overrides the default.
        if (mAnimation != -1) {
            window.setWindowAnimations(mAnimation);
        } else {
            //默认弹框动画
            window.setWindowAnimations(R.style.Animation_Popup);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        //未设置高度时为包裹内容
        if (mHeight == 0) mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mWidth == 0) mWidth = SizeUtils.dp2px(300);
        lp.height = mHeight;
        lp.width = mWidth;
        window.setAttributes(lp);
        // 设置dialog背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initView(mView);
    }

    private void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        tvTitle.setText(title);
        // A null or empty okText keeps whatever label the layout already defines.
        if(!TextUtils.isEmpty(okText)){
            btnOk.setText(okText);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is wired up here, so this dialog always reports confirm as true.
        if(v.getId() == R.id.btn_ok)
            if(onCloseListener != null){
                this.onCloseListener.onClick(this, true);
            }
    }

    /**
     * The handler receives the dialog itself so that it can dismiss it.
     */
    public interface OnCloseListener {
        void onClick(ConfirmDialog dialog, boolean confirm);
    }
    public static final class Builder {
        private String title;

        private String okText;
        private String cancelText;

        private OnCloseListener onCloseListener;
        private boolean cancelTouchOut;
        private boolean cancelable;

        private Context context;
        /**
         * -1 marks the theme and the animation as not set; build and onCreate test for exactly
         * this value.
         */
        private int themeResId = -1;
        private int animation = -1;
        /**
         * Height defaults to wrap content and width to 0, which onCreate turns into 300dp.
         */
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int width = 0;

        public Builder(Context context) {
            // Cancelling with the back key stays on unless setCancelable(false) is called.
            this.cancelable = true;
            this.context = context;
        }

        public Builder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setAnimation(int animation) {
            this.animation = animation;
            return this;
        }





        /**
         * Width and height are raw pixel values or LayoutParams constants, written straight into
         * the window attributes.
         */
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

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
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

        public ConfirmDialog build() {
            // Without a theme, the one-argument constructor delegates with theme 0.
            return (themeResId != -1) ? new ConfirmDialog(this, themeResId) : new ConfirmDialog(this);
        }
    }
}
