/*
 * Binds the mine_fragment_suggest layout, whose root is a LinearLayout rather than the
 * ConstraintLayout the other screens here use. bind looks up five views in order: a submit button,
 * two EditTexts, an ImageView and a LinearLayout. It throws a NullPointerException naming the
 * first id absent, and builds the instance only after all five are found. The inflate overloads
 * inflate the layout and pass its root to bind.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class MineFragmentSuggestBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind. A root of another class fails that cast with
   * a ClassCastException.
   */
  private final LinearLayout rootView;

  public final Button btnSubmit;

  public final EditText etContactWay;

  public final EditText etSuggest;

  public final ImageView ivAddImage;

  public final LinearLayout llContainerImg;

  private MineFragmentSuggestBinding(LinearLayout rootView, Button btnSubmit,
      EditText etContactWay, EditText etSuggest, ImageView ivAddImage,
      LinearLayout llContainerImg) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etContactWay = etContactWay;
    this.etSuggest = etSuggest;
    this.ivAddImage = ivAddImage;
    this.llContainerImg = llContainerImg;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MineFragmentSuggestBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MineFragmentSuggestBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater returns the layout's root instead of the parent; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.mine_fragment_suggest, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static MineFragmentSuggestBinding bind(View rootView) {
    // Each lookup leaves its id in "id", so a missing view can be reported by name.
    int id;
    // Any break leaves this block for the error path; only a full run of successful lookups
    // reaches the return.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_contact_way;
      EditText etContactWay = rootView.findViewById(id);
      if (etContactWay == null) {
        break missingId;
      }

      id = R.id.et_suggest;
      EditText etSuggest = rootView.findViewById(id);
      if (etSuggest == null) {
        break missingId;
      }

      id = R.id.iv_add_image;
      ImageView ivAddImage = rootView.findViewById(id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.ll_container_img;
      LinearLayout llContainerImg = rootView.findViewById(id);
      if (llContainerImg == null) {
        break missingId;
      }

      // Runs only when all five lookups succeeded, so none of the constructor's arguments is null.
      return new MineFragmentSuggestBinding((LinearLayout) rootView, btnSubmit, etContactWay,
          etSuggest, ivAddImage, llContainerImg);
    }
    // Converts the failing id to its package:id/entry resource name, used in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
