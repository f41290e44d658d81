/*
 * Shows a paged list of ad entries for one area and category, fetched one page at a time from a
 * POST endpoint, and lets the user take an entry offline after confirming. onCreateView builds the
 * view once. initExtra reads the area id and category from the saved-state bundle or from the
 * parameter map inherited from BaseFragment. getLiveDataBus subscribes to phone-call and
 * picture-preview events, and initView sets up the list and requests the first page. Each
 * successful response appends rows to lstAdInfo, which the adapter renders, and advances page; a
 * confirmed offline request removes the row at its position from that same list.
 */
package com.vallarex.distribution.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.adapter.AdInfoListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.listener.ItemOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.listView.CustomListView;
import com.vallarex.distribution.widget.listView.RefreshListener;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AdInfoBean;
import com.vallarex.framework.model.CategoryBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告信息显示页面
 */
public class AdInfoListFragment extends BaseFragment{

    /**
     * Cached root view, so later onCreateView calls return the same view with its loaded rows
     * instead of inflating a new one.
     */
    private View view;
    private Context context;
    private CustomListView listView;
    private LoadingLayout mLoading;
    private RelativeLayout gridLayout;
    private AdInfoListAdapter adInfoListAdapter;
    private UserInfoBean mUserInfoBean;
    private CategoryBean mCategoryBean;
    private String areaId;
    private List<AdInfoBean> lstAdInfo;
    private Map<String, Object> mParams;
    /**
     * Base tag; initExtra appends the category id, so category 7 gives "adInfoListFragment7". The
     * adapter receives it, and bus events are handled only when their fromAction equals it.
     */
    private String actionCode = "adInfoListFragment";
    /**
     * Number of the next page to request. It starts at 1 and grows by one after every response
     * with code 200, including responses with no rows.
     */
    private Integer page = 1;
    /**
     * Sent as "0" on every request, since nothing in this class assigns it again.
     */
    private Integer adTypeId = 0;
    /**
     * Progress dialog for the offline request; the confirm handler creates it and deleteAdinfo's
     * callbacks switch it to success or failure.
     */
    private LoadingDialog loadDialog;
    private TextView adReleaseText;
    private Integer selectDataId;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only on the first call, so observers are registered once and page 1 is
        // requested once; later calls reuse the view with its current list and page.
        if(view == null){
            view = inflater.inflate(R.layout.ad_info_list_fragment, null);
            context = view.getContext();
            initExtra(savedInstanceState);
            getLiveDataBus();
            initView();
        }
        //view已经绑定到Fragment前，需要先移除，不然会发生 view已存在parent的异常
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化额外参数
     * @param savedInstanceState
     */
    private void initExtra(Bundle savedInstanceState){
        // Restore path: the area id and category come back from the bundle under "areaId" and
        // "cateBean", and mCategoryBean must be non-null here because its id is appended to
        // actionCode.
        if (savedInstanceState != null){
            areaId = (String) savedInstanceState.getSerializable("areaId");
            mCategoryBean = (CategoryBean) savedInstanceState.getSerializable("cateBean");
            // The map is created if absent and refilled, so mParams holds the same values as the
            // restored fields.
            if (this.mParams == null)
                this.mParams = new HashMap<>();
            this.mParams.put("areaId",areaId);
            this.mParams.put("cateBean",mCategoryBean);
            this.actionCode = this.actionCode+mCategoryBean.getCategoryId();
        }else{
            // Fresh path: the caller must have put "areaId" and "cateBean" into the inherited map
            // before the view is created.
            this.mParams = getParames();
            this.areaId = (String) this.mParams.get("areaId");
            this.mCategoryBean = (CategoryBean) this.mParams.get("cateBean");
            this.actionCode = this.actionCode+mCategoryBean.getCategoryId();
        }
    }

