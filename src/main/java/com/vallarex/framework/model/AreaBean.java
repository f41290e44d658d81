package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 地区
 * An area (partner region); areaId is what the screens send as the areaId parameter.
 */
public class AreaBean implements Serializable {

    private static final long serialVersionUID = 3842083317573013662L;

    /**
     * Integer, so null when absent; sending it as the areaId parameter then needs a null check.
     */
    private Integer areaId;
    private String areaName;
    /**
     * Short display name; screens prefer it to areaName when it is not empty.
     */
    private String shortName;

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Returns the raw value; choosing it over areaName is left to the screens.
     */
    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
