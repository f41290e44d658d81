/*
 * Shows one merchant's pick orders as a paged list with pull-to-refresh, and carries out per-order
 * actions on that list. onCreate reads the type and merchant id from the intent, registers the
 * LiveEventBus observers, builds the list, and starts the first fetch through queryData. queryData
 * pages through results with the page counter. Row actions arrive as bus events tagged with
 * actionCode, which is also handed to the adapter. Each observer finds its row in lstPickTypeInfo,
 * records it in dataPosition, and calls a request method; that method's success callback edits the
 * same list and redraws the adapter. lstPickTypeInfo, page, dataPosition and loadDialog are shared
 * by all of these paths.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.PickOrderListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.dialog.OrderCouponDialog;
import com.vallarex.distribution.dialog.PickOrderSelectPersonDialog;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.PickOrderAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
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

/**
 * Description:预订单列表
 */
public class PickBookOrderListActivity extends BaseLeftActivity {

    /**
     * Set to this activity in onCreate, before any request or dialog uses it as their context.
     */
    private Context context;
    /**
     * 用户信息
     */
    private UserInfoBean mUserInfoBean;
    /**
     * 数据列表
     */
    private XRecyclerView mXRecyclerView;
    /**
     * Switches between the loading, content, empty and error states; the empty state's click
     * handler starts a refresh.
     */
    private LoadingLayout mLoading;
    /**
     * Created lazily the first time a pickup code is shown, then reused for every later code.
     */
    private OrderCouponDialog mViewOrderCouponDialog;
    /**
     * The next page number to request. It starts at 1, is reset to 1 on refresh, and goes up by
     * one only after a page that returned rows. For example, after the first load returns rows,
     * page is 2.
     */
    private int page = 1;
    /**
     * Created on the first non-empty response. Later responses pass the list to it through
     * setLstDataItem, so every method that touches it must run after a load has succeeded.
     */
    private PickOrderListAdapter pickOrderListAdapter;
    /**
     * Created once by the ASSIGNMENT_ORDER handler and reused afterwards.
     */
    private PickOrderSelectPersonDialog pickOrderSelectPersonDialog;
    /**
     * Read from VallarexApp.getUser_2 in initView and passed to the adapter when the adapter is
     * created.
     */
    private UserInfoBean userInfoBean;
    /**
     * Index in lstPickTypeInfo of the row that the latest bus event acted on. It stays null until
     * the first event arrives. The snatch, sent and return callbacks use it to find the row to
     * change or remove.
     */
    private Integer dataPosition;

    /**
     * Holds the progress dialog of the latest request. Each request method replaces it, and finish
     * closes only the instance held at that time.
     */
    private LoadingDialog loadDialog;

    /**
     * Holds the delete-confirmation dialog built by the ORDER_DEL handler.
     */
    private AlterDialog mAlterDialog;

    /**
     * Rows backing the adapter, indexed by the positions that bus events carry. A refresh replaces
     * the whole list object; load-more and the action callbacks change it in place.
     */
    private List<PickInfoBean> lstPickTypeInfo = new ArrayList<>();

    /**
     * Order category taken from the intent (default 0). It is sent as the type parameter, and a
     * value of 3 routes row details to OrderPickInfoActivity instead of PickMapActivity.
     */
    private Integer type;
    /**
     * Merchant id taken from the intent (default 0). queryData sends no request unless it is
     * greater than 0.
     */
    private Integer orderMerchantId;

    /**
     * Tag given to the adapter and to the person-select dialog. Every observer below ignores
     * events whose fromAction differs from it, so events posted under the same keys by other
     * screens are skipped.
     */
    public String actionCode = "PickBookOrderListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.merchant_recyclerview_activity);
        context = this;

