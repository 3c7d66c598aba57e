/*
 * Binds the guide_fragment layout, a ConstraintLayout holding eight TextViews and a ViewPager,
 * into one holder with a typed field per view. inflate builds the tree and hands its root to bind.
 * bind resolves the nine ids in a fixed order and either returns a fully populated holder or
 * throws a NullPointerException naming the first id it could not find. Because the fields are
 * public and final, callers read the views directly, and each holder always refers to the same
 * views.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.kl.common_base.R;

public final class GuideFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dot1;

  @NonNull
  public final TextView dot2;

  @NonNull
  public final TextView dot3;

  @NonNull
  public final TextView dot4;

  @NonNull
  public final TextView dot5;

  @NonNull
  public final TextView dot6;

  @NonNull
  public final TextView dot7;

  @NonNull
  public final TextView dot8;

  @NonNull
  public final ViewPager vpGuide;

  /**
   * Reached only through bind, so every argument here has already passed its null check.
   */
  private GuideFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dot1,
      @NonNull TextView dot2, @NonNull TextView dot3, @NonNull TextView dot4, @NonNull TextView dot5,
      @NonNull TextView dot6, @NonNull TextView dot7, @NonNull TextView dot8,
      @NonNull ViewPager vpGuide) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dot7 = dot7;
    this.dot8 = dot8;
    this.vpGuide = vpGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching makes inflate return the root instead of the
    // parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideFragmentBinding bind(@NonNull View rootView) {
    // Breaks out of the block on the first missing view, whose id is then reported.
    int id;
    missingId: {
      // The ids are checked dot_1 through dot_8 and then vp_guide. If both dot_3 and vp_guide are
      // absent, only dot_3 is reported, and the later lookups never run.
      id = R.id.dot_1;
      TextView dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      TextView dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot_3;
      TextView dot3 = rootView.findViewById(id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot_4;
      TextView dot4 = rootView.findViewById(id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dot_5;
      TextView dot5 = rootView.findViewById(id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.dot_6;
      TextView dot6 = rootView.findViewById(id);
      if (dot6 == null) {
        break missingId;
      }

      id = R.id.dot_7;
      TextView dot7 = rootView.findViewById(id);
      if (dot7 == null) {
        break missingId;
      }

      id = R.id.dot_8;
      TextView dot8 = rootView.findViewById(id);
      if (dot8 == null) {
        break missingId;
      }

      id = R.id.vp_guide;
      ViewPager vpGuide = rootView.findViewById(id);
      if (vpGuide == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type throws ClassCastException
      // here after all nine lookups succeed.
      return new GuideFragmentBinding((ConstraintLayout) rootView, dot1, dot2, dot3, dot4, dot5,
          dot6, dot7, dot8, vpGuide);
    }
    // The exception message carries the resolved resource name of the failing id, not its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
