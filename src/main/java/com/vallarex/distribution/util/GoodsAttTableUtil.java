/*
 * Builds and refreshes the attribute tables shown with the SmartTable library, one row per
 * ReleaseGoodsAtt. initSmartTable and initShowSmartTable each wrap the caller's columns and rows
 * in a new TableData. They apply a shared style: no title or sequence headers, dip2px(12) padding,
 * dip2px(15) fonts and primary-coloured column titles. When row flags are given, they also install
 * a cell formatter that shades flagged rows and recolours the count column, and initSmartTable
 * also wires click listeners onto the last two columns. reLoadTableData later swaps only the row
 * list of the TableData already attached to the table, so one of the init methods must have run on
 * that table first.
 */
package com.vallarex.distribution.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.vallarex.distribution.R;
import com.vallarex.framework.model.ReleaseGoodsAtt;
import com.qudian.table.core.SmartTable;
import com.qudian.table.data.CellInfo;
import com.qudian.table.data.column.Column;
import com.qudian.table.data.format.bg.BaseBackgroundFormat;
import com.qudian.table.data.format.bg.BaseCellBackgroundFormat;
import com.qudian.table.data.style.FontStyle;
import com.qudian.table.data.table.TableData;
import com.qudian.table.listener.OnColumnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsAttTableUtil {

    /**
     * 数据表格列标题
     * @param isBackground 每行是否需要设置背景色，值为1的行设置背景色
     * @param releaseGoodsAtts 属性列
     */
    public static SmartTable initSmartTable(
            Context context,
            SmartTable mTable,
            List<Column> columns,
            OnColumnItemClickListener onSmartAddReduceClickListener,
            OnColumnItemClickListener onSmartDelClickListener,
            List<Integer> isBackground,
            List<ReleaseGoodsAtt> releaseGoodsAtts) {
        // A null row list becomes an empty one, so TableData always gets a list and the table
        // shows column titles with no data rows.
        if(releaseGoodsAtts == null){
            releaseGoodsAtts = new ArrayList<>();
        }

        // The delete listener goes on the last column and the add/reduce listener on the one
        // before it, so the caller's columns must end with those two; with both listeners
        // non-null, columns needs at least two entries or get() throws IndexOutOfBoundsException.
        if(onSmartDelClickListener != null){
            columns.get(columns.size() - 1).setOnColumnItemClickListener(onSmartDelClickListener);
        }

        if(onSmartAddReduceClickListener != null){
            columns.get(columns.size() - 2).setOnColumnItemClickListener(onSmartAddReduceClickListener);
        }

        // The name given here is not displayed, because setShowTableTitle(false) is applied below.
        TableData<ReleaseGoodsAtt> tableData = new TableData<>("属性表", releaseGoodsAtts, columns);
        // Turns on the library's count row; its text uses the count style set in the config below.
        tableData.setShowCount(true);
        // A formatter is installed only when at least one flag exists; with a null or empty list
        // no content formatter is set here, so whatever mTable's config already held stays.
        if(isBackground != null && isBackground.size() > 0){
            BaseCellBackgroundFormat<CellInfo> baseCellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    // cellInfo.row indexes isBackground directly: with flags [1, 0, 1] and five
                    // rows, rows 0 and 2 get page_bg, while rows 1, 3 and 4 return 0, which the
                    // library treats as no custom background.
                    int row = cellInfo.row;
                    if (isBackground != null && isBackground.size() > row) {
                        if (isBackground.get(row) == 1) {
                            return ContextCompat.getColor(context, R.color.page_bg);
                        }
                    }
                    return 0;
                }

                @Override
                public int getTextColor(CellInfo cellInfo) {
                    // Only cells of the column whose field name is "count" get text_type; every
                    // other column returns 0 and keeps the content style colour.
                    if (cellInfo.column.getFieldName().equals("count")) {
                        return ContextCompat.getColor(context, R.color.text_type);
                    }
                    return 0;
                }
            };
            // Minimum width is the screen width less dip2px(24); if dip2px(24) returns 72 on a
            // 1080-pixel-wide screen, the table spans at least 1008 pixels.
            mTable.getConfig()
                    .setMinTableWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(24))
                    .setShowTableTitle(false)
                    .setShowXSequence(false)
                    .setShowYSequence(false)
                    .setVerticalPadding(ScreenUtil.dip2px(12))
                    .setColumnTitleVerticalPadding(ScreenUtil.dip2px(12))
                    .setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .setContentStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.text_color)))
                    .setCountStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.text_type)))
                    .setColumnTitleStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.white)))
                    .setContentCellBackgroundFormat(baseCellBackgroundFormat);
        }else{
            // Same style as the branch above, but with no content formatter.
            mTable.getConfig()
                    .setMinTableWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(24))
                    .setShowTableTitle(false)
                    .setShowXSequence(false)
                    .setShowYSequence(false)
                    .setVerticalPadding(ScreenUtil.dip2px(12))
                    .setColumnTitleVerticalPadding(ScreenUtil.dip2px(12))
                    .setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .setContentStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.text_color)))
                    .setCountStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.text_type)))
                    .setColumnTitleStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.white)));
        }
        // Data is set after the config, so the first layout uses the styles applied above; the
        // same SmartTable instance that was passed in is returned.
        mTable.setTableData(tableData);
        return mTable;
    }

    /**
     * 重新加载表格数据
     */
    public static void reLoadTableData(
            Context context,
            SmartTable mTable,
            List<Integer> isBackground,
            List<ReleaseGoodsAtt> releaseGoodsAtts){
        // Only the content formatter is replaced here; when isBackground is null or empty the
        // formatter from an earlier call stays, so earlier shading persists.
        if(isBackground != null && isBackground.size() > 0){
            BaseCellBackgroundFormat<CellInfo> baseCellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    int row = cellInfo.row;
                    // Same rule as in initSmartTable: a flag of 1 shades the row, and any other
                    // value or a row past the end of the list returns 0.
                    if (isBackground.size() > row) {
                        if (isBackground.get(row) == 1) {
                            return ContextCompat.getColor(context, R.color.page_bg);
                        }
                    }
                    return 0;
                }

                @Override
                public int getTextColor(CellInfo cellInfo) {
                    if (cellInfo.column.getFieldName().equals("count")) {
                        return ContextCompat.getColor(context, R.color.text_type);
                    }
                    return 0;
                }
            };
            mTable.getConfig().setContentCellBackgroundFormat(baseCellBackgroundFormat);
        }
        // Reuses the TableData attached by initSmartTable or initShowSmartTable, keeping its
        // columns, click listeners and count setting.
        TableData<ReleaseGoodsAtt> tableData = mTable.getTableData();
        // Only the row list is swapped; columns are not rebuilt, so the new rows must carry the
        // fields those columns read.
        tableData.setT(releaseGoodsAtts);
        // Handing the same TableData back makes the table measure and draw again with the new
        // rows.
        mTable.setTableData(tableData);
    }

    /**
     * 数据表格列标题
     */
    public static SmartTable initShowSmartTable(
            Context context,
            SmartTable mTable,
            List<Column> columns,
            List<Integer> isBackground,
            List<ReleaseGoodsAtt> releaseGoodsAtts,
            int margin){

        // Same table setup as initSmartTable, but no column click listeners are attached.
        TableData<ReleaseGoodsAtt> tableData = new TableData<>("属性表", releaseGoodsAtts, columns);
        tableData.setShowCount(true);
        if(isBackground != null && isBackground.size() > 0){
            BaseCellBackgroundFormat<CellInfo> baseCellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    int row = cellInfo.row;
                    // Rows past the end of isBackground fall through to 0, so a shorter flag list
                    // leaves the extra rows unshaded.
                    if(isBackground.size() > row && isBackground.get(row) == 1){
                        return ContextCompat.getColor(context, R.color.page_bg);
                    }
                    return 0;
                }
                @Override
                public int getTextColor(CellInfo cellInfo) {
                    if(cellInfo.column.getFieldName().equals("count")){
                        return ContextCompat.getColor(context, R.color.text_type);
                    }
                    return 0;
                }
            };
            // Here the width reserve is margin on each side: margin 16 subtracts dip2px(32) from
            // the screen width.
            mTable.getConfig()
                    .setMinTableWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(margin * 2))
                    .setShowTableTitle(false)
                    .setShowXSequence(false)
                    .setShowYSequence(false)
                    .setVerticalPadding(ScreenUtil.dip2px(12))
                    .setColumnTitleVerticalPadding(ScreenUtil.dip2px(12))
                    .setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .setContentStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.text_color)))
                    .setCountStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.text_type)))
                    .setColumnTitleStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.white)))
                    .setContentCellBackgroundFormat(baseCellBackgroundFormat);
        }else{
            mTable.getConfig()
                    .setMinTableWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(24))
                    .setShowTableTitle(false)
                    .setShowXSequence(false)
                    .setShowYSequence(false)
                    .setVerticalPadding(ScreenUtil.dip2px(12))
                    .setColumnTitleVerticalPadding(ScreenUtil.dip2px(12))
                    .setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .setContentStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.text_color)))
                    .setCountStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.text_type)))
                    .setColumnTitleStyle(new FontStyle(ScreenUtil.dip2px(15), ContextCompat.getColor(context, R.color.white)));
        }
        mTable.setTableData(tableData);
        return mTable;
    }

    /**
     * 获取表格行数总高度
     */
    public static int getSmartTableHeight(int lineCount) {
        // Height is a fixed dip2px(42) per row times lineCount: 3 rows give three times dip2px(42)
        // and 0 gives 0; the table's measured size is not read.
        return ScreenUtil.dip2px(42) * lineCount;
    }
}
