/*
 * Wires the sign-up and forgot-password views to the fragment's navigation methods through
 * debouncing click listeners, and keeps the views so that unbind can detach them. unbind must be
 * called at most once: a second call finds the target already cleared and throws.
 */
package com.kl.mintti.fragment.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.mintti.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;
    private View viewSignupNow;
    private View viewForgetPwd;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the source view, and the description names
        // the method being bound to help with the error.
        view = Utils.findRequiredView(source, R.id.tv_signup_now, "method 'signupNow'");
        viewSignupNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signupNow();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'forgetPwd'");
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forgetPwd();
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A null target means unbind already ran, so repeated calls fail fast instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Clearing the listeners drops the anonymous listeners that hold the fragment, and nulling
        // the fields releases the views.
        viewSignupNow.setOnClickListener(null);
        viewSignupNow = null;
        viewForgetPwd.setOnClickListener(null);
        viewForgetPwd = null;
    }
}
