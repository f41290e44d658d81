package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 用户地址
 * A user address passed along the address events; no field of it is read in the app.
 */
public class UserAddressBean implements Serializable {

    private static final long serialVersionUID = 5714979569102134333L;
}
