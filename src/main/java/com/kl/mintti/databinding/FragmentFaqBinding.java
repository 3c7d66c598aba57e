/*
 * Wraps the FAQ layout, exposing its one RecyclerView, rl_problem, alongside the LinearLayout
 * root. Inflation and binding run in sequence: inflate builds fragment_faq and optionally adds it
 * to the given parent. Then bind resolves rl_problem or throws a NullPointerException carrying the
 * resource name.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rlProblem;

  private FragmentFaqBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rlProblem) {
    this.rootView = rootView;
    this.rlProblem = rlProblem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with no parent and no attachment, so the caller
    // must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which is what bind needs.
    // Attachment then happens explicitly, only when requested.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rl_problem;
      RecyclerView rlProblem = rootView.findViewById(id);
      if (rlProblem == null) {
        break missingId;
      }

      return new FragmentFaqBinding((LinearLayout) rootView, rlProblem);
    }
    // Reached only when rl_problem is absent from the tree under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
