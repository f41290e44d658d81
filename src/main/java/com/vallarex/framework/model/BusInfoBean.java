package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 营业信息
 * Business data of a merchant entry; no field of it is read in the app.
 */
public class BusInfoBean implements Serializable {

    /**
     * It declares no fields, so instances carry no data.
     */
    private static final long serialVersionUID = 7048271626048862136L;
}
