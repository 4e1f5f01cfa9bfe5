/*
 * Plain holder for one ad's fields. It is filled only through the constructor and read directly
 * through public fields, for example by AdsAdapter; nothing is validated.
 */
package adverts;

/**
 * One house ad as parsed from the ads list: its id, icon and target URLs, name and category, and
 * whether it advertises an app.
 */
public class AdItem {
    public int id;
    public String icon;
    public String url;
    public String name;
    public String cat;
    public boolean isApp;

    public AdItem(int id, String icon, String url, String name, String cat, boolean isApp) {
        this.id = id;
        this.icon = icon;
        this.url = url;
        this.name = name;
        this.cat = cat;
        this.isApp = isApp;
    }
}
