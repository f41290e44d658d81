package com.vallarex.social;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vallarex.social.auth.AliAuth;
import com.vallarex.social.auth.WeiXinAuth;
import com.vallarex.social.model.AuthType;
import com.vallarex.social.model.User;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * <p/>
 * Description:第三方授权登录。doOauthVerify 按 AuthType 选出微信或支付宝授权，
 * 结果在主线程交给 OnAuthListener，回调的 int 为授权方式。
 */
public abstract class AuthApi {

    /** 等待微信回调的授权：微信把结果交给 wxapi.WXEntryActivity，再由它调 onWeixinResp */
    private static AuthApi sWeixinPending;

    /**
     * Posting through the main looper means listeners always run on the main thread, whichever
     * thread reports.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected Activity mActivity;
    private int mAuthType;
    private OnAuthListener mListener;

    public AuthApi(Activity act) {
        mActivity = act;
        Social.init(act);
    }

    /**
     * 发起授权
     * @param authInfo 支付宝授权串（微信不用）
     */
    public abstract void doOauthVerify(String authInfo);

    /**
     * 按授权方式发起授权
     * @param authType AuthType.WEIXIN / AuthType.ALI
     */
    public static void doOauthVerify(Activity act, int authType, OnAuthListener listener, String authInfo) {
        AuthApi api;
        if (authType == AuthType.WEIXIN) {
            api = new WeiXinAuth(act);
        } else if (authType == AuthType.ALI) {
            api = new AliAuth(act);
        } else {
            // Reported at once on the calling thread, unlike the other results, which are posted.
            listener.onError(authType, "不支持的授权方式");
            return;
        }
        // Type and listener are set before the WeChat check so its error callback carries them.
        api.setAuthType(authType);
        api.mListener = listener;
        if (authType == AuthType.WEIXIN) {
            // 没有微信或没有配置 AppID 时微信不会回调，直接走失败
            String appId = Social.getWeixinId();
            if (TextUtils.isEmpty(appId) || !WXAPIFactory.createWXAPI(act, appId, true).isWXAppInstalled()) {
                api.setErrorCallBack("未安装微信");
                return;
            }
            // Set before the request starts so the reply finds it; only one is held, and a newer
            // WeChat request replaces an older one.
            sWeixinPending = api;
        }
        api.doOauthVerify(authInfo);
    }

    /**
     * 微信授权结果，由 WXEntryActivity 交回
     */
    public static void onWeixinResp(SendAuth.Resp resp) {
        AuthApi api = sWeixinPending;
        // Cleared first, so each request gets at most one result; a reply with nothing pending is
        // dropped.
        sWeixinPending = null;
        if (api == null) {
            return;
        }
        // ERR_OK with any other state falls through to the failure branch.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && "wechat".equals(resp.state)) {
            api.setCompleteCallBack(new User(resp.code, resp.openId, "", ""));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            // A cancel is posted straight to the listener, using the type and listener captured
            // here.
            final OnAuthListener listener = api.mListener;
            final int authType = api.mAuthType;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel(authType);
                }
            });
        } else {
            api.setErrorCallBack(TextUtils.isEmpty(resp.errStr) ? "授权失败" : resp.errStr);
        }
    }

    protected void setAuthType(int authType) {
        mAuthType = authType;
    }

    /** 授权成功；可在任意线程调用 */
    protected void setCompleteCallBack(final User user) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onComplete(mAuthType, user);
            }
        });
    }

    /** 授权失败；可在任意线程调用 */
    protected void setErrorCallBack(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(mAuthType, msg);
            }
        });
    }

    public interface OnAuthListener {
        void onComplete(int loginSoure, User user);

        void onError(int loginSoure, String msg);

        void onCancel(int loginSoure);
    }
}
