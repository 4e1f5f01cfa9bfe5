/*
 * Holds one keyboard theme, filled in one setter per column with no checks: ints for id and
 * isFree, hex strings for the colours and plain strings for name, font and iconDir. The getters
 * expose only some of the fields, under role names. The candidate strip's colours are read as
 * background, text and accent, and the key colours are passed through unchanged.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

/**
 * One keyboard theme row of ThemeDatabase. Colours are hex digits without '#'.
 */
public class Theme {
    private int id;
    /**
     * Kept as an int, as the row stores it, rather than as a boolean.
     */
    private int isFree;
    private String name;
    private String font;
    private String iconDir;
    private String backgroundColor;
    private String keyBackgroundColor;
    private String keyColor;
    private String candidateBackgroundColor;
    private String candidatePrimaryColor;
    private String candidateSecondaryColor;
    /**
     * The field name is spelled as it stands, and its setter uses the same spelling.
     */
    private String candidateSeperatorColor;
    private String popupTextColor;

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setIconDir(String iconDir) {
        this.iconDir = iconDir;
    }

    public void setBackgroundColor(String color) {
        backgroundColor = color;
    }

    public void setKeyBackgroundColor(String color) {
        keyBackgroundColor = color;
    }

    public void setKeyColor(String color) {
        keyColor = color;
    }

    public void setCandidateBackgroundColor(String color) {
        candidateBackgroundColor = color;
    }

    public void setCandidatePrimaryColor(String color) {
        candidatePrimaryColor = color;
    }

    public void setCandidateSecondaryColor(String color) {
        candidateSecondaryColor = color;
    }

    public void setCandidateSeperatorColor(String color) {
        candidateSeperatorColor = color;
    }

    public void setPopupTextColor(String color) {
        popupTextColor = color;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns whatever setFont stored, unchanged.
     */
    public String getFontName() {
        return font;
    }

    /**
     * Returns candidateBackgroundColor, the candidate strip's background. Like every getter, it
     * returns null if its setter was never called.
     */
    public String getBackgroundColor() {
        return candidateBackgroundColor;
    }

    /** The colour of the plain candidates. */
    public String getTextColor() {
        return candidateSecondaryColor;
    }

    /** The colour of the highlighted candidate. */
    public String getAccentColor() {
        return candidatePrimaryColor;
    }

    /** The keyboard's and its keys' background. */
    public String getKeyBackgroundColor() {
        return keyBackgroundColor;
    }

    /** The colour of the key labels and icons. */
    public String getKeyColor() {
        return keyColor;
    }
}
