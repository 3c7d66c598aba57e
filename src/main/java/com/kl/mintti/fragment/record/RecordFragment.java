/*
 * Shows a month calendar above a list of the records for the selected day, and marks the days that
 * have records. All query state, loaded records and the selected date live in a RecordVM scoped to
 * the activity. onBindView wires the calendar listeners and an adapter over
 * recordVM.mTodayRecords, then initVm observes the VM's query results. onLazyInitView queues the
 * current month and the two before it on first load, and after that calendar callbacks queue
 * months and query days. EventBus events add, update or remove entries in the shared day list and
 * refresh the count label.
 */
package com.kl.mintti.fragment.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.constants.RecordStatus;
import com.kl.common_base.event.ChangePatientNameEvent;
import com.kl.common_base.event.RecordsChangedEvent;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.ScreenUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.view.calendarview.MyCalendarLayout;
import com.kl.mintti.R;
import com.kl.mintti.adapter.RecordAdapter;
import com.kl.mintti.databinding.HistoryFragmentRecordBinding;
import com.kl.mintti.fragment.BaseNavFragment;
import com.kl.minttisdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for clicks, the four calendar callbacks and list item taps, so every
 * callback reads and writes the same recordVM fields.
 */
public class RecordFragment extends BaseNavFragment<HistoryFragmentRecordBinding> implements View.OnClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnViewChangeListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.calendar_layout)
    MyCalendarLayout calendarLayout;
    @BindView(R.id.calendar_view)
    CalendarView calendarView;
    @BindView(R.id.fl_current)
    FrameLayout flCurrent;
    @BindView(R.id.iv_next_month)
    ImageView ivNextMonth;
    @BindView(R.id.iv_pre_month)
    ImageView ivPreMonth;
    @BindView(R.id.tv_current_date)
    TextView tvCurrentDate;
    @BindView(R.id.tv_current_day)
    TextView tvCurrentDay;
    @BindView(R.id.rv_records)
    RecyclerView rvRecords;
    @BindView(R.id.tv_total_record)
    TextView tvTotalRecordSize;


    private RecordAdapter mRecordAdapter;

    private static final int HANDLE_MERGE_OVER = 2;

    /**
     * Root view kept across onCreateView calls for the life of this instance, so the calendar and
     * list are not inflated again when the view is recreated; onDestroy clears it.
     */
    private View recordView;

    private RecordVM recordVM = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates; later calls rebind the existing root so mVBinding and the
        // ButterKnife fields point at the same views that are still holding state.
        if (recordView == null) {
            mVBinding = getViewBinding(inflater, container);
            recordView = mVBinding.getRoot();
        } else {
            mVBinding = HistoryFragmentRecordBinding.bind(recordView);
        }
        mUnbinder = ButterKnife.bind(this, recordView);
        return recordView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCurrentDate();
    }


    /**
     * Compares the calendar's idea of today with the system clock and only acts when the day has
     * rolled over while the fragment was away, for example when the calendar still shows yesterday
     * as today.
     */
    protected void updateCurrentDate() {
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        int day = calendarView.getCurDay();

        long time = System.currentTimeMillis();

        if (DateUtils.getYear(time) != year || DateUtils.getMonth(time) != month || DateUtils.getDay(time) != day) {
            calendarView.updateCurrentDate();
            tvCurrentDay.setText(String.valueOf(DateUtils.getDay(time)));
            // The range end moves to the new today, so scrolling past the current month stays
            // impossible.
            calendarView.setRange(1970, 1, 1, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
            calendarView.invalidate();
            calendarView.clearSingleSelect();
            calendarView.scrollToCurrent(true);
            // After scrollToCurrent the current month is the last one in range, so there is no
            // next month to go to.
            ivNextMonth.setVisibility(View.INVISIBLE);
            // Marks are reapplied because the calendar was re-ranged and redrawn.
            schemeCalendar(recordVM.mLocalAllRecords);
        }
    }

    /**
     * 设置标记事件
     *
     * @param recordEntities 标记列表
     */
    private synchronized void schemeCalendar(List<RecordEntity> recordEntities) {
        // Iterates over a copy, so the loop walks a fixed snapshot of the passed list.
        List<RecordEntity> recordEntityList = new ArrayList<>();
        recordEntityList.addAll(recordEntities);

        // If the view fields are already unbound, nothing is marked and isDataLoaded stays false.
        if (calendarView != null) {
            for (RecordEntity recordEntity : recordEntityList) {
                Calendar schemeCalendar = new Calendar();
                schemeCalendar.setYear(recordEntity.getYear());
                schemeCalendar.setMonth(recordEntity.getMonth());
                schemeCalendar.setDay(recordEntity.getDay());
                // Keyed by the Calendar's string form, so several records on one day collapse into
                // a single mark; the map lives in the VM and keeps earlier months' marks.
                recordVM.mSchemeMap.put(schemeCalendar.toString(), schemeCalendar);
            }
            calendarView.addSchemeDate(recordVM.mSchemeMap);
            // onHiddenChanged reads this flag to decide between showing and dismissing the loading
            // dialog.
            recordVM.isDataLoaded = true;
            disProgressDialog();

        }

    }


    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    public static RecordFragment newInstance() {
        Bundle bundle = new Bundle();
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    protected HistoryFragmentRecordBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return HistoryFragmentRecordBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // Scoped to the activity, so loaded records, queried months and the selected date survive
        // this fragment's view being destroyed.
        recordVM = new ViewModelProvider(requireActivity()).get(RecordVM.class);
        long initTime = System.currentTimeMillis();
        flCurrent.setOnClickListener(this);
        ivPreMonth.setOnClickListener(this);
        ivNextMonth.setOnClickListener(this);
        //设置日期范围
        calendarView.setRange(1970, 1, 1, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        // Opens on the current month; with the range above it is also the last reachable month.
        calendarView.scrollToCurrent();

        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnViewChangeListener(this);

        // The selected date starts at today; onCalendarSelect compares against these fields to
        // skip re-selecting the same day.
        recordVM.mYear = calendarView.getCurYear();
        recordVM.mMonth = calendarView.getCurMonth();
        recordVM.mDay = calendarView.getCurDay();
        tvCurrentDay.setText(String.valueOf(recordVM.mDay));
        setTvCurrentDate(recordVM.mYear, recordVM.mMonth);

        ivNextMonth.setVisibility(View.INVISIBLE);

        rvRecords.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter gets the VM's own mTodayRecords list, so every change made to that list here
        // or in the VM shows after notifyDataSetChanged.
        mRecordAdapter = new RecordAdapter(R.layout.item_recycle_view_record, recordVM.mTodayRecords);
        mRecordAdapter.setLand(ScreenUtil.isLandscrape());
        mRecordAdapter.setHasStableIds(true);
        // The label starts with the VM's stored count until the first day query reports back.
        setTvTotalRecordSize(recordVM.mMonth, recordVM.mDay, recordVM.curRecordSize);

        rvRecords.setAdapter(mRecordAdapter);
        calendarLayout.setRecyclerView(rvRecords);

        mRecordAdapter.setOnItemClickListener(this);
        LoggerUtil.d("onBindView = " + (System.currentTimeMillis() - initTime));
        // Runs last because the observers call notifyDataSetChanged on mRecordAdapter.
        initVm();
    }

    private void initVm() {
        // Tied to the view lifecycle, so observers are dropped with the view and added again on
        // the next onBindView.
        recordVM.queryTodayLocalEnd.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value refreshes; the count is taken from the list itself, not from
                // the event.
                if (aBoolean) {
                    int size = recordVM.mTodayRecords.size();
                    LoggerUtil.d("mTodayRecords length = " + recordVM.mTodayRecords.size());
                    setTvTotalRecordSize(recordVM.mMonth, recordVM.mDay, size);
                    if(mRecordAdapter != null) {
                        mRecordAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

        recordVM.queryMonthDataEnd.observe(getViewLifecycleOwner(), new Observer<RecordVM.RecordMonth>() {
            @Override
            public void onChanged(RecordVM.RecordMonth recordMonth) {
                // Every month reply reapplies all loaded records as marks, whichever month it was
                // for.
                schemeCalendar(recordVM.mLocalAllRecords);
                Log.e("RecordVM", "onChanged: 查询当天数据1" + recordMonth.month);
                // The one-time day query of the month now shown runs in RecordVM once that month
                // is merged. Replies for other months only refresh marks.
                if (recordMonth.year == recordVM.mYear && recordMonth.month == recordVM.mMonth) {
                    disProgressDialog();
                }

            }
        });
    }

    @Override
    public void onLazyInitView() {
        LogUtils.e("RecordFragment", "onLazyInitView " + recordVM.isFirstLoad);
        // Runs once per VM; clearing isFirstLoad stops later lazy inits from queuing the same
        // months again.
        if (recordVM.isFirstLoad) {
            showProgressDialog(StringUtils.getString(R.string.record_loading), false);
            recordVM.isFirstLoad = false;
            recordVM.isQueryToday = true;
            // Queues the selected month and the two before it, wrapping the year: with mMonth 2
            // the loop yields month 2, month 1, then month 0 which becomes month 12 of the
            // previous year.
            for (int i = 0; i < 3; i++) {
                int year = recordVM.mYear;
                int month = recordVM.mMonth - i;
                if (month <= 0) {
                    year--;
                    month += 12;
                }

                recordVM.addQueryMonth(new RecordVM.RecordMonth(year, month));
            }
        }


    }

    /**
     * Formats month, day and count into the label, then colors the count's digits.
     */
    private void setTvTotalRecordSize(int month, int day, int recordSize) {
        String total = String.format(Locale.US, StringUtils.getString(R.string.today_total_record), month, day, recordSize);
        // Takes the last match, so digits equal to the count that appear earlier in the text (such
        // as a month of 3 with a count of 3) do not get the color. If there is no match, the label
        // is left unchanged.
        int start = total.lastIndexOf(String.valueOf(recordSize));
        if (start != -1) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(total);
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, start + String.valueOf(recordSize).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTotalRecordSize.setText(stringBuilder);
        }
    }

    private void setTvCurrentDate(int year, int month) {
        // Locale.US keeps the numbers in ASCII digits whatever the device locale.
        String date = String.format(Locale.US, StringUtils.getString(R.string.calendar_year_month), year, month);
        tvCurrentDate.setText(date);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_current) {
            // Clearing the selection first lets scrollToCurrent land on today without keeping an
            // older selected day.
            calendarView.clearSingleSelect();
            calendarView.scrollToCurrent(true);
        } else if (id == R.id.iv_pre_month) {
            calendarView.scrollToPre();
        } else if (id == R.id.iv_next_month) {
            calendarView.scrollToNext();
        }
    }

    /**
     * Time of the last accepted tap, used only in portrait to drop taps that come less than 500 ms
     * later.
     */
    private long lastClickTime = 0L;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!ScreenUtil.isLandscrape()) {
            long cur = System.currentTimeMillis();
            if (cur - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
        }

        // In landscape the detail opens beside the list, so tapping the row that is already
        // selected does nothing.
        if (position == mRecordAdapter.getSelectedIndex() && ScreenUtil.isLandscrape()) {
            Log.e("RecordFragment", "重复点击 return");
            return;
        }
        mRecordAdapter.setSelectedIndex(position);
        Bundle bundle = new Bundle();
        // The adapter shows mTodayRecords, so the tapped position indexes the same record.
        bundle.putSerializable("bundle_record_entity", recordVM.mTodayRecords.get(position));
        getNavController().navigate(R.id.action_recordFragment_to_recordDetailFragment2, bundle);

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        LoggerUtil.d("onCalendarSelect");
        // Selecting the date already held does nothing; onMonthChange sets mDay to 0, so the first
        // day chosen in a new month is always queried.
        if (recordVM.mYear == calendar.getYear() && recordVM.mMonth == calendar.getMonth() && recordVM.mDay == calendar.getDay()) {
            LogUtils.e("RecordFragment", "onCalendarSelect return");
            return;
        }

        // The old day's rows are dropped before the new query fills the same shared list.
        recordVM.mTodayRecords.clear();
        recordVM.mYear = calendar.getYear();
        recordVM.mMonth = calendar.getMonth();
        recordVM.mDay = calendar.getDay();
        // The selection moves to the first row of the new day.
        mRecordAdapter.setSelectedIndex(0);
        recordVM.queryRecordByDay(recordVM.mYear, recordVM.mMonth, recordVM.mDay);
    }

    /**
     * Year and month are updated here. A month turned to has no day selected in it yet, so mDay
     * is cleared when the month differs, and the day next selected there is always queried.
     */
    @Override
    public void onMonthChange(int year, int month) {
        if (year != recordVM.mYear || month != recordVM.mMonth) {
            recordVM.mDay = 0;
        }
        recordVM.mYear = year;
        recordVM.mMonth = month;
        RecordVM.RecordMonth recordMonth = new RecordVM.RecordMonth(year, month);
        setTvCurrentDate(year, month);
        if (year == calendarView.getCurYear() && month == calendarView.getCurMonth()) {
            ivNextMonth.setVisibility(View.INVISIBLE);
        } else {
            ivNextMonth.setVisibility(View.VISIBLE);
        }
        // If the month is not loaded yet and a query for it is already running, only the loading
        // dialog is shown; the queryMonthDataEnd observer dismisses it when that month is merged.
        // Otherwise the month is queued.
        if (!recordVM.isMonthQueried(recordMonth)) {
            //正在查询中就弹框提示一下
            if (recordVM.isMonthQuerying(recordMonth)) {
                showProgressDialog(getString(R.string.record_loading), false);
            } else {
                recordVM.addQueryMonth(recordMonth);
            }
        }

        // The previous month is always queued as well, wrapping January to December: month 1 of
        // year Y queues month 12 of Y-1.
        int preMonth = month - 1;
        if (preMonth == 0) {
            recordVM.addQueryMonth(new RecordVM.RecordMonth(year - 1, 12));
        } else {
            recordVM.addQueryMonth(new RecordVM.RecordMonth(year, preMonth));
        }
    }

    @Override
    public void onViewChange(boolean isMonthView) {

    }

    @Override
    public void onYearChange(int year) {
        // Only the year is stored here; the month and day are set by onMonthChange and
        // onCalendarSelect.
        recordVM.mYear = year;
    }

    /**
     * Sticky, so the last event posted before registration is still delivered, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRecordsChangedEvent(RecordsChangedEvent event) {
        LoggerUtil.d("onRecordsChangedEvent" + event.getRecordStatus().name());
        handleRecordStatus(event.getData(), event.getRecordStatus());
    }

    private void handleRecordStatus(RecordEntity recordEntity, RecordStatus recordStatus) {
        switch (recordStatus) {
            case RECORD_ADD:
                // Added only when the record falls on the selected date and is not already listed
                // (checked with equals); the list is then sorted using the entities' own ordering.
                if (recordEntity.getYear() == recordVM.mYear && recordEntity.getMonth() == recordVM.mMonth && recordEntity.getDay() == recordVM.mDay) {
                    if (!recordVM.mTodayRecords.contains(recordEntity)) {
                        recordVM.mTodayRecords.add(recordEntity);
                        Collections.sort(recordVM.mTodayRecords);
                        mRecordAdapter.notifyDataSetChanged();
                        setTvTotalRecordSize(recordVM.mMonth, recordVM.mDay, recordVM.mTodayRecords.size());
                    }
                }
                break;
            case RECORD_UPLOADED:
                // The listed instance may not be the event's instance, so the matching entry is
                // found with equals and the doc id is copied onto it.
                int index = recordVM.mTodayRecords.indexOf(recordEntity);
                LoggerUtil.d(index);
                if (index != -1) {
                    recordVM.mTodayRecords.get(index).setDocId(recordEntity.getDocId());
                }
                mRecordAdapter.notifyDataSetChanged();
                break;
            case RECORD_DELETE:
                // Removed from both the day list and the VM's list of all records; the count label
                // follows the new day list size.
                recordVM.mTodayRecords.remove(recordEntity);
                mRecordAdapter.notifyDataSetChanged();
                recordVM.mLocalAllRecords.remove(recordEntity);
                setTvTotalRecordSize(recordVM.mMonth, recordVM.mDay, recordVM.mTodayRecords.size());
                break;

        }
    }


    @Override
    public int getToolbarTitle() {
        return 0;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LoggerUtil.d("onHiddenChanged = " + hidden);
        // The dialog is shown on becoming visible only while marks are not yet loaded; any other
        // change dismisses it.
        if (!recordVM.isDataLoaded && !hidden) {
            showProgressDialog(StringUtils.getString(R.string.record_loading), false);
        } else {
            disProgressDialog();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChangePatientNameEvent event) {
        // A true payload re-runs the day query for the selected date.
        if (event.getData()) {
            Log.e("haha", "unBindEvent: ");
            recordVM.queryRecordByDay(recordVM.mYear, recordVM.mMonth, recordVM.mDay);

        }
    }

    @Override
    public boolean isShowBack() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending messages so none are handled after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the VM's page counter; clearing recordView makes the next onCreateView inflate a
        // fresh layout.
        recordVM.pages = 1;
        recordView = null;
    }


    @Override
    protected boolean isEventBusRegister() {
        return true;
    }


}
