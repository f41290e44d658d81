package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 商品分类类型
 * A goods type within a category. A positive merchantId marks a merchant's own type; otherwise
 * it is a system type. Natural order is by seq, ascending, with a missing seq sorted last.
 */
public class CategoryTypeBean implements Serializable, Comparable<CategoryTypeBean> {

    private static final long serialVersionUID = -2340219873946935007L;

    private Integer typeId;
    private String typeName;
    private Integer categoryId;
    private CategoryBean cateBean;
    private String pic;
    /**
     * Integer, so both null and 0 fail the positive test and mark a system type.
     */
    private Integer merchantId;
    /**
     * Goods filed under this type; a type holding goods cannot be deleted.
     */
    private Integer goodsCount;
    private Integer seq;

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public CategoryBean getCateBean() {
        return cateBean;
    }

    public void setCateBean(CategoryBean cateBean) {
        this.cateBean = cateBean;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    /**
     * Example: seqs 3, null, 1 sort to 1, 3, null. Two missing seqs compare equal, so a stable
     * sort keeps their order. A null other throws NullPointerException.
     */
    @Override
    public int compareTo(CategoryTypeBean other) {
        if (seq == null) {
            return other.seq == null ? 0 : 1;
        }
        if (other.seq == null) {
            return -1;
        }
        // Only seq counts, so a TreeSet or TreeMap would keep just one type per seq value.
        return seq.compareTo(other.seq);
    }
}
