/*
 * Wraps the item_expandable_problem layout, a CardView root with a single required text view,
 * tvProblem, which bind finds once and keeps for direct access.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class ItemExpandableProblemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvProblem;

  /**
   * Private, so instances come only from bind, which checks both references first.
   */
  private ItemExpandableProblemBinding(@NonNull CardView rootView, @NonNull TextView tvProblem) {
    this.rootView = rootView;
    this.tvProblem = tvProblem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandableProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandableProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false for the inflater, so the root is added to parent, if requested, only after
    // inflation. In that case parent must not be null.
    View root = inflater.inflate(R.layout.item_expandable_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandableProblemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_problem;
      TextView tvProblem = rootView.findViewById(id);
      if (tvProblem == null) {
        break missingId;
      }

      // The cast needs the root to be a CardView, and another root type throws ClassCastException.
      return new ItemExpandableProblemBinding((CardView) rootView, tvProblem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
