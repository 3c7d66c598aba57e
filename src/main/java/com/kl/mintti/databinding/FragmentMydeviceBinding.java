/*
 * Binds the device screen layout, which holds two buttons, an included white toolbar, a logo,
 * three LinearLayout containers and three text views under a ConstraintLayout root. inflate builds
 * fragment_mydevice and passes the root to bind. bind looks up the ten children in a fixed order
 * and wraps the toolbar in its own binding midway. Construction happens only when every lookup
 * succeeds; the first missing id is reported through a NullPointerException.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.databinding.CommonIncludeToolbarWhiteBinding;
import com.kl.mintti.R;

public final class FragmentMydeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFirmUpdate;

  @NonNull
  public final Button btnUnbind;

  /**
   * A nested binding for the included toolbar, so its inner views are reached through this field
   * rather than through rootView.
   */
  @NonNull
  public final CommonIncludeToolbarWhiteBinding includeToolbar;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llContainerButton;

  @NonNull
  public final LinearLayout llContainerNumber;

  @NonNull
  public final LinearLayout llContainerVersion;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvFirmNumber;

  @NonNull
  public final TextView tvFirmVersion;

  /**
   * Private so that every field is filled from bind's checked lookups. The argument order must
   * match the call in bind.
   */
  private FragmentMydeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnFirmUpdate, @NonNull Button btnUnbind,
      @NonNull CommonIncludeToolbarWhiteBinding includeToolbar, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llContainerButton, @NonNull LinearLayout llContainerNumber,
      @NonNull LinearLayout llContainerVersion, @NonNull TextView tvDeviceType,
      @NonNull TextView tvFirmNumber, @NonNull TextView tvFirmVersion) {
    this.rootView = rootView;
    this.btnFirmUpdate = btnFirmUpdate;
    this.btnUnbind = btnUnbind;
    this.includeToolbar = includeToolbar;
    this.ivLogo = ivLogo;
    this.llContainerButton = llContainerButton;
    this.llContainerNumber = llContainerNumber;
    this.llContainerVersion = llContainerVersion;
    this.tvDeviceType = tvDeviceType;
    this.tvFirmNumber = tvFirmNumber;
    this.tvFirmVersion = tvFirmVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout's root for bind. When attachToParent
    // is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_mydevice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMydeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_firm_update;
      Button btnFirmUpdate = rootView.findViewById(id);
      if (btnFirmUpdate == null) {
        break missingId;
      }

      id = R.id.btn_unbind;
      Button btnUnbind = rootView.findViewById(id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // Looked up as a plain View because the included layout's root type is handled by
      // CommonIncludeToolbarWhiteBinding.
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining seven lookups. If one of those
      // later lookups fails, this binding is discarded and the exception names the later id.
      CommonIncludeToolbarWhiteBinding binding_includeToolbar = CommonIncludeToolbarWhiteBinding.bind(includeToolbar);

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_container_button;
      LinearLayout llContainerButton = rootView.findViewById(id);
      if (llContainerButton == null) {
        break missingId;
      }

      id = R.id.ll_container_number;
      LinearLayout llContainerNumber = rootView.findViewById(id);
      if (llContainerNumber == null) {
        break missingId;
      }

      id = R.id.ll_container_version;
      LinearLayout llContainerVersion = rootView.findViewById(id);
      if (llContainerVersion == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = rootView.findViewById(id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_firm_number;
      TextView tvFirmNumber = rootView.findViewById(id);
      if (tvFirmNumber == null) {
        break missingId;
      }

      id = R.id.tv_firm_version;
      TextView tvFirmVersion = rootView.findViewById(id);
      if (tvFirmVersion == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout. A different root type throws ClassCastException even
      // after all ten lookups succeed.
      return new FragmentMydeviceBinding((ConstraintLayout) rootView, btnFirmUpdate, btnUnbind,
          binding_includeToolbar, ivLogo, llContainerButton, llContainerNumber, llContainerVersion,
          tvDeviceType, tvFirmNumber, tvFirmVersion);
    }
    // id holds the last id assigned before the break. For example, if every view up to
    // tv_device_type exists but tv_firm_number does not, id equals R.id.tv_firm_number, and
    // tv_firm_version is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
