/*
 * Robolectric tests for choosing a theme, both from the theme screen and from the main screen's
 * drawer page, and for ThemeDatabase lookups. Each choice is made by clicking a cell's radio
 * button and is then read back through AppSettings, the stored click count and the soft keyboard's
 * visibility. The lookup test contrasts an opened database with a fresh, unopened instance.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.manager.PrefsHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Themes: the theme screen's grid and ThemeDatabase's lookups. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test; the assertions assume a clean start, for example that
        // TotalClickCount reads exactly 1 after a single click.
        Fresh.process();
    }

    @Test
    public void choosingAThemeStoresItCountsTheClickAndTheButtonTogglesTheKeyboard() throws Exception {
        // setup() takes the activity through create, start and resume; window focus is then
        // reported as gained, as it would be on a real device.
        HKVThemeActivity screen = Robolectric.buildActivity(HKVThemeActivity.class).setup().windowFocusChanged(true).get();
        GridView grid = screen.findViewById(R.id.store_grid);
        ListAdapter adapter = grid.getAdapter();
        AppSettings settings = AppSettings.getInstance(screen);
        // Ties the test to the theme list having exactly 51 entries; adding or removing a theme
        // breaks this check.
        assertEquals(51, adapter.getCount());
        int dark = settings.themes.indexOf("dark");
        View cell = adapter.getView(dark, null, grid);
        // On a clean start "dark" is the selected theme, so its radio button is checked.
        assertTrue(((RadioButton) cell.findViewById(R.id.radiobtn)).isChecked());
        ImageView preview = grid.getChildAt(0).findViewById(R.id.imageView);
        // The preview image loads asynchronously; this waits until the first visible cell has a
        // drawable.
        StubHosts.idleUntil(() -> preview.getDrawable() != null);

        int sky = settings.themes.indexOf("sky");
        View skyCell = adapter.getView(sky, null, grid);
        // Clicking the radio itself, not the grid cell, is what stores the choice, bumps the click
        // counter and changes the colours read back below.
        skyCell.findViewById(R.id.radiobtn).performClick();
        assertEquals("sky", settings.getThemeName());
        assertEquals("1c8fc6", settings.getSelectedThemeData().getBackgroundColor());
        assertEquals(1, PrefsHolder.prefs.getInt("TotalClickCount", 0));
        // Passing the old dark cell as convertView checks that a recycled view takes its checked
        // state from the current setting, not from its previous state.
        assertFalse(((RadioButton) adapter.getView(dark, cell, grid).findViewById(R.id.radiobtn)).isChecked());

        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The show_keyboard button raises the soft input through the InputMethodManager, which the
        // shadow then reports as visible.
        screen.findViewById(R.id.show_keyboard).performClick();
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void theDrawersThemePageStoresTheChoiceAndTogglesTheKeyboard() {
        HKVMainActivity main = Robolectric.buildActivity(HKVMainActivity.class).setup().windowFocusChanged(true).get();
        // The main activity hosts the same store_grid layout on its drawer's theme page, so the
        // same radio-click flow applies.
        GridView grid = main.findViewById(R.id.store_grid);
        int sky = AppSettings.getInstance(main).themes.indexOf("sky");
        grid.getAdapter().getView(sky, null, grid).findViewById(R.id.radiobtn).performClick();
        assertEquals("sky", AppSettings.getInstance(main).getThemeName());
        // A freshly built view for sky must now be checked, which shows the adapter reads the
        // saved choice.
        assertTrue(((RadioButton) grid.getAdapter().getView(sky, null, grid).findViewById(R.id.radiobtn)).isChecked());
        main.findViewById(R.id.show_keyboard).performClick();
        assertTrue(shadowOf((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void getThemeFindsAKnownNameGivesAnEmptyThemeForAnUnknownOneAndTheDefaultBeforeOpening() {
        Context app = RuntimeEnvironment.getApplication();
        ThemeDatabase db = ThemeDatabase.getInstance(app);
        // Lookups on this instance need openDatabase; the unopened instance built further down
        // behaves differently.
        db.openDatabase();
        assertEquals("sky", db.getTheme("sky").getName());
        // getTheme also resolves the key "7", which must give a theme whose background is e45a2b.
        assertEquals("e45a2b", db.getTheme("7").getBackgroundColor());
        // An unknown name gives a Theme object with a null name, not null, so callers can
        // dereference it.
        assertNull(db.getTheme("nosuch").getName());
        // A new ThemeDatabase that was never opened ignores the requested name and returns the
        // dark defaults.
        Theme fallback = new ThemeDatabase(app).getTheme("sky");
        assertEquals("dark", fallback.getName());
        assertEquals("303135", fallback.getBackgroundColor());
    }
}
