/*
 * Shows a paged list of goods awaiting audit and lets the user approve, reject or edit each item.
 * queryData posts to the admin goods-list endpoint with a fixed state, the current page and, when
 * a partner area is stored in SharedPreferences, its areaId; refresh replaces the list and
 * load-more appends to it. Item taps reach the adapter's ItemTypeOnClickListener: type 0 opens
 * ReleaseGoodsEditActivity, 1 approves, and -1 rejects, with a reason picked from a bottom menu
 * when reasons have been loaded by getReturnAuditMessage. A successful auditGoods removes the item
 * from the shared lstGoodsInfo list. The fields page, lstGoodsInfo, auditReurnMessage and
 * loadDialog carry state between these asynchronous callbacks.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.GoodsAuditListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.listener.ItemTypeOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AppDescriptionBean;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.GoodsInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.recyclerview.QudianLinearlayoutManager;
import com.vallarex.recyclerview.XRecyclerView;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品审核列表
 */
public class GoodsAudtiListActivity extends BaseLeftActivity {

    private Context context;
    private LoadingLayout loadingLayout;

    private XRecyclerView mXRecyclerView;

    /**
     * Next page index to request. It is reset to 1 on refresh and advanced only after a non-empty
     * page arrives, and page == 1 decides whether an empty or failed result shows a full-screen
     * state or only ends the list.
     */
    private int page;

    /**
     * Partner area read from SharedPreferences in initView; when it is null, no areaId is sent
     * with either the list request or the audit request.
     */
    private AreaBean areaBean;

    /**
     * Backing list for the adapter and the source of every click position. Refresh replaces it
     * with a new list object, load-more appends to it, and a successful audit removes one entry
     * from it.
     */
    private List<GoodsInfoBean> lstGoodsInfo = new ArrayList<>();
    /**
     * Rejection reasons shown in the bottom menu. While this list is empty, a reject is sent at
     * once with no message.
     */
    private List<CharSequence> auditReurnMessage = new ArrayList<>();

    private GoodsAuditListAdapter goodsAuditListAdapter;

    /**
     * Holds at most one audit progress dialog; auditGoods closes the previous one before creating
     * another, and finish closes it too.
     */
    private LoadingDialog loadDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        StatusBarUtil.setDrawbleForSwipeBack(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setLightMode(this);
        View navigationBarView = this.findViewById(R.id.navigation);
        ViewGroup.LayoutParams layoutParams = navigationBarView.getLayoutParams();
        // Sizes the navigation bar view to the height reported by ScreenUtil; the value is set
        // directly on the existing LayoutParams object.
        layoutParams.height = ScreenUtil.getNavigationHeight();
        this.context = this;
        initView();
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = (TextView) findViewById(R.id.head_title);
        textView.setText("商品审核");

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        SharedPreferences preferences = getSharedPreferences("PartnersArea", MODE_PRIVATE);
        //获取社区信息
        String areaJson = preferences.getString("PartnersArea",null);
        // Both null and an empty string count as "no stored area", so parseObject only runs on
        // real JSON.
        if ((areaJson != null) && (!"".equals(areaJson))){
            areaBean = JSON.parseObject(areaJson,AreaBean.class);
        }

        mXRecyclerView = findViewById(R.id.item_groups_list);
        QudianLinearlayoutManager linearLayoutManager = new QudianLinearlayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);

        mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);

        //下拉刷新与上拉加载更多
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);
        //列表状态监听
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page; queryData(true) resets page again,
                // so either reset alone would do.
                page = 1;
                queryData(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more requests whatever page the last non-empty response left, e.g. page 2
                // after one successful page.
                queryData(false);
            }
        });

        loadingLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps on the empty view so that only one reload request goes
                // out.
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                page = 1;
                queryData(true);
            }
        });

        page = 1;
        // The first load starts here, and the reason request follows without waiting. Their
        // responses can arrive in either order, so a reject tapped before the reasons arrive goes
        // out without a message.
        queryData(true);

        //获取审核模板
        getReturnAuditMessage();
    }

    /**
     * Loads one page of goods; isRefresh chooses between replacing the list and showing the
     * loading view, or appending and finishing the load-more footer.
     */
    private void queryData(boolean isRefresh){

        if (isRefresh){
            page = 1;
            loadingLayout.showLoading();
        }

        // rest接口
        Map<String,String> paramData = new HashMap<String,String>();

        // The state filter is always -1 for this screen, and page is sent as a string because
        // every parameter value is a String.
        paramData.put("state","-1");
        paramData.put("page",String.valueOf(page));
        if (areaBean != null){
            paramData.put("areaId",""+areaBean.getAreaId());
        }

        ApiService.doPost(this, ApiService.ADMIN_URI, paramData, ApiManager.adminGoodsList, new HttpCallback(){

            @Override
            public void onSuccess(HttpEntity response) throws IOException {

                // The raw response body is decoded into a HttpResultModel; only respcode 200 is
                // treated as success, and anything else falls into the else branch below.
                HttpResultModel httpResult = response.getDecodeRetDetail(response.getRetDetail());

                if (httpResult != null && httpResult.getRespcode() == 200) {
                    String resultJson = httpResult.getJson();
                    List<GoodsInfoBean> goodsInfoList = JSON.parseObject(resultJson, new TypeReference<List<GoodsInfoBean>>() {
                    });
                    if (goodsInfoList != null && goodsInfoList.size() > 0) {
                        loadingLayout.showContent();
                        //判断商品列表是否为空
                        if(lstGoodsInfo == null){
                            lstGoodsInfo = new ArrayList<>();
                        }
                        // Size of this batch only, not of the whole list; e.g. a second page of 10
                        // items gives currcount 10 while the list holds 20.
                        int currcount = goodsInfoList.size();
                        //刷新
                        if(isRefresh){
                            // Replacing the reference, not clearing it, means the adapter still
                            // points at the old list until setLstGoods below hands it the new one.
                            lstGoodsInfo = goodsInfoList;
                        }else{
                            lstGoodsInfo.addAll(goodsInfoList);
                        }

                        //商品列表更新
                        if(goodsAuditListAdapter == null){
                            // The adapter is created on the first non-empty response only. Its
                            // listener reads the lstGoodsInfo field at tap time, so it always
                            // indexes the current list even after a refresh replaces it.
                            goodsAuditListAdapter = new GoodsAuditListAdapter(GoodsAudtiListActivity.this,lstGoodsInfo,new ItemTypeOnClickListener() {
                                @Override
                                public void onClick(int position, int type) {
                                    if(type == 0){
                                        //跳转编辑界面
                                        GoodsInfoBean goods = lstGoodsInfo.get(position);

                                        Intent intent = new Intent(GoodsAudtiListActivity.this, ReleaseGoodsEditActivity.class);
                                        intent.putExtra("goodsId",goods.getGoodsId());
                                        intent.putExtra("merchantId",goods.getMerchantId());
                                        startActivity(intent);
                                    }else if(type == 1){
                                        //通过
                                        GoodsInfoBean goodsInfo = lstGoodsInfo.get(position);
                                        // Approval passes a null message, so auditGoods leaves the
                                        // message parameter out.
                                        auditGoods(position,type,goodsInfo.getGoodsId(),null);
                                    }else if(type == -1) {
                                        //未通过
                                        GoodsInfoBean goodsInfo = lstGoodsInfo.get(position);
                                        // With loaded reasons, the reject waits for the user to
                                        // pick one, and the chosen text is sent as the message.
                                        // Without them, the reject is sent immediately with no
                                        // message.
                                        if (auditReurnMessage != null && auditReurnMessage.size() > 0) {
                                            BottomMenu.show(auditReurnMessage)
                                                    .setOnMenuItemClickListener(new OnMenuItemClickListener<BottomMenu>() {
                                                        @Override
                                                        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
                                                            //审核不通过
                                                            auditGoods(position,-1,goodsInfo.getGoodsId(),text.toString());
                                                            return false;
                                                        }
                                                    });
                                        }else{
                                            auditGoods(position,type,goodsInfo.getGoodsId(),null);
                                        }
                                    }
                                }
                            });
                            mXRecyclerView.setAdapter(goodsAuditListAdapter);
                            loadingLayout.showContent();
                        }else{
                            // Later loads reuse the adapter. A refresh redraws everything, while
                            // load-more first clears the footer's loading state.
                            goodsAuditListAdapter.setLstGoods(lstGoodsInfo);
                            if (isRefresh){//刷新
                                goodsAuditListAdapter.notifyDataSetChanged();
                            }else{
                                mXRecyclerView.loadMoreComplete();
                                if (mXRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                    if (page>1){
                                        // With a staggered grid past the first page, only the item
                                        // at index currcount is notified; every other case redraws
                                        // the whole list.
                                        goodsAuditListAdapter.notifyItemChanged(currcount);
                                    }else{
                                        goodsAuditListAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    goodsAuditListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        //递增访问页面索引
                        page ++;
                    } else {
                        // An empty first page shows the tap-to-retry empty view; an empty later
                        // page marks the list as having no more items.
                        if (page == 1){
                            loadingLayout.showEmpty("暂无数据,点击刷新...");
                        }else{
                            mXRecyclerView.setNoMore(true,true);
                        }
                    }
                    if (goodsInfoList == null || goodsInfoList.size() < 1){
                        mXRecyclerView.setNoMore(true,true);
                    }
                }else{
                    // A non-200 reply on the first page replaces the list with the state view; on
                    // later pages the list stays and only the footer is released.
                    if (page == 1){
                        loadingLayout.showState();
                    }
                    if (!isRefresh){
                        mXRecyclerView.loadMoreComplete();
                    }
                }
                // refreshComplete is called only for refresh loads; load-more loads end through
                // loadMoreComplete.
                if (isRefresh){
                    //刷新操作
                    mXRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {

                // A transport failure is handled like a non-200 reply: a state view on the first
                // page, and the loading indicator that matches isRefresh is ended.
                if (page == 1){
                    loadingLayout.showState();
                }
                if (!isRefresh){
                    mXRecyclerView.loadMoreComplete();
                }
                if (isRefresh){
                    //刷新操作
                    mXRecyclerView.refreshComplete();
                }
            }
        });
    }

    /**
     * 审核
     * @param position 列表位置
     * @param type 状态 1:通过 -1:不通过
     * @param goodId 商品ID
     * @param message 审核结果的描述
     */
    private void auditGoods(final int position, final int type, final Integer goodId, String message){

        // Closing the earlier dialog first keeps two audit dialogs from stacking when decisions
        // are made quickly.
        if(loadDialog != null){
            loadDialog.close();
        }

        // The dialog shows success or failure text with the animations turned off, and stays on
        // screen for 3000 ms.
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("审核中..")
                .setSuccessText("审核完成")//显示加载成功时的文字
                .setFailedText("审核失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .setShowTime(3000)
                .show();

        Map<String,String> paramData = new HashMap<String, String>();
        if (areaBean != null){
            paramData.put("areaId",""+areaBean.getAreaId());
        }
        paramData.put("goodsId",""+goodId);
        // type is 1 for approve or -1 for reject, sent as its decimal string.
        paramData.put("type",""+type);
        if (message != null){
            paramData.put("message",message);
        }

        ApiService.doPost(this, ApiService.ADMIN_URI, paramData, ApiManager.adminAuditGoods, new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel httpResult = response.getDecodeRetDetail(response.getRetDetail());

                if (httpResult != null && httpResult.getRespcode() == 200) {
                    if(loadDialog != null){
                        loadDialog.loadSuccess();
                    }
                    //更新列表内容
                    if(lstGoodsInfo != null){
                        // The size check skips removal when the list has become shorter than
                        // position by the time the reply arrives, e.g. after a refresh returned
                        // fewer items.
                        if(lstGoodsInfo.size() > position){
                            // position is an int, so this removes by index, not by matching an
                            // object.
                            lstGoodsInfo.remove(position);
                            goodsAuditListAdapter.setLstGoods(lstGoodsInfo);
                            goodsAuditListAdapter.notifyDataSetChanged();
                        }
                    }
                    //列表为空时显示状态页
                    if(lstGoodsInfo == null || lstGoodsInfo.size() == 0){
                        // Once the last item is audited away, the state view replaces the empty
                        // list.
                        loadingLayout.showState();
                    }
                }else{
                    //审核失败
                    if(loadDialog != null){
                        loadDialog.loadFailed();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {
                //请求失败
                if(loadDialog != null){
                    loadDialog.loadFailed();
                }
            }
        });
    }

    /**
     * 获取审核失败的文案
     */
    private void getReturnAuditMessage(){
        Map<String,String> paramData = new HashMap<>();
        // The request type is fixed at "1" for this lookup.
        paramData.put("type","1");

        ApiService.doPost(this, ApiService.DATA_URI, paramData, ApiManager.app_description_list, new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel httpResult = response.getDecodeRetDetail(response.getRetDetail());

                if (httpResult != null && httpResult.getRespcode() == 200){
                    String result = httpResult.getJson();
                    List<AppDescriptionBean> lstDescription = JSON.parseObject(result,new TypeReference<List<AppDescriptionBean>>(){});
                    if (lstDescription != null && lstDescription.size() > 0){
                        // A new list is built only from a non-empty reply, so an empty reply keeps
                        // whatever reasons were loaded before; each entry is the item's name.
                        auditReurnMessage = new ArrayList<>();
                        for(int i=0; i<lstDescription.size(); i++){
                            auditReurnMessage.add(lstDescription.get(i).getName());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {

            }
        });
    }

    @Override
    public void finish() {
        // Closes any open audit dialog before the activity finishes so that it does not remain on
        // screen afterwards; clearing the field prevents a later close on the same dialog.
        if (loadDialog != null){
            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
    }
}