    /**
     * 初始化页面
     */
    private void initView(){
        mUserInfoBean = VallarexApp.getUser_2();
        mLoading = view.findViewById(R.id.loading_layout);
        // The loading view stays until the first response chooses between the content, empty or
        // state views.
        mLoading.showLoading();
        gridLayout = view.findViewById(R.id.grid_layout);
        gridLayout.setBackgroundColor(getResources().getColor(R.color.page_bg));
        listView = view.findViewById(R.id.item_groups_list);
        listView.setAdapter(null);
        listView.setFocusable(false);
        // Only load-more is active: pull-to-refresh is off and onRefresh does nothing.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Asks for the page held in page, which the previous successful response already
                // advanced.
                getData(""+mCategoryBean.getCategoryId(),""+adTypeId);
            }
        });
        // First request; page is still 1 here.
        getData(""+mCategoryBean.getCategoryId(),""+adTypeId);

    }

    /**
     * Sends the area, category, type and page as string form values; the callbacks merge the
     * returned rows into lstAdInfo and choose what the list and loading layout show.
     */
    private void getData(String adCateId,String adTypeId){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("queryAreaId",areaId);
        map.put("adCateId", adCateId);
        map.put("adTypeId", adTypeId);
        map.put("page",String.valueOf(page));
        ApiService.doPost(context,ApiService.AD_URI, map, ApiManager.adInfoList,new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity resultModel) throws IOException {
                // Only a decoded result with code 200 counts as data; any other result goes to the
                // branches at the end.
                HttpResultModel httpResultModel = resultModel.getDecodeRetDetail(resultModel.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200){
                    List<AdInfoBean> t = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<AdInfoBean>>(){});
                    // An empty or missing list takes the response list itself, and later pages are
                    // appended to it.
                    if (lstAdInfo == null || lstAdInfo.size() == 0){
                        lstAdInfo = t;
                    }else if (t != null){
                        lstAdInfo.addAll(t);
                    }
                    if (t != null && t.size() > 0){
                        // The adapter is built once, on the first page that has rows; later
                        // non-empty pages take the else branch, which stops the list indicators
                        // and hands the grown list to the existing adapter.
                        if (adInfoListAdapter == null && lstAdInfo.size()>0) {
                            adInfoListAdapter = new AdInfoListAdapter(context,
                                    lstAdInfo, actionCode, new ItemOnClickListener() {
                                @Override
                                public void onClick(final int position) {
                                    // 确认后下线该信息
                                    AlterDialog.newInstance(
                                            "下线信息",
                                            "确定下线该信息？",
                                            "确认",
                                            "取消",
                                            new AlterDialog.CallBack() {
                                                @Override
                                                public void onNegative() {
                                                    // Any earlier progress dialog is closed before a new
                                                    // one is created. Here the offline request is
                                                    // started from onNegative.
                                                    if (loadDialog != null){
                                                        loadDialog.close();
                                                    }
                                                    loadDialog = new LoadingDialog(view.getContext());
                                                    loadDialog.setLoadingText("下线中..")
                                                            .setSuccessText("操作成功")
                                                            .setFailedText("操作失败")
                                                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                                            .closeSuccessAnim()
                                                            .closeFailedAnim()
                                                            .setRepeatCount(0)
                                                            .setShowTime(3000)
                                                            .show();
                                                    // The position from the click indexes lstAdInfo as
                                                    // it stands when the user confirms.
                                                    deleteAdinfo(position,lstAdInfo.get(position).getInfoId());
                                                }

                                                @Override
                                                public void onCancel() {

                                                }

                                            }).show(
                                            getChildFragmentManager(),
                                            "alertDialog");
                                }
                            });
                            //设置适配器
                            listView.setAdapter(adInfoListAdapter);
                            mLoading.showContent();
                        } else {
                            listView.stopRefreshData();
                            listView.stopLoadMore();
                            //如果不是第一次加载，则刷新数据重新显示
                            mLoading.showContent();
                            adInfoListAdapter.refresh(lstAdInfo);
                        }
                    }else if (AdInfoListFragment.this.page == 1){
                        mLoading.showEmpty();
                    }
                    // An empty page turns load-more off. For example, if page 3 returns no rows,
                    // load-more is disabled and page becomes 4.
                    if (t == null || t.size()<1){
                        listView.setPullLoadEnable(false);
                        listView.setFooterDividersEnabled(false);
                    }else{
                        listView.setPullLoadEnable(true);
                        listView.setFooterDividersEnabled(true);
                    }

                    AdInfoListFragment.this.page = AdInfoListFragment.this.page+1;
                }else if (lstAdInfo == null || lstAdInfo.size() == 0){
                    mLoading.showState();
                }else{
                    listView.stopLoadMore();
                }
            }
            @Override
            public void onFailure(HttpEntity resultModel) throws IOException {
                // On failure with no rows loaded the loading layout switches to its state view;
                // otherwise the load-more indicator is stopped. The page number is not advanced.
                if (lstAdInfo == null || lstAdInfo.size() == 0){
                    mLoading.showState();
                }else{
                    listView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Posts the area and info id to the admin endpoint. On code 200 it removes the row at
     * position, notifies the adapter, and shows the empty view if no rows remain. The shared
     * progress dialog reports success or failure.
     */
    private void deleteAdinfo(final int position,Integer infoId){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("areaId",areaId);
        map.put("infoId", ""+infoId);
        ApiService.doPost(context,ApiService.ADMIN_URI, map, ApiManager.delAdInfo,new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity resultModel) throws IOException {
                HttpResultModel httpResultModel = resultModel.getDecodeRetDetail(resultModel.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200){
                    // Removes by index, so position must still match the row that was confirmed.
                    lstAdInfo.remove(position);
                    adInfoListAdapter.notifyDataSetChanged();
                    if (lstAdInfo.size() == 0){
                        mLoading.showEmpty();
                    }
                    if (loadDialog != null)
                        loadDialog.loadSuccess();
                }else{
                    if (loadDialog != null)
                        loadDialog.loadFailed();
                }
            }
            @Override
            public void onFailure(HttpEntity resultModel) throws IOException {
                if (loadDialog != null)
                    loadDialog.loadFailed();
            }
        });
    }

    /**
     * Both subscriptions are bound to this fragment's lifecycle through observe(this). Each
     * ignores events whose fromAction is null or differs from actionCode, so only this category's
     * adapter can trigger them.
     */
    private void getLiveDataBus() {
        LiveEventBus
                .get("user_call_phone",AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if (liveEvent.getFromAction()!= null && actionCode.equals(liveEvent.getFromAction()) ){
                            // The bus object is taken as the phone number; a null or empty number
                            // is ignored, and any other number goes to BaseFragment.call.
                            String phoneNum = (String) liveEvent.getBusObject();
                            if (phoneNum != null && !"".equals(phoneNum)){
                                call(phoneNum);
                            }

                        }
                    }
                });
        LiveEventBus
                .get("pic_big_view",AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if (liveEvent.getFromAction()!= null && actionCode.equals(liveEvent.getFromAction()) ){
                            ArrayList urlList = (ArrayList) liveEvent.getBusObject();
                            // The event's position becomes the first image shown in the preview of
                            // urlList.
                            Integer position = liveEvent.getPosition();
                            if (urlList != null && urlList.size()>0){
                                GPreviewBuilder.from(AdInfoListFragment.this.getActivity())
                                        .setData(urlList)
                                        .setCurrentIndex(position)
                                        .setSingleFling(true)
                                        .setType(GPreviewBuilder.IndicatorType.Number)
                                        .start();
                            }

                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Closes any open progress dialog before the fragment is destroyed.
        if (loadDialog != null)
            loadDialog.close();
        super.onDestroy();
    }

}
