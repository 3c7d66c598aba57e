/*
 * Collects the views of the password-reset layout into one object with typed, non-null fields. The
 * two inflate methods inflate the layout and then call bind; bind can also be called directly on a
 * root inflated elsewhere. bind looks up each id in a fixed order and builds the binding only if
 * every view is found, so an instance never holds a missing view.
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

public final class FragmentResetPwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnGetConfirmCode;

  @NonNull
  public final EditText etConfirmCode;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etPhoneEmail;

  @NonNull
  public final ImageView ivResetHeader;

  @NonNull
  public final LinearLayout llCountryPick;

  @NonNull
  public final RelativeLayout rlResetHeader;

  /**
   * This field holds the nested toolbar binding, built in bind from the included toolbar's root
   * view, not the raw View.
   */
  @NonNull
  public final CommonIncludeToolbarNormalBinding toolbar;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvCountryName;

  /**
   * The constructor is private and reached only from bind once all lookups have passed; it only
   * stores references.
   */
  private FragmentResetPwdBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirm,
      @NonNull Button btnGetConfirmCode, @NonNull EditText etConfirmCode,
      @NonNull EditText etNewPassword, @NonNull EditText etPhoneEmail,
      @NonNull ImageView ivResetHeader, @NonNull LinearLayout llCountryPick,
      @NonNull RelativeLayout rlResetHeader,
      @NonNull CommonIncludeToolbarNormalBinding toolbar, @NonNull TextView tvCountryCode,
      @NonNull TextView tvCountryName) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnGetConfirmCode = btnGetConfirmCode;
    this.etConfirmCode = etConfirmCode;
    this.etNewPassword = etNewPassword;
    this.etPhoneEmail = etPhoneEmail;
    this.ivResetHeader = ivResetHeader;
    this.llCountryPick = llCountryPick;
    this.rlResetHeader = rlResetHeader;
    this.toolbar = toolbar;
    this.tvCountryCode = tvCountryCode;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToRoot stays false so the method can return
    // the layout's own root. A true attachToParent with a null parent throws NullPointerException
    // at the addView call.
    View root = inflater.inflate(R.layout.fragment_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPwdBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Lookups run in this order and stop at the first null; the break leaves id set to the failing
    // id for the throw below.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_get_confirm_code;
      Button btnGetConfirmCode = rootView.findViewById(id);
      if (btnGetConfirmCode == null) {
        break missingId;
      }

      id = R.id.et_confirm_code;
      EditText etConfirmCode = rootView.findViewById(id);
      if (etConfirmCode == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = rootView.findViewById(id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_email;
      EditText etPhoneEmail = rootView.findViewById(id);
      if (etPhoneEmail == null) {
        break missingId;
      }

      id = R.id.iv_reset_header;
      ImageView ivResetHeader = rootView.findViewById(id);
      if (ivResetHeader == null) {
        break missingId;
      }

      id = R.id.ll_country_pick;
      LinearLayout llCountryPick = rootView.findViewById(id);
      if (llCountryPick == null) {
        break missingId;
      }

      id = R.id.rl_reset_header;
      RelativeLayout rlResetHeader = rootView.findViewById(id);
      if (rlResetHeader == null) {
        break missingId;
      }

      // A view with this id found under rootView is wrapped as the normal toolbar binding once it
      // is known to be non-null.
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

      // The cast requires the layout root to be a RelativeLayout; another root type raises
      // ClassCastException here.
      return new FragmentResetPwdBinding((RelativeLayout) rootView, btnConfirm, btnGetConfirmCode,
          etConfirmCode, etNewPassword, etPhoneEmail, ivResetHeader, llCountryPick, rlResetHeader,
          binding_toolbar, tvCountryCode, tvCountryName);
    }
    // Example: if et_new_password is missing, the lookups after it are skipped, and the message
    // ends with a name of the form package:id/et_new_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
