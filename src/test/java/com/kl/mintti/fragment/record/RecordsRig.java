package com.kl.mintti.fragment.record;

import static com.kl.mintti.AppTestSupport.dialogShowing;
import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.makeAccount;
import static com.kl.mintti.AppTestSupport.showTab;
import static com.kl.mintti.AppTestSupport.shown;
import static com.kl.mintti.AppTestSupport.signIn;
import static com.kl.mintti.AppTestSupport.startServer;
import static com.kl.mintti.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.kl.common_base.bean.NoteEntity;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.constants.RecordStatus;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.RecordsChangedEvent;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.AlgoResult;
import com.kl.common_base.service.AudioPlayerService;
import com.kl.common_base.service.SyncAudioDataService;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.JsonUtils;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.fragment.mine.MineFragment;
import com.kl.mintti.fragment.mine.MyCollectionFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.BackendStandIn;

/**
 * What the records tests share: a user signed in on the backend stand-in, records saved the way a
 * measurement saves them, the main screen, and the player and sync services bound (and started
 * intents handled) as Android would do it.
 */
final class RecordsRig {
    static final int DURATION_MS = 3000;

    final Application app = RuntimeEnvironment.getApplication();
    final BackendStandIn server;
    /** The stand-in's data folder; it serves what lies under files/ there as it is. */
    final File dir;
    final SyncAudioDataService sync;
    /** The main screen, started by openRecords unless a test started it. */
    MainActivity main;
    private ActivityController<MainActivity> started;

    /** Needs the rule AppTestSupport.Fresh in the test class. */
    RecordsRig() throws Exception {
        dir = Files.createTempDirectory("stand-in").toFile();
        server = startServer(dir);
        SpManager.setIsReadDisclaimer(true);
        signIn(makeAccount(server, "records@example.com", "secret12"));
        // the player of the stand-in audio output knows every file as a recording of this length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        AudioPlayerService player = Robolectric.buildService(AudioPlayerService.class).create().get();
        sync = IntentServiceController.of(new SyncAudioDataService(), null).create().get();
        bind(AudioPlayerService.class, player.onBind(null));
        bind(SyncAudioDataService.class, sync.onBind(null));
    }

    private void bind(Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    /**
     * Saves a recording as FreeMeasureFragment.addRecordToDatabase does: wav from the PCM, the
     * database row, the sticky RECORD_ADD, and the sync service started (run by runSync).
     */
    RecordEntity saveRecord(long createMillis, String patient, int amplitude) throws IOException {
        return saveRecord(createMillis, patient, amplitude, DURATION_MS);
    }

    RecordEntity saveRecord(long createMillis, String patient, int amplitude, int durationMs) throws IOException {
        File pcm = File.createTempFile("record", ".pcm");
        byte[] samples = new byte[durationMs * 16];
        for (int i = 0; i < samples.length / 2; i++) {
            int value = (i / 20) % 2 == 0 ? amplitude : -amplitude;
            samples[2 * i] = (byte) value;
            samples[2 * i + 1] = (byte) (value >> 8);
        }
        // no two recordings are the same file
        samples[0] = (byte) (createMillis / 1000);
        samples[1] = (byte) (createMillis / 256000);
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(samples);
        }
        String createTime = DateUtils.getISO8601Time(createMillis);
        RecordEntity record = new RecordEntity();
        record.setCreateTime(createTime);
        File wav = FileUtils.createWavFile(createTime);
        FileUtils.pcmToWav(pcm, wav);
        record.setFilePath(wav.getAbsolutePath());
        record.setFileMd5(FileUtils.getFileMd5(wav));
        record.setTotalTime(FileUtils.getAudioDuration(wav));
        AlgoResult result = new AlgoResult();
        result.setAverHr(72);
        record.setAlgoHandleResult(JsonUtils.toJsonString(result));
        NoteEntity note = new NoteEntity();
        note.setName(patient);
        note.setAge(40);
        note.setGender(1);
        note.setComment("soft murmur");
        record.setNote(JsonUtils.toJsonString(note));
        long id = DbManager.insertRecord(record);
        if (id > 0) {
            record.setId(id);
            EventBusUtil.sendStickyEvent(new RecordsChangedEvent("event_records_changed", record, RecordStatus.RECORD_ADD));
        }
        app.startService(new Intent(app, SyncAudioDataService.class).putExtra("bundle_record", record));
        return record;
    }

