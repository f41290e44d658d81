package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 营业时间
 * Open days and the daily start and end times, in minutes after midnight (hour*60+minute).
 */
public class OpenTimeBean implements Serializable {

    private static final long serialVersionUID = 6615626235402476700L;

    private List<String> lstDays;
    private Integer startTime;
    private Integer endTime;

    public List<String> getLstDays() {
        return lstDays;
    }

    public void setLstDays(List<String> lstDays) {
        this.lstDays = lstDays;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }
}
