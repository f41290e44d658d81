/*
 * Shows a web page about cancelling a merchant account, and after confirmation and phone
 * verification sends the cancellation request. The logout button passes a double-tap guard, then a
 * confirm dialog, then AppAction.checkPhoneCode with the current phone and offMerchantCode. The
 * result comes back as a "user_check_phone" LiveEventBus event, observed in getLiveDataBus. When
 * its action code and phone match the current user, a loading dialog opens and merchantOff posts
 * the request. On success the local merchant record is deleted and the stored user is downgraded.
 * The tracked activities are then popped, and finish closes the dialog and the web view's
 * lifecycle.
 */
package com.vallarex.distribution.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ActivityManagerUtils;
import com.vallarex.distribution.util.AppAction;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.db.service.UserInfoService;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MerchantLogoutActivity extends BaseActivity {

    private LoadingLayout mLoadingLayout;
    /**
     * AgentWeb hosting the page; its web lifecycle is forwarded from onPause, onResume and finish.
     */
    protected AgentWeb mAgentWeb;
    /**
     * Recreated for each matching verification event and closed in finish.
     */
    private LoadingDialog loadDialog;
    /**
     * Sent along with the phone check and compared with the event's from-action, so bus events
     * started by other screens with the same key are ignored.
     */
    private final String offMerchantCode = "MerchantLogoutActivity";

    public static final int RESULT_CODE = 9009;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_logout_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // The observer is bound to this activity's lifecycle and registered before the button that
        // starts verification exists.
        getLiveDataBus();
        initView();
    }

    private void initView(){
        View backText = findViewById(R.id.backImage);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        // Stays loading until mWebViewClient.onPageStarted calls showContent.
        mLoadingLayout.showLoading();
        LinearLayout mWebView = findViewById(R.id.web_view);
        // The clients passed here are instance-field initializers, so they are already non-null
        // when onCreate runs.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebView , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(0, 0)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page,-1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go("http://www.merchant-portal.example/app/static/useroff.html");
        View btnLogoff = findViewById(R.id.btn_logout);
        btnLogoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are filtered, so a burst of taps opens one dialog.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    AlterDialog dialog =  AlterDialog.newInstance("注销账户",
                            "确定注销当前商户？",
                            "确认","取消",new AlterDialog.CallBack() {

                                @Override
                                public void onNegative() {
                                    // The user is re-read at confirmation time; with no phone
                                    // number a toast asks for a fresh login instead of starting
                                    // verification.
                                    UserInfoBean userInfoBean = VallarexApp.getUser_2();
                                    if(userInfoBean != null && userInfoBean.getPhoneNum() != null){
                                        // The verification result arrives asynchronously through
                                        // the "user_check_phone" event handled in getLiveDataBus.
                                        AppAction.checkPhoneCode(MerchantLogoutActivity.this, userInfoBean.getPhoneNum(), offMerchantCode);
                                    }else{
                                        ToastUtil.getInstance(MerchantLogoutActivity.this).showIcon("用户异常，请重新登录");
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }

                            });
                    dialog.show(getSupportFragmentManager(),"alertDialog");
                }
            }
        });
    }

    /**
     * 绑定数据总线，事件通知执行内容到请求服务器
     */
    private void getLiveDataBus(){
        LiveEventBus.get("user_check_phone", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent eventData) {
                // The bus payload is cast to String, so any other payload type would throw
                // ClassCastException here.
                String phoneNum= (String)eventData.getBusObject();
                if(phoneNum != null
                        && eventData.getFromAction() != null
                        && offMerchantCode.equals(eventData.getFromAction())){
                    UserInfoBean userInfoBean = VallarexApp.getUser_2();

                    // The verified number must equal the stored user's number; a mismatch drops
                    // the event without feedback.
                    if(phoneNum != null
                            && phoneNum.equals(userInfoBean.getPhoneNum())){
                        // Any earlier dialog is closed and dropped, so at most one overlay is
                        // showing when the request starts.
                        if(loadDialog != null){
                            loadDialog.close();
                            loadDialog = null;
                        }
                        loadDialog = new LoadingDialog(MerchantLogoutActivity.this);
                        loadDialog.setLoadingText("注销中..")
                                .setSuccessText("注销成功")//显示加载成功时的文字
                                .setFailedText("注销失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();
                        // Called after the dialog is shown, so the request callbacks can report
                        // through loadSuccess or loadFailed on it.
                        merchantOff();
                    }
                }
            }
        });
    }

    /**
     * 商户注销
     */
    private void merchantOff(){
        // The request carries an empty parameter map.
        Map<String, String> params = new HashMap<String, String>();
        ApiService.doPost(this, ApiService.USER_URI, params, "qd.app.user.off", new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel model = entity.getDecodeRetDetail(entity.getRetDetail());
                // Only respcode 200 counts as success.
                if(model != null && model.getRespcode() == 200){
                    if(loadDialog != null){
                        loadDialog.loadSuccess();
                    }
                    UserInfoService userInfoService = VallarexApp.getUserInfoService();
                    // The local merchant record is deleted first; the stored user then gets role 1
                    // and a cleared merchant audit, saved through UserInfoService when both are
                    // available.
                    VallarexApp.getMerchantService().deleteMerchant();
                    UserInfoBean userInfoOld = VallarexApp.getUser_2();
                    if(userInfoOld != null && userInfoService != null){
                        userInfoOld.setUserRole(1);
                        userInfoOld.setMerchantAudit(null);
                        userInfoService.updateUserInfo(userInfoOld);
                    }
                    // Pops every activity tracked by ActivityManagerUtils, then finishes this one,
                    // which also runs the cleanup in the overridden finish.
                    ActivityManagerUtils.getInstance().popAllActivity();
                    finish();
                }else{
                    // While a loading dialog exists the failure shows only through it; the toast,
                    // with the server message or a generic error text, appears only when there is
                    // no dialog.
                    if(loadDialog != null){
                        loadDialog.loadFailed();
                    }else{
                        if(model.getMessage() != null && !"".equals(model.getMessage())){
                            ToastUtil.getInstance(MerchantLogoutActivity.this).showIcon(model.getMessage());
                        }else{
                            ToastUtil.getInstance(MerchantLogoutActivity.this).showIcon("服务错误请稍后重试");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // A transport failure only updates the dialog.
                if(loadDialog != null){
                    loadDialog.loadFailed();
                }
            }

        });
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity itself, and in onResume it is resumed before
        // super.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void finish() {
        //关闭遮罩层
        if(loadDialog != null){
            loadDialog.close();
            loadDialog = null;
        }
        // Destroying the web lifecycle here covers every exit path, both the back image and a
        // successful cancellation.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.finish();
    }

    /**
     * URL loading defers to AgentWeb's default handling; onPageStarted replaces the loading view
     * with content as soon as the page begins, without calling super.
     */
    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mLoadingLayout.showContent();
        }
    };

    /**
     * Progress updates are ignored, and titles are passed on to the default handling.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

}
