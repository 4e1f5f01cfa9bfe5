/*
 * Walks the app from the splash screen onward, printing each screen's class. It builds each screen
 * that the previous one asks for, until none is asked for, so one run follows the app's own launch
 * path against the stub hosts.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): plays the Android launcher's part under
 * Robolectric. The application is created, the launcher activity started, and the app's own flow
 * runs against the stub server; each screen it reaches is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        StubHosts.start();
        Activity screen = Robolectric.buildActivity(HKVSplashActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        // The loop ends only when nextScreen returns null; each intent is turned into an activity
        // of the class it names, so the named class has to be an Activity or asSubclass throws.
        for (Intent next = StubHosts.nextScreen(screen); next != null; next = StubHosts.nextScreen(screen)) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("screen: " + screen.getClass().getName());
        }
    }
}
