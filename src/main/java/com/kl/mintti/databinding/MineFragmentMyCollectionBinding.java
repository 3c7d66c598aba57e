/*
 * Binds the mine_fragment_my_collection layout: a LinearLayout, a RecyclerView and an included
 * toolbar. bind looks up the three ids in order and throws a NullPointerException naming the first
 * one absent. The toolbar's view is passed to CommonIncludeToolbarWhiteBinding.bind, so the
 * returned object exposes a nested binding rather than a raw view. The inflate overloads inflate
 * the layout and then delegate to bind.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.databinding.CommonIncludeToolbarWhiteBinding;
import com.kl.mintti.R;

public final class MineFragmentMyCollectionBinding implements ViewBinding {
  /**
   * Holds the layout root after bind's cast to ConstraintLayout succeeds.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout llNoCollection;

  public final RecyclerView rlMyCollection;

  /**
   * Built from the view found under toolbar_collection, which gives access to the include's own
   * typed views.
   */
  public final CommonIncludeToolbarWhiteBinding toolbarCollection;

  private MineFragmentMyCollectionBinding(ConstraintLayout rootView,
      LinearLayout llNoCollection, RecyclerView rlMyCollection,
      CommonIncludeToolbarWhiteBinding toolbarCollection) {
    this.rootView = rootView;
    this.llNoCollection = llNoCollection;
    this.rlMyCollection = rlMyCollection;
    this.toolbarCollection = toolbarCollection;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MineFragmentMyCollectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MineFragmentMyCollectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens on the next
    // lines, so the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.mine_fragment_my_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MineFragmentMyCollectionBinding bind(View rootView) {
    // Each lookup leaves its id in "id", so a missing view can be reported by name.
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
      View toolbarCollection = rootView.findViewById(id);
      if (toolbarCollection == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null.
      CommonIncludeToolbarWhiteBinding binding_toolbarCollection = CommonIncludeToolbarWhiteBinding.bind(toolbarCollection);

      // A root that is not a ConstraintLayout passes every lookup and then fails here with a
      // ClassCastException.
      return new MineFragmentMyCollectionBinding((ConstraintLayout) rootView, llNoCollection,
          rlMyCollection, binding_toolbarCollection);
    }
    // Turns the int id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
