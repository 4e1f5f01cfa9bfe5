/*
 * Stores keyboard colour themes in a SQLite table and looks them up by name. The first time the
 * helper opens a readable database, onCreate builds the themes table and seeds it from
 * INSERT_THEMES_SQL. Callers normally share one instance through getInstance, and must call
 * openDatabase before getTheme or getThemeNames, because both read the database field, which stays
 * null until then. getTheme turns any exception into the built-in dark theme, while getThemeNames
 * lets exceptions reach the caller. close releases the cached handle and then the helper itself.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Both queries and the seed SQL name columns exactly as the schema in onCreate does, including
 * candidate_seperator_color, so renaming a column means editing all three.
 */
public class ThemeDatabase extends SQLiteOpenHelper {

    /**
     * Lazily created shared instance, guarded by the synchronized getInstance.
     */
    private static ThemeDatabase instance;
    /**
     * Stays null until openDatabase runs; getTheme and getThemeNames read only this field.
     */
    private SQLiteDatabase database;

    /**
     * Keeps the application context rather than the caller's, so the shared helper does not hold
     * on to an Activity; only the first call's context is ever used.
     */
    public static synchronized ThemeDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The constructor is public, so code can build extra helpers that bypass the shared instance.
     * The file is themes.db with the default cursor factory and schema version 1.
     */
    public ThemeDatabase(Context context) {
        super(context, "themes.db", null, 1);
    }

    @Override
    public synchronized void close() {
        // The null check covers a helper whose openDatabase was never called.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the handle when the helper is garbage-collected, in case close was never called.
        close();
        super.finalize();
    }

