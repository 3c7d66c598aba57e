/*
 * Binds the fragment_suggest layout, whose root is a LinearLayout, to fields for a submit button,
 * two text inputs, an add-image view and an image container. inflate creates the layout and
 * forwards its root to bind. bind checks the five ids in order and either builds the instance or
 * throws with the first missing id's resource name.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class FragmentSuggestBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to that type, and getRoot returns it with the
   * narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etContactWay;

  @NonNull
  public final EditText etSuggest;

  @NonNull
  public final ImageView ivAddImage;

  @NonNull
  public final LinearLayout llContainerImg;

  /**
   * Private, so bind is the only way to create an instance, and all five view references are
   * non-null by the time they arrive here.
   */
  private FragmentSuggestBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etContactWay, @NonNull EditText etSuggest, @NonNull ImageView ivAddImage,
      @NonNull LinearLayout llContainerImg) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etContactWay = etContactWay;
    this.etSuggest = etSuggest;
    this.ivAddImage = ivAddImage;
    this.llContainerImg = llContainerImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller is responsible for adding the root
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. If attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuggestBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one leaves the block and is reported.
    int id;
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

      // All five lookups succeeded. The cast throws ClassCastException if the given root is not a
      // LinearLayout.
      return new FragmentSuggestBinding((LinearLayout) rootView, btnSubmit, etContactWay, etSuggest,
          ivAddImage, llContainerImg);
    }
    // id is the lookup that failed. For example, a missing et_suggest produces a message ending in
    // a name of the form package:id/et_suggest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
