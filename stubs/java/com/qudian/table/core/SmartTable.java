package com.qudian.table.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qudian.table.data.CellInfo;
import com.qudian.table.data.column.Column;
import com.qudian.table.data.format.bg.BaseCellBackgroundFormat;
import com.qudian.table.data.style.FontStyle;
import com.qudian.table.data.table.TableData;
import com.qudian.table.listener.OnColumnItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the table view SmartTable (com.qudian.table, the maker's own table view, not served
 * by any reachable registry): draws a TableData as a grid of text cells, built with plain views
 * from its config each time the data is set. Top to bottom: the table's name, the column letters,
 * the column titles, one row per row object (auto-merge columns join equal neighbours into one
 * tall cell) and, when the data shows a count, a row with the auto-count columns' totals. A tap on
 * a content cell goes to its column's click listener.
 */
public class SmartTable<T> extends LinearLayout {

    private static final int GRID_COLOR = Color.parseColor("#E5E5E5");
    private static final String COUNT_LABEL = "合计";

    private final TableConfig config;
    private TableData<T> tableData;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        config = new TableConfig(context);
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        removeAllViews();
        if (tableData == null) {
            return;
        }
        List<T> rows = tableData.getT() != null ? tableData.getT() : Collections.<T>emptyList();
        List<Column> columns = tableData.getColumns() != null ? tableData.getColumns() : Collections.<Column>emptyList();
        FontStyle contentStyle = config.getContentStyle();
        FontStyle titleStyle = config.getColumnTitleStyle();
        FontStyle countStyle = config.getCountStyle();
        int rowHeight = textHeight(contentStyle) + 2 * config.getVerticalPadding();
        int titleHeight = textHeight(titleStyle) + 2 * config.getColumnTitleVerticalPadding();
        int countHeight = textHeight(countStyle) + 2 * config.getVerticalPadding();
        int titleBackground = config.getColumnTitleBackground() != null
                ? config.getColumnTitleBackground().getBackgroundColor() : 0;

        if (config.isShowTableTitle()) {
            addView(cell(tableData.getTableName(), contentStyle, contentStyle.getTextColor(), 0, rowHeight),
                    new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(HORIZONTAL);
        body.setMinimumWidth(config.getMinTableWidth());
        addView(body, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (config.isShowYSequence()) {
            LinearLayout numbers = column(body);
            if (config.isShowXSequence()) {
                numbers.addView(cell("", contentStyle, contentStyle.getTextColor(), 0, rowHeight));
            }
            numbers.addView(cell("", titleStyle, titleStyle.getTextColor(), titleBackground, titleHeight));
            for (int row = 0; row < rows.size(); row++) {
                numbers.addView(cell(String.valueOf(row + 1), contentStyle, contentStyle.getTextColor(), 0, rowHeight));
            }
            if (tableData.isShowCount()) {
                numbers.addView(cell("", countStyle, countStyle.getTextColor(), 0, countHeight));
            }
        }
        for (int index = 0; index < columns.size(); index++) {
            Column column = columns.get(index);
            LinearLayout cells = column(body);
            if (config.isShowXSequence()) {
                cells.addView(cell(letters(index), contentStyle, contentStyle.getTextColor(), 0, rowHeight));
            }
            cells.addView(cell(column.getColumnName(), titleStyle, titleStyle.getTextColor(), titleBackground, titleHeight));
            int row = 0;
            while (row < rows.size()) {
                Object value = column.getValue(rows.get(row));
                int span = 1;
                if (column.isAutoMerge()) {
                    while (row + span < rows.size() && equal(value, column.getValue(rows.get(row + span)))) {
                        span++;
                    }
                }
                cells.addView(contentCell(column, row, value, span * rowHeight));
                row += span;
            }
            if (tableData.isShowCount()) {
                String text = column.isAutoCount() ? total(column, rows) : (index == 0 ? COUNT_LABEL : "");
                cells.addView(cell(text, countStyle, countStyle.getTextColor(), 0, countHeight));
            }
        }
    }

    private TextView contentCell(final Column column, final int row, final Object value, int height) {
        FontStyle style = config.getContentStyle();
        int background = 0;
        int textColor = style.getTextColor();
        BaseCellBackgroundFormat<CellInfo> format = config.getContentCellBackgroundFormat();
        if (format != null) {
            CellInfo cellInfo = new CellInfo(row, column);
            background = format.getBackGroundColor(cellInfo);
            int formatTextColor = format.getTextColor(cellInfo);
            if (formatTextColor != 0) {
                textColor = formatTextColor;
            }
        }
        final String text = value == null ? "" : String.valueOf(value);
        TextView cell = cell(text, style, textColor, background, height);
        final OnColumnItemClickListener listener = column.getOnColumnItemClickListener();
        if (listener != null) {
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(column, text, value, row);
                }
            });
        }
        return cell;
    }

    private LinearLayout column(LinearLayout body) {
        LinearLayout cells = new LinearLayout(getContext());
        cells.setOrientation(VERTICAL);
        // Columns take their content's width and share what the minimum table width leaves.
        body.addView(cells, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
        return cells;
    }

    private TextView cell(String text, FontStyle style, int textColor, int background, int height) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        cell.setTextColor(textColor);
        cell.setGravity(Gravity.CENTER);
        cell.setIncludeFontPadding(false);
        cell.setSingleLine();
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        cell.setPadding(padding, 0, padding, 0);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(background);
        drawable.setStroke(1, GRID_COLOR);
        cell.setBackground(drawable);
        cell.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return cell;
    }

    private static int textHeight(FontStyle style) {
        Paint paint = new Paint();
        paint.setTextSize(style.getTextSize());
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        return metrics.descent - metrics.ascent;
    }

    /**
     * Column letters as in a spreadsheet: A..Z, then AA, AB, ...
     */
    private static String letters(int index) {
        StringBuilder letters = new StringBuilder();
        for (int n = index + 1; n > 0; n = (n - 1) / 26) {
            letters.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return letters.toString();
    }

    /**
     * The sum of the column's numeric values (numbers, or text that reads as one); whole sums
     * show without a decimal point.
     */
    private static String total(Column column, List<?> rows) {
        double sum = 0;
        for (Object row : rows) {
            Object value = column.getValue(row);
            if (value instanceof Number) {
                sum += ((Number) value).doubleValue();
            } else if (value != null) {
                try {
                    sum += Double.parseDouble(value.toString().trim());
                } catch (NumberFormatException e) {
                    // Not a number: it adds nothing to the total.
                }
            }
        }
        return sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
