package com.qudian.table.data.format.bg;

/**
 * Stand-in for the table view's BaseCellBackgroundFormat (com.qudian.table, the maker's own table
 * view, not served by any reachable registry): background and text colour chosen per content
 * cell. A colour of 0 leaves the cell's background empty, or its text in the content style.
 */
public abstract class BaseCellBackgroundFormat<T> {

    public abstract int getBackGroundColor(T t);

    public abstract int getTextColor(T t);
}
