/*
 * Loads the current user's merchant record from the server, shows its head image, name and audit
 * status, and lets the user switch between open and rest and edit the business days and the start
 * and end times. onCreate first runs initDateTime to build the two time pickers and look up the
 * toggle icon, then starts the query. On a successful reply, loadPageData fills the header and
 * initTimeView fills the schedule and wires the click handlers. The fields merchantEnterBean,
 * openTimeBean and isOpen are shared state that the pickers, the week dialog and the toggle change
 * in place. A toggle change is posted at once and undone if it fails, while schedule edits are
 * only sent when the save button is pressed.
 */
package com.vallarex.distribution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.listener.ListOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.SelectWeekDialog;
import com.vallarex.distribution.widget.datepicker.CustomTimePicker;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.MerchantEnterBean;
import com.vallarex.framework.model.OpenTimeBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.framework.util.DateTimeUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 我的商家的信息修改单项：
 * 1、是否营业
 * 2、营业时间
 */
public class MyMerchantInfoActivity extends BaseLeftActivity {
    /**
     * Set from the query reply and null until then; updateInfo and updateMerchantOpenState do
     * nothing while it is null.
     */
    private MerchantEnterBean merchantEnterBean;
    private ImageView headImage;
    /**
     * Working copy of the schedule, taken from the reply or created on first edit if the reply had
     * none; start and end times are minutes since midnight.
     */
    private OpenTimeBean openTimeBean;
    private TextView daysTextView,startTextView,endTextView;
    private ImageView openImage;
    /**
     * 1 for open and 0 for rest, copied from ifOpened; it stays null if the reply omits it, and
     * the toggle then behaves as if the merchant were open.
     */
    private Integer isOpen;
    private RelativeLayout submitLayout;
    /**
     * Both pickers are built once in initDateTime and reused on every tap.
     */
    private CustomTimePicker mTimerPicker,mEndTimerPicker; //开始时间选择器
    private LoadingDialog loadDialog;
    private LoadingLayout mLoadingLayout;
    /**
     * Created on the first tap on the days row and reused after that.
     */
    private SelectWeekDialog selectWeekDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_merchant_info);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);

        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();

        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // The loading view stays until the query callback switches to the content or the state
        // view.
        mLoadingLayout.showLoading();
        submitLayout = (RelativeLayout)findViewById(R.id.save_layout);

        // initTimeView wires this button again after a successful load; this listener covers the
        // loading and error screens.
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must come before the query because it assigns openImage and the pickers, which
        // initTimeView uses as soon as the reply arrives.
        initDateTime();
        queryUserMerchant();
    }

    /**
     * 访问服务器查询商家信息
     */
    private void queryUserMerchant(){
        HashMap<String, String> map = new HashMap<>();
        // The map is empty, so the request sends no parameters of its own.
        ApiService.doPost(this, ApiService.USER_URI, map, ApiManager.myMerchantEnter, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel retResult = entity.getDecodeRetDetail(entity.getRetDetail());
                // Only respcode 200 counts as success; a null result or any other code shows the
                // same state view as a network failure.
                if(retResult!=null&&retResult.getRespcode()==200){
                    //查询成功
                    merchantEnterBean = JSON.parseObject(retResult.getJson(), MerchantEnterBean.class);
                    // isOpen is kept apart from the bean so the toggle can change it and undo it
                    // without touching merchantEnterBean.
                    openTimeBean = merchantEnterBean.getOpenTimeBean();
                    isOpen = merchantEnterBean.getIfOpened();
                    // initTimeView runs after the fields above are set because it reads
                    // merchantEnterBean and openTimeBean.
                    loadPageData();
                    mLoadingLayout.showContent();
                    initTimeView();
                }else{
                    mLoadingLayout.showState();
                }
            }
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                mLoadingLayout.showState();
            }
        });
    }

    //读取商家数据
    private void loadPageData(){
        headImage = (ImageView) findViewById(R.id.head_image);
        // The image is only requested when a head image exists; its bValue is handed to Glide, and
        // the placeholder colour shows until it loads.
        if(merchantEnterBean.getHeadImage()!=null){
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .placeholder(R.color.small_image_back)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(MyMerchantInfoActivity.this)
                    .load(merchantEnterBean.getHeadImage().getbValue())
                    .apply(requestOptions)
                    .into(headImage);
        }
        TextView nameView = (TextView) findViewById(R.id.merchant_name);
        if(merchantEnterBean.getMerchantName()!=null){
            nameView.setText(merchantEnterBean.getMerchantName());
        }
        TextView statusView = (TextView) findViewById(R.id.status);
        // Checks run in order: deleted first, then audit 0, 1 and -1. Deleted or under review
        // hides the save button and rejected shows it. Audited leaves the layout's default
        // visibility, and any other audit value leaves the status text untouched.
        if(merchantEnterBean.getIfDeleted()!=null&&merchantEnterBean.getIfDeleted()==1){
            statusView.setText("已下架");
            submitLayout.setVisibility(View.GONE);
        }else if(merchantEnterBean.getIfAudit()!=null&&merchantEnterBean.getIfAudit()==0){
            statusView.setText("审核中");
            submitLayout.setVisibility(View.GONE);
        }else if(merchantEnterBean.getIfAudit()!=null&&merchantEnterBean.getIfAudit()==1){
            statusView.setText("完成认证");
        }else if(merchantEnterBean.getIfAudit()!=null&&merchantEnterBean.getIfAudit()==-1){
            statusView.setText("审核未通过");
            submitLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initTimeView(){
        daysTextView = (TextView) findViewById(R.id.day_text);
        // The icon follows the server's ifOpened; null or any value other than 1 shows the closed
        // icon.
        if(merchantEnterBean!=null&&merchantEnterBean.getIfOpened()!=null&&merchantEnterBean.getIfOpened()==1) {
            openImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
        }else {
            openImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
        }
        startTextView = (TextView) findViewById(R.id.start_text);
        endTextView = (TextView) findViewById(R.id.end_text);
        if(openTimeBean!=null){
            // A null or empty day list leaves the layout's default text in place.
            if(openTimeBean.getLstDays()!=null&&openTimeBean.getLstDays().size()>0){
                daysTextView.setText(DateTimeUtil.openTimeString(openTimeBean.getLstDays()));
            }
            if(openTimeBean.getStartTime()!=null){
                // converTime receives minutes since midnight, the same encoding the pickers store.
                startTextView.setText(DateTimeUtil.converTime(openTimeBean.getStartTime()));
            }
            if(openTimeBean.getEndTime()!=null){
                endTextView.setText(DateTimeUtil.converTime(openTimeBean.getEndTime()));
            }
        }

        openImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too close together are dropped, so a burst of taps sends one
                // request.
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                // Only an explicit 0 switches straight to open. An isOpen of 1 or null asks for
                // confirmation first. The icon and isOpen change before the request, and
                // updateMerchantOpenState flips them back if it fails.
                if(isOpen!=null&&isOpen==0){
                    openImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                    isOpen = 1;
                    updateMerchantOpenState(isOpen);
                }else{
                    AlterDialog.newInstance("重要提醒","休息不能收到新订单,确定休息？", "确认", "取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            openImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                            isOpen = 0;
                            updateMerchantOpenState(isOpen);
                        }
                        @Override
                        public void onCancel() {

                        }
                    }).show(getSupportFragmentManager(), "alertDialog");
                }

            }
        });

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.start_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at 08:30, not at the stored start time; the date part
                // matches the fixed range set in initDateTime.
                mTimerPicker.show("2020-01-01 08:30");
            }
        });

        findViewById(R.id.end_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likewise, the end picker always opens at 20:30.
                mEndTimerPicker.show("2020-01-01 20:30");
            }
        });

        findViewById(R.id.day_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created with the days known at that moment; later opens push the
                // current list through setLstDays so that it shows the last choice.
                if(selectWeekDialog==null){
                    selectWeekDialog = SelectWeekDialog.newInstance(MyMerchantInfoActivity.this, openTimeBean!=null?openTimeBean.getLstDays():null, new ListOnClickListener() {
                        @Override
                        public void onClick(List<String> lstDays) {
                            // Choosing days before any time creates the schedule bean here, as the
                            // pickers do.
                            if(openTimeBean==null){
                                openTimeBean = new OpenTimeBean();
                            }
                            openTimeBean.setLstDays(lstDays);
                            daysTextView.setText(DateTimeUtil.openTimeString(openTimeBean.getLstDays()));
                        }
                    });
                }
                if(openTimeBean!=null&&openTimeBean.getLstDays()!=null){
                    selectWeekDialog.setLstDays(openTimeBean.getLstDays());
                }
                selectWeekDialog.show(getSupportFragmentManager(),"selectWeekDialog");
            }
        });

        findViewById(R.id.save_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: days, then start, then end. The first one missing shows a
                // toast and stops the save.
                if(openTimeBean==null||openTimeBean.getLstDays()==null||openTimeBean.getLstDays().size()<1){
                    ToastUtil.getInstance(MyMerchantInfoActivity.this).showIcon("请选择营业日");
                    return;
                }
                if(openTimeBean.getStartTime()==null){
                    ToastUtil.getInstance(MyMerchantInfoActivity.this).showIcon("请选择上班时间");
                    return;
                }
                if(openTimeBean.getEndTime()==null){
                    ToastUtil.getInstance(MyMerchantInfoActivity.this).showIcon("请选择下班时间");
                    return;
                }
                updateInfo();
            }
        });
    }

    //---------------------保存改变的信息--------------------
    private void updateInfo(){
        // Does nothing unless both beans exist; the save button is only wired after a successful
        // load, so merchantEnterBean is set by then.
        if(openTimeBean!=null&&merchantEnterBean!=null){
            if(loadDialog!=null){
                loadDialog = null;
            }
            //-------等待框---------
            loadDialog = new LoadingDialog(this);
            // Repeat count 0 and the closed success and failure animations make loadSuccess and
            // loadFailed show their text without playing an animation.
            loadDialog.setLoadingText("保存中..")
                    .setSuccessText("提交成功")
                    .setFailedText("提交失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .closeFailedAnim()
                    .setRepeatCount(0)
                    .show();
            // The request body is a new bean holding only merchantId and the schedule, sent as
            // JSON under the key "json", so no other merchant fields go to the server.
            MerchantEnterBean enterBean = new MerchantEnterBean();
            enterBean.setMerchantId(merchantEnterBean.getMerchantId());
            enterBean.setOpenTimeBean(openTimeBean);
            // The local record gets the formatted open-time string and the schedule before any
            // reply, and keeps them even if the save fails.
            merchantEnterBean.setOpenTime(DateTimeUtil.openTimeString(openTimeBean));
            merchantEnterBean.setOpenTimeBean(openTimeBean);
            HashMap<String, String> map = new HashMap<>();
            map.put("json", JSON.toJSONString(enterBean));
            ApiService.doPost(this, ApiService.USER_URI, map, ApiManager.userMerchantEdit, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel result = entity.getDecodeRetDetail(entity.getRetDetail());
                    // On 200 the dialog shows success and the activity finishes; finish() then
                    // closes the dialog. On failure the activity stays open so the user can try
                    // again.
                    if(result!=null&&result.getRespcode()==200){
                        if(loadDialog!=null){
                            loadDialog.loadSuccess();
                        }else{
                            ToastUtil.getInstance(MyMerchantInfoActivity.this).showIcon("提交成功");
                        }
                        finish();
                    }else{
                        if(loadDialog!=null){
                            loadDialog.loadFailed();
                        }
                    }
                }
                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    if(loadDialog!=null){
                        loadDialog.loadFailed();
                    }
                }
            });
        }
    }

    /**
     * 初始化日期和时间
     */
    private void initDateTime(){
        // Besides the pickers, this sets the title and looks up openImage, which initTimeView
        // needs.
        TextView headText = (TextView) findViewById(R.id.head_title);
        headText.setText("商家信息");
        openImage = (ImageView) findViewById(R.id.img_open);
        // 日期格式为yyyy-MM-dd HH:mm
        mTimerPicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if(openTimeBean==null){
                    openTimeBean = new OpenTimeBean();
                }
                // The timestamp is read in the device's default time zone and stored as
                // hour*60+minute; for example, 08:30 becomes 8*60+30 = 510.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                openTimeBean.setStartTime(hour*60+minute);
                startTextView.setText(DateTimeUtil.converTime(hour*60+minute));
            }
        }, "2020-01-01 00:00", "2020-01-01 23:59");
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 不允许循环滚动
        mTimerPicker.setScrollLoop(false);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
        mEndTimerPicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if(openTimeBean==null){
                    openTimeBean = new OpenTimeBean();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Same encoding for the end time: 20:30 becomes 20*60+30 = 1230.
                openTimeBean.setEndTime(hour*60+minute);
                endTextView.setText(DateTimeUtil.converTime(hour*60+minute));
            }
        }, "2020-01-01 00:00", "2020-01-01 23:59");
        // 允许点击屏幕或物理返回键关闭
        mEndTimerPicker.setCancelable(true);
        // 显示时和分
        mEndTimerPicker.setCanShowPreciseTime(true);
        // 不允许循环滚动
        mEndTimerPicker.setScrollLoop(false);
        // 允许滚动动画
        mEndTimerPicker.setCanShowAnim(true);
    }

    // 更新营业状态，失败时恢复原状态
    private void updateMerchantOpenState(int openState){
        if(merchantEnterBean!=null){
            HashMap<String, String> map = new HashMap<>();
            // Both values go as strings; merchantId is turned into text by concatenation.
            map.put("merchantId",""+merchantEnterBean.getMerchantId());
            map.put("openState",""+openState);
            ApiService.doPost(MyMerchantInfoActivity.this, ApiService.USER_URI, map, ApiManager.lifeMerchantOpenState, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel retResult = entity.getDecodeRetDetail(entity.getRetDetail());
                    if(retResult!=null&&retResult.getRespcode()==200){
                        ToastUtil.getInstance(MyMerchantInfoActivity.this).showIcon("更新成功");
                    }else{
                        // The tap has already flipped the state, so a rejected reply flips it
                        // back: 0 becomes 1 with the open icon, and anything else becomes 0 with
                        // the closed icon.
                        if(isOpen==0){
                            openImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                            isOpen = 1;
                        }else{
                            openImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                            isOpen = 0;
                        }
                        ToastUtil.getInstance(MyMerchantInfoActivity.this).showIcon("更新失败,请稍后重试");
                    }
                }

                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    // A transport failure is undone the same way as a rejected reply.
                    ToastUtil.getInstance(MyMerchantInfoActivity.this).showIcon("更新失败,请稍后重试");
                    if(isOpen==0){
                        openImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                        isOpen = 1;
                    }else{
                        openImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                        isOpen = 0;
                    }
                }

            });
        }
    }

    @Override
    public void finish() {
        // Closes any loading dialog before the activity ends, so the finish after loadSuccess
        // leaves no dialog behind.
        if(loadDialog!=null){
            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
    }
}
