package com.vallarex.social;

import android.app.Activity;

import com.vallarex.social.model.PayBaseContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * <p/>
 * Description:支付的基类，支付结果经 callbackPayOk / callbackPayFail 交给 OnPayListener
 */
public abstract class PayApi {

    /**
     * One listener shared by all payments; the last one set receives the next result.
     */
    private static OnPayListener sListener;

    protected Activity mAct;

    public PayApi(Activity act) {
        mAct = act;
        Social.init(act);
    }

    /** 用账单实体支付 */
    public abstract void pay(PayBaseContent payBaseContent);

    /** 用商品名称、信息、金额在本地生成订单并支付 */
    public abstract void pay(String subject, String body, String price);

    /** 用已签名的订单串支付 */
    public abstract void pay(String payInfo);

    /**
     * 设置下一次支付的结果监听，回调一次后清除
     */
    public static void setOnPayListener(OnPayListener listener) {
        sListener = listener;
    }

    public static void callbackPayOk() {
        OnPayListener listener = sListener;
        // Cleared before the call, so each listener is told once, and a listener set inside the
        // callback survives.
        sListener = null;
        if (listener != null) {
            listener.onPayOk();
        }
    }

    /**
     * @param code 平台返回的结果码，未拿到结果时为 null
     */
    public static void callbackPayFail(String code, String msg) {
        OnPayListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.onPayFail(code, msg);
        }
    }

    /**
     * 商户订单号：MMddHHmmss 加随机数，取前 15 位
     */
    protected String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        // Ten time digits plus the random number's digits, cut to 15: usually five random digits
        // remain, fewer when the random number is short.
        String key = format.format(new Date()) + Math.abs(new Random().nextInt());
        return key.length() > 15 ? key.substring(0, 15) : key;
    }

    /**
     * 服务器异步通知地址
     */
    protected String getNotifyUrl() {
        return Social.getAlipayNotifyUrl();
    }

    public interface OnPayListener {
        void onPayOk();

        void onPayFail(String code, String msg);
    }
}
