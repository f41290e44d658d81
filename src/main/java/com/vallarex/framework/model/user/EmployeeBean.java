package com.vallarex.framework.model.user;

import java.io.Serializable;

/**
 * 商家员工
 * A merchant's staff member (courier); isAdmin 1 marks an administrator, ifOnline 1 at work and
 * 0 resting.
 */
public class EmployeeBean implements Serializable {

    private static final long serialVersionUID = 1581399930576113628L;

    private Integer userId;
    private String realName;
    private String realPic;
    private String phone;
    private Integer isAdmin;
    private Integer ifOnline;
    private Integer merchantId;
    private Integer merchantRole;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Integer isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Integer getIfOnline() {
        return ifOnline;
    }

    public void setIfOnline(Integer ifOnline) {
        this.ifOnline = ifOnline;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getMerchantRole() {
        return merchantRole;
    }

    public void setMerchantRole(Integer merchantRole) {
        this.merchantRole = merchantRole;
    }
}
