/*
 * Binds the measure_page_six layout, a ConstraintLayout with one ImageView, a LinearLayout and two
 * TextViews, into a holder of final fields. inflate creates the tree and delegates to bind. bind
 * checks four ids, with no imageView4 among them, and throws a NullPointerException naming the
 * first missing one. Otherwise it returns the holder.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

public final class MeasurePageSixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  /**
   * Private; bind supplies every argument after its null check.
   */
  private MeasurePageSixBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout llNext, @NonNull TextView textView, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.llNext = llNext;
    this.textView = textView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasurePageSixBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasurePageSixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but inflate returns the root because attach is false.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.measure_page_six, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasurePageSixBinding bind(@NonNull View rootView) {
    // Breaks out of the block on the first missing view, whose id is then reported.
    int id;
    missingId: {
      // Lookup order is imageView, ll_next, textView, then textView3. A root missing ll_next and
      // textView3 reports ll_next.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayout llNext = rootView.findViewById(id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new MeasurePageSixBinding((ConstraintLayout) rootView, imageView, llNext, textView,
          textView3);
    }
    // Builds the readable resource name of the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
