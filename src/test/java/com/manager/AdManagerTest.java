/*
 * Checks how the ad config stored in SharedPreferences decides the ads on each screen. Per-screen
 * mode keys take "admob", "adx", "none" or "ad-adx", and isShow* flags switch each ad set on.
 * Click counts decide interstitials, and separate flags control app-open ads. setUp resets the
 * static interstitial fields and load flags on AdManager and the static flags on PrefKeys, because
 * they outlive a test. shows writes the config, builds the screen and runs the main looper, then
 * reads the container. settings snapshots the static interstitial fields and clicks Settings; a
 * field that changed counts as that interstitial shown. The app-open tests pass a callback to
 * appOpenManager.showAd and check whether it ran at once.
 */
package com.manager;

import static com.base.AppLanguageTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.HKVAppLanguageActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.intro.activity.HKVWelcomeActivity;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVAppClass;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVKeyMainActivity;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVMain_Start;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVSetKeypadKeyBoardActivityGreen;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVSettingActivity;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVSplashActivity;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.StubHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The config's ad choices on each screen, through AdManager, AppOpenManager and the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file AdManager reads, so edits here change what the screens show.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(PrefKeys.prefName, 0);

    @Before
    public void setUp() {
        // Static fields keep their values between tests; clearing them means no interstitial is
        // loaded or loading when a test starts.
        AdManager.fullInterstitial = AdManager.axFullInterstitial = null;
        AdManager.fullLoading = AdManager.fullPending = AdManager.axFullLoading = AdManager.axFullPending = false;
        // loadOnResume starts false; the app-open tests set it themselves.
        PrefKeys.adReady = true;
        PrefKeys.loadOnResume = false;
    }

    private static void idle() {
        // Runs main-looper tasks due within 10 ms, letting posted ad-load callbacks land before
        // the container is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
    }

    /**
     * Opens the screen with its ad key set to mode and only one ad set (admob or adx) switched on;
     * true if its container shows an ad.
     */
    private boolean shows(Class<? extends Activity> screen, int container, String key, String mode, boolean admob) {
        // Exactly one set is switched on: admob true turns on ABanner and ANative and turns off
        // the Ax pair, so an ad shows only if the mode picked that set.
        prefs.edit().putString(key, mode).putBoolean("isShowABanner", admob).putBoolean("isShowANative", admob)
                .putBoolean("isShowAxBanner", !admob).putBoolean("isShowAxNative", !admob).commit();
        ViewGroup ads = Robolectric.buildActivity(screen).setup().get().findViewById(container);
        idle();
        // A container that is visible but has no child counts as showing no ad.
        return ads.getVisibility() == View.VISIBLE && ads.getChildCount() > 0;
    }

    @Test
    public void eachScreenShowsTheConfiguredSetAlternatesOnAdAdxAndHidesOnNone() {
        // Each row gives a screen class, the id of its ad container, and its mode key; one key
        // such as "AllNative" can serve several screens.
        Object[][] screens = {{HKVMain_Start.class, R.id.ad_container_banner, "HomeBanner"}, {HKVKeyMainActivity.class, R.id.ad_container, "ExtraBanner"},
                {HKVAppLanguageActivity.class, R.id.ad_container, "AllNative"}, {HKVSetKeypadKeyBoardActivityGreen.class, R.id.ad_container, "AllNative"},
                {HKVSettingActivity.class, R.id.ad_container, "IntroBanner"}};
        for (Object[] s : screens) {
            Class<? extends Activity> screen = (Class<? extends Activity>) s[0];
            int id = (Integer) s[1];
            // Used only as the assertion message, so a failure names the screen and the key.
            String key = screen.getSimpleName() + " " + s[2];
            assertTrue(key, shows(screen, id, (String) s[2], "admob", true));
            assertTrue(key, shows(screen, id, (String) s[2], "adx", false));
            assertFalse(key, shows(screen, id, (String) s[2], "none", true));
            // Removing the key's "Ads" entry makes the ad-adx runs start from the same turn on
            // every screen.
            prefs.edit().remove(s[2] + "Ads").commit();
            // With only admob switched on, ad-adx shows an ad on the first and third openings and
            // none on the second, whose turn goes to the adx set that is off.
            assertTrue(key, shows(screen, id, (String) s[2], "ad-adx", true));
            assertFalse(key, shows(screen, id, (String) s[2], "ad-adx", true));
            assertTrue(key, shows(screen, id, (String) s[2], "ad-adx", true));
        }
    }

    @Test
    public void aFailedLoadHidesTheContainer() {
        // Empty ad ids make both loads fail; both containers must end GONE and nativeVisible
        // false.
        prefs.edit().putBoolean("isShowABanner", true).putString("ABanner", "").putBoolean("isShowANative", true).putString("ANative", "").commit();
        Activity activity = Robolectric.buildActivity(HKVKeyMainActivity.class).setup().get();
        AdManager manager = new AdManager(app);
        RelativeLayout banner = new RelativeLayout(app), natives = new RelativeLayout(app);
        manager.showBanner(app, banner, AdSize.o, false);
        manager.loadNativeAd(app, activity, natives, false);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, natives.getVisibility());
        assertFalse(manager.nativeVisible);
    }

    /**
     * Clicks Settings on the keyboard home; returns which interstitial it showed ("admob", "adx",
     * "" for none) or the URL it opened.
     */
    private String settings(HKVKeyMainActivity home) {
        // Snapshot before the click; a field that changes afterwards shows which interstitial the
        // click used.
        InterstitialAd full = AdManager.fullInterstitial, ax = AdManager.axFullInterstitial;
        click(home.getWindow().getDecorView(), "Settings");
        idle();
        // Drains every activity started by the click; the first one carrying a data URI is the
        // opened URL, and screen launches without data are skipped.
        for (android.content.Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (i.getData() != null) {
                return i.getDataString();
            }
        }
        // Gives "admob", "adx", "" or, if both changed, "admobadx".
        return (full != AdManager.fullInterstitial ? "admob" : "") + (ax != AdManager.axFullInterstitial ? "adx" : "");
    }

    @Test
    public void interstitialsShowOnClickCountMultiplesAndAlternateWithTheUrlInTheAdxSlot() {
        // With ClickCount 2 and HomeFull "admob", the four clicks give admob, none, admob, none,
        // and TotalClickCount counts all four.
        prefs.edit().putBoolean("isShowAFull", true).putBoolean("isShowAxFull", true).putInt("ClickCount", 2)
                .putString("HomeFull", "admob").putString("OpenUrl", "https://localhost:18443/games").commit();
        // Both interstitials are loaded before any click so there is one to show; idle lets the
        // loads finish.
        new AdManager(app).loadFullAd(app);
        new AdManager(app).loadAxFullAd(app);
        idle();
        HKVKeyMainActivity home = Robolectric.buildActivity(HKVKeyMainActivity.class).setup().get();
        assertEquals("admob", settings(home));
        assertEquals("", settings(home));
        assertEquals("admob", settings(home));
        assertEquals("", settings(home));
        assertEquals(4, prefs.getInt("TotalClickCount", 0));

        // With ClickCount 1 every click shows one, and "ad-adx" alternates admob and adx.
        prefs.edit().putString("HomeFull", "ad-adx").putInt("ClickCount", 1).commit();
        assertEquals("admob", settings(home));
        assertEquals("adx", settings(home));
        // With isOpenUrl on, the adx turn opens the OpenUrl value instead of an interstitial.
        prefs.edit().putBoolean("isOpenUrl", true).commit();
        assertEquals("admob", settings(home));
        assertEquals("https://localhost:18443/games", settings(home));
    }

    @Test
    public void splashWithTheAppOpenFlagsContinuesAfterTheAdWhichHoldsItsCallbackUntilDismissed() throws Exception {
        StubHosts.start();
        Activity splash = Robolectric.buildActivity(HKVSplashActivity.class).setup().get();
        // The splash goes on to the welcome screen, and by then both app-open flags are stored as
        // true.
        assertEquals(HKVWelcomeActivity.class.getName(), StubHosts.nextScreen(splash).getComponent().getClassName());
        assertTrue(prefs.getBoolean("isShowAOpen", false) && prefs.getBoolean("isShowAppOpenInSplash", false));

        boolean[] done = new boolean[1];
        // With an ad to show, the callback waits until the looper runs and the ad ends; once
        // isShowAOpen is false, the callback runs at once.
        HKVAppClass.appOpenManager.showAd(splash, () -> done[0] = true);
        assertFalse(done[0]);
        idle();
        assertTrue(done[0]);
        prefs.edit().putBoolean("isShowAOpen", false).commit();
        done[0] = false;
        HKVAppClass.appOpenManager.showAd(splash, () -> done[0] = true);
        assertTrue(done[0]);
    }

    @Test
    public void appOpenAdShowsOnAReturnToTheAppOnlyWithLoadOnResume() {
        prefs.edit().putBoolean("isShowAOpen", true).commit();
        boolean[] done = new boolean[1];
        ActivityController<HKVKeyMainActivity> home = Robolectric.buildActivity(HKVKeyMainActivity.class).setup();
        // showAd runs the callback at once when an app-open ad is already up, and holds it
        // otherwise, so done[0] is true only when the return to the app put an ad up.
        for (boolean loadOnResume : new boolean[] {false, true}) {
            PrefKeys.loadOnResume = loadOnResume;
            home.pause().stop().restart().resume();
            done[0] = false;
            HKVAppClass.appOpenManager.showAd(home.get(), () -> done[0] = true);
            assertEquals("an app-open ad is up", loadOnResume, done[0]);
            // Lets the ad shown in this pass end before the next pass.
            idle();
        }
    }

    /** A rotation after a return to the app is no second return: it shows no app-open ad. */
    @Test
    public void rotationAfterAReturnShowsNoAppOpenAd() {
        prefs.edit().putBoolean("isShowAOpen", true).commit();
        PrefKeys.loadOnResume = true;
        ActivityController<HKVMain_Start> home = Robolectric.buildActivity(HKVMain_Start.class).setup();
        // The return to the app shows its ad and idle ends it; the rotation then recreates the
        // activity, and a held callback shows the rotation brought up no ad.
        home.pause().stop().restart().resume();
        idle();
        Configuration land = new Configuration(app.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        home.configurationChange(land);
        boolean[] done = new boolean[1];
        HKVAppClass.appOpenManager.showAd(home.get(), () -> done[0] = true);
        assertFalse("an app-open ad is up", done[0]);
    }
}
