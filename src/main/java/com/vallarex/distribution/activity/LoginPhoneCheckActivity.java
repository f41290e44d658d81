/*
 * Runs a screen that confirms a phone number with an SMS code and reports the result through
 * AppBusAction. onCreate reads the intent extras, binds the views, then wires the listeners. The
 * send button goes through sendPhoneCheck, which checks the number, starts the 60-second TimeCount
 * and posts phone_checkCode. The submit button posts the phone and code to phone_checkCodeOk and
 * finishes on respcode 200. Three shared flags drive the UI: isPich (agreement ticked), isLogin
 * (submit allowed, kept in step with the button background) and isCheck (send allowed); the text
 * watchers, the agreement toggle and checkPhoneAndCheckNum keep recomputing them.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.StringUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.db.bean.UserInfo;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;

/**
 * 功能描述：手机号验证
 */
public class LoginPhoneCheckActivity extends BaseActivity{

    public static final int RESULT_CODE=9001;//返回成功标识

    //view
    private EditText phoneNum;//手机号
    private RelativeLayout layoutPhoneNum;
    private RelativeLayout layoutPhoneCheck;
    private TextView phoneError;
    private TextView checkError;
    private ImageView mPhoneClearAllBtn;
    private ImageView mCheckClearAllBtn;
    private EditText phoneCheckNum;//验证码
    private TextView btnSendCheck;//发送验证码按钮
    private TextView btnSubmit;//确定按钮
    private ImageView imgViewPich;//是否选中协议
    private TextView textView1;//同意文字
    private TextView textView2;//协议
    private RelativeLayout btnLogin;//登陆按钮

    private LoadingDialog loadDialog;
    private Animation shake;

    //var
    private boolean isPich = true;//是否勾选
    /**
     * The submit handler ignores taps while this is false, and loginBtnStyle shows it as the
     * button background. The text watchers, pickOnClick and checkPhoneAndCheckNum recompute it. It
     * is forced false after sending a code or after a rejected code.
     */
    private boolean isLogin = false;//是否可登陆
    /**
     * Guards the send button: false from a tap until TimeCount.onFinish, or reset at once when the
     * number fails validation.
     */
    private boolean isCheck = true;//是否可发送短信


    /**
     * With the 1000 ms tick used in initView, this gives one label update per second for one
     * minute.
     */
    private static final int WAIT_TIME = 60000;//等待时间，毫秒


    /**
     * Created once in initView and reused for every send; isCheck stays false while it runs, so
     * start() is not reached again before onFinish.
     */
    private TimeCount waitTimer;//短信等待间隔


    private Context context;

