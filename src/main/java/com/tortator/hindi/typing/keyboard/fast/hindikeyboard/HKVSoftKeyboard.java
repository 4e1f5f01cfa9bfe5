/*
 * Input passes through onStartInput, which resets the composing word and decides for each field
 * whether suggestions apply, and onStartInputView, which rebuilds the keyboards, theme colours and
 * candidate area. Each key goes to onPress for feedback and then to onKey: letters build the
 * composing word, and updateCandidates fetches candidates for it, dropping any reply once the word
 * has changed. Space, enter, delete and the language key commit or rewrite that word; revertTyped
 * lets one delete undo an automatic replacement. Shortcuts open activities in a new task or swap
 * the keys for the emoji-art panel.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.HKVCustomEmotisActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.InternetChecker;
import com.manager.PrefKeys;
import com.zenvero.HKVStickerctivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.fenmenex.FenmeNexCategories;
import app.fenmenex.FenmeNexController;
import app.fenmenex.RecentEmojiArts;
import cz.msebera.android.httpclient.Header;

/**
 * The input method. It shows HKVLatinKeyboardView with the Latin and symbols layouts in the
 * selected theme, and above it the candidate area: CandidateView with the typed Latin word and its
 * Hindi candidates from the transliteration service, or, when there are none, the shortcut strip.
 * The emoji-art panel takes the place of the keys. Every setting is read from AppSettings as the
 * settings screens write it.
 */
