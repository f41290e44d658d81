/*
 * Starts a WeChat login. doOauthVerify ignores its argument, builds a user-info SendAuth request,
 * registers the configured app id with a new IWXAPI and sends the request. No result is read here.
 */
package com.vallarex.social.auth;

import android.app.Activity;

import com.vallarex.social.AuthApi;
import com.vallarex.social.Social;
import com.vallarex.social.model.AuthType;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinAuth extends AuthApi {

    public WeiXinAuth(Activity act){
        super(act);
        setAuthType(AuthType.WEIXIN);
    }
    @Override
    public void doOauthVerify(String authInfo){
        // 发送授权请求
        final SendAuth.Req req = new SendAuth.Req();

        req.scope = "snsapi_userinfo";
        req.state = "wechat";
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, Social.getWeixinId(),true);
        wxApi.registerApp(Social.getWeixinId());
        wxApi.sendReq(req);
    }
}
