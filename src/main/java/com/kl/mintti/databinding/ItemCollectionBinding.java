/*
 * Wraps the item_collection layout, a CardView holding a guideline, an image view and three text
 * views, and keeps a direct reference to each of them. Either inflate overload builds the view
 * tree and passes it to bind, which looks up every child by id and hands them to the private
 * constructor. bind also works on a tree inflated elsewhere. Every field of a returned binding is
 * final and non-null.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class ItemCollectionBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to CardView, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivRecordTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRecordDate;

  @NonNull
  public final TextView tvRecordTotalTime;

  private ItemCollectionBinding(@NonNull CardView rootView, @NonNull Guideline guideline,
      @NonNull ImageView ivRecordTime, @NonNull TextView tvName, @NonNull TextView tvRecordDate,
      @NonNull TextView tvRecordTotalTime) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivRecordTime = ivRecordTime;
    this.tvName = tvName;
    this.tvRecordDate = tvRecordDate;
    this.tvRecordTotalTime = tvRecordTotalTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens below. That step calls
    // addView on parent, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that view's
    // id. For example, a missing tv_name skips the last two lookups, and the message names
    // tv_name.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_record_time;
      ImageView ivRecordTime = rootView.findViewById(id);
      if (ivRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_record_date;
      TextView tvRecordDate = rootView.findViewById(id);
      if (tvRecordDate == null) {
        break missingId;
      }

      id = R.id.tv_record_total_time;
      TextView tvRecordTotalTime = rootView.findViewById(id);
      if (tvRecordTotalTime == null) {
        break missingId;
      }

      return new ItemCollectionBinding((CardView) rootView, guideline, ivRecordTime, tvName,
          tvRecordDate, tvRecordTotalTime);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
