package com.kl.mintti.fragment.record;

import static com.kl.mintti.AppTestSupport.dialogShowing;
import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.nextStarted;
import static com.kl.mintti.AppTestSupport.showTab;
import static com.kl.mintti.AppTestSupport.text;
import static com.kl.mintti.AppTestSupport.waitFor;
import static com.kl.mintti.fragment.record.RecordsRig.tap;
import static com.kl.mintti.fragment.record.RecordsRig.today;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.kl.common_base.base.BaseFragment;
import com.kl.common_base.bean.AudioFile;
import com.kl.common_base.bean.NoteEntity;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.client.RestServiceCreator;
import com.kl.common_base.service.AudioPlayerService;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.JsonUtils;
import com.kl.common_base.view.wave.ReplayWaveView;
import com.kl.mintti.AppTestSupport;
import com.kl.mintti.R;
import com.kl.mintti.fragment.measure.MeasureTestSupport;
import com.kl.mintti.fragment.mine.MyCollectionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;

import stub.device.StethoscopeStandIn;

/** The records jobs, each run from the Records tab (or the Mine page) with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordsJobsTest {
    private RecordsRig rig;

    @Rule
    public final AppTestSupport.Fresh fresh = new AppTestSupport.Fresh();

    @Before
    public void setUp() throws Exception {
        rig = new RecordsRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Needs the fragment's view to exist. Callers pass fragments that RecordsRig has already
     * waited on until resumed with a view.
     */
    private static RecyclerView list(RecordFragment records) {
        return records.getView().findViewById(R.id.rv_records);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not yet laid out. Callers therefore
     * waitFor the item count and idle first, or this throws a NullPointerException.
     */
    private static String rowName(RecyclerView list, int i) {
        return text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_note_name);
    }

    private static String rowUpload(RecyclerView list, int i) {
        return text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_record_upload_status);
    }

    /** Taps the day of the shown month in the calendar's grid (weeks from Sunday, 28 dp week bar, 44 dp rows). */
    private static void tapDay(CalendarView calendar, int year, int month, int day) {
        // Cell 0 is the Sunday slot of the month's first week row, so the 1st sits at its
        // weekday's offset.
        Calendar first = Calendar.getInstance();
        // clear() drops the current time's fields, so DAY_OF_WEEK is worked out from year, month
        // and day 1 alone.
        first.clear();
        first.set(year, month - 1, 1);
        // Example: a month whose 1st is a Wednesday has DAY_OF_WEEK 4, and 4 - 1 = 3. Day 2 then
        // gives cell 3 + 2 - 1 = 4, which is column 4 of row 0.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float density = calendar.getResources().getDisplayMetrics().density;
        // Column centre: for cell 4, x = width / 7 * 4.5.
        float x = calendar.getWidth() / 7f * (cell % 7 + 0.5f);
        // The 22 dp is half of a 44 dp row, so the tap lands mid-row. Row 0 sits at 28 + 22 = 50
        // dp, which is 100 px at xhdpi density 2.
        float y = density * (28 + 44 * (cell / 7) + 22);
        // A down and then an up at the same point, 10 ms apart, read as a tap. The calendar gets
        // the events straight, with no real screen behind them.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the calendar's selection callbacks and the list load they start run on the main
        // looper.
        idle();
    }

    @Test
    public void recordsTabMarksTheDaysAndListsTheDayMergedWithTheStandIn() throws Exception {
        RecordEntity uploaded = rig.saveRecord(today(9, 0), "Ann", 8000);
        rig.runSync();
        DbManager.deleteRecord(uploaded);  // only on the stand-in now
        // Bob's row is never synced, so it stays local and not uploaded.
        rig.saveRecord(today(10, 30), "Bob", 8000);
        RecordFragment records = rig.openRecords();

        RecyclerView list = list(records);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle();
        // Bob at 10:30 comes before Ann at 9:00, so rows are listed newest first.
        assertEquals("Bob", rowName(list, 0));
        assertEquals("10:30", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_record_time));
        // DURATION_MS is 3000, and the saved wav's duration shows as 00:03.
        assertEquals("00:03", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_record_total_time));
        assertEquals("Not uploaded", rowUpload(list, 0));
        assertEquals("Ann", rowName(list, 1));
        assertEquals("Uploaded", rowUpload(list, 1));
        assertTrue(text(records.getView(), R.id.tv_total_record).endsWith(": 2"));
        RecordVM vm = rig.recordVM();
        // Days with records are marked in mSchemeMap under the same key that RecordsRig.dayKey
        // builds.
        assertTrue(vm.mSchemeMap.containsKey(RecordsRig.dayKey(today(9, 0))));
        assertEquals(2, DbManager.queryRecords(vm.mYear, vm.mMonth, vm.mDay).size());
    }

    /** Ten o'clock on the first of last month. */
    private static Calendar firstOfLastMonth() {
        // add runs before set, so a month change that clamps the day (31st to 30th, say) is undone
        // by the set to the 1st. Minutes and seconds keep the current clock's values.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 10);
        return first;
    }

    @Test
    public void calendarTurnsMonthsPicksDaysAndGoesBackToToday() throws Exception {
        Calendar previous = firstOfLastMonth();
        // Calendar.MONTH counts from 0, hence the +1. Year and month are read before previous is
        // moved to the 2nd.
        int year = previous.get(Calendar.YEAR), month = previous.get(Calendar.MONTH) + 1;
        rig.saveRecord(previous.getTimeInMillis(), "Old", 8000);
        // Moves the same Calendar, so Older is one day after Old, and previous now points at the
        // 2nd.
        previous.set(Calendar.DAY_OF_MONTH, 2);
        rig.saveRecord(previous.getTimeInMillis(), "Older", 8000);
        rig.saveRecord(today(9, 0), "Ann", 8000);
        RecordFragment records = rig.openRecords();
        View view = records.getView();
        RecyclerView list = list(records);
        String thisMonth = text(view, R.id.tv_current_date);
        // Checks that the 2nd of last month, a day with only Older, is marked even though it is
        // not the month on show.
        assertTrue(rig.recordVM().mSchemeMap.containsKey(RecordsRig.dayKey(previous.getTimeInMillis())));

        tap(view.findViewById(R.id.iv_pre_month));
        // After turning back a month the 1st is selected, and it holds only Old. The dialog check
        // waits out the loading indicator.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !dialogShowing());
        // The header reads year-dash-zero-padded month, e.g. a March gives "-03" after the year.
        assertEquals(String.format("%d-%02d", year, month), text(view, R.id.tv_current_date));
        // The next-month arrow is only hidden on the current month, as the check after fl_current
        // shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_next_month).getVisibility());
        assertEquals("Old", rowName(list, 0));

        tapDay(view.findViewById(R.id.calendar_view), year, month, 2);
        // In this label the month is not padded: March 2nd reads "Records of 3-2: 1".
        waitFor(() -> text(view, R.id.tv_total_record).equals("Records of " + month + "-2: 1"));
        idle();
        assertEquals("Older", rowName(list, 0));

        // fl_current brings the calendar back to today and lists today's records again.
        tap(view.findViewById(R.id.fl_current));
        waitFor(() -> list.getAdapter().getItemCount() == 1 && rowName(list, 0).equals("Ann"));
        assertEquals(thisMonth, text(view, R.id.tv_current_date));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iv_next_month).getVisibility());
    }

    @Test
    public void aDayTappedInAMonthTurnedToIsListed() throws Exception {
        Calendar previous = firstOfLastMonth();
        int year = previous.get(Calendar.YEAR), month = previous.get(Calendar.MONTH) + 1;
        rig.saveRecord(previous.getTimeInMillis(), "Old", 8000);
        RecordFragment records = rig.openRecords();
        Calendar now = Calendar.getInstance();
        // Selects the 1st of the current month first, so the later callbacks come with another day
        // already chosen.
        tapDay(records.getView().findViewById(R.id.calendar_view), now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1);

        // the page turn as the calendar library reports it, before any day is chosen there; then the 1st is tapped
        records.onMonthChange(year, month);
        // This is the calendar library's own Calendar bean, not java.util.Calendar. Month here
        // counts from 1.
        com.haibin.calendarview.Calendar first = new com.haibin.calendarview.Calendar();
        first.setYear(year);
        first.setMonth(month);
        first.setDay(1);
        // true marks the selection as a click, as a tap on the grid reports it.
        records.onCalendarSelect(first, true);
        waitFor(() -> list(records).getAdapter().getItemCount() == 1);
        idle();
        assertEquals("Old", rowName(list(records), 0));
    }

    @Test
    public void detailShowsTheRecord() throws Exception {
        RecordEntity record = rig.saveRecord(today(9, 5), "Ann", 8000);
        // Synced first, so the detail shows Uploaded and the upload button is disabled.
        rig.runSync();
        RecordFragment records = rig.openRecords();
        View view = rig.openDetail(R.id.record_container, list(records), 0).getView();
        // The date part is formatted here with US locale digits, and the time comes from today(9,
        // 5).
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(today(9, 5)) + " 09:05",
                text(view, R.id.tv_file_create_date));
        assertEquals("00:03", text(view, R.id.tv_total_time));
        assertEquals("Ann", text(view, R.id.tv_patient_name));
        // saveRecord stores gender 1, which the detail shows as Female. Age 40, the comment and
        // the heart rate 72 also come from the note and AlgoResult that saveRecord writes.
        assertEquals("Female", text(view, R.id.tv_patient_gender));
        assertEquals("40", text(view, R.id.tv_patient_age));
        assertEquals("Comment: soft murmur", text(view, R.id.tv_comment));
        assertEquals("72", text(view, R.id.tv_avg_heart_rate));
        assertEquals("Uploaded", text(view, R.id.tv_upload));
        assertFalse(view.findViewById(R.id.ll_upload).isEnabled());
        assertEquals("Collect", text(view, R.id.tv_collection));
    }

    @Test
    public void playbackMovesSeekBarTimeAndWaveAndFollowsASeek() throws Exception {
        // Amplitude 16000 is about 0.49 of the 16-bit peak 32768, so the drawn wave should rise
        // well past 0.3 of half the height.
        rig.saveRecord(today(9, 0), "Ann", 16000);
        RecordFragment records = rig.openRecords();
        RecordDetailFragment detail = rig.openDetail(R.id.record_container, list(records), 0);
        View view = detail.getView();
        SeekBar seekBar = view.findViewById(R.id.seek_bar_progress);
        // The seek bar's maximum comes from the media info provider that RecordsRig sets, which
        // reports every file as DURATION_MS long.
        assertEquals(RecordsRig.DURATION_MS, seekBar.getMax());

        tap(view.findViewById(R.id.ll_btn_play));
        assertTrue(view.findViewById(R.id.img_btn_play).isSelected());
        // The progress timer runs in real time, beside the looper clock. After 1200 ms the check
        // only asks for at least 500, to allow for timing slack.
        RecordsRig.play(1200);
        assertTrue(seekBar.getProgress() >= 500);
        // Seconds are built as "00:0" plus one digit, which holds only while progress stays under
        // 10 s. With a 3 s file it always does.
        assertEquals("00:0" + seekBar.getProgress() / 1000, text(view, R.id.tv_cur_progress));
        assertTrue(RecordsRig.waveHeight(view.findViewById(R.id.wave_view)) > 0.3);

        // a drag of the seek bar near the end, then the player runs to its end and rewinds
        seekBar.setProgress(2500);
        // setProgress from code does not call the tracking callbacks, so the detail's seek handler
        // is called directly, as the end of a drag would.
        detail.onStopTrackingTouch(seekBar);
        // From 2500 ms, 1000 ms of play passes the 3000 ms end. The player stops, the button is
        // deselected and progress goes back to 0.
        RecordsRig.play(1000);
        assertFalse(view.findViewById(R.id.img_btn_play).isSelected());
        assertEquals(0, seekBar.getProgress());

        // played again, the wave shows the recording from its start, not silence past its end
        tap(view.findViewById(R.id.ll_btn_play));
        // 600 ms into the replay the newest wave pixels should again show the square wave's
        // height.
        RecordsRig.play(600);
        assertTrue(RecordsRig.waveHeight(view.findViewById(R.id.wave_view)) > 0.3);
        tap(view.findViewById(R.id.ll_btn_play));
        assertFalse(view.findViewById(R.id.img_btn_play).isSelected());
    }

    @Test
    public void aRecordOnlyOnTheStandInIsDownloadedCheckedAndPlayed() throws Exception {
        RecordEntity record = rig.saveRecord(today(9, 0), "Ann", 8000);
        rig.runSync();
        // a fresh install: neither the row nor the wav is on the phone
        File wav = new File(record.getFilePath());
        // Deleting the file and the row makes the detail take its download path on play.
        assertTrue(wav.delete());
        DbManager.deleteRecord(record);

        RecordFragment records = rig.openRecords();
        waitFor(() -> list(records).getAdapter().getItemCount() == 1);
        View view = rig.openDetail(R.id.record_container, list(records), 0).getView();
        tap(view.findViewById(R.id.ll_btn_play));
        // The first tap downloads the file. Play becomes enabled once the download is done and its
        // progress dialog is gone.
        waitFor(() -> view.findViewById(R.id.img_btn_play).isEnabled() && !dialogShowing());
        // The download writes to the same path, and its MD5 matches the one saved with the record.
        assertEquals(record.getFileMd5(), FileUtils.getFileMd5(wav));
        assertTrue(view.findViewById(R.id.seek_bar_progress).isEnabled());

        // A second tap now plays the downloaded file.
        tap(view.findViewById(R.id.ll_btn_play));
        RecordsRig.play(500);
        assertTrue(view.findViewById(R.id.img_btn_play).isSelected());
        assertTrue(((SeekBar) view.findViewById(R.id.seek_bar_progress)).getProgress() > 0);
    }

    @Test
    public void anArchiveThatArrivesBrokenIsReportedAndNotOfferedForPlay() throws Exception {
        RecordEntity record = rig.saveRecord(today(9, 0), "Ann", 8000);
        // With no local file, play has to fetch the URL set below.
        assertTrue(new File(record.getFilePath()).delete());
        File zip = new File(rig.dir, "files/archive/ann.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), "cut off".getBytes(StandardCharsets.UTF_8));
        record.setFileUrls("[\"http://127.0.0.1:" + rig.server.getPort() + "/files/archive/ann.zip\"]");
        DbManager.updateRecord(record);

        RecordFragment records = rig.openRecords();
        View view = rig.openDetail(R.id.record_container, list(records), 0).getView();
        tap(view.findViewById(R.id.ll_btn_play));
        // A hint dialog with a title shows that the bad archive was reported.
        waitFor(() -> dialogShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_title) != null);
        // Play stays disabled after the failed download.
        assertFalse(view.findViewById(R.id.img_btn_play).isEnabled());
    }

    @Test
    public void uploadRunsAfterEachSavedMeasurementAndFromTheDetailButton() throws Exception {
        StethoscopeStandIn device = new StethoscopeStandIn().setSpeed(8);
        try {
            // Assigning rig.main means openRecords reuses this activity and does not start its
            // own.
            rig.main = MeasureTestSupport.startMain(device, true, device.getMac());
            RecordFragment records = rig.openRecords();
            RecyclerView list = list(records);
            // two measurements: the first is uploaded, the second finds the stand-in out of reach
            showTab(rig.main, R.id.nav_measure);
            MeasureTestSupport.makeRecording(rig.main, device);
            rig.runSync();
            // Nothing answers on this address, so the second recording's upload cannot reach a
            // server.
            RestServiceCreator.setBaseUrl("http://127.0.0.1:9/");
            MeasureTestSupport.makeRecording(rig.main, device);
            rig.runSync();
            RestServiceCreator.setBaseUrl("http://127.0.0.1:" + rig.server.getPort() + "/");

            showTab(rig.main, R.id.nav_record);
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            idle();
            // The newest row, the second recording, is first in the list and was not uploaded.
            assertEquals("Not uploaded", rowUpload(list, 0));
            assertEquals("Uploaded", rowUpload(list, 1));

            View view = rig.openDetail(R.id.record_container, list, 0).getView();
            assertEquals("Upload", text(view, R.id.tv_upload));
            tap(view.findViewById(R.id.ll_upload));
            // The label changes as soon as the tap is handled. The upload itself waits for
            // runSync.
            assertEquals("Uploading…", text(view, R.id.tv_upload));
            rig.runSync();
            waitFor(() -> text(view, R.id.tv_upload).equals("Uploaded") && !dialogShowing());

            List<RecordEntity> cloud = rig.cloudRows();
            assertEquals(2, cloud.size());
            for (RecordEntity row : cloud) {
                assertEquals(72, RestClient.getAlgoResult(row.getDocId()).blockingLast().getData().getAverHr());
            }
            rig.main.getOnBackPressedDispatcher().onBackPressed();
            RecordFragment back = rig.waitShown(R.id.record_container, RecordFragment.class);
            // Going back, the records list shows the new status for the row uploaded from the
            // detail.
            waitFor(() -> list(back).findViewHolderForAdapterPosition(0) != null && rowUpload(list(back), 0).equals("Uploaded"));
        } finally {
            MeasureTestSupport.reset(device);
        }
    }

    @Test
    public void favouritesFillMyCollectionWhichOpensTheDetail() throws Exception {
        rig.saveRecord(today(9, 0), "Ann", 8000);
        rig.runSync();
        RecordFragment records = rig.openRecords();
        View view = rig.openDetail(R.id.record_container, list(records), 0).getView();
        tap(view.findViewById(R.id.ll_collection));
        assertEquals("Collected", text(view, R.id.tv_collection));
        waitFor(() -> rig.cloudRows().get(0).getFavorite() == 1);
        // Leaves the detail before the Mine tab is opened.
        rig.main.getOnBackPressedDispatcher().onBackPressed();

        MyCollectionFragment collection = rig.openMyCollection();
        RecyclerView rows = collection.getView().findViewById(R.id.rl_my_collection);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && !dialogShowing());
        idle();
        assertEquals("Ann", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        // Opened from My Collection, the detail lives in the Mine tab's container, not the Records
        // one.
        View detail = rig.openDetail(R.id.mine_container, rows, 0).getView();
        assertEquals("Collected", text(detail, R.id.tv_collection));
        tap(detail.findViewById(R.id.ll_collection));
        assertEquals("Collect", text(detail, R.id.tv_collection));
        waitFor(() -> rig.cloudRows().get(0).getFavorite() == 0);
        // Un-collecting also clears the local collection query.
        assertTrue(DbManager.queryCollection().isEmpty());

        rig.main.getOnBackPressedDispatcher().onBackPressed();
        MyCollectionFragment back = rig.waitShown(R.id.mine_container, MyCollectionFragment.class);
        // Back in the same My Collection page, the list drops the record it no longer holds.
        waitFor(() -> ((RecyclerView) back.getView().findViewById(R.id.rl_my_collection)).getAdapter().getItemCount() == 0);
        // unfavoured, then My Collection opened anew from the Mine page
        rig.main.getOnBackPressedDispatcher().onBackPressed();
        MyCollectionFragment again = rig.openMyCollection();
        // The empty-state view shows when the page is opened again with no favourites.
        waitFor(() -> again.getView().findViewById(R.id.ll_no_collection).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) again.getView().findViewById(R.id.rl_my_collection)).getAdapter().getItemCount());
    }

    @Test
    public void patientNoteIsSavedSentAndListed() throws Exception {
        rig.saveRecord(today(9, 0), "Ann", 8000);
        rig.runSync();
        RecordFragment records = rig.openRecords();
        View view = rig.openDetail(R.id.record_container, list(records), 0).getView();
        tap(view.findViewById(R.id.iv_edit_info));
        // The latest dialog is the note editor that iv_edit_info opens, filled with the current
        // name.
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals("Ann", ((EditText) note.findViewById(R.id.et_name)).getText().toString());
        ((EditText) note.findViewById(R.id.et_name)).setText("Bea");
        ((EditText) note.findViewById(R.id.et_age)).setText("52");
        // Choosing the male radio button is shown as Male after saving.
        tap(note.findViewById(R.id.radio_btn_male));
        ((EditText) note.findViewById(R.id.et_notes)).setText("follow up");
        // btn_right saves the note and closes the dialog. The new values show in the detail at
        // once.
        tap(note.findViewById(R.id.btn_right));
        assertFalse(note.isShowing());
        assertEquals("Bea", text(view, R.id.tv_patient_name));
        assertEquals("Male", text(view, R.id.tv_patient_gender));
        assertEquals("52", text(view, R.id.tv_patient_age));
        assertEquals("Comment: follow up", text(view, R.id.tv_comment));
        waitFor(() -> JsonUtils.formJsonString(rig.cloudRows().get(0).getNote(), NoteEntity.class).getName().equals("Bea"));

        rig.main.getOnBackPressedDispatcher().onBackPressed();
        RecordFragment back = rig.waitShown(R.id.record_container, RecordFragment.class);
        waitFor(() -> list(back).findViewHolderForAdapterPosition(0) != null && rowName(list(back), 0).equals("Bea"));
        RecordVM vm = rig.recordVM();
        // The local row's note JSON holds the new age as a number.
        assertEquals(52, JsonUtils.formJsonString(DbManager.queryRecords(vm.mYear, vm.mMonth, vm.mDay).get(0).getNote(),
                NoteEntity.class).getAge());
    }

    @Test
    public void deleteFromMyCollectionRemovesTheRecordEverywhereAndGoesUpOnce() throws Exception {
        // Only Ann is synced. Bob stays local.
        RecordEntity ann = rig.saveRecord(today(9, 0), "Ann", 8000);
        rig.runSync();
        rig.saveRecord(today(10, 0), "Bob", 8000);
        RecordFragment records = rig.openRecords();
        // Newest first puts Bob at 0, so row 1 is Ann, and Ann is the record that gets collected.
        View view = rig.openDetail(R.id.record_container, list(records), 1).getView();
        tap(view.findViewById(R.id.ll_collection));
        rig.main.getOnBackPressedDispatcher().onBackPressed();

        MyCollectionFragment collection = rig.openMyCollection();
        RecyclerView rows = collection.getView().findViewById(R.id.rl_my_collection);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && !dialogShowing());
        View detail = rig.openDetail(R.id.mine_container, rows, 0).getView();
        tap(detail.findViewById(R.id.ll_delete));
        // btn_ok confirms the delete in the dialog that ll_delete opens.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

        // After the delete, the Mine container is back on My Collection, one step up, and does not
        // go further back.
        MyCollectionFragment back = rig.waitShown(R.id.mine_container, MyCollectionFragment.class);
        waitFor(() -> back.getView().findViewById(R.id.ll_no_collection).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) back.getView().findViewById(R.id.rl_my_collection)).getAdapter().getItemCount());
        assertFalse(new File(ann.getFilePath()).exists());
        waitFor(() -> rig.cloudRows().isEmpty());
        showTab(rig.main, R.id.nav_record);
        // The records fragment captured at the start shows only Bob once its tab is on screen
        // again.
        waitFor(() -> list(records).getAdapter().getItemCount() == 1);
        idle();
        assertEquals("Bob", rowName(list(records), 0));
    }

    @Test
    public void shareSendsTheWavThroughTheFileProvider() throws Exception {
        RecordEntity record = rig.saveRecord(today(9, 0), "Ann", 8000);
        // the app's file root (Constants) is fixed once a JVM, in an earlier test's folder; the
        // file provider of this test's app looks in its own
        File wav = new File(rig.app.getExternalFilesDir("smartho"), "data/share/share.wav");
        wav.getParentFile().mkdirs();
        Files.move(new File(record.getFilePath()).toPath(), wav.toPath());
        record.setFilePath(wav.getAbsolutePath());
        DbManager.updateRecord(record);
        RecordFragment records = rig.openRecords();
        View view = rig.openDetail(R.id.record_container, list(records), 0).getView();
        // ll_right starts the share.
        tap(view.findViewById(R.id.ll_right));
        // A chooser wraps the send intent, which carries the file as EXTRA_STREAM.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/x-wav", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file provider's authority is the app's package name.
        assertEquals("com.kl.mintti", uri.getAuthority());
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = rig.app.getContentResolver().openInputStream(uri)) {
            // Reads the file back through the content URI, so the check covers what another app
            // would receive.
            md5.update(in.readAllBytes());
        }
        // BigInteger with %032x gives a lowercase hex string of 32 digits, leading zeros kept, to
        // compare with the stored MD5.
        assertEquals(record.getFileMd5(), String.format("%032x", new java.math.BigInteger(1, md5.digest())));
    }

    @Test
    public void aHintThatComesAfterTheDetailWasLeftIsDropped() throws Exception {
        rig.saveRecord(today(9, 0), "Ann", 8000);
        RecordFragment records = rig.openRecords();
        RecordDetailFragment detail = rig.openDetail(R.id.record_container, list(records), 0);
        rig.main.getOnBackPressedDispatcher().onBackPressed();
        rig.waitShown(R.id.record_container, RecordFragment.class);
        // Waits until the detail is detached, so the hint below comes after the fragment has left.
        waitFor(() -> !detail.isAdded());
        // as a late download or upload error would
        ReflectionHelpers.callInstanceMethod(BaseFragment.class, detail, "showHint",
                ClassParameter.from(Object.class, "Failed to connect"));
        idle();
        // No dialog is shown for a fragment that is no longer added.
        assertFalse(dialogShowing());
    }

    @Test
    public void hidingTheDetailHidesItsWaveAndShowingItShowsTheWaveAgain() throws Exception {
        rig.saveRecord(today(9, 0), "Ann", 8000);
        RecordFragment records = rig.openRecords();
        RecordDetailFragment detail = rig.openDetail(R.id.record_container, list(records), 0);
        View wave = detail.getView().findViewById(R.id.wave_view);
        // commitNow runs the hide at once, so the wave's visibility can be checked on the next
        // line.
        detail.getParentFragmentManager().beginTransaction().hide(detail).commitNow();
        assertEquals(View.INVISIBLE, wave.getVisibility());
        detail.getParentFragmentManager().beginTransaction().show(detail).commitNow();
        assertEquals(View.VISIBLE, wave.getVisibility());
    }

    /**
     * Counts every live thread in the JVM whose class name ends in the wave view's drawing thread
     * class. Leftover threads from any other view would also be counted.
     */
    private static long replayDrawThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().endsWith("ReplayWaveView$mWavThread"))
                .count();
    }

    @Test
    public void replayWaveDrawsOnOneThreadAfterItsSurfaceIsMadeAgain() {
        ReplayWaveView wave = new ReplayWaveView(rig.app);
        wave.layout(0, 0, 300, 200);
        // Created, destroyed and created again. Only one drawing thread should be alive
        // afterwards, and none once the surface is destroyed.
        wave.surfaceCreated(wave.getHolder());
        wave.surfaceDestroyed(wave.getHolder());
        wave.surfaceCreated(wave.getHolder());
        assertEquals(1, replayDrawThreads());
        wave.surfaceDestroyed(wave.getHolder());
        assertEquals(0, replayDrawThreads());
    }

    @Test
    public void aRecordingThePlayerCannotOpenIsNotStarted() {
        String missing = new File(rig.app.getFilesDir(), "missing.wav").getAbsolutePath();
        // Makes the shadow player throw FileNotFoundException when it is given this path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException(missing));
        // a call the player's state does not allow fails the test (a phone reports it as a player error)
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        AudioPlayerService.PlayerController player = (AudioPlayerService.PlayerController)
                Robolectric.buildService(AudioPlayerService.class).create().get().onBind(null);
        player.prepareDataSource(missing);
        player.play();
        // The player does not report playing after the failed prepare.
        assertFalse(player.isPlaying());
    }

    @Test
    public void aLargeRecordAfterAFailedPieceUploadSendsItsOwnPieces() throws Exception {
        // over 15 MB each, so both go up in pieces; the first finds the stand-in out of reach
        RestServiceCreator.setBaseUrl("http://127.0.0.1:9/");
        // 1,000,000 ms at 16 bytes per ms gives 16,000,000 bytes of PCM, about 15.3 MiB, which is
        // over the 15 MB the comment above names.
        rig.saveRecord(today(9, 0), "Ann", 8000, 1_000_000);
        rig.runSync();
        RestServiceCreator.setBaseUrl("http://127.0.0.1:" + rig.server.getPort() + "/");
        RecordEntity bob = rig.saveRecord(today(10, 0), "Bob", 8000, 1_000_000);
        rig.runSync();

        List<RecordEntity> cloud = rig.cloudRows();
        assertEquals(1, cloud.size());
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Fetches Bob's pieces in the listed order and joins them. Their MD5 matching Bob's file
        // shows the pieces are his alone and complete.
        for (String url : JsonUtils.formJsonString(cloud.get(0).getFileUrls(), String[].class)) {
            try (InputStream in = new java.net.URL(url).openStream()) {
                sent.write(in.readAllBytes());
            }
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        assertEquals(bob.getFileMd5(), String.format("%032x", new java.math.BigInteger(1, md5.digest(sent.toByteArray()))));
    }

    @Test
    public void theWaveOfAFileThatCannotBeOpenedIsSilence() {
        AudioFile audio = new AudioFile(new File(rig.app.getFilesDir(), "missing.wav"));
        // For a file that cannot be opened, 800 samples from 0 come back as zeros.
        audio.refreshData(0, 800);
        assertArrayEquals(new short[800], audio.getData());
    }
}