        //修改状态栏背景色
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);

        //获取导航栏的高度，并设置
        int navigationBarHeight = ScreenUtil.getNavigationHeight();
        // Resizes the navigation view in place by changing the height on its existing layout
        // params object.
        View navigation = findViewById(R.id.navigation);
        ViewGroup.LayoutParams params = navigation.getLayoutParams();
        params.height = navigationBarHeight;

        //设置传递过来的数据
        initExtra();

        //获取消息livebus数据接受处理
        getLiveDataBus();

        //加载视图页面
        initView();
    }
    /**
     * 获取传递过来的数据
     * */
    private void initExtra() {
        // initExtra runs before initView because initView's first queryData call reads type and
        // orderMerchantId.
        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);
        orderMerchantId = intent.getIntExtra("orderMerchantId",0);
    }
    private void initView(){

        // Back arrow closes the screen through the overridden finish, which also closes the
        // progress dialog and plays the exit animation.
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView headTitle = findViewById(R.id.head_title);
        headTitle.setText("预订订单");

        // userInfoBean and mUserInfoBean are both filled from the same getUser_2 call; only
        // userInfoBean is passed on to the adapter.
        userInfoBean = VallarexApp.getUser_2();
        mLoading = findViewById(R.id.loading_layout);
        // The loading state stays on screen until a response arrives. If orderMerchantId is not
        // above 0, no request is made, so it stays up.
        mLoading.showLoading();
        mUserInfoBean = VallarexApp.getUser_2();

        mXRecyclerView = findViewById(R.id.groups_list);
        // Vertical list whose pull-to-refresh and load-more callbacks both go to queryData.
        QudianLinearlayoutManager linearLayoutManager = new QudianLinearlayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // queryData(true) sets page to 1 again itself; resetting it here as well keeps the
                // value at 1 even if the request is skipped.
                page = 1;
                queryData(true);
            }
            @Override
            public void onLoadMore() {
                // Load-more sends the current page value, which the last successful response
                // already advanced.
                queryData(false);
            }
        });

        mLoading.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty or error view refetches from page 1, unless NoDoubleClickUtil
                // reports it as a repeated click.
                if(!NoDoubleClickUtil.isDoubleClick()){
                    page = 1;
                    queryData(true);
                }
            }
        });

        // The first load uses the non-refresh path. The list starts empty, so addAll on page 1
        // gives the same result as a replace would.
        queryData(false);
    }


    /**===============================网络请求设置开始===============================**/

    /**
     * 发送网络请求获取列表数据
     * 
     * @param refurbish 是否刷新
     */
    private void queryData(boolean refurbish) {

        // With the default merchant id of 0, nothing here runs: no request is sent and neither
        // refresh nor load-more is completed.
        if (orderMerchantId > 0) {
            if (refurbish)
            {
                // A refresh always starts again from page 1 and shows the full loading state over
                // the list.
                page = 1;
                mLoading.showLoading();
            }
            HashMap<String, String> map = new HashMap<>();
            // type is an Integer, so concatenating it with an empty string sends its decimal text,
            // for example "3".
            map.put("type",type+"");
            map.put("page", String.valueOf(page));
            //获取参数信息
            map.put("orderMerchantId",String.valueOf(orderMerchantId));
            // The area saved by the area picker narrows the orders as it narrows the merchant
            // list; without one no areaId is sent.
            String partnersArea = getSharedPreferences("PartnersArea", Context.MODE_PRIVATE).getString("PartnersArea", null);
            // The same name is used both as the preferences file and as the key inside it.
            if (partnersArea != null && !"".equals(partnersArea)) {
                map.put("areaId", JSON.parseObject(partnersArea, AreaBean.class).getAreaId() + "");
            }

            ApiService.doPost(context, ApiService.ORDER_URI, map, ApiManager.pickOrderList, new HttpCallback() {
                @Override
                public void onSuccess(final HttpEntity entity) throws IOException {

                    //解析数据
                    HttpResultModel httpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                    //若数据以及信息获取失败不解析数据
                    if (httpResultModel == null || httpResultModel.getRespcode() != 200) {
                        // The state view covers the list only while page is 1, meaning nothing has
                        // loaded yet or a refresh has just reset it. A failure on a later page
                        // keeps the rows already shown.
                        if (page == 1) {
                            mLoading.showState();
                        }

                        // A failed refresh must still end the pull-to-refresh header, or it keeps
                        // spinning. A failed load-more likewise ends the loading footer.
                        if (refurbish)
                        {
                            mXRecyclerView.refreshComplete();
                        } else {
                            mXRecyclerView.loadMoreComplete();
                        }

                        return;
                    }

                    // The payload is parsed as a JSON array of PickInfoBean; TypeReference keeps
                    // the generic element type, which fastjson needs.
                    List<PickInfoBean> list = JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<PickInfoBean>>(){});

                    if (list != null && list.size() > 0) {
                        //这里通知展示已经加载数据内容
                        mLoading.showContent();

                        // The list field is initialised when declared, so this only matters if
                        // something later sets it to null.
                        if (lstPickTypeInfo == null) {
                            lstPickTypeInfo = new ArrayList<>();
                        }
                        // Number of rows in this page only, not in the whole list; the
                        // staggered-grid notify below uses it.
                        int listSize = list.size();

                        //若是刷新（下拉获取数据）/加载更多（上拉获取更多数据）
                        if (refurbish) {
                            // A refresh replaces the list object itself. The adapter is handed the
                            // new reference through setLstDataItem just below.
                            lstPickTypeInfo = list;
                        } else {
                            //将新获取到的新增数据列表添加到总列表中
                            lstPickTypeInfo.addAll(list);
                        }

                        //判断列表的Adapter是否存在
                        if (pickOrderListAdapter == null) {
                            // The adapter is created on the first non-empty response, so row
                            // events cannot arrive before lstPickTypeInfo holds rows.
                            pickOrderListAdapter = new PickOrderListAdapter(context, lstPickTypeInfo,actionCode,1,userInfoBean);
                            mXRecyclerView.setAdapter(pickOrderListAdapter);
                            mLoading.showContent();
                        } else {
                            // The adapter gets the current list before any notify call, because a
                            // refresh may have swapped in a new list object.
                            pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                            if (refurbish) {
                                pickOrderListAdapter.notifyDataSetChanged();
                            } else {
                                //结束加载更多状态
                                mXRecyclerView.loadMoreComplete();

                                //判断列表布局是什么类型（来选择数据更新方式）
                                if (mXRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {//瀑布流
                                    // In a staggered grid beyond page 1, only the item at index
                                    // listSize is notified. For example, 10 new rows notify item
                                    // 10. Otherwise the whole list is redrawn.
                                    if (page > 1) {
                                        pickOrderListAdapter.notifyItemChanged(listSize);
                                    } else {
                                        pickOrderListAdapter.notifyDataSetChanged();
                                    }
                                } else {//非瀑布流直接刷新整个列表
                                    pickOrderListAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                        // The page is advanced only when rows came back, so an empty page is
                        // requested again on the next load-more.
                        page++;
                    } else {
                        // An empty first page shows the clickable empty state. An empty later page
                        // marks the footer as having no more rows.
                        if (page == 1) {
                            mLoading.showEmpty("暂无数据,点击刷新...");
                        } else {
                            mXRecyclerView.setNoMore(true,true);
                        }
                    }

                    // Any empty or missing result, including an empty refresh, also turns on the
                    // no-more footer.
                    if(list==null || list.size()<1){
                        mXRecyclerView.setNoMore(true,true);
                    }

                    // Refresh completion for successful responses happens here, after both the
                    // empty and the non-empty branch.
                    if (refurbish) {
                        mXRecyclerView.refreshComplete();
                    }
                }

                @Override
                public void onFailure(HttpEntity entity) throws IOException {

                    // Same rule as for a bad response code: the error state appears only when page
                    // is 1, and the active header or footer is always ended.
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
    }

    /**
     * 抢单请求
     * @param pickInfoBean
     */
    private void pickOrderSnatch(PickInfoBean pickInfoBean){

        // Snatch, sent, return, QR, complete and delete each build a fresh progress dialog with
        // their own texts and store it in loadDialog before posting.
        loadDialog = new LoadingDialog(context);

        loadDialog.setLoadingText("抢单中..")
                .setSuccessText("抢单成功")
                .setFailedText("抢单失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> map = new HashMap<>();

        // Every order action identifies the order only by its order code, sent as orderNo.
        map.put("orderNo",pickInfoBean.getOrderCode());

        ApiService.doPost(context, ApiService.ORDER_URI, map, ApiManager.pickOrderSnatch, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                //若数据以及信息获取失败不解析数据
                if (httpResultModel == null || httpResultModel.getRespcode() != 200) {
                    // The server's message is shown only when it is present and not empty; the
                    // dialog switches to its failed text either way.
                    if(httpResultModel != null && httpResultModel.getMessage()!=null && !"".equals(httpResultModel.getMessage())){
                        ToastUtil.getInstance(context).showIcon(httpResultModel.getMessage());
                    }
                    loadDialog.loadFailed();
                }else{
                    loadDialog.loadSuccess();

                    // Setting status to 1 makes later snatch events for this row show the
                    // already-taken toast, because that handler proceeds only for status 0.
                    if(dataPosition != null){
                        PickInfoBean pickInfoBean = lstPickTypeInfo.get(dataPosition);
                        pickInfoBean.setStatus(1);
                        pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                        pickOrderListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }
    /**
     * 返回到待接单
     * @param pickInfoBean
     */
    private void returnPickOrder(PickInfoBean pickInfoBean){

        // Sends the order back to the pending list. On success the row is removed here and the
        // other lists are asked to update.
        loadDialog = new LoadingDialog(context);

        loadDialog.setLoadingText("请求中..")
                .setSuccessText("请求成功")
                .setFailedText("请求失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> map = new HashMap<>();

        map.put("orderNo",pickInfoBean.getOrderCode());

        ApiService.doPost(context, ApiService.ORDER_URI, map, ApiManager.pickReturnOrder, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {

                HttpResultModel httpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                //若数据以及信息获取失败不解析数据
                if (httpResultModel == null || httpResultModel.getRespcode() != 200) {
                    // Unlike the snatch path, this only checks that the message is not null before
                    // showing it.
                    if(httpResultModel != null && httpResultModel.getMessage()!=null){
                        ToastUtil.getInstance(context).showIcon(httpResultModel.getMessage());
                    }
                    loadDialog.loadFailed();
                }else{
                    loadDialog.loadSuccess();

                    if(dataPosition != null){
                        // intValue makes this call remove by index. Passing the Integer itself
                        // would pick remove(Object) and look for an equal element instead.
                        lstPickTypeInfo.remove(dataPosition.intValue());
                        pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                        pickOrderListAdapter.notifyDataSetChanged();
                    }
                    // Removing the last row switches the screen to the clickable empty state.
                    if(lstPickTypeInfo.size()==0){
                        mLoading.showEmpty("暂无数据,点击刷新...");
                    }
                    // The keys of the other lists go to PickOrderAction.orderListUpdate. This
                    // screen's own ORDER_LIST_UPDATE observer reacts only to its actionCode.
                    PickOrderAction.orderListUpdate("OrderPickListFragment0");
                    PickOrderAction.orderListUpdate("OrderPickListFragment99");
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }

    /**
     * 配送请求
     * @param pickInfoBean
     */
    private void pickOrderSent(PickInfoBean pickInfoBean){

        // Sets an order out for delivery. On success the stored row is marked with status 1, as a
        // snatch does.
        loadDialog = new LoadingDialog(context);

        loadDialog.setLoadingText("请求中..")
                .setSuccessText("请求成功")
                .setFailedText("请求失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> map = new HashMap<>();

        map.put("orderNo",pickInfoBean.getOrderCode());

        ApiService.doPost(context, ApiService.ORDER_URI, map, ApiManager.pickOrderSent, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {

                HttpResultModel httpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                //若数据以及信息获取失败不解析数据
                if (httpResultModel == null || httpResultModel.getRespcode() != 200) {
                    if(httpResultModel != null && httpResultModel.getMessage()!=null){
                        ToastUtil.getInstance(context).showIcon(httpResultModel.getMessage());
                    }
                    loadDialog.loadFailed();
                }else{
                    loadDialog.loadSuccess();

                    // Status 1 makes later ORDER_SENT events for this row show the already-sent
                    // toast.
                    if(dataPosition != null){
                        PickInfoBean pickInfoBean = lstPickTypeInfo.get(dataPosition);
                        pickInfoBean.setStatus(1);
                        pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                        pickOrderListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }
    /**
     * 显示订单取货码
     * @param pickInfoBean
     */
    private void showPickOrderQrCode(PickInfoBean pickInfoBean){
        // Fetches the pickup code for an order and shows it in the coupon dialog.
        loadDialog = new LoadingDialog(context);

        loadDialog.setLoadingText("获取中..")
                .setSuccessText("获取成功")
                .setFailedText("获取失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo",pickInfoBean.getOrderCode());

        ApiService.doPost(context, ApiService.ORDER_URI, map, ApiManager.pickOrderDeliveredQr, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                // Here the success test is written positively: a non-null model with code 200. Any
                // other result shows the failed text.
                HttpResultModel httpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                //若数据以及信息获取失败不解析数据
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    loadDialog.loadSuccess();

                    // The dialog's title is fixed on first creation. The merchant name and code
                    // are set again before every show, so a reused dialog shows the current order.
                    if (mViewOrderCouponDialog == null) {
                        mViewOrderCouponDialog = OrderCouponDialog.newInstance("取货券码");
                    }
                    mViewOrderCouponDialog.setMerchantName(pickInfoBean.getMerchantName());
                    // The response's JSON payload string is passed as-is as the code.
                    mViewOrderCouponDialog.setCouponCode(httpResultModel.getJson());
                    mViewOrderCouponDialog.show(getSupportFragmentManager(), "viewOrderCoupon");
                }else{
                    loadDialog.loadFailed();
                }
            }
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }
    /**
     * 取货完成请求
     * @param pickInfoBean
     * @param position
     */
    private void completePick(PickInfoBean pickInfoBean,Integer position){

        // Marks an order's pickup as complete and removes its row on success. position is the
        // index recorded when the event arrived.
        loadDialog = new LoadingDialog(context);

        loadDialog.setLoadingText("加载中..")
                .setSuccessText("配送成功")
                .setFailedText("配送失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> map = new HashMap<>();

        map.put("orderNo",pickInfoBean.getOrderCode());

        ApiService.doPost(context, ApiService.ORDER_URI, map, ApiManager.pickOrderComplete, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {

                HttpResultModel httpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                //若数据以及信息获取失败不解析数据
                if (httpResultModel == null || httpResultModel.getRespcode() != 200) {
                    loadDialog.loadFailed();
                }else{
                    loadDialog.loadSuccess();


                    // The emptiness check keeps remove from running on an empty list. intValue
                    // selects removal by index, not by element.
                    if (lstPickTypeInfo != null && lstPickTypeInfo.size() > 0) {
                        lstPickTypeInfo.remove(position.intValue());
                        pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                        pickOrderListAdapter.notifyDataSetChanged();

                        // As in the other removal paths, an emptied list shows the empty state.
                        if(lstPickTypeInfo.size()==0){
                            mLoading.showEmpty("暂无数据,点击刷新...");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }
    /**
     * Deletes an order on the server, then removes the row at position on success, using the same
     * list handling as completePick.
     */
    private void delPick(PickInfoBean pickInfoBean,Integer position){

        loadDialog = new LoadingDialog(context);

        loadDialog.setLoadingText("加载中..")
                .setSuccessText("删除成功")
                .setFailedText("删除失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> map = new HashMap<>();

        map.put("orderNo",pickInfoBean.getOrderCode());

        ApiService.doPost(context, ApiService.ORDER_URI, map, ApiManager.pickOrderDel, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {

                HttpResultModel httpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                //若数据以及信息获取失败不解析数据
                if (httpResultModel == null || httpResultModel.getRespcode() != 200) {
                    loadDialog.loadFailed();
                }else{
                    loadDialog.loadSuccess();


                    // Removal runs only if the list still has rows; intValue removes by index.
                    if (lstPickTypeInfo != null && lstPickTypeInfo.size() > 0) {
                        lstPickTypeInfo.remove(position.intValue());
                        pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                        pickOrderListAdapter.notifyDataSetChanged();

                        if(lstPickTypeInfo.size()==0){
                            mLoading.showEmpty("暂无数据,点击刷新...");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                loadDialog.loadFailed();
            }
        });
    }
    /**
     * 预订单到待接单
     * @param orderNo
     * @param posion
     */
    private void pickConfirmOrder(final String orderNo,final int posion){
        // Moves a booked order to the pending list. Unlike the other request methods, the caller
        // creates the progress dialog before calling, and posion is a primitive index.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo",orderNo);
        ApiService.doPost(context, ApiService.ORDER_URI, map, ApiManager.pickConfirmOrder, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                //若数据以及信息获取失败不解析数据
                if (httpResultModel == null || httpResultModel.getRespcode() != 200) {
                    // If no progress dialog exists, a generic server-error toast is shown instead.
                    if(loadDialog!=null) {
                        loadDialog.loadFailed();
                    }else{
                        ToastUtil.getInstance(context).showIcon("服务器错误，请稍后重试");
                    }
                    return;
                }else{

                    if(loadDialog!=null) {
                        loadDialog.loadSuccess();
                    }

                    // The row is removed only if the index is inside the list. For example, with 3
                    // rows a posion of 3 skips removal and shows the failed text.
                    if(lstPickTypeInfo != null && lstPickTypeInfo.size()>posion){
                        lstPickTypeInfo.remove(posion);
                        pickOrderListAdapter.setLstDataItem(lstPickTypeInfo);
                        pickOrderListAdapter.notifyDataSetChanged();
                    }else{
                        loadDialog.loadFailed();
                    }
                    if(lstPickTypeInfo.size()==0){
                        mLoading.showEmpty("暂无数据,点击刷新...");
                    }
                    // Passes two other lists' keys to PickOrderAction.orderListUpdate after a
                    // successful confirm.
                    PickOrderAction.orderListUpdate("OrderPickListFragment99");
                    PickOrderAction.orderListUpdate("OrderPickListFragment2");
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // A transport failure follows the same rule as a bad response: use the dialog if
                // there is one, otherwise show the toast.
                if(loadDialog!=null) {
                    loadDialog.loadFailed();
                }else{
                    ToastUtil.getInstance(context).showIcon("服务器错误，请稍后重试");
                }
            }
        });
    }

    /**===============================网络请求设置结束===============================**/

    /**
     * 注册列表操作的livebus事件处理，只处理来自本页面(actionCode)的事件
     */
    private void getLiveDataBus() {
        //订单详情
        LiveEventBus
                .get("ORDER_PICK", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Every observer below is bound to this activity's lifecycle through
                        // observe(this, ...). Each first checks that fromAction matches
                        // actionCode.
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                Integer position = event.getPosition();
                                if (position != null) {

                                    // The tapped index is recorded before the detail screen opens.
                                    // The row is then sent as JSON together with type, position
                                    // and actionCode.
                                    dataPosition = position;
                                    PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);

                                    // Type 3 opens OrderPickInfoActivity; every other type opens
                                    // PickMapActivity with the same extras.
                                    if(type==3){
                                        Intent intent = new Intent(context,
                                                OrderPickInfoActivity.class);
                                        intent.putExtra("pickInfoBean", JSON.toJSONString(pickInfoBean));
                                        intent.putExtra("type", type);
                                        intent.putExtra("position", dataPosition);
                                        intent.putExtra("fromAction", actionCode);
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(context, PickMapActivity.class);
                                        intent.putExtra("pickInfoBean", JSON.toJSONString(pickInfoBean));
                                        intent.putExtra("type", type);
                                        intent.putExtra("position", dataPosition);
                                        intent.putExtra("fromAction", actionCode);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                });
        //确认取货
        LiveEventBus
                .get("ORDER_PICK_SENT", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                //点击确认取货按钮
                                final PickInfoBean pickInfoBean = (PickInfoBean) event.getBusObject();
                                if (pickInfoBean != null && pickInfoBean.getOrderCode() != null) {
                                    AlterDialog.newInstance("确认取货", "亲请仔细核对商品和订单备注？", "确认", "取消", new AlterDialog.CallBack() {
                                        @Override
                                        public void onNegative() {

                                            // onNegative is the path that submits. It builds the
                                            // progress dialog that pickConfirmOrder later
                                            // finishes. onCancel does nothing.
                                            loadDialog = new LoadingDialog(context);

                                            loadDialog.setLoadingText("提交数据中..")
                                                    .setSuccessText("提交成功")
                                                    .setFailedText("提交失败")
                                                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                                    .closeSuccessAnim()
                                                    .closeFailedAnim()
                                                    .setRepeatCount(0)
                                                    .show();
                                            // The index comes from the event itself, not from
                                            // dataPosition, which this handler does not set.
                                            pickConfirmOrder(pickInfoBean.getOrderCode(),event.getPosition());
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    }).show(getSupportFragmentManager(), "alertDialog");
                                }
                            }
                        }
                    }
                });
        //订单配送（订单发货）
        LiveEventBus
                .get("ORDER_SENT", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                Integer position = event.getPosition();
                                if (position != null) {
                                    // Only a row with status exactly 0 can be sent. A null status
                                    // or any other value shows the already-sent toast.
                                    dataPosition = position;
                                    PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                                    //待配送
                                    if(pickInfoBean.getStatus() != null && pickInfoBean.getStatus() == 0) {
                                        pickOrderSent(pickInfoBean);
                                    }else {
                                        ToastUtil.getInstance(context).showIcon("该订单已经配送");
                                    }
                                }
                            }
                        }
                    }
                });
        //订单抢单
        LiveEventBus
                .get("PICK_ORDER_SNATCH", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                Integer position = event.getPosition();
                                if (position != null) {
                                    // As with sending, only status 0 can be snatched; a successful
                                    // snatch changes the row to status 1.
                                    dataPosition = position;
                                    PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                                    //待抢单
                                    if(pickInfoBean.getStatus() != null && pickInfoBean.getStatus() == 0) {
                                        pickOrderSnatch(pickInfoBean);
                                    }else {
                                        ToastUtil.getInstance(context).showIcon("该订单已经被抢");
                                    }
                                }
                            }
                        }
                    }
                });
        //订单回退
        LiveEventBus
                .get("RETURN_ORDER", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                // The position is captured here, but dataPosition and the row
                                // lookup are set only when the confirm button runs.
                                final Integer position = event.getPosition();
                                if (position != null) {
                                    AlterDialog.newInstance("退回订单", "确定退回当前订单？", "确认","取消", new AlterDialog.CallBack() {
                                        @Override
                                        public void onNegative() {
                                            // dataPosition is set just before returnPickOrder, so
                                            // its success callback removes this row.
                                            dataPosition = position;
                                            PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                                            returnPickOrder(pickInfoBean);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    }).show(getSupportFragmentManager(), "alertDialog");
                                }
                            }
                        }
                    }
                });
        //订单分配
        LiveEventBus
                .get("ASSIGNMENT_ORDER", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                Integer position = event.getPosition();
                                if (position != null) {
                                    // Assignment is offered only for status 0 rows. Other statuses
                                    // show the already-taken toast.
                                    dataPosition = position;
                                    PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                                    //待分配
                                    if(pickInfoBean.getStatus() != null && pickInfoBean.getStatus() == 0) {
                                        // The person-select dialog is created once, with the order
                                        // code and position of the first item that opened it.
                                        // Later events show the same instance with this order's
                                        // code.
                                        if(pickOrderSelectPersonDialog == null) {
                                            // The merchant id comes from the current user at the
                                            // moment the dialog is first created.
                                            UserInfoBean pickUserInfoBean = VallarexApp.getUser_2();
                                            pickOrderSelectPersonDialog = PickOrderSelectPersonDialog.newInstance(pickUserInfoBean.getMerchantId(), pickInfoBean.getOrderCode(), dataPosition,actionCode);
                                        }else {
                                            pickOrderSelectPersonDialog.setOrderNo(pickInfoBean.getOrderCode());
                                        }
                                        pickOrderSelectPersonDialog.show(getSupportFragmentManager(), "pickOrderSelectPersonDialog");
                                    }else {
                                        ToastUtil.getInstance(context).showIcon("该订单已经被抢");
                                    }
                                }
                            }
                        }
                    }
                });
        //联系商家（电话）
        LiveEventBus
                .get("CALL_MERCHANT", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                //点击的是电话呼叫
                                String phone = (String) event.getBusObject();
                                if(phone != null && !"".equals(phone)){
                                    call(phone);
                                }
                            }
                        }
                    }
                });
        //联系客户（电话）
        LiveEventBus
                .get("CALL_USER", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                //点击的是电话呼叫
                                String phone = (String) event.getBusObject();
                                if(phone != null && !"".equals(phone)){
                                    call(phone);
                                }
                            }
                        }
                    }
                });
        //联系配送员（电话）
        LiveEventBus
                .get("CALL_DELIVER", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                // Same handling as the other call events: only a non-empty phone
                                // string is dialled through call.
                                String phone = (String) event.getBusObject();
                                if(phone != null && !"".equals(phone)){
                                    call(phone);
                                }
                            }
                        }
                    }
                });
        //联系客服(对话窗口)
        LiveEventBus
                .get("CALL_SERVICE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                //打开联系客服窗口(新页面)
                                Intent intent = new Intent(PickBookOrderListActivity.this, AppContactServiceActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
        // 删除订单
        LiveEventBus
                .get("ORDER_DEL", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                final Integer position = event.getPosition();
                                if (position != null) {
                                    // The row is looked up now, so the dialog's callback deletes
                                    // this order even if the list changes before confirmation.
                                    dataPosition = position;
                                    final PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);

                                    // The dialog is kept in mAlterDialog and shown with its own
                                    // fragment tag; only onNegative goes on to delete.
                                    mAlterDialog = AlterDialog.newInstance("确认订单 ", "是否删除该订单?", "确定", "取消", new AlterDialog.CallBack() {
                                        @Override
                                        public void onNegative() {
                                            delPick(pickInfoBean,dataPosition);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    mAlterDialog.show(getSupportFragmentManager(), "OrderPickListFragment");
                                }
                            }
                        }
                    }
                });

        // 取货完成
        LiveEventBus
                .get("ORDER_COMPLETE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                Integer position = event.getPosition();
                                if (position != null) {
                                    // Completion runs straight away, with no status check and no
                                    // confirmation dialog.
                                    dataPosition = position;
                                    PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                                    //取货完成
                                    completePick(pickInfoBean,dataPosition);
                                }
                            }
                        }
                    }
                });

        // 显示取货码
        LiveEventBus
                .get("ORDER_QR_CODE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                Integer position = event.getPosition();
                                if (position != null) {
                                    dataPosition = position;
                                    PickInfoBean pickInfoBean = lstPickTypeInfo.get(position);
                                    // The pickup code can be shown only for rows with status 1. A
                                    // null or other status shows the already-used toast.
                                    if (pickInfoBean.getStatus() != null && pickInfoBean.getStatus() == 1) {
                                        showPickOrderQrCode(pickInfoBean);
                                    } else {
                                        ToastUtil.getInstance(context).showIcon("该券码已经被使用");
                                    }
                                }
                            }
                        }
                    }
                });
        // 其他页面UI进行了修改，需要在该页面进行列表刷新
        LiveEventBus
                .get("ORDER_LIST_UPDATE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    // Reloads from page 1, replacing the list, when another screen posts an update
                    // tagged with this actionCode.
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null) {
                            if (actionCode.equals(event.getFromAction())) {
                                // 刷新列表
                                queryData(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // The latest progress dialog is closed before the activity goes away, so it does not stay
        // on top of the finishing window.
        if (this.loadDialog != null){
            this.loadDialog.close();
        }
        super.finish();
        // Called right after super.finish so the exit uses the push-bottom-out animation, with no
        // enter animation for the screen below.
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
