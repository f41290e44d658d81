package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 商家审核信息
 * Merchant audit record of a user; no field of it is read in the app.
 */
public class MerchantAuditBean implements Serializable {

    private static final long serialVersionUID = -5225689912378953334L;
}
