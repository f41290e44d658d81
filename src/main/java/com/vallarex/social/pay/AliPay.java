/*
 * Pays through the Alipay SDK. Every pay overload ends in pay(String). A bill object is turned
 * into its string form. Subject, body and price are built into an order string, signed with the
 * configured RSA private key, and given a URL-encoded sign and a sign type. pay(String) runs the
 * SDK's payV2 on a background task and maps the result status to PayApi's static success or
 * failure callbacks.
 */
package com.vallarex.social.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.vallarex.social.PayApi;
import com.vallarex.social.R;
import com.vallarex.social.Social;
import com.vallarex.social.model.PayBaseContent;
import com.vallarex.social.pay.extra.alipay.PayResult;
import com.vallarex.social.pay.extra.alipay.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * <p/>
 * Description:支付宝
 */
public class AliPay extends PayApi {

    public AliPay(Activity act){
        super(act);
    }

	@Override
	public void pay(PayBaseContent payBaseContent){
        // Relies on the object's toString giving the complete signed order string, as
        // AlipayContent's does.
        pay(payBaseContent.toString());
	}
    /**
     * 构造alipay支付
     * @param subject   商品名称
     * @param body  商品信息
     * @param price 商品金额
     */
	@Override
    public void pay(String subject, String body, String price){
		String orderInfo = createOrderInfo(subject,body,price);
        // The signature covers orderInfo exactly as built, so the sign and sign_type pairs must be
        // added only after signing.
        String sign = sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the unencoded signature is sent.
            e.printStackTrace();
        }
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();
        pay(payInfo);
    }

    @Override
    public void pay(final String payInfo){
        AsyncTaskEx<Void, Void, PayResult> task = new AsyncTaskEx<Void, Void, PayResult>(){

            @Override
            protected PayResult doInBackground(Void... params) {
                PayTask alipay = new PayTask(mAct);
                PayResult result = null;
                try{
                    // 调用支付接口
                    Map<String, String> temp = alipay.payV2(payInfo, true);
                    result  = new PayResult(temp);
                }catch(Exception e){
                }
                // Any exception from payV2 leaves result null, and onPostExecute handles that like
                // an unknown status.
                return result;
            }

            @Override
            protected void onPostExecute(PayResult result) {
                // A null result gives a null status, which matches neither code and falls through
                // to the generic failure with a null code.
                String rs = result == null ? null : result.getResultStatus();
                if (TextUtils.equals(rs, "9000")) {
                    PayApi.callbackPayOk();
                } else if (TextUtils.equals(rs, "8000")) {
                    // Status 8000 gets its own waiting message. Every other status gets the
                    // generic failure text.
                    PayApi.callbackPayFail(rs, mAct.getString(R.string.pay_fail_wait));
                } else {
                    PayApi.callbackPayFail(rs, mAct.getString(R.string.pay_fail));
                }
            }
        };
        task.execute();
    }

    public String getSDKVersion() {
        // Builds a new PayTask on each call just to read the SDK version.
        PayTask payTask = new PayTask(mAct);
        return payTask.getVersion();
    }

    /**
     * create the order info. 创建订单信息
     */
    private String createOrderInfo(String subject, String body, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + Social.getAlipayPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + Social.getAlipaySeller() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + getNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // The return URL is fixed here and never comes from the caller.
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

	/**
     * sign the order info. 对订单信息进行签名
     */
	private String sign(String content) {
		// Uses the private key held by Social; SignUtils does the signing.
		return SignUtils.sign(content, Social.getAlipayRsaPrivate());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		// This pair is appended last to payInfo, after the sign pair.
		return "sign_type=\"RSA\"";

	}

}
