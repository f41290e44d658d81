/*
 * Shows the merchant's wallet figures for today and, depending on the user's role list, either
 * this month's totals or today's per-person list. initView always requests today's summary. A role
 * list containing EUserRole.Taxi.status() shows the month section and requests the monthly
 * summary. Any other non-null role list shows the person section and requests today's per-person
 * list. Each summary callback stores its bean for the matching "more" click, which opens
 * MyMerchantPickWalletListActivity with type 1 for today or type 2 for month.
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
import com.vallarex.distribution.common.EUserRole;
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

public class PickMerchantTodayFragment extends BaseFragment {
	/**
	 * Cached root view, so the layout is inflated and the requests are sent only once per fragment
	 * instance.
	 */
	private View view;
	/**
	 * Despite its name, this list is filled with today's per-person data by queryTodayhGroup.
	 */
	private CustomNoScrollListView monthGroupList;
	private WalltPersonGroupItemAdapter walltPersonGroupItemAdapter;
	private LinearLayout month_layout,person_layout;
	private LoadingLayout mLoading;
	/**
	 * Today's and this month's summary beans, each set by its own callback and read by the
	 * matching "more" click handler.
	 */
	private WalletMerchantBean walletMerchantBeanToday;
	private WalletMerchantBean walletMerchantBeanMonth;
	private LinearLayout today_more_layout,month_more_layout;
	private UserInfoBean userInfoBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated and initView runs only on the first call; later calls reuse the
		// same view.
		if (view == null) {
			view = inflater.inflate(R.layout.pick_merchant_today_fragment,null);
			initView();
		}
		// A view can have only one parent, so a cached view still attached to the previous
		// container is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mLoading = (LoadingLayout) view.findViewById(R.id.loading_layout);
		mLoading.showLoading();
		month_layout =(LinearLayout) view.findViewById(R.id.month_layout) ;
		person_layout =(LinearLayout) view.findViewById(R.id.person_layout) ;
		today_more_layout = (LinearLayout) view.findViewById(R.id.today_more_layout);
		month_more_layout = (LinearLayout) view.findViewById(R.id.month_more_layout);
		monthGroupList = (CustomNoScrollListView) view.findViewById(R.id.month_group_list);
		userInfoBean = VallarexApp.getUser_2();
		// Today's summary is requested whatever the role, but only if the user has a merchant id.
		queryTodayData();
		// With no user or no role list, neither section is toggled, no second request is sent, and
		// initOnClick never runs, so neither "more" row responds to taps.
		if(userInfoBean != null && userInfoBean.getLstUserRole() != null ) {
			// Taxi role gets the monthly totals and hides the person list; every other role gets
			// today's person list and hides the month section.
			if (userInfoBean.getLstUserRole().contains(EUserRole.Taxi.status())) {
				month_layout.setVisibility(View.VISIBLE);
				person_layout.setVisibility(View.GONE);
				queryMonthData();
			} else {
				month_layout.setVisibility(View.GONE);
				person_layout.setVisibility(View.VISIBLE);
				queryTodayhGroup();
			}
			initOnClick();
		}
	}

	/**
	 * Both rows get a listener, though only one of the month or person sections is visible; a
	 * listener whose bean never arrives does nothing.
	 */
	private void initOnClick() {
		today_more_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs today's data to have arrived and rejects rapid repeat taps; type 1 tells
				// the target activity the bean holds today's data.
				if(walletMerchantBeanToday != null && !NoDoubleClickUtil.isDoubleClick()) {
					Intent intent = new Intent(view.getContext(), MyMerchantPickWalletListActivity.class);
					intent.putExtra("walletMerchantBean", JSON.toJSONString(walletMerchantBeanToday));
					intent.putExtra("type",1);
					startActivity(intent);
				}
			}
		});
		month_more_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard for the month bean, which is only loaded for the Taxi role; type 2
				// marks monthly data.
				if(walletMerchantBeanMonth != null && !NoDoubleClickUtil.isDoubleClick() ) {
					Intent intent = new Intent(view.getContext(), MyMerchantPickWalletListActivity.class);
					intent.putExtra("walletMerchantBean", JSON.toJSONString(walletMerchantBeanMonth));
					intent.putExtra("type",2);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Requests today's per-person breakdown with the merchant id and fills monthGroupList with it.
	 */
	private void queryTodayhGroup() {
		if(userInfoBean  !=null&& userInfoBean .getMerchantId() != null ) {
			Map<String, String> params = new HashMap <>();
			params.put("merchantId", "" + userInfoBean .getMerchantId());
			ApiService.doPost(view.getContext(), ApiService.ORDER_URI, params, ApiManager.walletMerchantPersonToday, new HttpCallback() {
				@Override
				public void onSuccess(HttpEntity response) throws IOException {
					HttpResultModel resultModel =response.getDecodeRetDetail(response.getRetDetail());
					if(resultModel != null && resultModel.getRespcode() == 200 ) {
						List<WalletPersonBean> walletPersonBeans = JSON.parseObject(resultModel.getJson(),new TypeReference<List<WalletPersonBean>>(){});
						if(walletPersonBeans != null && walletPersonBeans.size() > 0 ){
							// The adapter is created only once, so later successful responses do
							// not refresh the list.
							if(walltPersonGroupItemAdapter == null){
								// A null entry goes in at index 0 before the list is handed over,
								// so two persons give the adapter three entries.
								walletPersonBeans.add(0,null);
								walltPersonGroupItemAdapter = new WalltPersonGroupItemAdapter(view.getContext(),walletPersonBeans);
								monthGroupList.setAdapter(walltPersonGroupItemAdapter);
							}
						}
					}
				}

				// Failures are ignored; the list stays empty and the loading layout is not
				// touched.
				@Override
				public void onFailure(HttpEntity response) throws IOException {

				}
			});
		}else{
			ToastUtil.getInstance(view.getContext()).showIcon("商户信息异常,请重新登陆");
		}
	}

	private void queryTodayData() {
		// Without a merchant id no request is sent, only a toast asking to log in again, and the
		// loading layout stays in its loading state.
		if(userInfoBean  !=null&& userInfoBean .getMerchantId() != null ) {
			TextView  todayTotal = (TextView) view.findViewById(R.id.today_total);
			TextView  todayCount = (TextView) view.findViewById(R.id.today_count);
			// This local shadows the field of the same name; both come from the same id in the
			// same view.
			LinearLayout today_more_layout = (LinearLayout) view.findViewById(R.id.today_more_layout);
			Map<String, String> params = new HashMap();
			params.put("merchantId", "" + userInfoBean .getMerchantId());
			ApiService.doPost(view.getContext(), ApiService.ORDER_URI, params, ApiManager.walletMerchantToday, new HttpCallback() {
				@Override
				public void onSuccess(HttpEntity response) throws IOException {
					HttpResultModel resultModel = response.getDecodeRetDetail(response.getRetDetail());
					// Either summary callback that succeeds switches the loading layout to
					// content, and either one that fails switches it to the state view, so the
					// last to answer decides what is shown.
					if (resultModel != null && resultModel.getRespcode() == 200) {
						mLoading.showContent();
						walletMerchantBeanToday = JSON.parseObject(resultModel.getJson(),WalletMerchantBean.class);
						// A missing bean or null total shows "0.00" and "0"; otherwise the text
						// comes from showTotal and orderCount.
						if (walletMerchantBeanToday != null && walletMerchantBeanToday.getTotal() != null) {
							if(walletMerchantBeanToday.getShowTotal() != null){
								todayTotal.setText("" + walletMerchantBeanToday.getShowTotal());
								todayCount.setText("" + walletMerchantBeanToday.getOrderCount());
								// The "more" row becomes visible only for a positive order count;
								// for example, 5 shows it and 0 leaves it as laid out.
								if(walletMerchantBeanToday.getOrderCount() != null && walletMerchantBeanToday.getOrderCount()>0){
									today_more_layout.setVisibility(View.VISIBLE);
								}
							}else{
								todayTotal.setText("0.00");
								todayCount.setText("0");
							}

						}else{
							todayTotal.setText("0.00");
							todayCount.setText("0");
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
	 * Only called for the Taxi role; it fills the month section with the same rules as
	 * queryTodayData.
	 */
	private void queryMonthData() {
		if(userInfoBean  !=null&& userInfoBean .getMerchantId() != null ) {
			TextView  monthTotal = (TextView) view.findViewById(R.id.month_total);
			TextView  monthCount = (TextView) view.findViewById(R.id.month_count);
			LinearLayout month_more_layout = (LinearLayout) view.findViewById(R.id.month_more_layout);
			Map<String, String> params = new HashMap();
			params.put("merchantId", "" + userInfoBean .getMerchantId());
			ApiService.doPost(view.getContext(), ApiService.ORDER_URI, params, ApiManager.walletMerchantMonth, new HttpCallback() {
				@Override
				public void onSuccess(HttpEntity response) throws IOException {
					HttpResultModel resultModel = response.getDecodeRetDetail(response.getRetDetail());
					if (resultModel != null && resultModel.getRespcode() == 200) {
						mLoading.showContent();
						walletMerchantBeanMonth = JSON.parseObject(resultModel.getJson(),WalletMerchantBean.class);
						if (walletMerchantBeanMonth != null && walletMerchantBeanMonth.getTotal() != null) {
							if(walletMerchantBeanMonth.getShowTotal() != null){
								monthTotal.setText("" + walletMerchantBeanMonth.getShowTotal());
								monthCount.setText("" + walletMerchantBeanMonth.getOrderCount());
								// The month "more" row is shown only when the monthly order count
								// is above zero.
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
}
