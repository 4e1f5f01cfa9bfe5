/*
 * Runs the language screen under Robolectric. It taps rows and Save, then reads the shared prefs
 * and the next started intent. The first-run path saves at once and opens the start screen. The
 * settings path asks in a sheet first and restarts at the splash.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.manager.PrefKeys;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVMain_Start;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.HKVSplashActivity;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The language screen, from the first run and from settings. */
@RunWith(RobolectricTestRunner.class)
public class AppLanguageTest {
    /**
     * The same prefs file the app reads; Robolectric gives each test a fresh application, so it
     * starts empty.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.prefName, 0);

    private HKVAppLanguageActivity open(boolean fromHome) {
        // setup() takes the activity through create, start and resume; the looper is then idled so
        // posted work, such as binding the list, runs.
        HKVAppLanguageActivity activity = Robolectric.buildActivity(HKVAppLanguageActivity.class,
                new Intent().putExtra("isFromHome", fromHome)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(HKVAppLanguageActivity activity, int position) {
        // Idled first so that a rebind caused by the last click is done; a row that has not been
        // laid out has no view holder and would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.rvAppLang)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view with this text under root (a screen's or a dialog's decor view). */
    public static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; if none matches, get(0) throws and the test fails.
        found.get(0).performClick();
    }

    public static void click(String text) {
        // Looks only in the most recently shown dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void firstRunTapStagesAndSaveCommitsThenOpensStartScreenInTheSavedLanguage() {
        HKVAppLanguageActivity activity = open(false);
        assertNull(ShadowDialog.getLatestDialog());
        // Two languages: row 0 starts checked and shows its divider line, and row 1 is unchecked.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvAppLang)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.ivCheck).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.ivCheck).getVisibility());

        row(activity, 1).performClick();
        // A tap stages the choice in appLangTmp only; appLang stays unset until Save.
        assertEquals("hi", prefs.getString("appLangTmp", null));
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.ivCheck).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.ivCheck).getVisibility());
        assertNull(prefs.getString("appLang", null));

        activity.findViewById(R.id.iv_save).performClick();
        assertEquals("hi", prefs.getString("appLang", null));
        assertTrue(prefs.getBoolean("IsAppLangDone", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HKVMain_Start.class.getName(), next.getComponent().getClassName());
        // Masked, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
    }

    /** The screen that Save opens reads in the saved language: हिन्दी, then English again. */
    @Test
    public void theScreenAfterSaveReadsInTheSavedLanguage() {
        // start[position] is the Start text expected for the language at that row; the other entry
        // must not appear.
        String[] start = {"Start", "\u0936\u0941\u0930\u0942 \u0915\u0930\u0947\u0902"};
        // Hindi first, then English, so the second run shows that switching back works while "hi"
        // is already saved.
        for (int position : new int[] {1, 0}) {
            HKVAppLanguageActivity activity = open(false);
            row(activity, position).performClick();
            activity.findViewById(R.id.iv_save).performClick();
            // Builds the next screen from the intent that Save started, so it picks up the saved
            // language.
            View screen = Robolectric.buildActivity(HKVMain_Start.class, shadowOf(activity).getNextStartedActivity()).setup().get().getWindow().getDecorView();
            ArrayList<View> shown = new ArrayList<>();
            ArrayList<View> other = new ArrayList<>();
            screen.findViewsWithText(shown, start[position], View.FIND_VIEWS_WITH_TEXT);
            screen.findViewsWithText(other, start[1 - position], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, shown.size());
            assertEquals(0, other.size());
        }
    }

    @Test
    public void fromSettingsSaveAsksToRestartNoClosesTheSheetYesCommitsAndRestartsAtTheSplash() {
        // Seeds "en" so that the test can show No leaves the saved language alone.
        prefs.edit().putString("appLang", "en").commit();
        HKVAppLanguageActivity activity = open(true);
        assertNull(ShadowDialog.getLatestDialog());
        row(activity, 1).performClick();
        activity.findViewById(R.id.iv_save).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        click(activity.getString(R.string.no));
        // No closes the same sheet, with no new dialog and no restart.
        assertSame(sheet, ShadowDialog.getLatestDialog());
        assertFalse(sheet.isShowing() || activity.isFinishing());
        assertEquals("en", prefs.getString("appLang", null));

        activity.findViewById(R.id.iv_save).performClick();
        click(activity.getString(R.string.yes));
        // Moves the clock on 300 ms so that the delayed work after Yes runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("hi", prefs.getString("appLang", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HKVSplashActivity.class.getName(), next.getComponent().getClassName());
        // Only CLEAR_TASK is checked here, unlike the first-run path, which also needs NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(activity.isFinishing());
    }
}
