/*
 * Holds one language choice: a title and subtitle to show, and a code that is compared with and
 * stored in the language preferences.
 */
package com.base;

public class LanguageItem {
    public String title;
    public String subtitle;
    public String code;

    public String getCode() {
        return code;
    }

    public LanguageItem(String title, String subtitle, String code) {
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
    }
}
