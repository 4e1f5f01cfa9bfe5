/*
 * Test helpers that point the app at a local HTTPS stub server and drive Robolectric's main looper
 * until asynchronous work shows up. start must run before any code reads HKVAndroidUtilites' URL
 * fields, because it overwrites those statics. nextScreen and idleUntil both alternate looper runs
 * with short real sleeps, so background threads, which the looper does not run, get time to post
 * their results.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.base.HKVAndroidUtilites;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import java.net.BindException;

import stubserver.StubServer;

/**
 * Starts the stub server (stubs/server) once in this JVM and points the app's URL fields at it,
 * as a run does; the string resources already name it.
 */
public final class StubHosts {
    /**
     * Must name the same port that start passes to StubServer.start; change both together.
     */
    public static final String BASE = "https://localhost:18443";

    /**
     * Can be called from every test's setUp: a BindException from a server already holding the
     * port is swallowed, and the URL fields are reassigned every time.
     */
    public static void start() throws Exception {
        try {
            // The keystore path is relative to the working directory the tests run in.
            StubServer.start(18443, "target/stub.p12", "changeit");
        } catch (BindException alreadyRunning) {
        }
        // These are static fields, so the redirection lasts for the rest of the JVM, across test
        // classes.
        HKVAndroidUtilites.ipInfoUrl = BASE + "/json";
        HKVAndroidUtilites.adsApiUrl = BASE + "/ads/ads.php";
    }

    /**
     * Lets the main looper run, its clock moving on, until the activity has started the next
     * screen (network answers arrive on the looper), and returns that screen's intent or null.
     */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        // At most 200 rounds of 200 ms looper time each (40 s of simulated clock, about 6 s of
        // real sleep); after that it returns null.
        for (int i = 0; i < 200; i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // getNextStartedActivity removes the intent it returns, so a second call will not see
            // the same screen again.
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(30);
        }
        return null;
    }

    /** Runs the main looper while background threads and the network work, until done holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // idle() only runs tasks that are already due and does not advance the clock; the 300
        // rounds of 30 ms give roughly 9 s of real waiting.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        // Fails the test with an AssertionError instead of returning when done never holds.
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }
}
