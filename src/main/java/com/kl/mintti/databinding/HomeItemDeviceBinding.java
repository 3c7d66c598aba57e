/*
 * Binds the home_item_device layout: a RelativeLayout root holding a Bluetooth icon and text views
 * for a device's name, MAC and RSSI. inflate creates the root and delegates to bind, which
 * resolves the four children and throws on the first missing id. A returned instance always has
 * all four fields non-null.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class HomeItemDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceRssi;

  private HomeItemDeviceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBluetooth,
      @NonNull TextView tvDeviceMac, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceRssi) {
    this.rootView = rootView;
    this.ivBluetooth = ivBluetooth;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceRssi = tvDeviceRssi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When this binding is created for a list item, passing the list as parent while leaving
    // attachToParent false gives the root proper layout params without adding it.
    View root = inflater.inflate(R.layout.home_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run iv_bluetooth, tv_device_mac, tv_device_name, tv_device_rssi; a break keeps id on
    // the first one not found, and that id alone is reported.
    missingId: {
      id = R.id.iv_bluetooth;
      ImageView ivBluetooth = rootView.findViewById(id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.tv_device_mac;
      TextView tvDeviceMac = rootView.findViewById(id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_rssi;
      TextView tvDeviceRssi = rootView.findViewById(id);
      if (tvDeviceRssi == null) {
        break missingId;
      }

      // Requires a RelativeLayout root, or the cast throws ClassCastException.
      return new HomeItemDeviceBinding((RelativeLayout) rootView, ivBluetooth, tvDeviceMac,
          tvDeviceName, tvDeviceRssi);
    }
    // The exception message carries the failed id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
