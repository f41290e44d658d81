/*
 * Shows either a first-run guide or a server-driven splash with a countdown, then opens login or
 * the main screen. The isFirstUse preference defaults to true. On first run it shows a four-page
 * guide, clears the flag and waits for an "app_start_main" event. On later launches it shows a
 * full-screen splash, requests a splash picture for the user's area and starts a four-second
 * countdown. The countdown ending, a tap on the skip label, or an allowed tap on the splash each
 * run mainRunable on the UI thread. isOnclick is shared between the taps, the timer and onResume
 * so that a tap and the timer do not both start the next screen.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.widget.PageFrameLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.RecommendBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.HashMap;

public class StartActivity extends BaseActivity {

    private static String TAG = "StartActivity";
    private SharedPreferences usePreferences = null;
    /**
     * Countdown length in milliseconds; it ticks every 1000 ms.
     */
    private static final int WAIT_TIME = 4000;
    private TimeCount waitTimer;
    private TextView loadTime;
    private ImageView splashImageView;
    private Context context;
    private Runnable mainRunable;
    /**
     * Set by a tap on the skip label or the splash; onFinish skips the launch while it is true,
     * and onResume reads it and then resets it.
     */
    private boolean isOnclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 挂载布局内容
        setContentView(R.layout.start_activity);
        this.context = this;
        //设置是否首次使用
        usePreferences = getSharedPreferences("isFirstUSE", 0);

        //主页面Runable
        mainRunable = new Runnable() {
            @Override
            public void run() {
                Intent intent = null;
                // Without a user id the user goes to login; otherwise to the main screen,
                // forwarding any "vallarexBundle" extra from the launch intent.
                UserInfoBean userInfoBeanTemp = VallarexApp.getUser_2();
                if (userInfoBeanTemp == null ||
                        userInfoBeanTemp.getUserId() == null) {
                    intent = new Intent(StartActivity.this, LoginPhoneActivity.class);
                } else {
                    intent = new Intent(StartActivity.this, MainActivity.class);

                    Bundle bundle = getIntent().getBundleExtra("vallarexBundle");
                    if (bundle != null) {
                        intent.putExtra("vallarexBundle", getIntent().getBundleExtra("vallarexBundle"));
                    }
                }
                //启动
                startActivity(intent);
                // Fades between the screens, and finishing removes the start screen so Back does
                // not return to it.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        };

        //判断是否是第一次使用
        if (usePreferences.getBoolean("isFirstUse", true)) {
            // First run: the splash image area is hidden and the guide container is shown.
            findViewById(R.id.content_image).setVisibility(View.GONE);
            findViewById(R.id.contentFrameLayout).setVisibility(View.VISIBLE);

            //获取Live总线
            getLiveDataBus();
            // 引导页面
            initPageView();
            //修改配置
            SharedPreferences.Editor editor = usePreferences.edit();
            // commit writes the flag synchronously, so the guide is shown only on the first launch
            // even if the app stops soon afterwards.
            editor.putBoolean("isFirstUse", false);
            editor.commit();
        } else {
            splashImageView = (ImageView) this.findViewById(R.id.splash);
            // Stretches the splash to the screen size stored in ScreenUtil.
            splashImageView.getLayoutParams().height = ScreenUtil.HEIGHT;
            splashImageView.getLayoutParams().width = ScreenUtil.WIDTH;
            splashImageView.setVisibility(View.VISIBLE);

            findViewById(R.id.content_image).setVisibility(View.VISIBLE);
            findViewById(R.id.contentFrameLayout).setVisibility(View.GONE);
            // The splash request is sent before initView, and the countdown starts whether or not
            // it ever answers.
            getSplashScreen_2();

            // 初始化控件
            initView();
        }
    }

    /**
     * 引导页面
     */
    private void initPageView() {
        PageFrameLayout pageFrameLayout = findViewById(R.id.contentFrameLayout);
        pageFrameLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.content_image).setVisibility(View.GONE);

        // Four guide page layouts, plus the selected and unselected indicator images.
        pageFrameLayout.setUpViews(new int[]{R.layout.page_tab1, R.layout.page_tab2, R.layout.page_tab3, R.layout.page_tab4},
                R.mipmap.image_select,R.mipmap.image_unselect);
    }

    /**
     * 开始页面
     */
    private void getSplashScreen_2() {
        HashMap<String, String> params = new HashMap<>();
        UserInfoBean userInfo = VallarexApp.getUser_2();
        // areaId comes from the logged-in user's area; without a user it comes from the "userArea"
        // JSON saved in preferences; without either, the request is sent with no areaId.
        if (userInfo != null) {
            //用户地址信息
            if (userInfo.getUserArea() != null) {
                params.put("areaId", "" + userInfo.getUserArea().getAreaId());
            }
        } else {
            SharedPreferences userAreaSharedPreferences = getSharedPreferences("userArea", Context.MODE_PRIVATE);
            String userAreaStr = userAreaSharedPreferences.getString("userArea", null);
            if (userAreaStr != null && !"".equals(userAreaStr)) {
                AreaBean areaBean = JSON.parseObject(userAreaStr, AreaBean.class);
                params.put("areaId", "" + areaBean.getAreaId());
            }
        }

        ApiService.doPost(this, ApiService.RESOURCES_URI, params, ApiManager.app_splash, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());

                // Only a 200 result with non-empty JSON and a picture changes the splash; any
                // other answer leaves the layout as it was.
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    String splashJson = resultModel.getJson();

                    if (splashJson != null && !"".equals(splashJson)) {
                        RecommendBean recommendBean = JSON.parseObject(splashJson, RecommendBean.class);

                        if (recommendBean.getPic() != null) {
                            //加载图片
                            Glide.with(context)
                                    .load(recommendBean.getPic())
                                    .dontAnimate()
                                    .placeholder(R.mipmap.splash)
                                    .into(splashImageView);

                            // Taps on the splash are handled only when isClick is 1; a tap sets
                            // isOnclick, so the timer does not start a second screen, and moves on.
                            if (recommendBean.getIsClick() != null && recommendBean.getIsClick() == 1) {
                                splashImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!isOnclick) {
                                            isOnclick = true;
                                            startMainActivity();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }

            // Failure is ignored; the countdown still moves on to the next screen.
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        loadTime = (TextView) this.findViewById(R.id.load_time);

        // On later launches only, this timer is the automatic way forward; the label tap skips it.
        waitTimer = new TimeCount(WAIT_TIME, 1000);
        waitTimer.start();

        loadTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOnclick) {
                    isOnclick = true;
                    startMainActivity();
                }
            }
        });
    }

    /**
     * 启动主页
     */
    private void startMainActivity() {
        // Runs mainRunable on the UI thread, since it is called from timer, click and event
        // callbacks; on the UI thread it runs at once.
        runOnUiThread(mainRunable);
    }

    /**
     * 获取Live总线
     */
    private void getLiveDataBus() {
        // The observer is tied to this activity's lifecycle; the first-run path starts no timer,
        // so it moves on only when "app_start_main" is posted.
        LiveEventBus.get("app_start_main", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent liveDataBean) {
                startMainActivity();
            }
        });
    }

    /**
     * 计时器类
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            //millisInFuture    The number of millis in the future from the call
            //to {@link #start()} until the countdown is done and {@link #onFinish()}
            //is called.
            //countDownInterval The interval along the way to receive
            //{@link #onTick(long)} callbacks.
            super(millisInFuture, countDownInterval);
        }

        /**
         * After the full four seconds it starts the next screen unless a tap already did.
         */
        @Override
        public void onFinish() {
            //计时完毕时触发
            if (!isOnclick) {
                startMainActivity();
            }

        }

        /**
         * Integer division shows whole seconds, rounded down, of the time left.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            loadTime.setText("点击跳过 " + millisUntilFinished / 1000 + " 秒");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // If a tap had set isOnclick, resuming starts the next screen again; the flag is then
        // cleared in every case, so the timer and later taps can act again.
        if (isOnclick) {
            startMainActivity();
        }

        isOnclick = false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting the next screen after this activity is gone.
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        super.onDestroy();
    }
}
