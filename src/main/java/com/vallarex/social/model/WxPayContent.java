package com.vallarex.social.model;

/**
 * Holds the fields of a WeChat payment order as public strings; it has no behaviour of its own.
 */
public class WxPayContent extends PayBaseContent {
    public String appid;
    public String code_url;
	public String sign;
	public String prepayid;
	public String packageValue;
	public String partnerid;
	public String noncestr;
	public String timestamp;
    public String return_url;
}
