/*
 * Connects an AboutFragment to its inflated layout: the constructor looks up three required views
 * and stores two of them in the fragment's fields. It also hooks debounced click listeners that
 * send the disclaimer and privacy-policy rows to the fragment's onClick(View) and the logo to
 * onShowCodeClick(). The views with listeners are kept in this object's own fields so that
 * unbind() can detach those listeners; unbind() also clears the fragment's fields and may run only
 * once.
 */
package com.kl.mintti.fragment.mine;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.mintti.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * Held only so unbind() can remove the listener set on this view.
   */
  private View clDisclaimerView;

  private View clPrivacyPolicyView;

  private View ivLogoView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cl_disclaimer, "field 'clDisclaimer' and method 'onClick'");
    target.clDisclaimer = Utils.castView(view, R.id.cl_disclaimer, "field 'clDisclaimer'", ConstraintLayout.class);
    clDisclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOldVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvOldVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_privacy_policy, "method 'onClick'");
    clPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onShowCodeClick'");
    ivLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowCodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // target is nulled just below, so a second call to unbind() stops here with the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clDisclaimer = null;
    target.tvOldVersionName = null;

    clDisclaimerView.setOnClickListener(null);
    clDisclaimerView = null;
    clPrivacyPolicyView.setOnClickListener(null);
    clPrivacyPolicyView = null;
    ivLogoView.setOnClickListener(null);
    ivLogoView = null;
  }
}