    /**
     * Seeds 51 rows in one multi-row INSERT, with ids 1 to 51 each used once and listed out of
     * order. Colours are six hex digits with no leading '#', in mixed case. is_free is 1 only for
     * ids 1 to 11 and 0 for all others. icon_dir is null in every row, so getTheme builds the icon
     * path from the name. Names are distinct here, but the schema does not require that.
     */
    private static String INSERT_THEMES_SQL =
            "INSERT INTO themes (id, name, font, is_free, background_color, key_background_color, key_color, candidate_background_color, candidate_primary_color, candidate_secondary_color, candidate_seperator_color, popup_text_color,icon_dir)\n" +
            "VALUES (12, 'premium', 'helvetica', 0, 'eff2f5', 'eff2f5', '6b6b6b', 'e3ebee', '48b7ac', '6b6b6b', 'ffffff', 'ffffff',null), \n" +
            "(1, '1', 'roboto', 1, '070b22', '070b22', '00aeff', '04031b', '00aeff', 'adadad', 'adadad', 'ffffff',null),\n" +
            "(2, '2', 'roboto', 1, '041f1f', '041f1f', '03be70', '030f0f', '03be70', '81a695', '81a695', 'ffffff',null),\n" +
            "(3, '3', 'roboto', 1, 'f2ebdc', 'f2ebdc', '5e0612', 'f1eee7', '5e0612', 'c8818a', 'c8818a', 'ffffff',null),\n" +
            "(4, '4', 'roboto', 1, '172a6f', '172a6f', '00baff', '121c42', '00baff', '518497', '518497', 'ffffff',null),\n" +
            "(5, '5', 'roboto', 1, '6d4d34', '6d4d34', 'f7f2ef', '3e2a1a', 'f7f2ef', '846145', '846145', '3e2a1a',null),\n" +
            "(6, '6', 'roboto', 1, '1d615e', '1d615e', 'bbfffc', '184c4a', 'bbfffc', '458480', '458480', '184c4a',null),\n" +
            "(7, '7', 'roboto', 1, 'c74e25', 'c74e25', '2d1d38', 'e45a2b', 'fee3da', 'ffaa8e', 'ffaa8e', 'ae3d16',null),\n" +
            "(8, '8', 'roboto', 1, '4d2679', '4d2679', 'd8c8ff', '281242', '9853e7', 'd8c8ff', 'd8c8ff', 'ffffff',null),\n" +
            "(9, '9', 'roboto', 1, 'cc065e', 'cc065e', 'ffffff', 'a7034c', 'ffffff', 'fe72b0', 'fe72b0', 'a7034c',null),\n" +
            "(10, '10', 'roboto', 1, '28856c', '28856c', 'ffffff', '155846', 'ffffff', '2f9d7f', '2f9d7f', '155846',null),\n"+
            "(11, 'dark', 'helvetica', 1, '2a2b2d', '2a2b2d', 'd9dddf', '303135', '70C174', '808080', '202122', '70C174',null),\n" +
            "(13, 'classic', 'montserrat', 0, 'e8e8e8', 'e8e8e8', '7b7c7c', 'cecece', '7b7c7c', 'adadad', 'f2f2f2', 'ffffff',null), \n" +
            "(14, 'bluegreen', 'helvetica', 0, '2cbcb8', '2cbcb8', 'e7e8e7', '0da29e', '2cbcb8', 'adadad', 'f2f2f2', '2cbcb8',null), \n" +
            "(15, 'sharp', 'montserrat', 0, '4b535d', '4b535d', 'e7e8e7', '40474f', '4b535d', 'adadad', 'f2f2f2', '4b535d',null), \n" +
            "(16, 'sky', 'roboto', 0, '279fd8', '279fd8', 'e7e8e7', '1c8fc6', '279fd8', 'adadad', 'f2f2f2', '279fd8',null), \n" +
            "(17, 'water', 'montserrat', 0, '75cdda', '75cdda', '249198', '8fe4f1', '75cdda', 'adadad', 'f2f2f2', '75cdda',null), \n" +
            "(18, 'green', 'roboto', 0, '7CC792', '7CC792', 'F2F2F2', '69b57f', '7CC792', 'adadad', 'f2f2f2', '7CC792',null), \n" +
            "(19, 'cool', 'roboto', 0, '5ECAE7', '5ECAE7', 'F2F2F2', '4eb8d4', '5ECAE7', 'adadad', 'f2f2f2', '5ECAE7',null),\n" +
            "(20, 'night', 'roboto', 0, '5d5d5d', '5d5d5d', '74c488', '545353', '74c488', 'adadad', 'f2f2f2', '5d5d5d',null), \n" +
            "(21, 'funky', 'helvetica', 0, 'F0F1F5', 'F0F1F5', 'EC7F64', '309fc4', 'EC7F64', 'f0f1f5', 'f0f1f5', 'F0F1F5',null), \n" +
            "(22, 'greyscale', 'montserrat', 0, '2C2C2C', '2C2C2C', 'eee7df', '2C2C2C', 'eee7df', 'aeadae', 'eee7df', '2C2C2C',null), \n" +
            "(23, 'haunted', 'montserrat', 0, '2C2C2C', '2C2C2C', 'BD2225', '2C2C2C', 'BD2225', 'adadad', 'BD2225', '2C2C2C',null), \n" +
            "(24, 'red', 'helvetica', 0, 'be2428', 'be2428', 'e6e0d7', 'a9181c', 'be2428', 'adadad', '7e3f98', 'be2428',null), \n" +
            "(25, 'autumn', 'helvetica', 0, 'e2e2e1', 'e2e2e1', 'be2428', 'e2e2e1', 'be2428', 'aeadae', 'aeadae', 'e2e2e1',null),\n" +
            "(27, '27', 'helvetica', 0, 'ff9934', 'ff9934', 'ffffff', 'e2882f', 'ffffff', 'ffffff', 'ffffff', 'ff9934',null),\n" +
            "(28, '28', 'montserrat', 0, 'fc6e51', 'fc6e51', 'ffffff', 'cd5a43', 'ffffff', 'ffffff', 'ffffff', 'fc6e51',null),\n" +
            "(29, '29', 'helvetica', 0, 'fcd71e', 'fcd71e', 'ffffff', 'd8b81a', 'ffffff', 'ffffff', 'ffffff', 'fcd71e',null),\n" +
            "(30, '30', 'helvetica', 0, '8f3faf', '8f3faf', 'ffffff', '72338c', 'ffffff', 'ffffff', 'ffffff', '8f3faf',null),\n" +
            "(31, '31', 'helvetica', 0, 'b4d8e7', 'b4d8e7', 'ffffff', '97b5c2', 'ffffff', 'ffffff', 'ffffff', 'b4d8e7',null),\n" +
            "(32, '32', 'helvetica', 0, '954e2e', '954e2e', 'ffffff', '763e25', 'ffffff', 'ffffff', 'ffffff', '954e2e',null),\n" +
            "(33, '33', 'helvetica', 0, '333333', '333333', 'ffffff', '282828', 'ffffff', 'ffffff', 'ffffff', '333333',null),\n" +
            "(34, '34', 'helvetica', 0, '5e0612', '5e0612', 'ffffff', '46040d', 'ffffff', 'ffffff', 'ffffff', '5e0612',null),\n" +
            "(35, '35', 'helvetica', 0, 'c77cff', 'c77cff', 'ffffff', '9f62cc', 'ffffff', 'ffffff', 'ffffff', 'c77cff',null),\n" +
            "(36, '36', 'helvetica', 0, 'fb26c2', 'fb26c2', 'ffffff', 'd421a4', 'ffffff', 'ffffff', 'ffffff', 'fb26c2',null),\n" +
            "(37, '37', 'helvetica', 0, 'c8e3fc', 'c8e3fc', '0a0a0a', 'aec5da', '0a0a0a', '0a0a0a', '0a0a0a', 'c8e3fc',null),\n" +
            "(38, '38', 'helvetica', 0, '2188be', '2188be', '0a0a0a', '1c719d', '0a0a0a', '0a0a0a', '0a0a0a', '2188be',null),\n" +
            "(39, '39', 'helvetica', 0, 'e7e8c8', 'e7e8c8', '0a0a0a', 'cccdb2', '0a0a0a', '0a0a0a', '0a0a0a', 'e7e8c8',null),\n" +
            "(40, '40', 'helvetica', 0, 'ffffff', 'ffffff', '0a0a0a', 'e5e5e5', '0a0a0a', '0a0a0a', '0a0a0a', 'ffffff',null),\n" +
            "(41, '41', 'helvetica', 0, 'f1bb91', 'f1bb91', '0a0a0a', 'c99d7a', '0a0a0a', '0a0a0a', '0a0a0a', 'f1bb91',null),\n" +
            "(42, '42', 'helvetica', 0, 'b0b1a1', 'b0b1a1', '0a0a0a', '959689', '0a0a0a', '0a0a0a', '0a0a0a', 'b0b1a1',null),\n" +
            "(43, '43', 'helvetica', 0, 'a02f2e', 'a02f2e', '0a0a0a', '802525', '0a0a0a', '0a0a0a', '0a0a0a', 'a02f2e',null),\n" +
            "(44, '44', 'helvetica', 0, 'ebc169', 'ebc169', '0a0a0a', 'c6a359', '0a0a0a', '0a0a0a', '0a0a0a', 'ebc169',null),\n" +
            "(45, '45', 'helvetica', 0, 'c0c53f', 'c0c53f', '0a0a0a', 'a2a636', '0a0a0a', '0a0a0a', '0a0a0a', 'c0c53f',null),\n" +
            "(46, '46', 'helvetica', 0, 'ffc9e0', 'ffc9e0', 'ff5095', 'ddb0c3', 'ff5095', 'ff5095', 'ff5095', 'ffc9e0',null),\n" +
            "(47, '47', 'helvetica', 0, 'fbde81', 'fbde81', 'fe4819', 'd1b96c', 'fe4819', 'fe4819', 'fe4819', 'fbde81',null),\n" +
            "(48, '48', 'helvetica', 0, '0085cf', '0085cf', 'eee8c5', '006fad', 'eee8c5', 'eee8c5', 'eee8c5', '0085cf',null),\n" +
            "(49, '49', 'helvetica', 0, 'ffc3a1', 'ffc3a1', '00af9d', 'd8a588', '00af9d', '00af9d', '00af9d', 'ffc3a1',null),\n" +
            "(50, '50', 'helvetica', 0, '7a2531', '7a2531', 'fdd475', '5f1d26', 'fdd475', 'fdd475', 'fdd475', '7a2531',null),\n" +
            "(51, '51', 'helvetica', 0, '8fd400', '8fd400', '007836', '73aa01', '007836', '007836', '007836', '8fd400',null),\n" +
            "(26, '26', 'helvetica', 0, '62207e', '62207e', 'f7bb05', '4e1964', 'f7bb05', 'f7bb05', 'f7bb05', '62207e',null)";

