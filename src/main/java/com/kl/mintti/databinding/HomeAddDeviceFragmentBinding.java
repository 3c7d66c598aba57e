/*
 * Binds the home_add_device_fragment layout's five child views, a button, a header frame, two
 * images and a status text, to public fields. inflate builds the root and passes it to bind, which
 * checks each lookup in turn and throws on the first id it cannot find. Only a fully resolved tree
 * reaches the private constructor, so every field of a returned instance is non-null and the root
 * is a RelativeLayout.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class HomeAddDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBluetooth;

  @NonNull
  public final FrameLayout flHeader;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivCircleScan;

  @NonNull
  public final TextView tvBluetoothStatus;

  private HomeAddDeviceFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBluetooth, @NonNull FrameLayout flHeader, @NonNull ImageView ivBluetooth,
      @NonNull ImageView ivCircleScan, @NonNull TextView tvBluetoothStatus) {
    this.rootView = rootView;
    this.btnBluetooth = btnBluetooth;
    this.flHeader = flHeader;
    this.ivBluetooth = ivBluetooth;
    this.ivCircleScan = ivCircleScan;
    this.tvBluetoothStatus = tvBluetoothStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAddDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAddDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView call below rather than by the inflater, so the
    // value returned is always the layout's root; a true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.home_add_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAddDeviceFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return and falls through to the throw with id still naming the failed
    // lookup; btn_bluetooth is checked first, so it is the one reported if all five are absent.
    missingId: {
      id = R.id.btn_bluetooth;
      Button btnBluetooth = rootView.findViewById(id);
      if (btnBluetooth == null) {
        break missingId;
      }

      id = R.id.fl_header;
      FrameLayout flHeader = rootView.findViewById(id);
      if (flHeader == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth;
      ImageView ivBluetooth = rootView.findViewById(id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_circle_scan;
      ImageView ivCircleScan = rootView.findViewById(id);
      if (ivCircleScan == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_status;
      TextView tvBluetoothStatus = rootView.findViewById(id);
      if (tvBluetoothStatus == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the bound view has a different root
      // type.
      return new HomeAddDeviceFragmentBinding((RelativeLayout) rootView, btnBluetooth, flHeader,
          ivBluetooth, ivCircleScan, tvBluetoothStatus);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
