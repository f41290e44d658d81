/*
 * Shows the merchant's open/closed switch and business hours, and sends changes to the server. The
 * merchant comes from the app-wide cache; if it is missing, the loading layout shows its state
 * view and no listeners are attached. Tapping the status image flips the local flag and the cached
 * bean, then posts the new state; the bean is saved through MerchantService only on a 200
 * response. Tapping the hours row opens BusinessHoursActivity tagged with this screen's action
 * code. A matching "MERCHANT_OPEN_TIME" event then updates the label and submits the new hours
 * through updateInfo.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.db.service.MerchantService;
import com.vallarex.framework.model.MerchantEnterBean;
import com.vallarex.framework.model.MerchantInfoBean;
import com.vallarex.framework.model.OpenTimeBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.framework.util.DateTimeUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人 设置 页面
 *
 */
public class MyYpSettingActivity extends BaseLeftActivity {

    /**
     * Sent as the "fromAction" extra to the hours page. The event listener ignores any
     * MERCHANT_OPEN_TIME event whose fromAction differs, so only replies meant for this screen are
     * handled.
     */
    private static final String actionCode = "MyYpSettingActivity";

    private Context mContext;
    private MerchantService mMerchantService;

    private ImageView openStatusImage;
    /**
     * Mirrors the icon currently shown. It is set from ifOpened in initData and flipped on every
     * tap.
     */
    private boolean isMerchantOpen;
    private LoadingDialog loadDialog; //等待对话框
    private MerchantInfoBean merchantInfoBean;
    private LoadingLayout mLoading;
    private TextView merchantTime;
    /**
     * Created on the first hours event with only the merchant id, then reused. Later edits
     * overwrite its OpenTimeBean, so each submit sends the latest choice.
     */
    private MerchantEnterBean mEditMerchantInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yp_setting_activity);

        mContext = this;

        View navBarView = findViewById(R.id.navigation);
        // Sizes the custom navigation bar to the height ScreenUtil reports.
        navBarView.getLayoutParams().height = ScreenUtil.getNavigationHeight();

        //2.沉浸式状态栏
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this); //黑色字体

        //初始化Livebus
        getLiveDataBus();

        // The event observer registered just above reads merchantInfoBean and the label views,
        // which initView assigns here. It is tied to this activity's lifecycle, so it receives
        // events only while the activity is active.
        initView();

    }

    private void initView(){
        //返回按钮
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                MyYpSettingActivity.this.finish();
            }
        });

        mMerchantService = new MerchantService();

        mLoading =  findViewById(R.id.loading_layout);
        // initData reads this bean throughout, so when the cache returns null only the state view
        // is shown and neither click listener is set.
        merchantInfoBean = VallarexApp.getMerchantInfo();

        merchantTime = (TextView) findViewById(R.id.merhcant_time);
        openStatusImage = (ImageView) findViewById(R.id.open_status);

        if(merchantInfoBean != null){
            mLoading.showLoading();
            initData();
        }else{
            mLoading.showState();
        }

    }

    private void initData(){
        //营业状态开始
        Integer openState = merchantInfoBean.getIfOpened();
        // Only ifOpened == 1 counts as open. Null, 0 or any other value (for example 2) shows the
        // closed icon and leaves isMerchantOpen false.
        if(openState != null && openState.intValue() == 1){
            openStatusImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
            isMerchantOpen = true;
        }else{
            openStatusImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
            isMerchantOpen = false;
        }
        //状态改变
        openStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Icon, flag and cached bean change before the request is sent, so the screen
                // switches at once and the request carries the new state.
                if(!isMerchantOpen){
                    openStatusImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                    isMerchantOpen = true;
                    merchantInfoBean.setIfOpened(1);
                }else{
                    openStatusImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                    merchantInfoBean.setIfOpened(0);
                    isMerchantOpen = false;
                }
                updateMerchantOpenState(isMerchantOpen);
            }
        });
        //营业状态结束

        //营业时间开始
        if(merchantInfoBean.getOpenTime() != null){
            // With no stored open time, the label keeps whatever the layout gives it.
            merchantTime.setText(merchantInfoBean.getOpenTime());
        }

        findViewById(R.id.merchant_time_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //营业时间页面
                Intent intent = new Intent(MyYpSettingActivity.this,BusinessHoursActivity.class);
                // Passes the current hours so the next page can start from them, plus actionCode
                // so the reply event can be matched back here.
                intent.putExtra("openTime",merchantInfoBean.getOpenTimeBean());
                intent.putExtra("fromAction",actionCode);
                startActivity(intent);
            }
        });
        //营业时间结束

        mLoading.showContent();
    }

    private void updateMerchantOpenState(boolean isOpen){
        if(merchantInfoBean != null){
            Map<String,String> params = new HashMap<>();
            // openState is the text "1" or "0", taken from the isOpen argument rather than read
            // back from the bean.
            params.put("merchantId",""+merchantInfoBean.getMerchantId());
            if(isOpen){
                params.put("openState","1");
            }else{
                params.put("openState","0");
            }
            ApiService.doPost(this, ApiService.USER_URI, params, ApiManager.lifeMerchantOpenState, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity mHttpEntity) throws IOException {
                    HttpResultModel httpResultModel = mHttpEntity.getDecodeRetDetail(mHttpEntity.getRetDetail());
                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        // Saves the whole cached bean, whose ifOpened was already changed by the
                        // tap. Any other response, or a transport failure, only shows a toast.
                        mMerchantService.saveMerchant(merchantInfoBean);
                        ToastUtil.getInstance(MyYpSettingActivity.this).showIcon("更新成功");
                    }else{
                        ToastUtil.getInstance(MyYpSettingActivity.this).showIcon("更新失败,请稍后重试");
                    }
                }
                @Override
                public void onFailure(HttpEntity mHttpEntity) throws IOException {
                    ToastUtil.getInstance(MyYpSettingActivity.this).showIcon("更新失败,请稍后重试");
                }
            });

        }
    }

    // 提交营业时间
    private void updateInfo() {

        // The edit bean exists only after an hours event has created it. The whole bean is sent as
        // a single fastjson string under the "json" key.
        if (mEditMerchantInfoBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("json", JSON.toJSONString(mEditMerchantInfoBean));
            ApiService.doPost(this, ApiService.USER_URI, params, ApiManager.userMerchantEdit, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity mHttpEntity) throws IOException {
                    HttpResultModel httpResultModel = mHttpEntity.getDecodeRetDetail(mHttpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        //成功关闭页面或者提示
                        if (loadDialog != null) {
                            loadDialog.loadSuccess();
                        } else {
                            ToastUtil.getInstance(MyYpSettingActivity.this).showIcon("提交成功");
                        }
                        // On success, the cached merchant takes the new OpenTimeBean and a display
                        // string built by DateTimeUtil.openTimeString, then is saved, so a later
                        // visit shows the new hours.
                        merchantInfoBean.setOpenTimeBean(mEditMerchantInfoBean.getOpenTimeBean());
                        merchantInfoBean.setOpenTime(DateTimeUtil.openTimeString(mEditMerchantInfoBean.getOpenTimeBean()));
                        mMerchantService.saveMerchant(merchantInfoBean);

                    } else {
                        if (loadDialog != null) {
                            loadDialog.loadFailed();
                        } else {
                            ToastUtil.getInstance(MyYpSettingActivity.this).showIcon("提交失败,请稍后重试");
                        }
                        // The label was changed optimistically by the event handler, so a rejected
                        // save puts the cached text back.
                        merchantTime.setText(merchantInfoBean.getOpenTime());
                    }
                }

                @Override
                public void onFailure(HttpEntity mHttpEntity) throws IOException {
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    } else {
                        ToastUtil.getInstance(MyYpSettingActivity.this).showIcon("提交失败,请稍后重试");
                    }
                    merchantTime.setText(merchantInfoBean.getOpenTime());
                }
            });
        }
    }

    //监听事件开始
    private void getLiveDataBus() {
        //营业时间变更
        LiveEventBus.get("MERCHANT_OPEN_TIME", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent message) {
                // The fromAction null check comes first, so events without a source are skipped
                // without touching actionCode.
                if(message.getFromAction() != null && actionCode.equals(message.getFromAction())){
                    OpenTimeBean obj = (OpenTimeBean)message.getBusObject();
                    if(obj != null){
                        //更新显示时间
                        merchantTime.setText(DateTimeUtil.openTimeString(obj.getLstDays())+" "+
                                DateTimeUtil.converTime(obj.getStartTime())+" "+DateTimeUtil.converTime(obj.getEndTime()));
                        //上传网络保存
                        if(mEditMerchantInfoBean == null){
                            // The merchant id comes from the cached bean, so these edits always
                            // target the merchant this screen shows.
                            mEditMerchantInfoBean = new MerchantEnterBean();
                            mEditMerchantInfoBean.setMerchantId(merchantInfoBean.getMerchantId());
                        }
                        mEditMerchantInfoBean.setOpenTimeBean(obj);
                        // The label is already updated above, before the server answers; a
                        // failed save puts the cached merchant's time back on the label.
                        updateInfo();
                    }
                }
            }
        });
    }
    //监听事件结束

    @Override
    public void finish() {
        // Closing and clearing the dialog before super.finish keeps a dialog from outliving the
        // activity window.
        if (loadDialog != null) {
            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
        // Uses 0 for the entering screen, so only this page animates out, sliding toward the
        // bottom.
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
