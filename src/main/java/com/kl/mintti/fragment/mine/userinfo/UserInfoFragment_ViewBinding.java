/*
 * Binds the user-info fragment's views to its fields and routes clicks on five rows (gender,
 * birth, stature, weight, change password) to the fragment's handler methods. The constructor does
 * every lookup and listener setup against the inflated root `source`. `unbind` reverses this: it
 * clears the fragment's view fields and detaches the listeners. The stored row views are shared
 * state between the two methods, so `unbind` must come after the constructor and may run only
 * once.
 */
package com.kl.mintti.fragment.mine.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.mintti.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null on the first `unbind`, which is how a second call is
   * detected.
   */
  private UserInfoFragment target;

  /**
   * This and the following view fields exist only so `unbind` can remove the click listeners set
   * in the constructor.
   */
  private View genderView;

  private View birthView;

  private View statureView;

  private View weightView;

  private View changePwdView;

  /**
   * Every required lookup throws IllegalStateException, quoting its description string, if the id
   * is absent from `source` or has the wrong type. The layout must therefore contain all these
   * ids.
   */
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.clFace = Utils.findRequiredViewAsType(source, R.id.cl_face, "field 'clFace'", ConstraintLayout.class);
    target.mImgFace = Utils.findRequiredViewAsType(source, R.id.circle_iv, "field 'mImgFace'", CircleImageView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickName'", EditText.class);
    // The row is looked up once and used both as the `clGender` field and as the click target; the
    // description names both so a failure message covers either use.
    view = Utils.findRequiredView(source, R.id.cl_gender, "field 'clGender' and method 'clGenderOnClick'");
    target.clGender = Utils.castView(view, R.id.cl_gender, "field 'clGender'", ConstraintLayout.class);
    genderView = view;
    // The debouncing listener drops a quick repeated tap, so the gender handler is not entered
    // twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clGenderOnClick();
      }
    });
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_birth, "field 'clBirth' and method 'clBirthOnClick'");
    target.clBirth = Utils.castView(view, R.id.cl_birth, "field 'clBirth'", ConstraintLayout.class);
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clBirthOnClick();
      }
    });
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_stature, "field 'clStature' and method 'clStatureOnClick'");
    target.clStature = Utils.castView(view, R.id.cl_stature, "field 'clStature'", ConstraintLayout.class);
    statureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clStatureOnClick();
      }
    });
    target.tvStature = Utils.findRequiredViewAsType(source, R.id.tv_stature, "field 'tvStature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_weight, "field 'clWeight' and method 'clWeightOnClick'");
    target.clWeight = Utils.castView(view, R.id.cl_weight, "field 'clWeight'", ConstraintLayout.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clWeightOnClick();
      }
    });
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_change_pwd, "field 'clChangePwd' and method 'clChangePwdOnClick'");
    target.clChangePwd = Utils.castView(view, R.id.cl_change_pwd, "field 'clChangePwd'", ConstraintLayout.class);
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clChangePwdOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and cleared before any other work, so calling `unbind` again fails fast
    // instead of nulling fields a second time.
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clFace = null;
    target.mImgFace = null;
    target.etNickName = null;
    target.clGender = null;
    target.tvGender = null;
    target.clBirth = null;
    target.tvBirth = null;
    target.clStature = null;
    target.tvStature = null;
    target.clWeight = null;
    target.tvWeight = null;
    target.clChangePwd = null;

    // Each anonymous listener captures `target`, so clearing listeners as well as fields keeps
    // these views from holding the fragment after unbinding.
    genderView.setOnClickListener(null);
    genderView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    statureView.setOnClickListener(null);
    statureView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
  }
}
