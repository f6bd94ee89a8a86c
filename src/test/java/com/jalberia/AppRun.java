package com.jalberia;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Lets the app run: the main looper (paused under Robolectric) and the network threads that answer into it. */
public class AppRun {

    /** Runs the main looper for the given time, in real time, so that Volley's answers arrive. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
