/*
 * Shows a category list on the left and a merchant list fragment on the right, filtered by the
 * stored partner area and the chosen category. On create, the area is read from shared preferences
 * and loadLeftData fetches the categories. The first successful load selects the first category,
 * and initPageView creates the fragment; later clicks on a different category reload that fragment
 * in place. The click handler and initPageView share the selected cateId field and the single
 * merchantListFragment instance. The fetch result switches the loading layout between its loading,
 * content, empty and error states.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.CateRecyclerListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.fragment.MerchantListFragment;
import com.vallarex.distribution.listener.ItemOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.CategoryBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.recyclerview.QudianLinearlayoutManager;
import com.vallarex.recyclerview.XRecyclerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 商家管理
 */
public class MerchantAdminListActivity extends BaseLeftActivity {

    private static final String actionCode="MerchantAdminListActivity";

    private XRecyclerView mXRecyclerView;
    /**
     * Latest category list from the server; the click handler indexes into it by position, so it
     * must match the data the adapter shows.
     */
    private List<CategoryBean> lstCateBean;
    private Context mContext;
    private CateRecyclerListAdapter cateRecyclerListAdapter;

    private SharedPreferences userAreaPreferences;
    private AreaBean areaBean;
    /**
     * Selected category id; it is null until the first load picks one and is used to ignore clicks
     * on the category already shown.
     */
    private Integer cateId;
    /**
     * Created once by initPageView and reused afterwards; it stays null when no area was stored.
     */
    private MerchantListFragment merchantListFragment;

    private LoadingLayout mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_admin_list);
        StatusBarUtil.setDrawbleForSwipeBack(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        mContext=this;
        initView();
    }

    private void initView(){
        this.mLoading=(LoadingLayout)findViewById(R.id.loading_layout);
        this.mLoading.showLoading();
        ((TextView)findViewById(R.id.head_title)).setText("商铺管理");
        initOnClick();
        // The area is stored as JSON, with one name used for both the preferences file and the
        // key. When it is missing or empty, areaBean stays null and no merchant fragment is ever
        // added, though the categories still load.
        userAreaPreferences =getSharedPreferences("PartnersArea",0);
        String areaJson = userAreaPreferences.getString("PartnersArea",null);
        if(areaJson!=null&& !"".equals(areaJson)){
            areaBean= JSON.parseObject(areaJson,AreaBean.class);
        }
        LinearLayout parentLayout=(LinearLayout)findViewById(R.id.parent_layout);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
        // The category column takes 23% of the screen width, e.g. a 1080 px wide screen gives
        // Math.round(248.4) = 248 px.
        layoutParams.width=Math.round(ScreenUtil.WIDTH*0.23f);
        try{
            mXRecyclerView=(XRecyclerView) findViewById(R.id.parent_groups_list);
            QudianLinearlayoutManager linearlayoutManager=new QudianLinearlayoutManager(this);
            // 垂直方向
            linearlayoutManager.setOrientation(1);
            mXRecyclerView.setLayoutManager(linearlayoutManager);
            mXRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            // Pull-to-refresh and load-more are both off, so the list only changes when
            // loadLeftData runs.
            mXRecyclerView.setPullRefreshEnabled(false);
            mXRecyclerView.setLoadingMoreEnabled(false);

            loadLeftData();
        }catch (Exception ex){
            Log.e("init view is errors:",ex.getLocalizedMessage());
        }
    }

    /**
     *  @desc 初始化右边分组信息
     */
    private void initPageView(Integer cateId){
        // The fragment gets its area and category before the replace is committed; afterwards only
        // reloadChildCate is called, so the area given at creation is kept.
        if(merchantListFragment==null&&this.areaBean!=null){
            merchantListFragment=new MerchantListFragment();
            merchantListFragment.setAreaId(this.areaBean.getAreaId());
            merchantListFragment.setCateId(cateId);
            getSupportFragmentManager().beginTransaction().replace(R.id.child_frame, merchantListFragment).commit();
        }else if(merchantListFragment!=null){
            merchantListFragment.reloadChildCate(cateId);
        }
    }

    private void initOnClick() {
        // 返回事件
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     *   @desc 加载左边分类列表
     */
    private void loadLeftData(){
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("cateType","1");
        ApiService.doPost(this, ApiService.DATA_URI, map, ApiManager.cateList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel=entity.getDecodeRetDetail(entity.getRetDetail());
                // A null result, a non-200 code or a network failure switches to the state view.
                if(httpResultModel!=null){
                    if (httpResultModel.getRespcode() == 200) {
                        mLoading.showContent();
                        // The JSON body is parsed as a list of categories; a null or empty list
                        // shows the empty view instead.
                        lstCateBean= JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<CategoryBean>>(){});
                        if(lstCateBean!=null&&lstCateBean.size()>0){
                            // 设置recyclerview显示
                            mLoading.showContent();
                            // The adapter is built on the first load; later loads swap its list
                            // and refresh it, keeping the same click listener.
                            if(cateRecyclerListAdapter==null){
                                cateRecyclerListAdapter=new CateRecyclerListAdapter(MerchantAdminListActivity.this, lstCateBean, new ItemOnClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        CategoryBean selectCateBean=lstCateBean.get(position);
                                        Integer selectCateId=selectCateBean.getCategoryId();
                                        // Null-aware comparison: the fragment reloads only when
                                        // the tapped id differs from the current one. For example,
                                        // tapping category 3 while 3 is selected does nothing, and
                                        // a null id on both sides also does nothing.
                                        if(cateId==null ? selectCateId!=null : !cateId.equals(selectCateId)){
                                            cateId=selectCateBean.getCategoryId();
                                            initPageView(cateId);
                                        }
                                    }
                                });
                                mXRecyclerView.setAdapter(cateRecyclerListAdapter);
                            }else{
                                cateRecyclerListAdapter.setLstCateBean(lstCateBean);
                                cateRecyclerListAdapter.notifyDataSetChanged();
                            }
                            // The first category is selected automatically only when nothing was
                            // selected before, so a repeated load keeps the current choice.
                            if(cateId==null){
                                cateId=lstCateBean.get(0).getCategoryId();
                                initPageView(cateId);
                            }
                        }else{
                            mLoading.showEmpty();
                        }
                    }else{
                        mLoading.showState();
                    }
                }else{
                    mLoading.showState();
                }
            }
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                mLoading.showState();
            }
        });
    }
}
