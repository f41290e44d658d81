/*
 * Shows the merchants of one category and area as a paged list, with a header grid of child
 * categories that narrows the list. initView builds the recycler and its header, then starts the
 * child-category fetch, the first merchant page and the open/closed event listener. The fields
 * cateId, page and lstMerchantInfo are shared by grid taps, load-more, reloadChildCate and the
 * network callbacks, and page 1 with a cleared list starts a new listing. setCateId and setAreaId
 * have to be called before the view is created, because the merchant load does nothing while
 * either id is null and the category fetch needs cateId.
 */
package com.vallarex.distribution.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.R;
import com.vallarex.distribution.adapter.CateGrideAdapter;
import com.vallarex.distribution.adapter.MerchantAdminAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.listener.ItemOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.widget.gridview.LineGridView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.CategoryBean;
import com.vallarex.framework.model.MerchantInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.recyclerview.QudianLinearlayoutManager;
import com.vallarex.recyclerview.XRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerchantListFragment extends BaseFragment {

  /**
   * Inflated once and then reused by later onCreateView calls, so the loaded list and paging state
   * outlive view recreation.
   */
  private View view;

  private XRecyclerView mXDataRecyclerView;
  private MerchantAdminAdapter merchantAdminAdapter;

  /**
   * Selected category, set from outside and then changed by grid taps or reloadChildCate. While it
   * is null, neither load sends a request.
   */
  private Integer cateId;

  private Integer areaId;

  /**
   * Given to the adapter and compared with an event's fromAction, so only events raised from this
   * list update it.
   */
  private String actionCode = "MerchantListFragment";

  /**
   * Next page to request. It starts at 1 and goes up only after a non-empty page arrives.
   */
  private Integer page = 1;

  private List<MerchantInfoBean> lstMerchantInfo = new ArrayList<>();

  private Integer moreState = 0; //0是收起,1是展开

  private LineGridView mLineGridView;//列表

  private CateGrideAdapter cateTypeGrideAdapter;

  private LinearLayout cateTypeGridLayout;

  private LinearLayout typeMoreLayout;

  private TextView typeTextMore;

  private ImageView typeImgMore;

  private List<CategoryBean> lstChildCate;

  private static int REQUEST_GOOD_CODE = 0x3e9;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Wiring and the first loads run only on the first call, so later calls do not repeat requests
    // or add observers.
    if(null == view){
      view = inflater.inflate(R.layout.list_merchant_fragment, null);
      initView();
    }
    //视图可能仍挂在旧的父控件上，所以要先移除旧的父控件。
    ViewGroup parent = (ViewGroup) view.getParent();
    if (parent != null) {
      parent.removeView(view);
    }
    return view;
  }

  private void initView() {

    final QudianLinearlayoutManager manager = new QudianLinearlayoutManager(view.getContext());
    manager.setOrientation(RecyclerView.VERTICAL);
    mXDataRecyclerView = view.findViewById(R.id.groups_list);
    mXDataRecyclerView.setLayoutManager(manager);
    // Pull-to-refresh is off, so new pages come only through load-more at the bottom.
    mXDataRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
    mXDataRecyclerView.setPullRefreshEnabled(false);
    mXDataRecyclerView.setLoadingMoreEnabled(true);
    mXDataRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {

      }

      @Override
      public void onLoadMore() {
        loadRightData();
      }
    });

    // The category grid is added as a recycler header, so it scrolls away with the merchant rows.
    cateTypeGridLayout = (LinearLayout) LayoutInflater.from(view.getContext()).inflate(R.layout.merchant_type_gride_layout, null);
    mLineGridView = cateTypeGridLayout.findViewById(R.id.categroyGridView);
    typeMoreLayout = cateTypeGridLayout.findViewById(R.id.type_more_layout);
    typeTextMore = cateTypeGridLayout.findViewById(R.id.type_text_more);
    typeImgMore = cateTypeGridLayout.findViewById(R.id.type_img_more);
    mLineGridView.setNumColumns(3);
    mXDataRecyclerView.addHeaderView(cateTypeGridLayout);
    initOnClick();
    // The adapter starts with no data. The merchant list is handed over with setLstMerchant once
    // the first page arrives.
    merchantAdminAdapter = new MerchantAdminAdapter(getContext(), null, actionCode);
    mXDataRecyclerView.setAdapter(merchantAdminAdapter);

    // The category fetch and the first merchant page run at the same time, and neither waits for
    // the other.
    loadRightChildCateData();
    loadRightData();
    getLiveDataBus();
  }

  /**
   * Fetches the child categories of cateId. It puts an entry carrying cateId itself at the front,
   * so that tapping it lists the whole category. The header is hidden on failure, a non-200 code
   * or an empty list.
   */
  private void loadRightChildCateData() {
    if(null != cateId){
      HashMap<String, String> params = new HashMap<String, String>();
      //获取同级分类的id
      params.put("cateId", cateId+"");
      ApiService.doPost(view.getContext(), ApiService.DATA_URI, params, ApiManager.cate_child_list, new HttpCallback() {
        @Override
        public void onSuccess(HttpEntity responseBody) throws IOException {
          HttpResultModel resultModel = responseBody.getDecodeRetDetail(responseBody.getRetDetail());
          //200代表有数据
          if (resultModel != null && resultModel.getRespcode() == 200) {
            cateTypeGridLayout.setVisibility(View.VISIBLE);
            lstChildCate = JSON.parseObject(resultModel.getJson(), new TypeReference<List<CategoryBean>>() {});
            if(null != lstChildCate && lstChildCate.size() > 0){
              CategoryBean cateBean = new CategoryBean();
              cateBean.setCategoryId(cateId);
              cateBean.setCategoryName("全部");
              lstChildCate.add(0, cateBean);
              // The grid starts collapsed to at most six cells. For example, 5 children plus the
              // front entry give 6 and all show, while 9 children plus it give 10, of which 6 show
              // and the expand button appears.
              int showItemCount = lstChildCate.size() > 6 ? 6 : lstChildCate.size();
              // The first load creates the adapter. A later load, from reloadChildCate, swaps the
              // new list, count and selection into the existing adapter.
              if(null == cateTypeGrideAdapter){
                cateTypeGrideAdapter = new CateGrideAdapter(lstChildCate, getContext(), showItemCount,
                    3, cateId, new ItemOnClickListener() {
                  @Override
                  public void onClick(int position) {
                    // Tapping the category that is already selected does nothing. Any other tap
                    // switches cateId, restarts paging with an empty list and loads page 1.
                    if(cateId == null || cateId.intValue() != lstChildCate.get(position).getCategoryId().intValue()){
                      cateId = lstChildCate.get(position).getCategoryId();
                      page = 1;
                      if(lstMerchantInfo != null){
                        lstMerchantInfo.clear();
                      }
                      loadRightData();
                    }
                  }
                });
                mLineGridView.setAdapter(cateTypeGrideAdapter);
              } else {
                cateTypeGrideAdapter.setLstCategroy(lstChildCate);
                cateTypeGrideAdapter.setLoadDataCount(showItemCount);
                cateTypeGrideAdapter.setSelectdataId(cateId);
                cateTypeGrideAdapter.notifyDataSetChanged();
              }
              initMoreBtn(0);
            } else {
              cateTypeGridLayout.setVisibility(View.GONE);
            }
          } else {
            cateTypeGridLayout.setVisibility(View.GONE);
          }
        }

        @Override
        public void onFailure(HttpEntity responseBody) throws IOException {
          cateTypeGridLayout.setVisibility(View.GONE);
        }
      });
    }
  }



  /**
   * Requests page `page` of merchants for cateId and areaId and appends the result to
   * lstMerchantInfo. The adapter is set to page state 0 before the request. A non-empty result
   * sets it to -1, and an empty or failed first page sets it to 1.
   */
  private void loadRightData() {
    if(null != cateId && null != areaId){
      if(null != merchantAdminAdapter){
        merchantAdminAdapter.setPageState(0);
      }
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("areaId", areaId+"");
      params.put("cateId", cateId+"");
      params.put("page", page+"");
      // The category and page are captured at request time. The callbacks drop a response if
      // either has changed since, so a late reply for an earlier category cannot append to the new
      // list or advance page.
      final Integer reqCateId = cateId;
      final Integer reqPage = page;
      ApiService.doPost(view.getContext(), ApiService.ADMIN_URI, params, ApiManager.adminMerchantList, new HttpCallback() {
        @Override
        public void onSuccess(HttpEntity responseBody) throws IOException {
          if(!reqCateId.equals(cateId) || !reqPage.equals(page)){
            return;
          }
          HttpResultModel resultModel = responseBody.getDecodeRetDetail(responseBody.getRetDetail());
          //200代表有数据
          if (resultModel != null && resultModel.getRespcode() == 200) {
            List<MerchantInfoBean> lstMer = JSON.parseObject(resultModel.getJson(), new TypeReference<List<MerchantInfoBean>>() {});
            if(null != lstMer && lstMer.size() > 0){
              mXDataRecyclerView.setLoadingMoreEnabled(true);
              merchantAdminAdapter.setPageState(-1);
              if(null == lstMerchantInfo) {
                lstMerchantInfo = new ArrayList<>();
              }
              // The same list object is appended to and passed to the adapter on every page.
              lstMerchantInfo.addAll(lstMer);
              merchantAdminAdapter.setLstMerchant(lstMerchantInfo);
              merchantAdminAdapter.notifyDataSetChanged();
              // Advancing only after rows arrive means the next load-more asks for the following
              // page. For example, after page 2 returns rows, page becomes 3.
              page++;
            } else {//没有数据
              // An empty first page shows the adapter's state 1. An empty later page ends paging
              // with the no-more footer.
              if(page == 1){
                merchantAdminAdapter.setPageState(1);
              } else {
                mXDataRecyclerView.setNoMore(true, true);
              }
            }
            mXDataRecyclerView.loadMoreComplete();
          } else {
            if(page == 1){
              merchantAdminAdapter.setPageState(1);
            } else {
              mXDataRecyclerView.setNoMore(true, true);
            }
          }
        }

        @Override
        public void onFailure(HttpEntity responseBody) throws IOException {
          if(!reqCateId.equals(cateId) || !reqPage.equals(page)){
            return;
          }
          if(page == 1){
            merchantAdminAdapter.setPageState(1);
          } else {
            mXDataRecyclerView.setNoMore(true, true);
          }
        }
      });
    }
  }


  /**
   * Switches to another category from outside while keeping areaId. It resets page to 1, empties
   * the shown list and reloads both the child grid and the first merchant page.
   */
  public void reloadChildCate(Integer cateId){
    this.page = 1;
    this.cateId = cateId;
    lstMerchantInfo.clear();
    loadRightChildCateData();
    loadRightData();
  }

  /**
   * The button toggles the grid between six cells and all categories. Collapsing is done only when
   * there are more than six, so the expanded state stays otherwise.
   */
  private void initOnClick() {
    typeMoreLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(moreState == 1){
          if(null != cateTypeGrideAdapter && null != lstChildCate && lstChildCate.size() > 6){
            cateTypeGrideAdapter.setLoadDataCount(6);
            cateTypeGrideAdapter.notifyDataSetChanged();
            initMoreBtn(0);
          }
        } else {
          if(null != cateTypeGrideAdapter && null != lstChildCate){
            cateTypeGrideAdapter.setLoadDataCount(lstChildCate.size());
            cateTypeGrideAdapter.notifyDataSetChanged();
            initMoreBtn(1);
          }
        }
      }
    });
  }

  /**
   * Shows the button only when there are more than six categories. It records state i in moreState
   * (0 means collapsed, anything else expanded) and sets the matching icon and label. When there
   * is no category list, the whole header is hidden.
   */
  private void initMoreBtn(int i){
    if(null != lstChildCate){
      //如果动态生成的菜单大于6个，就可以展开,否则就不能展开操作
      if(lstChildCate.size() > 6){
        typeMoreLayout.setVisibility(View.VISIBLE);
        //0表示收缩起来
        if(i == 0){
          moreState = 0;
          typeImgMore.setBackgroundResource(R.mipmap.icon_down);
          typeTextMore.setText("展开分类");
        } else {
          moreState = 1;
          typeImgMore.setBackgroundResource(R.mipmap.icon_up);
          typeTextMore.setText("收起分类");
        }
      } else {
        typeMoreLayout.setVisibility(View.GONE);
      }
    } else {
      cateTypeGridLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Observes page_refresh with this fragment as lifecycle owner. An event from this list carries a
   * row position and a new open flag in busObject, and that row is updated and redrawn.
   */
  private void getLiveDataBus() {

    //营业、歇业
    LiveEventBus.get("page_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
      @Override
      public void onChanged(AppLiveEvent event) {
        if(null != event.getFromAction() && actionCode.equals(event.getFromAction())){
          Integer position = event.getPosition();
          Integer updateIfOpen = (Integer) event.getBusObject();
          if(null != position && position >= 0 && null != updateIfOpen){
            // Positions outside the list are ignored. For example, position 3 in a list of 3
            // merchants changes nothing.
            if(null != lstMerchantInfo && lstMerchantInfo.size() > position){
              lstMerchantInfo.get(position).setIfOpened(updateIfOpen);
              merchantAdminAdapter.setLstMerchant(lstMerchantInfo);
              merchantAdminAdapter.notifyDataSetChanged();
            }
          }
        }
      }
    });
  }

  public Integer getCateId() {
    return cateId;
  }

  /**
   * Setting cateId here does not reload anything. reloadChildCate changes the category and
   * reloads.
   */
  public void setCateId(Integer cateId) {
    this.cateId = cateId;
  }

  public Integer getAreaId() {
    return areaId;
  }

  public void setAreaId(Integer areaId) {
    this.areaId = areaId;
  }
}
