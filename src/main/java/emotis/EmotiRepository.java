/*
 * Keeps one shared list of emoticon strings, loaded once from the "emotis" key when the instance
 * is first created. save and delete change the list in memory and then rewrite the whole list.
 * Because the class is itself the ArrayList, the JSON written is simply its current contents.
 */
package emotis;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Process-wide list of the user's emoticons, oldest first, persisted in SharedPreferences. Stored
 * as a JSON array, since an emoticon may hold any character.
 */
public class EmotiRepository extends ArrayList {
    private static EmotiRepository instance;
    private static final Object lock = new Object();
    /**
     * The application context is kept instead of the caller's, so the instance outlives any
     * Activity.
     */
    private Context appContext;

    private EmotiRepository(Context context) {
        // Holds the application context so the singleton does not keep an Activity alive.
        appContext = context.getApplicationContext();
        load();
    }

    public static EmotiRepository getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new EmotiRepository(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
    }

    /**
     * A missing or unreadable pref gives an empty list.
     */
    private void load() {
        try {
            // With nothing stored, the default "[]" parses to an empty list. If parsing fails
            // partway, the entries already added stay in the list.
            JSONArray array = new JSONArray(getPrefs().getString("emotis", "[]"));
            for (int i = 0; i < array.length(); i++) {
                super.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the emoticon and stores the whole list.
     */
    public void save(String emoti) {
        super.add(emoti);
        persist();
    }

    /**
     * Removes the emoticon and stores the whole list.
     */
    public void delete(String emoti) {
        // ArrayList.remove(Object) drops the first equal entry and does nothing if there is none,
        // but the list is stored again in either case.
        super.remove(emoti);
        persist();
    }

    /**
     * Written with commit(), which blocks until the prefs are stored.
     */
    private void persist() {
        // The whole list is rewritten under "emotis" each time, never appended to.
        getPrefs().edit().putString("emotis", new JSONArray(this).toString()).commit();
    }
}
