/*
 * Binds the measure container layout, whose ConstraintLayout root holds a single
 * FragmentContainerView. inflate creates fragment_measure_container and hands the root to bind.
 * bind requires the child with id measure_container and throws a NullPointerException naming it
 * otherwise. The holder keeps both references for the lifetime of the view tree.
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

public final class FragmentMeasureContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id measure_container. bind throws rather than leave this field null.
   */
  @NonNull
  public final FragmentContainerView measureContainer;

  private FragmentMeasureContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView measureContainer) {
    this.rootView = rootView;
    this.measureContainer = measureContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeasureContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, and no layout params are generated because there is no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeasureContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the new root rather than the parent. addView below
    // performs the attachment when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_measure_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeasureContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.measure_container;
      FragmentContainerView measureContainer = rootView.findViewById(id);
      if (measureContainer == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout. Passing any other root type throws ClassCastException.
      return new FragmentMeasureContainerBinding((ConstraintLayout) rootView, measureContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
