/*
 * The area comes from preferences as JSON, and its short name becomes the title. Its id is posted
 * to the partners statistics endpoint. A 200 response fills the two count labels, using 0 for
 * missing values, and then draws the chart. Any other code shows the empty state, and a failed
 * request shows the loading layout's state view. The chart and counts area are sized from the
 * screen width before the request. Automatic viewport calculation is off, so the viewport set
 * after the data arrives is the one drawn.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.pick.AreaStatisticsBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Shows merchant and user totals for the area saved in preferences and draws them in a line chart.
 */
public class DataStatisticsActivity extends BaseLeftActivity {

    private Context context;
    private LineChartView lineChartView;
    private LoadingLayout loadingLayout;
    /**
     * Null when no area is saved or the stored string is empty; queryData then shows the empty
     * state without sending a request.
     */
    private AreaBean areaBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_statistcs_activity);
        StatusBarUtil.setDrawbleForSwipeBack(this, getResources().getDrawable(R.color.white));
        //状态栏亮色模式
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        context = this;
        initView();
    }

    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取保存的区域信息
        SharedPreferences share = getSharedPreferences("PartnersArea", Context.MODE_PRIVATE);
        String key="PartnersArea";
        // The value is an AreaBean in JSON form, stored under a key with the same name as the
        // preferences file.
        String addressInfo=share.getString(key,null);
        // Null and empty strings both count as no area and leave areaBean null.
        if(addressInfo!=null && !"".equals(addressInfo)){
            areaBean= JSON.parseObject(addressInfo, AreaBean.class);
        }
        TextView headTitleTextView = (TextView) findViewById(R.id.head_title);
        if(areaBean!=null){
            headTitleTextView.setText(areaBean.getShortName());
        }else{
            headTitleTextView.setText("地区数据");
        }

        loadingLayout=(LoadingLayout) findViewById(R.id.loading_layout);
        // The loading view stays until the request answers or queryData finds no area.
        loadingLayout.showLoading();
        lineChartView=(LineChartView) findViewById(R.id.lvc_main);
        // Integer arithmetic gives a 4:3 chart on the width less 20 px: a 1080 px screen gives
        // (1060/4)*3 = 265*3 = 795.
        lineChartView.getLayoutParams().height=(ScreenUtil.getScreenWidth(this)-20)/4*3;
        // With automatic calculation off, the chart keeps the viewport that loadLineChart sets
        // instead of fitting one to the data.
        lineChartView.setViewportCalculationEnabled(false);
        LinearLayout contentLayout=(LinearLayout) findViewById(R.id.content_layout);
        // Half of the same reduced width, which is 530 px on a 1080 px screen.
        contentLayout.getLayoutParams().height=(ScreenUtil.getScreenWidth(this)-20)/2;
        queryData();

    }

    private void queryData(){
        // 没有保存的区域时无法查询
        if(areaBean==null){
            loadingLayout.showEmpty();
            return;
        }
        HashMap paramMap = new HashMap();
        paramMap.put("areaId", ""+ areaBean.getAreaId());
        ApiService.doPost(this, ApiService.USER_URI, paramMap, ApiManager.partnersStatistics, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // The raw detail is decoded into a result model before the code is checked; a null
                // model is treated like a non-200 code and shows the empty state.
                HttpResultModel httpResultModel=httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                    AreaStatisticsBean areaStatisticsBean=JSON.parseObject(httpResultModel.getJson(), AreaStatisticsBean.class);
                    loadingLayout.showContent();
                    TextView merchentCountTextView=(TextView)findViewById(R.id.merchant_count);
                    TextView userCountTextView=(TextView)findViewById(R.id.user_count);
                    // A null bean or a null count shows 0, which matches the zeros loadLineChart
                    // plots in the same cases.
                    if(areaStatisticsBean!=null){
                        if(areaStatisticsBean.getMerchantTotalCount()!=null){
                            merchentCountTextView.setText(areaStatisticsBean.getMerchantTotalCount()+"");
                        }else{
                            merchentCountTextView.setText("0");
                        }
                        if(areaStatisticsBean.getUserTotalCount()!=null){
                            userCountTextView.setText(areaStatisticsBean.getUserTotalCount()+"");
                        }else{
                            userCountTextView.setText("0");
                        }
                    }else{
                        merchentCountTextView.setText("0");
                        userCountTextView.setText("0");
                    }

                    loadLineChart(areaStatisticsBean);
                }else{
                    loadingLayout.showEmpty();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A failed request uses the layout's state view, which is separate from the empty
                // view used for a non-200 code or a missing area.
                loadingLayout.showState();
            }
        });
    }

    /**
     * The chart is drawn after the totals are shown, and only on a 200 response: one point for the
     * area's merchants and one for its users, each labelled, in a viewport set here.
     */
    private void loadLineChart(AreaStatisticsBean areaStatisticsBean){
        int merchantCount = 0;
        int userCount = 0;
        if(areaStatisticsBean!=null){
            merchantCount = areaStatisticsBean.getMerchantTotalCount()!=null ? areaStatisticsBean.getMerchantTotalCount() : 0;
            userCount = areaStatisticsBean.getUserTotalCount()!=null ? areaStatisticsBean.getUserTotalCount() : 0;
        }
        List<PointValue> values = new ArrayList<>();
        // x=0 holds merchants and x=1 holds users, matching the axis labels below.
        values.add(new PointValue(0, merchantCount));
        values.add(new PointValue(1, userCount));
        Line line = new Line(values).setColor(getResources().getColor(R.color.colorPrimary)).setHasLabels(true);
        List<AxisValue> axisValues = new ArrayList<>();
        axisValues.add(new AxisValue(0).setLabel("Merchants"));
        axisValues.add(new AxisValue(1).setLabel("Users"));
        LineChartData data = new LineChartData(Collections.singletonList(line));
        data.setAxisXBottom(new Axis(axisValues));
        data.setAxisYLeft(new Axis().setHasLines(true));
        lineChartView.setLineChartData(data);
        // The arguments are left, top, right, bottom. x runs from -0.5 to 1.5 to pad both points,
        // and y runs from 0 to 25% above the larger count, which is at least 1. Counts of 40 and
        // 120 give a top of 150, and two zero counts give 1.25, so the range never collapses.
        Viewport viewport = new Viewport(-0.5f, Math.max(Math.max(merchantCount, userCount), 1) * 1.25f, 1.5f, 0);
        // Setting the maximum as well as the current viewport keeps scrolling and zooming inside
        // this same box.
        lineChartView.setMaximumViewport(viewport);
        lineChartView.setCurrentViewport(viewport);
    }

}
