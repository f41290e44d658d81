/*
 * Shows the signed-in merchant's employees in a pull-to-refresh list and keeps that list in step
 * with events from other screens. onCreate registers the event-bus observers, then initView builds
 * the list, then getData sends the first request. Every pull, load-more or matching refresh event
 * calls getData again. getData posts the merchant id, parses the reply into lstEmployee, and
 * either creates the adapter on the first non-empty result or hands the new list to the existing
 * adapter. The delete observer edits lstEmployee in place, and the delete, call and refresh
 * observers act only on events whose fromAction equals actionCode.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.MerchantPersonAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.listView.CustomListView;
import com.vallarex.distribution.widget.listView.RefreshListener;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.user.EmployeeBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyMerchantPersonActivity extends BaseLeftActivity {

    /**
     * Set to this activity in onCreate and used as the context for the request and for the
     * adapter.
     */
    private Context context;

    private LoadingLayout mLoading; // 动态loadinglayout
    private CustomListView listView;
    private MerchantPersonAdapter merchantPersonAdapter;
    /**
     * Holds the last parsed reply; each successful reload replaces it and the delete observer
     * shrinks it in place, so it stays the list the adapter shows.
     */
    public ArrayList<EmployeeBean> lstEmployee;
    /**
     * Tag sent to the add screen and to the adapter; the observers ignore any event whose
     * fromAction differs from it, so events from other screens on the same bus keys do nothing
     * here.
     */
    private final String actionCode = "MyMerchantPersonActivity";
    /**
     * Request code used when the add button starts the add-employee screen.
     */
    public static final int REQUEST_RELEASE_CODE = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_list_activity);
        context = MyMerchantPersonActivity.this;
        // 状态栏透明和间距处理
        StatusBarUtil.setColorForSwipeBack(MyMerchantPersonActivity.this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(MyMerchantPersonActivity.this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        getLiveDataBus();
        initView();
        getData();
    }

    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        TextView headTitleFunc = (TextView) findViewById(R.id.head_function);
        headTitleFunc.setVisibility(View.GONE);
        VallarexApp.getUser_2();
        headTitle.setText("员工管理");

        // 添加员工
        findViewById(R.id.add_person_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDoubleClick keeps a quick second tap from starting the add screen twice.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(MyMerchantPersonActivity.this, MerchantAddPersonActivity.class);
                    intent.putExtra("actionCode", actionCode);
                    startActivityForResult(intent, REQUEST_RELEASE_CODE);
                }
            }
        });

        mLoading = (LoadingLayout) findViewById(R.id.loading_layout);
        // The loading state stays until getData switches the layout to content, empty or state.
        mLoading.showLoading();
        listView = (CustomListView) findViewById(R.id.item_groups_list);
        // No adapter is set until the first non-empty reply, when getData creates one.
        listView.setAdapter(null);
        listView.setFocusable(false);
        // Only pull-to-refresh is on; getData sends no page number, so each request loads the
        // whole list.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                // Each callback stops its indicator first and then reloads the full list; the
                // reply replaces lstEmployee rather than being appended to it.
                listView.stopLoadMore();
                getData();
            }

            @Override
            public void onRefresh() {
                listView.stopPullRefresh();
                getData();
            }
        });
    }

    private void getData() {
        try {
            // Without a user no request is sent and the empty page is shown.
            UserInfoBean userInfoBean = VallarexApp.getUser_2();
            if(userInfoBean != null){
                Map<String, String> param = new HashMap<String, String>();
                param.put("merchantId", userInfoBean.getMerchantId()+"");
                ApiService.doPost(context, ApiService.USER_URI, param, ApiManager.userMerchantPersonList, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity he) throws IOException {
                        HttpResultModel httpResultModel = he.getDecodeRetDetail(he.getRetDetail());
                        // A null result or any code other than 200 shows the state layout, just as
                        // onFailure does.
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                            // A 200 reply with a null or empty json body shows the empty page.
                            if(httpResultModel.getJson() != null && !"".equals(httpResultModel.getJson())){
                                lstEmployee = JSON.parseObject(httpResultModel.getJson(), new TypeReference<ArrayList<EmployeeBean>>(){});
                                // An empty list leaves any existing adapter holding its previous
                                // rows; only the layout switches to empty.
                                if (lstEmployee != null && lstEmployee.size() > 0) {
                                    // The adapter is created once; later reloads reuse it with the
                                    // new list, so the list view keeps a single adapter.
                                    if (merchantPersonAdapter == null) {
                                        merchantPersonAdapter = new MerchantPersonAdapter(lstEmployee, context, actionCode);
                                        listView.setAdapter(merchantPersonAdapter);
                                        mLoading.showContent();
                                    } else {
                                        merchantPersonAdapter.setLstEmployeeBean(lstEmployee);
                                        merchantPersonAdapter.notifyDataSetChanged();
                                        mLoading.showContent();
                                    }
                                }else {
                                    // 空页面
                                    mLoading.showEmpty();
                                }
                            }else{
                                mLoading.showEmpty();
                            }
                        } else {
                            mLoading.showState();
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity he) throws IOException {
                        // 显示错误布局页面
                        mLoading.showState();
                    }
                });
            }else{
                mLoading.showEmpty();
            }
        } catch (Exception e) {
            // Any exception thrown while building or sending the request is only logged, so the
            // layout stays in whatever state it was in, such as loading.
            LogUtils.e(e);
        }
    }

    /**
     * Each observer is bound to this activity as its lifecycle owner, so it stops receiving events
     * once the activity is destroyed.
     */
    private void getLiveDataBus() {
        //删除
        LiveEventBus
                .get("delete_item", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent event) {
                        if(event.getFromAction() != null && actionCode.equals(event.getFromAction())){
                            Integer position = event.getPosition();
                            // The position must be non-negative and inside the list; with three
                            // employees, position 2 removes the last one and leaves two, while
                            // position 3 is ignored.
                            if(position != null && position >= 0){
                                if (lstEmployee != null && lstEmployee.size() > position) {
                                    // intValue() selects remove(int); passing the boxed Integer
                                    // would call remove(Object) instead and remove nothing.
                                    lstEmployee.remove(position.intValue());
                                    merchantPersonAdapter.setLstEmployeeBean(lstEmployee);
                                    merchantPersonAdapter.notifyDataSetChanged();
                                    // Deleting the last row switches the layout to the empty page.
                                    if(lstEmployee.size() == 0) {
                                        mLoading.showEmpty();
                                    }
                                }
                            }
                        }
                    }
                });
        LiveEventBus
                .get("user_call_phone", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent event) {
                        if(event.getFromAction() != null && actionCode.equals(event.getFromAction())){
                            if(event.getFromAction() != null && actionCode.equals(event.getFromAction())){
                                // The bus object must be the phone number as a String; a null or
                                // empty number is ignored.
                                String telephone = (String) event.getBusObject();
                                if(telephone != null && !"".equals(telephone)){
                                    call(telephone);
                                }
                            }
                        }
                    }
                });
        //刷新列表
        LiveEventBus
                .get("refresh_item", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent event) {
                        if(event.getFromAction() != null && actionCode.equals(event.getFromAction())){
                            // A matching refresh event reloads the whole list from the server.
                            getData();
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
