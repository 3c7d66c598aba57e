/*
 * Collects the views of the sign-in layout into one object with typed, non-null fields. Either
 * inflate method inflates the layout and then calls bind; bind can also take an existing root.
 * bind resolves each id in a fixed order and either returns a complete binding or throws on the
 * first view it cannot find, so callers never get a partly bound instance.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.databinding.CommonIncludeToolbarNormalBinding;
import com.kl.mintti.R;

public final class FragmentSigninBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, cast to RelativeLayout there; getRoot hands back this object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSignin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhoneEmail;

  @NonNull
  public final ImageView ivSigninHeader;

  @NonNull
  public final LinearLayout llCountryPick;

  @NonNull
  public final RelativeLayout rlSigninHeader;

  /**
   * This field holds the nested binding of the included toolbar, built in bind from that layout's
   * root view.
   */
  @NonNull
  public final CommonIncludeToolbarNormalBinding toolbar;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvSignupNow;

  /**
   * The constructor is private, so every instance comes from bind after all lookups succeed.
   */
  private FragmentSigninBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSignin,
      @NonNull EditText etPassword, @NonNull EditText etPhoneEmail,
      @NonNull ImageView ivSigninHeader, @NonNull LinearLayout llCountryPick,
      @NonNull RelativeLayout rlSigninHeader,
      @NonNull CommonIncludeToolbarNormalBinding toolbar, @NonNull TextView tvCountryCode,
      @NonNull TextView tvCountryName, @NonNull TextView tvForgetPwd,
      @NonNull TextView tvSignupNow) {
    this.rootView = rootView;
    this.btnSignin = btnSignin;
    this.etPassword = etPassword;
    this.etPhoneEmail = etPhoneEmail;
    this.ivSigninHeader = ivSigninHeader;
    this.llCountryPick = llCountryPick;
    this.rlSigninHeader = rlSigninHeader;
    this.toolbar = toolbar;
    this.tvCountryCode = tvCountryCode;
    this.tvCountryName = tvCountryName;
    this.tvForgetPwd = tvForgetPwd;
    this.tvSignupNow = tvSignupNow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root. Attaching
    // happens by hand below, and a null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSigninBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // The first null lookup breaks out of this block and skips the rest, so only that view's id
    // reaches the error message.
    missingId: {
      id = R.id.btn_signin;
      Button btnSignin = rootView.findViewById(id);
      if (btnSignin == null) {
        break missingId;
      }

      // The typed local casts the found view, so a view with this id but another type raises
      // ClassCastException rather than the missing-view error.
      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_email;
      EditText etPhoneEmail = rootView.findViewById(id);
      if (etPhoneEmail == null) {
        break missingId;
      }

      id = R.id.iv_signin_header;
      ImageView ivSigninHeader = rootView.findViewById(id);
      if (ivSigninHeader == null) {
        break missingId;
      }

      id = R.id.ll_country_pick;
      LinearLayout llCountryPick = rootView.findViewById(id);
      if (llCountryPick == null) {
        break missingId;
      }

      id = R.id.rl_signin_header;
      RelativeLayout rlSigninHeader = rootView.findViewById(id);
      if (rlSigninHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      CommonIncludeToolbarNormalBinding binding_toolbar = CommonIncludeToolbarNormalBinding.bind(toolbar);

      id = R.id.tv_country_code;
      TextView tvCountryCode = rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_country_name;
      TextView tvCountryName = rootView.findViewById(id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = rootView.findViewById(id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_signup_now;
      TextView tvSignupNow = rootView.findViewById(id);
      if (tvSignupNow == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of another type fails here
      // even when every view was found.
      return new FragmentSigninBinding((RelativeLayout) rootView, btnSignin, etPassword,
          etPhoneEmail, ivSigninHeader, llCountryPick, rlSigninHeader, binding_toolbar,
          tvCountryCode, tvCountryName, tvForgetPwd, tvSignupNow);
    }
    // Example: if tv_signup_now is the only missing view, every earlier lookup passes, id ends as
    // R.id.tv_signup_now, and the message ends with a name of the form package:id/tv_signup_now.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
