/*
 * Holds typed references to a CardView dialog layout containing two text views, tvLocalSelect and
 * tvTakePhoto. inflate builds the layout and passes it to bind. bind finds tv_local_select and
 * then tv_take_photo, and throws a NullPointerException naming the first missing id.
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

public final class DialogSelectFaceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvLocalSelect;

  @NonNull
  public final TextView tvTakePhoto;

  private DialogSelectFaceBinding(@NonNull CardView rootView, @NonNull TextView tvLocalSelect,
      @NonNull TextView tvTakePhoto) {
    this.rootView = rootView;
    this.tvLocalSelect = tvLocalSelect;
    this.tvTakePhoto = tvTakePhoto;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means bind always receives this layout's
    // own root, whatever the attach flag.
    View root = inflater.inflate(R.layout.dialog_select_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectFaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_local_select;
      TextView tvLocalSelect = rootView.findViewById(id);
      if (tvLocalSelect == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      TextView tvTakePhoto = rootView.findViewById(id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      // This line is only reached once both lookups succeed. The root is cast to CardView, so a
      // root of any other type fails here.
      return new DialogSelectFaceBinding((CardView) rootView, tvLocalSelect, tvTakePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
