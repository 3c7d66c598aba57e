/*
 * Wraps the mine_fragment_change_pwd layout, a ConstraintLayout root with a button, two
 * LinearLayout containers, a CardView, two edit texts, two image views and an included toolbar.
 * inflate builds the tree and calls bind, which finds the nine children by id in a fixed order and
 * fails on the first that is missing. The included toolbar is not stored as a plain view but
 * wrapped in its own CommonIncludeToolbarWhiteBinding, so callers reach its children through
 * tlChangePwd. All fields are final and non-null once bind returns.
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

public final class MineFragmentChangePwdBinding implements ViewBinding {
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
   * Holds the binding for the included toolbar rather than its root view, and that view is
   * reachable through the binding's getRoot.
   */
  @NonNull
  public final CommonIncludeToolbarWhiteBinding tlChangePwd;

  private MineFragmentChangePwdBinding(@NonNull ConstraintLayout rootView,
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
  public static MineFragmentChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and attach false keeps parent-based layout params, while the add is
    // left to the check below. That check needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_fragment_change_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragmentChangePwdBinding bind(@NonNull View rootView) {
    int id;
    // Each failing lookup breaks out with id on the view just tried. If et_new_pwd is missing, the
    // message names it, and et_old_pwd through tl_change_pwd are never searched.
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
      // Found as a plain View first, so a missing include is reported through the same missingId
      // path as the other children.
      View tlChangePwd = rootView.findViewById(id);
      if (tlChangePwd == null) {
        break missingId;
      }
      // Runs only after the include root has been found. Any exception thrown by this call is not
      // handled here and leaves bind directly.
      CommonIncludeToolbarWhiteBinding binding_tlChangePwd = CommonIncludeToolbarWhiteBinding.bind(tlChangePwd);

      return new MineFragmentChangePwdBinding((ConstraintLayout) rootView, btnChangeConfirm,
          clNewPwd, clOdlPwd, cvChangePwd, etNewPwd, etOldPwd, ivNewVisible, ivOldVisible,
          binding_tlChangePwd);
    }
    // Converts the id of the first missing view to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
