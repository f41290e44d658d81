package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品/商家分类
 * A top-level category with the category types under it.
 */
public class CategoryBean implements Serializable {

    private static final long serialVersionUID = 3288103351923021437L;

    /**
     * Integer: compare with equals or after a null check, since == on two Integers above 127
     * compares references.
     */
    private Integer categoryId;
    private String categoryName;
    /**
     * How the category is listed; the ad list treats category 1 with showType 3 specially.
     */
    private Integer showType;
    /**
     * Attribute flow used when releasing goods of this category: 1 type, 2 colour; null or 0 none.
     */
    private Integer releaseGoodsAtt;
    /**
     * Null when absent. CategoryTypeBean orders by seq, so Collections.sort sorts the types by seq
     * with missing seqs last.
     */
    private List<CategoryTypeBean> lstCateType;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Null when absent, so unboxing it to compare with 3 throws on null.
     */
    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public Integer getReleaseGoodsAtt() {
        return releaseGoodsAtt;
    }

    public void setReleaseGoodsAtt(Integer releaseGoodsAtt) {
        this.releaseGoodsAtt = releaseGoodsAtt;
    }

    public List<CategoryTypeBean> getLstCateType() {
        return lstCateType;
    }

    public void setLstCateType(List<CategoryTypeBean> lstCateType) {
        this.lstCateType = lstCateType;
    }
}
