/*
 * Manages a merchant's goods by category: a left-hand category list drives a fragment that shows
 * the goods of the selected category. onCreate reads the merchant id from the intent, shows the
 * loading view, fetches categories from the user service, then wires the buttons and an event-bus
 * observer. initData passes the fetched categories to loadParentData, which picks the selection
 * from typeId, shows that category in the fragment, and fills or refreshes the adapter. The
 * adapter and fragment report back through mHandler with message 1000, which shows a category by
 * position, and message 2000, which syncs the selection by type id. typeId is shared state set
 * before categories arrive, by the handler or by a release-goods result.
 */
package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.CateTypeListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.fragment.MerchantGoodsFragment;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.listView.CustomListView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.CategoryTypeBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户商品管理页面
 */
public class MerchantGoodsActivity extends BaseLeftActivity {


    /**
     * Receives the category adapter; pull-to-load, pull-to-refresh, divider and footer are all
     * turned off in initData.
     */
    private CustomListView parentCateList; //左侧分类列表
    private CateTypeListAdapter mCateTypeListAdapter;
    /**
     * Replaced wholesale on each successful fetch; the handler and loadParentData both index into
     * it.
     */
    private List<CategoryTypeBean> lstCateTypeBean;
    private MerchantGoodsFragment mMyMerchantGoodsFragment; //商品列表容器
    private LoadingLayout mLoading; // 加载layout

    /**
     * Boxed from getIntExtra with default 0, so a missing extra arrives as 0 rather than null.
     */
    private Integer merchantId;
    /**
     * Type id to preselect when categories load; looked up in loadParentData, and the first
     * category is used if it is absent.
     */
    private Integer typeId;

