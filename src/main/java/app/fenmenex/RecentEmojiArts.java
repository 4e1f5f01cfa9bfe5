package app.fenmenex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Process-wide list of recently used emoji arts, kept newest first by promote.
 */
public class RecentEmojiArts extends ArrayList {
    private static RecentEmojiArts instance;
    private static final Object lock = new Object();
    private Context appContext;

    private RecentEmojiArts(Context context) {
        // Holds the application context so the singleton does not keep an Activity alive.
        appContext = context.getApplicationContext();
        loadRecents();
    }

    public static RecentEmojiArts getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentEmojiArts(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences("emojarts", 0);
    }

    // Recents are stored as a single '~'-separated string.
    private void loadRecents() {
        // StringTokenizer skips empty tokens, so an empty or missing pref gives an empty list. An
        // entry containing '~' would load back as several entries.
        StringTokenizer stringTokenizer = new StringTokenizer(getPrefs().getString("recent_fenmenex", ""), "~");
        while (stringTokenizer.hasMoreTokens()) {
            try {
                addRecent(new String(stringTokenizer.nextToken()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void add(int i, Object obj) {
        insert(i, (String) obj);
    }

    public void insert(int i, String str) {
        super.add(i, str);
    }

    public boolean remove(Object obj) {
        return super.remove(obj);
    }

    public boolean add(Object obj) {
        return addRecent((String) obj);
    }

    public boolean addRecent(String str) {
        return super.add(str);
    }

    public int getPageIndex() {
        return getPrefs().getInt("recent_pageart", 0);
    }

    /**
     * Moves an existing entry to the front rather than duplicating it. The list has no size limit.
     */
    public void promote(String str) {
        if (contains(str)) {
            super.remove(str);
        }
        insert(0, str);
    }

    /**
     * Written with commit(), which blocks until the prefs are stored.
     */
    public void saveRecents() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            sb.append((String) get(i));
            if (i < size() - 1) {
                sb.append('~');
            }
        }
        getPrefs().edit().putString("recent_fenmenex", sb.toString()).commit();
    }

    public void savePageIndex(int i) {
        getPrefs().edit().putInt("recent_pageart", i).commit();
    }
}
