/*
 * Shows the merchant and user totals for the partner area saved in shared preferences. onCreate
 * styles the status bar, sizes the navigation bar and calls initView, which parses the saved area
 * into areaBean, puts the loading layout into its loading state and then calls queryData.
 * queryData posts the area id to the partner statistics endpoint and switches loadingLayout to
 * content, empty or a failure state depending on the response, filling the two count views from
 * the decoded result.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.HashMap;
import java.util.Map;

public class PartnerDataActivity extends BaseLeftActivity {

    private Context context;

    /**
     * Stays null when nothing, or only an empty string, was saved under the preference key;
     * queryData treats null as "no area" and shows the empty state without any request.
     */
    private AreaBean areaBean;

    /**
     * Moves between loading, content, empty and failure states; it starts in loading and queryData
     * or its callback leaves that state.
     */
    private LoadingLayout loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partner_data_activity);
        StatusBarUtil.setDrawbleForSwipeBack(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setLightMode(this);
        View navigationView = this.findViewById(R.id.navigation);
        // The existing params object is changed in place during onCreate, before the first layout
        // pass, so the new height is used when the view is first measured.
        ViewGroup.LayoutParams layoutParams = navigationView.getLayoutParams();
        layoutParams.height = ScreenUtil.getNavigationHeight();
        context = this;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        View backView = this.findViewById(R.id.backImage);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.head_title);
        textView.setText("抽成比例");

        // The area is stored as a JSON string in a private preferences file, and both the file and
        // the key are named PartnersArea; fastjson turns it back into an AreaBean.
        SharedPreferences sm = getSharedPreferences("PartnersArea", Context.MODE_PRIVATE);
        String PartnersAreaStr = sm.getString("PartnersArea", null);
        if(PartnersAreaStr != null && !"".equals(PartnersAreaStr)){
            areaBean = JSON.parseObject(PartnersAreaStr, AreaBean.class);
        }
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        LinearLayout contentLayout = findViewById(R.id.content_layout);
        ViewGroup.LayoutParams layoutParams1 = contentLayout.getLayoutParams();
        // The content block is half the screen width after removing 20 pixels, using integer
        // division; on a 1080-pixel-wide screen, (1080 - 20) / 2 gives 530.
        layoutParams1.height = (ScreenUtil.getScreenWidth(PartnerDataActivity.this) - 20) / 2;

        // Must run after areaBean is read, because queryData reads it and shows the empty state if
        // no area was stored.
        queryData();
    }

    /**
     * 查询合伙人区域统计数据
     */
    private void queryData(){
        if (areaBean == null) {
            loadingLayout.showEmpty();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The area id is turned into a string by concatenation because the request parameters are
        // a map of strings.
        params.put("areaId", areaBean.getAreaId() + "");
        ApiService.doPost(this, ApiService.USER_URI, params, ApiManager.partnersStatistics, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpResponse) throws IOException {
                String resultStr = httpResponse.getRetDetail();
                // The raw detail string is decoded into a result model; a null model falls into
                // the empty-state branch below.
                HttpResultModel httpResultModel = httpResponse.getDecodeRetDetail(resultStr);
                // Only a decoded response code of 200 counts as success; any other code shows the
                // empty state rather than the failure state.
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    String jsonStr = httpResultModel.getJson();
                    AreaStatisticsBean areaStatisticsBean = JSON.parseObject(jsonStr, AreaStatisticsBean.class);
                    // Content is shown before the counts are filled, so the views are visible even
                    // when the counts fall back to zero.
                    loadingLayout.showContent();
                    TextView merchant_count = findViewById(R.id.merchant_count);
                    TextView user_count = findViewById(R.id.user_count);
                    if (areaStatisticsBean != null) {
                        // A missing total is shown as 0 rather than being concatenated into the
                        // text as "null".
                        if(areaStatisticsBean.getMerchantTotalCount() != null){
                            merchant_count.setText("" + areaStatisticsBean.getMerchantTotalCount());
                        }
                        else{
                            merchant_count.setText("0");
                        }if(areaStatisticsBean.getUserTotalCount() != null){
                            user_count.setText("" + areaStatisticsBean.getUserTotalCount());
                        }
                        else{
                            user_count.setText("0");
                        }
                    }
                    else{
                        merchant_count.setText("0");
                        user_count.setText("0");
                    }
                } else {
                    // A reply that arrived but could not be used shows the empty state; a
                    // transport failure goes to onFailure instead.
                    loadingLayout.showEmpty();
                }
            }

            @Override
            public void onFailure(HttpEntity httpResponse) throws IOException {
                loadingLayout.showState();
            }
        });
    }

}
