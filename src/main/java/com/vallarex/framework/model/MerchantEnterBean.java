/*
 * Extends MerchantInfoBean with the extra data of a merchant entry: picture and audit file lists,
 * a plate number, category type and category lists, bus info and a user role. It inherits every
 * accessible parent member and adds only plain accessors, so an instance can be passed wherever a
 * MerchantInfoBean is expected.
 */
package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
* @ClassName: MerchantEnterBean.java
* @Description: 商家入驻信息
*
 */
public class MerchantEnterBean extends MerchantInfoBean implements Serializable {

	private static final long serialVersionUID = -6367582196696054885L;
	
	//我是商家的图片
	private List<String> lstMerchantPic;
	
	//审核的图片
	private List<String> lstAuditFile;

	//车牌号
	private String plateNumber;
	
	//所属的商家类别
	private List<CategoryTypeBean> lstTypeBean;
	
	//所属的分类信息
	private List<CategoryBean> lstCateBean;
	
	//公交信息
	private BusInfoBean busInfoBean;
	
	//用户身份
	private Integer userRole;
	
	/**
	 * Returns the stored list as is; it is null until set, and edits made through it reach this
	 * bean.
	 */
	public List<String> getLstAuditFile() {
		return lstAuditFile;
	}

	public void setLstAuditFile(List<String> lstAuditFile) {
		this.lstAuditFile = lstAuditFile;
	}

	public List<String> getLstMerchantPic() {
		return lstMerchantPic;
	}

	public void setLstMerchantPic(List<String> lstMerchantPic) {
		this.lstMerchantPic = lstMerchantPic;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public List<CategoryTypeBean> getLstTypeBean() {
		return lstTypeBean;
	}

	public void setLstTypeBean(List<CategoryTypeBean> lstTypeBean) {
		this.lstTypeBean = lstTypeBean;
	}

	public List<CategoryBean> getLstCateBean() {
		return lstCateBean;
	}

	public void setLstCateBean(List<CategoryBean> lstCateBean) {
		this.lstCateBean = lstCateBean;
	}

	public BusInfoBean getBusInfoBean() {
		return busInfoBean;
	}

	public void setBusInfoBean(BusInfoBean busInfoBean) {
		this.busInfoBean = busInfoBean;
	}

	/**
	 * An Integer with no range check that is null until set; unboxing a null role throws
	 * NullPointerException.
	 */
	public Integer getUserRole() {
		return userRole;
	}

	public void setUserRole(Integer userRole) {
		this.userRole = userRole;
	}

	
	
	
}
