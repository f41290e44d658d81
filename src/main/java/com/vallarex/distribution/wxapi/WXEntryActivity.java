package com.vallarex.distribution.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vallarex.distribution.pay.JPay;
import com.vallarex.social.AuthApi;
import com.vallarex.social.Social;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：微信把授权结果（SendAuth.Resp）交给 AuthApi，支付结果（PayResp）交给 JPay，随即关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Social is set up before its WeChat app id is read for the API.
        Social.init(this);
        wxApi = WXAPIFactory.createWXAPI(this, Social.getWeixinId(), true);
        // false means the intent carries no WeChat callback, so there is nothing to wait for and
        // the activity closes.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the callback being handled.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            AuthApi.onWeixinResp((SendAuth.Resp) resp);
        } else if (resp instanceof PayResp) {
            JPay.onWxPayResp(resp);
        }
        // Closes after every response; responses of any other type are dropped.
        finish();
    }
}
