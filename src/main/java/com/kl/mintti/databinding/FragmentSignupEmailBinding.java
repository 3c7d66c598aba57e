/*
 * Binds the fragment_signup_email layout's button and four text inputs to final fields. The
 * inflate overloads create the layout and pass its root to bind. bind looks up each id in turn and
 * either builds the instance or throws, naming the first missing id. It also accepts a view
 * inflated elsewhere, provided its root is a RelativeLayout.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class FragmentSignupEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGetEmailCode;

  @NonNull
  public final EditText etEmailAddress;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhoneCode;

  @NonNull
  public final EditText etUserName;

  /**
   * Only bind calls this, after every reference has passed its null check.
   */
  private FragmentSignupEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnGetEmailCode, @NonNull EditText etEmailAddress,
      @NonNull EditText etPassword, @NonNull EditText etPhoneCode, @NonNull EditText etUserName) {
    this.rootView = rootView;
    this.btnGetEmailCode = btnGetEmailCode;
    this.etEmailAddress = etEmailAddress;
    this.etPassword = etPassword;
    this.etPhoneCode = etPhoneCode;
    this.etUserName = etUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the caller must add the
    // root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root rather than the parent.
    // The optional attach on the next lines needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_signup_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupEmailBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.btn_get_email_code;
      Button btnGetEmailCode = rootView.findViewById(id);
      if (btnGetEmailCode == null) {
        break missingId;
      }

      id = R.id.et_email_address;
      EditText etEmailAddress = rootView.findViewById(id);
      if (etEmailAddress == null) {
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

      id = R.id.et_user_name;
      EditText etUserName = rootView.findViewById(id);
      if (etUserName == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast requires a RelativeLayout root.
      return new FragmentSignupEmailBinding((RelativeLayout) rootView, btnGetEmailCode,
          etEmailAddress, etPassword, etPhoneCode, etUserName);
    }
    // id still holds the lookup that failed. For example, a missing et_password makes the message
    // end with a name of the form package:id/et_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
