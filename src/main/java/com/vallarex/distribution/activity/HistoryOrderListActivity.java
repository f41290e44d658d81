/*
 * Shows a searchable, paged list of past pick orders loaded from the order service, with
 * pull-to-refresh and load-more. onCreate builds the views and fires the first request. Refresh,
 * empty-view retry and search all call queryData(true), which resets the page to 1 and replaces
 * the list. Load-more calls queryData(false), which appends to the list. The page counter,
 * keyword, area and order list are shared by these paths and the response callbacks, and event-bus
 * messages tagged with this screen's action code either open an order's detail screen or trigger a
 * reload.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.PickHistoryOrderListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryOrderListActivity extends BaseLeftActivity {

    /**
     * Tag passed to the adapter and put on detail intents; bus events are acted on only when their
     * fromAction equals it, so events meant for other lists are ignored.
     */
    private static String actionCode = "HistoryOrderListActivity";

    private LoadingLayout loadingLayout;
    private Context mContext;
    private UserInfoBean userInfoBean;

    private ImageView nameClearAll;

    private EditText searchword;
    //订单列表
    private List<PickInfoBean> lstPickTypeInfo = new ArrayList<PickInfoBean>();

    private PickHistoryOrderListAdapter pickHistoryOrderListAdapter;
    private XRecyclerView mXRecyclerView;
    /**
     * Number of the next page to request: forced to 1 by every refreshing query and incremented
     * only after a response that returns at least one order.
     */
    private int page;
    private AreaBean areaBean;
    /**
     * Trimmed order-number filter sent as orderNo; null or empty means no filter, and only
     * search() changes it.
     */
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_search_activity);
        mContext = this;
        StatusBarUtil.setColorForSwipeBack(HistoryOrderListActivity.this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(HistoryOrderListActivity.this);
        View view = findViewById(R.id.navigation);
        // Sizes the navigation area to the height reported by ScreenUtil.
        view.getLayoutParams().height = ScreenUtil.getNavigationHeight();
        initView();
        this.getLiveDataBus();
    }

    /**
     * 创建视图
     */
    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                HistoryOrderListActivity.this.finish();
            }
        });

        //获取登录用户信息
        userInfoBean = VallarexApp.getUser_2();

        //加载布局
        loadingLayout = findViewById(R.id.loading_layout);
        // Loading view stays up until the first queryData response switches it to content, empty
        // or error state.
        loadingLayout.showLoading();

        //搜索框
        searchword = findViewById(R.id.et_search);
        // Box width is 70% of ScreenUtil.WIDTH, e.g. 756 px when WIDTH is 1080; its cursor stays
        // hidden until the box gains focus.
        searchword.getLayoutParams().width = Math.round(ScreenUtil.WIDTH * 0.7f);
        searchword.setCursorVisible(false);

        nameClearAll = findViewById(R.id.name_clear_all);

        searchword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus the cursor is shown, the keyboard is hidden with
                // HIDE_IMPLICIT_ONLY, and the clear button appears only if text is present; losing
                // focus always hides the clear button.
                if(b){
                    searchword.setCursorVisible(true);
                    InputMethodManager manager = ((InputMethodManager) HistoryOrderListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                    if(searchword.length()>0){
                        nameClearAll.setVisibility(View.VISIBLE);
                    }else{
                        nameClearAll.setVisibility(View.GONE);
                    }
                }else{
                    nameClearAll.setVisibility(View.GONE);
                }
            }
        });

        searchword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button in step with the text while typing.
                if (TextUtils.isEmpty(s)) {
                    nameClearAll.setVisibility(View.GONE);
                } else {
                    nameClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        nameClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text does not reload; the unfiltered list comes back only when
                // search() runs with an empty box.
                searchword.setText("");
            }
        });

        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        //获取地区
        SharedPreferences preferences = getSharedPreferences("PartnersArea", Context.MODE_PRIVATE);
        String areaJson = preferences.getString("PartnersArea", null);
        // A stored area JSON is parsed into areaBean, whose id then filters every query; with
        // nothing stored areaBean stays null and no areaId is sent.
        if(areaJson!=null && !"".equals(areaJson)){
            areaBean = JSON.parseObject(areaJson, AreaBean.class);
        }

        mXRecyclerView = findViewById(R.id.item_groups_list);
        //设置列表布局
        QudianLinearlayoutManager linearLayoutManager = new QudianLinearlayoutManager(HistoryOrderListActivity.this);
        linearLayoutManager.setOrientation(QudianLinearlayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh restarts from page 1 and replaces the list; load-more requests the
        // current page value and appends.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page=1;
                queryData(true);
            }

            @Override
            public void onLoadMore() {
                queryData(false);
            }
        });

        loadingLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps on the empty view are dropped by NoDoubleClickUtil before
                // retrying from page 1.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                page=1;
                queryData(true);
            }
        });

        page = 1;
        queryData(true);
    }

    /**
     * 根据关键词搜索
     */
    private void search(){
        //关闭键盘
        if(getCurrentFocus()!=null) {
            InputMethodManager manager = ((InputMethodManager) HistoryOrderListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Length is checked on the untrimmed text, so a box holding only spaces enters this
        // branch, trims to an empty keyword and is then turned away by the length check below.
        if(searchword!=null && searchword.getText()!=null && searchword.getText().length()>0){
            // A search that repeats the previous keyword is rejected with a toast. The new keyword
            // is stored before the length check; a rejected short entry gives the previous one
            // back.
            String lastKeyWord = keyWord;
            if(keyWord==null) {
                keyWord = searchword.getText().toString().trim();
            }else{
                if (keyWord.equals(searchword.getText().toString().trim())) {
                    ToastUtil.getInstance(HistoryOrderListActivity.this).showIcon("搜索关键词重复");
                    return;
                }else{
                    keyWord = searchword.getText().toString().trim();
                }
            }
            // Example: with a previous keyword of AB1234, typing ab1 trims to 3 characters, so the
            // toast shows, AB1234 stays in effect and no request is sent; typing ab12 passes and
            // triggers a refreshing query.
            if(keyWord.length()<4){
                keyWord = lastKeyWord;
                ToastUtil.getInstance(HistoryOrderListActivity.this).showIcon("请输入大于3位的订单号");
                return;
            }
            queryData(true);
        }else{
            // An empty box drops the filter and reloads the full list.
            keyWord = null;
            queryData(true);
        }
    }

    /**
     * 加载数据
     */
    private void queryData(final boolean refurbish) {
        //加载视图
        if(refurbish) {
            // A refreshing query always starts again at page 1 and shows the loading view.
            this.page = 1;
            loadingLayout.showLoading();
        }

        HashMap<String, String> map =new HashMap<String, String>();
        // Request body: a fixed type of 3, the page number, the area id when an area is stored,
        // and orderNo when a keyword is set.
        map.put("type", "3");
        map.put("page", String.valueOf(this.page));
        if(this.areaBean!=null){
            map.put("areaId", ""+this.areaBean.getAreaId());
        }

        if(keyWord!=null && !"".equals(keyWord)){
            map.put("orderNo", keyWord);
        }

        ApiService.doPost(HistoryOrderListActivity.this, ApiService.ORDER_URI, map, ApiManager.pickOrderList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                //decode返回的信息
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                // Only a decoded result with response code 200 is treated as data; anything else
                // takes the error branch below.
                if (httpResultModel!=null&&httpResultModel.getRespcode()==200){
                    List<PickInfoBean> pickInfoBeanList = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<PickInfoBean>>() {});
                    if(pickInfoBeanList!=null && pickInfoBeanList.size()>0) {
                        HistoryOrderListActivity.this.loadingLayout.showContent();
                        if(HistoryOrderListActivity.this.lstPickTypeInfo ==null){
                            HistoryOrderListActivity.this.lstPickTypeInfo = new ArrayList<PickInfoBean>();
                        }
                        int size = pickInfoBeanList.size();
                        if(refurbish){
                            // A refresh replaces the list object with the parsed one, while
                            // load-more appends to it; later responses hand the current reference
                            // to the adapter through setLstPickOrder.
                            HistoryOrderListActivity.this.lstPickTypeInfo = pickInfoBeanList;
                        }else {
                            HistoryOrderListActivity.this.lstPickTypeInfo.addAll(pickInfoBeanList);
                        }
                        // The first non-empty response creates and attaches the adapter; later
                        // ones update the existing one.
                        if(pickHistoryOrderListAdapter ==null) {
                            HistoryOrderListActivity.this.pickHistoryOrderListAdapter = new PickHistoryOrderListAdapter(HistoryOrderListActivity.this, lstPickTypeInfo, actionCode);
                            HistoryOrderListActivity.this.mXRecyclerView.setAdapter(pickHistoryOrderListAdapter);
                            HistoryOrderListActivity.this.loadingLayout.showContent();
                        }else{
                            HistoryOrderListActivity.this.pickHistoryOrderListAdapter.setLstPickOrder(lstPickTypeInfo);
                            if(refurbish){
                                HistoryOrderListActivity.this.pickHistoryOrderListAdapter.notifyDataSetChanged();
                            }else{
                                HistoryOrderListActivity.this.mXRecyclerView.loadMoreComplete();
                                // In the load-more branch, only a StaggeredGridLayoutManager past
                                // page 1 gets a single-item change at index size, the count of
                                // orders just received; other layouts redraw the whole data set.
                                if (HistoryOrderListActivity.this.mXRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                                    if(page>1){
                                        HistoryOrderListActivity.this.pickHistoryOrderListAdapter.notifyItemChanged(size);
                                    }else {
                                        HistoryOrderListActivity.this.pickHistoryOrderListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    HistoryOrderListActivity.this.pickHistoryOrderListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Advancing only after a non-empty page means an empty or failed response
                        // leaves the same page to be requested next time.
                        HistoryOrderListActivity.this.page++;
                    }else if(HistoryOrderListActivity.this.page == 1){
                        // An empty first page shows the empty view, whose tap retries from page 1.
                        HistoryOrderListActivity.this.loadingLayout.showEmpty("暂无数据,点击刷新...");
                    }else{
                        HistoryOrderListActivity.this.mXRecyclerView.setNoMore(true, true);
                    }

                    // Any null or empty result also marks the list as having no more pages.
                    if(pickInfoBeanList==null || pickInfoBeanList.size()<1){
                        //更新是否还有数据
                        HistoryOrderListActivity.this.mXRecyclerView.setNoMore(true, true);
                    }
                }else{
                    // For a non-200 code the error state replaces the list only while page is
                    // still 1; on later pages the loaded rows stay and the load-more indicator is
                    // ended.
                    if(HistoryOrderListActivity.this.page == 1){
                        HistoryOrderListActivity.this.loadingLayout.showState();
                    }
                    if(!refurbish){
                        HistoryOrderListActivity.this.mXRecyclerView.loadMoreComplete();
                    }
                }
                // Ends the refresh indicator on every success-callback path of a refreshing query.
                if(refurbish) {
                    HistoryOrderListActivity.this.mXRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A request failure is handled like the non-200 case: error view only on page 1,
                // then whichever indicator this query started is ended.
                if(HistoryOrderListActivity.this.page == 1) {
                    HistoryOrderListActivity.this.loadingLayout.showState();
                }
                if(refurbish) {
                    HistoryOrderListActivity.this.mXRecyclerView.refreshComplete();
                }else{
                    HistoryOrderListActivity.this.mXRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void getLiveDataBus() {
        // Both observers use this activity as lifecycle owner, so they follow its lifecycle.
        LiveEventBus.get("ORDER_PICK", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent status) {
                        if(status.getFromAction()!=null && actionCode.equals(status.getFromAction())) {
                            Integer position = status.getPosition();
                            if(position!=null) {
                                // The event's position indexes lstPickTypeInfo directly, so it has
                                // to match the list the adapter was given.
                                PickInfoBean pickInfoBean = HistoryOrderListActivity.this.lstPickTypeInfo.get(position);
                                status.getType();
                                Intent intent = new Intent(HistoryOrderListActivity.this, OrderPickInfoActivity.class);
                                // The detail screen receives the order as JSON, type 3, its list
                                // position and this screen's action code, which the bus observers
                                // here compare against.
                                intent.putExtra("pickInfoBean", JSON.toJSONString(pickInfoBean));
                                intent.putExtra("type", 3);
                                intent.putExtra("position", position);
                                intent.putExtra("fromAction", actionCode);
                                startActivity(intent);
                            }
                        }
                    }
                });
        // The detail screen asks its opener to reload after deleting the order.
        LiveEventBus.get("ORDER_LIST_UPDATE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent status) {
                        if(status.getFromAction()!=null && actionCode.equals(status.getFromAction())) {
                            // Reloads from page 1 with the current keyword and area filters.
                            queryData(true);
                        }
                    }
                });
    }
}
