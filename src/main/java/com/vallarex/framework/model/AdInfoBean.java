package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 信息发布
 * A published info item: type 2 lists goods and opens its merchant, other types open the detail.
 */
public class AdInfoBean implements Serializable {

    /**
     * Fixed so serialized forms stay readable when fields are added. Every field type, including
     * the nested beans and the List implementations, must be Serializable too.
     */
    private static final long serialVersionUID = 7179991894028529349L;

    private Integer infoId;
    /**
     * Integer, so it is null when absent; unboxing it to compare with 2 throws on null.
     */
    private Integer type;
    private String infoTypeName;
    private String title;
    private String intro;
    private String phoneNum;
    /**
     * The getter and setter pass the same mutable Date instance, not a copy.
     */
    private Date createDt;
    private AreaBean areaBean;
    private List<ImageBean> lstInfoPic;
    /**
     * Goods shown for type 2; null unless set.
     */
    private List<GoodsInfoBean> lstGoodsInfo;
    private MerchantInfoBean merchantInfo;

    public Integer getInfoId() {
        return infoId;
    }

    public void setInfoId(Integer infoId) {
        this.infoId = infoId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getInfoTypeName() {
        return infoTypeName;
    }

    public void setInfoTypeName(String infoTypeName) {
        this.infoTypeName = infoTypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public Date getCreateDt() {
        return createDt;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public AreaBean getAreaBean() {
        return areaBean;
    }

    public void setAreaBean(AreaBean areaBean) {
        this.areaBean = areaBean;
    }

    public List<ImageBean> getLstInfoPic() {
        return lstInfoPic;
    }

    public void setLstInfoPic(List<ImageBean> lstInfoPic) {
        this.lstInfoPic = lstInfoPic;
    }

    public List<GoodsInfoBean> getLstGoodsInfo() {
        return lstGoodsInfo;
    }

    public void setLstGoodsInfo(List<GoodsInfoBean> lstGoodsInfo) {
        this.lstGoodsInfo = lstGoodsInfo;
    }

    public MerchantInfoBean getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfoBean merchantInfo) {
        this.merchantInfo = merchantInfo;
    }
}
