/*
 * Drives the drawer home: opening the drawer from the home menu item, its radio items, the one
 * fragment visible in R.id.container, back handling and the exit dialog. It also checks the
 * intents for share, rate, privacy and the sticker and gif stores. page, settle and open are
 * static so HKVSoftKeyboardTest can use them too. Fresh runs before each test, so AppFlags.flags
 * and HKVMainActivity.isFragmentMode start from zero and false.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.base.ActivityStack;
import com.base.SettingsFragment;
import com.base.SoundsFragment;
import com.base.SoundsTest;
import com.base.ThemeSelectFragment;
import com.zenvero.HKVStickerctivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Drawer home: the drawer's items, its pages and back. */
@RunWith(RobolectricTestRunner.class)
public class DrawerHomeTest {
    @Before
    public void setUp() throws Exception {
        Fresh.process();
    }

    /** The one page shown in the container. */
    static Fragment page(HKVMainActivity main) {
        // Idling first lets pending fragment transactions commit before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) {
                // More than one visible fragment in the container fails here; with none the helper
                // returns null.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    /** Runs the drawer's slide to its end; nothing draws here, so its scroll steps are called. */
    static void settle(DrawerLayout drawer) {
        // 60 steps of 20 ms give 1.2 s of looper time, and each step calls computeScroll so the
        // drawer's scroller moves without a draw pass.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    static HKVMainActivity open() {
        return Robolectric.buildActivity(HKVMainActivity.class).setup().get();
    }

    @Test
    public void drawerShowsItsPagesAndBackReturnsToThemesThenAsksToExit() throws Exception {
        HKVMainActivity main = open();
        // The activity registers itself in ActivityStack; the end of the test checks that exit
        // removes it.
        assertTrue(ActivityStack.getInstance().activities.contains(main));
        assertTrue(page(main) instanceof ThemeSelectFragment);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The home menu item opens the drawer.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.navigation_drawer)));

        // The settings item shows its page and closes the drawer.
        main.findViewById(R.id.radio6).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(main.findViewById(R.id.navigation_drawer)));
        Fragment settings = page(main);
        assertTrue(settings instanceof SettingsFragment);
        // sc_sound is clicked before ivsetsound, which then opens the sounds page in the same
        // container.
        settings.getView().findViewById(R.id.sc_sound).performClick();
        settings.getView().findViewById(R.id.ivsetsound).performClick();
        Fragment sounds = page(main);
        assertTrue(sounds instanceof SoundsFragment);
        // The drawer's sounds page lists every sound, music and voice too.
        assertEquals(25, SoundsTest.rows((GridView) sounds.getView().findViewById(R.id.gvsounds)).size());

        // The settings item again replaces the sounds page with settings.
        main.findViewById(R.id.radio6).performClick();
        assertTrue(page(main) instanceof SettingsFragment);
        // Back from any other page returns to themes and leaves AppFlags.flags at 0.
        main.onBackPressed();
        assertTrue(page(main) instanceof ThemeSelectFragment);
        assertEquals(0, AppFlags.flags);
        // Back on the themes page asks to exit: the negative button keeps the activity and closes
        // the dialog, and the positive button finishes it and removes it from ActivityStack.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing() || main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(ActivityStack.getInstance().activities.contains(main));
    }

    @Test
    public void drawerItemsOpenShareRatePrivacyAndTheStores() {
        HKVMainActivity main = open();
        main.findViewById(R.id.radio3).performClick();
        // Share opens a chooser whose inner intent's text ends with the package name.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getPackageName()));
        main.findViewById(R.id.radio4).performClick();
        // Rate opens the store's details URI for this package.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.radio5).performClick();
        assertEquals(HKVPrivacyPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back after the privacy page lands on the themes page, not on the privacy page again.
        main.onBackPressed();
        // No further activity was started by the back press.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(page(main) instanceof ThemeSelectFragment);
        assertFalse(main.isFinishing());

        // Each pass needs a new activity because the store item finishes the one it was opened
        // from; radio2 opens gif and radio1 sticker, both in HKVStickerctivity with froms "main"
        // and the type in AppData.storeType.
        for (String type : new String[] {"gif", "sticker"}) {
            main = open();
            main.findViewById(type.equals("gif") ? R.id.radio2 : R.id.radio1).performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(HKVStickerctivity.class.getName(), store.getComponent().getClassName());
            assertEquals("main", store.getStringExtra("froms"));
            assertEquals(type, AppData.storeType);
            assertTrue(main.isFinishing());
        }
        // Opened again in the same process, the drawer shows its themes page, not the store.
        ActivityController<HKVMainActivity> again = Robolectric.buildActivity(HKVMainActivity.class).setup();
        assertFalse(again.get().isFinishing());
        assertTrue(page(again.get()) instanceof ThemeSelectFragment);
        // Destroyed without finish(), as the system may do, it leaves the tracker.
        again.destroy();
        assertFalse(ActivityStack.getInstance().activities.contains(again.get()));
    }
}
