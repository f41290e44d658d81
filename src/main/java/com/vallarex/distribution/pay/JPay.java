package com.vallarex.distribution.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.vallarex.distribution.wxapi.WXEntryActivity;
import com.vallarex.framework.model.AdPayResult;
import com.vallarex.social.PayApi;
import com.vallarex.social.Social;
import com.vallarex.social.pay.AliPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付入口：支付宝走 social 的 AliPay，微信用 opensdk 发 PayReq，结果交给 JPayListener
 */
public class JPay {
    /**
     * One shared instance. getIntance replaces its activity on every call.
     */
    private static JPay mJPay;
    /** 等待微信回调的支付：微信把结果交给 wxapi.WXEntryActivity，再由它调 onWxPayResp */
    private static JPayListener sWxPayListener;
    private Activity mContext;

    /** 支付方式（微信支付走 toWxPay） */
    public enum PayMode {
        ALIPAY
    }

    public interface JPayListener {
        void onPaySuccess();

        /**
         * @param errorCode 支付宝 resultStatus 或微信 errCode，本地失败为 -1
         */
        void onPayError(int errorCode, String message);

        void onPayCancel();
    }

    private JPay(Activity atx) {
        mContext = atx;
    }

    /**
     * The first call creates the instance. Every call, the first included, sets the activity used
     * for the next payment.
     */
    public static JPay getIntance(Activity atx) {
        if (mJPay == null) {
            synchronized (JPay.class) {
                if (mJPay == null) {
                    mJPay = new JPay(atx);
                }
            }
        }
        // 用当前页面调起支付，不留用已关闭的页面
        mJPay.mContext = atx;
        return mJPay;
    }

    /**
     * 支付宝支付
     */
    public void toPay(PayMode payMode, AdPayResult result, final JPayListener payListener) {
        if (result == null || TextUtils.isEmpty(result.getOrderInfo())) {
            // Reported at once on the calling thread, before any SDK is called.
            payListener.onPayError(-1, "订单信息为空");
            return;
        }
        // The listener is set globally in PayApi, so a second toPay replaces the first one's
        // listener.
        PayApi.setOnPayListener(new PayApi.OnPayListener() {
            @Override
            public void onPayOk() {
                payListener.onPaySuccess();
            }

            @Override
            public void onPayFail(String code, String msg) {
                // 6001：用户中途取消
                if ("6001".equals(code)) {
                    payListener.onPayCancel();
                    return;
                }
                // A code that is null or not a number is reported as -1, the same as a local
                // failure.
                int errorCode = -1;
                try {
                    errorCode = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    // 没拿到支付宝的结果码
                }
                payListener.onPayError(errorCode, msg);
            }
        });
        new AliPay(mContext).pay(result.getOrderInfo());
    }

    /**
     * 微信支付
     */
    public void toWxPay(AdPayResult result, JPayListener payListener) {
        // The checks run in this order: app id, WeChat installed, order. Only the first one that
        // fails is reported.
        Social.init(mContext);
        String appId = Social.getWeixinId();
        if (TextUtils.isEmpty(appId)) {
            payListener.onPayError(-1, "未配置微信AppID");
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, appId, true);
        if (!wxApi.isWXAppInstalled()) {
            payListener.onPayError(-1, "未安装微信");
            return;
        }
        if (result == null || TextUtils.isEmpty(result.getPrepayId())) {
            payListener.onPayError(-1, "订单信息为空");
            return;
        }
        // Registers the app id with WeChat before the request is sent.
        wxApi.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = result.getPartnerId();
        req.prepayId = result.getPrepayId();
        req.nonceStr = result.getNonceStr();
        req.timeStamp = result.getTimeStamp();
        // Fixed value that WeChat's app payment expects in this field.
        req.packageValue = "Sign=WXPay";
        req.sign = result.getSign();
        // 支付结果回到 WXEntryActivity
        req.options = new PayReq.Options();
        req.options.callbackClassName = WXEntryActivity.class.getName();
        // Set before sendReq because the result arrives later through WXEntryActivity. Only one
        // pending payment is kept, so a later toWxPay replaces it.
        sWxPayListener = payListener;
        if (!wxApi.sendReq(req)) {
            // Cleared when WeChat was not opened, so a later response is not reported to this
            // listener.
            sWxPayListener = null;
            payListener.onPayError(-1, "微信支付调起失败");
        }
    }

    /**
     * 微信支付结果，由 WXEntryActivity 交回
     */
    public static void onWxPayResp(BaseResp resp) {
        JPayListener listener = sWxPayListener;
        // Cleared before reporting, so each payment is answered at most once, even if a second
        // response arrives.
        sWxPayListener = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onPaySuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onPayCancel();
        } else {
            // Any other code, for example ERR_COMM, is passed on with WeChat's errStr.
            listener.onPayError(resp.errCode, resp.errStr);
        }
    }
}
