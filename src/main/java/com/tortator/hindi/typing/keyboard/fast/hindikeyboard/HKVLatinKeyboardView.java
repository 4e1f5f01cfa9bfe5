/*
 * Keyboard view built on BaseKeyboardView that keeps its context and the AppSettings instance. Its
 * setters swap key icons on the current keyboard, which must be a ResizableKeyboard or the casts
 * throw ClassCastException. A long press on the cancel key is reported to the action listener as
 * key code -100 instead of using the default long-press handling.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.InputMethodSubtype;

public class HKVLatinKeyboardView extends BaseKeyboardView {
    Context keyboardContext;
    private AppSettings keyboardSettings;

    /**
     * Uses the subtype's own icon resource for the space key, then refreshKeys so the change is
     * drawn.
     */
    void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        ((ResizableKeyboard) getKeyboard()).setSpaceIcon(getResources().getDrawable(subtype.getIconResId()));
        refreshKeys();
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        Log.d("Longpressed", "true");
        // Only KEYCODE_CANCEL is intercepted, and returning true consumes the long press. Every
        // other key falls through to the parent handling.
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener().onKey(-100, null);
            return true;
        } else {
            return super.onLongPress(key);
        }
    }

    void setSymbolsIcon(Drawable d) {
        ((ResizableKeyboard) getKeyboard()).setSymbolIcon(d);
    }

    void setCapsLockIcon(Drawable d) {
        ((ResizableKeyboard) getKeyboard()).setShiftIcon(d);
    }

    void setSpaceIcon(Drawable d) {
        ((ResizableKeyboard) getKeyboard()).setSpaceIcon(d);
    }

    void setReturnIcon(Drawable d) {
        ((ResizableKeyboard) getKeyboard()).setDefaultIcon(d);
    }

    void setBackSpaceIcon(Drawable d) {
        ((ResizableKeyboard) getKeyboard()).setDeleteIcon(d);
    }

    /**
     * setManglishIcon and setLanguageSwitchKeyIcon both set the speech icon, so whichever is
     * called last decides what the key shows.
     */
    void setManglishIcon(Drawable d) {
        ((ResizableKeyboard) getKeyboard()).setSpeechIcon(d);
    }

    void setLanguageSwitchKeyIcon(Drawable d) {
        ((ResizableKeyboard) getKeyboard()).setSpeechIcon(d);
    }

    public HKVLatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.keyboardContext = context;
        this.keyboardSettings = AppSettings.getInstance(keyboardContext);
    }
}
