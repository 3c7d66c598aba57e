/*
 * Binds the home_fragment_measure layout: a FrameLayout root holding one ViewPager2 found by the
 * id vpMeasure. inflate produces the root and calls bind, which throws if the pager is absent. A
 * returned instance therefore always has a non-null vpMeasure.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.kl.mintti.R;

public final class HomeFragmentMeasureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 vpMeasure;

  private HomeFragmentMeasureBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 vpMeasure) {
    this.rootView = rootView;
    this.vpMeasure = vpMeasure;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_fragment_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentMeasureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This id is spelled in camel case, unlike the underscore ids used by the other bindings,
      // and must match the layout's id exactly.
      id = R.id.vpMeasure;
      ViewPager2 vpMeasure = rootView.findViewById(id);
      if (vpMeasure == null) {
        break missingId;
      }

      // Reached only when the pager was found; a root that is not a FrameLayout throws
      // ClassCastException at the cast.
      return new HomeFragmentMeasureBinding((FrameLayout) rootView, vpMeasure);
    }
    // The only id that can fail here is vpMeasure, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
