/*
 * Lets a merchant withdraw their account balance to a bound WeChat account and bind that account
 * first if needed. Setup loads the current user and fires two independent requests: one for the
 * bound WeChat name and avatar, and one for the balance and the withdrawal interval. The amount
 * field is tidied as the user types. The withdraw click checks the amount in hundredths and then
 * posts it. Binding runs in stages: a phone-code check tagged with wxBindActionCode, a bus event
 * carrying that tag, WeChat OAuth, and finally an upload that refreshes the display. Both flows
 * share the single loadDialog field, and each replaces any dialog still open.
 */
package com.vallarex.distribution.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.AppAction;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.DateUtils;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.StringUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.MerchantExtendBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.wallet.MerchantAccountBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.social.AuthApi;
import com.vallarex.social.model.User;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家提现
 */
public class MerchantCashActivity extends BaseActivity {

    /**
     * Tag sent with the page-refresh bus action after a successful withdrawal, and the prefix of
     * wxBindActionCode.
     */
    public static final String actionCode = "MerchantCashActivity";
    private TextView wxButton;

    private ImageView wxImage;

    private TextView wxTextView;

    private UserInfoBean userInfoBean;

    private LoadingDialog loadDialog;

    /**
     * Bound WeChat info, filled by queryMerchantExtend and replaced by uploadWxData after a new
     * binding; wxPayData renders it.
     */
    private MerchantExtendBean merchantWxExtendBean;

    /**
     * Passed to the phone-code check and compared with the bus event's fromAction, so only checks
     * started from this screen's bind button lead to WeChat authorization.
     */
    private final String wxBindActionCode = actionCode+".wx.bind";

    private TextView txtTotal;

    private ImageView cashClearAll;

    private EditText eDitCashPrice;

    private TextView txtPriceError;

    private TextView txtTotalCash;

    /**
     * Last parsed account response; it is only read inside the callback that sets it.
     */
    private MerchantAccountBean merchantAccountBean;

    /**
     * Withdrawal ceiling in hundredths, the balance capped at 500000. It stays null until the
     * account request succeeds, and while null the upper-bound checks and the withdraw-all button
     * are skipped.
     */
    private Integer maxBlancePrice;

    private LinearLayout txtPriceTip;

    private TextView txtPriceMemo;

    /**
     * 商家提现，需要绑定微信信息
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_cash_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // initView must run before getLiveDataBus, because the bus observer reads userInfoBean,
        // which initView assigns.
        initView();
        getLiveDataBus();
    }

    /**
     * Binds the views before the requests start, since their callbacks write into wxTextView,
     * txtTotal and txtPriceMemo.
     */
    private void initView(){
        userInfoBean = VallarexApp.getUser_2();

        TextView headTitle = (TextView)this.findViewById(R.id.head_title);
        headTitle.setText("商家提现");

        wxTextView = (TextView)this.findViewById(R.id.text_wx);
        wxImage = (ImageView)this.findViewById(R.id.img_weixin);
        wxButton = (TextView)this.findViewById(R.id.btn_wx);
        txtTotal = this.findViewById(R.id.txt_total);
        eDitCashPrice = this.findViewById(R.id.cash_price);
        cashClearAll = this.findViewById(R.id.cash_clear_all);
        txtTotalCash = this.findViewById(R.id.txt_total_cash);
        txtPriceTip = this.findViewById(R.id.txt_price_tip);
        txtPriceError = this.findViewById(R.id.txt_price_error);
        txtPriceMemo = this.findViewById(R.id.txt_price_memo);
        //获取商家的微信信息
        queryMerchantExtend();
        // Runs independently of the WeChat query; their responses may arrive in either order
        // because neither reads the other's result.
        queryAccountTotal();
        initOnClick();
    }

