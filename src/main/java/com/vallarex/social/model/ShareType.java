package com.vallarex.social.model;

/**
 * Integer codes from 1 to 5 for the supported share targets.
 */
public interface ShareType {
	public final static int QQ = 1;
	public final static int QQ_ZONE = 2;
	public final static int WEIBO = 3;
	public final static int WEIXIN = 4;
	public final static int WEIXIN_CIRCLE = 5;
}
