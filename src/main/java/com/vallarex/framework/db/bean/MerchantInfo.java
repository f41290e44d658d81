package com.vallarex.framework.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user's merchant, kept like UserInfo: the whole MerchantInfoBean as JSON in json
 * (see MerchantService, which keeps at most one row).
 */
@Entity
public class MerchantInfo {

    /**
     * null until the row is inserted; the DAO then writes the new row id back.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * Stored as TEXT; null is stored as NULL.
     */
    private String json;

    public MerchantInfo(Long id, String json) {
        this.id = id;
        this.json = json;
    }

    public MerchantInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
