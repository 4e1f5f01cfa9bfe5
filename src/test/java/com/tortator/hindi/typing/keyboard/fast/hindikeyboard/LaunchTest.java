/*
 * Covers launching the app: the splash choosing the next screen, the welcome screen, and keyboard
 * setup. Each test first shapes shared prefs or Robolectric's connectivity and input-method
 * shadows, and only then builds an activity that reads them. setUp starts the stub hosts and opens
 * the prefs file named by PrefKeys.prefName. The helpers offline and keyboardIsDefault set up the
 * system state, and launch builds a splash and returns the screen it picks.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import org.robolectric.RuntimeEnvironment;

import com.base.HKVAppLanguageActivity;
import com.intro.activity.HKVWelcomeActivity;
import com.manager.PrefKeys;
import com.manager.PrefsHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

/** Launch, welcome and keyboard setup, as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Set again in setUp for each test and used by every helper below.
     */
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StubHosts.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(PrefKeys.prefName, 0);
    }

    /**
     * A null active network makes the connectivity service report no connection, the state in
     * which the offline tests launch.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Makes this app's keyboard the enabled and default input method, as the system would. */
    private void keyboardIsDefault() {
        // The getId() of this info is also written as the secure default below, so the enabled
        // list and the default setting name the same keyboard.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), HKVSoftKeyboard.class.getName(), "Hindi", HKVSettingActivity.class.getName());
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        // A current subtype is given as well, so code that asks the input method manager for one
        // gets a hi_IN subtype rather than nothing.
        shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("hi_IN").build());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
    }

    /**
     * Besides returning the splash's chosen next screen, this requires the splash to be finishing,
     * so every launch is checked to leave the splash.
     */
    private Intent launch() throws Exception {
        ActivityController<HKVSplashActivity> splash = Robolectric.buildActivity(HKVSplashActivity.class).setup();
        Intent next = StubHosts.nextScreen(splash.get());
        assertTrue(splash.get().isFinishing());
        return next;
    }

    @Test
    public void freshInstallOfflineOpensWelcomeAfterTheDelay() throws Exception {
        offline();
        assertEquals(HKVWelcomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** Back while the country request is pending; once the splash is gone its dots stop. */
    @Test
    public void backOnTheSplashCancelsTheNextScreen() throws Exception {
        ActivityController<HKVSplashActivity> splash = Robolectric.buildActivity(HKVSplashActivity.class).setup();
        splash.get().onBackPressed();
        // Null means no screen was started after back, even though the splash's pending work went
        // on.
        assertNull(StubHosts.nextScreen(splash.get()));
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // A next-task time of zero on an idle looper means nothing is queued any more, so the
        // destroyed splash left no repeating task behind.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Each launch builds a new splash, and each added condition moves its choice one step on:
     * tutorial done gives keyboard setup, default keyboard gives app language, language done gives
     * the main start screen.
     */
    @Test
    public void launchOpensTheFirstUnmetStep() throws Exception {
        offline();
        prefs.edit().putBoolean("flagTutorial", true).commit();
        assertEquals(HKVSetKeypadKeyBoardActivityGreen.class.getName(), launch().getComponent().getClassName());
        keyboardIsDefault();
        assertEquals(HKVAppLanguageActivity.class.getName(), launch().getComponent().getClassName());
        prefs.edit().putBoolean("IsAppLangDone", true).commit();
        assertEquals(HKVMain_Start.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void clickCountGoesBackToZeroAtAThousand() throws Exception {
        offline();
        // 999 is left as it is, while 1000 comes back as 0, so the reset happens only on reaching
        // 1000; the -1 fallback on the second read makes a missing key fail too.
        PrefsHolder.editor.putInt("TotalClickCount", 999).commit();
        Robolectric.buildActivity(HKVSplashActivity.class).setup();
        assertEquals(999, PrefsHolder.prefs.getInt("TotalClickCount", 0));
        PrefsHolder.editor.putInt("TotalClickCount", 1000).commit();
        Robolectric.buildActivity(HKVSplashActivity.class).setup();
        assertEquals(0, PrefsHolder.prefs.getInt("TotalClickCount", -1));
    }

    @Test
    public void welcomeMarksTheTutorialDoneAndOpensKeyboardSetup() {
        HKVWelcomeActivity welcome = Robolectric.buildActivity(HKVWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_start).performClick();
        assertTrue(prefs.getBoolean("flagTutorial", false));
        assertEquals(HKVSetKeypadKeyBoardActivityGreen.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyboardSetupEnablesThenPicksThenGoesOn() throws Exception {
        HKVSetKeypadKeyBoardActivityGreen setup = Robolectric.buildActivity(HKVSetKeypadKeyBoardActivityGreen.class).setup().get();
        // The pick-keyboard button starts disabled, so enabling the keyboard has to come first.
        assertFalse(setup.findViewById(R.id.btnSetKeyboard).isEnabled());
        setup.findViewById(R.id.btnEnableKeyboard).performClick();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(setup).getNextStartedActivity().getAction());
        keyboardIsDefault();
        // No second click is made: the setup screen, still open, moves on by itself once the
        // keyboard becomes the default.
        assertEquals(HKVAppLanguageActivity.class.getName(), StubHosts.nextScreen(setup).getComponent().getClassName());
    }

    /** With this keyboard already the default, setup opens the next screen once, not per tick. */
    @Test
    public void keyboardSetupWhenAlreadyDefaultGoesOnOnce() throws Exception {
        keyboardIsDefault();
        HKVSetKeypadKeyBoardActivityGreen setup = Robolectric.buildActivity(HKVSetKeypadKeyBoardActivityGreen.class).setup().get();
        assertEquals(HKVAppLanguageActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // Waiting and then idling gives any repeated check the chance to run again; the null that
        // follows proves the first start was not repeated.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(setup).getNextStartedActivity());
    }
}
