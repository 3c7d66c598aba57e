package com.kl.mintti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.kl.common_base.net.client.RestServiceCreator;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;

/** What the tests share: the backend stand-in on a free port, and waiting on the main looper. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the backend stand-in in a new folder on a free port and points the app at it. */
    public static BackendStandIn startServer() throws Exception {
        File dir = Files.createTempDirectory("stand-in").toFile();
        BackendStandIn server = new BackendStandIn(dir, 0);
        server.start();
        RestServiceCreator.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /** Runs the main looper until the condition holds (work on Rx io threads runs for real). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
