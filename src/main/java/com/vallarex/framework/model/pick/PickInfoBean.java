/*
 * Serializable record of one delivery order. It holds the merchant id, name, address, phone and
 * location, and the user's address with its title and memo, location, phone, name and area name.
 * It also holds the order type, code, number, status and order status with display names, a price,
 * creation and booked ship times, the rider as a UserInfoBean, a map zoom, a goods count, a memo,
 * a function list and a pick type. The class only stores values. Any pairing, such as a code and
 * its name or a Date and a string time, must be kept consistent by whoever fills it.
 */
package com.vallarex.framework.model.pick;

import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.map.Location;
import com.vallarex.framework.model.map.MapZoomBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 配送信息
 */
public class PickInfoBean implements Serializable {

    private static final long serialVersionUID = -187675637300959438L;

    private Integer merchantId;
    private String merchantName;
    /**
     * The field and both accessors use the spelling merchantAdress, so bean property lookups use
     * that name.
     */
    private String merchantAdress;
    private Location merchantLocation;
    private String merchantPhone;

    private String userAddress;
    private String userAddressTitle;
    private String userAddressMemo;
    /**
     * userLocation and merchantLocation are independent Location references; no distance or center
     * is computed from them here, and mapZoom is set on its own.
     */
    private Location userLocation;
    private String userPhone;
    private String userName;
    /**
     * orderType and orderTypeName are separate fields; setOrderType does not update the name, and
     * this class holds no mapping between codes and names.
     */
    private Integer orderType;
    private String orderTypeName;
    /**
     * The price is held as a String, so it is not parsed or range-checked here, and any arithmetic
     * must parse it first.
     */
    private String pickPrice;
    private String userAreaName;
    /**
     * status and orderStatus sit beside statusName, each with its own setter, and none is derived
     * from another.
     */
    private Integer status;
    /**
     * createDt is a Date, while orderCreate and bookShipDt are Strings; setting the Date fills
     * neither string.
     */
    private Date createDt;
    private String bookShipDt;
    private String statusName;
    /**
     * The rider is held by reference, so later changes to that UserInfoBean show through this
     * bean; it is null until set.
     */
    private UserInfoBean riderUser;
    private String orderCreate;
    private MapZoomBean mapZoom;
    private Integer orderStatus;
    /**
     * lstFunction is stored and returned without copying and is null until set.
     */
    private List<String> lstFunction;
    /**
     * goodsNums, orderNum and pickType are boxed and null until set, so unboxing them without a
     * check throws NullPointerException.
     */
    private Integer goodsNums;
    private String memo;
    private String orderCode;
    private Integer orderNum;
    private Integer pickType;
    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }


    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getMerchantAdress() {
        return merchantAdress;
    }

    public void setMerchantAdress(String merchantAdress) {
        this.merchantAdress = merchantAdress;
    }

    public Location getMerchantLocation() {
        return merchantLocation;
    }

    public void setMerchantLocation(Location merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }


    public Location getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPickPrice() {
        return pickPrice;
    }

    public void setPickPrice(String pickPrice) {
        this.pickPrice = pickPrice;
    }

    public String getUserAreaName() {
        return userAreaName;
    }

    public void setUserAreaName(String userAreaName) {
        this.userAreaName = userAreaName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserInfoBean getRiderUser() {
        return riderUser;
    }

    public void setRiderUser(UserInfoBean riderUser) {
        this.riderUser = riderUser;
    }

    public String getOrderCreate() {
        return orderCreate;
    }

    public void setOrderCreate(String orderCreate) {
        this.orderCreate = orderCreate;
    }

    public MapZoomBean getMapZoom() {
        return mapZoom;
    }

    public void setMapZoom(MapZoomBean mapZoom) {
        this.mapZoom = mapZoom;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<String> getLstFunction() {
        return lstFunction;
    }

    public void setLstFunction(List<String> lstFunction) {
        this.lstFunction = lstFunction;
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

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public Date getCreateDt() {
        return createDt;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getBookShipDt() {
        return bookShipDt;
    }

    public void setBookShipDt(String bookShipDt) {
        this.bookShipDt = bookShipDt;
    }

    public String getUserAddressTitle() {
        return userAddressTitle;
    }

    public void setUserAddressTitle(String userAddressTitle) {
        this.userAddressTitle = userAddressTitle;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getUserAddressMemo() {
        return userAddressMemo;
    }

    public void setUserAddressMemo(String userAddressMemo) {
        this.userAddressMemo = userAddressMemo;
    }

    public Integer getPickType() {
        return pickType;
    }

    public void setPickType(Integer pickType) {
        this.pickType = pickType;
    }
}
