package com.qudian.table.listener;

import com.qudian.table.data.column.Column;

/**
 * Stand-in for the table view's cell click listener (com.qudian.table, the maker's own table
 * view, not served by any reachable registry): told of a tap on a content cell of its column.
 */
public interface OnColumnItemClickListener<T> {

    /**
     * @param column   the column tapped
     * @param value    the cell's text as shown
     * @param t        the row's value of the column's field
     * @param position the row's index in the table data (the first row of a merged cell)
     */
    void onClick(Column<T> column, String value, T t, int position);
}
