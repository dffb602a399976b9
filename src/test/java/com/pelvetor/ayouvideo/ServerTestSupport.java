package com.pelvetor.ayouvideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvetor.ayouvideo.server.AyouServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/** Starts the replacement server on a free port for each test and points the app at it. */
public abstract class ServerTestSupport {
    protected AyouServer server;

    @Before
    public void startServer() throws Exception {
        server = AyouServer.start(0);
        System.setProperty("ayou.api", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("ayou.api");
    }

    /** Lets the main looper (and its clock) run while background calls finish, until done is true. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
