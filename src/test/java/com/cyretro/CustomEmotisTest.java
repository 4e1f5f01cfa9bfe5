/*
 * Checks the custom-emoticon screen: adding text from the txttext field, delete mode on ivdel,
 * clearing the field, and back while the keyboard is open. The grid is read through the adapter's
 * items, and delete mode through the drawable ivdel's background was made from. Fresh.process runs
 * in setUp and again in the middle of the test. Each time it drops EmotiRepository's singleton, so
 * a rebuilt activity must load the saved entries as a new process would. setKeyboardOpen sets a
 * static flag, so the back test puts it back to false before it ends.
 */
package com.cyretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.Fresh;
import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import emotis.EmotiRepository;

/** Custom emoticons: add, delete mode, clear and back. */
@RunWith(RobolectricTestRunner.class)
public class CustomEmotisTest {
    /**
     * Reassigned when the test builds the activity again after clearing singletons.
     */
    private HKVCustomEmotisActivity screen;

    @Before
    public void setUp() throws Exception {
        // Without this, entries or flags another test left in the shared JVM would show in the
        // grid.
        Fresh.process();
        screen = Robolectric.buildActivity(HKVCustomEmotisActivity.class).setup().get();
    }

    /**
     * Sets the field and clicks add; the test also passes it an empty string and a duplicate.
     */
    private void add(String text) {
        ((EditText) screen.findViewById(R.id.txttext)).setText(text);
        screen.findViewById(R.id.btn_add).performClick();
    }

    private String grid() {
        ListAdapter adapter = ((GridView) screen.findViewById(R.id.gvemoti)).getAdapter();
        StringBuilder shown = new StringBuilder();
        // Items are joined by spaces and trimmed, so an empty grid gives "" and two entries give
        // "^_^ (-_-)".
        for (int i = 0; i < adapter.getCount(); i++) shown.append(adapter.getItem(i)).append(' ');
        return shown.toString().trim();
    }

    private int deleteIcon() {
        // The drawable id tells delete mode apart: delete when off, okpxml when on.
        return shadowOf(screen.findViewById(R.id.ivdel).getBackground()).getCreatedFromResId();
    }

    @Test
    public void addsNewEntriesThatSurviveARestartAndDeleteModeRemovesTappedOnes() throws Exception {
        // A click while the list is empty leaves the icon at delete.
        screen.findViewById(R.id.ivdel).performClick();
        assertEquals(R.drawable.delete, deleteIcon());
        add("^_^");
        // Neither the empty text nor the second "^_^" adds an entry, so the grid ends with two
        // unique entries in the order they were added.
        add("");
        add("^_^");
        add("(-_-)");
        assertEquals("^_^ (-_-)", grid());
        screen.findViewById(R.id.btn_clear).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.txttext)).getText().toString());

        // With the repository singleton cleared, the rebuilt screen can only show the two entries
        // if they were saved.
        Fresh.process();
        screen = Robolectric.buildActivity(HKVCustomEmotisActivity.class).setup().get();
        assertEquals("^_^ (-_-)", grid());
        GridView gridView = screen.findViewById(R.id.gvemoti);
        // Outside delete mode a tap on an entry removes nothing.
        gridView.getAdapter().getView(0, null, gridView).performClick();
        assertEquals("^_^ (-_-)", grid());
        screen.findViewById(R.id.ivdel).performClick();
        assertEquals(R.drawable.okpxml, deleteIcon());
        // In delete mode a tap on index 0 removes "^_^"; the repository's toString then lists only
        // "(-_-)".
        gridView.getAdapter().getView(0, null, gridView).performClick();
        assertEquals("(-_-)", grid());
        assertEquals("[(-_-)]", EmotiRepository.getInstance(screen).toString());
        screen.findViewById(R.id.ivdel).performClick();
        assertEquals(R.drawable.delete, deleteIcon());

        // A repository loaded again after another clear still holds only "(-_-)", so the deletion
        // was saved.
        Fresh.process();
        assertEquals("[(-_-)]", EmotiRepository.getInstance(screen).toString());
    }

    @Test
    public void backHidesAnOpenKeyboardBeforeItCloses() {
        EditText field = screen.findViewById(R.id.txttext);
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // As the layout listener finds when the keyboard covers the screen's lower part.
        HKVCustomEmotisActivity.setKeyboardOpen(true);
        // With the flag true, the first back only hides the soft input and the activity keeps
        // running; with the flag false, the next back finishes it.
        screen.onBackPressed();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(screen.isFinishing());
        // The flag is static and Fresh does not reset it, so it is set back here for later tests.
        HKVCustomEmotisActivity.setKeyboardOpen(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
