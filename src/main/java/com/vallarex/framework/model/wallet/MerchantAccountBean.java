package com.vallarex.framework.model.wallet;

import java.io.Serializable;
import java.util.Date;

/**
 * 商家账户
 * A merchant account: balance and unfinished income in cents, status (2, 3, 4 block
 * withdrawals), the withdrawal interval text and the earliest next withdrawal date.
 */
public class MerchantAccountBean implements Serializable {

    private static final long serialVersionUID = 4794537575415118539L;

    private Integer balance;
    private Integer unfinishIncome;
    private Integer status;
    private String withdrawSpace;
    private Date withdrawDate;

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public Integer getUnfinishIncome() {
        return unfinishIncome;
    }

    public void setUnfinishIncome(Integer unfinishIncome) {
        this.unfinishIncome = unfinishIncome;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getWithdrawSpace() {
        return withdrawSpace;
    }

    public void setWithdrawSpace(String withdrawSpace) {
        this.withdrawSpace = withdrawSpace;
    }

    public Date getWithdrawDate() {
        return withdrawDate;
    }

    public void setWithdrawDate(Date withdrawDate) {
        this.withdrawDate = withdrawDate;
    }
}
