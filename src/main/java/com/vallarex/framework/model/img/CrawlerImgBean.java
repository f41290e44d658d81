package com.vallarex.framework.model.img;

import java.io.Serializable;

/**
 * 网络图片
 * A picture found by img_search, by its address.
 */
public class CrawlerImgBean implements Serializable {

    private static final long serialVersionUID = 8185975529900427783L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