    /**
     * Loads the balance and the withdrawal-interval note; a failed request or a non-200 code
     * leaves the balance text and maxBlancePrice untouched.
     */
    private void queryAccountTotal(){
        // Without a merchant id there is nothing to query, so the user is told to log in again and
        // no request is sent.
        if(userInfoBean == null || userInfoBean.getMerchantId() == null){
            ToastUtil.getInstance(MerchantCashActivity.this).showIcon("商户信息异常,请重新登陆");
            return;
        }
        Map<String,String> uriMap = new HashMap<String,String>();
        uriMap.put("merchantId",""+userInfoBean.getMerchantId());
        ApiService.doPost(MerchantCashActivity.this, ApiService.ORDER_MERCHANT_URI, uriMap, ApiManager.merchantAccountInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity model) throws IOException {
                // The response body is decoded first; a null result or a respcode other than 200
                // is ignored silently.
                HttpResultModel httpResultModel = model.getDecodeRetDetail(model.getRetDetail());
                if(httpResultModel != null){
                    if(httpResultModel.getRespcode() == 200){ //请求成功
                        merchantAccountBean = JSON.parseObject(httpResultModel.getJson(),MerchantAccountBean.class);
                        if(merchantAccountBean != null){
                            if(merchantAccountBean.getBalance() != null){
                                // Caps the ceiling at 500000 hundredths. For example, a balance of
                                // 720000 shows and allows 500000, while a balance of 12345 shows
                                // and allows 12345.
                                if(merchantAccountBean.getBalance()>500000){
                                    txtTotal.setText(StringUtil.moneyMarketToString(500000));
                                    maxBlancePrice = 500000;
                                }else {
                                    txtTotal.setText(StringUtil.moneyMarketToString(merchantAccountBean.getBalance()));
                                    maxBlancePrice = merchantAccountBean.getBalance();
                                }
                            }
                            // The memo is built from two optional parts and may end up empty,
                            // which clears the label.
                            String memo = "";
                            Date currentDate = new Date();
                            if(merchantAccountBean.getWithdrawSpace() != null){
                                memo = merchantAccountBean.getWithdrawSpace()+"内不可重复提现";
                            }
                            // The "try again at" part is appended only while the next allowed
                            // withdrawal time is still in the future. It starts with a comma even
                            // when the interval part is missing.
                            if(merchantAccountBean.getWithdrawDate() != null && currentDate.getTime()<merchantAccountBean.getWithdrawDate().getTime()){
                                memo += ", 请 "+DateUtils.getFormatDate(merchantAccountBean.getWithdrawDate(),DateUtils.fullPattern)+" 再次提现";
                            }
                            txtPriceMemo.setText(memo);
                        }
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity model) throws IOException {

            }
        });
    }

    /**
     * 获取商家的微信信息
     */
    private void queryMerchantExtend(){
        // Same merchant-id guard as queryAccountTotal; each query shows its own toast, so a
        // missing id produces two toasts.
        if(userInfoBean == null || userInfoBean.getMerchantId() == null){
            ToastUtil.getInstance(MerchantCashActivity.this).showIcon("商户信息异常,请重新登陆");
            return;
        }
        Map<String,String> uriMap = new HashMap<String,String>();
        uriMap.put("merchantId",""+userInfoBean.getMerchantId());
        ApiService.doPost(MerchantCashActivity.this, ApiService.ORDER_MERCHANT_URI, uriMap, ApiManager.merchantExtend, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity model) throws IOException {
                HttpResultModel httpResultModel = model.getDecodeRetDetail(model.getRetDetail());
                if(httpResultModel != null){
                    if(httpResultModel.getRespcode() == 200){ //请求成功
                        // A null parse result leaves the WeChat views showing their layout
                        // defaults.
                        merchantWxExtendBean = JSON.parseObject(httpResultModel.getJson(),MerchantExtendBean.class);
                        if(merchantWxExtendBean != null){
                            wxPayData();
                        }
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity model) throws IOException {

            }
        });
    }

