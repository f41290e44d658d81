package com.vallarex.distribution.pay;

import android.app.Activity;

import com.vallarex.framework.model.AdPayResult;

public class IPayLogic {
    private static IPayLogic mIPayLogic;
    private Activity mContext;

    private IPayLogic(Activity activity) {
        mContext =activity;
    }

    public static IPayLogic getIntance(Activity activity) {
        if (mIPayLogic == null) {
            synchronized (IPayLogic.class) {
                if (mIPayLogic == null) {
                    mIPayLogic = new IPayLogic(activity);
                }
            }
        }
        mIPayLogic.mContext = activity;
        return mIPayLogic;
    }

    /**
     * 支付宝支付
     */
    public void startAliPay(AdPayResult result, JPay.JPayListener payListener) {
        JPay.getIntance(mContext).toPay(JPay.PayMode.ALIPAY,result,payListener);
    }

    /**
     * 微信支付
     */
    public void startWXPay(AdPayResult result, JPay.JPayListener payListener) {
        JPay.getIntance(mContext).toWxPay(result,payListener);
    }
}
