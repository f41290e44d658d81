/*
 * Shows the merchant's monthly wallet total and order count, plus a per-person list for the same
 * month, using the merchant id of the user returned by VallarexApp.getUser_2(). onCreateView
 * inflates and sets up the layout once, and initView starts two independent POST requests. The
 * summary response alone drives the loading layout and stores the bean that the "more" click hands
 * to MyMerchantPickWalletListActivity. The per-person response only fills the list adapter.
 */
package com.vallarex.distribution.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.MyMerchantPickWalletListActivity;
import com.vallarex.distribution.adapter.WalltPersonGroupItemAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.scrollListView.CustomNoScrollListView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.wallet.WalletMerchantBean;
import com.vallarex.framework.model.wallet.WalletPersonBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the merchant's monthly wallet total and the per-person breakdown for the user returned by
 * VallarexApp.getUser_2().
 */
public class PickMerchantMonthFragment extends BaseFragment {
	/**
	 * Cached root view, kept across onCreateView calls so the layout is inflated and both requests
	 * are sent only once per fragment instance.
	 */
	private View view;
	private CustomNoScrollListView monthGroupList;
	private WalltPersonGroupItemAdapter walltPersonGroupItemAdapter;
	private LoadingLayout mLoading;
	/**
	 * Set by the monthly summary callback; until it arrives, the "more" click does nothing.
	 */
	private WalletMerchantBean walletMerchantBeanMonth;
	private LinearLayout month_more_layout;
	private UserInfoBean userInfoBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built and initView runs only on the first call; later calls return the same
		// view.
		if (view == null) {
			view = inflater.inflate(R.layout.pick_merchant_month_fragment,null);
			initView();
		}
		// A view can have only one parent, so a cached view still attached to the previous
		// container is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		mLoading = (LoadingLayout) view.findViewById(R.id.loading_layout);
		mLoading.showLoading();
		userInfoBean = VallarexApp.getUser_2();
		monthGroupList = (CustomNoScrollListView) view.findViewById(R.id.month_group_list);
		month_more_layout = (LinearLayout) view.findViewById(R.id.month_more_layout);
		// The two requests run independently and their callbacks can arrive in either order; only
		// queryMonthData switches the loading layout away from its loading state.
		queryMonthData();
		queryMonthGroup();

		month_more_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires summary data to have arrived and rejects rapid repeat taps, so at most
				// one list screen opens per tap burst.
				if(walletMerchantBeanMonth != null && !NoDoubleClickUtil.isDoubleClick() ) {
					Intent intent = new Intent(view.getContext(), MyMerchantPickWalletListActivity.class);
					// The bean is passed as a JSON string, and type 2 marks it as monthly data for
					// the target activity.
					intent.putExtra("walletMerchantBean", JSON.toJSONString(walletMerchantBeanMonth));
					intent.putExtra("type",2);
					startActivity(intent);
				}
			}
		});
	}

	private void queryMonthData() {
		// Without a user or merchant id no request is sent, only a toast asking to log in again,
		// so the loading layout keeps showing its loading state.
		if(userInfoBean != null&& userInfoBean.getMerchantId() != null ) {
			TextView  monthTotal = (TextView) view.findViewById(R.id.month_total);
			TextView  monthCount = (TextView) view.findViewById(R.id.month_count);
			// This local shadows the field of the same name; both are looked up from the same id
			// in the same view.
			LinearLayout month_more_layout = (LinearLayout) view.findViewById(R.id.month_more_layout);
			Map<String, String> params = new HashMap();
			params.put("merchantId", "" + userInfoBean.getMerchantId());
			ApiService.doPost(view.getContext(), ApiService.ORDER_URI, params, ApiManager.walletMerchantMonth, new HttpCallback() {
				@Override
				public void onSuccess(HttpEntity response) throws IOException {
					HttpResultModel resultModel = response.getDecodeRetDetail(response.getRetDetail());
					// Only a decoded result with respcode 200 counts as success; a null result or
					// any other code switches the loading layout to its state view.
					if (resultModel != null && resultModel.getRespcode() == 200) {
						mLoading.showContent();
						walletMerchantBeanMonth = JSON.parseObject(resultModel.getJson(),WalletMerchantBean.class);
						// A missing bean or a null total shows "0.00" and "0"; the displayed
						// amount comes from showTotal, not from total.
						if (walletMerchantBeanMonth != null && walletMerchantBeanMonth.getTotal() != null) {
							if(walletMerchantBeanMonth.getShowTotal() != null){
								monthTotal.setText("" + walletMerchantBeanMonth.getShowTotal());
								monthCount.setText("" + walletMerchantBeanMonth.getOrderCount());
								// The "more" row is made visible only for a positive order count;
								// a count of 0 or null leaves its visibility as the layout set it.
								if(walletMerchantBeanMonth.getOrderCount() != null && walletMerchantBeanMonth.getOrderCount()>0){
									month_more_layout.setVisibility(View.VISIBLE);
								}
							}else{
								monthTotal.setText("0.00");
								monthCount.setText("0");
							}
						}else{
							monthTotal.setText("0.00");
							monthCount.setText("0");
						}
					} else {
						mLoading.showState();
					}
				}

				@Override
				public void onFailure(HttpEntity response) throws IOException {
					mLoading.showState();
				}
			});
		}else{
			ToastUtil.getInstance(view.getContext()).showIcon("商户信息异常,请重新登陆");
		}
	}

	/**
	 * Requests the per-person breakdown for the month under the same merchant-id precondition and
	 * shows it in monthGroupList.
	 */
	private void queryMonthGroup() {
		if(userInfoBean  !=null&& userInfoBean .getMerchantId() != null ) {
			Map<String, String> params = new HashMap();
			params.put("merchantId", "" + userInfoBean .getMerchantId());
			ApiService.doPost(view.getContext(), ApiService.ORDER_URI, params, ApiManager.walletMerchantPersonMonth, new HttpCallback() {
				@Override
				public void onSuccess(HttpEntity response) throws IOException {
					HttpResultModel resultModel =response.getDecodeRetDetail(response.getRetDetail());
					if(resultModel != null && resultModel.getRespcode() == 200 ) {
						List<WalletPersonBean> walletPersonBeans = JSON.parseObject(resultModel.getJson(),new TypeReference<List<WalletPersonBean>>(){});
						if(walletPersonBeans != null && walletPersonBeans.size() > 0 ){
							// The adapter is created once; any later successful response is
							// ignored instead of refreshing the list.
							if(walltPersonGroupItemAdapter == null){
								// A null entry is inserted at index 0 before the list goes to the
								// adapter, so three persons give the adapter four entries.
								walletPersonBeans.add(0,null);
								walltPersonGroupItemAdapter = new WalltPersonGroupItemAdapter(view.getContext(),walletPersonBeans);
								monthGroupList.setAdapter(walltPersonGroupItemAdapter);
							}
						}
					}
				}

				// Failures are ignored here; the list stays empty and the loading layout is left
				// to the summary request.
				@Override
				public void onFailure(HttpEntity response) throws IOException {

				}
			});
		}else{
			ToastUtil.getInstance(view.getContext()).showIcon("商户信息异常,请重新登陆");
		}
	}
}
