package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 推荐图片
 * A splash or banner picture; isClick 1 makes it clickable.
 */
public class RecommendBean implements Serializable {

    private static final long serialVersionUID = -4750373856435914352L;

    private String pic;
    private Integer isClick;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getIsClick() {
        return isClick;
    }

    public void setIsClick(Integer isClick) {
        this.isClick = isClick;
    }
}
