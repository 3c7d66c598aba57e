/*
 * Binds a white toolbar layout whose root is an AppCompat Toolbar with back and right-side
 * LinearLayouts, ImageViews and TextViews plus a title. Both inflate overloads hand the view to
 * bind. bind resolves six children by ID and takes the toolbar from the root. Every field is final
 * and non-null once construction succeeds.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

public final class CommonIncludeToolbarWhiteBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvToolbarTitle;

  private CommonIncludeToolbarWhiteBinding(@NonNull Toolbar rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivRight, @NonNull LinearLayout llBack, @NonNull LinearLayout llRight,
      @NonNull Toolbar toolbar, @NonNull TextView tvRight, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.llBack = llBack;
    this.llRight = llRight;
    this.toolbar = toolbar;
    this.tvRight = tvRight;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonIncludeToolbarWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonIncludeToolbarWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added afterwards if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.common_include_toolbar_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonIncludeToolbarWhiteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Six lookups run in the order iv_back, iv_right, ll_back, ll_right, tv_right,
    // tv_toolbar_title. For example, if ll_right is missing, four views have been searched, id is
    // R.id.ll_right, and the last two are skipped.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = rootView.findViewById(id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = rootView.findViewById(id);
      if (llRight == null) {
        break missingId;
      }

      // Not looked up by ID: the root itself is cast to Toolbar, so it has no null check and
      // leaves id unchanged. A non-Toolbar root throws ClassCastException here.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The root is cast to Toolbar a second time for the rootView argument, so rootView and
      // toolbar refer to the same view.
      return new CommonIncludeToolbarWhiteBinding((Toolbar) rootView, ivBack, ivRight, llBack,
          llRight, toolbar, tvRight, tvToolbarTitle);
    }
    // The error names the first child that was missing, in the lookup order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
