/*
 * Binds the views of the history_fragment_record layout to typed fields so callers reach them
 * without their own lookups. Both inflate overloads produce the root view and pass it to bind.
 * bind looks up each of the thirteen child views by id, stops at the first one not found and
 * throws with that id's resource name. The private constructor runs only after every lookup
 * succeeds, so an instance always holds thirteen non-null children plus the ConstraintLayout root.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarView;
import com.kl.common_base.view.calendarview.MyCalendarLayout;
import com.kl.mintti.R;

public final class HistoryFragmentRecordBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyCalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final FrameLayout flCurrent;

  @NonNull
  public final ImageView ibCalendar;

  @NonNull
  public final ImageView ivNextMonth;

  @NonNull
  public final ImageView ivPreMonth;

  @NonNull
  public final LinearLayout llCalendarTitle;

  @NonNull
  public final LinearLayout llRvContainer;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final RecyclerView rvRecords;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvCurrentDay;

  @NonNull
  public final TextView tvTotalRecord;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor stores references and validates nothing itself.
   */
  private HistoryFragmentRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyCalendarLayout calendarLayout, @NonNull CalendarView calendarView,
      @NonNull FrameLayout flCurrent, @NonNull ImageView ibCalendar, @NonNull ImageView ivNextMonth,
      @NonNull ImageView ivPreMonth, @NonNull LinearLayout llCalendarTitle,
      @NonNull LinearLayout llRvContainer, @NonNull RelativeLayout rlTitleBar,
      @NonNull RecyclerView rvRecords, @NonNull TextView tvCurrentDate,
      @NonNull TextView tvCurrentDay, @NonNull TextView tvTotalRecord) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.flCurrent = flCurrent;
    this.ibCalendar = ibCalendar;
    this.ivNextMonth = ivNextMonth;
    this.ivPreMonth = ivPreMonth;
    this.llCalendarTitle = llCalendarTitle;
    this.llRvContainer = llRvContainer;
    this.rlTitleBar = rlTitleBar;
    this.rvRecords = rvRecords;
    this.tvCurrentDate = tvCurrentDate;
    this.tvCurrentDay = tvCurrentDay;
    this.tvTotalRecord = tvTotalRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryFragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached;
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryFragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is always false here and done by hand below, so the returned view is the layout's root
    // rather than the parent.
    View root = inflater.inflate(R.layout.history_fragment_record, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly;
    // a null parent makes this throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryFragmentRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // On success bind returns from inside this labeled block, and any break leaves id holding the
    // id that was not found. Lookups run in this fixed order, so when several views are absent
    // only the first in the sequence is reported.
    missingId: {
      id = R.id.calendar_layout;
      // findViewById searches rootView itself and its descendants, and returns null when no view
      // in that tree carries the id.
      MyCalendarLayout calendarLayout = rootView.findViewById(id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.fl_current;
      FrameLayout flCurrent = rootView.findViewById(id);
      if (flCurrent == null) {
        break missingId;
      }

      id = R.id.ib_calendar;
      ImageView ibCalendar = rootView.findViewById(id);
      if (ibCalendar == null) {
        break missingId;
      }

      id = R.id.iv_next_month;
      ImageView ivNextMonth = rootView.findViewById(id);
      if (ivNextMonth == null) {
        break missingId;
      }

      id = R.id.iv_pre_month;
      ImageView ivPreMonth = rootView.findViewById(id);
      if (ivPreMonth == null) {
        break missingId;
      }

      id = R.id.ll_calendar_title;
      LinearLayout llCalendarTitle = rootView.findViewById(id);
      if (llCalendarTitle == null) {
        break missingId;
      }

      id = R.id.ll_rv_container;
      LinearLayout llRvContainer = rootView.findViewById(id);
      if (llRvContainer == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = rootView.findViewById(id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.rv_records;
      RecyclerView rvRecords = rootView.findViewById(id);
      if (rvRecords == null) {
        break missingId;
      }

      id = R.id.tv_current_date;
      TextView tvCurrentDate = rootView.findViewById(id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      id = R.id.tv_current_day;
      TextView tvCurrentDay = rootView.findViewById(id);
      if (tvCurrentDay == null) {
        break missingId;
      }

      id = R.id.tv_total_record;
      TextView tvTotalRecord = rootView.findViewById(id);
      if (tvTotalRecord == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; a root of any other type throws
      // ClassCastException even when every child was found.
      return new HistoryFragmentRecordBinding((ConstraintLayout) rootView, calendarLayout,
          calendarView, flCurrent, ibCalendar, ivNextMonth, ivPreMonth, llCalendarTitle,
          llRvContainer, rlTitleBar, rvRecords, tvCurrentDate, tvCurrentDay, tvTotalRecord);
    }
    // getResourceName turns the int id into its package:type/entry form, so an absent
    // tv_total_record is reported as its full id name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
