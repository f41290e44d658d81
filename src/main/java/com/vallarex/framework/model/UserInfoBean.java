/*
 * Carries one user's account data: identity, contact details, role and status codes, login-related
 * identifiers, share and address details, plus nested area, address, share and merchant audit
 * beans. It is a serializable holder whose fields are reached only through plain getters and
 * setters, with no validation or derived values. merchantId is an Integer, matching the type used
 * for the merchant id in MerchantInfoBean. Unset fields stay null.
 */
package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable{

	/**
	 * Changing this id makes previously serialized UserInfoBean instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7574684803979241943L;
	
	private Long userId;
	
	private String userName;
	
	private String phoneNum;
	
	private AreaBean userArea;
	
	/**
	 * Status, source, type and online codes are nullable Integers; the bean accepts any value.
	 */
	private Integer status;
	
	private Integer userSource;
	
	private Integer userType;
	
	/**
	 * Held exactly as set; it is not transient, so it is written out whenever the object is
	 * serialized.
	 */
	private String passwd;
	
	private String userPic;
	
	private String shareCode;
	
	/**
	 * The single userRole and the lstUserRole list are separate; setting one leaves the other
	 * unchanged.
	 */
	private Integer userRole;
	
	/**
	 * loginOpenid and cashOpenid are independent strings with no link between them in this class.
	 */
	private String loginOpenid;
	
	private String cashOpenid;
	
	private Integer merchantId;
	
	private String address;
	
	//分享信息
	private String share;
	
	//源派
	private String ypInfo;
	private UserAddressBean userAddress;

	private ShareBean appShare;
	
	private MerchantAuditBean merchantAudit;
	
	private Integer ifOnline;
	
	private List<Integer> lstUserRole;
	
	/**
	 * id and userId are both Long but are stored separately; neither setter copies into the other.
	 */
	private Long id;
	
	private String realName;
	private String realPic;
	private List<AreaBean> lstPartnerAreaBean;
	
	
	public Long getUserId() {
		return userId;
	}


	public void setUserId(Long userId) {
		this.userId = userId;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getPhoneNum() {
		return phoneNum;
	}


	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}


	public Integer getStatus() {
		return status;
	}


	public void setStatus(Integer status) {
		this.status = status;
	}


	public Integer getUserSource() {
		return userSource;
	}


	public void setUserSource(Integer userSource) {
		this.userSource = userSource;
	}


	public Integer getUserType() {
		return userType;
	}


	public void setUserType(Integer userType) {
		this.userType = userType;
	}


	public String getPasswd() {
		return passwd;
	}


	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}


	public String getUserPic() {
		return userPic;
	}


	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}


	public String getShareCode() {
		return shareCode;
	}


	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}


	public Integer getUserRole() {
		return userRole;
	}


	public void setUserRole(Integer userRole) {
		this.userRole = userRole;
	}


	public String getLoginOpenid() {
		return loginOpenid;
	}


	public void setLoginOpenid(String loginOpenid) {
		this.loginOpenid = loginOpenid;
	}


	public String getCashOpenid() {
		return cashOpenid;
	}


	public void setCashOpenid(String cashOpenid) {
		this.cashOpenid = cashOpenid;
	}


	public Integer getMerchantId() {
		return merchantId;
	}


	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public String getShare() {
		return share;
	}


	public void setShare(String share) {
		this.share = share;
	}


	public String getYpInfo() {
		return ypInfo;
	}


	public void setYpInfo(String ypInfo) {
		this.ypInfo = ypInfo;
	}


	public UserAddressBean getUserAddress() {
		return userAddress;
	}


	public void setUserAddress(UserAddressBean userAddress) {
		this.userAddress = userAddress;
	}


	public ShareBean getAppShare() {
		return appShare;
	}


	public void setAppShare(ShareBean appShare) {
		this.appShare = appShare;
	}


	public MerchantAuditBean getMerchantAudit() {
		return merchantAudit;
	}


	public void setMerchantAudit(MerchantAuditBean merchantAudit) {
		this.merchantAudit = merchantAudit;
	}


	public Integer getIfOnline() {
		return ifOnline;
	}


	public void setIfOnline(Integer ifOnline) {
		this.ifOnline = ifOnline;
	}


	/**
	 * Returns the stored list reference, so changes made through it alter this bean; null if never
	 * set.
	 */
	public List<Integer> getLstUserRole() {
		return lstUserRole;
	}


	public void setLstUserRole(List<Integer> lstUserRole) {
		this.lstUserRole = lstUserRole;
	}


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public AreaBean getUserArea() {
		return userArea;
	}

	public void setUserArea(AreaBean userArea) {
		this.userArea = userArea;
	}


	public String getRealName() {
		return realName;
	}


	public void setRealName(String realName) {
		this.realName = realName;
	}


	public String getRealPic() {
		return realPic;
	}


	public void setRealPic(String realPic) {
		this.realPic = realPic;
	}


	public List<AreaBean> getLstPartnerAreaBean() {
		return lstPartnerAreaBean;
	}


	public void setLstPartnerAreaBean(List<AreaBean> lstPartnerAreaBean) {
		this.lstPartnerAreaBean = lstPartnerAreaBean;
	}


	
	
}
