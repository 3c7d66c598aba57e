/*
 * Base fragment that wires up an optional shared toolbar, a progress dialog and a hint dialog,
 * plus opt-in EventBus and immersive status bar handling. initView runs from onViewCreated after
 * EventBus registration and configures whichever toolbar views the layout contains, using the
 * subclass hooks. Both dialogs are created on first use, reused afterwards, and closed in
 * onDestroy. EventBus registration follows the view lifecycle: it is made in onViewCreated and
 * released in onDestroyView.
 */
package com.kl.common_base.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.kl.common_base.R;
import com.kl.common_base.callback.IDialogDismissListener;
import com.kl.common_base.event.Event;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.TimerUtils;
import com.kl.common_base.view.dialog.CommonDialog;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<VB extends ViewBinding> extends BaseVBindingFragment<VB> {

    /**
     * Toolbar views are looked up by id in initView and stay null when the layout lacks them.
     */
    LinearLayout mLlBack;
    TextView mToolbarTitle;
    LinearLayout mLLRight;
    ImageView mIvRight;
    TextView mTvRight;

    protected CommonDialog hintDialog;

    protected ProgressDialog mProgressDialog;

    /**
     * Time the progress dialog was last shown; disProgressDialog uses it to keep the dialog
     * visible for at least 500 ms.
     */
    private long showProgressTime = 0;

    /**
     * Fired from the progress dialog's dismiss listener, whether the dialog is dismissed in code
     * or cancelled by the user.
     */
    IDialogDismissListener iProgressDialogDismissListener;

    public void setProgressDialogDismissListener(IDialogDismissListener iProgressDialogDismissListener) {
        this.iProgressDialogDismissListener = iProgressDialogDismissListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // isRegister avoids a second registration, which EventBus rejects.
        if (isEventBusRegister() && !EventBusUtil.isRegister(this)) {
            EventBusUtil.register(this);
        }

        initView(view);
    }

    protected boolean isShowBack() {
        return false;
    }

    protected boolean isShowRight() {
        return false;
    }

    /**
     * Drawable resource for the right toolbar slot; 0 means none, and an image takes precedence
     * over getRightString.
     */
    protected int getRightImage() {
        return 0;
    }

    protected int getRightString() {
        return 0;
    }

    /**
     * String resource for the toolbar title; 0 hides the title view.
     */
    protected int getToolbarTitle() {
        return 0;
    }

    protected void initView(View view) {
        mLlBack = view.findViewById(R.id.ll_back);
        mToolbarTitle = view.findViewById(R.id.tv_toolbar_title);
        mLLRight = view.findViewById(R.id.ll_right);
        mIvRight = view.findViewById(R.id.iv_right);
        mTvRight = view.findViewById(R.id.tv_right);
        if (mLlBack != null) {
            if (isShowBack()) {
                mLlBack.setVisibility(View.VISIBLE);
                // Back pops the back stack of the NavController that hosts this fragment.
                mLlBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavHostFragment.findNavController(BaseFragment.this).popBackStack();
                    }
                });
            } else {
                mLlBack.setVisibility(View.GONE);
            }

        }
        if (mToolbarTitle != null) {
            if (getToolbarTitle() != 0) {
                mToolbarTitle.setText(getToolbarTitle());
            } else {
                mToolbarTitle.setVisibility(View.GONE);
            }

        }
        if (mLLRight != null) {
            if (isShowRight()) {
                // The right slot shows the image if one is given, otherwise the text. With
                // neither, or with isShowRight false, the whole slot is hidden. Both branches
                // route clicks to onRightClicked.
                if (getRightImage() != 0) {
                    mIvRight.setVisibility(View.VISIBLE);
                    mIvRight.setImageResource(getRightImage());
                    mLLRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRightClicked();
                        }
                    });
                } else if (getRightString() != 0) {
                    mTvRight.setVisibility(View.VISIBLE);
                    mTvRight.setText(getRightString());
                    mLLRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRightClicked();
                        }
                    });
                } else {
                    mLLRight.setVisibility(View.GONE);
                }
            } else {
                mLLRight.setVisibility(View.GONE);
            }
        }
    }

    protected void onRightClicked() {

    }

    /**
     * 显示progressDialog
     *
     * @param msg
     */
    protected void showProgressDialog(String msg, boolean isCancelable) {
        // Does nothing for empty text or when the fragment is not attached; otherwise the dialog
        // work runs on the UI thread, so callers may call from any thread.
        if (!TextUtils.isEmpty(msg) && isAdded()) {
            requireActivity().runOnUiThread(() -> {
                // First use creates the dialog and attaches the dismiss listener once; later calls
                // only replace the message, so the listener is never added twice.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(getActivity(), R.style.CommonDialogTheme);
                    mProgressDialog.setMessage(msg);
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (iProgressDialogDismissListener != null) {
                                iProgressDialogDismissListener.onDismiss();
                            }
                        }
                    });
                } else {
                    mProgressDialog.setMessage(msg);
                }
                mProgressDialog.setCancelable(isCancelable);
                mProgressDialog.setCanceledOnTouchOutside(isCancelable);
                mProgressDialog.show();
                // Recorded after show() so the minimum display time counts from when the dialog
                // actually appeared.
                showProgressTime = System.currentTimeMillis();
            });
        }
    }


    /**
     * 隐藏progressDialog
     */
    protected void disProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Keeps the dialog up for at least 500 ms: if it was shown 200 ms ago, dismissal is
            // delayed by 300 ms; if it was shown 800 ms ago, it is dismissed at once.
            long hasShowTime = System.currentTimeMillis() - showProgressTime;
            long delayTime = 500;
            if (hasShowTime < delayTime) {
                TimerUtils.delayed(delayTime - hasShowTime, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Checked again because the delayed dismissal runs later; errors
                                // from the timer are only logged.
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("BaseFragment", "accept: " + throwable.getMessage());
                            }
                        });
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    /**
     * 立即取消进度条弹窗
     */
    protected void disProgressDialogNow() {
        // Unlike disProgressDialog, this ignores the minimum display time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Accepts a string resource id (Integer) or a String. Any other type, or empty text, shows
     * nothing. The dialog is built on first use and reused. A detached fragment, as a late async
     * callback may find it, shows nothing.
     */
    protected void showHint(Object object) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (hintDialog == null) {
                hintDialog = new CommonDialog.Builder(getContext())
                        .setCanceledOnTouchOutside(false)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setView(R.layout.common_dialog_hint)
                        .setAnimation(R.style.Animation_Popup)
                        .setCanceledOnTouchOutside(true)
                        .build();
            }

            // The dialog is built before the text is checked, so an empty prompt still leaves a
            // created but hidden dialog for later calls.
            String prompt = "";
            if (object instanceof Integer) {//资源文件
                prompt = StringUtils.getString(((Integer) object).intValue());
            } else if (object instanceof String) {
                prompt = (String) object;
            }
            if (StringUtils.isEmpty(prompt)) {
                return;
            }
            // Each call overwrites the title text, so a later hint replaces one that is already
            // showing.
            hintDialog.show();
            TextView textView = hintDialog.findViewById(R.id.tv_hint_title);
            textView.setText(prompt);
        });
    }

    protected void dismissHint() {
        if (hintDialog != null && hintDialog.isShowing()) {
            // cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
            hintDialog.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a fragment whose view is destroyed
        // stops receiving events even while the instance stays on the back stack.
        if (isEventBusRegister()) {
            EventBusUtil.unRegister(this);
        }
    }

    protected boolean isEventBusRegister() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog closes at once: a delayed dismissal would outlive the host.
        dismissHint();
        disProgressDialogNow();
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View view) {
        super.onBindView(savedInstanceState, view);
        // The returned id is ignored here; the hook's value only matters in setImmersionBar.
        setStatusBarView();
    }

    protected int setStatusBarView() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event event) {

    }

    /**
     * Hands ImmersionBar the title bar view (R.id.toolbar unless setTitleBar is overridden) and
     * the view with the id from setStatusBarView, so it can adjust them for the status bar.
     */
    protected void setImmersionBar(View view) {
        View titleBarView = view.findViewById(setTitleBar());
        ImmersionBar.setTitleBar(requireActivity(), titleBarView);

        View statusBarView = view.findViewById(setStatusBarView());
        ImmersionBar.setStatusBarView(requireActivity(), statusBarView);
    }

    protected int setTitleBar() {
        return R.id.toolbar;
    }

    /**
     * Applies the immersive status bar again each time the fragment becomes visible, unless
     * isImmersionBarEnabled is overridden to return false.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    protected void onSupportInvisible() {
        super.onSupportInvisible();
    }


    //子类重写该方法，并且返回true，则会初始化沉浸式
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void initImmersionBar() {
        // Colours the status bar with colorPrimary and sets fitsSystemWindows, so the content is
        // laid out below the status bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();

    }
}
