package com.vallarex.framework.model.wallet;

import java.io.Serializable;
import java.util.Date;

/**
 * 提现记录
 * A withdrawal: payType 1 WeChat, 2 Alipay; toal is the amount in cents; status 0 applied,
 * 1 transferring, 2 done, 3 refused, -2 failed.
 */
public class UserWithdrawBean implements Serializable {

    private static final long serialVersionUID = -6137376459418933078L;

    private Date createDt;
    private Integer payType;
    /**
     * Amount in cents; the accessors keep the spelling getToal/setToal.
     */
    private Long toal;
    private Integer status;

    public Date getCreateDt() {
        return createDt;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Long getToal() {
        return toal;
    }

    public void setToal(Long toal) {
        this.toal = toal;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
