package com.vallarex.social.model;

/**
 * Integer codes for the two payment channels, WeChat and Alipay.
 */
public interface PayType {
	public final static int WEIXIN = 1;
	public final static int ALIPAY = 2;
}
