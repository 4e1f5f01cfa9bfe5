/*
 * Tests the settings screen and the drawer's settings page. On both, five switches must show the
 * current AppSettings values and flip them when clicked, and two seek bars set the portrait and
 * landscape keyboard heights, which KeyboardPrefs reads back. The first visit stores base heights
 * of a third of the portrait height and half the portrait width, both at step 2, and each step
 * moves a height by 10 dp. Back depends on where the screen was opened from and on the ad flags.
 * setUp calls Fresh.process before it reads the application.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.base.HKVAppLanguageActivity;
import com.base.HKVSOUNDActivity;
import com.manager.AdManager;
import com.manager.PrefKeys;
import com.manager.PrefsHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Settings: switches, height steps, the sound and language rows, and back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Context app;
    /**
     * Reads the stored heights and step, so each assertion sees what the screens wrote to prefs.
     */
    private KeyboardPrefs heights;

    @Before
    public void setUp() throws Exception {
        Fresh.process();
        app = RuntimeEnvironment.getApplication();
        heights = new KeyboardPrefs(app);
    }

    /** Drags a seek bar to a step and lets go, as a user would. */
    static void drag(View root, int id, int step) {
        SeekBar bar = root.findViewById(id);
        // Setting the progress alone is not enough: the heights here are read only after the
        // stop-tracking callback, the one the user's release would fire.
        bar.setProgress(step);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Checks each switch shows its setting, then flips it and checks the setting follows. */
    static void switchesShowAndStore(View root, AppSettings s) {
        int[] ids = {R.id.sc_vibrate, R.id.sc_insspace, R.id.sc_autosel, R.id.sc_revert, R.id.sc_sound};
        // The values are taken before any clicks, because s gives live values, which afterwards
        // show the flipped state.
        boolean[] was = {s.isVibrate(), s.isInsertSpace(), s.isAutoReplace(), s.isRevertWord(), s.isSoundKey()};
        for (int i = 0; i < ids.length; i++) {
            CompoundButton sw = root.findViewById(ids[i]);
            assertEquals(was[i], sw.isChecked());
            sw.performClick();
        }
        // All five values are joined into one string on each side, so one failed assertion shows
        // every switch at once.
        assertEquals(s.isVibrate() + " " + s.isInsertSpace() + " " + s.isAutoReplace() + " " + s.isRevertWord() + " " + s.isSoundKey(),
                !was[0] + " " + !was[1] + " " + !was[2] + " " + !was[3] + " " + !was[4]);
    }

    @Test
    public void settingsScreenStoresSwitchesAndHeightsAndOpensSoundsAndLanguage() {
        HKVSettingActivity screen = Robolectric.buildActivity(HKVSettingActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The bases come from the display metrics: the portrait height over 3 and the portrait
        // width over 2.
        int base = app.getResources().getDisplayMetrics().heightPixels / 3;
        int baseLand = app.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(base, heights.getKbHeight());
        assertEquals(baseLand, heights.getKbHeightLand());
        // Step 2 is the base step that the first visit shows.
        assertEquals(2, ((SeekBar) screen.findViewById(R.id.seekBarHeight)).getProgress());

        assertEquals(View.GONE, screen.findViewById(R.id.ivsetsound).getVisibility());
        switchesShowAndStore(root, AppSettings.getInstance(app));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivsetsound).getVisibility());
        screen.findViewById(R.id.ivsetsound).performClick();
        assertEquals(HKVSOUNDActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rl_appLang).performClick();
        Intent language = shadowOf(screen).getNextStartedActivity();
        assertEquals(HKVAppLanguageActivity.class.getName(), language.getComponent().getClassName());
        assertTrue(language.getBooleanExtra("isFromHome", false));

        drag(root, R.id.seekBarHeight, 5);
        // Step 5 is 3 steps above the base of 2, so 3 × 10 dp adds 30 dp; below, step 0 is 2 steps
        // under it, so 2 × 10 dp takes away 20 dp.
        assertEquals(base + AppData.dpToPx(app, 30), heights.getKbHeight());
        drag(root, R.id.seekBarLandHeight, 0);
        assertEquals(baseLand - AppData.dpToPx(app, 20), heights.getKbHeightLand());
        // A second screen shows the stored steps, 5 and 0, rather than the base step.
        HKVSettingActivity again = Robolectric.buildActivity(HKVSettingActivity.class).setup().get();
        assertEquals(5, ((SeekBar) again.findViewById(R.id.seekBarHeight)).getProgress());
        assertEquals(0, ((SeekBar) again.findViewById(R.id.seekBarLandHeight)).getProgress());
    }

    @Test
    public void theDrawersSettingsPageStoresSwitchesAndHeights() {
        // With flags set to 6, the container of this activity holds the settings page checked
        // below.
        AppFlags.flags = 6;
        View page = Robolectric.buildActivity(HKVMainActivity.class).setup().get().findViewById(R.id.container);
        assertEquals(2, ((SeekBar) page.findViewById(R.id.seekBarHeight)).getProgress());
        switchesShowAndStore(page, AppSettings.getInstance(app));
        drag(page, R.id.seekBarHeight, 0);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels / 3 - AppData.dpToPx(app, 20), heights.getKbHeight());
        // The page stores the step as well as the height, here 0.
        assertEquals(0, heights.getSeekProgress());
    }

    @Test
    public void aSecondVisitAfterTheSeedingShowsTheBaseStep() {
        // The first build seeds the heights; the second shows that seeding leaves both bars at the
        // base step 2.
        Robolectric.buildActivity(HKVSettingActivity.class).setup();
        HKVSettingActivity again = Robolectric.buildActivity(HKVSettingActivity.class).setup().get();
        assertEquals(2, ((SeekBar) again.findViewById(R.id.seekBarHeight)).getProgress());
        assertEquals(2, ((SeekBar) again.findViewById(R.id.seekBarLandHeight)).getProgress());
    }

    /** Opened while the device is held in landscape, the bases are still the portrait ones. */
    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheBasesAreMeasuredAsInPortrait() {
        Robolectric.buildActivity(HKVSettingActivity.class).setup();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertTrue(metrics.widthPixels > metrics.heightPixels);
        // In landscape the axes are swapped, so width / 3 and height / 2 are the same values as
        // the portrait height / 3 and width / 2.
        assertEquals(metrics.widthPixels / 3, heights.getKbHeight());
        assertEquals(metrics.heightPixels / 2, heights.getKbHeightLand());
    }

    @Test
    public void backFromTheKeyboardOpensKeyboardHomeInAFreshTask() {
        Intent fromKb = new Intent(app, HKVSettingActivity.class).putExtra("isFromKb", true);
        // The isFromKb extra marks the screen as opened from the keyboard, which changes what its
        // back button does.
        HKVSettingActivity screen = Robolectric.buildActivity(HKVSettingActivity.class, fromKb).setup().get();
        screen.findViewById(R.id.iv_sett_back).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HKVKeyMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOtherwiseShowsTheExtraFullAdOnlyWhenAsked() {
        PrefsHolder.editor.putString("ExtraFull", "admob").putBoolean("isShowAFull", true).commit();
        AdManager.fullLoading = false;
        // The full ad is loaded once, before the loop, and both rounds of the loop use that same
        // loaded ad.
        new AdManager(app).loadFullAd(app);
        shadowOf(Looper.getMainLooper()).idle();
        for (boolean asked : new boolean[] {false, true}) {
            PrefsHolder.editor.putBoolean("isShowOnBack", asked).commit();
            // adReady is reset before each round, so only the round where isShowOnBack is true can
            // set it again.
            PrefKeys.adReady = false;
            HKVSettingActivity screen = Robolectric.buildActivity(HKVSettingActivity.class).setup().get();
            screen.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertTrue(screen.isFinishing());
            // The stand-in interstitial reports shown, then dismissed, which sets adReady again.
            assertEquals(asked, PrefKeys.adReady);
            // In both rounds back only finishes the screen; it starts no other screen.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
