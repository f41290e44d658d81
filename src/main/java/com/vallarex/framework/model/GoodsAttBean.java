package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 商品属性规格库存
 * One stored colour/size combination of a goods item with its stock count. Natural order is by
 * colorId, then sizeId (a missing id counts as 0), so rows of one colour come together.
 */
public class GoodsAttBean implements Serializable, Comparable<GoodsAttBean> {

    private static final long serialVersionUID = 2270539849620421202L;

    private Integer id;
    private Integer colorId;
    private Integer sizeId;
    /**
     * Stock for this combination; null when absent.
     */
    private Integer count;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getColorId() {
        return colorId;
    }

    public void setColorId(Integer colorId) {
        this.colorId = colorId;
    }

    public Integer getSizeId() {
        return sizeId;
    }

    public void setSizeId(Integer sizeId) {
        this.sizeId = sizeId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public int compareTo(GoodsAttBean other) {
        // Example: (colour 2, size 1), (none, 5), (2, none) sort to (none, 5), (2, none), (2, 1),
        // since a missing id ties with 0. Integer.compare avoids the overflow a subtraction could
        // hit.
        int byColor = Integer.compare(colorId == null ? 0 : colorId, other.colorId == null ? 0 : other.colorId);
        if (byColor != 0) {
            return byColor;
        }
        return Integer.compare(sizeId == null ? 0 : sizeId, other.sizeId == null ? 0 : other.sizeId);
    }
}
