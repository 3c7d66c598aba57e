/*
 * Gives typed access to a bottom-bar item layout whose root is a RelativeLayout holding one
 * ImageView and one TextView. Both inflate overloads hand the new view to bind. bind looks up each
 * child by ID once and builds the object only when every lookup succeeds, so a caller gets either
 * a fully filled binding or an exception.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

public final class CommonBottomImgTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBottomBar;

  @NonNull
  public final TextView tvBottomBar;

  private CommonBottomImgTitleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgBottomBar, @NonNull TextView tvBottomBar) {
    this.rootView = rootView;
    this.imgBottomBar = imgBottomBar;
    this.tvBottomBar = tvBottomBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomImgTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomImgTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when the caller asks to attach, so the parent only supplies
    // layout params and the view is added by hand below. With attachToParent true and a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.common_bottom_img_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomImgTitleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the first child that was
    // not found.
    missingId: {
      id = R.id.img_bottom_bar;
      ImageView imgBottomBar = rootView.findViewById(id);
      if (imgBottomBar == null) {
        break missingId;
      }

      id = R.id.tv_bottom_bar;
      TextView tvBottomBar = rootView.findViewById(id);
      if (tvBottomBar == null) {
        break missingId;
      }

      // The root must really be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException instead of the missing-ID error.
      return new CommonBottomImgTitleLayoutBinding((RelativeLayout) rootView, imgBottomBar,
          tvBottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
