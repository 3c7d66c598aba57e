/*
 * Connects ChangePasswordFragment's annotated fields and click handlers to views found under a
 * given root view. The constructor looks up each view by id, casts it, and stores it on the
 * target. It also keeps its own reference to each clickable view and routes clicks to the matching
 * handler on the target. unbind reverses this and may be called only once.
 */
package com.kl.mintti.fragment.mine.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.mintti.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * These are kept separately so that unbind can still remove the click listeners after the
   * target's fields are cleared.
   */
  private View oldVisibleView;
  private View newVisibleView;
  private View confirmView;

  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or has the wrong type, so the
    // layout must contain all five views.
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_old_visible, "field 'ivOldVisible' and method 'onOldVisibleClicked'");
    target.ivOldVisible = Utils.castView(view, R.id.iv_old_visible, "field 'ivOldVisible'", ImageView.class);
    oldVisibleView = view;
    // ButterKnife's debouncing listener ignores a repeat tap that arrives before the first one is
    // handled, so one rapid double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOldVisibleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_visible, "field 'ivNewVisible' and method 'onNewVisibleClicked'");
    target.ivNewVisible = Utils.castView(view, R.id.iv_new_visible, "field 'ivNewVisible'", ImageView.class);
    newVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewVisibleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_confirm, "field 'btnConfirm' and method 'onBtnChangeConfirmClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_change_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnChangeConfirmClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Clearing target right away makes a second call fail here instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPwd = null;
    target.etNewPwd = null;
    target.ivOldVisible = null;
    target.ivNewVisible = null;
    target.btnConfirm = null;

    // Removing the listeners drops their reference to the fragment, so the views no longer keep it
    // reachable.
    oldVisibleView.setOnClickListener(null);
    oldVisibleView = null;
    newVisibleView.setOnClickListener(null);
    newVisibleView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
