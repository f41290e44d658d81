/*
 * Serializable group of a date name, a date memo and a list of time strings.
 */
package com.vallarex.framework.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * 订单即时依赖实体
 */
public class OrderTimeBean implements Serializable {

    private static final long serialVersionUID = -2093010830329232414L;
    private String dateName;
    private String dateMemo;
    /**
     * The setter stores the list reference it is given and the getter returns that same list, so
     * changes made through either are seen by both. The field is null until set.
     */
    private List<String> lstTimes;

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public String getDateMemo() {
        return dateMemo;
    }

    public void setDateMemo(String dateMemo) {
        this.dateMemo = dateMemo;
    }

    public List<String> getLstTimes() {
        return lstTimes;
    }

    public void setLstTimes(List<String> lstTimes) {
        this.lstTimes = lstTimes;
    }
}
