/*
 * Runs a phone-number login screen: the user enters an 11-digit number, requests an SMS code,
 * types the code and, once the agreement checkbox is ticked, submits both to the user login
 * endpoint. The text watchers, the checkbox toggle, the send flow and checkPhoneAndCheckNum all
 * write the shared isLogin flag and then call loginBtnStyle, so the button's background tracks
 * that flag. isPich holds the agreement state, and isCheck together with TimeCount limits how
 * often a code can be sent. A successful login saves the user and opens MainActivity in a fresh
 * task. LiveEventBus observers keyed by actionCode let a chosen area be passed to updateUserCity,
 * which saves the user and reports back to the caller named by fromAction.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.PrivacyDialog;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ActivityManagerUtils;
import com.vallarex.distribution.util.ActivityUtil;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.StringUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class LoginPhoneActivity extends BaseActivity {
    /**
     * The activity itself, kept so dialogs and toasts created inside listener and HTTP callbacks
     * get a Context.
     */
    private Context context;
    private SharedPreferences usePreferences;
    /**
     * Agreement checkbox state. It starts true, but the pickOnClick call in onCreate flips it to
     * false before the screen is shown.
     */
    private boolean isPich = true;
    /**
     * Whether the login button is styled as active; the click handler returns early while it is
     * false.
     */
    private boolean isLogin = false;
    /**
     * True while a new verification code may be requested. It is cleared on each send and set
     * again by TimeCount.onFinish or by a rejected number.
     */
    private boolean isCheck = true;
    private EditText phoneNum;
    private EditText phoneCheckNum;
    private TextView phoneError;
    private TextView checkError;
    private RelativeLayout layoutPhoneNum;
    private RelativeLayout layoutPhoneCheck;
    private RelativeLayout btnLogin;
    private TextView btnSendCheck;
    private LoadingDialog loadDialog;
    /**
     * Filled from the login response. The area observer later sets the chosen area on it and
     * passes it to updateUserCity.
     */
    private UserInfoBean userInfoResult;
    /**
     * 消息处理标记
     */
    public static final String  actionCode  = "loginPhoneActivity";
    /**
     * Countdown length in milliseconds, so 60 seconds before another code can be sent.
     */
    private static final int WAIT_TIME = 60000;
    public static final int AREA_REQUEST_CODE = 100;
    public static final int RESULT_CODE = 200;
    /**
     * Tag of the caller, read from the launching intent and passed back through
     * AppBusAction.loginResultAction after the area update.
     */
    private String fromAction;
    private ImageView imgViewPich;
    private TextView textView1;
    private TextView textView2;
    private TimeCount waitTimer;
    private Animation shake;
    private ImageView mPhoneClearAllBtn;
    private ImageView mCheckClearAllBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_phone_activity);
        int statusBarColor = getResources().getColor(R.color.colorPrimary);
        StatusBarUtil.setColorForSwipeBack(this, statusBarColor, 0);
        StatusBarUtil.setDarkMode(this);
        context = LoginPhoneActivity.this;
        // Order matters here: initView must find the views before pickOnClick touches imgViewPich,
        // and usePreferences must be set before showAgreePrivacy reads it.
        initExtra();
        getLiveDataBus();
        initView();
        usePreferences = getSharedPreferences("isDAgreePrivacy", MODE_PRIVATE);
        // Because isPich starts true, this call leaves the checkbox unticked and the login button
        // off.
        pickOnClick();
        showAgreePrivacy();
    }

    /**
     * 初始化一些其它页面传过来的参数
     */
    private void initExtra() {
        // Null when the caller passed no "fromAction" extra.
        fromAction = getIntent().getStringExtra("fromAction");
    }

    private void initView() {
        setBaseBarColor(findViewById(R.id.base_bar), getColor(R.color.transparent));

        imgViewPich = findViewById(R.id.btn_pich_img);
        textView1 = findViewById(R.id.textView_1);
        textView2 = findViewById(R.id.textView_2);
        btnLogin = (RelativeLayout) findViewById(R.id.btn_lgoin);
        phoneNum = findViewById(R.id.login_phone);
        phoneCheckNum = findViewById(R.id.login_phone_check);
        phoneError = findViewById(R.id.phone_error);
        checkError = findViewById(R.id.check_error);
        btnSendCheck = findViewById(R.id.btn_send_check);
        layoutPhoneNum = findViewById(R.id.layout_phone_num);
        layoutPhoneCheck = findViewById(R.id.layout_phone_check);
        mPhoneClearAllBtn = findViewById(R.id.phone_clear_all);
        mCheckClearAllBtn = findViewById(R.id.check_clear_all);
        //动画
        shake = AnimationUtils.loadAnimation(this, R.anim.shake); //加载动画

        //定时器
        waitTimer = new TimeCount(WAIT_TIME, 1000);
        // Listeners are attached only after every view field above has been looked up, since
        // several handlers use those fields.
        initOnClick();
    }

    private boolean showAgreePrivacy() {

        // False means the privacy dialog has not yet been answered, so it is shown. True skips the
        // dialog.
        boolean isFirst = usePreferences.getBoolean("isDAgreePrivacy", false);
        if(isFirst == false) {
            PrivacyDialog dialog = PrivacyDialog.newInstance(new PrivacyDialog.CallBack() {
                @Override
                public void onNegative() {
                    // Choosing this button stores true under the same key, so the dialog is not
                    // shown on later launches.
                    SharedPreferences.Editor editor = usePreferences.edit();
                    editor.putBoolean("isDAgreePrivacy", true);
                    editor.commit();
                }
                @Override
                public void onCancel() {
                    // Cancelling the dialog closes the login screen.
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "isDAgreePrivacy");
            // The checkbox stays unticked while the dialog is up.
            return  false;
        } else {
            // A second toggle after the one in onCreate ticks the checkbox again. So returning
            // users start ticked, and first-time users start unticked.
            pickOnClick();
        }
        return  isFirst;
    }


    @Override
    public void finish() {
        // The loading dialog is closed before the window goes away, so it does not outlive the
        // activity.
        if(loadDialog != null)
        {
            loadDialog.close();
        }
        super.finish();
    }



    private void initOnClick() {
        // Tapping the background of the layout hides the soft keyboard.
        findViewById(R.id.login_pop_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ActivityUtil.hideKeyboard(findViewById(R.id.login_pop_layout),LoginPhoneActivity.this);
            }
        });
        //点击关闭
        findViewById(R.id.btn_off_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneActivity.this.finish();
                // Called right after finish so the exit uses the push-bottom animation instead of
                // the default one.
                overridePendingTransition(0, R.anim.cp_push_bottom_out);
            }
        });

        //策略与用户协议
        findViewById(R.id.btn_legal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginPhoneActivity.this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.menu_protocol));
                // The current time in milliseconds is appended as a query value, so each open
                // requests a distinct URL.
                String url = "http://app-host.example/app/128/static/sla_use.html?" + (new Date().getTime());
                intent.putExtra("url", url);
                intent.putExtra("share","1");
                startActivity(intent);
            }
        });

        //隐私保护
        findViewById(R.id.btn_privacy_protction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新页面
                Intent intent = new Intent(LoginPhoneActivity.this,WebPageActivity.class);
                intent.putExtra("title",getResources().getString(R.string.menu_privacy_protection));
                String url = "https://www.app-host.example//app/legal-agreement/pick.html?" + (new Date().getTime());
                intent.putExtra("url",url);
                intent.putExtra("share","1");
                intent.putExtra("referpage","3.4");
                startActivity(intent);
            }
        });

        //切换是否同意
        findViewById(R.id.btn_pich_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOnClick();
            }
        });
        // The label next to the icon toggles the agreement the same way the icon does.
        findViewById(R.id.textView_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOnClick();
            }
        });
        //手机号输入框
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear-all button is shown only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    mPhoneClearAllBtn.setVisibility(View.GONE);
                } else {
                    mPhoneClearAllBtn.setVisibility(View.VISIBLE);
                }
                // Any edit to the number removes a previously shown number error.
                phoneNumError(false);
                String checkNum = phoneCheckNum.getText().toString();
                // The button turns on only with the agreement ticked, exactly 11 characters here
                // and at least 4 in the code field. For example, 10 digits or a 3-digit code turns
                // it off. The mobile-format check is not run here; the login click runs it through
                // checkPhoneAndCheckNum.
                if(isPich && checkNum !=null && checkNum.length() > 3 && s.length()==11 ) {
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

        // 手机号输入框清空按钮
        mPhoneClearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum.setText("");
            }
        });

        // 验证码输入框清空按钮
        mCheckClearAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneCheckNum.setText("");
            }
        });

        //验证码输入框
        phoneCheckNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mCheckClearAllBtn.setVisibility(View.GONE);
                } else {
                    mCheckClearAllBtn.setVisibility(View.VISIBLE);
                }
                checkNumError(false);
                String phoneNumS  = phoneNum.getText().toString();
                // Same rule as the number watcher, seen from the code field: the number must be
                // exactly 11 characters and the code longer than 3.
                if(isPich && phoneNumS!=null && phoneNumS.length() ==11 && s.length() > 3 ) {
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

        //发送验证码
        btnSendCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCheck blocks further sends until TimeCount.onFinish sets it back to true, 60
                // seconds after a send starts the timer, or a mistyped number sent nothing.
                // NoDoubleClickUtil also filters rapid repeat taps.
                if(!NoDoubleClickUtil.isDoubleClick() && isCheck == true) {
                    isCheck = false;
                    sendPhoneCheck();
                }
            }
        });

        // 点击登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so that only one login request goes out.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if(isPich == false) {
                        ToastUtil.getInstance(LoginPhoneActivity.this).showIcon("请阅读并同意用户协议和隐私条款");
                        return;
                    }
                    if(isLogin ==  false) {
                        return;
                    }
                    // Runs the full check again, including the mobile-format test, because isLogin
                    // alone was set only from field lengths.
                    boolean flag = checkPhoneAndCheckNum();
                    if(flag == false) {
                        return;
                    }
                    // Any earlier loading dialog is closed before a new one replaces the
                    // reference, so two are never left showing.
                    if(loadDialog != null) {
                        loadDialog.close();

                    }
                    loadDialog = new LoadingDialog(context);
                    loadDialog.setLoadingText("登陆中..")
                            .setSuccessText("登录成功")//显示加载成功时的文字
                            .setFailedText("登录失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    String phone = phoneNum.getText().toString();
                    String checkData = phoneCheckNum.getText().toString();
                    HashMap<String,String> data = new HashMap<>();
                    data.put("code",checkData);
                    data.put("phone",phone);
                    // Posts the code and the phone number to the userLogin action. The result
                    // arrives in the callbacks below.
                    ApiService.doPost(LoginPhoneActivity.this, ApiService.USER_URI, data, ApiManager.userLogin, new HttpCallback()
                    {
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException
                        {
                            // The response detail is decoded into a result model. A respcode of
                            // 200 counts as accepted.
                            HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());

                            if(resultModel!=null && resultModel.getRespcode()==200)
                            {
                                String jsonDetail = resultModel.getJson();
                                if(jsonDetail!=null && !StringUtils.isEmpty(jsonDetail))
                                {
                                    userInfoResult = JSON.parseObject(jsonDetail,UserInfoBean.class);
                                    // A user counts as logged in only if the response carries an
                                    // area with an id above 0. Otherwise the login is reported as
                                    // failed with a user-not-found toast.
                                    if (userInfoResult.getUserArea() != null && userInfoResult.getUserArea().getAreaId() > 0) {
                                        loadDialog.loadSuccess();
                                        VallarexApp.getUserInfoService().saveUser(userInfoResult);
                                        ToastUtil.getInstance(LoginPhoneActivity.this).showIcon("登录成功");
                                        Intent intent = new Intent(LoginPhoneActivity.this, MainActivity.class);
                                        // CLEAR_TASK with NEW_TASK makes MainActivity the root of
                                        // a new task, so Back cannot return to this screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // A bundle passed in under "vallarexBundle" is handed on to
                                        // MainActivity unchanged.
                                        if(getIntent().getBundleExtra("vallarexBundle") != null) {
                                            intent.putExtra("vallarexBundle", getIntent().getBundleExtra("vallarexBundle"));
                                        }
                                        startActivity(intent);
                                        // The activity is closed through the app's activity
                                        // manager, so every tracked instance of this class is
                                        // finished.
                                        ActivityManagerUtils.getInstance().finishActivity(LoginPhoneActivity.class);
                                    } else {
                                        loadDialog.loadFailed();
                                        ToastUtil.getInstance(context).showIcon("用户不存在，登陆错误");
                                    }
                                }
                            } else {
                                // Any non-200 answer is treated as a wrong code: the button goes
                                // off and the code field shows its error with the shake animation.
                                loadDialog.loadFailed();
                                isLogin = false;
                                loginBtnStyle();
                                checkNumError(true);
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            // On a transport or server failure the dialog is closed outright
                            // rather than shown as failed.
                            loadDialog.close();
                            ToastUtil.getInstance(context).showIcon("服务器出错，请稍后重试");
                        }
                    });

                }
            }
        });
    }





    //发送验证码
    private void sendPhoneCheck() {
        String phoneNumS  = phoneNum.getText().toString();
        // The number must pass the app's mobile-number check before a code is requested.
        boolean flag =  StringUtil.isMobiPhoneNum(phoneNumS);
        if(flag) {
            // The countdown starts before the request is sent and runs the full 60 seconds
            // whatever the server answers.
            waitTimer.start();
            phoneNumError(false);
            // The login button goes off after a send and stays off until an edit in either field
            // recomputes isLogin.
            isLogin = false;
            loginBtnStyle();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("phone", phoneNumS);
            // Both callbacks are empty, so the outcome of the send request is not shown to the
            // user.
            ApiService.doPost(this, ApiService.USER_URI, data, ApiManager.phone_checkCode, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {

                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {

                }
            });
        } else {
            // For an invalid number the error is shown, and checkPhoneAndCheckNum also turns the
            // login button off. Nothing was sent, so the button may send again.
            phoneNumError(true);
            // Called only for its side effect of turning the login button off; its return value is
            // ignored.
            checkPhoneAndCheckNum();
            isCheck = true;
        }
    }

    // 倒计时功能
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // The tick interval of 1000 ms drives the once-per-second label updates in onTick.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            // When the wait ends, the send button gets its normal colour and resend label, and
            // sending is unlocked.
            btnSendCheck.setTextColor(getResources().getColor(R.color.text_color));
            btnSendCheck.setText("重新发送");
            isCheck = true;
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btnSendCheck.setTextColor(getResources().getColor(R.color.text_memo_color));
            // Integer division truncates the remaining time. For example, 59,400 ms is shown as
            // 59s and 999 ms as 0s.
            btnSendCheck.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }
    }

    //手机号样式变化
    private void  phoneNumError(boolean isError) {
        // The error state uses the red rounded background, shows the message and plays the shake
        // animation loaded in initView.
        if (isError) {
            layoutPhoneNum.setBackgroundResource(R.drawable.edit_text_error_runded);

            phoneError.setVisibility(View.VISIBLE);
            phoneError.startAnimation(shake);
        } else {
            layoutPhoneNum.setBackgroundResource(R.drawable.edit_text_runded);
            phoneError.setVisibility(View.GONE);
        }
    }

    //验证码样式变化
    private void  checkNumError(boolean isError) {
        // Same pattern as phoneNumError, applied to the code field and its error text.
        if (isError) {
            layoutPhoneCheck.setBackgroundResource(R.drawable.edit_text_error_runded);
            checkError.setVisibility(View.VISIBLE);
            checkError.startAnimation(shake);
        } else {
            layoutPhoneCheck.setBackgroundResource(R.drawable.edit_text_runded);
            checkError.setVisibility(View.GONE);
        }
    }


    //切换是否同意用户协议事件
    private void pickOnClick() {
        // Flips isPich. Unticking always turns the login button off. Ticking turns it on only if
        // checkPhoneAndCheckNum accepts both fields.
        if(isPich) {
            //没选中
            isPich = false;
            imgViewPich.setImageResource(R.mipmap.icon_pich_out);
            // The drawable id is also stored as the view tag, so the current icon can be read back
            // from the view.
            imgViewPich.setTag(R.mipmap.icon_pich_out);
            textView1.setTextColor(getResources().getColor(R.color.text_memo_color));
            textView2.setTextColor(getResources().getColor(R.color.text_memo_color));
            isLogin = false;
            loginBtnStyle();
        } else {
            //选中了
            isPich = true;
            imgViewPich.setImageResource(R.mipmap.icon_pitch_on);
            imgViewPich.setTag(R.mipmap.icon_pitch_on);
            textView1.setTextColor(getResources().getColor(R.color.white));
            textView2.setTextColor(getResources().getColor(R.color.white));
            // checkPhoneAndCheckNum already sets isLogin and restyles the button, so the branch
            // below repeats what it did.
            boolean flag = checkPhoneAndCheckNum();
            if(flag) {
                isLogin = true;
                loginBtnStyle();
            }
        }
    }

    //登陆按钮样式的变化
    private  void loginBtnStyle() {
        if(isLogin) {
            btnLogin.setBackgroundResource(R.drawable.login_in_runded);
        } else {
            btnLogin.setBackgroundResource(R.drawable.login_out_runded);
        }
    }

    //检查手机号和验证码
    private boolean checkPhoneAndCheckNum() {
        String phone = phoneNum.getText().toString();
        String checkData = phoneCheckNum.getText().toString();
        // All conditions must hold: agreement ticked, exactly 11 characters, a code longer than 3
        // and a number that passes isMobiPhoneNum. For example, 11 digits with code "123" fails on
        // the code length.
        if(isPich && phone !=null && checkData != null && phone.length() == 11 && checkData.length() > 3 && StringUtil.isMobiPhoneNum(phone) ) {
            isLogin = true;
            loginBtnStyle();
        } else {
            isLogin = false;
            loginBtnStyle();
        }
        // Returns the flag it just set, so callers can both refresh the button and branch on the
        // result.
        return isLogin;
    }

    private void getLiveDataBus() {
        // Observed with this activity as lifecycle owner, so events are delivered only while it is
        // active and the observer is removed when it is destroyed.
        LiveEventBus.get("user_select_area",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent appLiveEvent) {
                AreaBean area = (AreaBean) appLiveEvent.getBusObject();
                // Events without an area, or tagged for another screen, are ignored. Only events
                // whose fromAction equals actionCode are handled.
                if (area == null || appLiveEvent.getFromAction() == null || actionCode.equals(appLiveEvent.getFromAction()) == false) {
                    //不属于本次登录
                    return;
                }
                if (area != null) {
                    // Relies on userInfoResult having been set by the login response before an
                    // area event arrives.
                    userInfoResult.setUserArea(area);
                    updateUserCity(userInfoResult);
                } else {
                    finish();
                }
            }
        });

        //收到关闭Active的消息
        LiveEventBus.get("user_close_page",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent appLiveEvent) {
                // A close event is accepted only when it carries this screen's action code.
                if (appLiveEvent.getFromAction() == null || actionCode.equals(appLiveEvent.getFromAction()) == false) {
                    //不属于本次登录
                    return;
                }
                // The loading dialog, if one exists, is marked failed. The activity itself is not
                // finished here.
                if(loadDialog != null) {
                    loadDialog.loadFailed();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back, every activity in the app's stack is popped through ActivityManagerUtils. Other
        // keys pass straight through to the false return.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityManagerUtils.getInstance().popAllActivityNoExit();
        }
        return false;
    }

    /**
     * 更新用户信息
     */
    private void updateUserCity(UserInfoBean user) {
        // A null user is ignored, and no request or toast follows.
        if (user != null) {
            UserInfoBean userInfo = null;
            try {
                userInfo = user;
                //通过网络更新用户信息
                HashMap<String, String> map = new HashMap<String, String>();
                // Both values are turned into strings by concatenation with an empty string,
                // because the request map holds only strings.
                map.put("areaId", "" + user.getUserArea().getAreaId());
                map.put("userId", "" + userInfo.getUserId());
                ApiService.doPost(this, ApiService.USER_URI, map, ApiManager.userUpdateArea, new HttpCallback() {
                            @Override
                            public void onSuccess(HttpEntity httpEntity) throws IOException {
                                if(loadDialog != null) {
                                    loadDialog.loadSuccess();

                                }
                                //保存用户信息至本地
                                VallarexApp.getUserInfoService().saveUser(user);
                                ToastUtil.getInstance(LoginPhoneActivity.this).showIcon("登录成功");
                                //通知上个页面，一切都ok 可以继续进行未完成的事件
                                AppBusAction.loginResultAction(userInfoResult, fromAction);
                                finish();
                            }

                            @Override
                            public void onFailure(HttpEntity httpEntity) throws IOException {
                                ToastUtil.getInstance(LoginPhoneActivity.this).showIcon("登录失败");
                                // On failure the screen is closed after the toast, and nothing is
                                // saved.
                                finish();
                            }
                        });
            } catch (Exception e) {
                ToastUtil.getInstance(this).showIcon("登录失败");
                Log.e("update user item", e.getLocalizedMessage());

            }
        }
    }
}
