/*
 * Holds typed references to the views of the user-info layout so that a fragment can reach them
 * without repeated lookups. Both inflate paths build the layout and hand its root to bind. bind
 * finds each required view by ID, wraps the included toolbar in its own binding, and passes
 * everything to the private constructor. If a view is absent, bind stops at the first missing ID
 * in lookup order and throws with that ID's resource name. Every field is final and set once, so
 * the binding reflects the view tree as it was at bind time.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.databinding.CommonIncludeToolbarWhiteBinding;
import com.kl.mintti.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class MineFragmentUserInfoBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. bind casts the given view to
     * ConstraintLayout, so a root of any other type fails there with a ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final CircleImageView circleIv;

    public final ConstraintLayout clBirth;

    public final ConstraintLayout clChangePwd;

    public final ConstraintLayout clFace;

    public final ConstraintLayout clGender;

    public final ConstraintLayout clNickName;

    public final ConstraintLayout clStature;

    public final ConstraintLayout clWeight;

    public final EditText etNickname;

    /**
     * This is not a view but the binding of the included toolbar layout, built in bind from the
     * view found under info_toolbar.
     */
    public final CommonIncludeToolbarWhiteBinding infoToolbar;

    public final ImageView ivBirthRight;

    public final ImageView ivGenderRight;

    public final ImageView ivNicknameRight;

    public final ImageView ivStatureRight;

    public final ImageView ivWeightRight;

    public final View line1;

    public final View line2;

    public final View line3;

    public final View line4;

    public final View line5;

    public final View line6;

    public final TextView tvBirth;

    /**
     * Typed as ImageView even though its name starts like the TextView fields, so casting it to
     * TextView would fail.
     */
    public final ImageView tvFaceRightArrow;

    public final TextView tvGender;

    public final TextView tvNickname;

    public final TextView tvStature;

    public final TextView tvWeight;

    /**
     * Only bind calls this, and only after each looked-up view has been checked as non-null.
     */
    private MineFragmentUserInfoBinding(ConstraintLayout rootView, CircleImageView circleIv,
                                        ConstraintLayout clBirth, ConstraintLayout clChangePwd,
                                        ConstraintLayout clFace, ConstraintLayout clGender,
                                        ConstraintLayout clNickName, ConstraintLayout clStature,
                                        ConstraintLayout clWeight, EditText etNickname,
                                        CommonIncludeToolbarWhiteBinding infoToolbar,
                                        ImageView ivBirthRight, ImageView ivGenderRight,
                                        ImageView ivNicknameRight, ImageView ivStatureRight,
                                        ImageView ivWeightRight, View line1, View line2,
                                        View line3, View line4, View line5,
                                        View line6, TextView tvBirth, ImageView tvFaceRightArrow,
                                        TextView tvGender, TextView tvNickname,
                                        TextView tvStature, TextView tvWeight) {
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
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until it is
     * added to one.
     */
    public static MineFragmentUserInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly.
     */
    public static MineFragmentUserInfoBinding inflate(LayoutInflater inflater,
                                                      ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from the
        // parent. It still returns the layout root rather than the parent, which is what bind
        // needs.
        View root = inflater.inflate(R.layout.mine_fragment_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the IDs in a fixed order. Reordering the blocks changes which ID is reported when
     * several views are missing.
     */
    public static MineFragmentUserInfoBinding bind(View rootView) {
        // Set before each lookup, so after a break it still holds the ID of the view that was not
        // found.
        int id;
        // Any break out of this labeled block skips the return and falls through to the exception
        // below. Reaching the return means every lookup succeeded.
        missingId: {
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
            // Found first as a plain View because the include is bound separately. A null here is
            // reported under the info_toolbar ID before any toolbar binding is attempted.
            View infoToolbar = rootView.findViewById(id);
            if (infoToolbar == null) {
                break missingId;
            }
            // Hands the lookups inside the included toolbar to that layout's own binding class.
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

            // Argument order must match the constructor's parameter list. Several neighbouring
            // parameters share a type, so a swap would still compile.
            return new MineFragmentUserInfoBinding((ConstraintLayout) rootView, circleIv, clBirth, clChangePwd,
                    clFace, clGender, clNickName, clStature, clWeight, etNickname, binding_infoToolbar, ivBirthRight,
                    ivGenderRight, ivNicknameRight, ivStatureRight, ivWeightRight, line1, line2, line3, line4, line5,
                    line6, tvBirth, tvFaceRightArrow, tvGender, tvNickname, tvStature, tvWeight);
        }
        // Turns the numeric ID into its resource name for the message; for example, a missing
        // tv_weight gives a name of the form package:id/tv_weight.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, so callers that catch that class also catch a layout
        // that lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
