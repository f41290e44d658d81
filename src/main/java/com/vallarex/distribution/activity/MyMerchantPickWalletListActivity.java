/*
 * Shows the pick orders behind one wallet entry, either for a day or for a month, under a header
 * with that entry's totals, and loads further pages as the list scrolls. initExtra reads the entry
 * from a JSON extra and reads the period type. initView then builds the header and adapter and
 * requests the first page, and each load-more calls queryListData for the next page. queryListData
 * appends each non-empty page to lstMerchantWalletDetail, which the adapter shares, and advances
 * page only in that case. An ORDER_PICK event tagged with actionCode carries a row position and
 * opens the detail screen for that order.
 */
package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class MyMerchantPickWalletListActivity extends BaseLeftActivity {

    private LoadingLayout mLoading; // 动态loadinglayout
    private XRecyclerView mXRecyclerView;

    private MerchantPickWalletListAdapter mMerchantWalletListAdapter;

    /**
     * Parsed from the launch intent; it is null when the extra is missing or empty, and then
     * initView shows the state layout and loads nothing.
     */
    private WalletMerchantBean walletMerchantBean;
    /**
     * 1 requests orders for a day and 2 for a month; a missing extra gives 0, and then
     * queryListData sends nothing.
     */
    private int type;

    /**
     * The adapter is built around this same list, and each page is appended to it before the
     * adapter is notified.
     */
    private List<PickInfoBean> lstMerchantWalletDetail = new ArrayList<>();
    private UserInfoBean mUserInfoBean;
    /**
     * Next page to request, starting at 1; it advances only after a page returns rows, so a failed
     * or empty request leaves the same number for the next try.
     */
    private int page =1;
    private final String actionCode = "MyMerchantPickWalletListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_merchant_wallet_activity);
        // 状态栏透明和间距处理
        StatusBarUtil.setColorForSwipeBack(MyMerchantPickWalletListActivity.this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(MyMerchantPickWalletListActivity.this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        // initExtra must run before initView, which reads walletMerchantBean and type and starts
        // the first request.
        initExtra();
        initOnClick();
        initView();
        getLiveDataBus();
    }

    private void initExtra() {
        Intent intent = this.getIntent();
        String walletMerchantBeanStr = intent.getStringExtra("walletMerchantBean");
        if(walletMerchantBeanStr != null && !"".equals(walletMerchantBeanStr)){
            walletMerchantBean = JSON.parseObject(walletMerchantBeanStr, WalletMerchantBean.class);
        }
        type = intent.getIntExtra("type", 0);
    }

    private void initView() {
        // The user is cached here once, and queryListData reads only this copy.
        mUserInfoBean = VallarexApp.getUser_2();
        mLoading = (LoadingLayout) findViewById(R.id.loading_layout);
        mLoading.showLoading();
        if(walletMerchantBean != null){
            // Content is shown at once, so the header appears while the first page loads.
            mLoading.showContent();
            TextView blanceDate = (TextView) findViewById(R.id.head_title);
            blanceDate.setText(walletMerchantBean.getBlanceDate());
            mXRecyclerView = (XRecyclerView) findViewById(R.id.groups_list);
            QudianLinearlayoutManager layoutManager = new QudianLinearlayoutManager(MyMerchantPickWalletListActivity.this);
            layoutManager.setOrientation(QudianLinearlayoutManager.VERTICAL);
            mXRecyclerView.setLayoutManager(layoutManager);
            mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            // Only load-more is enabled, which is why onRefresh does nothing.
            mXRecyclerView.setPullRefreshEnabled(false);
            mXRecyclerView.setLoadingMoreEnabled(true);
            mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    queryListData();
                }
            });

            RelativeLayout headView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.merchant_wallet_list_head, null);
            TextView date_total_price = (TextView) headView.findViewById(R.id.date_total_price);
            TextView group_count = (TextView) headView.findViewById(R.id.group_count);
            // Header fields are filled only when the value is present; otherwise the layout's
            // default text stays.
            if(walletMerchantBean.getShowTotal() != null){
                date_total_price.setText(walletMerchantBean.getShowTotal());
            }
            if(walletMerchantBean.getOrderCount() != null){
                // Concatenating with an empty string passes the count to setText as text.
                group_count.setText(walletMerchantBean.getOrderCount() +"");
            }

            mXRecyclerView.addHeaderView(headView);

            mMerchantWalletListAdapter = new MerchantPickWalletListAdapter(this, lstMerchantWalletDetail, actionCode);
            mXRecyclerView.setAdapter(mMerchantWalletListAdapter);
            // First request, sent while page is still 1.
            queryListData();
        }else{
            mLoading.showState();
        }
    }

    private void initOnClick() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void queryListData() {
        // Only a positive type sends a request.
        if(type > 0){
            Map<String, String> param = new HashMap<String, String>();
            // mUserInfoBean is read once in initView and set to null on logout. Any later
            // load-more after that ends the footer and sends nothing.
            if(mUserInfoBean == null){
                mXRecyclerView.loadMoreComplete();
                return;
            }
            param.put("merchantId", mUserInfoBean.getMerchantId()+"");
            String orderUrl ="";
            // Type 1 sends the entry's blanceDate as day and type 2 sends its groupDate as
            // yearMonth, each to its own endpoint.
            if(type == 1){
                param.put("day", walletMerchantBean.getBlanceDate());
                orderUrl = ApiManager.walletMerchantOrderToday;
            }else if(type == 2){
                param.put("yearMonth", walletMerchantBean.getGroupDate());
                orderUrl = ApiManager.walletMerchantOrderMonth;
            }
            param.put("page", ""+page);
            ApiService.doPost(this, ApiService.ORDER_URI, param, orderUrl, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity he) throws IOException {
                    HttpResultModel httpResultModel = he.getDecodeRetDetail(he.getRetDetail());
                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        // A null or empty json gives no rows here and takes the no-data branch
                        // below.
                        List<PickInfoBean> lst = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<PickInfoBean>>(){});
                        if(lst != null && lst.size() > 0 ){
                            mXRecyclerView.setLoadingMoreEnabled(true);
                            mMerchantWalletListAdapter.setPageState(-1);
                            if(lstMerchantWalletDetail == null){
                                lstMerchantWalletDetail = new ArrayList<>();
                            }
                            lstMerchantWalletDetail.addAll(lst);
                            // For example, if page 1 returns 10 rows, the list holds 10,
                            // refreshComplete ends the first load and page becomes 2; the next
                            // scroll sends page=2, and its rows are appended before
                            // loadMoreComplete.
                            if(page > 1){
                                mXRecyclerView.loadMoreComplete();
                            }else{
                                mXRecyclerView.refreshComplete();
                            }
                            mMerchantWalletListAdapter.setLstMerchantWalletDtail(lstMerchantWalletDetail);
                            mMerchantWalletListAdapter.notifyDataSetChanged();
                            page++;
                        }else{
                            // No rows on page 1 sets adapter page state 1; no rows on a later page
                            // marks the list as having no more to load.
                            if(page == 1){
                                mMerchantWalletListAdapter.setPageState(1);
                            }else{
                                mXRecyclerView.setNoMore(true, true);
                            }
                        }
                    }else{
                        // A null result or a non-200 code is handled the same way as an empty
                        // page.
                        if(page == 1){
                            mMerchantWalletListAdapter.setPageState(1);
                        }else{
                            mXRecyclerView.setNoMore(true, true);
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity he) throws IOException {
                    // A failure on a later page completes the load-more footer, so the same page
                    // can be requested again.
                    if(page == 1){
                        // A failed first page sets adapter page state 2, which is kept apart from
                        // the empty-page state 1.
                        mMerchantWalletListAdapter.setPageState(2);
                    }else{
                        mXRecyclerView.loadMoreComplete();
                    }
                }
            });
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle through observe(this, ...).
     */
    private void getLiveDataBus() {
        //退出登录
        LiveEventBus
                .get("user_login_out", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent event) {
                        mUserInfoBean = null;
                    }
                });
        // 查看订单详情
        LiveEventBus
                .get("ORDER_PICK", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent event) {
                        if(event.getFromAction() != null && actionCode.equals(event.getFromAction())){
                            Integer position = event.getPosition();
                            // The position must index into the rows loaded so far; a position past
                            // the end opens nothing.
                            if(position != null &&  lstMerchantWalletDetail != null && lstMerchantWalletDetail.size() > position){
                                Intent intent = new Intent(MyMerchantPickWalletListActivity.this, OrderPickInfoActivity.class);
                                // The chosen order is passed to the detail screen as a JSON
                                // string, together with type, position, and actionCode as
                                // fromAction.
                                intent.putExtra("pickInfoBean", JSON.toJSONString(lstMerchantWalletDetail.get(position)));
                                intent.putExtra("type",type);
                                intent.putExtra("position", position);
                                intent.putExtra("fromAction", actionCode);
                                MyMerchantPickWalletListActivity.this.startActivity(intent);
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
