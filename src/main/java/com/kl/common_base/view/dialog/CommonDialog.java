/*
 * Builds dialogs from a layout resource. Builder collects the layout, size, animation,
 * outside-touch flag and listeners. build inflates the layout at once, and onCreate sets it as
 * content, applies layoutWindow and binds each listener by id. layoutWindow is public and also
 * used by CommonSelectDialog, so both kinds of dialog size and animate alike.
 */
package com.kl.common_base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.kl.common_base.R;
import com.kl.common_base.utils.SizeUtils;

/**
 * A dialog showing any layout, built through Builder. Click listeners are attached by view id when
 * the dialog is first shown; findViewById works from then on.
 */
public class CommonDialog extends Dialog {
    private int mAnimation;
    private int mWidth;
    private int mHeight;
    private View mView;
    //是否点击外围关闭弹框
    private boolean cancelTouchout;
    /**
     * View ids mapped to listeners, taken over from the Builder.
     */
    private SparseArray<View.OnClickListener> mClickListeners;

    private CommonDialog(Builder builder) {
        super(builder.context);
        mAnimation = builder.animation;
        mWidth = builder.width;
        mHeight = builder.height;
        // Inflated with no parent, so the root's own layout width and height are ignored. The
        // window size from layoutWindow decides instead.
        mView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        cancelTouchout = builder.cancelTouchOut;
        mClickListeners = builder.clickListeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mView);
        setCanceledOnTouchOutside(cancelTouchout);
        layoutWindow(getWindow(), mAnimation, mWidth, mHeight);
        for (int i = 0; i < mClickListeners.size(); i++) {
            View view = mView.findViewById(mClickListeners.keyAt(i));
            // An id that is not in the layout is skipped rather than failing.
            if (view != null) {
                view.setOnClickListener(mClickListeners.valueAt(i));
            }
        }
    }

    /**
     * Centres a dialog's window: an unset (0) width is 300dp, an unset height wraps the content,
     * -1 as the animation is the popup animation, and the background is transparent.
     */
    public static void layoutWindow(Window window, int animation, int width, int height) {
        // -1 is the Builder default, so dialogs that never call setAnimation get the popup style.
        window.setWindowAnimations(animation != -1 ? animation : R.style.Animation_Popup);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The Builder's width defaults to 0, so it becomes 300dp. Other values, such as
        // MATCH_PARENT (-1) or a pixel count, pass through unchanged.
        lp.width = width == 0 ? SizeUtils.dp2px(300) : width;
        lp.height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        window.setAttributes(lp);
        // The transparent window lets the layout's own background and corners show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static final class Builder {
        private Context context;
        private int layoutRes;
        private boolean cancelTouchOut;
        /**
         * -1 means no animation was chosen; layoutWindow then uses the popup style.
         */
        private int animation = -1;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int width = 0;
        private SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must be called before build, because the constructor inflates layoutRes and the default
         * 0 names no layout.
         */
        public Builder setView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 点击空白处是否关闭弹框
         */
        public Builder setCanceledOnTouchOutside(boolean cancelTouchOut) {
            this.cancelTouchOut = cancelTouchOut;
            return this;
        }

        public Builder setAnimation(int animation) {
            this.animation = animation;
            return this;
        }

        public Builder addViewOnClickListener(int viewId, View.OnClickListener listener) {
            // SparseArray.put replaces the listener for an id that was added before.
            clickListeners.put(viewId, listener);
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
