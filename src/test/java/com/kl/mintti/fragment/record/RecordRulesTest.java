/*
 * Exercises RecordVM and the file helpers under the records screens directly, without their UI.
 * The tests cover merging a month of cloud rows into the local database, queueing month queries on
 * the view model's executor, a month whose second page fails, two day queries running at once, the
 * split upload of a long recording, and reading a wav by time. Each test gets a fresh app from the
 * Fresh rule. Tests that need a backend use RecordsRig or their own local HttpServer.
 */
package com.kl.mintti.fragment.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.bean.AudioFile;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.client.RestServiceCreator;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.JsonUtils;
import com.kl.mintti.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The rules the records jobs rest on: the month merge, the split upload, the wav read by time. */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
    @Rule
    public final AppTestSupport.Fresh fresh = new AppTestSupport.Fresh();

    /**
     * createMillis becomes the ISO creation time, from which the merge derives the row's day;
     * updateTime is the ISO text compared when both sides hold the same md5.
     */
    private static RecordEntity row(String md5, long createMillis, String note, String updateTime) {
        RecordEntity record = new RecordEntity();
        record.setFileMd5(md5);
        record.setCreateTime(DateUtils.getISO8601Time(createMillis));
        record.setNote(note);
        record.setUpdateTime(updateTime);
        return record;
    }

    @Test
    public void monthMergeTakesNewerCloudCopiesAndInsertsCloudOnlyRowsOnce() {
        // 9:00 today, so rows one or two minutes later stay in the same day and month.
        long day = RecordsRig.today(9, 0);
        int year = DateUtils.getYear(day), month = DateUtils.getMonth(day);
        DbManager.insertRecord(row("aaa", day, "local a", "2024-01-01T10:00:00.000Z"));
        DbManager.insertRecord(row("bbb", day + 60_000, "local b", "2024-01-01T10:00:00.000Z"));
        // aaa's cloud copy is a day newer than local, so it wins; bbb's is a day older, so local
        // stays; ccc exists only in the cloud and is listed twice.
        RecordEntity newer = row("aaa", day, "cloud a", "2024-01-02T10:00:00.000Z");
        newer.setFavorite(1);
        newer.setDocId("doc-a");
        RecordEntity older = row("bbb", day + 60_000, "cloud b", "2023-12-31T10:00:00.000Z");
        RecordEntity only = row("ccc", day + 120_000, "cloud c", "2024-01-01T10:00:00.000Z");
        only.setDocId("doc-c");
        List<RecordEntity> cloud = new ArrayList<>(Arrays.asList(newer, older, only,
                row("ccc", day + 120_000, "cloud c", "2024-01-01T10:00:00.000Z")));

        RecordVM vm = new RecordVM();
        RecordVM.RecordMonth shown = new RecordVM.RecordMonth(year, month);
        // The last argument is the month's local rows, read before the merge.
        vm.mergeMonthRecord(shown, cloud, DbManager.queryRecords(year, month));

        List<RecordEntity> rows = DbManager.queryRecords(year, month);
        // Three rows, not four: the duplicate ccc is inserted once.
        assertEquals(3, rows.size());
        for (RecordEntity r : rows) {
            switch (r.getFileMd5()) {
                case "aaa":
                    assertEquals("cloud a", r.getNote());
                    assertEquals(1, r.getFavorite());
                    break;
                case "bbb":
                    assertEquals("local b", r.getNote());
                    break;
                default:
                    assertEquals("doc-c", r.getDocId());
                    assertEquals(DateUtils.getDay(day), r.getDay());
            }
        }
        // The in-memory list holds the same three rows, and the month is marked queried.
        assertEquals(3, vm.mLocalAllRecords.size());
        assertTrue(vm.isMonthQueried(shown));
    }

    @Test
    public void monthsQueuedTogetherAreQueriedByOneWorker() throws Exception {
        RecordsRig rig = new RecordsRig();
        RecordVM vm = new RecordVM();
        // The cast exposes the pool's size and queue, which the checks below read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) vm.mQueryExecutor;
        CountDownLatch busy = new CountDownLatch(1);
        try {
            // every pool thread busy for now, so a worker the months start waits in the pool's queue
            for (int i = 0; i < pool.getCorePoolSize(); i++) {
                pool.execute(() -> {
                    try {
                        busy.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
            RecordVM.RecordMonth june = new RecordVM.RecordMonth(2024, 6);
            RecordVM.RecordMonth may = new RecordVM.RecordMonth(2024, 5);
            vm.addQueryMonth(june);
            vm.addQueryMonth(may);
            // Two months queued while every thread is busy leave one waiting task, not two: the
            // second month joins the worker the first one started.
            assertEquals(1, pool.getQueue().size());
            busy.countDown();
            AppTestSupport.waitFor(() -> vm.isMonthQueried(june) && vm.isMonthQueried(may));
        } finally {
            // Counted down again in finally, so a failed check does not leave the pool threads
            // blocked before shutdown.
            busy.countDown();
            pool.shutdown();
            rig.close();
        }
    }

    @Test
    public void aMonthWhoseNextPageFailsIsMergedWithTheRowsThatCame() throws Exception {
        long day = RecordsRig.today(9, 0);
        int year = DateUtils.getYear(day), month = DateUtils.getMonth(day);
        DbManager.insertRecord(row("aaa", day, "local a", "2024-01-01T10:00:00.000Z"));
        // a backend whose first page of the month says more follow, and whose connection drops on the next
        byte[] page = ("{\"status\":200,\"msg\":\"success\",\"data\":{\"isLastPage\":false,\"rows\":["
                + JsonUtils.toJsonString(row("bbb", day + 60_000, "cloud b", "2024-01-01T10:00:00.000Z")) + "]}}")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            // Only the page-1 request of the month gets an answer; page 2 and any other path have
            // the exchange closed with no response.
            if (exchange.getRequestURI().getPath().contains("/getDataInfoListMonth/1/")) {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
            }
            exchange.close();
        });
        backend.start();
        try {
            // Points the REST client at this server for the rest of the test.
            RestServiceCreator.setBaseUrl("http://127.0.0.1:" + backend.getAddress().getPort() + "/");
            RecordVM vm = new RecordVM();
            RecordVM.RecordMonth shown = new RecordVM.RecordMonth(year, month);
            vm.addQueryMonth(shown);
            AppTestSupport.waitFor(() -> vm.isMonthQueried(shown));
            // The local aaa plus the bbb from the page that arrived: the failed next page does not
            // discard rows already fetched.
            assertEquals(2, DbManager.queryRecords(year, month).size());
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void dayQueriesRunningAtOnceListTheDayOnce() throws Exception {
        long day = RecordsRig.today(9, 0);
        DbManager.insertRecord(row("aaa", day, "local a", "2024-01-01T10:00:00.000Z"));
        RecordVM vm = new RecordVM();
        // the query that fills first waits (a second at most) for the other's clear, as when both run at once
        CountDownLatch cleared = new CountDownLatch(2);
        // Replaces the list with one whose addAll waits until clear has run twice, so both queries
        // clear before either fills; a day listed twice would leave two rows.
        vm.mTodayRecords = new ArrayList<RecordEntity>() {
            @Override
            public void clear() {
                super.clear();
                cleared.countDown();
            }

            @Override
            public boolean addAll(Collection<? extends RecordEntity> rows) {
                try {
                    cleared.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Synchronized so the two fills, if they run together, do not corrupt the list.
                synchronized (this) {
                    return super.addAll(rows);
                }
            }
        };
        vm.queryRecordByDay(DateUtils.getYear(day), DateUtils.getMonth(day), DateUtils.getDay(day));
        vm.queryRecordByDay(DateUtils.getYear(day), DateUtils.getMonth(day), DateUtils.getDay(day));
        // Shutdown and awaitTermination wait for both queued queries; idle then runs whatever they
        // posted to the main thread.
        vm.mQueryExecutor.shutdown();
        assertTrue(vm.mQueryExecutor.awaitTermination(10, TimeUnit.SECONDS));
        AppTestSupport.idle();
        assertEquals(1, vm.mTodayRecords.size());
    }

    @Test
    public void splitUploadPiecesJoinBackToTheSameMd5() throws Exception {
        RecordsRig rig = new RecordsRig();
        try {
            // a little over one 15 MB piece
            RecordEntity record = rig.saveRecord(RecordsRig.today(9, 0), "Ann", 8000, 1_000_000);
            // runSync uploads the saved record; the cloud row's fileUrls lists one URL per piece.
            rig.runSync();
            RecordEntity cloud = rig.cloudRows().get(0);
            List<String> urls = JsonUtils.fromToJson(cloud.getFileUrls(), new TypeToken<List<String>>() {
            }.getType());
            // Two pieces for a file just over one piece's size.
            assertEquals(2, urls.size());
            // No piece files remain in the data directory after the upload.
            assertEquals(0, FileUtils.getRootDataFile(rig.app).listFiles().length);

            File joined = File.createTempFile("joined", ".wav");
            // Downloading by doc id returns the pieces joined, which must hash to the recording's
            // md5.
            try (InputStream in = RestClient.downloadById(cloud.getDocId(), BaseApplication.getToken(), null)
                    .blockingLast().byteStream(); OutputStream out = new FileOutputStream(joined)) {
                in.transferTo(out);
            }
            assertEquals(record.getFileMd5(), FileUtils.getFileMd5(joined));
        } finally {
            rig.close();
        }
    }

    @Test
    public void wavIsReadByTimeOffset() throws Exception {
        // 2 s at 8 kHz, each sample holding the millisecond it belongs to
        File pcm = File.createTempFile("time", ".pcm");
        // 2000 ms at 8 samples per ms, 2 bytes per sample: 32000 bytes.
        byte[] bytes = new byte[2000 * 16];
        for (int i = 0; i < bytes.length / 2; i++) {
            // Sample i holds i / 8, its millisecond, low byte first: sample 9876 holds 1234.
            bytes[2 * i] = (byte) (i / 8);
            bytes[2 * i + 1] = (byte) (i / 8 >> 8);
        }
        try (OutputStream out = new FileOutputStream(pcm)) {
            out.write(bytes);
        }
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "time.wav");
        // pcmToWav adds the header, and the duration reads back as 2000 ms.
        FileUtils.pcmToWav(pcm, wav);
        assertEquals(2000, FileUtils.getAudioDuration(wav));

        AudioFile audio = new AudioFile(wav);
        // The offset is in milliseconds and the count in samples: 800 samples from 0 ms span 100
        // ms, so the last one holds 799 / 8 = 99.
        audio.refreshData(0, 800);
        assertEquals(0, audio.getData()[0]);
        assertEquals(99, audio.getData()[799]);
        // 1234 ms is sample 9872, holding 1234; the last is sample 10671, holding 10671 / 8 =
        // 1333.
        audio.refreshData(1234, 800);
        assertEquals(1234, audio.getData()[0]);
        assertEquals(1333, audio.getData()[799]);
        // past the end the rest is silence
        audio.refreshData(1950, 800);
        // 1950 ms is sample 15600; 400 samples remain before 16000, the last holding 1999, and the
        // rest read as 0.
        assertEquals(1999, audio.getData()[399]);
        assertEquals(0, audio.getData()[400]);
        audio.closeFile();
    }
}
