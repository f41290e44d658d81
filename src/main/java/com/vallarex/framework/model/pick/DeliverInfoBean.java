/*
 * Serializable view of one delivery. It holds the deliver name, phone, picture and plate number,
 * the pick and merchant names, three Location fields plus a MapZoomBean, and the order status with
 * its memo, operate time and operate name. It also holds the goods list with a count and memo, a
 * list of OrderDateBean entries and a list of function strings. Every member is a plain property
 * that is not computed, validated or kept in step with the others. So goodsNums need not equal the
 * size of lstGoods, and orderStatusMemo is not derived from orderStatus.
 */
package com.vallarex.framework.model.pick;

import com.vallarex.framework.model.GoodsOrderbean;
import com.vallarex.framework.model.map.Location;
import com.vallarex.framework.model.map.MapZoomBean;
import com.vallarex.framework.model.order.OrderDateBean;

import java.io.Serializable;
import java.util.List;

/**
 * 配送信息
 */
public class DeliverInfoBean implements Serializable {

    private static final long serialVersionUID = 2560560281630137683L;

    private String deliverName;
    private String phone;
    private String pickName;
    private String plateNumber;
    private String merchantName;
    private String deliverPic;
    /**
     * pickUserId and the other boxed ids are null until set.
     */
    private Integer pickUserId;
    /**
     * 用户和商户中心点
     */
    private Location location;
    /**
     * uLocation and mLocation are stored apart from location; setting one does not change the
     * other two.
     */
    private Location uLocation;
    private Location mLocation;
    private Integer orderStatus;
    private String orderStatusMemo;
    private String operateTime;
    private String operateName;
    /**
     * The MapZoomBean is held by reference, so later changes to its center or zoom show through
     * this bean.
     */
    private MapZoomBean mapZoom;

    /**
     * The lists are stored and returned by reference with no copy and stay null until set, so code
     * that iterates them must allow for null.
     */
    private List<GoodsOrderbean> lstGoods;
    private Integer goodsNums;
    private String memo;

    private List<OrderDateBean> lstOperateDate;
    private List<String> lstFunction;

    /**
     * The accessors are spelled getmMerchantId and setmMerchantId. Under JavaBeans introspection,
     * the lowercase letter after get keeps the property name equal to the field name mMerchantId.
     * Renaming them to getMMerchantId would change the property name that bean-based tools see.
     */
    private Integer mMerchantId;

    public Integer getPickUserId() {
        return pickUserId;
    }

    public void setPickUserId(Integer pickUserId) {
        this.pickUserId = pickUserId;
    }

    public Integer getmMerchantId() {
        return mMerchantId;
    }

    public void setmMerchantId(Integer mMerchantId) {
        this.mMerchantId = mMerchantId;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPickName() {
        return pickName;
    }

    public void setPickName(String pickName) {
        this.pickName = pickName;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getDeliverPic() {
        return deliverPic;
    }

    public void setDeliverPic(String deliverPic) {
        this.deliverPic = deliverPic;
    }

    /**
     * The naming follows the mMerchantId accessors: getuLocation maps to the property uLocation,
     * and getmLocation below maps to mLocation.
     */
    public Location getuLocation() {
        return uLocation;
    }

    public void setuLocation(Location uLocation) {
        this.uLocation = uLocation;
    }

    public Location getmLocation() {
        return mLocation;
    }

    public void setmLocation(Location mLocation) {
        this.mLocation = mLocation;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusMemo() {
        return orderStatusMemo;
    }

    public void setOrderStatusMemo(String orderStatusMemo) {
        this.orderStatusMemo = orderStatusMemo;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public MapZoomBean getMapZoom() {
        return mapZoom;
    }

    public void setMapZoom(MapZoomBean mapZoom) {
        this.mapZoom = mapZoom;
    }

    public List<GoodsOrderbean> getLstGoods() {
        return lstGoods;
    }

    public void setLstGoods(List<GoodsOrderbean> lstGoods) {
        this.lstGoods = lstGoods;
    }

    public Integer getGoodsNums() {
        return goodsNums;
    }

    public void setGoodsNums(Integer goodsNums) {
        this.goodsNums = goodsNums;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<OrderDateBean> getLstOperateDate() {
        return lstOperateDate;
    }

    public void setLstOperateDate(List<OrderDateBean> lstOperateDate) {
        this.lstOperateDate = lstOperateDate;
    }

    public List<String> getLstFunction() {
        return lstFunction;
    }

    public void setLstFunction(List<String> lstFunction) {
        this.lstFunction = lstFunction;
    }
}
