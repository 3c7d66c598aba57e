/*
 * Wraps a layout whose root is itself the only bound view. bind casts the root to FrameLayout and
 * stores that one object both as rootView and as flHomeContainer, so getRoot() and flHomeContainer
 * always return the same instance.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class HomeContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flHomeContainer;

  private HomeContainerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flHomeContainer) {
    this.rootView = rootView;
    this.flHomeContainer = flHomeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeContainerLayoutBinding bind(@NonNull View rootView) {
    // No child lookup takes place, so this explicit test on rootView is the only null check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a FrameLayout throws ClassCastException here.
    FrameLayout flHomeContainer = (FrameLayout) rootView;

    return new HomeContainerLayoutBinding((FrameLayout) rootView, flHomeContainer);
  }
}
