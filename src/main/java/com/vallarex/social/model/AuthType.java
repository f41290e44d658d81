package com.vallarex.social.model;

/**
 * Integer codes for login providers; WeiXinAuth uses WEIXIN.
 */
public interface AuthType {
    public final static int WEIXIN = 1;
    public final static int ALI = 2;
    public final static int QQ = 3;
}
