/*
 * Shows one tab of pick and delivery orders as a paged, pull-to-refresh list, and carries out the
 * actions on each order: snatch, return, send, confirm pickup, complete, delete, delivery QR code,
 * assign and call. The "type" parameter chooses the list and also forms actionCode. List rows and
 * other screens post LiveEventBus events tagged with a fromAction, and each observer here acts
 * only when that tag equals this fragment's actionCode. Loads go through queryData, which keeps
 * page, lstPickTypeInfo and the adapter in step. Action methods post the order code; on success
 * they remove the row by index from the same list and update the empty view and the parent
 * HomeFragment's tab marks.
 */
package com.vallarex.distribution.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.OrientationHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.AppContactServiceActivity;
import com.vallarex.distribution.activity.OrderPickInfoActivity;
import com.vallarex.distribution.activity.PickMapActivity;
import com.vallarex.distribution.adapter.PickOrderListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.dialog.OrderCouponDialog;
import com.vallarex.distribution.dialog.PickOrderSelectPersonDialog;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.EUserRole;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.PickOrderAction;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.pick.PickInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.recyclerview.QudianLinearlayoutManager;
import com.vallarex.recyclerview.XRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its parameters, read through getParames, must be set before the first onCreateView, because type
 * and tabIndex are read only once, when the view is first built.
 */
public class OrderPickListFragment extends BaseFragment {

    /**
     * Inflated once and kept for the life of the fragment. Later onCreateView calls return this
     * same view, so list state and observers carry over when the view is re-created.
     */
    private View view;
    private UserInfoBean userInfoBean;
    private LoadingLayout mLoading;
    private XRecyclerView mXRecyclerView;
    /**
     * Backing list shared with the adapter. queryData either replaces it (first page or refresh)
     * or appends to it, and the action callbacks remove rows from it by index.
     */
    private List<PickInfoBean> lstPickTypeInfo = new ArrayList<PickInfoBean>();
    /**
     * Number of the next page to request. It is reset to 1 before a refresh and incremented after
     * every successful response, whatever that response holds.
     */
    private int page = 1;
    /**
     * List category sent to the server as "type". Only type 0 is gated on the user's online flag,
     * and type 3 sends row taps to the detail screen instead of the map.
     */
    private Integer type;
    private PickOrderListAdapter pickOrderListAdapter;
    private LoadingDialog loadDialog;
    private HomeFragment homeFragment;
    /**
     * Event tag this instance answers to. The static constant is set before any instance field, so
     * this starts as actionUpdateCode and initExtra appends the type; for example, type 2 gives
     * "OrderPickListFragment2".
     */
    public String actionCode = actionUpdateCode;
    private OrderCouponDialog mViewOrderCouponDialog;
    /**
     * Row index of the order most recently acted on. The event handlers set it, and the success
     * callbacks read it to remove that row.
     */
    private Integer dataPosition;
    private AlterDialog mAlterDialog;
    private UserInfoBean mUserInfoBean;
    /**
     * Created on the first assignment event and reused for later ones.
     */
    private PickOrderSelectPersonDialog pickOrderSelectPersonDialog;
    /**
     * Prefix of every actionCode. Appending a type addresses the list of that type; for example,
     * actionUpdateCode+"1" equals the actionCode of the fragment created with type 1.
     */
    public static final String actionUpdateCode = "OrderPickListFragment";
    /**
     * Index of this list's tab in HomeFragment, passed to updateTabPoint after each load.
     */
    private Integer tabIndex;
    /**
     * Area filter. When it is non-null, its id is sent as areaId. It is loaded from preferences at
     * start and replaced by user_select_area events.
     */
    private AreaBean areaBean;

