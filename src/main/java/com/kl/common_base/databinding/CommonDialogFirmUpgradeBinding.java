/*
 * Binds a CardView-rooted upgrade dialog whose children are two buttons, a RecyclerView and two
 * TextViews, and exposes them as final fields. Both inflate overloads inflate the layout and pass
 * the view to bind. bind resolves every child by ID before calling the private constructor, so no
 * field can end up null. Callers read the fields and use getRoot as the dialog content.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

public final class CommonDialogFirmUpgradeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final RecyclerView rvLog;

  @NonNull
  public final TextView tvNewTitle;

  @NonNull
  public final TextView tvNewVersionCode;

  private CommonDialogFirmUpgradeBinding(@NonNull CardView rootView, @NonNull Button btnLater,
      @NonNull Button btnUpdate, @NonNull RecyclerView rvLog, @NonNull TextView tvNewTitle,
      @NonNull TextView tvNewVersionCode) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnUpdate = btnUpdate;
    this.rvLog = rvLog;
    this.tvNewTitle = tvNewTitle;
    this.tvNewVersionCode = tvNewVersionCode;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogFirmUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogFirmUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to the parent afterwards only when attachToParent is
    // true. A null parent is accepted unless attaching is requested.
    View root = inflater.inflate(R.layout.common_dialog_firm_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogFirmUpgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order: btn_later, btn_update, rv_log, tv_new_title,
    // tv_new_version_code. For example, if both buttons exist but rv_log does not, the block exits
    // with id equal to R.id.rv_log, and the two later views are never searched.
    missingId: {
      id = R.id.btn_later;
      Button btnLater = rootView.findViewById(id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.rv_log;
      RecyclerView rvLog = rootView.findViewById(id);
      if (rvLog == null) {
        break missingId;
      }

      id = R.id.tv_new_title;
      TextView tvNewTitle = rootView.findViewById(id);
      if (tvNewTitle == null) {
        break missingId;
      }

      id = R.id.tv_new_version_code;
      TextView tvNewVersionCode = rootView.findViewById(id);
      if (tvNewVersionCode == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; each child was already checked for null
      // above.
      return new CommonDialogFirmUpgradeBinding((CardView) rootView, btnLater, btnUpdate, rvLog,
          tvNewTitle, tvNewVersionCode);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It throws
    // Resources.NotFoundException itself if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
