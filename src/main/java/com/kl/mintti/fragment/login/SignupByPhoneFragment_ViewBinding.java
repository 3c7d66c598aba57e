/*
 * Binds SignupByPhoneFragment's views from an inflated layout and routes the country-row click to
 * it. The constructor looks up each required view by id, casts it to its widget type and writes it
 * straight into the fragment's package-visible fields. It then attaches a debounced listener that
 * calls countryPick. unbind undoes this once, clearing the fragment's view fields and the listener
 * so the fragment no longer holds the old view tree.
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

public class SignupByPhoneFragment_ViewBinding implements Unbinder {
  private SignupByPhoneFragment target;

  private View countryPickView;

  public SignupByPhoneFragment_ViewBinding(final SignupByPhoneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout, and names the field in the
    // message.
    target.mCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'mCountryName'", TextView.class);
    target.mTvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
    target.mEtUsername = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUsername'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhone'", EditText.class);
    target.mEtPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'mEtPhoneCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'mBtnGetCode'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_country_pick, "method 'countryPick'");
    // Kept so that unbind can detach the listener later.
    countryPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.countryPick();
      }
    });
  }

  @Override
  public void unbind() {
    SignupByPhoneFragment target = this.target;
    // A second unbind fails fast instead of quietly clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryName = null;
    target.mTvCountryCode = null;
    target.mEtUsername = null;
    target.mEtPhone = null;
    target.mEtPhoneCode = null;
    target.mEtPassword = null;
    target.mBtnGetCode = null;

    countryPickView.setOnClickListener(null);
    countryPickView = null;
  }
}
