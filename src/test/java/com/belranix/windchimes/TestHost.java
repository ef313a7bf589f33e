package com.belranix.windchimes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belranix.windchimes.server.ContentServer;

import java.io.File;
import java.util.concurrent.Callable;

/** Starts the content server from stubs/ for the tests, and waits for the app's background work. */
public final class TestHost {
    private static ContentServer server;

    public static ContentServer startServer() throws Exception {
        server = new ContentServer(8089, new File("stubs/content"));
        server.start();
        return server;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds, five seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
