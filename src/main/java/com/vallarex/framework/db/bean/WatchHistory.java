package com.vallarex.framework.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One browsing-history row (see WatchHistoryService): type tells what was watched (1 = an area),
 * dataId is its id, sDataJson the item as JSON, watchTime the time in milliseconds and uid the
 * user it belongs to, when known.
 */
@Entity
public class WatchHistory {

    @Id(autoincrement = true)
    private Long id;

    private Long dataId;

    /**
     * The getters and setters are named getSDataJson and setSDataJson, and the DAO calls them by
     * those names.
     */
    private String sDataJson;

    /**
     * Only 1 is described; other values are up to the writers.
     */
    private Integer type;

    /**
     * null when unset; a Long of milliseconds.
     */
    private Long watchTime;

    /**
     * null when no user was known at the time.
     */
    private Long uid;

    public WatchHistory(Long id, Long dataId, String sDataJson, Integer type, Long watchTime,
            Long uid) {
        this.id = id;
        this.dataId = dataId;
        this.sDataJson = sDataJson;
        this.type = type;
        this.watchTime = watchTime;
        this.uid = uid;
    }

    public WatchHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDataId() {
        return this.dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public String getSDataJson() {
        return this.sDataJson;
    }

    public void setSDataJson(String sDataJson) {
        this.sDataJson = sDataJson;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getWatchTime() {
        return this.watchTime;
    }

    public void setWatchTime(Long watchTime) {
        this.watchTime = watchTime;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
