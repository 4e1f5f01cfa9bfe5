/*
 * Checks the keyboard home activity, starting from cleared shared data and with the extra-banner
 * ad switched on in prefs. Starting the activity must reload the sticker, GIF and category data
 * and place a native ad. After that, each labelled button must start its own screen with the right
 * extras, and back must start the main start screen in a new, cleared task. Every tap takes one
 * intent off the shadow's queue of started activities, so the checks have to follow the order of
 * the taps.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import static com.base.AppLanguageTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.zenvero.HKVStickerctivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard home screen. */
@RunWith(RobolectricTestRunner.class)
public class KeyHomeTest {

    /**
     * Clicks the view showing the given text, then returns the intent that click started, or null
     * if it started nothing.
     */
    private Intent tap(HKVKeyMainActivity home, String text) {
        click(home.getWindow().getDecorView(), text);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void preloadsBannerAndEachButtonOpensItsScreen() throws Exception {
        // Clearing all three shared fields means the later non-null checks can only pass if this
        // activity loaded the data itself, not if another test left it behind.
        AppData.stickerMap = AppData.gifMap = AppData.categories = null;
        // commit writes synchronously, so the values are stored before setup makes the activity
        // read them.
        RuntimeEnvironment.getApplication().getSharedPreferences(com.manager.PrefKeys.prefName, 0).edit()
                .putString("ExtraBanner", "admob").putBoolean("isShowANative", true).commit();
        HKVKeyMainActivity home = Robolectric.buildActivity(HKVKeyMainActivity.class).setup().get();
        // gifMap is the value waited on; the next line then also requires stickerMap and a
        // non-empty category list.
        StubHosts.idleUntil(() -> AppData.gifMap != null);
        assertTrue(AppData.stickerMap != null && AppData.gifMap != null && !AppData.categories.isEmpty());
        // Running the queued main-looper tasks lets the native ad get attached before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) home.findViewById(R.id.ad_container)).getChildAt(0) instanceof NativeAdView);

        Intent gif = tap(home, "GIF");
        assertEquals("gif", AppData.storeType);
        assertEquals(HKVStickerctivity.class.getName(), gif.getComponent().getClassName());
        assertEquals("main", gif.getStringExtra("froms"));
        // The home screen is finishing from here on, but the remaining taps still reach the views
        // of this same instance.
        assertTrue(home.isFinishing());
        Intent sticker = tap(home, "Sticker");
        assertEquals("sticker", AppData.storeType);
        assertEquals("main", sticker.getStringExtra("froms"));
        assertEquals(HKVThemeActivity.class.getName(), tap(home, "Theme").getComponent().getClassName());
        Intent settings = tap(home, "Settings");
        assertEquals(HKVSettingActivity.class.getName(), settings.getComponent().getClassName());
        // With true as the fallback, this passes only if the extra is actually sent as false.
        assertFalse(settings.getBooleanExtra("isFromKb", true));

        home.onBackPressed();
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(HKVMain_Start.class.getName(), back.getComponent().getClassName());
        // Masking keeps only these two flags, so any other flags are ignored and both of these
        // must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
