/*
 * Wraps the item_recycle_view_record layout, a ConstraintLayout root with two image views and four
 * text views. inflate produces the tree and forwards it to bind, which resolves all six children
 * by id in a fixed order and fails on the first one that is missing. A binding holds only
 * non-null, final references, so its fields can be read repeatedly without further lookups.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class ItemRecycleViewRecordBinding implements ViewBinding {
  /**
   * getRoot exposes this as a ConstraintLayout, which is why bind casts its argument to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final ImageView ivRecordTime;

  @NonNull
  public final TextView tvNoteName;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvRecordTotalTime;

  @NonNull
  public final TextView tvRecordUploadStatus;

  private ItemRecycleViewRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItem, @NonNull ImageView ivRecordTime, @NonNull TextView tvNoteName,
      @NonNull TextView tvRecordTime, @NonNull TextView tvRecordTotalTime,
      @NonNull TextView tvRecordUploadStatus) {
    this.rootView = rootView;
    this.ivItem = ivItem;
    this.ivRecordTime = ivRecordTime;
    this.tvNoteName = tvNoteName;
    this.tvRecordTime = tvRecordTime;
    this.tvRecordTotalTime = tvRecordTotalTime;
    this.tvRecordUploadStatus = tvRecordUploadStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecycleViewRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a detached root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecycleViewRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false lets parent shape the layout params, while the add
    // happens below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recycle_view_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecycleViewRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id on the view just tried. If tv_record_time is absent, id equals
    // R.id.tv_record_time and the last two lookups never run.
    missingId: {
      id = R.id.iv_item;
      ImageView ivItem = rootView.findViewById(id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.iv_record_time;
      ImageView ivRecordTime = rootView.findViewById(id);
      if (ivRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_note_name;
      TextView tvNoteName = rootView.findViewById(id);
      if (tvNoteName == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = rootView.findViewById(id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_record_total_time;
      TextView tvRecordTotalTime = rootView.findViewById(id);
      if (tvRecordTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_record_upload_status;
      TextView tvRecordUploadStatus = rootView.findViewById(id);
      if (tvRecordUploadStatus == null) {
        break missingId;
      }

      return new ItemRecycleViewRecordBinding((ConstraintLayout) rootView, ivItem, ivRecordTime,
          tvNoteName, tvRecordTime, tvRecordTotalTime, tvRecordUploadStatus);
    }
    // Converts that id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
