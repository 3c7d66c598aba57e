/*
 * Binds RecordFragment's view fields: the constructor looks up each view by id under source,
 * checks its type and assigns it, and unbind clears the target and sets each field back to null.
 * Binding must come before any use of the fields, and each binder can be unbound only once.
 */
package com.kl.mintti.fragment.record;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.kl.common_base.view.calendarview.MyCalendarLayout;
import com.kl.mintti.R;

public class RecordFragment_ViewBinding implements Unbinder {
  private RecordFragment target;

  @UiThread
  public RecordFragment_ViewBinding(RecordFragment target, View source) {
    this.target = target;

    // Throws if a view is missing or of the wrong type, and the message names the field.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
    target.flCurrent = Utils.findRequiredViewAsType(source, R.id.fl_current, "field 'flCurrent'", FrameLayout.class);
    target.tvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'tvCurrentDay'", TextView.class);
    target.ivPreMonth = Utils.findRequiredViewAsType(source, R.id.iv_pre_month, "field 'ivPreMonth'", ImageView.class);
    target.ivNextMonth = Utils.findRequiredViewAsType(source, R.id.iv_next_month, "field 'ivNextMonth'", ImageView.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.tv_current_date, "field 'tvCurrentDate'", TextView.class);
    target.tvTotalRecordSize = Utils.findRequiredViewAsType(source, R.id.tv_total_record, "field 'tvTotalRecordSize'", TextView.class);
    target.rvRecords = Utils.findRequiredViewAsType(source, R.id.rv_records, "field 'rvRecords'", RecyclerView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", MyCalendarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFragment target = this.target;
    // A second unbind fails here because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is detected even if clearing the fields stops
    // partway.
    this.target = null;

    target.calendarView = null;
    target.flCurrent = null;
    target.tvCurrentDay = null;
    target.ivPreMonth = null;
    target.ivNextMonth = null;
    target.tvCurrentDate = null;
    target.tvTotalRecordSize = null;
    target.rvRecords = null;
    target.calendarLayout = null;
  }
}
