/*
 * Pairs each user role code with a display label, with lookup by code through a string-keyed
 * static map.
 */
package com.vallarex.distribution.common;

import java.util.HashMap;
import java.util.Map;

public enum EUserRole {
    MerchantAudit(99,"审核中"),
    ServiceAudit(88,"审核中"),
    Default(1,"普通用户"),
    Merchant(2,"商铺"),
    MerchantAdmin(3,"商铺管理员"),
    MerchantPerson(4,"商铺服务员"),
    InfYp(5,"便民"),
    Taxi(6,"出租车"),
    Shopping(7,"超市"),
    Bus(8,"客车"),
    PickMerchant(9,"跑腿商家"),
    PickPerson(10,"跑腿"),
    Partners(11,"合作伙伴"),
    ;

    /**
     * A later constant with the same code would overwrite an earlier entry; the codes here are
     * distinct, though both audit roles share one label. Unknown or null codes yield null.
     */
    private static Map<String, String> idToMemo = new HashMap<String, String>();
    static {
        for (EUserRole role : EUserRole.values()) {
            idToMemo.put(""+role.status(), role.memo());
        }
    }
    EUserRole(Integer status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    public static String getMemo(Integer status) {
        return idToMemo.get(""+status);
    }

    public Integer status() {
        return status;
    }

    public String memo() {
        return memo;
    }

    private final Integer status;
    private final String memo;
}
