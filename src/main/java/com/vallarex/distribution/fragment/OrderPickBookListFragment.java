/*
 * Lists pick-book orders grouped by merchant in a paged list with pull-to-refresh, filtered by the
 * stored area and, for picker users, by their merchant id. initView reads the user and the saved
 * area, sets up the recycler and the empty-state retry, then loads the first page. queryData is
 * the only loader, and every refresh, retry or reload event goes through it with page reset to 1.
 * Event-bus listeners change the area, open one merchant's orders or reload the list. Each result
 * also updates a tab marker through the parent HomeFragment, so this fragment must be hosted by a
 * HomeFragment.
 */
package com.vallarex.distribution.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.PickBookOrderListActivity;
import com.vallarex.distribution.adapter.BookPickOrderListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.common.EUserRole;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.order.BookPickOrderBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.recyclerview.QudianLinearlayoutManager;
import com.vallarex.recyclerview.XRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderPickBookListFragment extends BaseFragment {
    private UserInfoBean userInfoBean;

    /**
     * User whose roles decide whether queryData adds a merchantId filter.
     */
    private UserInfoBean mUserInfoBean;

    /**
     * Area filter. It is read from SharedPreferences at start and replaced by user_select_area
     * events. When it is null, no areaId is sent.
     */
    private AreaBean areaBean;
    private XRecyclerView mXRecyclerView;
    private List<BookPickOrderBean> lstBookPickOrder = new ArrayList<>();
    private View view;

    private LoadingLayout mLoading;
    /**
     * Next page to request. It goes up only after a page with rows arrives.
     */
    private int page = 1;

    private BookPickOrderListAdapter bookPickOrderListAdapter;

    /**
     * Parent fragment, cached in initView and called on every result to update its tab marker.
     */
    private HomeFragment homeFragment;

    /**
     * Given to the adapter and compared with fromAction in the event handlers, so only events
     * raised from this list are acted on.
     */
    public static final String actionCode = "OrderPickListFragment99";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Observers are registered only with the first inflation, so recreating the view does not
        // register duplicate listeners.
        if(null == view){
            view = inflater.inflate(R.layout.list_fragment, null);
            getLiveDataBus();
            initView();
        } else {
            //视图可能仍挂在旧的父控件上，所以要先移除旧的父控件。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }


    private void initView() {
        userInfoBean = VallarexApp.getUser_2();
        //设置加载读取布局
        mLoading = view.findViewById(R.id.loading_layout);
        mLoading.showLoading();
        mUserInfoBean = VallarexApp.getUser_2();

        //读取保存的区域
        SharedPreferences partnersPreferences = getContext().getSharedPreferences("PartnersArea", Context.MODE_PRIVATE);
        String partnersAreaString = partnersPreferences.getString("PartnersArea", null);
        // A missing or empty saved value leaves areaBean null, so the first request has no area
        // filter.
        if(null != partnersAreaString && !"".equals(partnersAreaString)){
            areaBean = JSON.parseObject(partnersAreaString, AreaBean.class);
        }
        homeFragment = (HomeFragment) getParentFragment();

        mXRecyclerView = view.findViewById(R.id.groups_list);
        QudianLinearlayoutManager manager = new QudianLinearlayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                queryData(true);
            }

            @Override
            public void onLoadMore() {
                queryData(false);
            }
        });

        mLoading.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry from the empty view ignores taps that NoDoubleClickUtil reports as
                // repeated.
                if(!NoDoubleClickUtil.isDoubleClick()){
                    page = 1;
                    queryData(true);
                }
            }
        });

        // The first load runs as a non-refresh request, so the loading view shown above stays
        // until the response replaces it.
        queryData(false);
    }

    /**
     * When refurbish is true, paging restarts at page 1 with the loading view and the result
     * replaces the list. When it is false, page `page` is loaded and appended.
     */
    private void queryData(final boolean refurbish) {
        if(refurbish){
            page = 1;
            mLoading.showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        //如果是拣货员
        if(null != mUserInfoBean && null != mUserInfoBean.getLstUserRole()){
            // Users with the PickMerchant role get a merchantId parameter, which limits the list
            // to their own merchant.
            if(mUserInfoBean.getLstUserRole().contains(EUserRole.PickMerchant.status())){
                //需要传入商家ID编号
                params.put("merchantId", String.valueOf(mUserInfoBean.getMerchantId()));
            }
        }
        if(null != areaBean && null != areaBean.getAreaId()){
            params.put("areaId", areaBean.getAreaId()+"");
        }
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, params, ApiManager.pickBookMerchantOrderList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity responseBody) throws IOException {
                HttpResultModel resultModel = responseBody.getDecodeRetDetail(responseBody.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    List<BookPickOrderBean> lstBookOrder = JSON.parseObject(resultModel.getJson(), new TypeReference<List<BookPickOrderBean>>() {});
                    if (lstBookOrder != null && lstBookOrder.size() > 0) {
                        mLoading.showContent();
                        if (lstBookPickOrder == null) {
                            lstBookPickOrder = new ArrayList<>();
                        }
                        // A refresh or first page replaces the list, and later pages are appended.
                        // For example, 10 orders on page 1 followed by 10 on page 2 give 20 rows.
                        // The replaced list object reaches the adapter through setLstDataItem.
                        if (refurbish || page == 1) {
                            lstBookPickOrder = lstBookOrder;
                        } else {
                            lstBookPickOrder.addAll(lstBookOrder);
                        }
                        // The first non-empty response creates and attaches the adapter. Later
                        // responses only swap its data and end the load-more footer.
                        if(null == bookPickOrderListAdapter){
                            bookPickOrderListAdapter = new BookPickOrderListAdapter(view.getContext(), lstBookPickOrder, actionCode);
                            mXRecyclerView.setAdapter(bookPickOrderListAdapter);
                            mLoading.showContent();
                        } else {
                            bookPickOrderListAdapter.setLstDataItem(lstBookPickOrder);
                            mXRecyclerView.loadMoreComplete();
                            bookPickOrderListAdapter.notifyDataSetChanged();
                        }
                        page++;
                        // Tab 0 is passed 1 when orders arrived and 0 when the first page came
                        // back empty.
                        homeFragment.updateTabPoint(0, 1);
                    } else {
                        if (page == 1) {
                            mLoading.showEmpty("暂无数据,点击刷新...");
                            homeFragment.updateTabPoint(0, 0);
                        } else {
                            mXRecyclerView.setNoMore(true, true);
                        }
                    }
                    // An empty or null result also sets the no-more footer, including on page 1.
                    if (lstBookOrder == null || lstBookOrder.size() < 1) {
                        mXRecyclerView.setNoMore(true, true);
                    }
                } else {
                    // On a non-200 response, the error state is shown only for the first page. A
                    // failed load-more ends the loading footer.
                    if (page == 1) {
                        mLoading.showState();
                    } else {
                        mXRecyclerView.loadMoreComplete();
                    }
                }
                // Only refresh requests end the pull-to-refresh indicator.
                if (refurbish) {
                    mXRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(HttpEntity responseBody) throws IOException {
                // A failed request shows the error state only on the first page. It always ends
                // whichever indicator the request started.
                if (page == 1) {
                    mLoading.showState();
                }
                if (refurbish) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void getLiveDataBus() {
        //接收从客户端选择的区域
        LiveEventBus.get("user_select_area", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent event) {
                if(null != event.getBusObject()){
                    areaBean = (AreaBean) event.getBusObject();
                    page = 1;
                    queryData(true);
                }
            }
        });
        // When the adapter reports a tapped row from this list, the handler opens
        // PickBookOrderListActivity with type 4 and that row's merchant id. Positions past the end
        // of the list are ignored.
        LiveEventBus.get("BOOK_MERCHANT_LIST", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent event) {
                if(null != event.getFromAction() && actionCode.equals(event.getFromAction())){
                    Integer position = event.getPosition();
                    if(null != position && null != lstBookPickOrder && lstBookPickOrder.size() > position){
                        Intent intent = new Intent(view.getContext(), PickBookOrderListActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("orderMerchantId", lstBookPickOrder.get(position).getMerchantId());
                        view.getContext().startActivity(intent);
                    }
                }
            }
        });

        //刷新订单列表
        LiveEventBus.get("ORDER_LIST_UPDATE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent event) {
                if(null != event.getFromAction() && actionCode.equals(event.getFromAction())){
                    page = 1;
                    queryData(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
