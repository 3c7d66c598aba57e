/*
 * Binds SignupFragment's tab strip, pager, sign-up button and agreement checkbox from an inflated
 * layout. It routes taps on the user-agreement text to onUserAgreementClicked through a debounced
 * listener. Each lookup requires the id to exist and casts the view to its widget type before
 * writing the fragment's package-visible field. unbind may run only once, and it clears those
 * fields and detaches the listener.
 */
package com.kl.mintti.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.kl.common_base.view.viewpager.NoScrollWrapContentViewPager;
import com.kl.mintti.R;

public class SignupFragment_ViewBinding implements Unbinder {
  private SignupFragment target;

  private View userAgreementView;

  public SignupFragment_ViewBinding(final SignupFragment target, View source) {
    this.target = target;

    View view;
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.common_tab_layout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollWrapContentViewPager.class);
    target.btnSignup = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btnSignup'", Button.class);
    target.checkBoxAgreement = Utils.findRequiredViewAsType(source, R.id.checkbox_agreement, "field 'checkBoxAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onUserAgreementClicked'");
    // Kept so that unbind can remove the listener.
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAgreementClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignupFragment target = this.target;
    // Throws on a second call instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.btnSignup = null;
    target.checkBoxAgreement = null;

    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
  }
}
