/*
 * Launches the splash online against the stub's country lookup and ad config and checks what ends
 * up in prefs. An online launch must store the config fields, start loading both full ads, and go
 * on to the welcome screen. A response cut short must leave the stored values as they were, and
 * blank fields must store their defaults. launchFrom can point the lookup at a given address, and
 * then keeps the earliest screen started.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.HKVAndroidUtilites;
import com.intro.activity.HKVWelcomeActivity;
import com.manager.AdManager;
import com.manager.PrefsHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launch online: the splash against the stub's country lookup and ad config. The lookup answers for
 * the caller's address (India here) or for the one asked: 10.x is Nepal (only blank fields), any
 * other the United States (a short body).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    @Before
    public void setUp() throws Exception {
        StubHosts.start();
    }

    private void launchFrom(String ip) throws Exception {
        if (ip != null) {
            // ipInfoUrl is static, so a null ip leaves the lookup address as it was last set.
            HKVAndroidUtilites.ipInfoUrl = StubHosts.BASE + "/json?ip=" + ip;
        }
        HKVSplashActivity splash = Robolectric.buildActivity(HKVSplashActivity.class).setup().get();
        // Started screens come back last first: the splash ad's page may follow the next screen.
        Intent next = StubHosts.nextScreen(splash), earlier;
        while ((earlier = shadowOf(splash).getNextStartedActivity()) != null) next = earlier;
        assertEquals(HKVWelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlineLaunchStoresTheConfigLoadsTheAdsAndGoesOnAndAShortBodyLeavesIt() throws Exception {
        launchFrom(null);
        assertEquals("India", HKVSplashActivity.countryName);
        assertEquals("ad-adx", PrefsHolder.prefs.getString("isSplash", null));
        // The ClickCount of 3 here against 4 from blank fields below shows the value was read from
        // this response.
        assertEquals(3, PrefsHolder.prefs.getInt("ClickCount", 0));
        assertEquals("999", PrefsHolder.prefs.getString("VersionCode", null));
        assertTrue(PrefsHolder.prefs.getBoolean("ForceUpdate", false));
        // A successful config also starts both full-ad loads.
        assertTrue(AdManager.fullLoading && AdManager.axFullLoading);
        assertFalse(PrefsHolder.prefs.getBoolean("isSplashAds", true));

        // The second launch must keep the first launch's isSplash value and has to leave the
        // app-open fields set.
        launchFrom("192.0.2.1"); // cut short after field 3: nothing of it is stored
        assertEquals("ad-adx", PrefsHolder.prefs.getString("isSplash", null));
        assertEquals("stub-app-open", PrefsHolder.prefs.getString("AOpen", null));
        assertTrue(PrefsHolder.prefs.getBoolean("isShowAOpen", false));
    }

    @Test
    public void blankFieldsTakeTheirDefaults() throws Exception {
        // ForceUpdate is set to true beforehand and checked again below, which shows a blank field
        // does not clear it.
        PrefsHolder.editor.putBoolean("ForceUpdate", true).commit();
        launchFrom("10.0.0.1");
        assertEquals("none", PrefsHolder.prefs.getString("isSplash", null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.AAppId), PrefsHolder.prefs.getString("AAppId", null));
        assertFalse(PrefsHolder.prefs.getBoolean("isShowAOpen", true));
        assertEquals(4, PrefsHolder.prefs.getInt("ClickCount", 0));
        // A blank VersionCode is stored as an empty string, and a blank UpdatePKg falls back to
        // the app's own package name.
        assertEquals("", PrefsHolder.prefs.getString("VersionCode", null));
        assertTrue(PrefsHolder.prefs.getBoolean("ForceUpdate", false));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), PrefsHolder.prefs.getString("UpdatePKg", null));
    }
}
