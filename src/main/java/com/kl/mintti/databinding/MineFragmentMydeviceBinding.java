/*
 * Binds the mine_fragment_mydevice layout: two buttons, an included toolbar, an image, three
 * LinearLayouts and three TextViews. bind checks ten ids in field order and throws a
 * NullPointerException naming the first one absent. The include is wrapped in
 * CommonIncludeToolbarWhiteBinding as soon as it is found, before the later lookups run. If a
 * later view is missing, that nested binding has already been created and is simply dropped when
 * the method throws. inflate inflates the layout and delegates to bind.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.databinding.CommonIncludeToolbarWhiteBinding;
import com.kl.mintti.R;

/**
 * Fields are final and set only through the private constructor, so a returned instance never has
 * a null field.
 */
public final class MineFragmentMydeviceBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind. A root of another class fails that cast with a
   * ClassCastException once all ten lookups succeed.
   */
  private final ConstraintLayout rootView;

  public final Button btnFirmUpdate;

  public final Button btnUnbind;

  /**
   * A nested binding for the included toolbar layout rather than a raw view.
   */
  public final CommonIncludeToolbarWhiteBinding includeToolbar;

  public final ImageView ivLogo;

  public final LinearLayout llContainerButton;

  public final LinearLayout llContainerNumber;

  public final LinearLayout llContainerVersion;

  public final TextView tvDeviceType;

  public final TextView tvFirmNumber;

  public final TextView tvFirmVersion;

  /**
   * Private, so bind is the only way in, and bind has already checked every argument for null.
   */
  private MineFragmentMydeviceBinding(ConstraintLayout rootView,
      Button btnFirmUpdate, Button btnUnbind,
      CommonIncludeToolbarWhiteBinding includeToolbar, ImageView ivLogo,
      LinearLayout llContainerButton, LinearLayout llContainerNumber,
      LinearLayout llContainerVersion, TextView tvDeviceType,
      TextView tvFirmNumber, TextView tvFirmVersion) {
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MineFragmentMydeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MineFragmentMydeviceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params and the returned view
    // is the layout's own root.
    View root = inflater.inflate(R.layout.mine_fragment_mydevice, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already holding this layout. The id variable always holds the id of the
   * lookup in progress, so the code after the block knows which one failed.
   */
  public static MineFragmentMydeviceBinding bind(View rootView) {
    // Each lookup leaves its id in "id", so a missing view can be reported by name.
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

      // The include tag's id finds the included layout's root view.
      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Bound immediately and before iv_logo is checked. If, say, tv_firm_version is later found
      // missing, this object is discarded and the exception still names tv_firm_version.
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

      // Reached only after all ten lookups have returned non-null.
      return new MineFragmentMydeviceBinding((ConstraintLayout) rootView, btnFirmUpdate, btnUnbind,
          binding_includeToolbar, ivLogo, llContainerButton, llContainerNumber, llContainerVersion,
          tvDeviceType, tvFirmNumber, tvFirmVersion);
    }
    // Converts the failing id to its package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so no partially filled binding ever escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
