/*
 * Wraps the mine_fragment_faq layout, a LinearLayout root holding one required RecyclerView,
 * rlProblem, which bind finds by id and stores for direct access.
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

public final class MineFragmentFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rlProblem;

  private MineFragmentFaqBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rlProblem) {
    this.rootView = rootView;
    this.rlProblem = rlProblem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only. Attaching happens in the next step, which calls
    // addView on parent and so needs it non-null.
    View root = inflater.inflate(R.layout.mine_fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragmentFaqBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If rl_problem is missing, id keeps its value and the break leads to the throw below, whose
      // message carries the id's resource name.
      id = R.id.rl_problem;
      RecyclerView rlProblem = rootView.findViewById(id);
      if (rlProblem == null) {
        break missingId;
      }

      return new MineFragmentFaqBinding((LinearLayout) rootView, rlProblem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
