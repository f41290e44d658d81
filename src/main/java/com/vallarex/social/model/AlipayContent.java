/*
 * Holds the fields of an Alipay order as public strings, and toString renders them into the order
 * string that AliPay.pay(PayBaseContent) passes to the SDK.
 */
package com.vallarex.social.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayContent extends PayBaseContent {
    public String exter_invoke_ip;
    public String partner;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String service;
    public String payment_type;
    public String _input_charset;
    public String it_b_pay;
    public String return_url;
    public String sign;
    public String sign_type;
    public String extra_common_param;
    public String paymethod;

    @Override
    public String toString() {
        try {
            // Pairs come out in a fixed order as key="value" joined by &. Unset fields print as
            // the text null. The return_url field is not used; the literal m.alipay.com is written
            // instead. Only sign is URL-encoded, and URLEncoder.encode throws on a null sign, so
            // sign must be set before calling.
            return  "_input_charset=\"" +
                    _input_charset
                    + "\"&body=\""
                    + body
                    + "\"&exter_invoke_ip=\""
                    + exter_invoke_ip
                    + "\"&extra_common_param=\""
                    + extra_common_param
                    + "\"&it_b_pay=\""
                    + it_b_pay
                    + "\"&notify_url=\""
                    + notify_url
                    + "\"&out_trade_no=\""
                    + out_trade_no
                    + "\"&partner=\""
                    + partner + "\"&payment_type=\""
                    + payment_type
                    + "\"&paymethod=\""
                    + paymethod
                    + "\"&seller_id=\""
                    + seller_id + "\"&service=\""
                    + service + "\"&subject=\""
                    + subject
                    + "\"&total_fee=\"" + total_fee
                    + "\"&return_url=\"m.alipay.com\"&sign=\""
                    + URLEncoder.encode(sign, "UTF-8")
                    + "\"&sign_type=\""
                    + sign_type + "\"";
            }catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, callers would get null instead of an order string.
            return null;
        }
    }
}
