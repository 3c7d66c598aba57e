/*
 * Collects the views of the record detail layout into one object with typed, non-null fields, so a
 * screen can use them without looking each one up again. A caller either inflates the layout with
 * one of the two inflate methods or passes an already inflated root to bind. Both inflate paths
 * end in bind, which looks up every view id in a fixed order and passes the results to the private
 * constructor. An instance exists only when every looked-up view was found; otherwise bind throws,
 * so callers never receive a half-filled binding.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.databinding.CommonIncludeToolbarWhiteBinding;
import com.kl.common_base.view.wave.AudioWaveView;
import com.kl.mintti.R;

public final class FragmentRecordDetailLayoutBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, already cast to ConstraintLayout there; getRoot returns this
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The constructor sets each public view field once from bind's lookups, so while the binding
   * lives the field stays non-null and points into this one inflated tree.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageButton imgBtnPlay;

  /**
   * This field holds a nested binding rather than a View: bind wraps the included toolbar's root
   * view, and the toolbar's inner views are reached through this object.
   */
  @NonNull
  public final CommonIncludeToolbarWhiteBinding includeToolbar;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivEditInfo;

  @NonNull
  public final ImageView ivTimeIcon;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llBtnPlay;

  @NonNull
  public final LinearLayout llCollection;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final SeekBar seekBarProgress;

  @NonNull
  public final TextView tvAvgHeartRate;

  @NonNull
  public final TextView tvBasicInfo;

  @NonNull
  public final TextView tvBpm;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCurProgress;

  @NonNull
  public final TextView tvFileCreateDate;

  @NonNull
  public final TextView tvPatientAge;

  @NonNull
  public final TextView tvPatientGender;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvPatientNote;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final AudioWaveView waveView;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded;
   * it only stores the references it is given.
   */
  private FragmentRecordDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine, @NonNull ImageButton imgBtnPlay,
      @NonNull CommonIncludeToolbarWhiteBinding includeToolbar, @NonNull ImageView ivCollection,
      @NonNull ImageView ivEditInfo, @NonNull ImageView ivTimeIcon,
      @NonNull LinearLayout llBottomBar, @NonNull LinearLayout llBtnPlay,
      @NonNull LinearLayout llCollection, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llUpload, @NonNull SeekBar seekBarProgress,
      @NonNull TextView tvAvgHeartRate, @NonNull TextView tvBasicInfo, @NonNull TextView tvBpm,
      @NonNull TextView tvCollection, @NonNull TextView tvComment, @NonNull TextView tvCurProgress,
      @NonNull TextView tvFileCreateDate, @NonNull TextView tvPatientAge,
      @NonNull TextView tvPatientGender, @NonNull TextView tvPatientName,
      @NonNull TextView tvPatientNote, @NonNull TextView tvTotalTime, @NonNull TextView tvUpload,
      @NonNull AudioWaveView waveView) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.imgBtnPlay = imgBtnPlay;
    this.includeToolbar = includeToolbar;
    this.ivCollection = ivCollection;
    this.ivEditInfo = ivEditInfo;
    this.ivTimeIcon = ivTimeIcon;
    this.llBottomBar = llBottomBar;
    this.llBtnPlay = llBtnPlay;
    this.llCollection = llCollection;
    this.llDelete = llDelete;
    this.llUpload = llUpload;
    this.seekBarProgress = seekBarProgress;
    this.tvAvgHeartRate = tvAvgHeartRate;
    this.tvBasicInfo = tvBasicInfo;
    this.tvBpm = tvBpm;
    this.tvCollection = tvCollection;
    this.tvComment = tvComment;
    this.tvCurProgress = tvCurProgress;
    this.tvFileCreateDate = tvFileCreateDate;
    this.tvPatientAge = tvPatientAge;
    this.tvPatientGender = tvPatientGender;
    this.tvPatientName = tvPatientName;
    this.tvPatientNote = tvPatientNote;
    this.tvTotalTime = tvTotalTime;
    this.tvUpload = tvUpload;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build layout params. Attaching is
    // done by hand below, which keeps the returned root the layout's own root rather than the
    // parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_record_detail_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException, so a
      // caller that asks to attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordDetailLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // A successful run returns from inside this labeled block; a break jumps to the throw after it
    // with the failing id. Lookups run top to bottom and stop at the first miss, so only one
    // missing view is reported even when several are absent.
    missingId: {
      id = R.id.guide_line;
      // findViewById searches rootView and its descendants. Assigning the result to a typed local
      // casts it, so a view with this id but another type raises ClassCastException instead of the
      // missing-view error.
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.img_btn_play;
      ImageButton imgBtnPlay = rootView.findViewById(id);
      if (imgBtnPlay == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, from the root view of the included
      // toolbar layout.
      CommonIncludeToolbarWhiteBinding binding_includeToolbar = CommonIncludeToolbarWhiteBinding.bind(includeToolbar);

      id = R.id.iv_collection;
      ImageView ivCollection = rootView.findViewById(id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_edit_info;
      ImageView ivEditInfo = rootView.findViewById(id);
      if (ivEditInfo == null) {
        break missingId;
      }

      id = R.id.iv_time_icon;
      ImageView ivTimeIcon = rootView.findViewById(id);
      if (ivTimeIcon == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = rootView.findViewById(id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.ll_btn_play;
      LinearLayout llBtnPlay = rootView.findViewById(id);
      if (llBtnPlay == null) {
        break missingId;
      }

      id = R.id.ll_collection;
      LinearLayout llCollection = rootView.findViewById(id);
      if (llCollection == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = rootView.findViewById(id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_upload;
      LinearLayout llUpload = rootView.findViewById(id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.seek_bar_progress;
      SeekBar seekBarProgress = rootView.findViewById(id);
      if (seekBarProgress == null) {
        break missingId;
      }

      id = R.id.tv_avg_heart_rate;
      TextView tvAvgHeartRate = rootView.findViewById(id);
      if (tvAvgHeartRate == null) {
        break missingId;
      }

      id = R.id.tv_basic_info;
      TextView tvBasicInfo = rootView.findViewById(id);
      if (tvBasicInfo == null) {
        break missingId;
      }

      id = R.id.tv_bpm;
      TextView tvBpm = rootView.findViewById(id);
      if (tvBpm == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      TextView tvCollection = rootView.findViewById(id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_cur_progress;
      TextView tvCurProgress = rootView.findViewById(id);
      if (tvCurProgress == null) {
        break missingId;
      }

      id = R.id.tv_file_create_date;
      TextView tvFileCreateDate = rootView.findViewById(id);
      if (tvFileCreateDate == null) {
        break missingId;
      }

      id = R.id.tv_patient_age;
      TextView tvPatientAge = rootView.findViewById(id);
      if (tvPatientAge == null) {
        break missingId;
      }

      id = R.id.tv_patient_gender;
      TextView tvPatientGender = rootView.findViewById(id);
      if (tvPatientGender == null) {
        break missingId;
      }

      id = R.id.tv_patient_name;
      TextView tvPatientName = rootView.findViewById(id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.tv_patient_note;
      TextView tvPatientNote = rootView.findViewById(id);
      if (tvPatientNote == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = rootView.findViewById(id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.wave_view;
      AudioWaveView waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException, even after every lookup succeeded.
      return new FragmentRecordDetailLayoutBinding((ConstraintLayout) rootView, guideLine,
          imgBtnPlay, binding_includeToolbar, ivCollection, ivEditInfo, ivTimeIcon, llBottomBar,
          llBtnPlay, llCollection, llDelete, llUpload, seekBarProgress, tvAvgHeartRate, tvBasicInfo,
          tvBpm, tvCollection, tvComment, tvCurProgress, tvFileCreateDate, tvPatientAge,
          tvPatientGender, tvPatientName, tvPatientNote, tvTotalTime, tvUpload, waveView);
    }
    // Example: if tv_bpm is absent, id still holds R.id.tv_bpm. getResourceName turns it into a
    // name of the form package:id/tv_bpm, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Every failure ends in this NullPointerException; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
