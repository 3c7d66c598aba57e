/*
 * Wraps the mine_fragment_about layout, whose LinearLayout root holds two ConstraintLayout rows,
 * two image views and two text views. inflate makes the tree and passes it to bind, which resolves
 * each of the six children by id. Only when all six are present does bind hand them to the private
 * constructor. Any absent child ends bind with a NullPointerException naming it, so no partly
 * filled binding is ever returned.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class MineFragmentAboutBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout. bind casts its argument to that type, so another root
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDisclaimer;

  @NonNull
  public final ConstraintLayout clPrivacyPolicy;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView tvVersionCode;

  @NonNull
  public final TextView tvVersionNumber;

  private MineFragmentAboutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDisclaimer, @NonNull ConstraintLayout clPrivacyPolicy,
      @NonNull ImageView ivLogo, @NonNull ImageView ivRightArrow, @NonNull TextView tvVersionCode,
      @NonNull TextView tvVersionNumber) {
    this.rootView = rootView;
    this.clDisclaimer = clDisclaimer;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.ivLogo = ivLogo;
    this.ivRightArrow = ivRightArrow;
    this.tvVersionCode = tvVersionCode;
    this.tvVersionNumber = tvVersionNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, so the parent only supplies layout params. With attachToParent
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.mine_fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order, and when one returns null, id still holds its id. For
    // example, a missing iv_logo stops bind before iv_right_arrow, tv_version_code and
    // tv_version_number are searched.
    missingId: {
      id = R.id.cl_disclaimer;
      ConstraintLayout clDisclaimer = rootView.findViewById(id);
      if (clDisclaimer == null) {
        break missingId;
      }

      id = R.id.cl_privacy_policy;
      ConstraintLayout clPrivacyPolicy = rootView.findViewById(id);
      if (clPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_version_code;
      TextView tvVersionCode = rootView.findViewById(id);
      if (tvVersionCode == null) {
        break missingId;
      }

      id = R.id.tv_version_number;
      TextView tvVersionNumber = rootView.findViewById(id);
      if (tvVersionNumber == null) {
        break missingId;
      }

      return new MineFragmentAboutBinding((LinearLayout) rootView, clDisclaimer, clPrivacyPolicy,
          ivLogo, ivRightArrow, tvVersionCode, tvVersionNumber);
    }
    // Maps the failing id back to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
