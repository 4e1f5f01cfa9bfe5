/*
 * Keeps the recently picked strings as one process-wide list, most recent first, stored in private
 * shared preferences. The single instance loads the saved list when it is first created. promote
 * reorders the list in memory, saveRecents writes it back, and the last selected pager page is
 * stored alongside it. Views bound to this list reflect changes only after their adapter is
 * notified.
 */
package app.fenmenex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentEmojiArts extends ArrayList {
    private static RecentEmojiArts instance;
    private static final Object lock = new Object();
    private Context appContext;

    private RecentEmojiArts(Context context) {
        // Holds the application context so the long-lived singleton does not keep the caller's
        // context.
        appContext = context.getApplicationContext();
        loadRecents();
    }

    /**
     * The first caller's context creates the instance, and contexts passed later are ignored.
     */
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
        return appContext.getSharedPreferences("emojarts", Context.MODE_PRIVATE);
    }

    // Recents are stored as a single '~'-separated string.
    private void loadRecents() {
        StringTokenizer stringTokenizer = new StringTokenizer(getPrefs().getString("recent_fenmenex", ""), "~");
        while (stringTokenizer.hasMoreTokens()) {
            try {
                addRecent(new String(stringTokenizer.nextToken()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The overrides of add route every insertion through insert or addRecent down to the plain
     * list methods.
     */
    public void add(int index, Object emoji) {
        insert(index, (String) emoji);
    }

    public void insert(int index, String emoji) {
        super.add(index, emoji);
    }

    public boolean remove(Object emoji) {
        return super.remove(emoji);
    }

    public boolean add(Object emoji) {
        return addRecent((String) emoji);
    }

    public boolean addRecent(String emoji) {
        return super.add(emoji);
    }

    public int getPageIndex() {
        return getPrefs().getInt("recent_pageart", 0);
    }

    /**
     * Moves a string to the front without duplicating it. For example, [a, b, c] with c promoted
     * becomes [c, a, b], and promoting d then gives [d, c, a, b].
     */
    public void promote(String emoji) {
        if (contains(emoji)) {
            super.remove(emoji);
        }
        insert(0, emoji);
    }

    /**
     * Joins the items with '~', so [a, b] becomes "a~b", and writes synchronously with commit. An
     * empty list stores an empty string, which loads back as no items.
     */
    public void saveRecents() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) {
                sb.append('~');
            }
        }
        getPrefs().edit().putString("recent_fenmenex", sb.toString()).commit();
    }

    public void savePageIndex(int pageIndex) {
        getPrefs().edit().putInt("recent_pageart", pageIndex).commit();
    }
}