    private String userPhone;//用户手机号
    /**
     * Passed through unchanged to AppBusAction.checkPhone and AppBusAction.closePage; it is null
     * when the extra is absent.
     */
    private String fromAction;//执行指令
    private UserInfo userInfoResult;//用户返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_phone_activity);
        StatusBarUtil.setLightMode(this);
        context = this;
        // Must run before initView, which reads userPhone to decide whether to prefill and lock
        // the phone field.
        initExtra();
        initView();
        initOnClick();
    }
    private void initExtra(){
        Intent intent = getIntent();
        userPhone = intent.getStringExtra("phoneNum");
        fromAction = intent.getStringExtra("fromAction");
    }
    private void initView(){

        setBaseBarColor(findViewById(R.id.base_bar),getResources().getColor(R.color.transparent));

        imgViewPich = (ImageView)findViewById(R.id.btn_pich_img);
        textView1 = (TextView)findViewById(R.id.textView_1);
        textView2 = (TextView)findViewById(R.id.textView_2);
        btnLogin = (RelativeLayout)findViewById(R.id.btn_lgoin);
        phoneNum = (EditText)findViewById(R.id.login_phone);
        phoneCheckNum = (EditText)findViewById(R.id.login_phone_check);
        phoneError = (TextView)findViewById(R.id.phone_error);
        checkError = (TextView)findViewById(R.id.check_error);
        btnSendCheck =(TextView)findViewById(R.id.btn_send_check);
        layoutPhoneNum =(RelativeLayout)findViewById(R.id.layout_phone_num);
        layoutPhoneCheck =(RelativeLayout)findViewById(R.id.layout_phone_check);
        mPhoneClearAllBtn =(ImageView)findViewById(R.id.phone_clear_all);
        mCheckClearAllBtn =(ImageView)findViewById(R.id.check_clear_all);
        btnSubmit = (TextView)findViewById(R.id.btn_submit);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        waitTimer = new TimeCount(WAIT_TIME, 1000);
        // The watchers are added later, in initOnClick, so this setText does not run them and
        // isLogin stays false until a field is edited. A supplied number is locked so that the
        // code is checked against that number.
        if(userPhone!=null&&!"".equals(userPhone)){
            phoneNum.setText(userPhone);
            phoneNum.setFocusable(false);
            phoneNum.setFocusableInTouchMode(false);
            btnSubmit.setText("手机验证");
        } else {
            btnSubmit.setText("绑定手机");
        }
    }

    private void initOnClick(){
        findViewById(R.id.btn_off_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() also closes any loading dialog and posts closePage, so closing with
                // this button still notifies the caller.
                finish();
                overridePendingTransition(0, R.anim.cp_push_bottom_out);
            }
        });
        findViewById(R.id.btn_legal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in WebPageActivity; the title, url, share and referpage
                // extras are consumed there.
                Intent intent = new Intent(LoginPhoneCheckActivity.this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.menu_protocol));
                intent.putExtra("url", "http://app-portal.example/app/128/static/sla_use.html");
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_privacy_protction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPhoneCheckActivity.this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.menu_privacy_protection));
                intent.putExtra("url", "https://www.app-portal.example//app/legal-agreement/pick.html");
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });
        // The tick image and the text beside it both toggle the same agreement state.
        findViewById(R.id.btn_pich_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOnClick();
            }
        });
        findViewById(R.id.textView_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOnClick();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three gates apply in turn: the double-click filter, isLogin, then
                // checkPhoneAndCheckNum. The last one adds StringUtil.isMobiPhoneNum, which the
                // text watchers skip, so an 11-character string that is not a mobile number can
                // light the button and still be stopped here.
                if(!NoDoubleClickUtil.isDoubleClick()){
                    if(isLogin){
                        if(checkPhoneAndCheckNum()){
                            // Any earlier dialog is closed first so only one loading dialog is on
                            // screen.
                            if(loadDialog!=null){
                                loadDialog.close();
                            }
                            loadDialog = new LoadingDialog(context);
                            loadDialog.setLoadingText("加载中..")
                                    .setSuccessText("验证成功")//显示加载成功时的文字
                                    .setFailedText("验证失败")
                                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                    .closeSuccessAnim()
                                    .closeFailedAnim()
                                    .setRepeatCount(0)
                                    .show();
                            // Captured as finals so the callback reports the values that were
                            // submitted, even if the fields change while the request is pending.
                            final String phoneNumValue = phoneNum.getText().toString();
                            final String checkCodeValue = phoneCheckNum.getText().toString();
                            HashMap<String,String> params= new HashMap<String,String>();
                            params.put("code",checkCodeValue);
                            params.put("phone",phoneNumValue);
                            ApiService.doPost(LoginPhoneCheckActivity.this ,ApiService.USER_URI, params, ApiManager.phone_checkCodeOk, new HttpCallback() {
                                @Override
                                public void onSuccess(HttpEntity httpEntity) throws IOException {
                                    // Only a decoded result with respcode 200 counts as success. A
                                    // null result or any other code takes the failure branch,
                                    // which disables submit and marks the code field; editing
                                    // either field re-enables it through the watchers.
                                    HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                                    if(resultModel!=null&&resultModel.getRespcode()==200){
                                        loadDialog.loadSuccess();
                                        //发射监听
                                        AppBusAction.checkPhone(phoneNumValue,1,fromAction);
                                        finish();
                                    } else {
                                        loadDialog.loadFailed();
                                        isLogin = false;
                                        loginBtnStyle();
                                        checkNumError(true);
                                    }
                                }

                                @Override
                                public void onFailure(HttpEntity httpEntity) throws IOException {
                                    // A transport failure leaves isLogin unchanged, so the user
                                    // can tap submit again without retyping.
                                    loadDialog.close();
                                    ToastUtil.getInstance(context).showIcon("服务器出错，请稍后重试");
                                }
                            });
                        }
                    }
                }
            }
        });


        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field has text.
                if(TextUtils.isEmpty(s)){
                    mPhoneClearAllBtn.setVisibility(View.GONE);
                } else{
                    mPhoneClearAllBtn.setVisibility(View.VISIBLE);
                }
                // Any edit removes the red error style that a failed send left on this field.
                phoneNumError(false);
                String checkText = phoneCheckNum.getText().toString();
                //判断字符串
                if(isPich==true&&checkText!=null&&checkText.length()>3&&s.length()==11){
                    isLogin = true;
                    loginBtnStyle();
                } else {
                    isLogin = false;
                    loginBtnStyle();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //清楚所有按钮点击
        mPhoneClearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // setText("") fires the watcher, which hides this button again and disables
                    // submit.
                    phoneNum.setText("");
            }
        });
        mCheckClearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // As with the phone field, this clear runs the code watcher, so submit turns
                    // off.
                    phoneCheckNum.setText("");
            }
        });

        phoneCheckNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    mCheckClearAllBtn.setVisibility(View.GONE);
                } else{
                    mCheckClearAllBtn.setVisibility(View.VISIBLE);
                }
                checkNumError(false);
                String phoneText = phoneNum.getText().toString();
                //判断字符串
                if(isPich==true&&phoneText!=null&&phoneText.length()==11&&s.length()>3){
                    isLogin = true;
                    loginBtnStyle();
                } else {
                    isLogin = false;
                    loginBtnStyle();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSendCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    if(isCheck){
                        // Clear the flag before sending so repeated taps cannot send more texts.
                        // The countdown's onFinish sets it back to true, or a mistyped number.
                        isCheck = false;
                        //开始发送短信请求
                        sendPhoneCheck();
                    }
                }
            }
        });
    }

    /**
     * 点击发送事件
     */
    private void sendPhoneCheck(){
        // The caller has already cleared isCheck; every path below either leaves it false for the
        // countdown or restores it.
        final String phoneNumValue = phoneNum.getText().toString();
        //判断手机号是否正确
        boolean isCheckPhone = StringUtil.isMobiPhoneNum(phoneNumValue);//判断电话号码
        if(isCheckPhone==true){
            //开始计时
            waitTimer.start();
            phoneNumError(false);
            //发送指令
            isLogin = false;
            loginBtnStyle();
            HashMap<String,String> params= new HashMap<String,String>();
            params.put("phone",phoneNumValue);
            ApiService.doPost(LoginPhoneCheckActivity.this ,ApiService.USER_URI, params, ApiManager.phone_checkCode, new HttpCallback() {
                // Nothing to do on success; the countdown already running on the button is the
                // user's feedback.
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    ToastUtil.getInstance(LoginPhoneCheckActivity.this).showIcon("短信服务异常，请稍后重试");
                }
            });
        } else {
            phoneNumError(true);
            // Runs only to refresh isLogin and the button style after a bad number; its return
            // value is not used. Nothing was sent, so the button may send again.
            checkPhoneAndCheckNum();
            isCheck = true;
        }
    }
    /**
     * 检测校验码是否能用
     */
    private boolean checkPhoneAndCheckNum(){
        // Applies the watcher rules plus StringUtil.isMobiPhoneNum. As a side effect it stores the
        // result in isLogin and restyles the button, then returns the same value.
        String phoneText = phoneNum.getText().toString();
        String checkText = phoneCheckNum.getText().toString();
        //判断字符串
        if(isPich==true&&phoneText!=null&&checkText!=null&&phoneText.length()==11&&checkText.length()>3&&StringUtil.isMobiPhoneNum(phoneText)){
            isLogin = true;
            loginBtnStyle();
        } else {
            isLogin = false;
            loginBtnStyle();
        }
        return isLogin;
    }

    /**
     * 手机号错误
     */
     private void phoneNumError(boolean isHas){
         // True paints the field red, shows the message and plays the shake animation; false
         // restores the normal background and hides the message without animation.
         if(isHas==true){
             layoutPhoneNum.setBackgroundResource(R.drawable.edit_text_error_runded);
             phoneError.setVisibility(View.VISIBLE);
             phoneError.startAnimation(shake);
         } else {
             layoutPhoneNum.setBackgroundResource(R.drawable.edit_text_runded);
             phoneError.setVisibility(View.GONE);
         }
     }

    /**
     * 手机号验证码错误
     */
    private void checkNumError(boolean isHas){
        // Same pattern as phoneNumError, for the code field.
        if(isHas==true){
            layoutPhoneCheck.setBackgroundResource(R.drawable.edit_text_error_runded);
            checkError.setVisibility(View.VISIBLE);
            checkError.startAnimation(shake);
        } else {
            layoutPhoneCheck.setBackgroundResource(R.drawable.edit_text_runded);
            checkError.setVisibility(View.GONE);
        }
    }
    /**
     * 选中事件
     */
    private void pickOnClick(){
        // Unticking always disables submit. Ticking recomputes through checkPhoneAndCheckNum, so
        // the filled fields become submittable again only if they still pass every check.
        if(isPich){
            isPich = false;
            imgViewPich.setImageResource(R.mipmap.icon_pich_out);
            // Records the icon that is now shown as the view's tag.
            imgViewPich.setTag(R.mipmap.icon_pich_out);
            textView1.setTextColor(getResources().getColor(R.color.search_text_color));
            textView2.setTextColor(getResources().getColor(R.color.search_text_color));
            isLogin = false;
            loginBtnStyle();
        } else {
            isPich = true;
            imgViewPich.setImageResource(R.mipmap.icon_pitch_on);
            imgViewPich.setTag(R.mipmap.icon_pitch_on);
            textView1.setTextColor(getResources().getColor(R.color.text_color));
            textView2.setTextColor(getResources().getColor(R.color.text_color));

            if(this.checkPhoneAndCheckNum()){
                isLogin = true;
                loginBtnStyle();
            }
        }
    }
    /**
     * 按钮样式
     */
    private void loginBtnStyle(){
        // Only the look changes here; whether a tap is acted on is decided by isLogin in the click
        // handler.
        if(isLogin){
            btnLogin.setBackgroundResource(R.drawable.login_in_runded);
        } else {
            btnLogin.setBackgroundResource(R.drawable.login_out_runded);
        }
    }


    @Override
    public void finish() {
        // Closes a still-open dialog so that it does not outlive the activity. This runs on both
        // the success path and the close button.
        if(loadDialog!=null){
            loadDialog.close();
        }
        //返回action给指令
        AppBusAction.closePage(fromAction);
        super.finish();
        // Runs after super.finish so the slide-down exit replaces the default transition.
        overridePendingTransition(0,R.anim.cp_push_bottom_out);
    }

    /**
     * An inner class, so it can reach the activity's views and isCheck. onTick shows the whole
     * seconds left: for example, 45300 ms becomes "(45s)" because the division truncates. onFinish
     * restores the text colour, shows the plain resend label and sets isCheck true, which
     * re-enables sending.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnSendCheck.setTextColor(getResources().getColor(R.color.text_color));
            btnSendCheck.setText("重新发送");
            isCheck = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnSendCheck.setTextColor(getResources().getColor(R.color.search_text_color));
            btnSendCheck.setText("重新发送"+"(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
