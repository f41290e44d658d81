package com.qudian.table.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.qudian.table.data.CellInfo;
import com.qudian.table.data.format.bg.BaseBackgroundFormat;
import com.qudian.table.data.format.bg.BaseCellBackgroundFormat;
import com.qudian.table.data.style.FontStyle;

/**
 * Stand-in for the table view's settings (com.qudian.table, the maker's own table view, not served
 * by any reachable registry): sizes, styles and which parts of a SmartTable are shown. The table
 * reads them when its data is set. Sizes are in pixels.
 */
public class TableConfig {

    private int minTableWidth;
    private boolean showTableTitle = true;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private int verticalPadding;
    private int columnTitleVerticalPadding;
    private BaseBackgroundFormat columnTitleBackground;
    private FontStyle contentStyle;
    private FontStyle countStyle;
    private FontStyle columnTitleStyle;
    private BaseCellBackgroundFormat<CellInfo> contentCellBackgroundFormat;

    TableConfig(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics());
        FontStyle defaultStyle = new FontStyle(textSize, Color.parseColor("#333333"));
        verticalPadding = padding;
        columnTitleVerticalPadding = padding;
        contentStyle = defaultStyle;
        countStyle = defaultStyle;
        columnTitleStyle = defaultStyle;
    }

    /**
     * The table is at least this wide; narrower content is stretched across it.
     */
    public TableConfig setMinTableWidth(int minTableWidth) {
        this.minTableWidth = minTableWidth;
        return this;
    }

    /**
     * Whether the table's name is shown above it.
     */
    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    /**
     * Whether a row of column letters (A, B, ...) is shown above the column titles.
     */
    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    /**
     * Whether a column of row numbers (1, 2, ...) is shown before the first column.
     */
    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public TableConfig setColumnTitleVerticalPadding(int columnTitleVerticalPadding) {
        this.columnTitleVerticalPadding = columnTitleVerticalPadding;
        return this;
    }

    public TableConfig setColumnTitleBackground(BaseBackgroundFormat columnTitleBackground) {
        this.columnTitleBackground = columnTitleBackground;
        return this;
    }

    public TableConfig setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    public TableConfig setCountStyle(FontStyle countStyle) {
        this.countStyle = countStyle;
        return this;
    }

    public TableConfig setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
        return this;
    }

    public TableConfig setContentCellBackgroundFormat(BaseCellBackgroundFormat<CellInfo> contentCellBackgroundFormat) {
        this.contentCellBackgroundFormat = contentCellBackgroundFormat;
        return this;
    }

    int getMinTableWidth() {
        return minTableWidth;
    }

    boolean isShowTableTitle() {
        return showTableTitle;
    }

    boolean isShowXSequence() {
        return showXSequence;
    }

    boolean isShowYSequence() {
        return showYSequence;
    }

    int getVerticalPadding() {
        return verticalPadding;
    }

    int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    BaseBackgroundFormat getColumnTitleBackground() {
        return columnTitleBackground;
    }

    FontStyle getContentStyle() {
        return contentStyle;
    }

    FontStyle getCountStyle() {
        return countStyle;
    }

    FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    BaseCellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() {
        return contentCellBackgroundFormat;
    }
}
