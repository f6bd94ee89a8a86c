package com.jalberia;

import android.os.Looper;

import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.quavaren.HttpManager;
import com.quavero.activity.LoginRegisterAty;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stub.server.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /** Each test starts from the stand-in's seeded data. */
    @Before
    public void resetServer() {
        BackendStandIn.reset();
    }

    /** Runs the main looper for the given time, in real time, so that Volley's answers arrive. */
    public static void run(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /** Runs the main looper until done says so, at most maxMillis; returns done's last answer. */
    public static boolean runUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        // idleFor advances the looper's clock, not wall time, so the deadline is taken from the
        // system clock.
        long end = System.currentTimeMillis() + maxMillis;
        // done is checked before the deadline, so a condition that is already true returns true
        // even with maxMillis 0.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each pass runs 100 ms of scheduled main-looper work, then sleeps 20 ms so Volley's
            // threads can post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }

    /** Logs in through the login page (LoginFrgm), as the app's login button opens it. */
    public static void login(String phone, String pwd) throws InterruptedException {
        ActivityController<LoginRegisterAty> c = Robolectric.buildActivity(LoginRegisterAty.class).setup();
        LoginRegisterAty a = c.get();
        ((EditText) a.findViewById(R.id.edt_mobile)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_pwd)).setText(pwd);
        a.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself on success. The 10 s limit covers the server round
        // trip.
        assertTrue("not logged in", runUntil(a::isFinishing, 10000));
        // Destroying the screen and resetting toasts keep the login's screen and toast out of the
        // test's own checks.
        c.pause().stop().destroy();
        ShadowToast.reset();
    }

    /**
     * Every test ends with its requests answered: an answer dropped with the main looper's queue
     * would keep Volley waiting on that URL for the tests after it.
     */
    @After
    public void awaitAnswers() throws InterruptedException {
        // The result is ignored, so requests still open after 20 s do not fail the test here.
        runUntil(AppRun::requestsAnswered, 20000);
    }

    /** True when Volley holds no request that waits for its answer. */
    public static boolean requestsAnswered() {
        final int[] pending = {0};
        // The filter always returns false, so cancelAll cancels nothing; it only visits each
        // queued request. The count sits in an array because the anonymous class can capture only
        // final locals.
        HttpManager.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Canceled requests are not counted, since their answer is never delivered.
                pending[0] += request.isCanceled() ? 0 : 1;
                return false;
            }
        });
        return pending[0] == 0;
    }

    /** Runs the screens' delayed loads (up to 1 s), then waits until every answer is delivered. */
    public static void settle() throws InterruptedException {
        // Two passes: answers to the first delayed loads can schedule further delayed loads, which
        // the second pass runs.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue("no answer", runUntil(AppRun::requestsAnswered, 10000));
        }
    }

    /**
     * A load-more that the server fails (HTTP 500 for path) is asked for again by the next
     * load-more: the list's offset steps back, so no page is skipped.
     */
    public static void loadMoreAfterFailureAsksTheSamePage(PtrFrameLayout ptr, String path) throws InterruptedException {
        BackendStandIn.failNext(path);
        ptr.autoLoadMore();
        assertTrue("no answer", runUntil(AppRun::requestsAnswered, 10000));
        String failed = BackendStandIn.lastParam(path, "startPages");
        // startPages above zero shows that the failed call was a load-more, not a first page.
        assertTrue("no load-more sent", Integer.parseInt(failed) > 0);
        ptr.autoLoadMore();
        assertTrue("no answer", runUntil(AppRun::requestsAnswered, 10000));
        // The retry must send the same startPages as the failed call, or a page would be skipped.
        assertEquals(failed, BackendStandIn.lastParam(path, "startPages"));
    }
}
