/*
 * Runs each job of the measure tab end to end from MainActivity's start, with a StethoscopeStandIn
 * whose replies, reachability, heart rate, mode and link each test sets beforehand: adding a
 * device by scan, connect and scan time limits, a timed measurement, reconnect choices, heart
 * rate, mode sync, on-screen warnings, saving or discarding a recording, a delayed save, the
 * guide, and sound players. Tests that need time to pass on RxJava timers swap the computation
 * scheduler for a TestScheduler and step it with advance; the others poll with waitFor or idle the
 * main looper. The device goes to MeasureTestSupport.reset after every test.
 */
package com.kl.mintti.fragment.measure;

import static com.kl.mintti.AppTestSupport.find;
import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.waitFor;
import static com.kl.mintti.fragment.measure.MeasureTestSupport.pickFirstDevice;
import static com.kl.mintti.fragment.measure.MeasureTestSupport.startMain;
import static com.kl.mintti.fragment.measure.MeasureTestSupport.startMeasuring;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SegmentTabLayout;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.RecordsChangedEvent;
import com.kl.common_base.guide.bg.MeasureGuideFragment;
import com.kl.common_base.player.AudioTrackPlayer;
import com.kl.common_base.service.HandleDataService;
import com.kl.common_base.service.SyncAudioDataService;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.view.dialog.ConnectWayDialogFragmnet;
import com.kl.common_base.view.dialog.NoteDialog;
import com.kl.mintti.AppTestSupport;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.fragment.dialog.BleDeviceDialog;
import com.kl.mintti.fragment.measure.measure.FreeMeasureFragment;
import com.kl.minttisdk.bean.EchoMode;
import com.kl.minttisdk.ble.BleManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.device.StethoscopeStandIn;

