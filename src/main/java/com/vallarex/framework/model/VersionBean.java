package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 版本信息
 * An app version as sent by app_version and kept in the local version file. type 1 forces the
 * update, type 2 is a message only; state 2 means the package has been downloaded.
 */
public class VersionBean implements Serializable {

    private static final long serialVersionUID = 4189584257421249449L;

    private Integer versionCode;
    private String versionName;
    private String title;
    private List<String> content;
    private Integer type;
    private Integer state;
    /** Where the package of this version is downloaded from. */
    private String downloadUrl;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
