package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 分享信息
 * Share record of goods, merchants and the app; no field of it is read in the app.
 */
public class ShareBean implements Serializable {

    private static final long serialVersionUID = 3824430354133166435L;
}
