/*
 * Binds a CardView-rooted progress dialog with a cancel button, a ProgressBar and three TextViews
 * for title, percent and total size. The inflate overloads inflate the layout and delegate to
 * bind. bind resolves all five children before building the object. Updating progress and text is
 * left to the caller through the public fields.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

public final class CommonDialogUpgradeProgressBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalSize;

  private CommonDialogUpgradeProgressBinding(@NonNull CardView rootView,
      @NonNull Button btnCancel, @NonNull ProgressBar pbProgress, @NonNull TextView tvPercent,
      @NonNull TextView tvTitle, @NonNull TextView tvTotalSize) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.pbProgress = pbProgress;
    this.tvPercent = tvPercent;
    this.tvTitle = tvTitle;
    this.tvTotalSize = tvTotalSize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater itself. When attachToParent is true the root is
    // added to the parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.common_dialog_upgrade_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogUpgradeProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // btn_cancel and tv_title use the same R.id constants as CommonDialogSelectBinding. Each
    // lookup searches only this rootView's tree, so the shared IDs resolve to this layout's own
    // views.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_size;
      TextView tvTotalSize = rootView.findViewById(id);
      if (tvTotalSize == null) {
        break missingId;
      }

      // Every child has passed its null check by now. The remaining risk is the CardView cast of
      // the root.
      return new CommonDialogUpgradeProgressBinding((CardView) rootView, btnCancel, pbProgress,
          tvPercent, tvTitle, tvTotalSize);
    }
    // The first missing child, in lookup order, is the one named. If pb_progress and tv_total_size
    // are both missing, only pb_progress is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
