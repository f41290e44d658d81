/*
 * Holds one merchant record as a serializable data holder: identity, location, contact details,
 * status flags and display settings, plus nested beans and lists for goods, images, content,
 * pick-up options, extension records and reductions. Every field is private and reached only
 * through a plain getter and setter pair, with no validation, defaults, conversion or derived
 * values. Data comes in through setter calls or through frameworks that bind properties by their
 * getter and setter names, and leaves the same way. Fields that are never set stay null, and no
 * call order is required.
 */
package com.vallarex.framework.model;

import com.vallarex.framework.model.life.MerchantReductionBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implementing Serializable covers only this object's own fields; serializing an instance succeeds
 * only if every non-null nested bean and list element is serializable too.
 */
public class MerchantInfoBean implements Serializable{

	/**
	 * Fixed stream version id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 8039336894676193066L;
	/**
	 * Wrapper types are used throughout, so null means "not set"; auto-unboxing a null Integer or
	 * Long into a primitive throws NullPointerException.
	 */
	private Integer merchantId;
	private String merchantName;
	private Integer merchantClassId;
	private String pic;
	private String intro;
	private String openTime;
	//数据展示类型，1 商家，2.商品
	private Integer dispType;
	
	private Integer isSub;
	
	private Integer goodShowType;
	
	/**
	 * Kept as text, so the class neither parses nor formats the amount; whatever string is set is
	 * returned unchanged.
	 */
	private String perPrice;
	private Integer provinceId;
	private Integer cityId;
	private Integer districtId;
	private Integer areaId;
	private String address;
	private String addressMemo;
	private String addressPic; //地址图片 (去哪里找我)
	private String telephone;
	/**
	 * Coordinates are nullable Doubles with no range check here; a record without a location keeps
	 * both as null.
	 */
	private Double lng;
	private Double lat;
	/**
	 * The status flags ifDeleted, ifOpened and ifAudit are plain Integers; the bean accepts any
	 * value, including null.
	 */
	private Integer ifDeleted;
	private Integer ifOpened;
	private Date createDt;
	private Integer ifAudit;
	private Long userId;
	private String headPic;
	private String content;
	
	/**
	 * Counters such as followCount and albumCount are stored values, not computed from any list in
	 * this bean.
	 */
	private Integer followCount;
	
	//类型，1商家，2商品
	private Integer type;
	
	private Integer albumCount;
	
	private Integer autoOrder; //自动接单
	
	private Integer orderLimitPrice;//全单配送限额
	
	/**
	 * Set independently of orderLimitPrice; nothing here derives this text from the numeric limit,
	 * so callers that change one must update the other themselves.
	 */
	private String showOrderLimitPrice;
	
	//频道号
	private Long id;
	
	/**
	 * Nested beans are held by reference; the getter returns the same object that was set, so
	 * changes made through it affect this bean.
	 */
	private ShareBean shareBean;
	//营业时间
	private String bookTimes;
	
	//推广描述
	private String sMark;
	
	//商家头像
	private String releasePic;
	
	//展示栏目
	private List<String> lstItem;
	
	//营业时间列表
	
	private OpenTimeBean openTimeBean;
	
	//审核信息
	private String auditLog;
	
	/**
	 * The single audit file string and the auditImage list are separate fields; setting one does
	 * not fill or clear the other.
	 */
	private String auditFile;
	
	private ImageBean headImage;
	
	private List<ImageBean> auditImage;
	
	/**
	 * Lists are stored as given and never copied or wrapped, so a caller that mutates the returned
	 * list changes this bean's contents.
	 */
	private List<GoodsInfoBean> lstGoods;
	
	private AreaBean areaBean;
	
	private List<ImageBean> lstInfoPic;
	
	private List<ContentBean> lstContent;
	
	//支持商品类型支持类型。
	private Integer payType;
	
	//商品提货方式
	private String pickType;
	
	/**
	 * lstPickType and lstShowPickType share an element type but are independent lists; the class
	 * does not keep them in sync.
	 */
	private List<MerchantPickTypeBean> lstPickType;
	
