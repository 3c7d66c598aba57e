/*
 * Binds the fragment_user_info layout, rooted in a ConstraintLayout, to twenty-seven final fields.
 * These are a CircleImageView, seven ConstraintLayouts, an EditText, a nested binding for the
 * included white toolbar, six ImageViews, six plain Views and five TextViews. inflate creates the
 * layout and forwards its root to bind. bind checks the ids in alphabetical order, wraps the
 * include in CommonIncludeToolbarWhiteBinding, and throws on the first id it cannot find. A
 * successful bind leaves every field non-null and fixed for the life of the instance.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.databinding.CommonIncludeToolbarWhiteBinding;
import com.kl.mintti.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentUserInfoBinding implements ViewBinding {
  /**
   * getRoot returns this as a ConstraintLayout, and bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView circleIv;

  @NonNull
  public final ConstraintLayout clBirth;

  @NonNull
  public final ConstraintLayout clChangePwd;

  @NonNull
  public final ConstraintLayout clFace;

  @NonNull
  public final ConstraintLayout clGender;

  @NonNull
  public final ConstraintLayout clNickName;

  @NonNull
  public final ConstraintLayout clStature;

  @NonNull
  public final ConstraintLayout clWeight;

  @NonNull
  public final EditText etNickname;

  /**
   * Holds the included toolbar's own binding, not the include view, which bind finds under the
   * info_toolbar id.
   */
  @NonNull
  public final CommonIncludeToolbarWhiteBinding infoToolbar;

  @NonNull
  public final ImageView ivBirthRight;

  @NonNull
  public final ImageView ivGenderRight;

  @NonNull
  public final ImageView ivNicknameRight;

  @NonNull
  public final ImageView ivStatureRight;

  @NonNull
  public final ImageView ivWeightRight;

  /**
   * line1 through line6 are typed as plain View, so only View methods apply to them without a
   * cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final TextView tvBirth;

  /**
   * Typed and looked up as an ImageView, unlike the TextView fields around it, so no text methods
   * are available on it.
   */
  @NonNull
  public final ImageView tvFaceRightArrow;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvStature;

  @NonNull
  public final TextView tvWeight;

  /**
   * Takes the twenty-eight references in field order, root first, and bind passes them in the same
   * order. Adding a view therefore means changing the field, this signature and the call in bind
   * together.
   */
  private FragmentUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView circleIv, @NonNull ConstraintLayout clBirth,
      @NonNull ConstraintLayout clChangePwd, @NonNull ConstraintLayout clFace,
      @NonNull ConstraintLayout clGender, @NonNull ConstraintLayout clNickName,
      @NonNull ConstraintLayout clStature, @NonNull ConstraintLayout clWeight,
      @NonNull EditText etNickname, @NonNull CommonIncludeToolbarWhiteBinding infoToolbar,
      @NonNull ImageView ivBirthRight, @NonNull ImageView ivGenderRight,
      @NonNull ImageView ivNicknameRight, @NonNull ImageView ivStatureRight,
      @NonNull ImageView ivWeightRight, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull View line4, @NonNull View line5, @NonNull View line6,
      @NonNull TextView tvBirth, @NonNull ImageView tvFaceRightArrow, @NonNull TextView tvGender,
      @NonNull TextView tvNickname, @NonNull TextView tvStature, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.circleIv = circleIv;
    this.clBirth = clBirth;
    this.clChangePwd = clChangePwd;
    this.clFace = clFace;
    this.clGender = clGender;
    this.clNickName = clNickName;
    this.clStature = clStature;
    this.clWeight = clWeight;
    this.etNickname = etNickname;
    this.infoToolbar = infoToolbar;
    this.ivBirthRight = ivBirthRight;
    this.ivGenderRight = ivGenderRight;
    this.ivNicknameRight = ivNicknameRight;
    this.ivStatureRight = ivStatureRight;
    this.ivWeightRight = ivWeightRight;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.tvBirth = tvBirth;
    this.tvFaceRightArrow = tvFaceRightArrow;
    this.tvGender = tvGender;
    this.tvNickname = tvNickname;
    this.tvStature = tvStature;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root carries no container layout params until
    // something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root. The manual attach
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      // Checks run alphabetically by id. If both cl_face and tv_weight are missing, only cl_face
      // is reported, since its break ends the block first.
      id = R.id.circle_iv;
      CircleImageView circleIv = rootView.findViewById(id);
      if (circleIv == null) {
        break missingId;
      }

      id = R.id.cl_birth;
      ConstraintLayout clBirth = rootView.findViewById(id);
      if (clBirth == null) {
        break missingId;
      }

      id = R.id.cl_change_pwd;
      ConstraintLayout clChangePwd = rootView.findViewById(id);
      if (clChangePwd == null) {
        break missingId;
      }

      id = R.id.cl_face;
      ConstraintLayout clFace = rootView.findViewById(id);
      if (clFace == null) {
        break missingId;
      }

      id = R.id.cl_gender;
      ConstraintLayout clGender = rootView.findViewById(id);
      if (clGender == null) {
        break missingId;
      }

      id = R.id.cl_nick_name;
      ConstraintLayout clNickName = rootView.findViewById(id);
      if (clNickName == null) {
        break missingId;
      }

      id = R.id.cl_stature;
      ConstraintLayout clStature = rootView.findViewById(id);
      if (clStature == null) {
        break missingId;
      }

      id = R.id.cl_weight;
      ConstraintLayout clWeight = rootView.findViewById(id);
      if (clWeight == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      EditText etNickname = rootView.findViewById(id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.info_toolbar;
      // The include is found as a plain View, and the typed nested binding is created from it on
      // the next step.
      View infoToolbar = rootView.findViewById(id);
      if (infoToolbar == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so the nested binding is built even when a later
      // id turns out to be missing.
      CommonIncludeToolbarWhiteBinding binding_infoToolbar = CommonIncludeToolbarWhiteBinding.bind(infoToolbar);

      id = R.id.iv_birth_right;
      ImageView ivBirthRight = rootView.findViewById(id);
      if (ivBirthRight == null) {
        break missingId;
      }

      id = R.id.iv_gender_right;
      ImageView ivGenderRight = rootView.findViewById(id);
      if (ivGenderRight == null) {
        break missingId;
      }

      id = R.id.iv_nickname_right;
      ImageView ivNicknameRight = rootView.findViewById(id);
      if (ivNicknameRight == null) {
        break missingId;
      }

      id = R.id.iv_stature_right;
      ImageView ivStatureRight = rootView.findViewById(id);
      if (ivStatureRight == null) {
        break missingId;
      }

      id = R.id.iv_weight_right;
      ImageView ivWeightRight = rootView.findViewById(id);
      if (ivWeightRight == null) {
        break missingId;
      }

      id = R.id.line_1;
      // Looked up as View, so a widget of any type carrying the line_1 id satisfies the check.
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line_3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line_4;
      View line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line_5;
      View line5 = rootView.findViewById(id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line_6;
      View line6 = rootView.findViewById(id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.tv_birth;
      TextView tvBirth = rootView.findViewById(id);
      if (tvBirth == null) {
        break missingId;
      }

      id = R.id.tv_face_right_arrow;
      // findViewById is generic. If the view with this id were not an ImageView, the assignment
      // would throw ClassCastException instead of taking the missing-id path.
      ImageView tvFaceRightArrow = rootView.findViewById(id);
      if (tvFaceRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_stature;
      TextView tvStature = rootView.findViewById(id);
      if (tvStature == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = rootView.findViewById(id);
      if (tvWeight == null) {
        break missingId;
      }

      // All twenty-seven lookups passed. The root must be a ConstraintLayout for the cast to
      // succeed.
      return new FragmentUserInfoBinding((ConstraintLayout) rootView, circleIv, clBirth, clChangePwd,
          clFace, clGender, clNickName, clStature, clWeight, etNickname, binding_infoToolbar,
          ivBirthRight, ivGenderRight, ivNicknameRight, ivStatureRight, ivWeightRight, line1, line2,
          line3, line4, line5, line6, tvBirth, tvFaceRightArrow, tvGender, tvNickname, tvStature,
          tvWeight);
    }
    // id holds the failed lookup. For example, a missing line_4 yields a message ending in a name
    // of the form package:id/line_4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
