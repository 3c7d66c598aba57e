/*
 * Binds the record container layout: one FragmentContainerView, record_container, inside a
 * ConstraintLayout root. inflate builds fragment_record_container and feeds the root to bind. bind
 * verifies that child exists and returns the holder, or throws a NullPointerException with the
 * resource name.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class FragmentRecordContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set only by the constructor after bind's lookup has found it, so it is never null.
   */
  @NonNull
  public final FragmentContainerView recordContainer;

  private FragmentRecordContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView recordContainer) {
    this.rootView = rootView;
    this.recordContainer = recordContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with attach false returns the root itself. Attachment, if asked for, is done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_record_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.record_container;
      FragmentContainerView recordContainer = rootView.findViewById(id);
      if (recordContainer == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentRecordContainerBinding((ConstraintLayout) rootView, recordContainer);
    }
    // With a single lookup, the failure message always names record_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
