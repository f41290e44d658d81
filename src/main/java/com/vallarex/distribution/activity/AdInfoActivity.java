/*
 * Shows one ad's details. It reads the "dataId" extra, posts it as "infoId" to the ad endpoint,
 * parses the decoded JSON into an AdInfoBean, and fills the title, intro, date, area and a column
 * of images. The loading layout starts in its loading state. It switches to content on a 200
 * response, and to its state view when the id is missing, the response code is not 200, or the
 * call fails. initView and its helpers run only from the success callback and read the adInfoBean
 * field that callback sets. A user login/logout bus event clears the cached user.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AdInfoBean;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.ImageBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.framework.util.DateTimeUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告详情
 */
public class AdInfoActivity extends BaseLeftActivity {
    private final String actionCode = "adInfoActivity";
    /**
     * Holds this activity; setImageViewList uses it to create ImageViews and start Glide loads.
     */
    private Context context;
    /**
     * Set once by initExtra from the "dataId" extra; when it is null getInfoData sends no request
     * and shows the state view instead.
     */
    private String mInfoId;
    //广告
    private AdInfoBean adInfoBean;
    //loading
    private LoadingLayout mLoading;
    //用户
    private UserInfoBean mUserInfoBean;
    //悬浮菜单
    private String [] aProposalMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.ad_info_activity);
        context = this;
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
        // Sizes the custom navigation bar to the height ScreenUtil reports for this device.
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        mLoading = findViewById(R.id.loading_layout);
        // The spinner covers the page until getInfoData's callback replaces it with content or the
        // state view.
        mLoading.showLoading();
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdInfoActivity.this.finish();
            }
        });
        // Must run before getInfoData, which reads mInfoId to decide whether to send a request at
        // all.
        initExtra();
        //liveBus
        getLiveDataBus();
        //获取信息
        getInfoData();
    }

    /**
     * 初始化传递值
     */
    private void initExtra() {
        mInfoId = getIntent().getStringExtra("dataId");
    }


    /**
     * 获取广告详情
     */
    private void getInfoData() {
        if(mInfoId!=null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("infoId", "" + mInfoId);
            ApiService.doPost(this, ApiService.AD_URI, params, ApiManager.adInfo, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // The raw detail is decoded first; only respcode 200 counts as success, and
                    // any other code falls through to the state view.
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        // Stored in a field because initView, setPublicData and the phone click
                        // listener all read it after this callback returns.
                        adInfoBean = JSON.parseObject(httpResultModel.getJson(), AdInfoBean.class);
                        initView();
                    } else {
                        mLoading.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    mLoading.showState();
                }
            });
        }
        else {
            mLoading.showState();
        }
    }


    /**
     * 初始化页面
     */
    private void initView() {
        // Content is shown before the null check, so a null parse result leaves a visible page
        // with the layout's default texts.
        mLoading.showContent();
        if(adInfoBean!=null) {
            mUserInfoBean = VallarexApp.getUser_2();
            TextView titleView = findViewById(R.id.title);
            titleView.setText(adInfoBean.getTitle());
            TextView contentTextView = findViewById(R.id.item_content);
            contentTextView.setText(adInfoBean.getIntro());
           setPublicData();
           // The image strip is built only for a non-empty list; otherwise image_layout keeps the
           // visibility set in the layout file.
           if(adInfoBean.getLstInfoPic()!=null&&adInfoBean.getLstInfoPic().size()>0){
               setImageViewList(adInfoBean.getLstInfoPic());
           }
            //分享按钮
            findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分享操作
                    if (NoDoubleClickUtil.isDoubleClick()) {
                        return;
                    }
                }
            });
            //点击拨打
            findViewById(R.id.phone_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoDoubleClickUtil.isDoubleClick()) {
                        return;
                    }
                    // The listener reads the field at click time; with no phone number the tap
                    // does nothing, and otherwise the call method inherited from BaseLeftActivity
                    // is used.
                    if(adInfoBean.getPhoneNum()!=null) {
                        call(adInfoBean.getPhoneNum());
                    }
                }
            });
        }
    }

    /**
     * 设置图片集合
     * @param lstImageBean
     */
    private void setImageViewList(List<ImageBean> lstImageBean) {
        LinearLayout imageLayout=findViewById(R.id.image_layout);
        imageLayout.setVisibility(View.VISIBLE);
        // Every image is stretched to the full screen width, and its height is scaled to keep the
        // aspect ratio.
        int allWidth = ScreenUtil.WIDTH;
        for (int i = 0; i < lstImageBean.size(); i++){
            ImageBean imageBean = lstImageBean.get(i);
            // An image missing either dimension is skipped entirely, because its height could not
            // be scaled.
            if(imageBean.getHeight()!=null&&imageBean.getWidth()!=null) {
                ImageView imageView = new ImageView(context);
                // The view is added with default params first; setLayoutParams below replaces them
                // before layout.
                imageLayout.addView(imageView);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                lp.width=allWidth;
                // The product height*width is taken before the float cast. For example, a 400x600
                // image on a 1080-wide screen gives round(600*1080/400) = 1620.
                int height = Math.round((float) (imageBean.getHeight() * allWidth) / imageBean.getWidth());
                lp.height=height;
                lp.leftMargin=0;
                lp.rightMargin=0;
                // The 6-unit top and bottom margins are raw pixels, as LinearLayout margins always
                // are, not dp.
                lp.topMargin=6;
                lp.bottomMargin=6;
                lp.gravity=Gravity.CENTER;
                imageView.setLayoutParams(lp);
                Glide.with(context)
                        .load(imageBean.getValue())
                        .into(imageView);
            }

        }
    }


    /**
     * 设置发布日期和区域
     */
    private void setPublicData() {
        //创建日期
        Long createDate = adInfoBean.getCreateDt() != null ? adInfoBean.getCreateDt().getTime() : null;
        //发布日期
        TextView dateView = findViewById(R.id.public_date);
        // A missing or non-positive creation time hides the date view instead of showing an empty
        // text.
        if (createDate!=null&&createDate>0){
            String dateMemo = DateTimeUtil.getDateMemo(createDate);
            // An empty or null memo from DateTimeUtil also hides the view; on success getDateMemo
            // is called a second time to set the text.
            if(dateMemo!=null&&!"".equals(dateMemo)){
                dateView.setText(DateTimeUtil.getDateMemo(createDate));
            }else{
                dateView.setVisibility(View.GONE);
            }

        }else {
            dateView.setVisibility(View.GONE);
        }
        TextView areaNameView = findViewById(R.id.area_name);
        AreaBean areaBean = adInfoBean.getAreaBean();
        // The area name must be non-null even when the short name is shown; the short name wins
        // whenever it is non-empty.
        if (areaBean!=null&&areaBean.getAreaName()!=null) {
           if(!StringUtils.isEmpty(areaBean.getShortName())) {
               areaNameView.setText(areaBean.getShortName());
           }else{
               areaNameView.setText(areaBean.getAreaName());
           }
        }else{
            areaNameView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化接收数据
     */
    private void getLiveDataBus() {
        //用户登录或退出信息变动
        LiveEventBus.get("user_login_out", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent event) {
                        // The event payload is ignored, so any login or logout event drops the
                        // cached user.
                        mUserInfoBean = null;
                    }
                });
    }
}
