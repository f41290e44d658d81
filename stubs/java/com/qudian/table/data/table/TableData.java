package com.qudian.table.data.table;

import com.qudian.table.data.column.Column;

import java.util.List;

/**
 * Stand-in for the table view's TableData (com.qudian.table, the maker's own table view, not
 * served by any reachable registry): the table's name, its rows (one object each) and its
 * columns, and whether a count row closes the table.
 */
public class TableData<T> {

    private final String tableName;
    private final List<Column> columns;
    private List<T> t;
    private boolean showCount;

    public TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public List<T> getT() {
        return t;
    }

    public void setT(List<T> t) {
        this.t = t;
    }

    public boolean isShowCount() {
        return showCount;
    }

    /**
     * With true, a last row shows each auto-count column's total.
     */
    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }
}
