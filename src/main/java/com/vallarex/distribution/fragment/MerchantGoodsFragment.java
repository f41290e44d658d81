/*
 * Lists one merchant's goods for a chosen category in a list with pull-to-refresh and load-more.
 * getData posts merchantId, typeId and page to the user API, and returns at once when no category
 * with a type ID is set. Callers therefore set merchantId and then call reloadChildCate, or
 * setCategoryTypeBean before the view is built, before anything loads. Each successful reply is
 * appended to lstGoodsInfo and advances page by one, while refresh and category changes reset page
 * to 1 and clear the list. Replies are checked against the category and page they were requested
 * for and dropped if either has changed.
 */
package com.vallarex.distribution.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.ReleaseGoodsEditActivity;
import com.vallarex.distribution.adapter.GoodsListAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.listener.GoodsOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.listView.CustomListView;
import com.vallarex.distribution.widget.listView.RefreshListener;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.CategoryTypeBean;
import com.vallarex.framework.model.GoodsInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantGoodsFragment extends BaseFragment {
	/**
	 * Next page to request, starting at 1; it grows only after a successful reply.
	 */
	private Integer page = 1;

	private CustomListView mCustomListView;
	private CategoryTypeBean mCategoryTypeBean;
	private GoodsListAdapter mMyGoodsListAdapter;
	private Integer merchantId;
	private Integer iTypeId;
	private LoadingLayout mLoading;
	/**
	 * Goods loaded so far across pages; after a first page it may be the very list parsed from
	 * that reply.
	 */
	private List<GoodsInfoBean> lstGoodsInfo;

	/**
	 * Request code for the edit screen; the host activity, not this fragment, starts that screen
	 * and so receives its result.
	 */
	private static int REQUEST_GOOD_CODE = 1001;

	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated once and the first load starts with it; later calls reuse it after
		// detaching it from any previous parent.
		if (view == null) {
			view = inflater.inflate(R.layout.list_custom_fragment, null);
			initView();
			getData();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent!=null){
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		mLoading = (LoadingLayout) view.findViewById(R.id.fragment_loading_layout);
		mLoading.showLoading();
		mCustomListView = (CustomListView) view.findViewById(R.id.groups_list);
		mCustomListView.setFocusable(false);
		mCustomListView.setPullLoadEnable(true);
		mCustomListView.setPullRefreshEnable(true);
		mCustomListView.setDividerHeight(0);
		mCustomListView.setDivider(null);
		mCustomListView.setAdapter(null);
		mCustomListView.setOnRefreshListener(new RefreshListener() {
			@Override
			public void onLoadMore() {
				// The footer indicator is stopped before fetching; getData asks for the current
				// page, which the last success already advanced.
				mCustomListView.stopLoadMore();
				getData();
			}

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 with an emptied list, so the reply replaces the shown
				// goods instead of being appended.
				mCustomListView.stopPullRefresh();
				page=1;
				if(lstGoodsInfo!=null){
					lstGoodsInfo.clear();
				}
				getData();
			}
		});
	}

	private void getData() {
		if(mCategoryTypeBean==null||mCategoryTypeBean.getTypeId()==null){
			return ;
		}
		Map<String, String> params = new HashMap<>();
		params.put("merchantId", ""+merchantId);
		params.put("typeId", ""+mCategoryTypeBean.getTypeId());
		params.put("page", String.valueOf(page));
		// Category and page are captured at request time for the check in both callbacks; for
		// example, a page-3 request for category A is ignored if reloadChildCate has meanwhile
		// switched to B and reset page to 1.
		final CategoryTypeBean reqCategoryTypeBean = mCategoryTypeBean;
		final Integer reqPage = page;
		ApiService.doPost(view.getContext(), ApiService.USER_URI, params, ApiManager.userMerchantGoodsList, new HttpCallback() {
			@Override
			public void onSuccess(HttpEntity httpEntity) throws IOException {
				// A reply for a category or page that has since been left is dropped.
				if(reqCategoryTypeBean != mCategoryTypeBean || !reqPage.equals(page)){
					return;
				}
				HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
				if(httpResultModel!=null&&httpResultModel.getRespcode()==200){//成功返回
					List<GoodsInfoBean> lstNewGoodsInfo = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<GoodsInfoBean>>(){});
					// An empty list adopts the parsed list itself; otherwise the new goods are
					// appended, so 20 held plus 20 parsed gives 40.
					if(lstGoodsInfo==null||lstGoodsInfo.size()==0){
						lstGoodsInfo = lstNewGoodsInfo;
					}else if(lstNewGoodsInfo!=null){
						lstGoodsInfo.addAll(lstNewGoodsInfo);
					}

					if(lstGoodsInfo!=null&&lstGoodsInfo.size()>0){
						// The adapter is created on the first non-empty result; after that it is
						// only handed the list and notified.
						if(mMyGoodsListAdapter==null&&lstGoodsInfo.size()>0) {
							mMyGoodsListAdapter = new GoodsListAdapter(view.getContext(), lstGoodsInfo, new GoodsOnClickListener() {
								@Override
								public void onClick(GoodsInfoBean goodsInfoBean) {
									if(goodsInfoBean!=null){
										Intent intent=new Intent(view.getContext(), ReleaseGoodsEditActivity.class);
										intent.putExtra("goodsId", goodsInfoBean.getGoodsId());
										// Opens the edit screen with the goods ID and this
										// fragment's merchantId.
										intent.putExtra("merchantId", merchantId);
										//跳转接受数据
										getActivity().startActivityForResult(intent, REQUEST_GOOD_CODE);
									}
								}
							});
							mCustomListView.setAdapter(mMyGoodsListAdapter);
							mLoading.showContent();
						}else{
							mMyGoodsListAdapter.setLstGoods(lstGoodsInfo);
							mMyGoodsListAdapter.notifyDataSetChanged();
						}
					}
					// A null list is treated as empty.
					if((lstGoodsInfo==null||lstGoodsInfo.size()<1)&&page==1) {
						mLoading.showEmpty();
					}else{
						mLoading.showContent();
					}
					//更新可以滑动
					if(lstNewGoodsInfo==null||lstNewGoodsInfo.size()<1){
						// An empty page turns load-more off, so pulling up after the last page
						// requests nothing more; a non-empty page turns it back on.
						mCustomListView.setPullLoadEnable(false);
						mCustomListView.setFooterDividersEnabled(false);
					}else{
						mCustomListView.setPullLoadEnable(true);
						mCustomListView.setFooterDividersEnabled(true);
					}
					mCustomListView.stopPullRefresh();

					mCustomListView.stopLoadMore();
					// page advances even when the reply held no goods.
					page = page + 1;
				}else{
					// A non-200 or undecodable reply is handled like a network failure; page is
					// not advanced, so a retry asks for the same page.
					showLoadFailed();
				}
			}

			@Override
			public void onFailure(HttpEntity httpEntity) throws IOException {
				if(reqCategoryTypeBean != mCategoryTypeBean || !reqPage.equals(page)){
					return;
				}
				showLoadFailed();
			}
		});
	}

	private void showLoadFailed() {
		// The empty view appears only when nothing is loaded and page is still 1; otherwise the
		// goods already shown stay visible.
		if((lstGoodsInfo==null||lstGoodsInfo.size()<1)&&page==1) {
			mLoading.showEmpty();
		}else{
			mLoading.showContent();
		}
		mCustomListView.stopPullRefresh();
		mCustomListView.stopLoadMore();
	}
	// 选择分类后重新取数
	public void reloadChildCate(CategoryTypeBean categoryTypeBean) {
		// Requires onCreateView to have run, since mLoading is used. Because page is reset and the
		// category is replaced, any reply still pending for the old category or page fails the
		// check in getData.
		page=1;
		iTypeId = 0;
		if(lstGoodsInfo!=null){
			lstGoodsInfo.clear();
		}
		mLoading.showLoading();
		this.mCategoryTypeBean = categoryTypeBean;
		getData();
	}

	public CategoryTypeBean getCategoryTypeBean() {
		return mCategoryTypeBean;
	}

	/**
	 * Only stores the category; unlike reloadChildCate it starts no request.
	 */
	public void setCategoryTypeBean(CategoryTypeBean mCategoryTypeBean) {
		this.mCategoryTypeBean = mCategoryTypeBean;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	/**
	 * Read each time getData builds a request, so it must be set before the first load.
	 */
	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}
}
