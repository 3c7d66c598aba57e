/*
 * Holds typed references to the views of the mine_fragment_mine layout, so callers reach them
 * without their own findViewById calls. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks up twenty-six child views in a fixed order, stops at the first one not
 * found, and throws a NullPointerException naming that id's resource entry. Only when every lookup
 * succeeds does it cast the root to ConstraintLayout and call the private constructor, so every
 * public field of a returned instance is non-null. getRoot hands back that cast root.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances never change after creation: every field is final and set once by the private
 * constructor, and only bind calls that constructor.
 */
public final class MineFragmentMineBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it is given to that type. A root of any
   * other class passes every lookup and then fails that cast with a ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout clAbout;

  public final ConstraintLayout clCollect;

  public final ConstraintLayout clFaq;

  public final ConstraintLayout clGuide;

  public final ConstraintLayout clLogOut;

  public final ConstraintLayout clMyDevice;

  public final ConstraintLayout clProblemsSuggestion;

  public final ConstraintLayout clSignOut;

  public final ConstraintLayout clUserInfo;

  public final CardView cvMyDevice;

  public final CardView cvProblems;

  /**
   * The lookup for this field is typed to CircleImageView. If the layout declares a different view
   * class under iv_face, assigning the findViewById result throws a ClassCastException inside
   * bind.
   */
  public final CircleImageView ivFace;

  public final ImageView ivIconAbout;

  public final ImageView ivIconCollect;

  public final ImageView ivIconDevice;

  public final ImageView ivIconFaq;

  public final ImageView ivIconGuide;

  public final ImageView ivIconLogOut;

  public final ImageView ivIconProblems;

  public final ImageView ivIconSignOut;

  public final ImageView ivRightArrow;

  public final TextView textView2;

  public final TextView tvDevicePower;

  public final TextView tvUserAccount;

  public final TextView tvUserName;

  /**
   * Typed as plain View, so any view class under R.id.view satisfies the lookup.
   */
  public final View view;

  /**
   * Private, so callers can only get an instance through bind, which has already rejected every
   * null argument.
   */
  private MineFragmentMineBinding(ConstraintLayout rootView,
      ConstraintLayout clAbout, ConstraintLayout clCollect,
      ConstraintLayout clFaq, ConstraintLayout clGuide,
      ConstraintLayout clLogOut, ConstraintLayout clMyDevice,
      ConstraintLayout clProblemsSuggestion, ConstraintLayout clSignOut,
      ConstraintLayout clUserInfo, CardView cvMyDevice,
      CardView cvProblems, CircleImageView ivFace, ImageView ivIconAbout,
      ImageView ivIconCollect, ImageView ivIconDevice,
      ImageView ivIconFaq, ImageView ivIconGuide,
      ImageView ivIconLogOut, ImageView ivIconProblems,
      ImageView ivIconSignOut, ImageView ivRightArrow,
      TextView textView2, TextView tvDevicePower, TextView tvUserAccount,
      TextView tvUserName, View view) {
    this.rootView = rootView;
    this.clAbout = clAbout;
    this.clCollect = clCollect;
    this.clFaq = clFaq;
    this.clGuide = clGuide;
    this.clLogOut = clLogOut;
    this.clMyDevice = clMyDevice;
    this.clProblemsSuggestion = clProblemsSuggestion;
    this.clSignOut = clSignOut;
    this.clUserInfo = clUserInfo;
    this.cvMyDevice = cvMyDevice;
    this.cvProblems = cvProblems;
    this.ivFace = ivFace;
    this.ivIconAbout = ivIconAbout;
    this.ivIconCollect = ivIconCollect;
    this.ivIconDevice = ivIconDevice;
    this.ivIconFaq = ivIconFaq;
    this.ivIconGuide = ivIconGuide;
    this.ivIconLogOut = ivIconLogOut;
    this.ivIconProblems = ivIconProblems;
    this.ivIconSignOut = ivIconSignOut;
    this.ivRightArrow = ivRightArrow;
    this.textView2 = textView2;
    this.tvDevicePower = tvDevicePower;
    this.tvUserAccount = tvUserAccount;
    this.tvUserName = tvUserName;
    this.view = view;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MineFragmentMineBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a container;
    // the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static MineFragmentMineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater. The parent still supplies layout params for the root,
    // and the call returns the inflated root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.mine_fragment_mine, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation gives the same result as letting the inflater attach. A
      // null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout, not only one from inflate. findViewById
   * searches the whole subtree, including rootView itself.
   */
  public static MineFragmentMineBinding bind(View rootView) {
    // Each lookup leaves its id in "id", so a missing view can be reported by name.
    int id;
    // Every break in this labeled block jumps past the return to the error path below. Only the
    // full chain of successful lookups reaches the constructor call.
    missingId: {
      id = R.id.cl_about;
      ConstraintLayout clAbout = rootView.findViewById(id);
      if (clAbout == null) {
        break missingId;
      }

      id = R.id.cl_collect;
      ConstraintLayout clCollect = rootView.findViewById(id);
      if (clCollect == null) {
        break missingId;
      }

      id = R.id.cl_faq;
      ConstraintLayout clFaq = rootView.findViewById(id);
      if (clFaq == null) {
        break missingId;
      }

      id = R.id.cl_guide;
      ConstraintLayout clGuide = rootView.findViewById(id);
      if (clGuide == null) {
        break missingId;
      }

      id = R.id.cl_log_out;
      ConstraintLayout clLogOut = rootView.findViewById(id);
      if (clLogOut == null) {
        break missingId;
      }

      id = R.id.cl_my_device;
      ConstraintLayout clMyDevice = rootView.findViewById(id);
      if (clMyDevice == null) {
        break missingId;
      }

      id = R.id.cl_problems_suggestion;
      ConstraintLayout clProblemsSuggestion = rootView.findViewById(id);
      if (clProblemsSuggestion == null) {
        break missingId;
      }

      id = R.id.cl_sign_out;
      ConstraintLayout clSignOut = rootView.findViewById(id);
      if (clSignOut == null) {
        break missingId;
      }

      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = rootView.findViewById(id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.cv_my_device;
      CardView cvMyDevice = rootView.findViewById(id);
      if (cvMyDevice == null) {
        break missingId;
      }

      id = R.id.cv_problems;
      CardView cvProblems = rootView.findViewById(id);
      if (cvProblems == null) {
        break missingId;
      }

      id = R.id.iv_face;
      CircleImageView ivFace = rootView.findViewById(id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.iv_icon_about;
      ImageView ivIconAbout = rootView.findViewById(id);
      if (ivIconAbout == null) {
        break missingId;
      }

      id = R.id.iv_icon_collect;
      ImageView ivIconCollect = rootView.findViewById(id);
      if (ivIconCollect == null) {
        break missingId;
      }

      id = R.id.iv_icon_device;
      ImageView ivIconDevice = rootView.findViewById(id);
      if (ivIconDevice == null) {
        break missingId;
      }

      id = R.id.iv_icon_faq;
      ImageView ivIconFaq = rootView.findViewById(id);
      if (ivIconFaq == null) {
        break missingId;
      }

      id = R.id.iv_icon_guide;
      ImageView ivIconGuide = rootView.findViewById(id);
      if (ivIconGuide == null) {
        break missingId;
      }

      id = R.id.iv_icon_log_out;
      ImageView ivIconLogOut = rootView.findViewById(id);
      if (ivIconLogOut == null) {
        break missingId;
      }

      id = R.id.iv_icon_problems;
      ImageView ivIconProblems = rootView.findViewById(id);
      if (ivIconProblems == null) {
        break missingId;
      }

      id = R.id.iv_icon_sign_out;
      ImageView ivIconSignOut = rootView.findViewById(id);
      if (ivIconSignOut == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_device_power;
      TextView tvDevicePower = rootView.findViewById(id);
      if (tvDevicePower == null) {
        break missingId;
      }

      id = R.id.tv_user_account;
      TextView tvUserAccount = rootView.findViewById(id);
      if (tvUserAccount == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Checked last, so the error for a layout missing several ids names the earliest one in this
      // order. For example, if tv_user_name and view are both absent, the message names only
      // tv_user_name.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Runs only after all twenty-six lookups have returned non-null.
      return new MineFragmentMineBinding((ConstraintLayout) rootView, clAbout, clCollect, clFaq,
          clGuide, clLogOut, clMyDevice, clProblemsSuggestion, clSignOut, clUserInfo, cvMyDevice,
          cvProblems, ivFace, ivIconAbout, ivIconCollect, ivIconDevice, ivIconFaq, ivIconGuide,
          ivIconLogOut, ivIconProblems, ivIconSignOut, ivRightArrow, textView2, tvDevicePower,
          tvUserAccount, tvUserName, view);
    }
    // Turns the failing int id back into its full resource name, in the form package:id/entry, so
    // the message shows which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the name from the previous line. The binding is
    // never built for a partial layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
