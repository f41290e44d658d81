package com.vallarex.social.model;

/**
 * <p/>
 * Description:第三方授权得到的用户
 */
public class User {
    /** 授权码（微信 code / 支付宝 auth_code） */
    public String code;
    public String openid;
    public String nickName;
    public String avatar;

    /**
     * The values are stored as given and none is checked, so any of them may be null.
     */
    public User(String code, String openid, String nickName, String avatar) {
        this.code = code;
        this.openid = openid;
        this.nickName = nickName;
        this.avatar = avatar;
    }
}
