/*
 * Binds the collection list screen: an empty-state LinearLayout, the RecyclerView of entries and
 * an included white toolbar, all under a ConstraintLayout root. inflate builds
 * fragment_my_collection and passes it to bind, which looks the three views up in that order. The
 * toolbar view is then wrapped in CommonIncludeToolbarWhiteBinding. Any absent id ends in a
 * NullPointerException naming it.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.databinding.CommonIncludeToolbarWhiteBinding;
import com.kl.mintti.R;

public final class FragmentMyCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llNoCollection;

  @NonNull
  public final RecyclerView rlMyCollection;

  /**
   * Holds the binding of the included toolbar layout instead of its root view.
   */
  @NonNull
  public final CommonIncludeToolbarWhiteBinding toolbarCollection;

  private FragmentMyCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llNoCollection, @NonNull RecyclerView rlMyCollection,
      @NonNull CommonIncludeToolbarWhiteBinding toolbarCollection) {
    this.rootView = rootView;
    this.llNoCollection = llNoCollection;
    this.rlMyCollection = rlMyCollection;
    this.toolbarCollection = toolbarCollection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params. The caller adds getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root because attach is false. The later addView requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCollectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_no_collection;
      LinearLayout llNoCollection = rootView.findViewById(id);
      if (llNoCollection == null) {
        break missingId;
      }

      id = R.id.rl_my_collection;
      RecyclerView rlMyCollection = rootView.findViewById(id);
      if (rlMyCollection == null) {
        break missingId;
      }

      id = R.id.toolbar_collection;
      // Held as a View because only the nested binding knows the included root's type. It is bound
      // only after this null check passes.
      View toolbarCollection = rootView.findViewById(id);
      if (toolbarCollection == null) {
        break missingId;
      }
      CommonIncludeToolbarWhiteBinding binding_toolbarCollection = CommonIncludeToolbarWhiteBinding.bind(toolbarCollection);

      // The cast requires rootView to be a ConstraintLayout. Otherwise a ClassCastException is
      // thrown after all three lookups have succeeded.
      return new FragmentMyCollectionBinding((ConstraintLayout) rootView, llNoCollection,
          rlMyCollection, binding_toolbarCollection);
    }
    // id names the first failed lookup. For example, with ll_no_collection present but
    // rl_my_collection missing, the message names rl_my_collection and the toolbar is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
