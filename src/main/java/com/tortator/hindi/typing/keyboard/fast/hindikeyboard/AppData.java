/*
 * Static state with no instances. initAppData must run first to set the four folder paths;
 * loadStickers and loadGifs then scan those folders into maps from pack folder name to file names,
 * and applyItem adds one pack after a download. loadCategories and getLanguages read asset rows
 * through readRows, which skips blank lines and swallows read errors, so a missing asset gives
 * empty results. Every field is a shared mutable static with no synchronization.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.TypedValue;

import com.base.LanguageItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Process-wide app data: the store type and folders of the sticker and GIF store, the downloaded
 * packs, the emoji-art categories (assets/emojiarts.txt) and the app languages
 * (assets/languages.txt). Both data files hold one tab-separated entry a line.
 */
public abstract class AppData {
    /**
     * Both default to "sticker"; the keyboard's sticker shortcut sets them to "sticker" again
     * before opening the store.
     */
    public static String storeType = "sticker";
    public static String category = "sticker";
    public static String stickerDir;
    public static String gifDir;
    public static String stickerThumbDir;
    public static String gifThumbDir;
    /**
     * Maps a pack folder name to the String[] of file names in that folder; null until the first
     * load or applyItem.
     */
    public static HashMap stickerMap;
    public static HashMap gifMap;
    /**
     * Maps a category name to its String[] of arts; set only by loadCategories.
     */
    public static HashMap categories;

    /**
     * Sets the store folders, on external storage when it is mounted, else in internal storage.
     */
    public static void initAppData(Context context, String state, SharedPreferences prefs) {
        // getExternalFilesDir can return null even when storage is mounted, so both conditions are
        // checked. Example: with base /b the stores are /b/stickers, /b/gifs, /b/stickerThumbs and
        // /b/gifThumbs.
        File base = Environment.MEDIA_MOUNTED.equals(state) && context.getExternalFilesDir(null) != null
                ? context.getExternalFilesDir(null) : context.getFilesDir();
        stickerDir = base + "/stickers";
        gifDir = base + "/gifs";
        stickerThumbDir = base + "/stickerThumbs";
        gifThumbDir = base + "/gifThumbs";
    }

    public static void loadStickers() {
        stickerMap = loadPacks(stickerDir);
    }

    public static void loadGifs(Context context) {
        gifMap = loadPacks(gifDir);
    }

    /**
     * Puts the files of one downloaded pack into the map of its type.
     */
    public static void applyItem(String name, String type) {
        // Any type other than "gif" goes to the sticker map and folder.
        HashMap packs = type.equals("gif") ? gifMap : stickerMap;
        // Creates the map on first use, so a pack applied before any load still lands in the live
        // static map.
        if (packs == null) {
            packs = new HashMap();
            if (type.equals("gif")) {
                gifMap = packs;
            } else {
                stickerMap = packs;
            }
        }
        String[] files = new File(type.equals("gif") ? gifDir : stickerDir, name).list();
        // list returns null for a missing or unreadable folder, and an empty array is stored
        // instead. An entry under the same name is replaced.
        packs.put(name, files == null ? new String[0] : files);
    }

    private static HashMap loadPacks(String dir) {
        HashMap packs = new HashMap();
        // A null path, which means initAppData has not run, or a missing folder gives an empty
        // map.
        File[] folders = dir == null ? null : new File(dir).listFiles();
        if (folders != null) {
            for (File folder : folders) {
                // Plain files are skipped, so only subfolders count as packs.
                if (folder.isDirectory() && folder.list() != null) {
                    packs.put(folder.getName(), folder.list());
                }
            }
        }
        return packs;
    }

    public static void loadCategories() {
        // The LinkedHashMap groups rows under their first column in order of first appearance; for
        // example, rows "faces\tA" and "faces\tB" give faces -> [A, B]. The result is copied into
        // a plain HashMap, whose iteration order does not follow the file.
        HashMap<String, List<String>> arts = new LinkedHashMap<>();
        // Reads through HKVAppClass.instance, so the application object must already exist. Each
        // row needs at least two columns, or row[1] throws.
        for (String[] row : readRows(HKVAppClass.instance, "emojiarts.txt")) {
            if (!arts.containsKey(row[0])) {
                arts.put(row[0], new ArrayList<>());
            }
            arts.get(row[0]).add(row[1]);
        }
        HashMap loaded = new HashMap();
        for (String name : arts.keySet()) {
            loaded.put(name, arts.get(name).toArray(new String[0]));
        }
        categories = loaded;
    }

    public static ArrayList getLanguages(Context context) {
        ArrayList languages = new ArrayList();
        for (String[] row : readRows(context, "languages.txt")) {
            // Each line needs three columns; a shorter one throws ArrayIndexOutOfBoundsException.
            languages.add(new LanguageItem(row[0], row[1], row[2]));
        }
        return languages;
    }

    private static List<String[]> readRows(Context context, String asset) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    // split drops trailing empty fields, so a line ending in a tab yields fewer
                    // columns.
                    rows.add(line.split("\t"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package lookup fails.
            return 0;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Example: 10 dp at density 2.5 gives 25 px; the fractional part is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
