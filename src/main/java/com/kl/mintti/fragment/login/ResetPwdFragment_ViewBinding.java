/*
 * Connects ResetPwdFragment's view fields and its country-pick handler to an inflated layout. The
 * constructor looks up each required view by id and casts it, failing with a message naming the
 * field when one is absent, and routes clicks on the country-pick row to countryPick. unbind
 * reverses this by nulling every field it set and detaching the click listener.
 */
package com.kl.mintti.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.mintti.R;

public class ResetPwdFragment_ViewBinding implements Unbinder {
  private ResetPwdFragment target;

  /**
   * Kept so unbind can remove the listener it installed.
   */
  private View countryPickView;

  public ResetPwdFragment_ViewBinding(final ResetPwdFragment target, View source) {
    this.target = target;

    View view;
    target.mCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'mCountryName'", TextView.class);
    target.mTvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
    target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_confirm_code, "field 'mBtnGetCode'", Button.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_phone_email, "field 'mEtAccount'", EditText.class);
    target.mEtConfirmCode = Utils.findRequiredViewAsType(source, R.id.et_confirm_code, "field 'mEtConfirmCode'", EditText.class);
    target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mEtNewPassword'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_country_pick, "method 'countryPick'");
    countryPickView = view;
    // A debouncing listener drops rapid repeat taps, so one tap navigates to the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.countryPick();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdFragment target = this.target;
    // Calling unbind a second time throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryName = null;
    target.mTvCountryCode = null;
    target.mBtnGetCode = null;
    target.mEtAccount = null;
    target.mEtConfirmCode = null;
    target.mEtNewPassword = null;
    target.btnConfirm = null;

    countryPickView.setOnClickListener(null);
    countryPickView = null;
  }
}
