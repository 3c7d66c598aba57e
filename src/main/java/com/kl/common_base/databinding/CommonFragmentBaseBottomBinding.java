/*
 * Binds a fragment shell whose LinearLayout root holds a FrameLayout for content and a
 * LinearLayout for a bottom bar. inflate builds the view, optionally adds it to the parent, and
 * calls bind. bind requires both containers and reports the first one not found. Callers fill the
 * two containers through the public fields.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

public final class CommonFragmentBaseBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentContainer;

  @NonNull
  public final LinearLayout llBottomBarContainer;

  private CommonFragmentBaseBottomBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentContainer, @NonNull LinearLayout llBottomBarContainer) {
    this.rootView = rootView;
    this.flContentContainer = flContentContainer;
    this.llBottomBarContainer = llBottomBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFragmentBaseBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFragmentBaseBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this layout's root; with attachToParent true and a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.common_fragment_base_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFragmentBaseBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // fl_content_container is checked before ll_bottom_bar_container. If both are absent, the
    // exception names only the content container.
    missingId: {
      id = R.id.fl_content_container;
      FrameLayout flContentContainer = rootView.findViewById(id);
      if (flContentContainer == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar_container;
      LinearLayout llBottomBarContainer = rootView.findViewById(id);
      if (llBottomBarContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout. llBottomBarContainer is a separate child found by ID, not
      // the root itself.
      return new CommonFragmentBaseBottomBinding((LinearLayout) rootView, flContentContainer,
          llBottomBarContainer);
    }
    // getResourceName supplies the readable name for the message and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
