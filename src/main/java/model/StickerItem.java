/*
 * Holds one store pack in public mutable fields; downloaded starts false, because the constructor
 * leaves it at its default.
 */
package model;

/**
 * One pack of the sticker or GIF store: its thumbnail URL, zip URL and name. downloaded is set
 * once the pack has been downloaded in this screen.
 */
public class StickerItem {
    public String thumbUrl;
    public String url;
    public String name;
    public boolean downloaded;

    public StickerItem(String thumbUrl, String url, String name) {
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.name = name;
    }
}