    /** Handles the intents started for the sync service, one after the other, as its worker would. */
    void runSync() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(SyncAudioDataService.class.getName())) {
                ReflectionHelpers.callInstanceMethod(sync, "onHandleIntent", ClassParameter.from(Intent.class, intent));
            }
        }
    }

    /** The stand-in's rows of this month. */
    List<RecordEntity> cloudRows() {
        Map<String, Integer> month = new HashMap<>();
        month.put("year", DateUtils.getYear(System.currentTimeMillis()));
        month.put("month", DateUtils.getMonth(System.currentTimeMillis()));
        return RestClient.getDataInfoByMonth(1, 100, month).blockingLast().getData().getRows();
    }

    /** Starts the main screen if needed and opens the Records tab; waits until its months are loaded. */
    RecordFragment openRecords() throws InterruptedException {
        if (main == null) {
            started = Robolectric.buildActivity(MainActivity.class).setup();
            main = started.get();
        }
        showTab(main, R.id.nav_record);
        RecordFragment records = waitShown(R.id.record_container, RecordFragment.class);
        RecordVM vm = recordVM();
        waitFor(() -> vm.isDataLoaded && !dialogShowing());
        return records;
    }

    /** Opens My Collection from the Mine page. */
    MyCollectionFragment openMyCollection() throws InterruptedException {
        showTab(main, R.id.nav_mine);
        MineFragment mine = waitShown(R.id.mine_container, MineFragment.class);
        tap(mine.getView().findViewById(R.id.cl_collect));
        return waitShown(R.id.mine_container, MyCollectionFragment.class);
    }

    RecordVM recordVM() {
        return new ViewModelProvider(main).get(RecordVM.class);
    }

    /** Waits until the nav host in this container shows a fragment of this class. */
    <T extends Fragment> T waitShown(int container, Class<T> type) throws InterruptedException {
        Fragment[] shown = new Fragment[1];
        try {
            waitFor(() -> {
                shown[0] = shown(main, container);
                return type.isInstance(shown[0]) && shown[0].isResumed() && shown[0].getView() != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("waiting for " + type.getSimpleName() + ", shown: " + shown[0]);
        }
        return type.cast(shown[0]);
    }

    /**
     * Taps a view as a person would, the frames before and after it run (ButterKnife's click
     * debounce lets the next tap through only after the main looper ran).
     */
    static void tap(View view) {
        idle();
        view.performClick();
        idle();
    }

    /** Opens row i of a records list and waits until the detail is loaded. */
    RecordDetailFragment openDetail(int container, RecyclerView list, int i) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        tap(list.findViewHolderForAdapterPosition(i).itemView);
        RecordDetailFragment detail = waitShown(container, RecordDetailFragment.class);
        waitFor(() -> !dialogShowing());
        return detail;
    }

    /** This time of today, local time. */
    static long today(int hour, int minute) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The calendar's key of the day of this time. */
    static String dayKey(long millis) {
        com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar();
        day.setYear(DateUtils.getYear(millis));
        day.setMonth(DateUtils.getMonth(millis));
        day.setDay(DateUtils.getDay(millis));
        return day.toString();
    }

    /** Lets the player play for this long, on the main looper's clock and (for its progress timer) in real time. */
    static void play(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        idle();
    }

    /**
     * How far from its middle line the newest part of the wave reaches, as a share of half the
     * view's height (0 for a flat line), read from the drawn view.
     */
    static double waveHeight(View wave) {
        Bitmap bitmap = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
        wave.draw(new Canvas(bitmap));
        float middle = wave.getHeight() / 2f;
        double reach = 0;
        for (int x = wave.getWidth() - 20; x < wave.getWidth(); x++) {
            for (int y = 0; y < wave.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.blue(pixel) > 150 && Color.red(pixel) < 60) {
                    reach = Math.max(reach, Math.abs(y - middle) / middle);
                }
            }
        }
        return reach;
    }

    void close() {
        if (started != null) {
            started.pause().stop().destroy();
        }
        server.stop();
    }
}
