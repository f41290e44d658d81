package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.wallet.WalletMerchantBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 配送员钱包
 * The courier's own delivery income: today, this month and in total. The server answers for
 * the logged-in user that ApiService sends with every request; today's bill list opens
 * PersonWalletOrderListActivity.
 */
public class PersonWalletActivity extends BaseActivity {
    /**
     * Shared by the three queries, so the last answer decides: a later failure shows the retry
     * state over loaded content, and a later success shows the content again.
     */
    private LoadingLayout mLoading;
    //今日收入
    private WalletMerchantBean walletPersonBeanToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_wallet_activity);
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this); //设置深色状态栏
        View navigation = findViewById(R.id.navigation);
        ViewGroup.LayoutParams layoutParams = navigation.getLayoutParams();
        layoutParams.height = ScreenUtil.getNavigationHeight();
        initView();
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textTitle = (TextView)findViewById(R.id.head_title);
        textTitle.setText("我的钱包");
        mLoading = (LoadingLayout)findViewById(R.id.loading_layout);
        mLoading.showLoading();
        //今日账单
        findViewById(R.id.today_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays closed until today's query has returned.
                if(walletPersonBeanToday != null && !NoDoubleClickUtil.isDoubleClick()){
                    Intent intent = new Intent(PersonWalletActivity.this, PersonWalletOrderListActivity.class);
                    intent.putExtra("walletMerchantBean", JSON.toJSONString(walletPersonBeanToday));
                    // type 1 is what this screen sends for today's bills.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        // The three queries run side by side and each fills only its own total and count views, so
        // their order of arrival does not matter.
        queryWallet(ApiManager.walletPersonToday, R.id.today_total, R.id.today_count);
        queryWallet(ApiManager.walletPersonMonth, R.id.month_total, R.id.month_count);
        queryWallet(ApiManager.walletPersonTotal, R.id.total_total, R.id.total_count);
    }

    /**
     * 加载收入汇总: shows the total and order count of one period; today's also keeps the bean
     * for its bill list, which shows only when there are orders.
     */
    private void queryWallet(final String method, final int totalId, final int countId){
        // No parameters: the period is chosen by the method alone.
        Map<String, String> params = new HashMap<>();
        ApiService.doPost(this, ApiService.ORDER_URI, params, method, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel resultModel = response.getDecodeRetDetail(response.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    mLoading.showContent();
                    WalletMerchantBean walletBean = JSON.parseObject(resultModel.getJson(), WalletMerchantBean.class);
                    TextView total = (TextView)findViewById(totalId);
                    TextView count = (TextView)findViewById(countId);
                    // A missing bean or total shows 0.00 with 0 orders, and a missing order count
                    // alone shows 0.
                    if (walletBean != null && walletBean.getShowTotal() != null) {
                        total.setText(walletBean.getShowTotal());
                        count.setText(walletBean.getOrderCount() == null ? "0" : walletBean.getOrderCount() + "");
                    } else {
                        total.setText("0.00");
                        count.setText("0");
                    }
                    if (ApiManager.walletPersonToday.equals(method)) {
                        walletPersonBeanToday = walletBean;
                        // Shown once today has orders and never hidden again here; with no orders
                        // the bill list cannot be reached.
                        if (walletBean != null && walletBean.getOrderCount() != null && walletBean.getOrderCount() > 0) {
                            findViewById(R.id.today_more_layout).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mLoading.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {
                mLoading.showState();
            }
        });
    }
}
