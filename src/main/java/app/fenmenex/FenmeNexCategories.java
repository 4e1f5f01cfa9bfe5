/*
 * Copies seventeen category arrays out of the shared AppData.categories map into static fields,
 * one field per key, so pages can read them directly. The fields stay null until an instance is
 * constructed, and a key that is absent from the map leaves its field null. A page given a null
 * array falls back to christmas, and if that is null too, the page constructor's catch prints the
 * failure.
 */
package app.fenmenex;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.AppData;

public class FenmeNexCategories {
    public static String[] christmas;
    public static String[] flowers;
    public static String[] food;
    public static String[] fun;
    public static String[] gesture;
    public static String[] greetings;
    public static String[] heart;
    public static String[] kiss;
    public static String[] life;
    public static String[] mood;
    public static String[] myArt1;
    public static String[] myArt2;
    public static String[] newYear;
    public static String[] pet;
    public static String[] thanks;
    public static String[] valentine;
    public static String[] weather;

    /**
     * Must run before the popup is built, because the popup hands these fields to its pages while
     * it constructs them. Each call overwrites all seventeen fields with whatever the map holds at
     * that moment.
     */
    public FenmeNexCategories() {
        christmas = (String[]) AppData.categories.get("Christmas");
        flowers = (String[]) AppData.categories.get("Flowers");
        food = (String[]) AppData.categories.get("Food");
        fun = (String[]) AppData.categories.get("Fun");
        gesture = (String[]) AppData.categories.get("Gesture");
        greetings = (String[]) AppData.categories.get("Greetings");
        heart = (String[]) AppData.categories.get("Heart");
        kiss = (String[]) AppData.categories.get("Kiss");
        life = (String[]) AppData.categories.get("Life");
        mood = (String[]) AppData.categories.get("Mood");
        myArt1 = (String[]) AppData.categories.get("Myart1");
        myArt2 = (String[]) AppData.categories.get("Myart2");
        newYear = (String[]) AppData.categories.get("Newyear");
        pet = (String[]) AppData.categories.get("Pet");
        thanks = (String[]) AppData.categories.get("Thanks");
        valentine = (String[]) AppData.categories.get("Valentine");
        weather = (String[]) AppData.categories.get("Weather");
    }
}
