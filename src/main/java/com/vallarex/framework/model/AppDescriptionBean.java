package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 系统说明项
 * One entry of app_description_list, e.g. an audit rejection reason.
 */
public class AppDescriptionBean implements Serializable {

    private static final long serialVersionUID = 8114115987479629053L;

    /**
     * The entry's whole text, such as one rejection reason, is carried in name.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