public class HKVSoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /** The code of a long press on the cancel key: the keyboard options. */
    static final int KEYCODE_OPTIONS = -100;
    /** The language key: switches transliteration off and on. */
    static final int KEYCODE_LANGUAGE = -101;

    /**
     * Whether the composing word gets suggestions: off for password, email, URL and number fields
     * and while the language key has switched transliteration off.
     */
    public static boolean sSuggestAllowed;

    private AppSettings settings;
    private AsyncHttpClient client;
    private HKVLatinKeyboardView inputView;
    private ViewGroup candidateArea;
    private ViewGroup keysArea;
    private CandidateView candidateView;
    private LinearLayout shortcuts;
    private View emojiPanel;
    /**
     * Both keyboards are rebuilt in onStartInputView; KEYCODE_MODE_CHANGE compares the current
     * keyboard to qwertyKeyboard by identity to choose the other one.
     */
    private ResizableKeyboard qwertyKeyboard;
    private ResizableKeyboard symbolsKeyboard;
    /**
     * The current theme's parsed key colour, used to tint key icons and the shortcut boxes; it
     * must be set before setKeyboard and shortcutStrip run.
     */
    private int keyColor;

    /**
     * The Latin letters typed since the last commit, also shown in the field as composing text.
     */
    private final StringBuilder composing = new StringBuilder();
    /**
     * Index 0 is the typed word and the rest are candidates. The list is replaced rather than
     * changed in place, so a late reply swaps it whole.
     */
    private List<String> suggestions = new ArrayList<>();
    private boolean fieldAllowsSuggestions;
    /**
     * Kept for the life of the service across fields; onStartInput combines it with each field's
     * own check.
     */
    private boolean translitOn = true;
    private boolean capsLock;
    /**
     * Time of the last shift tap that can still start a double tap; 0 means none is pending.
     */
    private long lastShiftTime;
    /** The typed word and the candidate that space put in its place, until the next key. */
    private String revertTyped;
    private String revertReplacement;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = AppSettings.getInstance(this);
        client = new AsyncHttpClient();
        // Sets the store folders once per service instance, before any shortcut can open the
        // store.
        AppData.initAppData(getApplicationContext(), Environment.getExternalStorageState(), getSharedPreferences(PrefKeys.prefName, MODE_PRIVATE));
    }

    @Override
    public View onCreateInputView() {
        View root = getLayoutInflater().inflate(R.layout.keyboard_input, null);
        inputView = root.findViewById(R.id.keyboard);
        inputView.setOnKeyboardActionListener(this);
        candidateArea = root.findViewById(R.id.candidate_area);
        keysArea = root.findViewById(R.id.keys_area);
        return root;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Clears the per-field state, so a word begun in one field is never committed into
        // another, and an old replacement cannot be undone in a new field.
        composing.setLength(0);
        suggestions = new ArrayList<>();
        revertTyped = null;
        int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
        // Example: an email field has class TYPE_CLASS_TEXT but variation
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS, so this gives false; a number field fails on the
        // class test.
        fieldAllowsSuggestions = (attribute.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                && variation != InputType.TYPE_TEXT_VARIATION_URI;
        sSuggestAllowed = fieldAllowsSuggestions && translitOn;
    }

    /**
     * Builds the keyboards at the saved height and the candidate area in the selected theme, so a
     * change on the settings or theme screens shows at the next field.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        Theme theme = settings.getSelectedThemeData();
        // Theme colours are kept without a leading '#', so one is added; parseColor throws
        // IllegalArgumentException on a malformed value.
        keyColor = Color.parseColor("#" + theme.getKeyColor());
        inputView.setBackgroundColor(Color.parseColor("#" + theme.getKeyBackgroundColor()));
        inputView.setKeyColor(keyColor);
        qwertyKeyboard = new ResizableKeyboard(this, R.xml.qwerty);
        symbolsKeyboard = new ResizableKeyboard(this, R.xml.symbols);
        capsLock = false;
        // setKeyboard tints the icons with keyColor, so the colour must be parsed first.
        setKeyboard(qwertyKeyboard);
        if (candidateView != null) {
            // Stops the old strip's loading dots, which would repost themselves for ever.
            candidateView.setIsLoading(false);
        }
        // shortcutStrip reads this view's icon dimensions, so the new CandidateView must exist
        // before the strip is built.
        candidateView = new CandidateView(this);
        candidateView.setService(this);
        shortcuts = shortcutStrip(Color.parseColor("#" + theme.getBackgroundColor()));
        // Removing all views first leaves only the new candidate view and strip; the previous ones
        // are dropped.
        candidateArea.removeAllViews();
        candidateArea.addView(candidateView);
        candidateArea.addView(shortcuts);
        // Also removes any emoji panel left open in the last field.
        showKeys();
        // composing was cleared in onStartInput, so unless text was typed since, this only resets
        // the candidate view and stops at the empty-word check.
        updateCandidates();
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        // Ignores a subtype change that arrives before the input view exists or holds a keyboard.
        if (inputView != null && inputView.getKeyboard() != null) {
            inputView.setSubtypeOnSpaceKey(subtype);
        }
    }

    /**
     * Shows the keyboard with its special keys' icons in the theme's key colour and the current
     * subtype's icon on the space key.
     */
    private void setKeyboard(ResizableKeyboard keyboard) {
        inputView.setKeyboard(keyboard);
        inputView.setCapsLockIcon(keyIcon(R.drawable.key_shift));
        inputView.setBackSpaceIcon(keyIcon(R.drawable.delete));
        inputView.setReturnIcon(keyIcon(R.drawable.key_enter));
        inputView.setSymbolsIcon(keyIcon(R.drawable.key_symbols));
        inputView.setLanguageSwitchKeyIcon(keyIcon(R.drawable.key_language));
        // The current subtype can be null, and the space key is then left unchanged.
        InputMethodSubtype subtype = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getCurrentInputMethodSubtype();
        if (subtype != null) {
            inputView.setSubtypeOnSpaceKey(subtype);
        }
    }

    private Drawable keyIcon(int id) {
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable icon = getResources().getDrawable(id).mutate();
        // SRC_IN keeps the icon's shape and replaces its colours with the key colour.
        icon.setColorFilter(keyColor, PorterDuff.Mode.SRC_IN);
        return icon;
    }

    /**
     * The shortcut strip over the candidate area, sized by CandidateView's icon dimens: emoji
     * arts, custom emoticons, the sticker store, themes and settings.
     */
    private LinearLayout shortcutStrip(int background) {
        LinearLayout strip = new LinearLayout(this);
        strip.setGravity(Gravity.BOTTOM);
        strip.setBackgroundColor(background);
        strip.setVisibility(View.GONE);
        // Each label's index is the shortcut number that openShortcut switches on, so this order
        // and the cases there must match.
        String[] words = {"Art", ":-)", "Stk", "Thm", "Set"};
        for (int i = 0; i < words.length; i++) {
            TextView icon = new TextView(this);
            icon.setText(words[i]);
            icon.setTextSize(9);
            icon.setGravity(Gravity.CENTER);
            // The label takes the strip's background colour and its box takes the key colour, so
            // each label stands out against its box.
            icon.setTextColor(background);
            icon.setBackgroundColor(keyColor);
            final int shortcut = i;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShortcut(shortcut);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(candidateView.iconWidth, candidateView.iconHeight);
            // The first box gets the start offset and later ones the gap between icons; every box
            // gets the bottom offset.
            params.setMargins(i == 0 ? candidateView.iconStartOffset : candidateView.iconOffsetBetween, 0, 0, candidateView.iconBottomOffset);
            strip.addView(icon, params);
        }
        return strip;
    }

    private void openShortcut(int shortcut) {
        Intent intent;
        // Example: 2 sets the store type and category to "sticker" before opening the store, and
        // 4, also reached through KEYCODE_OPTIONS, opens the settings screen with isFromKb set.
        switch (shortcut) {
            case 0:
                showEmojiArts();
                return;
            case 1:
                intent = new Intent(this, HKVCustomEmotisActivity.class);
                break;
            case 2:
                AppData.storeType = "sticker";
                AppData.category = "sticker";
                intent = new Intent(this, HKVStickerctivity.class);
                break;
            case 3:
                AppFlags.flags = 0;
                intent = new Intent(this, HKVMainActivity.class);
                break;
            default:
                intent = new Intent(this, HKVSettingActivity.class).putExtra("isFromKb", true);
        }
        // FLAG_ACTIVITY_NEW_TASK is required when a service starts an activity, because there is
        // no activity task to join.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Shows the emoji-art panel in place of the keys, after loading the categories it pages
     * through. Its taps commit through the controller's input connection; its backspace button
     * returns to the keys.
     */
    private void showEmojiArts() {
        // Commits the pending word first, so it is not lost while the keys are hidden.
        commitTyped(getCurrentInputConnection());
        AppData.loadCategories();
        new FenmeNexCategories();
        FenmeNexController controller = new FenmeNexController(this, keysArea);
        controller.bindListeners();
        controller.setInputConnection(getCurrentInputConnection());
        emojiPanel = controller.getContentView();
        emojiPanel.findViewById(R.id.emojiarts_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeys();
            }
        });
        keysArea.addView(emojiPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE rather than GONE keeps the keyboard's space in the keys area, which the
        // MATCH_PARENT panel then fills.
        inputView.setVisibility(View.INVISIBLE);
    }

    /** Puts the keys back in place of the emoji-art panel and stores its recents. */
    private void showKeys() {
        // Does nothing to the panel when none is open; recents are saved only when a panel was
        // open.
        if (emojiPanel != null) {
            keysArea.removeView(emojiPanel);
            emojiPanel = null;
            RecentEmojiArts.getInstance(this).saveRecents();
        }
        inputView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the shortcut strip over the candidate area, or hides it. CandidateView asks for it
     * when it has no suggestions to show.
     */
    public void setSuggestionsVisible(boolean visible) {
        if (shortcuts != null) {
            shortcuts.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Commits the picked suggestion (0 is the typed word), plus a space when insert space is on.
     */
    public void pickSuggestion(int index) {
        // index must lie within suggestions.
        String text = suggestions.get(index);
        // commitText replaces the composing region. Example: picking candidate X with insert space
        // on turns the composing Latin word into "X ".
        getCurrentInputConnection().commitText(settings.isInsertSpace() ? text + " " : text, 1);
        composing.setLength(0);
        updateCandidates();
    }

    /**
     * Sends the composing word to the transliteration service off the main thread. Meanwhile
     * CandidateView shows the loading dots, offline "Internet required"; the answer, if the word
     * is still the one composing, shows the word followed by its Hindi candidates.
     */
    private void updateCandidates() {
        // Captured as a fixed string, so the reply can compare it with whatever is composing when
        // the reply arrives.
        final String word = composing.toString();
        suggestions = new ArrayList<>();
        // An empty word counts as online, so the offline message never shows when nothing is
        // typed.
        boolean online = word.isEmpty() || InternetChecker.getInstance(this).isConnected(this);
        candidateView.setInternetConnected(online);
        candidateView.setIsLoading(online && !word.isEmpty());
        // Clears the old candidates at once, so they never show while the new request is pending.
        candidateView.setSuggestions(suggestions, false, false);
        if (word.isEmpty()) {
            return;
        }
        // The strip would cover the loading dots or the offline message.
        setSuggestionsVisible(false);
        if (!online) {
            return;
        }
        // The word is URI-encoded and appended to the translit_url string resource.
        client.get(getString(R.string.translit_url) + Uri.encode(word), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Example: the request for "na" is answered after the user has typed "nam"; the
                // words differ, so this reply is dropped and the reply for "nam" is used.
                if (!word.equals(composing.toString())) {
                    return;
                }
                List<String> list = new ArrayList<>();
                // The typed word is always index 0, so pickSuggestion(0) keeps the Latin text and
                // space replacement uses index 1.
                list.add(word);
                try {
                    JSONArray candidates = new JSONArray(new String(response, "UTF-8"));
                    for (int i = 0; i < candidates.length(); i++) {
                        list.add(candidates.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                suggestions = list;
                candidateView.setIsLoading(false);
                candidateView.setSuggestions(list, false, false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Only a failure for the current word stops the dots; no candidates are shown.
                if (word.equals(composing.toString())) {
                    candidateView.setIsLoading(false);
                }
            }
        });
    }

    private void commitTyped(InputConnection ic) {
        if (composing.length() > 0) {
            // commitText turns the composing region into final text, and updateCandidates then
            // clears the candidates for the now-empty word.
            ic.commitText(composing, 1);
            composing.setLength(0);
            updateCandidates();
        }
    }

    /**
     * Vibrates when the vibrate setting is on, and plays the chosen key sound when the sound
     * setting is on: the system click, or the raw sound picked on the sounds screen.
     */
    @Override
    public void onPress(int primaryCode) {
        if (settings.isVibrate()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
        }
        if (settings.isSoundKey()) {
            // Reads the preferences file "SETTINGS", not the one AppSettings uses; 0 means no raw
            // sound has been chosen, so the system click plays.
            int sound = getSharedPreferences("SETTINGS", MODE_PRIVATE).getInt("soundRes", 0);
            if (sound == 0) {
                ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
            } else {
                // create returns null when the resource cannot be prepared, and the sound is then
                // skipped.
                MediaPlayer player = MediaPlayer.create(this, sound);
                if (player != null) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Each press creates its own player, which is released when its sound
                            // ends.
                            mp.release();
                        }
                    });
                    player.start();
                }
            }
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // The revert pair is taken and cleared first, so it lasts only for the very next key; any
        // key but delete discards it.
        String typed = revertTyped;
        revertTyped = null;
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if (typed != null && settings.isRevertWord()) {
                    // Example: "namaste" was replaced by a six-character candidate plus a space,
                    // so seven characters before the cursor are deleted and "namaste" is committed
                    // as final text in their place.
                    ic.deleteSurroundingText(revertReplacement.length() + 1, 0);
                    ic.commitText(typed, 1);
                } else if (composing.length() > 0) {
                    // Drops the last letter and refreshes the field and the candidates; when the
                    // word becomes empty the composing text is empty too.
                    composing.setLength(composing.length() - 1);
                    ic.setComposingText(composing, 1);
                    updateCandidates();
                } else {
                    // With nothing composing, a delete key event is sent to the editor.
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                // A second tap within 0.8 s locks the capitals; the next tap releases them.
                long now = SystemClock.uptimeMillis();
                // Trace: a tap at 1000 ms stores 1000 and toggles shift on. A tap at 1500 ms is a
                // double tap, so it resets the time to 0 and sets caps lock. The next tap finds
                // time 0, so it is not a double tap: caps lock is cleared and shift toggles off.
                boolean doubleTap = lastShiftTime != 0 && now - lastShiftTime < 800;
                lastShiftTime = doubleTap ? 0 : now;
                capsLock = doubleTap && !capsLock;
                // While caps lock is set, the keyboard is forced to shifted; otherwise the shift
                // state toggles.
                inputView.setShifted(capsLock || !inputView.isShifted());
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // The other keyboard is shown through setKeyboard, so its icons are tinted and the
                // space key's subtype is set again.
                setKeyboard(inputView.getKeyboard() == qwertyKeyboard ? symbolsKeyboard : qwertyKeyboard);
                break;
            case Keyboard.KEYCODE_CANCEL:
                // Commits first, so the word is not lost when the keyboard hides.
                commitTyped(ic);
                requestHideSelf(0);
                inputView.closing();
                break;
            case KEYCODE_OPTIONS:
                openShortcut(4);
                break;
            case KEYCODE_LANGUAGE:
                commitTyped(ic);
                translitOn = !translitOn;
                // Recomputed here as well as in onStartInput, because the field's own check is
                // kept separately in fieldAllowsSuggestions.
                sSuggestAllowed = fieldAllowsSuggestions && translitOn;
                candidateView.invalidate();
                break;
            case ' ':
                // Auto select puts the first Hindi candidate in the typed word's place.
                if (settings.isAutoReplace() && suggestions.size() > 1) {
                    // suggestions.size() > 1 means at least one candidate arrived for this word;
                    // the typed word and its replacement are stored so the next delete can undo
                    // the swap.
                    revertTyped = composing.toString();
                    revertReplacement = suggestions.get(1);
                    ic.commitText(revertReplacement + " ", 1);
                    composing.setLength(0);
                    updateCandidates();
                } else {
                    // Without a candidate, the Latin word is committed as typed, followed by the
                    // space.
                    commitTyped(ic);
                    ic.commitText(" ", 1);
                }
                break;
            case '\n':
                commitTyped(ic);
                sendKeyChar('\n');
                break;
            default:
                // Applies shift to every code; toUpperCase leaves non-letters unchanged.
                if (inputView.isShifted()) {
                    primaryCode = Character.toUpperCase(primaryCode);
                }
                // Only letters join the composing word; anything else commits the word first and
                // is then inserted directly.
                if (sSuggestAllowed && Character.isLetter(primaryCode)) {
                    composing.append((char) primaryCode);
                    ic.setComposingText(composing, 1);
                    updateCandidates();
                } else {
                    commitTyped(ic);
                    ic.commitText(String.valueOf((char) primaryCode), 1);
                }
                // Shift applies to one character only, unless caps lock holds it.
                if (inputView.isShifted() && !capsLock) {
                    inputView.setShifted(false);
                }
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
