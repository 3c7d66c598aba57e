/*
 * Wraps the mine_dialog_select_face layout, a CardView root with two required text views,
 * tvLocalSelect and tvTakePhoto. inflate creates the tree and calls bind, which looks both up by
 * id in that order and builds the binding only once both are found.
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

public final class MineDialogSelectFaceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvLocalSelect;

  @NonNull
  public final TextView tvTakePhoto;

  private MineDialogSelectFaceBinding(@NonNull CardView rootView,
      @NonNull TextView tvLocalSelect, @NonNull TextView tvTakePhoto) {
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
  public static MineDialogSelectFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineDialogSelectFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent contributes only layout params during inflation. Attaching is a separate addView
    // call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_dialog_select_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineDialogSelectFaceBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id left on the missing view, so if only
    // tv_take_photo is absent, the message names tv_take_photo.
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

      // The root must be a CardView for this cast, or a ClassCastException is thrown.
      return new MineDialogSelectFaceBinding((CardView) rootView, tvLocalSelect, tvTakePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
