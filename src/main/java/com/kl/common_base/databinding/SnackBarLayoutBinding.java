/*
 * Binds the snack_bar_layout view tree, a FrameLayout root holding two TextViews, to typed fields.
 * inflate builds the tree and defers to bind, which resolves both children or throws.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

public final class SnackBarLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView snaclBarTip;

  @NonNull
  public final TextView snaclBarTitle;

  private SnackBarLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView snaclBarTip,
      @NonNull TextView snaclBarTitle) {
    this.rootView = rootView;
    this.snaclBarTip = snaclBarTip;
    this.snaclBarTitle = snaclBarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false here, so the parent only shapes the layout parameters. If attachToParent
   * is true and parent is null, the call fails at addView.
   */
  @NonNull
  public static SnackBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snack_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves snacl_bar_tip before snacl_bar_title. id always holds the id being looked up, so a
   * break reports the first missing view by its resource name.
   */
  @NonNull
  public static SnackBarLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.snacl_bar_tip;
      TextView snaclBarTip = rootView.findViewById(id);
      if (snaclBarTip == null) {
        break missingId;
      }

      id = R.id.snacl_bar_title;
      TextView snaclBarTitle = rootView.findViewById(id);
      if (snaclBarTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new SnackBarLayoutBinding((FrameLayout) rootView, snaclBarTip, snaclBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
