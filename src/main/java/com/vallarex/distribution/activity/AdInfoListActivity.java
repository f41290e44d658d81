/*
 * Shows ads for one area in swipeable category tabs. It reads the "areaId" extra and posts it with
 * placeId "3" to the category endpoint. It then builds one AdInfoListFragment per returned
 * category, handing each a map with the area id and the category bean. The fragments are bound to
 * the ViewPager through MyPagerAdapter and the tab strip. Tapping the loading layout's state view
 * calls loadTabData again, which first removes the fragments from the previous load before
 * building new ones.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.MyPagerAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.fragment.AdInfoListFragment;
import com.vallarex.distribution.fragment.BaseFragment;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.tabstrip.PagerSlidingTabStrip;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.CategoryBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告管理
 */
public class AdInfoListActivity extends BaseLeftActivity {
    private final String actionCode = "AdInfoListActivity";
    private final String adActionCode = "AdInfoListActivity.ad";
    private Context context;
    //传递值
    private String sAreaId;
    /**
     * Index of the last category whose id is 1 and showType is 3; it keeps its previous value,
     * null at first, when no category matches.
     */
    private Integer merchantIndex;
    //界面
    private TextView adCategoryTitle;
    private LoadingLayout mLoading;
    //数据
    private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    private PagerSlidingTabStrip tabs;
    protected ViewPager mPager;
    //传递数据
    private Map<String, Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_info_list_activity);
        context = this;
        StatusBarUtil.setDrawbleForSwipeBack(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        // initExtra must come first because initView ends by starting the request that reads
        // sAreaId.
        initExtra();
        initView();
    }

    /**
     * 初始化传递数据
     */
    private void initExtra() {
        sAreaId = getIntent().getStringExtra("areaId");
    }

    /**
     * 初始化界面
     */
    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdInfoListActivity.this.finish();
            }
        });
        adCategoryTitle = findViewById(R.id.head_title);
        adCategoryTitle.setText("广告管理");
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorinFollowerTv(true);
        mPager = (ViewPager) findViewById(R.id.pager);
        initPageView();
    }

    /**
     * 初始化分页
     */
    private void initPageView() {
        // The loading layout is looked up here rather than in initView, just before the first
        // request is started.
        mLoading = (LoadingLayout)findViewById(R.id.loading_layout);
        mLoading.showLoading();
        loadTabData();
        // Each tap on the state view shows the spinner again and repeats the whole category
        // request.
        mLoading.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoading.showLoading();
                loadTabData();
            }
        });
    }

    /**
     * 加载tab切换数据
     */
    public void loadTabData(){
        // With no area id no request is sent and the spinner is never replaced, since this branch
        // has no else.
        if(sAreaId!=null) {
            Map<String, String> params = new HashMap<String, String>();
            //版位id
            params.put("placeId", "3");
            params.put("areaId", "" + sAreaId);
            ApiService.doPost(this, ApiService.DATA_URI, params, ApiManager.place_cate_recommend, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        List<CategoryBean> lstCate = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<CategoryBean>>() {
                        });
                        // An empty or null category list shows the state view, and any tabs from
                        // an earlier load stay in place.
                        if (lstCate!= null && lstCate.size() > 0) {
                            mLoading.showContent();
                            //清空fragment
                            if (fragmentList != null && fragmentList.size() > 0) {
                                FragmentManager manager = getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                for (int i = 0; i < fragmentList.size(); i++) {
                                    transaction.remove(fragmentList.get(i));
                                }
                                // commitNow applies the removals at once, so the old fragments
                                // have left the manager before the new adapter is attached.
                                transaction.commitNow();
                                fragmentList.clear();
                            }

                            List<String> titleList = new ArrayList<String>();
                            for (int i = 0; i < lstCate.size(); i++) {
                                CategoryBean categoryBean = lstCate.get(i);
                                // This inner map shadows the request params; each fragment gets
                                // its own map, so fragments never share parameters.
                                Map<String, Object> params = new HashMap<>();
                                params.put("areaId", sAreaId);
                                params.put("cateBean", categoryBean);
                                titleList.add(categoryBean.getCategoryName());
                                AdInfoListFragment fragment = new AdInfoListFragment();
                                fragment.setParames(params);
                                fragmentList.add(fragment);
                                // Both Integers are null-checked before being compared with int
                                // literals, since that comparison unboxes them. For example, for
                                // categories (id 5, show 1), (id 1, show 3), merchantIndex becomes
                                // 1.
                                if (categoryBean.getCategoryId() != null && categoryBean.getShowType() != null && categoryBean.getCategoryId() == 1 && categoryBean.getShowType() == 3) {
                                    merchantIndex = i;
                                }
                            }
                            // A fresh adapter is created on every load, so titles and fragments
                            // always match the latest category list.
                            mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), titleList, fragmentList));
                            tabs.setViewPager(mPager);
                            //设置ViewPager的默认项为第一页
                            mPager.setCurrentItem(0);
                            mLoading.showContent();
                        } else {
                            mLoading.showState();
                        }
                    } else {
                        mLoading.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // The state view, showing the response detail, appears only when the entity
                    // reports it was not successful; otherwise the spinner remains.
                    if (!httpEntity.isSuccessful()) {
                        mLoading.showState(httpEntity.getRetDetail());
                    }
                }
            });
        }
    }


}