    /**
     * Called only when themes.db does not yet exist, so editing the seed rows has no effect on
     * installs that already have the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is NOT NULL except icon_dir, so each seed row must give all twelve other
        // values.
        db.execSQL(
                "CREATE TABLE themes(\n" +
                "   id INT PRIMARY KEY NOT NULL,\n" +
                "   name TEXT NOT NULL,\n" +
                "   font TEXT NOT NULL,\n" +
                "   is_free INT NOT NULL, \n" +
                "   background_color TEXT NOT NULL,\n" +
                "   key_background_color TEXT NOT NULL,\n" +
                "   key_color TEXT NOT NULL,\n" +
                "   candidate_background_color TEXT NOT NULL,\n" +
                "   candidate_primary_color TEXT NOT NULL,\n" +
                "   candidate_secondary_color TEXT NOT NULL,\n" +
                "   candidate_seperator_color TEXT NOT NULL,\n" +
                "   popup_text_color TEXT NOT NULL,\n" +
                "   icon_dir TEXT\n" +
                ");"
        );
        // Seeding runs in the same onCreate as the table creation, so a fresh database always has
        // the themes table with its seed rows.
        db.execSQL(
                INSERT_THEMES_SQL
        );
    }

    /**
     * Left empty. With the version fixed at 1 this is never called; a raised version would keep
     * the old table and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The first call creates the database file, which runs onCreate. This must happen before any
     * lookup.
     */
    public void openDatabase() {
        this.database = this.getReadableDatabase();
    }

