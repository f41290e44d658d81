/*
 * Shows a merchant's withdrawal history as a vertical list that grows page by page from the order
 * service. The creation time of the last record received is sent as a cursor for the next page.
 * initView builds the list with pull-to-refresh off and load-more on, then calls queryData for the
 * first page; each later page comes from the load-more listener calling queryData again. The
 * success callback advances the cursor and appends records to the shared list. It creates the
 * adapter on the first data and afterwards only notifies it, and uses the page counter to pick
 * full-screen states for the first page and footer states for later pages.
 */
package com.vallarex.distribution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.adapter.MerchantCashHistoryAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.DateUtils;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.wallet.UserWithdrawBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.recyclerview.QudianLinearlayoutManager;
import com.vallarex.recyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录
 */
public class MerchantCashHistoryActivity extends BaseActivity {
    private LoadingLayout mLoading; // 加载layout
    private XRecyclerView mXRecyclerView;
    private MerchantCashHistoryAdapter merchantCashHistoryAdapter; //adapter适配
    /**
     * Backing list handed to the adapter by reference; each new page is appended to it and nothing
     * is removed.
     */
    private List<UserWithdrawBean> lstAccountItem = new ArrayList<UserWithdrawBean>();

    /**
     * Sent as createDtString; it stays null until a page whose last record has a creation date
     * arrives, so the first request omits it.
     */
    private String createDtString; // 最后获取的创建时间
    /**
     * Counts appended pages; the code only checks whether it is still 1, meaning nothing has been
     * shown yet.
     */
    private int page = 1;

    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        initView();
    }

    private void initView(){
        // Read once here; queryData checks it for null and for a merchant id on every call.
        userInfoBean = VallarexApp.getUser_2();
        TextView headTitleTextView = (TextView) findViewById(R.id.head_title);
        headTitleTextView.setText("提现记录");
        mLoading = (LoadingLayout)findViewById(R.id.loading_layout);
        View backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoading.showLoading();
        mXRecyclerView = (XRecyclerView)findViewById(R.id.item_groups_list);
        QudianLinearlayoutManager layoutManager = new QudianLinearlayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        // With pull-to-refresh disabled, the empty onRefresh is not reached; only load-more
        // triggers further requests.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                queryData();
            }
        });
        queryData();
    }

    private void queryData(){
        // Without a merchant id no request is sent and only a toast appears, so the loading view
        // set in initView stays on screen.
        if(userInfoBean!=null && userInfoBean.getMerchantId()!=null){
            Map<String, String> data = new HashMap<String, String>();
            data.put("merchantId", "" + userInfoBean.getMerchantId());
            // An empty cursor is treated like null and left out of the request.
            if(createDtString!=null && !"".equals(createDtString)){
                data.put("createDtString", createDtString);
            }
            ApiService.doPost(this, ApiService.ORDER_MERCHANT_URI, data, ApiManager.merchantWithdrawHistory, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                        List<UserWithdrawBean> lstWithdrawBeans = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<UserWithdrawBean>>() {
                        });
                        if(lstWithdrawBeans!=null && lstWithdrawBeans.size()>0){
                            // The last element's formatted creation time becomes the cursor for
                            // the next request; if that record has no date, the cursor keeps its
                            // old value and the page is still appended.
                            if(lstWithdrawBeans.get(lstWithdrawBeans.size()-1).getCreateDt()!=null){
                                String currentCreateDt = DateUtils.getFormatDate(lstWithdrawBeans.get(lstWithdrawBeans.size()-1).getCreateDt(), DateUtils.fullPattern);
                                if(createDtString==null){
                                    createDtString = currentCreateDt;
                                }else{
                                    // If the last record's time equals the previous cursor, the
                                    // server returned the same page again; this is treated as the
                                    // end of the list and the page is not appended again.
                                    if(createDtString.equals(currentCreateDt)){
                                        //加载完毕
                                        mXRecyclerView.setNoMore(true, true);
                                        return;
                                    }else{
                                        createDtString = currentCreateDt;
                                    }
                                }
                            }
                            // The list is created at declaration, so this only rebuilds it if it
                            // was set to null.
                            if (lstAccountItem == null) {
                                lstAccountItem = new ArrayList<UserWithdrawBean>();
                            }
                            lstAccountItem.addAll(lstWithdrawBeans);
                            // The first page with data creates the adapter and swaps the loading
                            // view for content; later pages end the load-more spinner and refresh
                            // the whole adapter.
                            if(merchantCashHistoryAdapter==null){
                                merchantCashHistoryAdapter = new MerchantCashHistoryAdapter(MerchantCashHistoryActivity.this, lstAccountItem);
                                mXRecyclerView.setAdapter(merchantCashHistoryAdapter);
                                mLoading.showContent();
                            }else {
                                mXRecyclerView.loadMoreComplete();
                                merchantCashHistoryAdapter.notifyDataSetChanged();
                            }
                            // After the first appended page this becomes 2, so later empty or
                            // failed responses only touch the footer instead of the whole screen.
                            page++;
                        }else {
                            if (page == 1) {
                                mLoading.showEmpty();
                            } else {
                                //加载完毕
                                mXRecyclerView.setNoMore(true, true);
                            }
                        }
                        // A null or empty page always marks the footer as having no more data, on
                        // the first page as well.
                        if (lstWithdrawBeans == null || lstWithdrawBeans.size() < 1) {
                            //加载完毕
                            mXRecyclerView.setNoMore(true, true);
                        }
                    }else {
                        // An error on page 1 replaces the whole screen with the state view; on
                        // later pages the load-more footer is reset so it can be retried.
                        if (page == 1) {
                            mLoading.showState();
                        } else {
                            mXRecyclerView.loadMoreComplete();
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // A transport failure is handled like a response without code 200.
                    if (page == 1) {
                        mLoading.showState();
                    } else {
                        mXRecyclerView.loadMoreComplete();
                    }
                }
            });
        }else{
            ToastUtil.getInstance(this).showIcon("商户信息异常,请重新登陆");
        }
    }
}
