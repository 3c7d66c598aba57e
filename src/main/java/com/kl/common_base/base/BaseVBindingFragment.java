/*
 * Base fragment that takes its view from a subclass-supplied ViewBinding, binds ButterKnife to
 * that root, and registers a back-press callback that starts disabled and navigates up once
 * setDispatcherBackPress(true) enables it. Visibility combines resumed state, the hidden flag, the
 * user-visible hint and a BaseVBindingFragment parent's visibility. Each change fires
 * onSupportVisible or onSupportInvisible once and then cascades to child fragments of this type.
 * onVisibleFirst marks the first visible change, and onLazyInitView the first resume while not
 * hidden.
 */
package com.kl.common_base.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kl.minttisdk.utils.LogUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.List;

public abstract class BaseVBindingFragment<VB extends ViewBinding> extends RxFragment {

    /**
     * Non-null only from onCreateView until onDestroyView; don't touch it outside that span.
     */
    protected VB mVBinding = null;

    protected Unbinder mUnbinder;

    protected OnBackPressedCallback backPressedCallback;

    private boolean isFirstLoad = true;   //是否第一次加载

    /**
     * Must return a non-null binding; its root becomes the fragment's view and the ButterKnife
     * target.
     */
    protected abstract VB getViewBinding(LayoutInflater inflater, ViewGroup container);

    protected void onBindView(@Nullable Bundle savedInstanceState, View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mVBinding = getViewBinding(inflater, container);
        // Binds after the binding exists because ButterKnife looks up views under its root.
        mUnbinder = ButterKnife.bind(this, mVBinding.getRoot());
        return mVBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBindView(savedInstanceState, view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取OnBackPressedDispatcher对象，并添加一个OnBackPressedCallback对象回调处理返回事件
        backPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                //处理返回键事件
                onBackPressed();
            }
        };
        // Registered with this fragment as lifecycle owner, so the dispatcher uses it only while
        // the fragment is started and drops it on destroy; starting disabled leaves back presses
        // to other handlers.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    /**
     * 设置拦截返回键
     */
    protected void setDispatcherBackPress(boolean enable){
        if (backPressedCallback != null)
            backPressedCallback.setEnabled(enable);
    }

    protected void onBackPressed(){
        LogUtils.e(getClass().getName(),"onBackPressed");
        // findNavController throws IllegalStateException if this fragment is not inside a
        // NavHostFragment.
        getNavController().navigateUp();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Visibility is settled before lazy init, so onSupportVisible and onVisibleFirst run
        // before onLazyInitView; lazy init ignores the user-visible hint, so an offscreen pager
        // page still gets it on its first resume.
        determineFragmentVisible();

        if (isFirstLoad && !isHidden()) {
            isFirstLoad = false;
            onLazyInitView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            determineFragmentInvisible();
        } else {
            determineFragmentVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters toggle this hint; e.g. a resumed page swiped into view becomes visible
        // here, since onResume skipped it while the hint was false.
        if (isVisibleToUser) {
            determineFragmentVisible();
        } else {
            determineFragmentInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        determineFragmentInvisible();
    }

    @Override
    public void onDestroyView() {
        //解除绑定
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not held; unbind failures are swallowed so
        // teardown always completes.
        mVBinding = null;
        try {
            if (mUnbinder != null) mUnbinder.unbind();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstLoad = true;
    }

    protected void onLazyInitView() {
    }

    protected void onVisibleFirst() {
    }

    protected void onSupportVisible() {
    }

    protected void onSupportInvisible() {
    }

    protected NavController getNavController() {
        return NavHostFragment.findNavController(this);
    }

    protected boolean isVisibleToUser() {
        return mIsFragmentVisible;
    }

    private boolean mIsFragmentVisible;

    /**
     * Protected, so a subclass can set it back to true to get onVisibleFirst again.
     */
    protected boolean mIsFragmentVisibleFirst = true;

    private void determineFragmentVisible() {
        // 父Fragment可见，才继续分发
        Fragment parentFragment = getParentFragment();
        // Only a BaseVBindingFragment parent can block this; a parent of any other type is not
        // consulted.
        if (parentFragment != null && parentFragment instanceof BaseVBindingFragment) {
            if (!((BaseVBindingFragment) parentFragment).isVisibleToUser()) return;
        }

        // The last check stops repeats, e.g. onResume followed by setUserVisibleHint(true) fires
        // onSupportVisible only once.
        if (!isResumed() || isHidden() || !getUserVisibleHint() || mIsFragmentVisible) return;

        mIsFragmentVisible = true;
        onSupportVisible();

        if (mIsFragmentVisibleFirst) {
            mIsFragmentVisibleFirst = false;
            onVisibleFirst();
        }

        // Children go after the flag is set, so their parent check passes.
        determineChildFragmentVisible();
    }

    private void determineFragmentInvisible() {
        // Guarded by the flag, so onPause followed by a hide yields one onSupportInvisible.
        if (mIsFragmentVisible) {
            mIsFragmentVisible = false;
            onSupportInvisible();
            determineChildFragmentInvisible();
        }
    }

    private void determineChildFragmentVisible() {
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> childFragmentManagerFragments = fm.getFragments();
        // Each child reapplies its own checks; children of other fragment types are skipped.
        for (int i = 0; i < childFragmentManagerFragments.size(); i++) {
            if (childFragmentManagerFragments.get(i) instanceof BaseVBindingFragment)
                ((BaseVBindingFragment) childFragmentManagerFragments.get(i)).determineFragmentVisible();
        }
    }

    private void determineChildFragmentInvisible() {
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> childFragmentManagerFragments = fm.getFragments();
        for (int i = 0; i < childFragmentManagerFragments.size(); i++) {
            if (childFragmentManagerFragments.get(i) instanceof BaseVBindingFragment)
                ((BaseVBindingFragment) childFragmentManagerFragments.get(i)).determineFragmentInvisible();
        }
    }
}
