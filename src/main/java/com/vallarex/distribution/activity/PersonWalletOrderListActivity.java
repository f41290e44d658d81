/*
 * Shows the bill orders of one wallet day and lets the user page through them and open any one in
 * a detail screen. The day record arrives as JSON in the launching intent, and it must be parsed
 * before the view is built, because only with it are the list, header and first request set up.
 * Each request asks for the current page. A page with results is appended to a list that the
 * adapter also holds, and only then does the page counter advance. Order-pick events that carry
 * this screen's action code are turned into detail screens for the list item at the given
 * position.
 */
package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.MerchantPickWalletListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.pick.PickInfoBean;
import com.vallarex.framework.model.wallet.WalletMerchantBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.recyclerview.QudianLinearlayoutManager;
import com.vallarex.recyclerview.XRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包账单列表
 */
public class PersonWalletOrderListActivity extends BaseLeftActivity {
    /**
     * Given to the adapter and also compared with each ORDER_PICK event's fromAction, so that pick
     * events from other screens using the same bus key are ignored here.
     */
    private final String actionCode = "PersonWalletOrderListActivity";

    private UserInfoBean mUserInfoBean;

    private XRecyclerView mXRecyclerView;
    private MerchantPickWalletListAdapter mMerchantWalletListAdapter;
    private LoadingLayout mLoading;
    private WalletMerchantBean walletMerchantBean;
    /**
     * Starts empty and is only ever appended to; the same list is handed to the adapter, so item
     * positions in events index into it directly.
     */
    private List<PickInfoBean> lstMerchantWalletDetail = new ArrayList<PickInfoBean>();
    /**
     * Next page to request, starting at 1; it is raised only after a non-empty page has been
     * added, so a failed or empty request repeats the same page number.
     */
    private int page = 1;
    /**
     * Read from the intent with a default of 0 and passed unchanged to the detail screen.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_merchant_wallet_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        View navigation = findViewById(R.id.navigation);
        ViewGroup.LayoutParams layoutParams = navigation.getLayoutParams();
        layoutParams.height = ScreenUtil.getNavigationHeight();
        // Must run before initView, which decides between the list and the empty state by whether
        // the wallet day record was parsed.
        initExtra();
        //点击事件
        initOnClick();
        initView();
        //事件接收
        getLiveDataBus();
    }
    //获取前个页面数据
    private void initExtra(){
        Intent intent = getIntent();
        String strWalletMerchantDetail = intent.getStringExtra("walletMerchantBean");
        // A missing or empty extra leaves walletMerchantBean null, which makes initView show the
        // state view and send no request.
        if(strWalletMerchantDetail!=null&& !"".equals(strWalletMerchantDetail)){
            walletMerchantBean = JSON.parseObject(strWalletMerchantDetail, WalletMerchantBean.class);
        }
        type = intent.getIntExtra("type",0);
    }

    private void initView(){
        mUserInfoBean = VallarexApp.getUser_2();
        mLoading = (LoadingLayout)findViewById(R.id.loading_layout);
        mLoading.showLoading();
        if(walletMerchantBean!=null){
            // The loading view is replaced by content at once; network results later show up
            // through the adapter's page state or the list's footer.
            mLoading.showContent();
            TextView txt_wallet_title = (TextView)findViewById(R.id.head_title);
            txt_wallet_title.setText(walletMerchantBean.getBlanceDate());

            mXRecyclerView = (XRecyclerView)findViewById(R.id.groups_list);
            QudianLinearlayoutManager linearlayoutManager = new QudianLinearlayoutManager(this);
            linearlayoutManager.setOrientation(QudianLinearlayoutManager.VERTICAL);
            mXRecyclerView.setLayoutManager(linearlayoutManager);
            mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            // Pull-to-refresh is off, so the only way to fetch more is load-more, which requests
            // the next page number.
            mXRecyclerView.setPullRefreshEnabled(false);
            mXRecyclerView.setLoadingMoreEnabled(true);
            //上拉加载更多
            mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    queryListData();
                }
            });

            //顶部头部
            RelativeLayout head2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.merchant_wallet_list_head, null);
            TextView text_total_price = (TextView) head2.findViewById(R.id.date_total_price);
            TextView text_group_count = (TextView) head2.findViewById(R.id.group_count);
            // Header values are left as the layout defaults when the record has no total or order
            // count; the order count is turned into text by concatenation.
            if(walletMerchantBean.getShowTotal()!=null){
                text_total_price.setText(walletMerchantBean.getShowTotal());
            }
            if(walletMerchantBean.getOrderCount()!=null){
                text_group_count.setText(walletMerchantBean.getOrderCount()+"");
            }
            mXRecyclerView.addHeaderView(head2);
            //异步加载数据
            mMerchantWalletListAdapter = new MerchantPickWalletListAdapter(this,lstMerchantWalletDetail,actionCode);
            mXRecyclerView.setAdapter(mMerchantWalletListAdapter);
            // The first request goes out with page 1 only after the adapter is attached, since the
            // callbacks call into mMerchantWalletListAdapter.
            queryListData();
        }else{
            mLoading.showState();
        }

    }

    /**
     * 返回事件
     */
    private void initOnClick(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示列表数据
     */
    private void queryListData(){
        // Only reached when walletMerchantBean is non-null, because both the first call and the
        // load-more listener are set up inside that branch; "day" reuses the balance date shown as
        // the title.
        Map<String,String> parms = new HashMap();
        parms.put("day",walletMerchantBean.getBlanceDate());
        parms.put("page",page+"");
        ApiService.doPost(this, ApiService.ORDER_URI,parms, ApiManager.walletPersonOrderToday, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel httpResultModel = response.getDecodeRetDetail(response.getRetDetail());
                // A missing decoded result or a response code other than 200 is handled like an
                // empty page: on the first page the adapter shows state 1, and later pages mark
                // the list as having no more.
                if(httpResultModel==null||httpResultModel.getRespcode()!=200){
                    if(page==1){
                        mMerchantWalletListAdapter.setPageState(1);
                    }else{
                        mXRecyclerView.setNoMore(true, true);
                    }
                    return;
                }
                List<PickInfoBean> lstPickInfo = JSON.parseObject(httpResultModel.getJson(),
                        new TypeReference<List<PickInfoBean>>(){});
                if(lstPickInfo!=null&&lstPickInfo.size()>0){
                    mXRecyclerView.setLoadingMoreEnabled(true);
                    mMerchantWalletListAdapter.setPageState(-1);
                    if(lstMerchantWalletDetail==null){
                        lstMerchantWalletDetail = new ArrayList<PickInfoBean>();
                    }
                    // New items are appended, not substituted, so after pages 1 and 2 with 10
                    // items each the list holds 20 and the next request sends page=3.
                    lstMerchantWalletDetail.addAll(lstPickInfo);

                    // The page number decides which footer or header animation to stop: load-more
                    // for later pages, refresh for the first request.
                    if(page>1){
                        mXRecyclerView.loadMoreComplete();
                    }else{
                        mXRecyclerView.refreshComplete();
                    }
                    mMerchantWalletListAdapter.setLstMerchantWalletDtail(lstMerchantWalletDetail);
                    mMerchantWalletListAdapter.notifyDataSetChanged();
                    page++;
                }else{
                    if(page==1){
                        mMerchantWalletListAdapter.setPageState(1);
                    }else{
                        mXRecyclerView.setNoMore(true, true);
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // Network failures after page 1 complete the load-more state, so the user can pull
                // again for the same page.
                if(page==1){
                    // The first page failing shows adapter state 2, which is kept apart from state
                    // 1 used for an empty or rejected first page.
                    mMerchantWalletListAdapter.setPageState(2);
                }else{
                    mXRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * 获取实时接收订单的消息
     */
    private void getLiveDataBus(){
        //退出后清空用户信息
        LiveEventBus
                .get("user_login_out", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent event) {
                        // Only clears the local reference; the list and any pending request keep
                        // running.
                        mUserInfoBean = null;
                    }
                });
        //订单列表接单事件
        LiveEventBus
                .get("ORDER_PICK", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent event) {
                        if(event.getFromAction()!=null&& actionCode.equals(event.getFromAction())){
                            Integer position = event.getPosition();
                            // The position must fall inside the loaded list; for example, with 20
                            // items a position of 20 or more is ignored.
                            if(position!=null&&lstMerchantWalletDetail!=null&&lstMerchantWalletDetail.size()>position){
                                //跳转订单详情页面
                                Intent intent = new Intent(PersonWalletOrderListActivity.this, OrderPickInfoActivity.class);
                                // The chosen item is sent as a JSON string, with the fromAction
                                // code, so the detail screen can address events back to this list.
                                intent.putExtra("pickInfoBean", JSON.toJSONString(lstMerchantWalletDetail.get(position)));
                                intent.putExtra("type", type);
                                intent.putExtra("position", position);
                                intent.putExtra("fromAction",actionCode);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
    }





}
