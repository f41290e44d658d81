package com.qudian.table.data.style;

/**
 * Stand-in for the table view's FontStyle (com.qudian.table, the maker's own table view, not
 * served by any reachable registry): a text size in pixels and a text colour.
 */
public class FontStyle {

    private final int textSize;
    private final int textColor;

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