/** The measure tab's jobs, each from the app's start, with the stethoscope stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {
    private final StethoscopeStandIn device = new StethoscopeStandIn().setSpeed(8);
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final AppTestSupport.Fresh fresh = new AppTestSupport.Fresh();

    @After
    public void tearDown() {
        MeasureTestSupport.reset(device);
    }

    /**
     * Computation-scheduler timers created after this call run on the returned clock and move only
     * when advance is called, so each test calls it before starting the activity.
     */
    private TestScheduler rxClock() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        return clock;
    }

    private static void advance(TestScheduler clock, long seconds) {
        // Moving the clock fires the due Rx work, and idle then runs what that work posted to the
        // main looper, so the screen is up to date before the next assertion.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void addDeviceScansConnectsAndShowsTheMeasurePage() throws Exception {
        // Two busy replies to the parameter read come before an accepted one, so the handshake
        // takes three reads, as checked below.
        device.setBusyReads(2);
        MainActivity main = startMain(device, true, null);
        // Both permissions are denied first, so the click has to request them, in exactly this
        // order.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        main.findViewById(R.id.btn_bluetooth).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
                Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The result is delivered by hand; 0 is PackageManager.PERMISSION_GRANTED for each of the
        // two.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        idle();
        assertEquals(app.getString(R.string.stop_scan), text(main, R.id.btn_bluetooth));
        // A running scan shows as the stop_scan label plus an animation on the scan circle.
        assertNotNull(main.findViewById(R.id.iv_circle_scan).getAnimation());

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BleDeviceDialog);
        BleDeviceDialog list = (BleDeviceDialog) ShadowDialog.getLatestDialog();
        pickFirstDevice(list);
        assertFalse(list.isShowing());
        // The connect counts as finished once the device's MAC and firmware version 3 are stored
        // in SpManager.
        waitFor(() -> device.getMac().equals(SpManager.getDeviceMac()) && SpManager.getFirmVersion() == 3);

        assertEquals(3, device.getParamReads());
        assertEquals(app.getString(R.string.update_success), text(main, R.id.tv_bluetooth_status));
        assertEquals("D2", SpManager.getDeviceType());
        // After connecting, the measure pager moves to its second page, index 1.
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.vpMeasure)).getCurrentItem());

        // A lost link brings up a hint dialog carrying the connect_disconnected text.
        device.dropLink();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_title) != null);
        assertEquals(app.getString(R.string.connect_disconnected),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_title)).getText().toString());
    }

    @Test
    public void unansweredConnectTimesOutAndReconnectTriesAgain() throws Exception {
        MainActivity main = startMain(device, true, null);
        main.findViewById(R.id.btn_bluetooth).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BleDeviceDialog);
        // The device stops answering only after the scan has listed it, so the pick succeeds but
        // the connect gets no reply.
        device.setReachable(false);
        pickFirstDevice(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.connecting), text(main, R.id.btn_bluetooth));
        // 11 s of main-looper time lets the connect timeout fire, turning the button into
        // reconnect and the status into connect_failed.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.reconnect), text(main, R.id.btn_bluetooth));
        assertEquals(app.getString(R.string.connect_failed), text(main, R.id.tv_bluetooth_status));

        device.setReachable(true);
        // With the device answering again, the same button retries and the MAC gets stored.
        main.findViewById(R.id.btn_bluetooth).performClick();
        waitFor(() -> device.getMac().equals(SpManager.getDeviceMac()));
    }

    @Test
    public void scanStopsAfterFifteenSecondsWithNothingFound() throws Exception {
        TestScheduler clock = rxClock();
        // Nothing can be found, so only the time limit can end the scan.
        device.setReachable(false);
        MainActivity main = startMain(device, true, null);
        main.findViewById(R.id.btn_bluetooth).performClick();
        idle();
        // At 14 s the scan is still running; one more second reaches 15 s, when it stops, the
        // button returns to add_device and the status shows no_scan_to_device.
        advance(clock, 14);
        assertEquals(app.getString(R.string.stop_scan), text(main, R.id.btn_bluetooth));
        advance(clock, 1);
        assertEquals(app.getString(R.string.add_device), text(main, R.id.btn_bluetooth));
        assertEquals(app.getString(R.string.no_scan_to_device), text(main, R.id.tv_bluetooth_status));
        assertFalse(BleManager.getInstance().isScanning());
    }

    @Test
    public void measureReconnectsStreamsAndStopsItselfAfterFortyMinutes() throws Exception {
        TestScheduler clock = rxClock();
        // The device's MAC is passed as the saved device.
        MainActivity main = startMain(device, true, device.getMac());
        startMeasuring(main);
        assertTrue(device.isAudioOn());
        FreeMeasureFragment page = find(main.getSupportFragmentManager(), FreeMeasureFragment.class);
        HandleDataService service = main.getHandleDataService();
        File pcm = service.getProcessedPcmFile();
        // More than three 1600-byte processed frames show that data is flowing; the wave view's
        // count field, read by reflection, shows it is being drawn.
        waitFor(() -> pcm.length() > 3 * 1600);
        assertTrue((int) ReflectionHelpers.getField(page.getView().findViewById(R.id.wave_view), "count") > 0);

        // Five seconds on the Rx clock read as 00:05 on the timer.
        advance(clock, 5);
        assertEquals("00:05", text(main, R.id.tv_total_time));
        // Brings the total to 2400 s, forty minutes, where the measurement stops by itself: the
        // start label returns, the note dialog opens and the device's audio is off.
        advance(clock, 2400 - 5);
        assertEquals(app.getString(R.string.measure_start), text(main, R.id.btn_measure));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoteDialog);
        assertFalse(device.isAudioOn());
        File dir = pcm.getParentFile();
        File spk = new File(dir, dir.getName() + "_spk.pcm");
        File mic = new File(dir, dir.getName() + "_mic.pcm");
        // Each channel has its own writer thread, and a write still queued at the stop is skipped.
        assertEquals(0, spk.length() % 120);
        assertTrue(mic.length() > 0 && mic.length() % 120 == 0);
        assertEquals(0, pcm.length() % 1600);
        assertTrue(pcm.length() > 0 && pcm.length() <= spk.length());
    }

    @Test
    public void timedOutReconnectOffersAgainThenByHand() throws Exception {
        TestScheduler clock = rxClock();
        device.setReachable(false);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = startMain(device, true, device.getMac());
        // With the saved device unreachable, pressing measure starts a reconnect that cannot
        // succeed.
        main.findViewById(R.id.btn_measure).performClick();
        idle();
        FreeMeasureFragment page = find(main.getSupportFragmentManager(), FreeMeasureFragment.class);

        // After 15 s the reconnect gives up and the page shows its connect-way dialog under the
        // tag dialogfragment.
        advance(clock, 15);
        ConnectWayDialogFragmnet ways = (ConnectWayDialogFragmnet) page.getChildFragmentManager().findFragmentByTag("dialogfragment");
        // Try again repeats the attempt, which still fails, and another 15 s brings the same
        // dialog back.
        ways.getDialog().findViewById(R.id.btn_again).performClick();
        idle();
        assertFalse(device.isConnected());
        advance(clock, 15);
        ways = (ConnectWayDialogFragmnet) page.getChildFragmentManager().findFragmentByTag("dialogfragment");
        device.setReachable(true);
        // Clearing the saved MAC and choosing by hand sends the user through the scan list, this
        // time with the device reachable.
        SpManager.setDeviceMac("");
        ways.getDialog().findViewById(R.id.btn_hand).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BleDeviceDialog);
        pickFirstDevice(ShadowDialog.getLatestDialog());
        waitFor(() -> device.getMac().equals(SpManager.getDeviceMac()) && "D2".equals(SpManager.getDeviceType()));
        assertTrue(device.isConnected());
    }

    @Test
    public void heartRateIsShownWrittenBackAndNotCarriedIntoTheNextMeasurement() throws Exception {
        MainActivity main = startMain(device, true, device.getMac());
        startMeasuring(main);
        // The first measurement has to show a reading of "072".
        waitFor(() -> text(main, R.id.tv_heart_rate).equals("072"));
        int seen = device.getPacketsSent();
        waitFor(() -> device.getPacketsSent() > seen + 200); // half way into the next 3 s
        main.findViewById(R.id.btn_measure).performClick();
        idle();
        // btn_left on the note dialog ends the measurement without saving, as the cancel case in
        // the saving test shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();

        device.setHeartRate(96);
        startMeasuring(main);
        // "000" is the empty reading, so leaving it means a new rate has been computed.
        waitFor(() -> !text(main, R.id.tv_heart_rate).equals("000"));
        int shown = Integer.parseInt(text(main, R.id.tv_heart_rate));
        // Within 2 of 96 shows the new rate rather than the earlier 72; that same value must then
        // be written back to the device.
        assertTrue("shown " + shown, Math.abs(shown - 96) <= 2);
        waitFor(() -> device.getWrittenHeartRates().contains(shown));
    }

    @Test
    public void modeTabWritesTheModeAndTheDevicesModeMovesTheTab() throws Exception {
        MainActivity main = startMain(device, true, device.getMac());
        startMeasuring(main);
        SegmentTabLayout tabs = main.findViewById(R.id.tab_layout_mode);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> device.getMode() == 1
                && BleManager.getInstance().smarthoData.echoMode == EchoMode.MODE_DIAPHRAGM_ECHO);

        // The reverse path: the device's button picks mode 0, which moves the tab to 0 and sets
        // bell echo.
        device.pressModeButton(0);
        waitFor(() -> tabs.getCurrentTab() == 0);
        assertEquals(EchoMode.MODE_BELL_ECHO, BleManager.getInstance().smarthoData.echoMode);
    }

    @Test
    public void lostPacketPressingTooHardAndALostLinkAreToldOnScreen() throws Exception {
        MainActivity main = startMain(device, true, device.getMac());
        startMeasuring(main);
        // A gap in the packet sequence is reported by a packet_loss toast, and pressing too hard
        // by a press_too_hard toast.
        device.skipSequence();
        waitFor(() -> app.getString(R.string.packet_loss).equals(ShadowToast.getTextOfLatestToast()));
        device.setPressTooHard(true);
        waitFor(() -> app.getString(R.string.press_too_hard).equals(ShadowToast.getTextOfLatestToast()));

        // Losing the link ends the measurement: the start label returns and
        // BaseApplication.isMeasure is false.
        device.dropLink();
        waitFor(() -> text(main, R.id.btn_measure).equals(app.getString(R.string.measure_start)));
        assertFalse(BaseApplication.isMeasure);
    }

    @Test
    public void continueSavesTheRecordingAndCancelDeletesIt() throws Exception {
        MainActivity main = startMain(device, true, device.getMac());
        startMeasuring(main);
        waitFor(() -> !text(main, R.id.tv_heart_rate).equals("000"));
        main.findViewById(R.id.btn_measure).performClick();
        idle();
        NoteDialog note = (NoteDialog) ShadowDialog.getLatestDialog();
        ((TextView) note.findViewById(R.id.et_name)).setText("Ann");
        File pcm = main.getHandleDataService().getProcessedPcmFile();
        // Taken before saving; the WAV must wrap exactly these bytes.
        long pcmLength = pcm.length();
        // btn_right saves; the record shows up later, hence the waitFor.
        note.findViewById(R.id.btn_right).performClick();
        waitFor(() -> !MeasureTestSupport.records().isEmpty());

        RecordEntity record = MeasureTestSupport.records().get(0);
        File wav = new File(record.getFilePath());
        // The first 44 bytes are the WAV header.
        byte[] header = new byte[44];
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            in.readFully(header);
        }
        assertEquals("RIFF", new String(header, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVEfmt ", new String(header, 8, 8, StandardCharsets.US_ASCII));
        // Bytes 20 to 27 must match a fixed table, and byte 34 must be 16.
        assertArrayEquals(new byte[]{1, 0, 1, 0, 0x40, 0x1F, 0, 0}, Arrays.copyOfRange(header, 20, 28));
        assertEquals(16, header[34]);
        // Bytes 40 to 43 hold the data size as a little-endian value equal to the PCM length, and
        // the file is that length plus the 44-byte header.
        assertEquals(pcmLength, le32(header, 40));
        assertEquals(pcmLength + 44, wav.length());
        // Total time is the PCM byte count divided by 16; for example, 160,000 bytes give 10,000.
        assertEquals(pcmLength / 16, record.getTotalTime());
        assertEquals(FileUtils.getFileMd5(wav), record.getFileMd5());
        assertTrue(record.getAlgoHandleResult(), record.getAlgoHandleResult().contains("\"averHr\":72"));
        assertTrue(record.getNote().contains("Ann"));
        // The new record is also posted as a sticky RecordsChangedEvent and passed to
        // SyncAudioDataService in the bundle_record extra.
        RecordsChangedEvent added = EventBus.getDefault().getStickyEvent(RecordsChangedEvent.class);
        assertEquals(record.getId(), added.getData().getId());
        Intent[] sync = new Intent[1];
        waitFor(() -> {
            // getNextStartedService removes each intent it returns, so the loop drains every
            // started service and keeps the sync one; sync is an array so the lambda can set it.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (SyncAudioDataService.class.getName().equals(started.getComponent().getClassName())) {
                    sync[0] = started;
                }
            }
            return sync[0] != null;
        });
        assertEquals(record.getId(), ((RecordEntity) sync[0].getSerializableExtra("bundle_record")).getId());

        // A second recording dropped with btn_left deletes its processed and spk files and adds no
        // record.
        startMeasuring(main);
        File second = main.getHandleDataService().getProcessedPcmFile();
        waitFor(() -> second.length() > 0);
        main.findViewById(R.id.btn_measure).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertFalse(second.exists());
        assertFalse(new File(second.getParentFile(), second.getParentFile().getName() + "_spk.pcm").exists());
        assertEquals(1, MeasureTestSupport.records().size());
    }

    @Test
    public void saveQueuedBehindANewMeasurementKeepsItsSessionAndOutlivesTheScreen() throws Exception {
        ActivityController<MainActivity> started = MeasureTestSupport.launchMain(device, true, device.getMac());
        MainActivity main = started.get();
        CountDownLatch saving = new CountDownLatch(1);
        // A task waiting on the latch occupies the fragment's save executor, and the test relies
        // on the save submitted later waiting behind it until countDown.
        ExecutorService saves = ReflectionHelpers.getField(
                find(main.getSupportFragmentManager(), FreeMeasureFragment.class), "addDatabaseThread");
        saves.execute(() -> {
            try {
                saving.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        startMeasuring(main);
        waitFor(() -> text(main, R.id.tv_heart_rate).equals("072"));
        main.findViewById(R.id.btn_measure).performClick();
        idle();
        // Saves the first measurement (72) while its write is held back, then starts a second one
        // at 96.
        AppTestSupport.clickDialog(R.id.btn_right);
        device.setHeartRate(96);
        startMeasuring(main);
        // the screen goes while measuring, before the first save has run
        started.pause().stop().destroy();
        // Destroying the screen must clear the press and packet-loss listeners it set on
        // BleManager.
        BleManager ble = BleManager.getInstance();
        assertNull(ble.smarthoData.devicePressListener);
        assertNull(ble.smarthoData.packetLossListener);

        // Opening the latch lets the queued save run: it must still start one sync and store the
        // first session's average of 72, not the 96 of the session running when the screen went.
        saving.countDown();
        waitFor(() -> MeasureTestSupport.syncStarts() == 1);
        RecordEntity record = MeasureTestSupport.records().get(0);
        assertTrue(record.getAlgoHandleResult(), record.getAlgoHandleResult().contains("\"averHr\":72"));
    }

    @Test
    public void guideIsShownOnceAndPagedToItsEnd() throws Exception {
        // Started with false as the second argument, the guide fragment is on screen at once.
        MainActivity main = startMain(device, false, null);
        MeasureGuideFragment guide = find(main.getSupportFragmentManager(), MeasureGuideFragment.class);
        // Each of the four pages is checked by index and left with the Next control of the resumed
        // child page.
        for (int page = 0; page < 4; page++) {
            androidx.viewpager.widget.ViewPager pager = guide.getView().findViewById(R.id.vp_guide);
            assertEquals(page, pager.getCurrentItem());
            guide.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f.isResumed()).findFirst().get()
                    .getView().findViewById(R.id.ll_next).performClick();
            idle();
        }
        // After the fourth Next the guide is gone and the show-guide flag is off; the cl_guide
        // view still opens it again by hand.
        assertNull(find(main.getSupportFragmentManager(), MeasureGuideFragment.class));
        assertFalse(SpManager.getIsShowGuide());
        main.findViewById(R.id.cl_guide).performClick();
        idle();
        assertNotNull(find(main.getSupportFragmentManager(), MeasureGuideFragment.class));
    }

    /**
     * Reads four bytes as an unsigned little-endian 32-bit value; masking with 0xFFL keeps a
     * negative byte from spreading its sign. For example, 0x10, 0x27, 0, 0 gives 0x2710 = 10,000.
     */
    private static long le32(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

    @Test
    public void releasingOneSoundPlayerLeavesAnotherPlaying() throws Exception {
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Only uncaught exceptions with AudioTrackPlayer in their stack are collected, so
        // unrelated failures do not count.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (Arrays.toString(e.getStackTrace()).contains(AudioTrackPlayer.class.getName())) {
                failures.add(e);
            }
        });
        AudioTrackPlayer first = new AudioTrackPlayer();
        AudioTrackPlayer second = new AudioTrackPlayer();
        try {
            // Releasing the first player before the second plays and writes 160 samples checks
            // that release affects only its own player; the 300 ms wait gives any failure time to
            // surface.
            first.release();
            second.play();
            second.writeData(new short[160]);
            Thread.sleep(300);
            assertEquals(List.of(), failures);
        } finally {
            // The finally block puts the old handler back and releases the second player, even
            // when the assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
            second.release();
        }
    }
}
