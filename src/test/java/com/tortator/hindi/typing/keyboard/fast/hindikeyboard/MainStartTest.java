/*
 * Tests the main start screen and the privacy policy screen it opens. Prefs are written before
 * open, because the screen reads its ad, URL and update settings while being created. open builds
 * the activity and then runs the main looper, so ads and dialogs queued during start are in place
 * before any assertion. Buttons are found by their visible text, as on the keyboard home test, and
 * each tap returns the one intent it started.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import static com.base.AppLanguageTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.manager.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main start screen and the privacy policy it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    /**
     * JUnit makes a new instance for each test, so these are fetched again per test, from the one
     * prefs file the app reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(PrefKeys.prefName, 0);

    private HKVMain_Start open() {
        HKVMain_Start start = Robolectric.buildActivity(HKVMain_Start.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    private Intent tap(HKVMain_Start start, String text) {
        click(start.getWindow().getDecorView(), text);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void bannerAndEachButtonOpenTheirScreen() {
        // isOpenUrl together with OpenUrl is what makes the Games row visible and gives the
        // address its tap opens.
        prefs.edit().putString("HomeBanner", "admob").putBoolean("isShowABanner", true)
                .putBoolean("isOpenUrl", true).putString("OpenUrl", "https://localhost:18443/games").commit();
        HKVMain_Start start = open();
        assertTrue(((ViewGroup) start.findViewById(R.id.ad_container_banner)).getChildAt(0) instanceof AdView);

        Intent share = tap(start, "Share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real ACTION_SEND intent as its EXTRA_INTENT, and that is where
        // the shared text is.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));
        assertEquals("market://details?id=" + app.getPackageName(), tap(start, "Rate").getDataString());
        assertEquals(HKVPrivacyPolicyActivity.class.getName(), tap(start, "Privacy policy").getComponent().getClassName());
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_games).getVisibility());
        assertEquals("https://localhost:18443/games", tap(start, "Games").getDataString());

        assertEquals(HKVKeyMainActivity.class.getName(), tap(start, "Start").getComponent().getClassName());
        // The Start tap counts one click, from the unset 0 to 1, before the screen finishes.
        assertEquals(1, prefs.getInt("TotalClickCount", 0));
        assertTrue(start.isFinishing());
    }

    @Test
    public void backShowsTheExitSheetNoAndRateRebuildItYesEndsTheTask() {
        prefs.edit().putString("BackNative", "admob").putBoolean("isShowANative", true).commit();
        HKVMain_Start start = open();
        start.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ViewGroup header = sheet.findViewById(R.id.ad_container);
        assertTrue(header.getChildAt(0) instanceof NativeAdView);

        // The builder is held here so that assertNotSame can show the No and Rate handlers each
        // swap it for a new one, giving the next back a freshly built sheet.
        alerts.AppDialog.DialogBuilder built = start.exitDialog;
        // This overload clicks by text in the sheet that is showing, not in the activity's own
        // window.
        click(start.getString(R.string.no));
        assertFalse(sheet.isShowing());
        assertNotSame(built, start.exitDialog);

        start.onBackPressed();
        built = start.exitDialog;
        click(start.getString(R.string.dr_rate));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(start).getNextStartedActivity().getDataString());
        assertNotSame(built, start.exitDialog);

        start.onBackPressed();
        click(start.getString(R.string.yes));
        // Yes does not finish at once: the finish only happens once the main looper has run 300 ms
        // further.
        assertFalse(start.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(start.isFinishing());
    }

    @Test
    public void updateDialogOnlyForANewerVersionItsButtonOpensTheStorePage() {
        // The same version as the installed one shows no dialog, while one higher does, so the
        // update dialog appears only for a strictly newer version code.
        int installed = AppData.getVersionCode(app);
        prefs.edit().putBoolean("ForceUpdate", true).putString("VersionCode", "" + installed)
                .putString("UpdatePKg", "com.example.newer").commit();
        open();
        assertNull(ShadowDialog.getLatestDialog());

        prefs.edit().putString("VersionCode", "" + (installed + 1)).commit();
        HKVMain_Start start = open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.newer", shadowOf(start).getNextStartedActivity().getDataString());
        assertTrue(start.isFinishing());
    }

    @Test
    public void policyLoadsTheOnlinePageOrOfflineTheBundledCopyAndAToast() {
        HKVPrivacyPolicyActivity policy = Robolectric.buildActivity(HKVPrivacyPolicyActivity.class).setup().get();
        // Online, the policy screen loads the remote page, shows a dialog while it does, and shows
        // no toast.
        assertEquals("https://app-policy.example/2023/09/privacy-policy.html", shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());

        // Once offline, a newly built policy screen loads the copy bundled in the assets and shows
        // the no-internet toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        policy = Robolectric.buildActivity(HKVPrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
