/*
 * Holds typed references to the disclaimer dialog layout: two buttons, a checkbox, a scroll view
 * and a text view under a LinearLayout root. inflate builds the layout and hands it to bind. bind
 * checks the five children one by one in declaration order and throws a NullPointerException
 * naming the first absent id. A binding only exists when all five are found, which is why its
 * fields are marked non-null.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class DialogDisclaimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final CheckBox cbDisclaimer;

  @NonNull
  public final NestedScrollView nsvDevice;

  @NonNull
  public final TextView tvDisclaimer;

  private DialogDisclaimerBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnExit, @NonNull CheckBox cbDisclaimer, @NonNull NestedScrollView nsvDevice,
      @NonNull TextView tvDisclaimer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnExit = btnExit;
    this.cbDisclaimer = cbDisclaimer;
    this.nsvDevice = nsvDevice;
    this.tvDisclaimer = tvDisclaimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root. When attachToParent
    // is true the view is added afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisclaimerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so after a break the throw below reports exactly
    // the view that failed.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      Button btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.cb_disclaimer;
      CheckBox cbDisclaimer = rootView.findViewById(id);
      if (cbDisclaimer == null) {
        break missingId;
      }

      id = R.id.nsv_device;
      NestedScrollView nsvDevice = rootView.findViewById(id);
      if (nsvDevice == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = rootView.findViewById(id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type passed to bind fails here with a
      // ClassCastException.
      return new DialogDisclaimerBinding((LinearLayout) rootView, btnCancel, btnExit, cbDisclaimer,
          nsvDevice, tvDisclaimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
