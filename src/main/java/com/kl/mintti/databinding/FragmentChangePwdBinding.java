/*
 * Binds the password-change layout to typed references so callers need no manual view lookups.
 * Either inflate overload builds the view tree from fragment_change_pwd and hands its root to
 * bind. bind looks up each required child by id in a fixed order and builds the holder only when
 * all of them exist. The toolbar is an included layout, so it is wrapped in its own
 * CommonIncludeToolbarWhiteBinding rather than held as a bare view. If a child is missing, binding
 * ends with a NullPointerException that names that id's resource.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.databinding.CommonIncludeToolbarWhiteBinding;
import com.kl.mintti.R;

public final class FragmentChangePwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChangeConfirm;

  @NonNull
  public final LinearLayout clNewPwd;

  @NonNull
  public final LinearLayout clOdlPwd;

  @NonNull
  public final CardView cvChangePwd;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etOldPwd;

  @NonNull
  public final ImageView ivNewVisible;

  @NonNull
  public final ImageView ivOldVisible;

  /**
   * A nested binding rather than a View, so the toolbar's own children are reached through this
   * object.
   */
  @NonNull
  public final CommonIncludeToolbarWhiteBinding tlChangePwd;

  /**
   * Private so that instances come only from bind, after every reference has been checked as
   * non-null.
   */
  private FragmentChangePwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChangeConfirm, @NonNull LinearLayout clNewPwd,
      @NonNull LinearLayout clOdlPwd, @NonNull CardView cvChangePwd, @NonNull EditText etNewPwd,
      @NonNull EditText etOldPwd, @NonNull ImageView ivNewVisible, @NonNull ImageView ivOldVisible,
      @NonNull CommonIncludeToolbarWhiteBinding tlChangePwd) {
    this.rootView = rootView;
    this.btnChangeConfirm = btnChangeConfirm;
    this.clNewPwd = clNewPwd;
    this.clOdlPwd = clOdlPwd;
    this.cvChangePwd = cvChangePwd;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
    this.ivNewVisible = ivNewVisible;
    this.ivOldVisible = ivOldVisible;
    this.tlChangePwd = tlChangePwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not generated for any container and
    // the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the call returns the inflated root rather than the parent, while the
    // parent still supplies layout params. Calling with attachToParent true requires a non-null
    // parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_change_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePwdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_change_confirm;
      Button btnChangeConfirm = rootView.findViewById(id);
      if (btnChangeConfirm == null) {
        break missingId;
      }

      id = R.id.cl_new_pwd;
      LinearLayout clNewPwd = rootView.findViewById(id);
      if (clNewPwd == null) {
        break missingId;
      }

      id = R.id.cl_odl_pwd;
      LinearLayout clOdlPwd = rootView.findViewById(id);
      if (clOdlPwd == null) {
        break missingId;
      }

      id = R.id.cv_change_pwd;
      CardView cvChangePwd = rootView.findViewById(id);
      if (cvChangePwd == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      EditText etNewPwd = rootView.findViewById(id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_old_pwd;
      EditText etOldPwd = rootView.findViewById(id);
      if (etOldPwd == null) {
        break missingId;
      }

      id = R.id.iv_new_visible;
      ImageView ivNewVisible = rootView.findViewById(id);
      if (ivNewVisible == null) {
        break missingId;
      }

      id = R.id.iv_old_visible;
      ImageView ivOldVisible = rootView.findViewById(id);
      if (ivOldVisible == null) {
        break missingId;
      }

      id = R.id.tl_change_pwd;
      // Looked up as a plain View because the type of the included layout's root is left to the
      // nested binding.
      View tlChangePwd = rootView.findViewById(id);
      if (tlChangePwd == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives an existing included
      // root.
      CommonIncludeToolbarWhiteBinding binding_tlChangePwd = CommonIncludeToolbarWhiteBinding.bind(tlChangePwd);

      // Casts the argument to ConstraintLayout. A root of any other type throws ClassCastException
      // here, even when every child was found.
      return new FragmentChangePwdBinding((ConstraintLayout) rootView, btnChangeConfirm, clNewPwd,
          clOdlPwd, cvChangePwd, etNewPwd, etOldPwd, ivNewVisible, ivOldVisible,
          binding_tlChangePwd);
    }
    // Reached only through break, with id still holding the lookup that returned null. For
    // example, if et_new_pwd is absent, the first four lookups succeed and the message names
    // et_new_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
