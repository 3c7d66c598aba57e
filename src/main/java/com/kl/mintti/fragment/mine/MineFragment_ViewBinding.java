/*
 * Connects MineFragment's layout to its fields and click handlers using ButterKnife. The
 * constructor looks up each id in the source view and stores ten typed views in the target's
 * fields. It also gives nine clickable rows debouncing listeners that call the matching target
 * method, and keeps its own reference to each of those rows. unbind can run only once: it clears
 * the target's view fields, then detaches every listener through those kept references.
 */
package com.kl.mintti.fragment.mine;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.mintti.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a non-null value means the bindings are still
   * live.
   */
  private MineFragment target;

  /**
   * Each of the nine View fields holds one clickable row so unbind can remove its listener; the
   * last four (my device, collect, guide, log out) have no matching field on the target.
   */
  private View clUserInfoView;

  private View clSuggestionView;

  private View clFaqView;

  private View clAboutView;

  private View clSignOutView;

  private View clMyDeviceView;

  private View clCollectView;

  private View clGuideView;

  private View clLogOutView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source, and the
    // description string only feeds that message; castView likewise throws if the view is not a
    // ConstraintLayout.
    view = Utils.findRequiredView(source, R.id.cl_user_info, "field 'clUserInfo' and method 'userInfoOnClick'");
    target.clUserInfo = Utils.castView(view, R.id.cl_user_info, "field 'clUserInfo'", ConstraintLayout.class);
    clUserInfoView = view;
    // ButterKnife's debouncing listener drops a click that arrives before its posted re-enable has
    // run on the main thread, so a fast double tap calls userInfoOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userInfoOnClick();
      }
    });
    // These are display-only views with no listener; findRequiredViewAsType does the lookup and
    // the typed cast in one step.
    target.civFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'civFace'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvNickName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tvAccount'", TextView.class);
    // The card is bound by cv_my_device, while the device click goes to cl_my_device further down,
    // so the two ids are separate views.
    target.cvMyDevice = Utils.findRequiredViewAsType(source, R.id.cv_my_device, "field 'cvMyDevice'", CardView.class);
    view = Utils.findRequiredView(source, R.id.cl_problems_suggestion, "field 'clSuggestion' and method 'suggestionOnClick'");
    target.clSuggestion = Utils.castView(view, R.id.cl_problems_suggestion, "field 'clSuggestion'", ConstraintLayout.class);
    clSuggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.suggestionOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_faq, "field 'clFAQ' and method 'faqOnClick'");
    target.clFAQ = Utils.castView(view, R.id.cl_faq, "field 'clFAQ'", ConstraintLayout.class);
    clFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.faqOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_about, "field 'clAbout' and method 'aboutOnClick'");
    target.clAbout = Utils.castView(view, R.id.cl_about, "field 'clAbout'", ConstraintLayout.class);
    clAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_sign_out, "field 'clSignout' and method 'signOutOnClick'");
    target.clSignout = Utils.castView(view, R.id.cl_sign_out, "field 'clSignout'", ConstraintLayout.class);
    clSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signOutOnClick();
      }
    });
    target.tvDevicePower = Utils.findRequiredViewAsType(source, R.id.tv_device_power, "field 'tvDevicePower'", TextView.class);
    // This is a click-only binding: the view is looked up just to attach a listener, and
    // MineFragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.cl_my_device, "method 'myDeviceOnClick'");
    clMyDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myDeviceOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_collect, "method 'collectionOnClick'");
    clCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collectionOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_guide, "method 'guideOnClick'");
    clGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_log_out, "method 'logOutOnClick'");
    clLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logOutOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind fails here; the target is held in a local because the field is nulled before
    // the cleanup below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment must not read these fields, since each one is null until a new
    // binding is made.
    target.clUserInfo = null;
    target.civFace = null;
    target.tvNickName = null;
    target.tvAccount = null;
    target.cvMyDevice = null;
    target.clSuggestion = null;
    target.clFAQ = null;
    target.clAbout = null;
    target.clSignout = null;
    target.tvDevicePower = null;

    // Each listener captures the final target, so clearing them removes the views' path back to
    // the fragment.
    clUserInfoView.setOnClickListener(null);
    clUserInfoView = null;
    clSuggestionView.setOnClickListener(null);
    clSuggestionView = null;
    clFaqView.setOnClickListener(null);
    clFaqView = null;
    clAboutView.setOnClickListener(null);
    clAboutView = null;
    clSignOutView.setOnClickListener(null);
    clSignOutView = null;
    clMyDeviceView.setOnClickListener(null);
    clMyDeviceView = null;
    clCollectView.setOnClickListener(null);
    clCollectView = null;
    clGuideView.setOnClickListener(null);
    clGuideView = null;
    clLogOutView.setOnClickListener(null);
    clLogOutView = null;
  }
}
