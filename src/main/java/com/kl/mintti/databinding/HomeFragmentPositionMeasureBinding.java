/*
 * Binds the home_fragment_position_measure layout: a measure button, a header, a segment tab bar,
 * heart-rate and total-time texts and a wave view under a LinearLayout root. inflate builds the
 * root and passes it to bind. bind looks up the six children in order and throws at the first id
 * it cannot find. The ids match the free-measure binding, but here the wave view is held only as a
 * plain View.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.SegmentTabLayout;
import com.kl.mintti.R;

public final class HomeFragmentPositionMeasureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMeasure;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final SegmentTabLayout tabLayoutMode;

  @NonNull
  public final TextView tvHeartRate;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Typed as View rather than a specific widget, so callers get only View methods unless they cast
   * it themselves.
   */
  @NonNull
  public final View waveView;

  private HomeFragmentPositionMeasureBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMeasure, @NonNull RelativeLayout rlHeader,
      @NonNull SegmentTabLayout tabLayoutMode, @NonNull TextView tvHeartRate,
      @NonNull TextView tvTotalTime, @NonNull View waveView) {
    this.rootView = rootView;
    this.btnMeasure = btnMeasure;
    this.rlHeader = rlHeader;
    this.tabLayoutMode = tabLayoutMode;
    this.tvHeartRate = tvHeartRate;
    this.tvTotalTime = tvTotalTime;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentPositionMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentPositionMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below, not by the inflater; a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.home_fragment_position_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentPositionMeasureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id naming the failed lookup; with btn_measure checked first, that view is
    // reported when every child is absent.
    missingId: {
      id = R.id.btn_measure;
      Button btnMeasure = rootView.findViewById(id);
      if (btnMeasure == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tab_layout_mode;
      SegmentTabLayout tabLayoutMode = rootView.findViewById(id);
      if (tabLayoutMode == null) {
        break missingId;
      }

      id = R.id.tv_heart_rate;
      TextView tvHeartRate = rootView.findViewById(id);
      if (tvHeartRate == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.wave_view;
      // Because the target type is View, any view with this id passes; only its absence stops the
      // bind.
      View waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new HomeFragmentPositionMeasureBinding((LinearLayout) rootView, btnMeasure, rlHeader,
          tabLayoutMode, tvHeartRate, tvTotalTime, waveView);
    }
    // Reports the missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
