package com.qudian.table.data;

import com.qudian.table.data.column.Column;

/**
 * Stand-in for the table view's CellInfo (com.qudian.table, the maker's own table view, not
 * served by any reachable registry): which content cell a format is asked about.
 */
public class CellInfo {

    /** The row's index in the table data (the first row of a merged cell). */
    public final int row;

    public final Column<?> column;

    public CellInfo(int row, Column<?> column) {
        this.row = row;
        this.column = column;
    }
}
