/*
 * Binds the mine container layout: a ConstraintLayout root holding one FragmentContainerView with
 * id mine_container. Calls flow from inflate, which builds fragment_mine_container, to bind. bind
 * verifies that single child and constructs the holder, or throws a NullPointerException naming
 * mine_container.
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

public final class FragmentMineContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null by construction, because the constructor is reached only after the lookup succeeds.
   */
  @NonNull
  public final FragmentContainerView mineContainer;

  private FragmentMineContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView mineContainer) {
    this.rootView = rootView;
    this.mineContainer = mineContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment. The resulting root carries no
    // parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false so that the inflated root, not the parent, is what bind receives. If
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_mine_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mine_container;
      FragmentContainerView mineContainer = rootView.findViewById(id);
      if (mineContainer == null) {
        break missingId;
      }

      return new FragmentMineContainerBinding((ConstraintLayout) rootView, mineContainer);
    }
    // Only one lookup exists, so id here is always R.id.mine_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
