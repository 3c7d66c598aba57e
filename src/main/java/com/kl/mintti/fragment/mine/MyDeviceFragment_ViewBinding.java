/*
 * Connects a MyDeviceFragment to its inflated layout. The constructor looks up two TextViews and a
 * Button by id and stores them in the fragment's fields. It also attaches debouncing click
 * listeners that forward taps on the update button, the unbind button and the logo to the
 * fragment's handler methods. The three clicked views are kept in fields so unbind() can detach
 * their listeners later. unbind() also nulls the fragment's fields and may run only once per
 * binding.
 */
package com.kl.mintti.fragment.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.mintti.R;

public class MyDeviceFragment_ViewBinding implements Unbinder {
  private MyDeviceFragment target;

  /**
   * Kept only so unbind() can clear the listeners; the unbind and logo views have no field on the
   * fragment.
   */
  private View btnUpdateView;
  private View unbindView;
  private View showCodeView;

  public MyDeviceFragment_ViewBinding(final MyDeviceFragment target, View source) {
    this.target = target;

    View view;
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.tvFirmVersion = Utils.findRequiredViewAsType(source, R.id.tv_firm_version, "field 'tvFirmVersion'", TextView.class);
    // One lookup serves both the btnUpdate field and the click handler, which is why the
    // description names both in the error raised for a missing view.
    view = Utils.findRequiredView(source, R.id.btn_firm_update, "field 'btnUpdate' and method 'onUpgradeClick'");
    target.btnUpdate = Utils.castView(view, R.id.btn_firm_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpgradeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'onUnbindClick'");
    unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnbindClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onShowCodeClick'");
    showCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowCodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyDeviceFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceType = null;
    target.tvFirmVersion = null;
    target.btnUpdate = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    unbindView.setOnClickListener(null);
    unbindView = null;
    showCodeView.setOnClickListener(null);
    showCodeView = null;
  }
}
