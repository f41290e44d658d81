/*
 * Shows one delivery order to a rider: a map with merchant and customer markers, the order
 * summary, and a sliding sheet that holds goods, dated steps and action buttons. onCreate parses
 * the intent extras, fills the header from the passed summary, starts the detail query and builds
 * the map, then finds the buttons and attaches their taps. The detail query's response sets the
 * status texts, both lists and which action buttons are visible. Each action (grab, pick up,
 * deliver, return, delete) opens a loading dialog kept in a shared field and posts the order code.
 * On success it re-runs the detail query and has PickOrderAction refresh order lists by tag, while
 * scrolling the sheet cross-fades two headers.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.adapter.OrderDateItemAdapter;
import com.vallarex.distribution.adapter.PickMapGoodsAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.common.EOrderStatus;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.dialog.OrderCouponDialog;
import com.vallarex.distribution.dialog.PickOrderSelectPersonDialog;
import com.vallarex.distribution.map.TSupportMapFragment;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.PickOrderAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StringUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.listView.LinearListView;
import com.vallarex.distribution.widget.scrollListView.CustomNoScrollListView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.GoodsOrderbean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.map.MapZoomBean;
import com.vallarex.framework.model.order.OrderDateBean;
import com.vallarex.framework.model.pick.DeliverInfoBean;
import com.vallarex.framework.model.pick.PickInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.yinglan.scrolllayout.ScrollLayout;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 配送员地图页面
 */
public class PickMapActivity extends BaseActivity {

    /**
     * 腾讯地图对象
     */
    private TencentMap tencentMap = null;
    /**
     * 浮层管理器
     */
    private ScrollLayout mScrollLayout;
    /**
     * Header container whose background alpha the scroll listener sets to 255 minus the scaled
     * progress, so it is opaque at progress 0 and clear at progress 1.
     */
    private LinearLayout parentHeadLayout;
    private RelativeLayout childHeadLayout;
    /**
     * Two overlaid headers that cross-fade: newHeadLayout is fully shown at scroll progress 0 and
     * defaultHeadLayout at progress 1, with their alphas always summing to about one.
     */
    private RelativeLayout newHeadLayout;
    private RelativeLayout defaultHeadLayout;
    private RelativeLayout pageTabsLayout;
    private LinearLayout content_layout;

    /**
     * Goods and dated-step lists, whose adapters are rebuilt on every detail query.
     */
    private LinearListView goodsListView;
    private CustomNoScrollListView orderDateListView;

    /**
     * Action buttons assigned in initBtnLayout; initTabOnClick hides all nine and then shows only
     * those whose function code the detail query returns.
     */
    private RelativeLayout btn_service_layout;
    private RelativeLayout btn_del_layout;
    private RelativeLayout btn_user_layout;
    private RelativeLayout btn_merchant_layout;
    private RelativeLayout order_pick_layout;
    private RelativeLayout order_confim_layout;
    private RelativeLayout snatch_order_layout;
    private RelativeLayout order_distribute_layout;
    private RelativeLayout order_return_layout;

    /**
     * Labels filled by the detail query with the pick name and the order status text.
     */
    private TextView text_pick_type;
    private TextView text_order_type;

    /**
     * Read from the intent with -1 when the extra is absent; position is passed on unchanged to
     * the rider-selection dialog.
     */
    private Integer type;
    private Integer position;
    /**
     * Tag of the list that opened this page, passed to PickOrderAction.orderListUpdate after every
     * successful action and to the rider-selection dialog; null when the extra is missing.
     */
    public String fromAction;
    /**
     * 加载对话框
     */
    private LoadingDialog loadDialog;
    /**
     * Holds the last delete-confirmation dialog shown; the other confirmation dialogs are not kept
     * in fields.
     */
    private AlterDialog mAlterDialog;
    private OrderCouponDialog mViewOrderCouponDialog;

    private Context context;
    private PickMapGoodsAdapter pickMapGoodsAdapter;

