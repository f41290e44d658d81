package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 图片
 * A stored picture: its code, display address (value), large-image address (bValue) and size.
 */
public class ImageBean implements Serializable {

    /**
     * Fixed so serialized pictures stay readable across field changes.
     */
    private static final long serialVersionUID = 6889317712469995082L;

    private String picCode;
    private String value;
    /**
     * Large image; the accessors are getbValue/setbValue, so the property name is bValue.
     */
    private String bValue;
    /**
     * width and height are Integer and null when absent. Unboxing a null throws, and a height of 0
     * makes integer division throw.
     */
    private Integer width;
    private Integer height;

    public String getPicCode() {
        return picCode;
    }

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getbValue() {
        return bValue;
    }

    public void setbValue(String bValue) {
        this.bValue = bValue;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
