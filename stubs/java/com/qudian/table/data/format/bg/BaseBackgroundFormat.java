package com.qudian.table.data.format.bg;

/**
 * Stand-in for the table view's BaseBackgroundFormat (com.qudian.table, the maker's own table
 * view, not served by any reachable registry): one background colour for a whole part of the
 * table.
 */
public class BaseBackgroundFormat {

    private final int backgroundColor;

    public BaseBackgroundFormat(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