    /**
     * Request code for ReleaseGoodsActivity, matched again in onActivityResult.
     */
    private int releaseGoodsCode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_goods_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        initExtra();
        initView();
        initData();
        initOnClick();
        getLiveDataBus();
    }

    private void initExtra(){
        Intent intent = getIntent();
        merchantId = intent.getIntExtra("merchantId", 0);
    }

    private void initView(){
        TextView headTitleTextView = (TextView) findViewById(R.id.head_title);
        headTitleTextView.setText("商品管理");
        TextView headFunctionTextView = (TextView) findViewById(R.id.head_function);
        headFunctionTextView.setText("发布商品");

        mLoading = (LoadingLayout)findViewById(R.id.loading_layout);
        mLoading.showLoading();
    }

    /**
     * Created with the looper of the thread that constructs the activity. msg.obj holds an
     * Integer: a list position for 1000 and a type id for 2000.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                // If the fragment does not exist yet, message 1000 is dropped.
                if(msg.what == 1000 && mMyMerchantGoodsFragment!=null){
                    // A non-Integer obj or an out-of-range position throws, and the catch below
                    // only logs it.
                    Integer i = (Integer)msg.obj;
                    if(i!=null && lstCateTypeBean!=null && lstCateTypeBean.size()>0){
                        mMyMerchantGoodsFragment.reloadChildCate(lstCateTypeBean.get(i));
                    }
                }else if(msg.what == 2000 && mCateTypeListAdapter!=null && lstCateTypeBean!=null){ //同步选中分类
                    // Linear search from type id to position; with type ids 5, 8, 12 and msg.obj
                    // 8, index becomes 1.
                    int index = 0;
                    int i = 0;
                    while (i<lstCateTypeBean.size()){
                        CategoryTypeBean categoryTypeBean = lstCateTypeBean.get(i);
                        if(categoryTypeBean.getTypeId().intValue()==((Integer) msg.obj).intValue()){
                            // The selected id is the list position. If nothing
                            // matches, index stays 0.
                            index = i;
                            break;
                        }
                        i++;
                    }
                    mCateTypeListAdapter.setSelectItemId(index);
                    return;
                }else if(msg.what == 2000 && lstCateTypeBean==null){
                    typeId = (Integer) msg.obj;
                }
            }catch (Exception e){
                Log.e("MyMerchantGoodsActivity", e.getLocalizedMessage());
            }
        }
    };

    /**
     * Runs again after a release-goods result or a matching page_refresh event, reconfiguring the
     * list and refetching the categories.
     */
    private void initData(){
        if(merchantId!=null){
            // 分类列表初始化
            parentCateList = (CustomListView) findViewById(R.id.parent_groups_list);
            parentCateList.setFocusable(false);
            // 是否启动拉加载功能
            parentCateList.setPullLoadEnable(false);
            // 是否启动拉刷新功能
            parentCateList.setPullRefreshEnable(false);
            // 设置xlistview的分割线
            parentCateList.setDividerHeight(0);
            parentCateList.setDivider(null);
            parentCateList.getFooterView().setVisibility(View.GONE);
            Map<String, String> data = new HashMap<String, String>();
            data.put("merchantId", "" + merchantId);
            ApiService.doPost(this, ApiService.USER_URI, data, ApiManager.userMerchantGoodsTypeList, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    // A response that is not 200, like a transport failure, shows the state view.
                    if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                        // Replacing the field here means later 1000/2000 messages read the new
                        // list.
                        lstCateTypeBean = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<CategoryTypeBean>>() {
                        });
                        if(lstCateTypeBean!=null && lstCateTypeBean.size()>0){
                            mLoading.showContent();
                            // Content is shown before the fragment and adapter are set up, so a
                            // failure inside loadParentData is only logged and the screen stays on
                            // content.
                            loadParentData(lstCateTypeBean);
                        }else{
                            mLoading.showEmpty();
                        }
                    }else{
                        mLoading.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    mLoading.showState();
                }
            });
        }else{
            mLoading.showEmpty();
        }
    }

    private void loadParentData(List<CategoryTypeBean> categoryTypeBeans){
        try{
            if(categoryTypeBeans!=null && categoryTypeBeans.size()>0){
                // The index defaults to 0, the first category; with typeId 12 and type ids 5, 8,
                // 12 the loop selects index 2.
                int index = 0;
                if(typeId!=null){
                    for(int i=0; i<categoryTypeBeans.size(); i++){
                        CategoryTypeBean c = categoryTypeBeans.get(i);
                        if(c.getTypeId().intValue()==typeId.intValue()){
                            index = i;
                            break;
                        }
                    }
                }
                // Called before the adapter is built, so the fragment already shows the chosen
                // category when the list appears.
                initPageView(categoryTypeBeans.get(index));
                if (mCateTypeListAdapter == null) {
                    // Here the adapter receives the raw position, as the 2000 handler also
                    // passes to setSelectItemId.
                    mCateTypeListAdapter = new CateTypeListAdapter(this, categoryTypeBeans, mHandler, index);
                    parentCateList.setAdapter(mCateTypeListAdapter);
                }else {
                    // On a reload the existing adapter keeps its instance and only gets the new
                    // list and selection.
                    mCateTypeListAdapter.setItems(categoryTypeBeans);
                    mCateTypeListAdapter.setSelectItemId(index);
                    mCateTypeListAdapter.refresh();
                }
            }
        }catch (Exception e){
            Log.e(" loadCateData errors :", e.getLocalizedMessage());
        }
    }

    private void initPageView(CategoryTypeBean categoryTypeBean){
        if(merchantId!=null){
            // The first call creates the fragment with its category and merchant id and commits a
            // replace into child_frame; every later call only switches its category.
            if(mMyMerchantGoodsFragment==null){
                mMyMerchantGoodsFragment = new MerchantGoodsFragment();
                mMyMerchantGoodsFragment.setCategoryTypeBean(categoryTypeBean);
                mMyMerchantGoodsFragment.setMerchantId(merchantId);
                // commit schedules the transaction, so the fragment is attached later, not when
                // this line returns.
                getSupportFragmentManager().beginTransaction().replace(R.id.child_frame, mMyMerchantGoodsFragment).commit();
            }else{
                mMyMerchantGoodsFragment.reloadChildCate(categoryTypeBean);
            }
        }else {
            ToastUtil.getInstance(this).showIcon("用户异常，请重新登陆");
        }
    }

    private void initOnClick(){
        View releaseTextView = (View) findViewById(R.id.head_function);
        releaseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard keeps rapid taps from opening the release screen twice.
                if(!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(MerchantGoodsActivity.this, ReleaseGoodsActivity.class);
                    intent.putExtra("merchantId", merchantId);
                    // Its result returns to onActivityResult under releaseGoodsCode.
                    startActivityForResult(intent, releaseGoodsCode);
                }
            }
        });

        View backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.edit_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result code; the bottom-in animation matches the slide-down
                // used in finish.
                Intent intent = new Intent(MerchantGoodsActivity.this, EditGoodsTypeActivity.class);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);
                overridePendingTransition(R.anim.cp_push_bottom_in, 0);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish, including the back image, plays the bottom-out exit animation.
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_RELEASE_GOODS result with status 200 and a positive typeId reloads the
        // categories with that type preselected. getInt returns a primitive, so typeId is never
        // null here; the null check has no effect.
        if(requestCode == releaseGoodsCode && resultCode==ReleaseGoodsActivity.RESULT_RELEASE_GOODS) {
            // data is read without a null check, so a matching result code is expected to carry
            // extras.
            Bundle bundle = data.getExtras();
            int status = bundle.getInt("status", 0);
            if(status==200){
                Integer typeId = bundle.getInt("typeId", 0);
                if(typeId!=null && typeId>0){
                    this.typeId = typeId;
                    // Shows the loading view again and refetches, so loadParentData can select the
                    // new type.
                    mLoading.showLoading();
                    initData();
                }
            }
        }
    }


    private void getLiveDataBus(){
        // The observer is bound to this activity's lifecycle, so it is removed when the activity
        // is destroyed.
        LiveEventBus.get("page_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent liveData) {
                // Only events whose fromAction equals actionCode reload the categories; other
                // page_refresh events are ignored.
                if(liveData.getFromAction()!=null && liveData.getFromAction().equals(actionCode)){
                    initData();
                }
            }
        });
    }



    /**
     * Value that page_refresh senders put in fromAction to make this screen reload its categories.
     */
    public static final String actionCode = "MerchantGoodsActivity";
}
