package com.jalberia;

import android.os.Looper;

import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric runs: the backend stand-in is started (and Config.URL pointed at it)
 * before the application loads, and the main looper is run while the network answers.
 */
public abstract class AppRun {

    @BeforeClass
    public static void startServer() {
        BackendStandIn.start();
    }

    /** Runs the main looper for the given time, in real time, so that Volley's answers arrive. */
    public static void run(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /** Runs the main looper until done says so, at most maxMillis; returns done's last answer. */
    public static boolean runUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }
}
