/*
 * Binds the fragment_signup_phone layout to final fields: a code button, four text inputs, a
 * country-pick row and two country labels. inflate creates the layout and forwards the root to
 * bind. bind walks the eight ids in a fixed order and throws with the resource name of the first
 * absent one. Otherwise it casts the root to RelativeLayout and builds the instance. Fields cannot
 * be reassigned, so binding a different view tree means calling bind again.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class FragmentSignupPhoneBinding implements ViewBinding {
  /**
   * getRoot returns this as a RelativeLayout, narrowing the View type that the ViewBinding
   * interface declares.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGetPhoneCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhoneCode;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final LinearLayout llCountryPick;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvCountryName;

  /**
   * Only bind reaches this, with references already checked for null in the same order as the
   * parameters.
   */
  private FragmentSignupPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnGetPhoneCode, @NonNull EditText etPassword,
      @NonNull EditText etPhoneCode, @NonNull EditText etPhoneNumber, @NonNull EditText etUserName,
      @NonNull LinearLayout llCountryPick, @NonNull TextView tvCountryCode,
      @NonNull TextView tvCountryName) {
    this.rootView = rootView;
    this.btnGetPhoneCode = btnGetPhoneCode;
    this.etPassword = etPassword;
    this.etPhoneCode = etPhoneCode;
    this.etPhoneNumber = etPhoneNumber;
    this.etUserName = etUserName;
    this.llCountryPick = llCountryPick;
    this.tvCountryCode = tvCountryCode;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no container layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, which keeps the returned view the layout root. The manual
    // attach below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_signup_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupPhoneBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      // Ids are checked in alphabetical order. If both et_password and tv_country_name are absent,
      // only et_password is reported, because the first break ends the search.
      id = R.id.btn_get_phone_code;
      Button btnGetPhoneCode = rootView.findViewById(id);
      if (btnGetPhoneCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_code;
      EditText etPhoneCode = rootView.findViewById(id);
      if (etPhoneCode == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      EditText etPhoneNumber = rootView.findViewById(id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      EditText etUserName = rootView.findViewById(id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.ll_country_pick;
      LinearLayout llCountryPick = rootView.findViewById(id);
      if (llCountryPick == null) {
        break missingId;
      }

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

      // Reached only after all eight lookups succeeded. A root of any type other than
      // RelativeLayout throws ClassCastException here.
      return new FragmentSignupPhoneBinding((RelativeLayout) rootView, btnGetPhoneCode, etPassword,
          etPhoneCode, etPhoneNumber, etUserName, llCountryPick, tvCountryCode, tvCountryName);
    }
    // The break leaves id set to the failed lookup. For example, a missing ll_country_pick yields
    // a message ending in a name of the form package:id/ll_country_pick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
