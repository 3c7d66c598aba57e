/*
 * Binds a toolbar layout whose root is an AppCompat Toolbar containing a back ImageView, a back
 * LinearLayout and a title TextView. Both inflate overloads pass the inflated view to bind. bind
 * finds three children by ID and uses the root itself for the toolbar field. Any missing child
 * ends in a NullPointerException naming its resource.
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

public final class CommonIncludeToolbarNormalBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  private CommonIncludeToolbarNormalBinding(@NonNull Toolbar rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llBack, @NonNull Toolbar toolbar, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llBack = llBack;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonIncludeToolbarNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonIncludeToolbarNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument to inflate stays false; attaching is done below only on request, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.common_include_toolbar_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonIncludeToolbarNormalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is iv_back, ll_back, then tv_toolbar_title. id tracks the most recent attempt
    // for the error message.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = rootView.findViewById(id);
      if (llBack == null) {
        break missingId;
      }

      // The toolbar is the root, so it needs no lookup or null check and id is left unchanged. A
      // root that is not a Toolbar throws ClassCastException here, before tv_toolbar_title is
      // searched.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // rootView and toolbar are the same object, so getRoot and the toolbar field return the same
      // Toolbar.
      return new CommonIncludeToolbarNormalBinding((Toolbar) rootView, ivBack, llBack, toolbar,
          tvToolbarTitle);
    }
    // Only failed ID lookups reach this point; a failed cast escapes the method directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
