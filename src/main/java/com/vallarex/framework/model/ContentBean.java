package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 组合内容
 * An entry of the combined content lists of goods and merchants; no field of it is read in the app.
 */
public class ContentBean implements Serializable {

    /**
     * Declares no fields, so instances carry no data of their own.
     */
    private static final long serialVersionUID = 7519072107830861654L;
}
