/*
 * Wires FreeMeasureFragment's five view fields to views found by id under a given root view,
 * checking each view's type, and clears them again on unbind. The constructor fills every field at
 * once, so the root must already contain each id; a binding object can be unbound only once.
 */
package com.kl.mintti.fragment.measure.measure;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.kl.common_base.view.wave.AudioWaveView;
import com.kl.mintti.R;

public class FreeMeasureFragment_ViewBinding implements Unbinder {
  private FreeMeasureFragment target;

  public FreeMeasureFragment_ViewBinding(FreeMeasureFragment target, View source) {
    this.target = target;

    target.mTvHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'mTvHeartRate'", TextView.class);
    target.mTabMode = Utils.findRequiredViewAsType(source, R.id.tab_layout_mode, "field 'mTabMode'", SegmentTabLayout.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.mBtnMeasure = Utils.findRequiredViewAsType(source, R.id.btn_measure, "field 'mBtnMeasure'", Button.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", AudioWaveView.class);
  }

  @Override
  public void unbind() {
    FreeMeasureFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again;
    // nulling the fields drops the fragment's references to the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHeartRate = null;
    target.mTabMode = null;
    target.mTvTotalTime = null;
    target.mBtnMeasure = null;
    target.mWaveView = null;
  }
}
