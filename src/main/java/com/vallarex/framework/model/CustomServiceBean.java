package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 客服信息
 * Customer service phone number and QR code picture address.
 */
public class CustomServiceBean implements Serializable {

    private static final long serialVersionUID = 51397014789012421L;

    private String phone;
    /**
     * A picture address to load and show, not the content encoded in the code.
     */
    private String qrCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
