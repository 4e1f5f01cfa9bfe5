/*
 * Loads a key layout and rescales each key's y and height in proportion to the height saved for
 * the current orientation. getHeight is overridden to report that height instead of the layout's.
 * The icon setters find keys by their first key code and give them a drawable.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard from a res/xml layout. When KeyboardPrefs holds a height for the current orientation,
 * its rows are fitted to it; otherwise it keeps the layout's own height. The icon setters put an
 * icon on the special key of that code; a key with a label keeps showing its label.
 */
public class ResizableKeyboard extends Keyboard {
    /**
     * Starts as the layout's own height, then becomes the saved height once the keys are scaled.
     */
    private int height;

    public ResizableKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        KeyboardPrefs prefs = new KeyboardPrefs(context);
        int saved = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? prefs.getKbHeightLand() : prefs.getKbHeight();
        // Read before any scaling, because it is the divisor for every key's ratio.
        height = super.getHeight();
        if (saved > 0) {
            for (Key key : getKeys()) {
                // The bottom is scaled from the unscaled edge before y is changed, so keys that
                // touch keep touching despite integer division. With layout 300 and saved 500, a
                // key at y 0 and height 100 gets bottom 166; the key below it starts at y 100,
                // which becomes 166.
                int bottom = (key.y + key.height) * saved / height;
                key.y = key.y * saved / height;
                key.height = bottom - key.y;
            }
            height = saved;
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    private void setIcon(int code, Drawable d) {
        // Every key whose first code matches gets the icon, not only the first such key.
        for (Key key : getKeys()) {
            if (key.codes[0] == code) {
                key.icon = d;
            }
        }
    }

    void setSpaceIcon(Drawable d) {
        setIcon(' ', d);
    }

    void setSymbolIcon(Drawable d) {
        setIcon(KEYCODE_MODE_CHANGE, d);
    }

    void setShiftIcon(Drawable d) {
        setIcon(KEYCODE_SHIFT, d);
    }

    void setDefaultIcon(Drawable d) {
        setIcon('\n', d);
    }

    void setDeleteIcon(Drawable d) {
        setIcon(KEYCODE_DELETE, d);
    }

    void setSpeechIcon(Drawable d) {
        setIcon(HKVSoftKeyboard.KEYCODE_LANGUAGE, d);
    }
}
