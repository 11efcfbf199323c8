package com.lansanix.pie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.PieServer;
import stubserver.PieStub;

/** Test helper: the server stand-in on a free loopback port, and waiting while the loopers run. */
public final class TestServer {

    private static PieServer server;

    private TestServer() {
    }

    /** Starts the stand-in once per JVM and points the app's one setting (pie.server) at it. */
    public static synchronized PieServer start() throws Exception {
        if (server == null) {
            server = PieStub.start(0);
            System.setProperty("pie.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Lets the loopers and the app's background work run for a while. */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, waiting for it while the loopers run. */
    public static Intent nextStartedActivity(long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor("an activity start", timeoutMs, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
