/*
 * Reads and writes the keyboard height and the seek-bar step for each orientation, as ints in the
 * app's private preferences file named by PrefKeys.prefName. The setters use apply(), so the new
 * value can be read back at once from this SharedPreferences while the disk write finishes later.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.manager.PrefKeys;

/**
 * The keyboard heights in pixels and the seek bar steps that chose them, for portrait and
 * landscape; a height of -1 means none saved, and a height saved without a step (the base height
 * a first visit seeds) is step 2.
 */
public class KeyboardPrefs {
    private final SharedPreferences prefs;

    public KeyboardPrefs(Context context) {
        // Every instance opens the same file, so a KeyboardPrefs made elsewhere sees these writes;
        // ResizableKeyboard builds a fresh one each time it reads a height.
        prefs = context.getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
    }

    public int getKbHeight() {
        return prefs.getInt("kbHeight", -1);
    }

    public void setKbHeight(int height) {
        prefs.edit().putInt("kbHeight", height).apply();
    }

    public int getKbHeightLand() {
        return prefs.getInt("kbHeightLand", -1);
    }

    public void setKbHeightLand(int height) {
        prefs.edit().putInt("kbHeightLand", height).apply();
    }

    public int getSeekProgress() {
        // With no step saved this gives 2, so a height seeded without a step still reads as step
        // 2.
        return prefs.getInt("seekProgress", 2);
    }

    public void setSeekProgress(int step) {
        prefs.edit().putInt("seekProgress", step).apply();
    }

    public int getSeekProgressLand() {
        return prefs.getInt("seekProgressLand", 2);
    }

    public void setSeekProgressLand(int step) {
        prefs.edit().putInt("seekProgressLand", step).apply();
    }
}
