/*
 * Binds the measure_page_two layout to typed fields. inflate creates the view tree and passes it
 * to bind, which looks up each required child by id and either builds the binding or fails at the
 * first absent one. The root must be a ConstraintLayout holding two ImageViews, two TextViews and
 * the ll_next LinearLayout, which BasePageFragment also looks up for its next button.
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

public final class MeasurePageTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  private MeasurePageTwoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView imageView3, @NonNull LinearLayout llNext, @NonNull TextView textView,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView3 = imageView3;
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
  public static MeasurePageTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout parameters. When
   * attachToParent is true, parent must be non-null, because addView is then called on it
   * directly.
   */
  @NonNull
  public static MeasurePageTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.measure_page_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the five children in a fixed order, and each step stores its id before the lookup. A
   * break therefore leaves id naming the first missing view: if imageView3 and textView are both
   * absent, the error names imageView3.
   */
  @NonNull
  public static MeasurePageTwoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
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

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new MeasurePageTwoBinding((ConstraintLayout) rootView, imageView, imageView3,
          llNext, textView, textView3);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
