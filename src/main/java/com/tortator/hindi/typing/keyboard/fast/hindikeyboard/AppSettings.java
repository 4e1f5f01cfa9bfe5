/*
 * Process-wide singleton built on the application context, so no activity is held. The constructor
 * opens ThemeDatabase and caches the theme names once. Each switch reads and writes a boolean in
 * the shared preferences with a fixed default: vibrate and key sound are off, and the other three
 * are on. selectThemeAt turns a list position into a name, and getSelectedThemeData looks that
 * name up in the database.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.manager.PrefKeys;

import java.util.ArrayList;

/**
 * The keyboard's settings: the switches of the settings screens and the selected theme, kept in
 * the app's preferences file. The theme names come from ThemeDatabase.
 */
public class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences prefs;
    private final ThemeDatabase themeDatabase;
    /**
     * Read once in the constructor and never reloaded here; selectThemeAt indexes it.
     */
    public ArrayList themes;

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        themeDatabase = ThemeDatabase.getInstance(context);
        themeDatabase.openDatabase();
        themes = themeDatabase.getThemeNames();
    }

    public boolean isVibrate() {
        return prefs.getBoolean("vibrate", false);
    }

    public void setVibrate(boolean on) {
        // apply updates the in-memory value at once and writes to disk later, so the keyboard's
        // next read already sees the change.
        prefs.edit().putBoolean("vibrate", on).apply();
    }

    public boolean isInsertSpace() {
        return prefs.getBoolean("insertSpace", true);
    }

    public void setInsertSpace(boolean on) {
        prefs.edit().putBoolean("insertSpace", on).apply();
    }

    public boolean isAutoReplace() {
        return prefs.getBoolean("autoReplace", true);
    }

    public void setAutoReplace(boolean on) {
        prefs.edit().putBoolean("autoReplace", on).apply();
    }

    public boolean isRevertWord() {
        return prefs.getBoolean("revertWord", true);
    }

    public void setRevertWord(boolean on) {
        prefs.edit().putBoolean("revertWord", on).apply();
    }

    public boolean isSoundKey() {
        return prefs.getBoolean("soundKey", false);
    }

    public void setSoundKey(boolean on) {
        prefs.edit().putBoolean("soundKey", on).apply();
    }

    public String getThemeName() {
        // "dark" is used until a theme has been selected.
        return prefs.getString("theme", "dark");
    }

    /**
     * The position must be within themes, or the list throws.
     */
    public void selectThemeAt(int position) {
        prefs.edit().putString("theme", (String) themes.get(position)).apply();
    }

    public Theme getSelectedThemeData() {
        return themeDatabase.getTheme(getThemeName());
    }
}
