/*
 * Holds typed references to a RelativeLayout root, which is also exposed as rlProblem1, and two
 * image views inside it. inflate builds the layout and passes it to bind. bind looks up the two
 * images by id and throws a NullPointerException naming the first one missing.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class ChildviewProblemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivProblem;

  @NonNull
  public final RelativeLayout rlProblem1;

  private ChildviewProblemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivProblem,
      @NonNull RelativeLayout rlProblem1) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivProblem = ivProblem;
    this.rlProblem1 = rlProblem1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildviewProblemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildviewProblemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.childview_problem_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildviewProblemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, iv_delete then iv_problem, so if both are missing the
      // message names iv_delete.
      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_problem;
      ImageView ivProblem = rootView.findViewById(id);
      if (ivProblem == null) {
        break missingId;
      }

      // This step has no id lookup because the field is the root itself, so rlProblem1 and
      // getRoot() return the same view.
      RelativeLayout rlProblem1 = (RelativeLayout) rootView;

      return new ChildviewProblemLayoutBinding((RelativeLayout) rootView, ivDelete, ivProblem,
          rlProblem1);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
