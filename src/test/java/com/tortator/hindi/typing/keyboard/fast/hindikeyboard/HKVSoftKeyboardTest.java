/*
 * Runs HKVSoftKeyboard as a service on an EditText in a bare activity and drives it with touch
 * events at the centres of its keys. start must run before any helper that reads service or field;
 * each call builds both again, so a test can restart after changing settings or resource
 * qualifiers. The candidate strip is read by drawing CandidateView on a bitmap canvas and reading
 * ShadowCanvas's text history, and the x positions found there are used to tap candidates.
 * typeAndAwait polls with real sleeps because the transliteration answer does not come from the
 * main looper alone. setUp clears singletons first, so settings changed before start reach the
 * keyboard.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.base.ThemeSelectFragment;
import com.cyretro.HKVCustomEmotisActivity;
import com.zenvero.HKVStickerctivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fenmenex.FenmeNexCategories;
import app.fenmenex.FenmeNexPopup;
import app.fenmenex.RecentEmojiArts;

@RunWith(RobolectricTestRunner.class)
public class HKVSoftKeyboardTest {
    /**
     * The plain text class; tests add flags to it for multi-line or password fields.
     */
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    private Application app;
    private AppSettings settings;
    private HKVSoftKeyboard service;
    private EditText field;

    @Before
    public void setUp() throws Exception {
        StubHosts.start();
        Fresh.process();
        app = RuntimeEnvironment.getApplication();
        // Fetched after Fresh, so it is the same AppSettings instance the keyboard will read.
        settings = AppSettings.getInstance(app);
    }

    /**
     * Focuses a field of that input type in an activity and starts the keyboard on it, as the
     * system does.
     */
    private void start(int inputType, String text) {
        // A bare activity holds the field; focus, the selection and window focus make it the
        // target the system would start the keyboard on.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        field = new EditText(host.get());
        field.setInputType(inputType);
        field.setText(text);
        host.get().setContentView(field);
        field.requestFocus();
        // The cursor sits at the end, so typed keys append to any starting text, such as "xy".
        field.setSelection(text.length());
        host.windowFocusChanged(true);
        service = Robolectric.buildService(HKVSoftKeyboard.class).create().get();
        // attachToken: Robolectric has no window manager to attach the IME window to, so only its
        // token is set.
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        // onCreateInputConnection fills the EditorInfo with the field's input type and action,
        // which the keyboard reads when startInput runs.
        EditorInfo info = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        // What showSoftInput does; that call is refused unless it comes from the system.
        service.showWindow(true);
        // Runs posted work so the keyboard window's views exist before any lookup.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        // Views come from the keyboard's window, not from the host activity.
        return service.getWindow().findViewById(id);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One event with the same down and event time; idle afterwards runs what the event posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private void touchKey(int action, int code) {
        HKVLatinKeyboardView keys = view(R.id.keyboard);
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            // Keys match on their first code, and chars widen to int, so 'a' finds the key whose
            // code is 97.
            if (key.codes[0] == code) {
                touch(keys, action, key.x + key.width / 2f, key.y + key.height / 2f);
                return;
            }
        }
        // A code missing from the current layout throws; digits, for example, need the mode-change
        // key first.
        throw new AssertionError("no key " + code);
    }

    private void tap(int... codes) {
        for (int code : codes) {
            touchKey(MotionEvent.ACTION_DOWN, code);
            touchKey(MotionEvent.ACTION_UP, code);
        }
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            tap(c);
        }
    }

    private CandidateView candidateView() {
        // Child 0 of candidate_area is the CandidateView and child 1 the shortcut strip, which
        // shortcuts reads.
        return (CandidateView) ((ViewGroup) view(R.id.candidate_area)).getChildAt(0);
    }

    private View shortcuts() {
        return ((ViewGroup) view(R.id.candidate_area)).getChildAt(1);
    }

    /** Draws the candidate strip as a frame does; returns what it wrote. */
    private List<ShadowCanvas.TextHistoryEvent> drawCandidates() {
        // A 480 by 60 bitmap; the x of each drawn text is where that candidate sits in the strip.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 60, Bitmap.Config.ARGB_8888));
        candidateView().draw(canvas);
        List<ShadowCanvas.TextHistoryEvent> texts = new ArrayList<>();
        // Draw calls are recorded in order; the first text is the typed word and later ones are
        // suggestions.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i));
        }
        return texts;
    }

    private static List<String> words(List<ShadowCanvas.TextHistoryEvent> texts) {
        List<String> words = new ArrayList<>();
        for (ShadowCanvas.TextHistoryEvent text : texts) {
            words.add(text.text);
        }
        return words;
    }

    /**
     * Types the word and waits for the transliteration service's answer on the candidate strip.
     */
    private List<ShadowCanvas.TextHistoryEvent> typeAndAwait(String word) throws Exception {
        type(word);
        // Up to 599 polls 25 ms apart, about 15 s; more than one drawn text means suggestions
        // arrived next to the typed word.
        for (int i = 1; i < 600; i++) {
            List<ShadowCanvas.TextHistoryEvent> shown = drawCandidates();
            if (shown.size() > 1) {
                return shown;
            }
            Thread.sleep(25);
            idle();
        }
        throw new AssertionError("no suggestions for " + word);
    }

    /** A tap on the candidate strip: down, the frame that marks the candidate under it, up. */
    private void tapCandidate(ShadowCanvas.TextHistoryEvent candidate) {
        // y 10 lies inside the 60 px strip; the draw between down and up lets the view mark the
        // candidate before the up picks it.
        touch(candidateView(), MotionEvent.ACTION_DOWN, candidate.x, 10);
        drawCandidates();
        touch(candidateView(), MotionEvent.ACTION_UP, candidate.x, 10);
    }

    private String text() {
        return field.getText().toString();
    }

    @Test
    public void keysTypeIntoTheField() {
        settings.setVibrate(true);
        start(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, "");
        // The language key turns transliteration off, so letters go straight into the field with
        // no composing word.
        tap(HKVSoftKeyboard.KEYCODE_LANGUAGE);
        type("hi ");
        // Mode change reaches the symbol layout for '1' and returns for Enter and 'k'; in a
        // multi-line field Enter inserts a newline.
        tap(Keyboard.KEYCODE_MODE_CHANGE, '1', Keyboard.KEYCODE_MODE_CHANGE, '\n', 'k');
        assertEquals("hi 1\nk", text());
        // With vibration on, the last vibration the shadow recorded lasted 40 ms.
        assertEquals(40, shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void enterSendsTheFieldsAction() {
        start(TEXT, "");
        int[] action = {0};
        field.setOnEditorActionListener((v, id, event) -> {
            action[0] = id;
            return true;
        });
        // In a single-line field Enter sends IME_ACTION_DONE to the listener and inserts nothing.
        tap('\n');
        assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
        assertEquals("", text());
    }

    @Test
    public void shiftCapitalisesOneLetterAndTwoTapsLockCapitals() {
        // A password field gets no suggestions, so each letter is committed on its own.
        start(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, "");
        // One shift capitalises only 'a'; the one-second wait keeps it apart from the next two
        // taps, which lock capitals for 'c' and 'd' until the third shift.
        tap(Keyboard.KEYCODE_SHIFT, 'a', 'b');
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, 'c', 'd', Keyboard.KEYCODE_SHIFT, 'e');
        assertEquals("AbCDe", text());
    }

    @Test
    public void deleteShortensTheComposingWordElseDeletesFromTheField() {
        start(TEXT, "xy");
        type("ab");
        // Delete drops 'b' from the composing "ab", leaving "xya" with the composing span from
        // index 2; the next delete removes 'a', and the one after deletes 'y' from the field.
        tap(Keyboard.KEYCODE_DELETE);
        assertEquals("xya", text());
        assertEquals(2, BaseInputConnection.getComposingSpanStart(field.getText()));
        tap(Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DELETE);
        assertEquals("x", text());
    }

    @Test
    public void hindiSuggestionsFollowTheTypedWordAndATapPicksOne() throws Exception {
        start(TEXT, "");
        List<ShadowCanvas.TextHistoryEvent> shown = typeAndAwait("namaste");
        assertEquals("namaste", shown.get(0).text);
        // The second drawn text is the first suggestion, written only with characters from U+0900
        // to U+097F.
        assertTrue(shown.get(1).text.matches("[\\u0900-\\u097F]+"));
        tapCandidate(shown.get(1));
        // Picking a candidate commits it followed by a space, as insert space is on.
        assertEquals(shown.get(1).text + " ", text());
    }

    @Test
    public void insertSpaceOffPicksWithoutASpace() throws Exception {
        settings.setInsertSpace(false);
        start(TEXT, "");
        // Candidate 0 is the typed word; with insert space off it is committed with no space.
        tapCandidate(typeAndAwait("ram").get(0));
        assertEquals("ram", text());
    }

    @Test
    public void spaceCommitsTheTypedWordWithAutoSelectOff() throws Exception {
        settings.setAutoReplace(false);
        start(TEXT, "");
        typeAndAwait("ram");
        // With auto replace off, space commits the Latin word as typed.
        tap(' ');
        assertEquals("ram ", text());
    }

    /** The first candidate, which auto select commits, is the form a Hindi reader writes. */
    @Test
    public void autoSelectCommitsTheWrittenHindiForm() throws Exception {
        start(TEXT, "");
        for (String word : new String[] {"bharat", "namaste", "dost"}) {
            typeAndAwait(word);
            tap(' ');
        }
        // Space commits each word as its first suggestion followed by a space.
        assertEquals("\u092d\u0930\u0924 \u0928\u092e\u0938\u094d\u0924\u0947 \u0926\u094b\u0938\u094d\u0924 ", text());
    }

    @Test
    public void deleteAfterAutoSelectRevertsOnlyWithRevertOn() throws Exception {
        start(TEXT, "");
        String first = words(typeAndAwait("ram")).get(1);
        // With revert on, delete right after the space undoes the auto-selected word and the
        // space, leaving "ram".
        tap(' ', Keyboard.KEYCODE_DELETE);
        assertEquals("ram", text());

        // With revert off, delete only removes the space after the committed suggestion, so the
        // text ends "ram " plus that suggestion.
        settings.setRevertWord(false);
        tap(' ');
        typeAndAwait("ram");
        tap(' ', Keyboard.KEYCODE_DELETE);
        assertEquals("ram " + first, text());
    }

    @Test
    public void offlineTheStripSaysInternetRequired() {
        // With no active network the strip shows only a notice, the shortcuts are hidden, and
        // space still commits the typed letters.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(TEXT, "");
        type("hi");
        assertEquals(List.of("Internet required"), words(drawCandidates()));
        assertEquals(View.GONE, shortcuts().getVisibility());
        tap(' ');
        assertEquals("hi ", text());
    }

    @Test
    public void noSuggestionsForAPasswordFieldOrWithTransliterationOff() {
        start(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, "");
        type("ab");
        // Suggestions stay off for a password field: no composing span is set, and the shortcuts
        // show in place of candidates.
        assertFalse(HKVSoftKeyboard.sSuggestAllowed);
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(field.getText()));
        drawCandidates();
        assertEquals(View.VISIBLE, shortcuts().getVisibility());

        start(TEXT, "");
        // The language key turns suggestions off for a plain text field too.
        tap(HKVSoftKeyboard.KEYCODE_LANGUAGE);
        type("ab");
        assertFalse(HKVSoftKeyboard.sSuggestAllowed);
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(field.getText()));
    }

    @Test
    public void longPressOnCancelOpensSettingsFromTheKeyboard() {
        start(TEXT, "");
        // A down held for a second of looper time counts as a long press; the settings screen it
        // opens gets isFromKb true.
        touchKey(MotionEvent.ACTION_DOWN, Keyboard.KEYCODE_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touchKey(MotionEvent.ACTION_UP, Keyboard.KEYCODE_CANCEL);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HKVSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFromKb", false));
    }

    @Test
    public void keyboardTakesTheSavedHeightOfItsOrientation() {
        // Portrait and landscape heights are stored apart; the portrait one sizes the view, and
        // the last key's bottom edge lands at 300, so the rows fill the stored height.
        new KeyboardPrefs(app).setKbHeight(300);
        new KeyboardPrefs(app).setKbHeightLand(150);
        start(TEXT, "");
        HKVLatinKeyboardView keys = view(R.id.keyboard);
        assertEquals(300, keys.getHeight());
        Keyboard.Key last = keys.getKeyboard().getKeys().get(keys.getKeyboard().getKeys().size() - 1);
        assertEquals(300, last.y + last.height);

        // After the landscape qualifier, a new start uses the landscape height of 150.
        RuntimeEnvironment.setQualifiers("+land");
        start(TEXT, "");
        assertEquals(150, ((HKVLatinKeyboardView) view(R.id.keyboard)).getHeight());
    }

    @Test
    public void shortcutsOpenTheEmojiArtPanelAndTheAppScreens() {
        start(TEXT, "");
        drawCandidates();
        ViewGroup strip = (ViewGroup) shortcuts();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Shortcut children 1 to 4 open these screens in order; only the settings one, i == 4,
        // carries isFromKb, and none carries froms.
        Class<?>[] screens = {HKVCustomEmotisActivity.class, HKVStickerctivity.class, HKVMainActivity.class, HKVSettingActivity.class};
        for (int i = 1; i < 5; i++) {
            strip.getChildAt(i).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i - 1].getName(), intent.getComponent().getClassName());
            assertEquals(i == 4, intent.getBooleanExtra("isFromKb", false));
            assertFalse(intent.hasExtra("froms"));
        }

        // Child 0 opens the emoji-art panel and makes the keyboard INVISIBLE.
        strip.getChildAt(0).performClick();
        idle();
        assertEquals(View.INVISIBLE, view(R.id.keyboard).getVisibility());
        ViewPager pager = view(R.id.emojiarts_pager);
        String art = FenmeNexCategories.christmas[0];
        // Searches the pager's pages for the grid whose first item is the first christmas art,
        // then taps it; the art goes into the field and to the front of the recent list.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.Fenmenex_GridView);
            if (grid.getCount() > 0 && art.equals(grid.getItemAtPosition(0))) {
                grid.getChildAt(0).performClick();
            }
        }
        assertEquals(art, text());
        assertEquals(art, RecentEmojiArts.getInstance(app).get(0));

        // The panel's backspace view closes it and shows the keyboard; the recent list is stored
        // in "emojarts" under recent_fenmenex, starting with that art.
        view(R.id.emojiarts_backspace).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.keyboard).getVisibility());
        assertTrue(app.getSharedPreferences("emojarts", 0).getString("recent_fenmenex", "").startsWith(art));
    }

    /** A popup on screen that reloads, as toggling show-all does, is on screen again. */
    @Test
    public void emojiArtPopupShowsAgainAfterAReload() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup is anchored to the host's decor view and reloaded while it is showing.
        FenmeNexPopup popup = new FenmeNexPopup(host.getWindow().getDecorView(), host, false);
        popup.showAtAnchor();
        popup.reload(true);
        assertTrue(popup.isShowing());
    }

    /** "Thm" shows the themes page whatever drawer page was open last. */
    @Test
    public void themesShortcutOpensTheThemesPageAfterAnotherDrawerPage() {
        // Leaves settings as the last page of one drawer activity; the intent from shortcut child
        // 3 then starts a new HKVMainActivity, which must still show themes.
        DrawerHomeTest.open().findViewById(R.id.radio6).performClick();
        start(TEXT, "");
        drawCandidates();
        ((ViewGroup) shortcuts()).getChildAt(3).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        HKVMainActivity main = Robolectric.buildActivity(HKVMainActivity.class, intent).setup().get();
        assertTrue(DrawerHomeTest.page(main) instanceof ThemeSelectFragment);
    }

    /** In a process the keyboard started, without the splash, a pack from "Stk" downloads. */
    @Test
    public void stickerShortcutStoreDownloadsInTheKeyboardsOwnProcess() throws Exception {
        // The store is built from the intent of shortcut child 2 with no splash run first; the
        // test waits for more than one online item, taps item 1, and then waits for the downloaded
        // toast.
        start(TEXT, "");
        drawCandidates();
        ((ViewGroup) shortcuts()).getChildAt(2).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        HKVStickerctivity store = Robolectric.buildActivity(HKVStickerctivity.class, intent).setup().get();
        GridView grid = store.findViewById(R.id.gvonlinestk);
        StubHosts.idleUntil(() -> grid.getAdapter().getCount() > 1);
        grid.performItemClick(null, 1, 1);
        StubHosts.idleUntil(() -> app.getString(R.string.downloaded).equals(ShadowToast.getTextOfLatestToast()));
    }
}
