package com.qudian.table.data.column;

import com.qudian.table.listener.OnColumnItemClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for the table view's Column (com.qudian.table, the maker's own table view, not served
 * by any reachable registry): a titled column showing one field of each row object, read through
 * the field's getter or the field itself. Auto merge joins neighbouring rows of equal value into
 * one cell; auto count totals the column in the table's count row.
 */
public class Column<T> {

    private final String columnName;
    private final String fieldName;
    private boolean autoMerge;
    private boolean autoCount;
    private OnColumnItemClickListener<T> onColumnItemClickListener;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isAutoMerge() {
        return autoMerge;
    }

    public void setAutoMerge(boolean autoMerge) {
        this.autoMerge = autoMerge;
    }

    public boolean isAutoCount() {
        return autoCount;
    }

    public void setAutoCount(boolean autoCount) {
        this.autoCount = autoCount;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> onColumnItemClickListener) {
        this.onColumnItemClickListener = onColumnItemClickListener;
    }

    /**
     * The row's value of this column's field, or null when the row or the field is missing.
     */
    public Object getValue(Object row) {
        if (row == null || fieldName == null || fieldName.isEmpty()) {
            return null;
        }
        String suffix = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method getter = row.getClass().getMethod(prefix + suffix);
                return getter.invoke(row);
            } catch (ReflectiveOperationException e) {
                // No such getter: try the next form.
            }
        }
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (ReflectiveOperationException e) {
                // Not declared here: look in the superclass.
            }
        }
        return null;
    }
}
