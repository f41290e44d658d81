package com.vallarex.framework.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One stored user: the whole UserInfoBean as JSON in json, with userId kept as its own column so
 * that it can be queried (see UserInfoService).
 */
@Entity
public class UserInfo {

    /**
     * null until inserted; set from the row id afterwards.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * Also held inside json; both must be written together or queries by userId find stale rows.
     */
    private Long userId;

    private String json;

    public UserInfo(Long id, Long userId, String json) {
        this.id = id;
        this.userId = userId;
        this.json = json;
    }

    public UserInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