    /**
     * 填充微信绑定数据
     */
    private void wxPayData(){
        // Shows the nickname, or a generic "bound" text when the name is null. The avatar is
        // loaded only when a head URL is present.
        if(merchantWxExtendBean != null){
            if(merchantWxExtendBean.getName() != null){
                wxTextView.setText(merchantWxExtendBean.getName());
            }else {
                wxTextView.setText("已经绑定微信账号");
            }
            if(merchantWxExtendBean.getHead() != null){
                RequestOptions requestOptions = new RequestOptions();
                // Crops the avatar to a circle and falls back to the launcher icon while loading
                // and on error; the RequestOptions built on the line above is replaced here.
                requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher);
                Glide.with(this).load(merchantWxExtendBean.getHead()).apply(requestOptions).into(wxImage);
            }
        }
    }

    /**
     * Wires every listener; it is called once from initView after the views are bound.
     */
    private void initOnClick() {
        this.findViewById(R.id.cash_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps so a second withdrawal request is not sent while the
                // first is starting.
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                //提交提现
                String cashPrice =  eDitCashPrice.getText().toString();
                // An empty field gets the "enter an amount" toast. Otherwise the text is parsed as
                // yuan and converted to hundredths.
                if(cashPrice != null && !"".equals(cashPrice)){
                    Float priceFloat = Float.valueOf(cashPrice);
                    priceFloat = priceFloat * 100;
                    // Rounding absorbs float error: "12.5" becomes 1250.0 and then 1250, and
                    // "0.29" times 100 rounds to 29.
                    Integer cashPriceInt = Math.round(priceFloat);
                    // The minimum is 1000 hundredths, matching the 10-yuan message; "9.99" gives
                    // 999 and is rejected.
                    if(cashPriceInt < 1000){
                        ToastUtil.getInstance(MerchantCashActivity.this).showIcon("请输入大于10元的金额");
                        return;
                    }
                    // The upper bound is the capped balance loaded by queryAccountTotal, min(balance,
                    // 500000) cents; before it has loaded, the server's own check applies.
                    if(maxBlancePrice != null && cashPriceInt > maxBlancePrice){
                        ToastUtil.getInstance(MerchantCashActivity.this).showIcon("请输入小于"+StringUtil.moneyMarketToString(maxBlancePrice)+"的金额");
                        return;
                    }
                    //启动打款
                    if(loadDialog != null){
                        loadDialog.close();
                        loadDialog = null;
                    }
                    loadDialog = new LoadingDialog(MerchantCashActivity.this);
                    loadDialog.setLoadingText("提现中..")
                            .setSuccessText("提现成功")
                            .setFailedText("提现失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .setShowTime(3000)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    // The dialog stays up until merchantCashPrice's callback reports success or
                    // failure.
                    merchantCashPrice(cashPriceInt);
                }else {
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("请输入提现金额");
                }
            }
        });
        this.findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MerchantCashActivity.this.finish();
            }
        });
        //全部提现
        txtTotalCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills in the whole capped balance, formatted by StringUtil, and puts the cursor
                // at the end. It does nothing before the balance loads or when it is zero.
                if(maxBlancePrice != null && maxBlancePrice>0){
                    String totalCash = StringUtil.moneyMarketToString(maxBlancePrice);
                    eDitCashPrice.setText(totalCash);
                    eDitCashPrice.setSelection(totalCash.length());
                }
            }
        });
        //绑定微信信息
        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }

                // A phone number is needed for the code check that guards binding.
                if(userInfoBean == null || userInfoBean.getPhoneNum() == null){
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("用户异常，请重新登录");
                    return;
                }
                // The check result comes back through the "user_check_phone" bus event handled in
                // getLiveDataBus, tagged with wxBindActionCode.
                AppAction.checkPhoneCode(MerchantCashActivity.this,userInfoBean.getPhoneNum(),wxBindActionCode);
            }
        });
        //绑定数字编辑框变化
        eDitCashPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text. The rules below may call setText,
                // which runs this listener again on the rewritten text.
                if (TextUtils.isEmpty(s)) {
                    //金额为空的时候，输入框右侧图片隐藏
                    cashClearAll.setVisibility(View.GONE);
                } else {
                    //输入框不为空时候，输入框右侧隐藏图片显示
                    cashClearAll.setVisibility(View.VISIBLE);
                    // A field holding only "." is rewritten as "0." with the cursor after it, so
                    // Float.valueOf below gets a number.
                    if(s.toString().trim().substring(0).equals(".")){
                        s = "0"+s;
                        eDitCashPrice.setText(s);
                        eDitCashPrice.setSelection(2);
                    }
                    // Compares the typed yuan times 100 with the ceiling, unrounded. For example,
                    // "5000.01" gives about 500001 and is above a 500000 cap.
                    Float priceFloat = Float.valueOf(s.toString());
                    priceFloat = priceFloat * 100;
                    // Swaps the normal tip for the error label while the amount is over the
                    // ceiling; before the balance loads the tip is always shown.
                    if (maxBlancePrice != null && priceFloat > maxBlancePrice) {
                        txtPriceTip.setVisibility(View.GONE);
                        txtPriceError.setVisibility(View.VISIBLE);
                    } else {
                        txtPriceTip.setVisibility(View.VISIBLE);
                        txtPriceError.setVisibility(View.GONE);
                    }
                    // Keeps at most two decimals: for "12.345" the dot is at 2 and the length is
                    // 6, so 6-1-2=3 > 2 and the text is cut to "12.34".
                    if(s.toString().contains(".")&&s.length()-1-s.toString().indexOf(".")>2){
                        s = s.toString().subSequence(0,s.toString().indexOf(".")+2+1);
                        eDitCashPrice.setText(s);
                        eDitCashPrice.setSelection(s.length());
                    }
                    // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                    // "0.5" is left alone.
                    if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                        if(!s.toString().substring(1,2).equals(".")){
                            eDitCashPrice.setText(s.subSequence(0,1));
                            eDitCashPrice.setSelection(1);
                            return;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //清除按钮按下点击事件
        cashClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing also resets the tip and error labels, because the empty text skips the
                // comparison in onTextChanged.
                eDitCashPrice.setText("");
                txtPriceTip.setVisibility(View.VISIBLE);
                txtPriceError.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the withdrawal and reports the outcome through the shared dialog, or through a toast
     * if no dialog exists.
     */
    private void merchantCashPrice(Integer cashPrice){
        Map<String,String> uriMap = new HashMap<String,String>();
        uriMap.put("merchantId",""+userInfoBean.getMerchantId());
        // The amount is sent in hundredths as an integer string, the same unit as the checks in
        // the click handler.
        uriMap.put("total",""+cashPrice);
        ApiService.doPost(MerchantCashActivity.this, ApiService.ORDER_MERCHANT_URI, uriMap, ApiManager.merchantWithdraw, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity respModel) throws IOException {
                HttpResultModel httpResultModel = respModel.getDecodeRetDetail(respModel.getRetDetail());
                // Success fires the page-refresh bus action under actionCode so other screens can
                // reload, then closes this screen.
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    if(loadDialog != null){
                        loadDialog.loadSuccess();
                    }else {
                        ToastUtil.getInstance(MerchantCashActivity.this).showIcon("提现成功");
                    }
                    // Sent before finish, which closes the dialog that has just been marked
                    // successful.
                    AppBusAction.pageRefresh(MerchantCashActivity.actionCode);
                    MerchantCashActivity.this.finish();
                }else {
                    if(loadDialog != null){
                        loadDialog.loadFailed();
                    }
                    if(httpResultModel != null && httpResultModel.getMessage() != null  && !"".equals(httpResultModel.getMessage())){
                        ToastUtil.getInstance(MerchantCashActivity.this).showIcon(httpResultModel.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity respModel) throws IOException {
                if(loadDialog != null){
                    loadDialog.loadFailed();
                }else {
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("提现失败");
                }
            }
        });
    }

    /**
     * Observes the phone-check result with this activity as lifecycle owner, so events are
     * delivered only while the screen is active.
     */
    private void getLiveDataBus(){
        LiveEventBus.get("user_check_phone", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent appLiveEvent) {
                String phoneNum = (String)appLiveEvent.getBusObject();
                // The event is acted on only if it came from this screen's bind request and its
                // phone number matches the logged-in user's. The second null check on phoneNum
                // always passes here.
                if(phoneNum != null && appLiveEvent.getFromAction() != null && wxBindActionCode.equals(appLiveEvent.getFromAction())){
                    if(phoneNum != null && phoneNum.equals(userInfoBean.getPhoneNum())){
                        if(loadDialog != null){
                            loadDialog.close();
                            loadDialog = null;
                        }
                        loadDialog = new LoadingDialog(MerchantCashActivity.this);
                        loadDialog.setLoadingText("绑定中..")
                                .setSuccessText("绑定成功")
                                .setFailedText("绑定失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                .setShowTime(3000)
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();
                        // Starts WeChat authorization with source 1; the result arrives in
                        // onAuthListener, which handles only that source as success.
                        AuthApi.doOauthVerify(MerchantCashActivity.this,1,onAuthListener,""); //登陆
                    }
                }
            }
        });
    }

    /**
     * Sends the authorized openid, nickname and avatar for this merchant; a 200 response carries
     * the updated binding, which is parsed and shown at once.
     */
    private void uploadWxData(User user){
        //上传微信授权信息
        Map<String,String> regMap = new HashMap<String,String>();
        regMap.put("merchantId",""+userInfoBean.getMerchantId());
        regMap.put("openId",user.openid);
        regMap.put("nickName",user.nickName);
        regMap.put("headPic",user.avatar);
        ApiService.doPost(this, ApiService.ORDER_URI, regMap, ApiManager.authWx, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity model) throws IOException {
                HttpResultModel httpResultModel = model.getDecodeRetDetail(model.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    //绑定成功，刷新微信信息
                    merchantWxExtendBean = JSON.parseObject(httpResultModel.getJson(),MerchantExtendBean.class);
                    wxPayData();
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("绑定成功");
                }
            }

            @Override
            public void onFailure(HttpEntity model) throws IOException {
                ToastUtil.getInstance(MerchantCashActivity.this).showIcon("绑定失败");
            }
        });

    }

    /**
     * Handles the OAuth result. The shared dialog is updated here, while uploadWxData reports its
     * own result by toast.
     */
    private AuthApi.OnAuthListener onAuthListener = new AuthApi.OnAuthListener() {
        @Override
        public void onComplete(int loginSoure, User user) {
            // 登录成功
            if (loginSoure == 1){
                uploadWxData(user);
                if(loadDialog != null){
                    loadDialog.loadSuccess();
                }else {
                    ToastUtil.getInstance(MerchantCashActivity.this).showIcon("绑定成功");
                }
            }
        }
        @Override
        public void onError(int loginSoure, String msg) {
            //登录失败
            if(loadDialog != null){
                loadDialog.loadFailed();
            }else {
                ToastUtil.getInstance(MerchantCashActivity.this).showIcon("绑定失败");
            }
        }
        @Override
        public void onCancel(int loginSoure) {
            //登录取消
            if(loadDialog != null){
                loadDialog.loadFailed();
            }else {
                ToastUtil.getInstance(MerchantCashActivity.this).showIcon("取消绑定");
            }
        }
    };

    /**
     * Closes any open dialog so it does not outlive the activity, including the one just marked
     * successful after a withdrawal.
     */
    @Override
    public void finish() {
        if(this.loadDialog !=null){
            this.loadDialog.close();
        }
        super.finish();
    }
}
