package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 商品尺码规格
 * A size entry of a goods attribute; merchantId null or 0 marks a system entry.
 * Two entries are equal when their names are equal: the release screens key entries by name and
 * take the chosen entries out of the pick list with removeAll, across separately parsed copies.
 */
public class GoodsSizeBean implements Serializable {

    private static final long serialVersionUID = 2434116836531912783L;

    private Integer id;
    private String name;
    private Integer merchantId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GoodsSizeBean)) {
            return false;
        }
        // id and merchantId are ignored, so a system size and a merchant size with one name are
        // equal. Two null names are equal too.
        return Objects.equals(name, ((GoodsSizeBean) o).name);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, as HashSet and HashMap keys require.
        return Objects.hashCode(name);
    }
}
