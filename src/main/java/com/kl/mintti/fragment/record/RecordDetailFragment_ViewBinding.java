/*
 * Binds the record-detail fragment's views to its fields and forwards clicks on five controls to
 * the fragment's handlers. The controls are upload, collection, delete, edit-info and the play
 * button container. The constructor looks up each view in the inflated root `source`, assigns the
 * fields and attaches debouncing click listeners. `unbind` clears every field and listener, and
 * its first call also clears the stored target. A second call throws, so binding and unbinding
 * must be paired one to one.
 */
package com.kl.mintti.fragment.record;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.common_base.view.wave.AudioWaveView;
import com.kl.mintti.R;

public class RecordDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until `unbind`; null afterwards marks the bindings as cleared.
   */
  private RecordDetailFragment target;

  /**
   * This and the following four view fields are kept solely so `unbind` can detach the listeners;
   * the fragment never sees them.
   */
  private View uploadView;

  private View collectionView;

  private View deleteView;

  private View editInfoView;

  private View btnPlayView;

  /**
   * `source` must be the inflated root of the detail layout. Any missing id, or a view of the
   * wrong class, makes the required lookups throw IllegalStateException naming the quoted field.
   */
  public RecordDetailFragment_ViewBinding(final RecordDetailFragment target, View source) {
    this.target = target;

    View view;
    // Display-only views such as the wave view, seek bar and patient text fields are bound as
    // fields without listeners.
    target.tvCreateDate = Utils.findRequiredViewAsType(source, R.id.tv_file_create_date, "field 'tvCreateDate'", TextView.class);
    target.mPlayWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mPlayWaveView'", AudioWaveView.class);
    target.tvCurProgress = Utils.findRequiredViewAsType(source, R.id.tv_cur_progress, "field 'tvCurProgress'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seekBar'", SeekBar.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.img_btn_play, "field 'mBtnPlay'", ImageButton.class);
    target.tvAvgHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_heart_rate, "field 'tvAvgHeartRate'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'tvPatientAge'", TextView.class);
    target.tvPatientGender = Utils.findRequiredViewAsType(source, R.id.tv_patient_gender, "field 'tvPatientGender'", TextView.class);
    target.tvPatientNote = Utils.findRequiredViewAsType(source, R.id.tv_patient_note, "field 'tvPatientNote'", TextView.class);
    // A clickable container is fetched once and then cast; the description mentions both the field
    // and the handler so a lookup failure identifies either binding.
    view = Utils.findRequiredView(source, R.id.ll_upload, "field 'llUpload' and method 'onUploadClicked'");
    target.llUpload = Utils.castView(view, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
    uploadView = view;
    // Rapid repeated taps are debounced, so one burst triggers `onUploadClicked` once. The same
    // holds for the other four listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onCollectionClicked'");
    target.llCollection = Utils.castView(view, R.id.ll_collection, "field 'llCollection'", LinearLayout.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onDeleteClicked'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    // The edit-info control is an ImageView rather than a LinearLayout, so it is cast with that
    // class.
    view = Utils.findRequiredView(source, R.id.iv_edit_info, "field 'ivEditInfo' and method 'onEditInfoClicked'");
    target.ivEditInfo = Utils.castView(view, R.id.iv_edit_info, "field 'ivEditInfo'", ImageView.class);
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditInfoClicked();
      }
    });
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    // This control is bound only to a handler, with no field on the fragment. `btnPlayView` is the
    // only reference kept to it, and `unbind` uses it to clear the listener.
    view = Utils.findRequiredView(source, R.id.ll_btn_play, "method 'btnPlayOnClick'");
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPlayOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Capturing and clearing `target` first makes any later `unbind` throw "Bindings already
    // cleared." rather than touching the cleared state.
    RecordDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding views from a destroyed layout.
    target.tvCreateDate = null;
    target.mPlayWaveView = null;
    target.tvCurProgress = null;
    target.seekBar = null;
    target.mBtnPlay = null;
    target.tvAvgHeartRate = null;
    target.tvTotalTime = null;
    target.tvPatientName = null;
    target.tvPatientAge = null;
    target.tvPatientGender = null;
    target.tvPatientNote = null;
    target.llUpload = null;
    target.llCollection = null;
    target.llDelete = null;
    target.tvUpload = null;
    target.tvCollection = null;
    target.ivCollection = null;
    target.ivEditInfo = null;
    target.tvComment = null;

    // The listeners capture the fragment, so removing them ensures the views no longer reference
    // it after unbinding.
    uploadView.setOnClickListener(null);
    uploadView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
  }
}