	//微信授权
	private MerchantExtendBean wxAuth;
	
	/**
	 * wxAuth, alAuth and lstMerchantExtend all use MerchantExtendBean, but nothing links the two
	 * single fields to entries in the list.
	 */
	private MerchantExtendBean alAuth;
	
	private List<MerchantExtendBean> lstMerchantExtend;
	
	private CategoryBean cateBean;
	//商家满减
	private List<MerchantReductionBean> lstReduction;
	
	//营业标识
	private List<String> lstMark;
	
	//业务类型
	private List<MerchantPickTypeBean> lstShowPickType;
	
	//推荐等级
	private Integer merchantRate;
	
	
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
	public Integer getMerchantClassId() {
		return merchantClassId;
	}
	public void setMerchantClassId(Integer merchantClassId) {
		this.merchantClassId = merchantClassId;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public String getPerPrice() {
		return perPrice;
	}
	public void setPerPrice(String perPrice) {
		this.perPrice = perPrice;
	}
	public Integer getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}
	public Integer getCityId() {
		return cityId;
	}
	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}
	public Integer getDistrictId() {
		return districtId;
	}
	public void setDistrictId(Integer districtId) {
		this.districtId = districtId;
	}
	public Integer getAreaId() {
		return areaId;
	}
	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public Integer getIfDeleted() {
		return ifDeleted;
	}
	public void setIfDeleted(Integer ifDeleted) {
		this.ifDeleted = ifDeleted;
	}
	public Integer getIfOpened() {
		return ifOpened;
	}
	public void setIfOpened(Integer ifOpened) {
		this.ifOpened = ifOpened;
	}
	public Date getCreateDt() {
		return createDt;
	}
	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}
	public Integer getIfAudit() {
		return ifAudit;
	}
	public void setIfAudit(Integer ifAudit) {
		this.ifAudit = ifAudit;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returns the stored list itself, or null when none was set; it does not return an empty list
	 * in its place.
	 */
	public List<GoodsInfoBean> getLstGoods() {
		return lstGoods;
	}
	public void setLstGoods(List<GoodsInfoBean> lstGoods) {
		this.lstGoods = lstGoods;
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
	public List<ContentBean> getLstContent() {
		return lstContent;
	}
	public void setLstContent(List<ContentBean> lstContent) {
		this.lstContent = lstContent;
	}
	/**
	 * type and dispType are separate fields with separate accessors; setting one leaves the other
	 * unchanged.
	 */
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getDispType() {
		return dispType;
	}
	public void setDispType(Integer dispType) {
		this.dispType = dispType;
	}
	public Integer getIsSub() {
		return isSub;
	}
	public void setIsSub(Integer isSub) {
		this.isSub = isSub;
	}
	public String getPickType() {
		return pickType;
	}
	public void setPickType(String pickType) {
		this.pickType = pickType;
	}
	public List<MerchantPickTypeBean> getLstPickType() {
		return lstPickType;
	}
	public void setLstPickType(List<MerchantPickTypeBean> lstPickType) {
		this.lstPickType = lstPickType;
	}
	public Integer getGoodShowType() {
		return goodShowType;
	}
	public void setGoodShowType(Integer goodShowType) {
		this.goodShowType = goodShowType;
	}
	public Integer getPayType() {
		return payType;
	}
	public void setPayType(Integer payType) {
		this.payType = payType;
	}
	public CategoryBean getCateBean() {
		return cateBean;
	}
	public void setCateBean(CategoryBean cateBean) {
		this.cateBean = cateBean;
	}
	public MerchantExtendBean getWxAuth() {
		return wxAuth;
	}
	public void setWxAuth(MerchantExtendBean wxAuth) {
		this.wxAuth = wxAuth;
	}
	public MerchantExtendBean getAlAuth() {
		return alAuth;
	}
	public void setAlAuth(MerchantExtendBean alAuth) {
		this.alAuth = alAuth;
	}
	public List<MerchantExtendBean> getLstMerchantExtend() {
		return lstMerchantExtend;
	}
	public void setLstMerchantExtend(List<MerchantExtendBean> lstMerchantExtend) {
		this.lstMerchantExtend = lstMerchantExtend;
	}
	public ShareBean getShareBean() {
		return shareBean;
	}
	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}
	public String getReleasePic() {
		return releasePic;
	}
	public void setReleasePic(String releasePic) {
		this.releasePic = releasePic;
	}
	public List<String> getLstItem() {
		return lstItem;
	}
	public void setLstItem(List<String> lstItem) {
		this.lstItem = lstItem;
	}
	public Integer getFollowCount() {
		return followCount;
	}
	public void setFollowCount(Integer followCount) {
		this.followCount = followCount;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getAuditLog() {
		return auditLog;
	}
	public void setAuditLog(String auditLog) {
		this.auditLog = auditLog;
	}
	public String getAuditFile() {
		return auditFile;
	}
	public void setAuditFile(String auditFile) {
		this.auditFile = auditFile;
	}
	public ImageBean getHeadImage() {
		return headImage;
	}
	public void setHeadImage(ImageBean headImage) {
		this.headImage = headImage;
	}
	public List<ImageBean> getAuditImage() {
		return auditImage;
	}
	public void setAuditImage(List<ImageBean> auditImage) {
		this.auditImage = auditImage;
	}
	public Integer getAlbumCount() {
		return albumCount;
	}
	public void setAlbumCount(Integer albumCount) {
		this.albumCount = albumCount;
	}
	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public String getAddressMemo() {
		return addressMemo;
	}
	public void setAddressMemo(String addressMemo) {
		this.addressMemo = addressMemo;
	}
	public Integer getAutoOrder() {
		return autoOrder;
	}
	public void setAutoOrder(Integer autoOrder) {
		this.autoOrder = autoOrder;
	}
	public Integer getOrderLimitPrice() {
		return orderLimitPrice;
	}
	public void setOrderLimitPrice(Integer orderLimitPrice) {
		this.orderLimitPrice = orderLimitPrice;
	}
	public String getShowOrderLimitPrice() {
		return showOrderLimitPrice;
	}
	public void setShowOrderLimitPrice(String showOrderLimitPrice) {
		this.showOrderLimitPrice = showOrderLimitPrice;
	}
	public String getAddressPic() {
		return addressPic;
	}
	public void setAddressPic(String addressPic) {
		this.addressPic = addressPic;
	}
	public OpenTimeBean getOpenTimeBean() {
		return openTimeBean;
	}
	public void setOpenTimeBean(OpenTimeBean openTimeBean) {
		this.openTimeBean = openTimeBean;
	}
	/**
	 * The lowercase s after get and set makes JavaBeans introspection derive the property name
	 * sMark; a getSMark name would yield SMark and break binding by that name.
	 */
	public String getsMark() {
		return sMark;
	}
	public void setsMark(String sMark) {
		this.sMark = sMark;
	}
	public String getBookTimes() {
		return bookTimes;
	}
	public void setBookTimes(String bookTimes) {
		this.bookTimes = bookTimes;
	}
	public List<MerchantReductionBean> getLstReduction() {
		return lstReduction;
	}
	public void setLstReduction(List<MerchantReductionBean> lstReduction) {
		this.lstReduction = lstReduction;
	}
	public List<String> getLstMark() {
		return lstMark;
	}
	public void setLstMark(List<String> lstMark) {
		this.lstMark = lstMark;
	}
	public List<MerchantPickTypeBean> getLstShowPickType() {
		return lstShowPickType;
	}
	public void setLstShowPickType(List<MerchantPickTypeBean> lstShowPickType) {
		this.lstShowPickType = lstShowPickType;
	}
	public Integer getMerchantRate() {
		return merchantRate;
	}
	public void setMerchantRate(Integer merchantRate) {
		this.merchantRate = merchantRate;
	}
	
	
}
