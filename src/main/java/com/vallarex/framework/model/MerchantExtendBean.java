package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 商家扩展授权
 * An account bound to a merchant for withdrawals (e.g. WeChat): its name and head picture.
 */
public class MerchantExtendBean implements Serializable {

    private static final long serialVersionUID = -5392149848802233643L;

    private String name;
    private String head;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