    /**
     * Current user from the application, read once in initView; the rider-selection button reads
     * its merchant id, so it must be non-null when that button is tapped.
     */
    private UserInfoBean userInfoBean;
    /**
     * Detail from the latest successful query, replaced on each refresh; it is kept only when
     * parsing gives a non-null object.
     */
    private DeliverInfoBean deliverInfoBean;
    /**
     * Summary parsed from the intent. initMap, queryData and the copy button use it without a null
     * check, so the page needs the pickInfoBean extra to be present and non-empty.
     */
    private PickInfoBean pickInfoBean;
    private OrderDateItemAdapter mOrderDateItemAdapter;

    /**
     * Camera moves built by initMap for the merchant and customer buttons; each stays null when
     * that location lacks a latitude or longitude, and the taps then do nothing.
     */
    private CameraUpdate merchantCameraSigma;
    private CameraUpdate userCameraSigma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_map_activity);
        context = this;
        // Extras must be read first, because initView fills the header, starts the query and
        // places markers from pickInfoBean.
        initExtra();
        initView();
        // initTabOnClick, reached from the query's success callback, uses the button fields
        // assigned here, so that callback must not run before onCreate returns.
        initBtnLayout();
    }

    private void initExtra(){
        Intent intent = getIntent();
        String pickInfoBeanJson = intent.getStringExtra("pickInfoBean");
        // An absent or empty extra leaves pickInfoBean null; only initHeadPage and the button taps
        // check for that.
        if(pickInfoBeanJson!=null&&!"".equals(pickInfoBeanJson)){
            pickInfoBean = JSON.parseObject(pickInfoBeanJson, PickInfoBean.class);
        }
        // The -1 defaults mark missing extras.
        type = intent.getIntExtra("type",-1);
        position = intent.getIntExtra("position",-1);
        fromAction = intent.getStringExtra("fromAction");
    }

    /**
     * Loads the order detail by order code and spreads it over the header texts, goods list, date
     * list and action buttons; every action re-runs it after success.
     */
    private void queryData(){
        HashMap<String, String> params = new HashMap<>();
        // The order code is the only parameter, so pickInfoBean must be non-null before this runs.
        params.put("orderNo",pickInfoBean.getOrderCode());
        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.pickOrderInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                // The raw response is decoded into a result model; only respcode 200 updates the
                // page, and any other code or a transport failure leaves the shown data as it was.
                HttpResultModel resultModel = entity.getDecodeRetDetail(retDetail);
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    String json = resultModel.getJson();
                    // The model's JSON payload becomes the detail object; a null result returns
                    // before any view is touched.
                    deliverInfoBean = JSON.parseObject(json, DeliverInfoBean.class);
                    if(deliverInfoBean==null){
                        return;
                    }
                    if(deliverInfoBean!=null&&deliverInfoBean.getOrderStatusMemo()!=null){
                        text_order_type.setText(deliverInfoBean.getOrderStatusMemo());
                    }
                    if(deliverInfoBean.getMemo()!=null&&!"".equals(deliverInfoBean.getMemo())){

                    }
                    if(deliverInfoBean!=null&&deliverInfoBean.getPickName()!=null){
                        text_pick_type.setText(deliverInfoBean.getPickName());
                    }
                    if(deliverInfoBean!=null&&deliverInfoBean.getGoodsNums()!=null){
                        TextView text_goods_count = (TextView)findViewById(R.id.text_goods_count);
                        // Appending an empty string turns the numeric count into text for setText.
                        text_goods_count.setText(deliverInfoBean.getGoodsNums()+"");
                    }
                    // Each refresh builds new adapters, so repeated queries replace the rows
                    // instead of adding to them.
                    initGoodsList(deliverInfoBean.getLstGoods());
                    initOrderDate(deliverInfoBean.getLstOperateDate());
                    // The function-code list decides which action buttons appear.
                    initTabOnClick(deliverInfoBean.getLstFunction());
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {

            }
        });
    }
    /**
     * 初始化控件
     */
    private void initView() {
        // Taken once at start; later changes to the stored user are not seen by this page.
        userInfoBean = VallarexApp.getUser_2();
        parentHeadLayout = findViewById(R.id.parent_head_layout);
        childHeadLayout = findViewById(R.id.child_head_layout);
        newHeadLayout = findViewById(R.id.new_head_layout);
        defaultHeadLayout = findViewById(R.id.default_head_layout);
        content_layout = findViewById(R.id.content_layout);
        pageTabsLayout = findViewById(R.id.page_info_tabs);
        goodsListView = findViewById(R.id.goods_list_view);
        orderDateListView = findViewById(R.id.date_list_view);

        // Navigation height is used as the spacer height for the transparent status bar set up
        // next.
        int marginLen = ScreenUtil.getNavigationHeight();
        UltimateBarX.with(this).transparent().light(true).applyStatusBar();
        setBaseBarColor(findViewById(R.id.base_bar),getResources().getColor(R.color.transparent));
        //手动添加状态栏高度
        childHeadLayout.getLayoutParams().height = marginLen;
        // Start state equals what the scroll listener sets at progress 1: the new header and the
        // header and content backgrounds fully clear, while the tab bar background stays fully
        // opaque.
        newHeadLayout.setAlpha(0);
        // mutate() gives this view its own drawable state, so changing alpha does not spread to
        // other views that share the same background resource.
        parentHeadLayout.getBackground().mutate().setAlpha(0);
        content_layout.getBackground().mutate().setAlpha(0);
        pageTabsLayout.getBackground().mutate().setAlpha(255);

        //添加浮层滑动事件监听器
        mScrollLayout = (ScrollLayout)findViewById(R.id.shopping_box_layout);
        // From here on, sheet scrolling drives the header alphas through mOnScrollChangedListener.
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);

        // The header is filled before the query so the passed summary shows at once; the query
        // later overwrites only the status and pick-name texts.
        initHeadPage();

        // The detail query starts before the map is built; both read pickInfoBean.
        queryData();
        //初始化地图
        initMap();
    }

    /**
     * Looks up the nine action buttons, which initTabOnClick later shows or hides, and then
     * attaches all tap handlers.
     */
    private void initBtnLayout(){
        btn_service_layout = (RelativeLayout)findViewById(R.id.btn_service_layout);
        btn_del_layout = (RelativeLayout)findViewById(R.id.btn_del_layout);
        btn_user_layout = (RelativeLayout)findViewById(R.id.btn_user_layout);
        btn_merchant_layout = (RelativeLayout)findViewById(R.id.btn_merchant_layout);
        order_pick_layout = (RelativeLayout)findViewById(R.id.order_pick_layout);
        order_confim_layout = (RelativeLayout)findViewById(R.id.order_confim_layout);
        snatch_order_layout = (RelativeLayout)findViewById(R.id.snatch_order_layout);
        order_distribute_layout = (RelativeLayout)findViewById(R.id.order_distribute_layout);
        order_return_layout = (RelativeLayout)findViewById(R.id.order_return_layout);
        //事件
        initOnClick();
    }

    /**
     * Fills the header card from the intent summary only; each field is optional, and a null value
     * leaves that view with its layout default.
     */
    private void initHeadPage(){
        text_pick_type = findViewById(R.id.text_pick_type);
        text_order_type = findViewById(R.id.text_order_type);

        if(pickInfoBean!=null){
            findViewById(R.id.address_new).setVisibility(View.VISIBLE);
            TextView orderTypeTextView = (TextView)findViewById(R.id.order_type);
            TextView orderTypeMemoTextView = (TextView)findViewById(R.id.order_type_memo);
            // When orderType is null the order-type label keeps whatever visibility the layout
            // gives it.
            if(pickInfoBean.getOrderType()!=null){
                if(pickInfoBean.getOrderTypeName()!=null){
                    orderTypeTextView.setVisibility(View.VISIBLE);
                    orderTypeTextView.setText(pickInfoBean.getOrderTypeName());
                }else{
                    orderTypeTextView.setVisibility(View.GONE);
                }
            }
            // The booked ship time is preferred; the creation time is the fallback, so an order
            // with a booked time never shows its creation time here.
            if(pickInfoBean.getBookShipDt()!=null){
                orderTypeMemoTextView.setText(pickInfoBean.getBookShipDt());
            }else{
                orderTypeMemoTextView.setText(pickInfoBean.getOrderCreate());
            }
            if(pickInfoBean.getMerchantName()!=null){
                TextView merchantName = (TextView)findViewById(R.id.merchant_name);
                merchantName.setText(pickInfoBean.getMerchantName());
            }
            if(pickInfoBean.getMerchantAdress()!=null){
                TextView merchantAddress = (TextView)findViewById(R.id.merchant_address);
                merchantAddress.setText(pickInfoBean.getMerchantAdress());
            }
            if(pickInfoBean.getUserName()!=null){
                TextView userName = (TextView)findViewById(R.id.user_name);
                userName.setText(pickInfoBean.getUserName());
            }
            if(pickInfoBean.getUserAddress()!=null){
                TextView userAddress = (TextView)findViewById(R.id.user_address);
                userAddress.setText(pickInfoBean.getUserAddress());
            }
            // Orders past the Sent status show the order number instead of the price. Both rows
            // are hidden first and re-shown only when their value exists, so for example a
            // later-status order without orderNum shows neither row.
            if(pickInfoBean.getOrderStatus()!=null&&pickInfoBean.getOrderStatus() > EOrderStatus.Sent.status()) {
                findViewById(R.id.order_price_layout).setVisibility(View.GONE);
                findViewById(R.id.order_no_layout).setVisibility(View.GONE);
                TextView orderNoText = (TextView)findViewById(R.id.order_no);
                if(pickInfoBean.getOrderNum()!=null){
                    findViewById(R.id.order_no_layout).setVisibility(View.VISIBLE);
                    orderNoText.setText(pickInfoBean.getOrderNum()+"");
                }
            }else{
                findViewById(R.id.order_price_layout).setVisibility(View.GONE);
                findViewById(R.id.order_no_layout).setVisibility(View.GONE);
                if(pickInfoBean.getPickPrice()!=null){
                    findViewById(R.id.order_price_layout).setVisibility(View.VISIBLE);
                    TextView pickPrice = (TextView)findViewById(R.id.pick_price);
                    pickPrice.setText(pickInfoBean.getPickPrice());
                }
            }
            if(pickInfoBean.getMemo()!=null){
                findViewById(R.id.order_memo_layout).setVisibility(View.VISIBLE);
                TextView memo = (TextView)findViewById(R.id.text_order_memo);
                memo.setText(pickInfoBean.getMemo());
            }
            if(pickInfoBean.getOrderCode()!=null){
                TextView orderCode = (TextView)findViewById(R.id.text_order_no);
                orderCode.setText(pickInfoBean.getOrderCode());
            }
            // The rider row appears only when a rider user with a real name is present, and is
            // hidden otherwise.
            if(pickInfoBean.getRiderUser()!=null&&pickInfoBean.getRiderUser().getRealName()!=null){
                findViewById(R.id.rider_layout).setVisibility(View.VISIBLE);
                TextView riderName = (TextView)findViewById(R.id.rider_name);
                riderName.setText(pickInfoBean.getRiderUser().getRealName());
            }else{
                findViewById(R.id.rider_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the map: markers for customer and merchant, the camera moves for the two locate
     * buttons, and the first camera position from the summary's mapZoom.
     */
    private void initMap(){
        // The layout must contain frag_map as a TSupportMapFragment; its map is used at once to
        // set UI options and add markers.
        TSupportMapFragment supportMapFragment = (TSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.frag_map);
        tencentMap = supportMapFragment.getMap();
        UiSettings uiSetting = tencentMap.getUiSettings();
        // Scale bar and compass are turned off.
        uiSetting.setScaleViewEnabled(false);
        uiSetting.setCompassEnabled(false);
        // A marker and camera move are made only when the location and both coordinates exist.
        if(pickInfoBean.getUserLocation()!=null&&pickInfoBean.getUserLocation().getLat()!=null&&pickInfoBean.getUserLocation().getLng()!=null){
            LatLng userLatlng = new LatLng(pickInfoBean.getUserLocation().getLat(), pickInfoBean.getUserLocation().getLng());
            MarkerOptions userTagOption = new MarkerOptions(userLatlng);
            userTagOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pick_end));
            userTagOption.fastLoad(false);
            tencentMap.addMarker(userTagOption); // 添加地图覆盖物Marker
            // The target is 0.004 degrees south of the point at zoom 15, so on a north-up map the
            // marker shows above screen centre; for example latitude 31.230 gives a target of
            // 31.226.
            userCameraSigma =
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(pickInfoBean.getUserLocation().getLat() - 0.004,
                                    pickInfoBean.getUserLocation().getLng()), 15);
        }

        // Same rule as the customer location, using the start icon instead of the end icon.
        if(pickInfoBean.getMerchantLocation()!=null&&pickInfoBean.getMerchantLocation().getLat()!=null&&pickInfoBean.getMerchantLocation().getLng()!=null){
            LatLng merchantLatlng = new LatLng(pickInfoBean.getMerchantLocation().getLat(), pickInfoBean.getMerchantLocation().getLng());
            MarkerOptions merchantTagOption = new MarkerOptions(merchantLatlng);
            merchantTagOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pick_start));
            merchantTagOption.fastLoad(false);
            tencentMap.addMarker(merchantTagOption); // 添加地图覆盖物Marker
            merchantCameraSigma =
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(pickInfoBean.getMerchantLocation().getLat()-0.004,
                                    pickInfoBean.getMerchantLocation().getLng()), 15);
        }
        // The first view comes from the server-given mapZoom: its centre, shifted by the same
        // 0.004 degrees, and its zoom level. Without a mapZoom the camera stays at the map's
        // start; a mapZoom must carry a centre location, since that is read without a check.
        MapZoomBean mapZoomBean = pickInfoBean.getMapZoom();
        if(mapZoomBean!=null){
            CameraUpdate cameraSigma =
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(mapZoomBean.getCenterLocation().getLat()-0.004,
                                    mapZoomBean.getCenterLocation().getLng()), mapZoomBean.getMapZoom());
            tencentMap.moveCamera(cameraSigma);
        }
    }

    /**
     * A new adapter is made on every call; the list is passed to it as given, including null.
     */
    private void initGoodsList(List<GoodsOrderbean> list){
        pickMapGoodsAdapter = new PickMapGoodsAdapter(this, list);
        goodsListView.setAdapter(pickMapGoodsAdapter);
    }

    private void initOrderDate(List<OrderDateBean> list){
        mOrderDateItemAdapter = new OrderDateItemAdapter(this, list);
        orderDateListView.setAdapter(mOrderDateItemAdapter);
    }

    /**
     * Attaches every tap handler. Each action handler first drops taps that
     * NoDoubleClickUtil.isDoubleClick reports, then acts only when pickInfoBean is set.
     */
    private void initOnClick(){
        // Both back buttons, one for each header, leave through finish(), which also closes an
        // open loading dialog.
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.back_image1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.merchant_new_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera jumps, without animation, to the stored merchant view; when no
                // merchant location was given the tap does nothing.
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }else{
                    if(tencentMap!=null){
                       if(merchantCameraSigma!=null){
                           tencentMap.moveCamera(merchantCameraSigma);
                       }
                    }
                }
            }
        });
        findViewById(R.id.user_new_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }else {
                    if (tencentMap != null) {
                        if(userCameraSigma!=null){
                            tencentMap.moveCamera(userCameraSigma);
                        }
                    }
                }
            }
        });
        // Copies the order code to the clipboard through StringUtil; this handler has no
        // double-tap filter.
        findViewById(R.id.txt_copy_order_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtil.copyTextClipboard(pickInfoBean.getOrderCode(),PickMapActivity.this);
            }
        });
        // Grab-order button, shown for function code 1.
        findViewById(R.id.snatch_order_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                if(pickInfoBean!=null){
                    pickOrderSnatch(pickInfoBean);
                }
            }
        });
        findViewById(R.id.btn_merchant_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                if(pickInfoBean!=null){
                    // Dials the merchant phone through the base class call(); the user button
                    // below does the same with the customer phone.
                    call(pickInfoBean.getMerchantPhone());
                }
            }
        });
        findViewById(R.id.btn_user_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                if(pickInfoBean!=null){
                    call(pickInfoBean.getUserPhone());
                }
            }
        });
        // Opens the contact-service screen; no order data is passed to it.
        findViewById(R.id.btn_service_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                if(pickInfoBean!=null){
                    Intent intent = new Intent(PickMapActivity.this,AppContactServiceActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.btn_del_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                if(pickInfoBean!=null){
                    // delPick runs from the dialog's onNegative callback, while onCancel does
                    // nothing.
                    mAlterDialog = AlterDialog.newInstance("确认订单 ", "是否接收该订单?", "确定", "取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            delPick(pickInfoBean);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                    mAlterDialog.show(getSupportFragmentManager(), "OrderPickListFragment");
                }
            }
        });
        findViewById(R.id.order_confim_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                if(pickInfoBean!=null){
                    completePick(pickInfoBean);
                }
            }
        });
        findViewById(R.id.order_pick_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                if(pickInfoBean!=null){
                    // After the rider confirms the goods and remarks, pickConfirmOrder receives
                    // only the order code.
                    AlterDialog ad = AlterDialog.newInstance("确认取货", "亲请仔细核对商品和订单备注？", "确认", "取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            pickConfirmOrder(pickInfoBean.getOrderCode());
                        }
                        @Override
                        public void onCancel() {

                        }
                    });

                    ad.show(getSupportFragmentManager(), "alertDialog");
                }
            }
        });
        findViewById(R.id.order_return_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                if(pickInfoBean!=null){
                    // Return-order confirmation; returnPickOrder runs from onNegative, and the
                    // dialog is shown straight away without being stored.
                    AlterDialog.newInstance("退回订单", "确定退回当前订单？", "确认", "取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            returnPickOrder(pickInfoBean);
                        }
                        @Override
                        public void onCancel() {

                        }
                    }).show(getSupportFragmentManager(), "alertDialog");
                }
            }
        });
        findViewById(R.id.order_distribute_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                if(pickInfoBean!=null){
                    // Opens the rider-selection dialog with the user's merchant id, the order
                    // code, the list position from the intent and fromAction.
                    PickOrderSelectPersonDialog.newInstance(userInfoBean.getMerchantId(), pickInfoBean.getOrderCode(), position, fromAction)
                            .show(getSupportFragmentManager(), "pickOrderSelectPersonDialog");
                }
            }
        });
    }

    /**
     * 处理显示设置
     * @param list
     */
    private void initTabOnClick(List<String> list){
        // Every button is hidden first, so a refresh whose code list drops a function also removes
        // its button.
        btn_service_layout.setVisibility(View.GONE);
        btn_del_layout.setVisibility(View.GONE);
        btn_user_layout.setVisibility(View.GONE);
        btn_merchant_layout.setVisibility(View.GONE);
        order_pick_layout.setVisibility(View.GONE);
        order_confim_layout.setVisibility(View.GONE);
        snatch_order_layout.setVisibility(View.GONE);
        order_distribute_layout.setVisibility(View.GONE);
        order_return_layout.setVisibility(View.GONE);
        // Codes match as whole strings, so "10" does not also turn on "1". Only 1, 3, 4, 5, 6, 7,
        // 9, 10 and 11 show a button; for example ["4","5"] shows just the two call buttons. A
        // null or empty list hides the whole tab bar.
        if(list!=null&&list.size()>0){
            findViewById(R.id.page_info_tabs).setVisibility(View.VISIBLE);
            if(list.contains("1")){
                snatch_order_layout.setVisibility(View.VISIBLE);
                //抢单
            }
            if(list.contains("3")){
                order_confim_layout.setVisibility(View.VISIBLE);
                //完成送货
            }
            if(list.contains("4")){
                btn_merchant_layout.setVisibility(View.VISIBLE);
                //联系门店
            }
            if(list.contains("5")){
                //联系用户
                btn_user_layout.setVisibility(View.VISIBLE);
            }
            if(list.contains("6")){
                //联系客服
                btn_service_layout.setVisibility(View.VISIBLE);
            }
            if(list.contains("7")){
                //删除
                btn_del_layout.setVisibility(View.VISIBLE);
            }
            if(list.contains("9")){
                order_distribute_layout.setVisibility(View.VISIBLE);
                //订单配送
            }
            if(list.contains("10")){
                //订单回退
                order_return_layout.setVisibility(View.VISIBLE);
            }
            if(list.contains("11")){
                order_pick_layout.setVisibility(View.VISIBLE);
                //从商家取货
            }
        }else{
            findViewById(R.id.page_info_tabs).setVisibility(View.GONE);
        }
    }

    /**
     * 配送员抢单
     */
    private void pickOrderSnatch(PickInfoBean pickInfoBean){
        // Every action replaces the shared loadDialog, which its callbacks report to and finish()
        // closes.
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("抢单中..")
                .setSuccessText("抢单成功")
                .setFailedText("抢单失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo",pickInfoBean.getOrderCode());
        // Grab request for this order code; the server's answer decides success, and the local
        // bean changes only after a 200.
        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.pickOrderSnatch, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel resultModel = entity.getDecodeRetDetail(retDetail);
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    // The summary is marked as grabbed before the detail refresh.
                    pickInfoBean.setStatus(1);
                    queryData();
                    // Refreshes the opening list, then two further lists by fixed tag.
                    PickOrderAction.orderListUpdate(fromAction);
                    loadDialog.loadSuccess();
                    PickOrderAction.orderListUpdate("OrderPickListFragment1");
                    PickOrderAction.orderListUpdate("OrderPickListFragment2");
                }else{
                    // A non-empty server message is toasted before the dialog shows failure.
                    if(resultModel!=null&&resultModel.getMessage()!=null&&!"".equals(resultModel.getMessage())){
                        ToastUtil.getInstance(PickMapActivity.this).showIcon(resultModel.getMessage());
                    }
                    loadDialog.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // A transport failure shows only the dialog's failure text.
                loadDialog.loadFailed();
            }
        });
    }

    /**
     * 配送员退单
     */
    private void returnPickOrder(PickInfoBean pickInfoBean){
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("请求中..")
                .setSuccessText("请求成功")
                .setFailedText("请求失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo",pickInfoBean.getOrderCode());
        // Return request for this order code; after a 200 the detail is reloaded and the opening
        // list and the list tagged OrderPickListFragment0 are refreshed.
        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.pickReturnOrder, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel resultModel = entity.getDecodeRetDetail(retDetail);
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    queryData();
                    PickOrderAction.orderListUpdate(fromAction);
                    loadDialog.loadSuccess();
                    PickOrderAction.orderListUpdate("OrderPickListFragment0");
                }else{
                    // As with grabbing, a non-empty server message is toasted before the failure
                    // state.
                    if(resultModel!=null&&resultModel.getMessage()!=null&&!"".equals(resultModel.getMessage())){
                        ToastUtil.getInstance(PickMapActivity.this).showIcon(resultModel.getMessage());
                    }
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
     * 配送员取货(已取货)
     * @param orderNo
     */
    private void pickConfirmOrder(String orderNo){
        // Marks the order as picked up from the merchant; it receives the order code, not the
        // bean.
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("提交数据中..")
                .setSuccessText("提交成功")
                .setFailedText("提交失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo",orderNo);
        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.pickConfirmOrder, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel resultModel = entity.getDecodeRetDetail(retDetail);
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    // loadDialog is checked for null here, unlike in the other actions, and a
                    // toast takes its place when it is missing.
                    if(loadDialog!=null){
                        loadDialog.loadSuccess();
                    }
                    queryData();
                    PickOrderAction.orderListUpdate(fromAction);
                    loadDialog.loadSuccess();
                    // Besides the opening list, lists tagged OrderPickListFragment2 and
                    // OrderPickListFragment3 are refreshed.
                    PickOrderAction.orderListUpdate("OrderPickListFragment2");
                    PickOrderAction.orderListUpdate("OrderPickListFragment3");
                }else{
                    if(loadDialog!=null){
                        loadDialog.loadFailed();
                    }else{
                        ToastUtil.getInstance(PickMapActivity.this).showIcon("服务器错误，请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // A transport failure is handled the same way as a non-200 answer.
                if(loadDialog!=null){
                    loadDialog.loadFailed();
                }else{
                    ToastUtil.getInstance(PickMapActivity.this).showIcon("服务器错误，请稍后重试");
                }
            }
        });
    }

    /**
     * 完成配送(送货到用户)
     */
    private void completePick(PickInfoBean pickInfoBean){
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("加载中..")
                .setSuccessText("配送成功")
                .setFailedText("配送失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo",pickInfoBean.getOrderCode());
        // Delivery-complete request; success reloads the detail and refreshes only the opening
        // list.
        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.pickOrderComplete, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel resultModel = entity.getDecodeRetDetail(retDetail);
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    queryData();
                    PickOrderAction.orderListUpdate(fromAction);
                    loadDialog.loadSuccess();
                }else{
                    // No server message is shown here; the dialog's failure text is the only
                    // feedback.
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
     * 删除订单
     * @param pickInfoBean
     */
    private void delPick(PickInfoBean pickInfoBean){
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("加载中..")
                .setSuccessText("删除成功")
                .setFailedText("删除失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo",pickInfoBean.getOrderCode());
        // Delete request for this order code.
        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.pickOrderDel, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel resultModel = entity.getDecodeRetDetail(retDetail);
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    queryData();
                    PickOrderAction.orderListUpdate(fromAction);
                    loadDialog.loadSuccess();
                    // The page closes after a successful delete, and finish() then closes the
                    // dialog that was just set to success.
                    finish();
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
     * 滑动监听事件
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener(){

        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // 根据当前进度调整顶部栏透明度
            Log.e("currentProgress", "" + currentProgress);
            // Maps the sheet's scroll progress (0 to 1) onto an alpha of 0 to 255, clamped at both
            // ends. For example, a progress of 0.4 gives 102: the default header gets 102/255 and
            // the map-side header and backgrounds get 153 (of 255). Negative progress is ignored,
            // so the headers keep their last alpha.
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                parentHeadLayout.getBackground().mutate().setAlpha(255 - (int) precent);
                content_layout.getBackground().mutate().setAlpha(255 - (int) precent);
                // View alpha runs from 0 to 1, so the int value is divided by 255f; the float
                // division keeps fractions, for example 153 gives 0.6.
                newHeadLayout.setAlpha((255 - (int) precent) / 255f);
                defaultHeadLayout.setAlpha((int) precent / 255f);
            }
        }

        // Only progress drives the headers; the final status and child scroll offsets are ignored.
        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
        }

        @Override
        public void onChildScroll(int top) {

        }
    };

    /**
     * 退出
     */
    @Override
    public void finish() {
        // Closes the shared loading dialog before leaving, so a dialog still open from an action
        // is dismissed along with the page.
        if(loadDialog!=null){
            loadDialog.close();
        }
        super.finish();
    }
}