    public OrderPickListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds and wires everything only on the first call. initExtra runs before the observers
        // are registered and before initView, because both rely on type and actionCode.
        if(view==null) {
            view = inflater.inflate(R.layout.list_fragment, null);
            initExtra();
            getLiveDataBus();
            this.initView();
        }else {
            // The cached view may still belong to the previous container. It is detached first
            // because an Android view can have only one parent, and adding an attached view again
            // throws.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initExtra() {
        // Without a "type" key, type and tabIndex stay null and actionCode keeps the bare prefix.
        Map<String, Object> parames = getParames();
        if (null != parames && parames.containsKey("type")) {
            type = (Integer) parames.get("type");
            tabIndex = (Integer) parames.get("tabIndex");
            actionCode += type;
        }
    }

    private void initView(){
        // Snapshot of the current user. The user_on_line observer later changes its online flag in
        // place, and the refresh gates read that flag.
        userInfoBean = VallarexApp.getUser_2();
        mLoading = view.findViewById(R.id.loading_layout);
        mLoading.showLoading();
        // The parent must be a HomeFragment, since its tab marks are updated after loads and
        // actions.
        homeFragment = (HomeFragment) getParentFragment();
        // Restores the saved area from JSON. A missing or empty string leaves areaBean null, so no
        // areaId is sent.
        SharedPreferences shared = getContext().getSharedPreferences("PartnersArea", Context.MODE_PRIVATE);
        String parseStr = shared.getString("PartnersArea",null);
        if(parseStr != null && !"".equals(parseStr)){
            areaBean = JSON.parseObject(parseStr, AreaBean.class);
        }
        mXRecyclerView = view.findViewById(R.id.groups_list);
        QudianLinearlayoutManager linearLayoutManager = new QudianLinearlayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh restarts from page 1, and load-more asks for the current page. For type
        // 0, both require getIfOnline() to equal 1.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if(type==0){
                    if(userInfoBean.getIfOnline()!=null && userInfoBean.getIfOnline()==1){
                        page = 1;
                        queryData(false);
                    }else {
                        // An offline type-0 refresh still ends the pull-refresh state and asks the
                        // user to switch to working status.
                        mXRecyclerView.refreshComplete();
                        ToastUtil.getInstance(getContext()).showIcon("请切换成开工状态");
                    }
                }else{
                    page = 1;
                    queryData(false);
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more on an offline type-0 list does nothing, not even loadMoreComplete.
                if(type==0){
                    if(userInfoBean.getIfOnline()!=null && userInfoBean.getIfOnline()==1) {
                        queryData(false);
                    }
                }else {
                    queryData(false);
                }
            }
        });
        // Tapping the empty view reloads from page 1 with the full loader, under the same online
        // gate. NoDoubleClickUtil drops rapid repeat taps.
        mLoading.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if(type==0){
                        if(userInfoBean.getIfOnline()!=null && userInfoBean.getIfOnline()==1) {
                            page = 1;
                            queryData(true);
                        }
                    }else {
                        page = 1;
                        queryData(true);
                    }
                }
            }
        });
        // The error view shown after a failed first page uses the same reload rule as the empty
        // view.
        mLoading.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if(type==0){
                        if(userInfoBean.getIfOnline()!=null && userInfoBean.getIfOnline()==1) {
                            page = 1;
                            queryData(true);
                        }
                    }else {
                        page = 1;
                        queryData(true);
                    }
                }
            }
        });
        // Initial load. A type-0 list is gated on the online flag only when the user has a role
        // list without the Partners role. Partners, other types and a null role list load straight
        // away. For example, a non-partner with ifOnline 0 on type 0 sees the resting message and
        // no request is made.
        List<Integer> lstUserRole = userInfoBean.getLstUserRole();
        if(lstUserRole != null && !lstUserRole.contains(EUserRole.Partners.status()) && type==0){
            if(userInfoBean.getIfOnline()!=null && userInfoBean.getIfOnline()==1) {
                page = 1;
                queryData(true);
            }else {
                mLoading.showEmpty("休息状态,不加载数据...");
            }
        }else {
            page = 1;
            queryData(true);
        }

    }

    /**
     * 获取订单数据
     *
     * @param refurbish 是否是刷新
     */
    private void queryData(boolean refurbish) {
        // A refresh forces page 1 and shows the full-screen loader. A load-more keeps the current
        // page and the current content.
        if (refurbish) {
            page = 1;
            mLoading.showLoading();
        }
        // type, page and the optional areaId are all sent as strings.
        HashMap<String, String> param = new HashMap<>();
        param.put("type", type+"");
        param.put("page", String.valueOf(page));
        if(areaBean != null){
            param.put("areaId",areaBean.getAreaId()+"");
        }
        ApiService.doPost(view.getContext(), ApiService.ADMIN_URI, param, ApiManager.pickOrderList, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // The response body is decoded into a result model. Only respcode 200 counts as
                // success; anything else falls to the error branch below.
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    List<PickInfoBean> lstTempPickTypeInfo = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<PickInfoBean>>() {});
                    if (lstTempPickTypeInfo != null && lstTempPickTypeInfo.size() > 0) {
                        mLoading.showContent();
                        if(lstPickTypeInfo == null){
                            lstPickTypeInfo = new ArrayList<PickInfoBean>();
                        }
                        // Page 1 or a refresh replaces the list, and later pages append. For
                        // example, page 1 returns 10 rows and page becomes 2; a load-more then
                        // appends page 2's rows for 20 in all, and page becomes 3.
                        if(refurbish || page ==1) {
                            lstPickTypeInfo = lstTempPickTypeInfo;
                        }else{
                            lstPickTypeInfo.addAll(lstTempPickTypeInfo);
                        }
                        // The adapter is created only when the first non-empty result arrives.
                        // After that it is handed the list again, because the field may now point
                        // to a new list object.
                        if (pickOrderListAdapter == null) {
                            pickOrderListAdapter = new PickOrderListAdapter(view.getContext(), lstPickTypeInfo, actionCode, type, userInfoBean);
                            mXRecyclerView.setAdapter(pickOrderListAdapter);
                            mLoading.showContent();
                        } else {
                            mXRecyclerView.loadMoreComplete();
                            pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                            pickOrderListAdapter.notifyDataSetChanged();
                        }
                        // Marks this list's tab as having orders.
                        homeFragment.updateTabPoint(tabIndex,1);
                    } else {
                        // An empty first page shows the empty view and clears the tab mark. An
                        // empty later page only tells the list there is no more to load.
                        if (page == 1) {
                            mLoading.showEmpty("暂无数据,点击刷新...");
                            homeFragment.updateTabPoint(tabIndex,0);
                        } else {
                            mXRecyclerView.setNoMore(true, true);
                        }
                    }
                } else {
                    // On a non-200 reply, a first page shows the error state, whose click listener
                    // reloads; a later page only ends the load-more footer.
                    if (page == 1) {
                        mLoading.showState();
                    } else {
                        mXRecyclerView.loadMoreComplete();
                    }
                }
                // Ends pull-refresh for first-page loads and refreshes.
                if (page == 1 || refurbish) {
                    mXRecyclerView.refreshComplete();
                }
                // Advances even after an empty or non-200 reply, so the next load-more asks for
                // the following page. For example, after an empty page 3 the counter is 4.
                page++;
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // On a transport failure page is not advanced, so a retry asks for the same page.
                // A failed first page shows the error state.
                if (page == 1) {
                    mLoading.showState();
                }
                if (page == 1 || refurbish) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }

            }
        });

    }

    /**
     * 抢单
     * @param pickInfoBean
     */
    private void pickOrderSnatch(PickInfoBean pickInfoBean){
        // Each action builds a new progress dialog and stores it in loadDialog, replacing the
        // earlier one. The callbacks and onDestroy act on whichever dialog is current.
        loadDialog = new LoadingDialog(view.getContext());
        loadDialog.setLoadingText("抢单中..")
                .setSuccessText("抢单成功")
                .setFailedText("抢单失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> param = new HashMap<>();
        // The server identifies the order only by its order code.
        param.put("orderNo", pickInfoBean.getOrderCode());
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, param, ApiManager.pickOrderSnatch, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    loadDialog.loadSuccess(); // 加载成功动画
                    // The row removed is the one recorded in dataPosition by the PICK_ORDER_SNATCH
                    // handler, not found by order code, so the list must not have changed since
                    // the tap.
                    if (dataPosition != null) {
                        lstPickTypeInfo.remove(dataPosition.intValue());
                        if (pickOrderListAdapter != null) {
                            pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                            pickOrderListAdapter.notifyDataSetChanged();
                        }
                        if (lstPickTypeInfo.size() == 0) {
                            mLoading.showEmpty("暂无数据,点击刷新...");
                        }
                    }
                    // A snatched order with orderType 2 marks tab 0 and asks the list tagged
                    // actionUpdateCode+"99" to reload. Any other order marks tab 2 and reloads the
                    // type-1 list. Tab 1 then gets this list's remaining count.
                    if(pickInfoBean.getOrderType() != null && pickInfoBean.getOrderType() == 2){
                        homeFragment.updateTabPoint(0,1);
                        PickOrderAction.orderListUpdate(actionUpdateCode+"99");
                    }else {
                        homeFragment.updateTabPoint(2,1);
                        PickOrderAction.orderListUpdate(actionUpdateCode+"1");
                    }
                    homeFragment.updateTabPoint(1,lstPickTypeInfo.size());
                } else {
                    // The server message is shown as a toast only when it is non-empty.
                    if(httpResultModel!=null&&httpResultModel.getMessage()!=null&&!"".equals(httpResultModel.getMessage())) {
                        ToastUtil.getInstance(view.getContext()).showIcon(httpResultModel.getMessage());
                    }
                    loadDialog.loadFailed();
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }
    /**
     * 退单
     * @param pickInfoBean
     */
    private void returnPickOrder(PickInfoBean pickInfoBean){

        loadDialog = new LoadingDialog(view.getContext());
        loadDialog.setLoadingText("请求中..")
                .setSuccessText("请求成功")
                .setFailedText("请求失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> param = new HashMap<>();
        param.put("orderNo", pickInfoBean.getOrderCode());
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, param, ApiManager.pickReturnOrder, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    loadDialog.loadSuccess(); // 加载成功动画
                    // Removes the row at dataPosition, which the RETURN_ORDER handler sets only
                    // after the user confirms.
                    if (dataPosition != null) {
                        lstPickTypeInfo.remove(dataPosition.intValue());
                        if (pickOrderListAdapter != null) {
                            pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                            pickOrderListAdapter.notifyDataSetChanged();
                        }
                        if (lstPickTypeInfo.size() == 0) {
                            mLoading.showEmpty("暂无数据,点击刷新...");
                        }
                    }
                    // After a return, tab 1 is marked, tab 2 gets this list's remaining count, and
                    // the type-0 list is asked to reload through actionUpdateCode+"0".
                    homeFragment.updateTabPoint(1,1);
                    homeFragment.updateTabPoint(2,lstPickTypeInfo.size());
                    PickOrderAction.orderListUpdate(actionUpdateCode+"0");
                } else {
                    if(httpResultModel!=null&&httpResultModel.getMessage()!=null) {
                        ToastUtil.getInstance(view.getContext()).showIcon(httpResultModel.getMessage());
                    }
                    loadDialog.loadFailed();
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }

    /**
     * 配送
     * @param pickInfoBean
     */
    private void pickOrderSent(PickInfoBean pickInfoBean, Integer position){

        loadDialog = new LoadingDialog(view.getContext());
        loadDialog.setLoadingText("请求中..")
                .setSuccessText("请求成功")
                .setFailedText("请求失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> param = new HashMap<>();
        param.put("orderNo", pickInfoBean.getOrderCode());
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, param, ApiManager.pickOrderSent, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    loadDialog.loadSuccess(); // 加载成功动画
                    // The guard checks dataPosition but removes the position argument; the
                    // ORDER_SENT handler sets both to the same index before calling. No tab marks
                    // or sibling reloads follow a send.
                    if (dataPosition != null) {
                        lstPickTypeInfo.remove(position.intValue());
                        if (pickOrderListAdapter != null) {
                            pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                            pickOrderListAdapter.notifyDataSetChanged();
                        }
                        if (lstPickTypeInfo.size() == 0) {
                            mLoading.showEmpty("暂无数据,点击刷新...");
                        }
                    }
                } else {
                    if(httpResultModel!=null&&httpResultModel.getMessage()!=null) {
                        ToastUtil.getInstance(view.getContext()).showIcon(httpResultModel.getMessage());
                    }
                    loadDialog.loadFailed();
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }

    /**
     * 获取配送二维码
     * @param pickInfoBean
     */
    private void showPickOrderQrCode(PickInfoBean pickInfoBean){
        loadDialog = new LoadingDialog(view.getContext());
        loadDialog.setLoadingText("获取中..")
                .setSuccessText("获取成功")
                .setFailedText("获取失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> param = new HashMap<>();
        param.put("orderNo", pickInfoBean.getOrderCode());
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, param, ApiManager.pickOrderDeliveredQr, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    loadDialog.loadSuccess(); // 加载成功动画
                    // The coupon dialog is created once with its pickup-code title and then
                    // reused. Each call sets its merchant name and uses the result's json field as
                    // the code to show.
                    if(mViewOrderCouponDialog == null){
                        mViewOrderCouponDialog = OrderCouponDialog.newInstance("取货券码");
                    }
                    mViewOrderCouponDialog.setMerchantName(pickInfoBean.getMerchantName());
                    mViewOrderCouponDialog.setCouponCode(httpResultModel.getJson());
                    mViewOrderCouponDialog.show(getFragmentManager(),"viewOrderCoupon");
                } else {
                    // A non-200 reply only fails the progress dialog; no server message is shown
                    // here.
                    loadDialog.loadFailed();
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }

    /**
     * 完成配送
     *
     * @param pickInfoBean
     * @param position
     */
    private void completePick(PickInfoBean pickInfoBean, Integer position) {
        loadDialog = new LoadingDialog(view.getContext());
        loadDialog.setLoadingText("加载中..")
                .setSuccessText("配送成功")
                .setFailedText("配送失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> param = new HashMap<>();
        param.put("orderNo", pickInfoBean.getOrderCode());
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, param, ApiManager.pickOrderComplete, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    loadDialog.loadSuccess(); // 加载成功动画
                    // Only the non-empty check guards the removal, and position comes from the
                    // ORDER_COMPLETE handler. Tab 3 then gets this list's remaining count.
                    if (lstPickTypeInfo != null && lstPickTypeInfo.size() > 0) {
                        lstPickTypeInfo.remove(position.intValue());
                        if (pickOrderListAdapter != null) {
                            pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                            pickOrderListAdapter.notifyDataSetChanged();
                        }
                        if (lstPickTypeInfo.size() == 0) {
                            mLoading.showEmpty("暂无数据,点击刷新...");
                        }
                        homeFragment.updateTabPoint(3, lstPickTypeInfo.size());
                    }
                } else {
                    loadDialog.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

                loadDialog.loadFailed();
            }
        });
    }

    /**
     * 删除订单
     *
     * @param pickInfoBean
     * @param position
     */
    private void delPick(PickInfoBean pickInfoBean, Integer position) {
        loadDialog = new LoadingDialog(view.getContext());
        loadDialog.setLoadingText("加载中..")
                .setSuccessText("删除成功")
                .setFailedText("删除失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> param = new HashMap<>();
        param.put("orderNo", pickInfoBean.getOrderCode());
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, param, ApiManager.pickOrderDel, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    loadDialog.loadSuccess(); // 加载成功动画
                    // Same removal as completePick, with no tab update afterwards.
                    if (lstPickTypeInfo != null && lstPickTypeInfo.size() > 0) {
                        lstPickTypeInfo.remove(position.intValue());
                        if (pickOrderListAdapter != null) {
                            pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                            pickOrderListAdapter.notifyDataSetChanged();
                        }
                        if (lstPickTypeInfo.size() == 0) {
                            mLoading.showEmpty("暂无数据,点击刷新...");
                        }
                    }
                } else {
                    loadDialog.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }

    /**
     * 确认订单
     * @param orderNo
     */
    private void pickConfirmOrder(String orderNo,int posion){
        // Unlike the other actions, it builds no progress dialog. The ORDER_PICK_SENT handler
        // shows one just before calling, and the callbacks fall back to a toast when loadDialog is
        // null.
        HashMap<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, param, ApiManager.pickConfirmOrder, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if(loadDialog!=null){
                        loadDialog.loadSuccess();
                    }
                    // posion is checked against the list size before removal. For example, with 3
                    // rows, index 3 skips the removal and marks the dialog failed, while the tab
                    // updates below still run.
                    if (lstPickTypeInfo != null && lstPickTypeInfo.size() > posion) {
                        lstPickTypeInfo.remove(posion);
                        if (pickOrderListAdapter != null) {
                            pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                            pickOrderListAdapter.notifyDataSetChanged();
                        }
                        if (lstPickTypeInfo.size() == 0) {
                            mLoading.showEmpty("暂无数据,点击刷新...");
                        }
                    }else{
                        loadDialog.loadFailed();
                    }
                    // After a confirmed pickup, tab 3 is marked, tab 2 shows this list's remaining
                    // count, and the type-2 list (tab 3) is told to reload.
                    homeFragment.updateTabPoint(3, 1);
                    homeFragment.updateTabPoint(2, lstPickTypeInfo.size());
                    PickOrderAction.orderListUpdate(actionUpdateCode+"2");
                } else {
                    if(loadDialog!=null) {
                        loadDialog.loadFailed();
                    }else {
                        ToastUtil.getInstance(view.getContext()).showIcon("服务器错误，请稍后重试");
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadDialog!=null) {
                    loadDialog.loadFailed();
                }else {
                    ToastUtil.getInstance(view.getContext()).showIcon("服务器错误，请稍后重试");
                }
            }
        });

    }
    /**
     * Registers every bus observer with this fragment as lifecycle owner, so each observer is tied
     * to the fragment's lifecycle. It is called once, from the first onCreateView.
     */
    private void getLiveDataBus() {
        /**
         * 选择区域
         */
        LiveEventBus.get("user_select_area", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // The area change is not filtered by actionCode, so every list instance switches
                // area and reloads from page 1.
                if (appLiveEvent.getBusObject() != null) {
                    //更新区域
                    areaBean = (AreaBean) appLiveEvent.getBusObject();
                    page = 1;
                    queryData(true);
                }
            }
        });

        /**
         * 更新用户在线下线状态
         */
        LiveEventBus.get("user_on_line", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Only type-0 lists react to online changes. Going online reloads and records 1 on
                // the shared user object. Going offline records 0 and shows the resting message,
                // and the refresh and load-more gates then honour that flag.
                if (appLiveEvent.getBusObject() != null && type==0) {
                    //更新用户信息
                    Integer ifOnline = (Integer) appLiveEvent.getBusObject();
                    if(ifOnline == 1){
                        page = 1;
                        queryData(true);
                        userInfoBean.setIfOnline(1);
                    }else{
                        userInfoBean.setIfOnline(0);
                        mLoading.showEmpty("休息状态,不加载数据...");
                    }

                }
            }
        });

        /**
         * 取货
         */
        LiveEventBus.get("ORDER_PICK", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                // Row tap. The event's position indexes lstPickTypeInfo, so it must come from this
                // list's own rows.
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    Integer position = appBusBean.getPosition();
                    if (position != null) {
                        dataPosition = position;
                        PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                        // Type 3 opens the order detail screen with the list type. Other types
                        // open the map screen with the event's own type, here taken as the
                        // distribution mode. Both get the order as JSON, its position, and
                        // actionCode as fromAction.
                        if (type == 3) {
                            Intent intent = new Intent(view.getContext(), OrderPickInfoActivity.class);
                            intent.putExtra("pickInfoBean", JSON.toJSONString(pickInfoBean));
                            intent.putExtra("type", type);
                            intent.putExtra("position", dataPosition);
                            intent.putExtra("fromAction", actionCode);
                            startActivity(intent);
                        } else {
                            Integer distributionMode = appBusBean.getType();
                            Intent intent = new Intent(view.getContext(), PickMapActivity.class);
                            intent.putExtra("pickInfoBean", JSON.toJSONString(pickInfoBean));
                            intent.putExtra("type", distributionMode);
                            intent.putExtra("position", dataPosition);
                            intent.putExtra("fromAction", actionCode);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        /**
         * 确认取货
         */
        LiveEventBus.get("ORDER_PICK_SENT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    // The order arrives as the event object rather than by position. Only its code
                    // is sent, and the event position is used to remove the row after success.
                    PickInfoBean pickInfoBean =(PickInfoBean) appBusBean.getBusObject();
                    if( pickInfoBean!=null) {
                        if(pickInfoBean.getOrderCode()!=null) {
                            // The onNegative callback is the submitting path. It builds the
                            // progress dialog that pickConfirmOrder expects and then calls it. The
                            // dialog is shown through the child fragment manager.
                            AlterDialog.newInstance("确认取货", "亲请仔细核对商品和订单备注？", "确认", "取消", new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {
                                    loadDialog = new LoadingDialog(getContext());
                                    loadDialog.setLoadingText("提交数据中..")
                                            .setSuccessText("提交成功")
                                            .setFailedText("提交失败")
                                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                            .closeSuccessAnim()
                                            .closeFailedAnim()
                                            .setRepeatCount(0)
                                            .show();
                                    pickConfirmOrder(pickInfoBean.getOrderCode(), appBusBean.getPosition());
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show(getChildFragmentManager(), "alertDialog");
                        }
                    }
                }
            }
        });

        /**
         * 配送
         */
        LiveEventBus.get("ORDER_SENT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    Integer position = appBusBean.getPosition();
                    if (position != null) {
                        dataPosition = position;
                        PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                        // Only orders with status 0 can be sent; any other status gets a toast
                        // instead.
                        if(pickInfoBean.getStatus()!=null&& pickInfoBean.getStatus()==0){
                            pickOrderSent(pickInfoBean,position);
                        }else{
                            ToastUtil.getInstance(view.getContext()).showIcon("该订单已经配送");
                        }
                    }
                }
            }
        });

        /**
         * 抢单
         */
        LiveEventBus.get("PICK_ORDER_SNATCH", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    Integer position = appBusBean.getPosition();
                    if (position != null) {
                        dataPosition = position;
                        PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                        pickOrderSnatch(pickInfoBean);
                    }
                }
            }
        });

        /**
         * 取货、配送 退回
         */
        LiveEventBus.get("RETURN_ORDER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    Integer position = appBusBean.getPosition();
                    if (position != null) {
                        // The position is captured now, but dataPosition is set and the row is
                        // looked up only when the user confirms.
                        AlterDialog.newInstance("退回订单", "确定退回当前订单？", "确认", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                dataPosition = position;
                                PickInfoBean pickInfoBean = lstPickTypeInfo.get(dataPosition);
                                returnPickOrder(pickInfoBean);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(getFragmentManager(), "alertDialog");
                    }
                }
            }
        });

        /**
         * 分配
         */
        LiveEventBus.get("ASSIGNMENT_ORDER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    Integer position = appBusBean.getPosition();
                    if (position != null) {
                        dataPosition = position;
                        PickInfoBean pickInfoBean = lstPickTypeInfo.get(dataPosition);
                        // The selection dialog is built once with the merchant id, order code,
                        // position and actionCode. Later assignments only replace its order number
                        // through setOrderNo.
                        if(pickOrderSelectPersonDialog == null){
                            UserInfoBean userInfoBean = VallarexApp.getUser_2();
                            pickOrderSelectPersonDialog = PickOrderSelectPersonDialog.newInstance(userInfoBean.getMerchantId(),pickInfoBean.getOrderCode(),dataPosition,actionCode);
                        }else {
                            pickOrderSelectPersonDialog.setOrderNo(pickInfoBean.getOrderCode());
                        }
                        pickOrderSelectPersonDialog.show(getFragmentManager(),"pickOrderSelectPersonDialog");
                    }
                }
            }
        });

        /**
         * 联系商家
         */
        LiveEventBus.get("CALL_MERCHANT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    // CALL_MERCHANT, CALL_USER and CALL_DELIVER carry the phone number as the
                    // event object, and call is invoked only for a non-empty string.
                    String merchantContractMobile = (String) appBusBean.getBusObject();
                    if (merchantContractMobile != null && !"".equals(merchantContractMobile)) {
                        call(merchantContractMobile);
                    }
                }
            }
        });

        /**
         * 联系用户
         */
        LiveEventBus.get("CALL_USER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    String buyerMobile = (String) appBusBean.getBusObject();
                    if (buyerMobile != null && !"".equals(buyerMobile)) {
                        call(buyerMobile);
                    }
                }
            }
        });

        /**
         * 联系配送物流
         */
        LiveEventBus.get("CALL_DELIVER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    String deliverMobile = (String) appBusBean.getBusObject();
                    if (deliverMobile != null && !"".equals(deliverMobile)) {
                        call(deliverMobile);
                    }
                }
            }
        });

        /**
         * 联系客服
         */
        LiveEventBus.get("CALL_SERVICE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    // Opens the contact-service screen; nothing carried by the event is used.
                    Intent intent = new Intent(getContext(), AppContactServiceActivity.class);
                    startActivity(intent);
                }
            }
        });

        /**
         * 删除订单
         */
        LiveEventBus.get("ORDER_DEL", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    Integer position = appBusBean.getPosition();
                    if (position != null) {
                        dataPosition = position;
                        PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                        // The order is looked up when the event arrives, but the callback passes
                        // the dataPosition field as it stands when the user confirms.
                        mAlterDialog = AlterDialog.newInstance("确认订单 ",
                                "是否删除该订单?", "确定", "取消",
                                new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        delPick(pickInfoBean, dataPosition);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        mAlterDialog.show(getChildFragmentManager(), "OrderPickListFragment");
                    }
                }
            }
        });
        /**
         * 完成配送
         */
        LiveEventBus.get("ORDER_COMPLETE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    Integer position = appBusBean.getPosition();
                    if (position != null) {
                        dataPosition = position;
                        PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);

                        // Completes without a confirmation dialog, using the index just stored.
                        completePick(pickInfoBean, dataPosition);
                    }
                }
            }
        });

        /**
         * 配送二维码
         */
        LiveEventBus.get("ORDER_QR_CODE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    Integer position = appBusBean.getPosition();
                    if (position != null) {
                        dataPosition = position;
                        PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                        // The pickup code is fetched only for status 1; any other status is
                        // reported as a code already used.
                        if(pickInfoBean.getStatus()!=null&& pickInfoBean.getStatus()==1){
                            showPickOrderQrCode(pickInfoBean);
                        }else {
                            ToastUtil.getInstance(view.getContext()).showIcon("该券码已经被使用");
                        }

                    }
                }
            }
        });
        /**
         * 推送更新
         */
        LiveEventBus.get("ORDER_LIST_UPDATE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusBean) {
                // Reload request from another list's action, addressed by actionCode. It restarts
                // at page 1 with the full loader.
                if (appBusBean.getFromAction() != null && actionCode.equals(appBusBean.getFromAction())) {
                    page = 1;
                    queryData(true);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
       // Closes the most recently created progress dialog so it does not outlive the fragment.
       if(loadDialog!=null){
           loadDialog.close();
       }

        super.onDestroy();
    }
}
