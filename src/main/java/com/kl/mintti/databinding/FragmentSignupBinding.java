/*
 * Binds the views of the fragment_signup layout to typed, final fields so callers reach them
 * without their own id lookups. Both inflate overloads create the layout and pass its root to
 * bind, which also works on a view inflated elsewhere. bind finds each listed id under the root
 * and wraps the included toolbar in its own binding. It then either returns a fully populated
 * instance or throws, naming the first id it could not find. Nothing changes after construction.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.kl.common_base.databinding.CommonIncludeToolbarNormalBinding;
import com.kl.common_base.view.viewpager.NoScrollWrapContentViewPager;
import com.kl.mintti.R;

public final class FragmentSignupBinding implements ViewBinding {
  /**
   * This is the layout root, kept private and exposed through getRoot. bind casts the given view
   * to RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final CheckBox checkboxAgreement;

  @NonNull
  public final SlidingTabLayout commonTabLayout;

  @NonNull
  public final ImageView ivSignupHeader;

  @NonNull
  public final LinearLayout llUserAgreement;

  @NonNull
  public final RelativeLayout rlSignupHeader;

  /**
   * Holds the nested binding for the included toolbar rather than the include's view, so the
   * toolbar's children are reached through that object's own fields.
   */
  @NonNull
  public final CommonIncludeToolbarNormalBinding toolbar;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final NoScrollWrapContentViewPager viewPager;

  /**
   * Private, so bind is the only way to create an instance. It only stores references that bind
   * has already checked for null.
   */
  private FragmentSignupBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSignup,
      @NonNull CheckBox checkboxAgreement, @NonNull SlidingTabLayout commonTabLayout,
      @NonNull ImageView ivSignupHeader, @NonNull LinearLayout llUserAgreement,
      @NonNull RelativeLayout rlSignupHeader, @NonNull CommonIncludeToolbarNormalBinding toolbar,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvUserAgreement,
      @NonNull NoScrollWrapContentViewPager viewPager) {
    this.rootView = rootView;
    this.btnSignup = btnSignup;
    this.checkboxAgreement = checkboxAgreement;
    this.commonTabLayout = commonTabLayout;
    this.ivSignupHeader = ivSignupHeader;
    this.llUserAgreement = llUserAgreement;
    this.rlSignupHeader = rlSignupHeader;
    this.toolbar = toolbar;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserAgreement = tvUserAgreement;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout attributes are not turned into
    // layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only shapes the root's layout params, and the
    // attach is done by hand below, so the returned root is the inflated layout itself and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.btn_signup;
      Button btnSignup = rootView.findViewById(id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.checkbox_agreement;
      CheckBox checkboxAgreement = rootView.findViewById(id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      id = R.id.common_tab_layout;
      SlidingTabLayout commonTabLayout = rootView.findViewById(id);
      if (commonTabLayout == null) {
        break missingId;
      }

      id = R.id.iv_signup_header;
      ImageView ivSignupHeader = rootView.findViewById(id);
      if (ivSignupHeader == null) {
        break missingId;
      }

      id = R.id.ll_user_agreement;
      LinearLayout llUserAgreement = rootView.findViewById(id);
      if (llUserAgreement == null) {
        break missingId;
      }

      id = R.id.rl_signup_header;
      RelativeLayout rlSignupHeader = rootView.findViewById(id);
      if (rlSignupHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include is found as a plain View and passed to the toolbar binding's bind before the
      // remaining ids are checked.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      CommonIncludeToolbarNormalBinding binding_toolbar = CommonIncludeToolbarNormalBinding.bind(toolbar);

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoScrollWrapContentViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup passed. The cast still throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new FragmentSignupBinding((RelativeLayout) rootView, btnSignup, checkboxAgreement,
          commonTabLayout, ivSignupHeader, llUserAgreement, rlSignupHeader, binding_toolbar,
          tvPrivacyPolicy, tvUserAgreement, viewPager);
    }
    // Reached only by a break, so id still holds the lookup that failed. For example, a missing
    // checkbox_agreement gives a message ending in a resource name of the form
    // package:id/checkbox_agreement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
