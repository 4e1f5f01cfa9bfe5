/*
 * Static slots for one SharedPreferences instance and its editor, shared process-wide; both start
 * null until assigned.
 */
package com.manager;

import android.content.SharedPreferences;

public abstract class PrefsHolder {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
}
