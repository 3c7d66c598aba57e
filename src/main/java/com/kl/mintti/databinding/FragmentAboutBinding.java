/*
 * Holds typed references to the about screen layout: two ConstraintLayout rows, two image views
 * and two version text views under a LinearLayout root. inflate builds the layout and hands it to
 * bind. bind checks the six children in declaration order and throws a NullPointerException naming
 * the first absent id. A returned binding therefore has every field set, matching their non-null
 * marks.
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

public final class FragmentAboutBinding implements ViewBinding {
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

  private FragmentAboutBinding(@NonNull LinearLayout rootView,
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
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and is only added to parent when attachToParent is true. The
    // one-argument inflate passes a null parent with false, so nothing is attached.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the whole tree below rootView and returns the first match, so these
    // views may sit at any depth in the layout.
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

      // This is the last check; if only this view is missing, id still holds tv_version_number and
      // the message names it.
      id = R.id.tv_version_number;
      TextView tvVersionNumber = rootView.findViewById(id);
      if (tvVersionNumber == null) {
        break missingId;
      }

      return new FragmentAboutBinding((LinearLayout) rootView, clDisclaimer, clPrivacyPolicy,
          ivLogo, ivRightArrow, tvVersionCode, tvVersionNumber);
    }
    // getResourceName converts the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
