/*
 * Binds MeasureFragment's vpMeasure field to the ViewPager2 with id vpMeasure under the given
 * root, nulls it on unbind, and throws IllegalStateException if unbind is called twice.
 */
package com.kl.mintti.fragment.measure.measure;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kl.mintti.R;

public class MeasureFragment_ViewBinding implements Unbinder {
  private MeasureFragment target;

  public MeasureFragment_ViewBinding(MeasureFragment target, View source) {
    this.target = target;

    target.vpMeasure = Utils.findRequiredViewAsType(source, R.id.vpMeasure, "field 'vpMeasure'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    MeasureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMeasure = null;
  }
}