    /**
     * Repeats the colours of the seeded 'dark' row (id 11) so that a failed lookup still shows a
     * usable theme. The id and icon directory are not set here.
     */
    private Theme defaultTheme () {
        Theme noTheme = new Theme();
        noTheme.setName("dark");
        noTheme.setFont("helvetica");
        noTheme.setIsFree(1);
        noTheme.setBackgroundColor("2a2b2d");
        noTheme.setKeyBackgroundColor("2a2b2d");
        noTheme.setKeyColor("d9dddf");
        noTheme.setCandidateBackgroundColor("303135");
        noTheme.setCandidatePrimaryColor("70C174");
        noTheme.setCandidateSecondaryColor("808080");
        noTheme.setCandidateSeperatorColor("202122");
        noTheme.setPopupTextColor("70C174");
        return noTheme;
    }

    /**
     * Copies the matching row into a new Theme. If several rows share the name, each one
     * overwrites the last, so the highest id wins. If no row matches, the Theme comes back with
     * none of its setters called.
     */
    public Theme getTheme(String name) {
        Theme theme = new Theme();

        try {
            // String.valueOf turns a null name into the text "null". For example, getTheme(null)
            // matches no seeded row and returns the blank Theme.
            Cursor cursor = this.database.rawQuery("select id, name, font, is_free, background_color, key_background_color, key_color, candidate_background_color, candidate_primary_color, candidate_secondary_color, candidate_seperator_color, popup_text_color, icon_dir from themes where name = ? order by id", new String[]{String.valueOf(name)});
            while (cursor.moveToNext()) {
                theme.setId(cursor.getInt(cursor.getColumnIndex("id")));
                theme.setName(cursor.getString(cursor.getColumnIndex("name")));

                // icon_dir is null in every seeded row, so this branch normally runs. For the name
                // "dark" it gives "themes/dark/".
                String iconDirectory = cursor.getString(cursor.getColumnIndex("icon_dir"));
                if (iconDirectory == null) {
                    iconDirectory = "themes/" + theme.getName() + "/";
                }

                theme.setIconDir(iconDirectory);
                theme.setFont(cursor.getString(cursor.getColumnIndex("font")));
                // is_free holds 1 for a free theme and 0 otherwise.
                theme.setIsFree(cursor.getInt(cursor.getColumnIndex("is_free")));
                theme.setBackgroundColor(cursor.getString(cursor.getColumnIndex("background_color")));
                theme.setKeyBackgroundColor(cursor.getString(cursor.getColumnIndex("key_background_color")));
                theme.setKeyColor(cursor.getString(cursor.getColumnIndex("key_color")));
                theme.setCandidateBackgroundColor(cursor.getString(cursor.getColumnIndex("candidate_background_color")));
                theme.setCandidatePrimaryColor(cursor.getString(cursor.getColumnIndex("candidate_primary_color")));
                theme.setCandidateSecondaryColor(cursor.getString(cursor.getColumnIndex("candidate_secondary_color")));
                theme.setCandidateSeperatorColor(cursor.getString(cursor.getColumnIndex("candidate_seperator_color")));
                theme.setPopupTextColor(cursor.getString(cursor.getColumnIndex("popup_text_color")));
            }
            // On a normal run the cursor is closed here, after every row has been read.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            theme = defaultTheme();
        }
        return theme;
    }

    /**
     * Returns a raw list of name strings, 51 with the seed data. There is no ORDER BY, so the
     * order is whatever SQLite returns. Unlike getTheme, this method has no try/catch, so calling
     * it before openDatabase throws.
     */
    public ArrayList getThemeNames () {
        ArrayList names = new ArrayList();
        Cursor cursor = this.database.rawQuery("select name from themes", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }


}
