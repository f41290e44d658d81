/*
 * Shows the details of one pick order and lets permitted users delete a completed order. The
 * intent provides the order as a JSON "pickInfoBean" string, plus type, position and the calling
 * list's fromAction. initData posts the order code to pickOrderPay, parses the reply into
 * pickOrderBean, and then initMerchantPageData fills the rows and calls initOnClick. Click
 * handlers are therefore attached only after the order has loaded. A confirmed delete posts to
 * pickOrderDel, then asks PickOrderAction to refresh the calling list and closes the page.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.OrderDateItemAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.common.EOrderStatus;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.PickOrderAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.StringUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.scrollListView.CustomNoScrollListView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.order.OrderDateBean;
import com.vallarex.framework.model.pick.PickInfoBean;
import com.vallarex.framework.model.pick.PickOrderBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPickInfoActivity extends BaseLeftActivity {

    private final String actionCode = "OrderMerchantInfoActivity";

    private Context mContext;
    private LoadingLayout mLoadingLayout;
    private LoadingDialog loadDialog; //等待对话框
    /**
     * Set only from the pickOrderPay response and null until then. initOnClick reads its status to
     * decide whether delete is offered.
     */
    private PickOrderBean pickOrderBean;//接单订单实体
    /**
     * Parsed from the intent extra. It supplies the order code for both requests and the merchant
     * and user text rows.
     */
    private PickInfoBean pickInfoBean;
    /**
     * Defaults to 1 when the extra is absent; the value 3 hides the user section.
     */
    private Integer type;
    /**
     * Defaults to -1 when the extra is absent and is handed to delPick.
     */
    private Integer position;
    /**
     * Forwarded to PickOrderAction.orderListUpdate after a successful delete, so the list that
     * opened this page is told to refresh.
     */
    public String fromAction;

    private AlterDialog mAlterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pick_info_activity);

        mContext = this;

        //背景颜色模式
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        //状态栏黑色字体
        StatusBarUtil.setLightMode(this); //黑色字体
        //设置navigation高度
        View navBarView = findViewById(R.id.navigation);
        navBarView.getLayoutParams().height = ScreenUtil.getNavigationHeight();

        // Order matters. Extras must be read before initData uses pickInfoBean, and initView must
        // assign mLoadingLayout before initData can call showState on it.
        initExtra();
        initView();
        initData();

    }

    private void initExtra(){
        Intent intentOrder = getIntent();
        String order = intentOrder.getStringExtra("pickInfoBean");
        // A missing or empty extra leaves pickInfoBean null. initData then shows the state view,
        // toasts and closes the page.
        if(order != null && !"".equals(order)){
            pickInfoBean = JSON.parseObject(order, PickInfoBean.class);
        }
        type = intentOrder.getIntExtra("type",1);
        position = intentOrder.getIntExtra("position",-1);
        fromAction = intentOrder.getStringExtra("fromAction");
    }

    private void initView(){
        mLoadingLayout =  findViewById(R.id.loading_layout);
        mLoadingLayout.showLoading();

        // Created up front so finish always has a dialog to close. delPick replaces it with one
        // carrying delete texts.
        loadDialog = new LoadingDialog(this);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderPickInfoActivity.this.finish();
            }
        });

    }

    //初始化点击事件
    private void initOnClick(){
        //联系客服
        findViewById(R.id.btn_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDoubleClick filters rapid repeat taps, so the service page is not opened
                // twice.
                if(!NoDoubleClickUtil.isDoubleClick()){
                    Intent intent = new Intent(OrderPickInfoActivity.this, AppContactServiceActivity.class);
                    startActivity(intent);
                }
            }
        });
        //复制订单号
        findViewById(R.id.txt_copy_order_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code from the intent's pickInfoBean, not from the server's
                // pickOrderBean.
                StringUtil.copyTextClipboard(pickInfoBean.getOrderCode(),OrderPickInfoActivity.this);
            }
        });

        RelativeLayout btnDel = (RelativeLayout) findViewById(R.id.btn_del);

        UserInfoBean userInfoBean = VallarexApp.getUser_2();

        // Roles 2, 3 and 9 never see delete. Any other role sees it only for a Complete order. For
        // example, role 1 with a completed order shows the button; role 3 with the same order
        // hides it.
        if(userInfoBean != null && (userInfoBean.getUserRole().intValue() == 2 ||
                userInfoBean.getUserRole().intValue() == 3 || userInfoBean.getUserRole().intValue() == 9)){
            btnDel.setVisibility(View.GONE);
        }else{
            // initOnClick is called only from inside initMerchantPageData's non-null branch, so
            // pickOrderBean is loaded by the time this check runs.
            if(pickOrderBean != null && pickOrderBean.getOrderStatus().intValue() == EOrderStatus.Complete.status().intValue()) {
                btnDel.setVisibility(View.VISIBLE);
                //删除
                findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoDoubleClickUtil.isDoubleClick()) {
                            // 弹窗
                            mAlterDialog = AlterDialog.newInstance("确认订单 ", "是否删除该订单?", "确定", "取消",
                                    new AlterDialog.CallBack() {
                                        @Override
                                        public void onNegative() {
                                            // The dialog's onNegative callback is the one that
                                            // deletes; onCancel does nothing and the page stays as
                                            // it is.
                                            delPick(pickInfoBean,position);
                                        }
                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                            mAlterDialog.show(getSupportFragmentManager(), "OrderPickListFragment");

                        }
                    }
                });
            }else{
                btnDel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows a non-looping loading dialog, then posts the order code to pickOrderDel. On a 200
     * reply it marks success, refreshes the calling list and finishes. On any other reply or
     * transport failure it marks failure and keeps the page open.
     */
    private void delPick(PickInfoBean bean,Integer position){

        // Assigned to the field so the callbacks and finish act on this dialog, not the one from
        // initView.
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("加载中..")
                .setSuccessText("删除成功")//显示加载成功时的文字
                .setFailedText("删除失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()//关闭加载成功的动画
                .closeFailedAnim()//关闭加载失败的动画
                .setRepeatCount(0)//设置动画循环次数，传0为不循环
                .show();

        Map<String, String> params = new HashMap<>();
        params.put("orderNo", bean.getOrderCode());
        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.pickOrderDel, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity mHttpEntity) throws IOException {
                HttpResultModel httpResultModel = mHttpEntity.getDecodeRetDetail(mHttpEntity.getRetDetail());

                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    loadDialog.loadSuccess();
                    PickOrderAction.orderListUpdate(fromAction);
                    // The overridden finish closes the dialog right after loadSuccess, so the
                    // success text may be visible only briefly.
                    finish();
                }else{
                    loadDialog.loadFailed();
                }
            }
            @Override
            public void onFailure(HttpEntity mHttpEntity) throws IOException {
                loadDialog.loadFailed();
            }
        });

    }

    //初始化pick基本信息
    private void initMerchantPageData(){
        // Called from initData only after a successful parse, but the check still keeps a null
        // order on the state view.
        if(pickOrderBean != null){
            mLoadingLayout.showContent();

            // Each optional row is made visible only when its value is present; otherwise the
            // layout's own visibility is left unchanged.
            if(pickOrderBean.getStatusName() != null){
                findViewById(R.id.order_status_layout).setVisibility(View.VISIBLE);
                TextView order_status = findViewById(R.id.order_status);
                order_status.setText(pickOrderBean.getStatusName());
            }

            if(pickOrderBean.getPayPrice() != null){
                findViewById(R.id.order_price_layout).setVisibility(View.VISIBLE);
                TextView order_price = findViewById(R.id.order_price);
                order_price.setText(pickOrderBean.getPayPrice());
            }

            if(pickOrderBean.getPayChannel() != null){
                findViewById(R.id.order_channel_layout).setVisibility(View.VISIBLE);
                TextView order_channel = findViewById(R.id.order_channel);
                order_channel.setText(pickOrderBean.getPayChannel());
            }

            if(pickOrderBean.getPayDate() != null){
                findViewById(R.id.order_date_layout).setVisibility(View.VISIBLE);
                TextView order_date = findViewById(R.id.order_date);
                order_date.setText(pickOrderBean.getPayDate());
            }

            TextView txt_order_code = (TextView)findViewById(R.id.txt_order_code);
            if(pickOrderBean.getOrderCode() != null){
                txt_order_code.setText(pickOrderBean.getOrderCode());
            }

            TextView merchant_name = (TextView)findViewById(R.id.merchant_name);
            // Merchant and user text comes from the intent's pickInfoBean, while status, price,
            // channel, date and code come from the server reply.
            if(pickInfoBean.getMerchantName() != null){
                merchant_name.setText(pickInfoBean.getMerchantName());
            }

            TextView merchant_address = (TextView)findViewById(R.id.merchant_address);
            if(pickInfoBean.getMerchantAdress() != null){
                merchant_address.setText(pickInfoBean.getMerchantAdress());
            }

            TextView user_area = (TextView)findViewById(R.id.user_area);
            if(pickInfoBean.getUserName() != null){
                user_area.setText(pickInfoBean.getUserName());
            }

            TextView user_address = (TextView)findViewById(R.id.user_address);
            if(pickInfoBean.getUserAddress() != null){
                user_address.setText(pickInfoBean.getUserAddress());
            }

            // Unlike the other rows, the memo row is hidden outright when there is no memo.
            if(pickOrderBean.getStatusMemo() != null){
                findViewById(R.id.order_status_memo_layout).setVisibility(View.VISIBLE);
                TextView order_status_memo = findViewById(R.id.order_status_memo);
                order_status_memo.setText(pickOrderBean.getStatusMemo());
            }else{
                findViewById(R.id.order_status_memo_layout).setVisibility(View.GONE);
            }

            List<OrderDateBean> lstOperateDate = pickOrderBean.getLstOperateDate();
            // The operation-date list gets an adapter only when it has at least one entry;
            // otherwise the list view is left empty.
            if(lstOperateDate!= null && lstOperateDate.size() > 0){
                CustomNoScrollListView dateListView = (CustomNoScrollListView) findViewById(R.id.item_date);
                OrderDateItemAdapter mOrderDateItemAdapter = new OrderDateItemAdapter(this, lstOperateDate);
                dateListView.setAdapter(mOrderDateItemAdapter);
            }
            // Auto-unboxes type. With type 3 the user name and address section is hidden, even
            // though the text rows above were already filled.
            if(type == 3){
                findViewById(R.id.user_layout).setVisibility(View.GONE);
            }

            // Attaching handlers only after content is shown ensures the delete check sees the
            // loaded order status.
            initOnClick();

        }else{
            mLoadingLayout.showState();
        }

    }

    /**
     * 获取内容
     */
    private void initData(){
        // Without an order there is nothing to request, so the page shows the state view, toasts
        // and closes at once.
        if(pickInfoBean != null){

            Map<String, String> params = new HashMap<>();
            params.put("orderNo", pickInfoBean.getOrderCode());
            ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.pickOrderPay, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity mHttpEntity) throws IOException {
                    HttpResultModel httpResultModel = mHttpEntity.getDecodeRetDetail(mHttpEntity.getRetDetail());

                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){

                        // A body that parses to null is treated the same as a non-200 code: state
                        // view plus the same toast.
                        pickOrderBean = JSON.parseObject(httpResultModel.getJson(),PickOrderBean.class);
                        if(pickOrderBean != null){
                            initMerchantPageData();
                        }else{
                            mLoadingLayout.showState();
                            ToastUtil.getInstance(OrderPickInfoActivity.this).showIcon("订单错误请稍后重试");
                        }
                    }else{
                        mLoadingLayout.showState();
                        ToastUtil.getInstance(OrderPickInfoActivity.this).showIcon("订单错误请稍后重试");
                    }
                }

                @Override
                public void onFailure(HttpEntity mHttpEntity) throws IOException {
                    mLoadingLayout.showState();
                    ToastUtil.getInstance(OrderPickInfoActivity.this).showIcon("订单错误请稍后重试");
                }
            });

        }else{
            mLoadingLayout.showState();
            ToastUtil.getInstance(OrderPickInfoActivity.this).showIcon("订单错误请稍后重试");
            finish();
        }

    }

    //结束的时候使用
    @Override
    public void finish() {
        // Closes whichever dialog the field holds at that moment, either the initView one or the
        // one from delPick.
        if (loadDialog != null) {
            loadDialog.close();
        }
        super.finish();
    }
}
