/*
 * Pairs each user role with a numeric status and a display label, and keeps a static map from
 * status to label for reverse lookup.
 */
package com.vallarex.distribution.util;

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
    Partners(11,"合作伙伴")
    ;
    private final Integer status;
    private final String memo;
    private static Map<String, String> idToMemo = new HashMap<String, String>();
    static {
        for (EUserRole s : values()) {
            // Status is stored as its string form, e.g. Merchant 2 → "2" → "商铺"; statuses are
            // distinct, so no entry overwrites another.
            idToMemo.put(s.status() + "", s.memo());
        }
    }
    EUserRole(Integer status,String memo)
    {
        this.status=status;
        this.memo=memo;
    }
    public static String getMemo(Integer status) {
        // An unknown status, or null (looked up as "null"), finds no entry and returns null.
        return idToMemo.get(status + "");
    }
    public Integer status() {
        return status;
    }
    public String memo() {
        return memo;
    }
}
