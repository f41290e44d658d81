/*
 * Shows a merchant's cumulative wallet total and order count, with a list of monthly groups below
 * them. onCreateView inflates the layout once and keeps it in a field, so initView and both
 * requests run only the first time. initView reads the logged-in user, then starts two independent
 * POST requests, each keyed by the user's merchantId. The total request alone switches the
 * LoadingLayout to its content or state view. The month request fills a list that it shares with
 * the adapter.
 */
package com.vallarex.distribution.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.adapter.WalltGroupItemAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.scrollListView.CustomNoScrollListView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.wallet.WalletMerchantBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  商户累计及月度汇总Fragment
 */
public class PickMerchantTotalFragment extends BaseFragment {

    /**
     * Root view cached across onCreateView calls; while it is non-null, no new inflation or
     * network request happens.
     */
    private View view;
    private LoadingLayout mLoading;
    private CustomNoScrollListView monthGroupList;
    private WalltGroupItemAdapter monthWalltGroupItemAdapter;
    private UserInfoBean userInfoBean;

    /**
     * This same list object is handed to the adapter, and responses append to it. Index 0 holds a
     * null entry, inserted once when the adapter is created.
     */
    private List<WalletMerchantBean> lstMonthWallet = new ArrayList<>();

    /**
     * Sent as the "page" parameter of the month-group request; it starts at 1.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates only on the first call; later calls return the cached view with its data
        // already loaded.
        if(view == null){
            view = inflater.inflate(R.layout.pick_merchant_total_fragment, null);
            initView();
        }
        // The cached view may still be attached to an earlier container, and Android throws
        // IllegalStateException when a view that already has a parent is added again. Detaching it
        // here avoids that.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }

    private void initView(){
        mLoading = view.findViewById(R.id.loading_layout);
        // The loading view stays up until the total request calls back; the month request never
        // changes it.
        mLoading.showLoading();
        userInfoBean = VallarexApp.getUser_2();
        monthGroupList = (CustomNoScrollListView)view.findViewById(R.id.month_group_list);
        // The two requests are not chained, so their callbacks can arrive in either order.
        queryTotalData();
        queryMonthGroup();
    }

    /**
     * 加载商家累计数据
     */
    private void queryTotalData(){
        if(userInfoBean!=null && userInfoBean.getMerchantId()!=null){
            // The views are looked up before the request so the anonymous callback can capture
            // them as local variables.
            TextView total_total = (TextView)view.findViewById(R.id.total_total);
            TextView total_count = (TextView)view.findViewById(R.id.total_count);
            Map<String, String> params = new HashMap<>();
            params.put("merchantId", userInfoBean.getMerchantId()+"");
            ApiService.doPost(view.getContext(), ApiService.ORDER_URI, params, ApiManager.walletMerchantTotal, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel retParams = entity.getDecodeRetDetail(entity.getRetDetail());
                    // Only respcode 200 counts as success; a null result or any other code shows
                    // the state view.
                    if(retParams!=null && retParams.getRespcode()==200){
                        mLoading.showContent();
                        WalletMerchantBean walletMerchantBean = JSON.parseObject(retParams.getJson(), WalletMerchantBean.class);
                        // The text shown comes from showTotal, while total is only checked for
                        // null. For example, if total is present but showTotal is null, "0.00" and
                        // "0" are shown even when orderCount has a value.
                        if(walletMerchantBean!=null && walletMerchantBean.getTotal()!=null){
                            if(walletMerchantBean.getShowTotal()!=null){
                                total_total.setText(walletMerchantBean.getShowTotal()+"");
                                total_count.setText(walletMerchantBean.getOrderCount()+"");
                            }else{
                                total_total.setText("0.00");
                                total_count.setText("0");
                            }
                        }else{
                            total_total.setText("0.00");
                            total_count.setText("0");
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
        }else{
            ToastUtil.getInstance(view.getContext()).showIcon("商户信息异常,请重新登陆");
        }
    }

    /**
     * 加载商户月份的数据
     */
    private void queryMonthGroup(){
        if(userInfoBean!=null && userInfoBean.getMerchantId()!=null){
            Map<String, String> params = new HashMap<>();
            params.put("merchantId", userInfoBean.getMerchantId()+"");
            params.put("page", page+"");
            ApiService.doPost(view.getContext(), ApiService.ORDER_URI, params, ApiManager.walletMerchantMonthGroup, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel retParams = entity.getDecodeRetDetail(entity.getRetDetail());
                    if(retParams!=null && retParams.getRespcode()==200){
                        // TypeReference keeps the generic element type, so fastjson builds a List
                        // of WalletMerchantBean rather than plain maps.
                        List<WalletMerchantBean> lst = JSON.parseObject(retParams.getJson(), new TypeReference<List<WalletMerchantBean>>(){});
                        if(lst!=null){
                            lstMonthWallet.addAll(lst);
                        }
                        // The null is inserted only on the first successful response. For example,
                        // three months returned give [null, m1, m2, m3]; later responses are
                        // appended after these and keep the single leading null.
                        if(monthWalltGroupItemAdapter ==null){
                            lstMonthWallet.add(0, null);
                            monthWalltGroupItemAdapter = new WalltGroupItemAdapter(view.getContext(), lstMonthWallet);
                            monthGroupList.setAdapter(monthWalltGroupItemAdapter);
                        }else{
                            // Passes the same accumulated list back to the adapter and refreshes
                            // it; nothing is cleared, so each response adds to what is already
                            // there.
                            monthWalltGroupItemAdapter.setLstWalletMerchant(lstMonthWallet);
                            monthWalltGroupItemAdapter.refresh();
                        }
                    }
                }
                // Failures are ignored: the list and the loading view stay as they are.
                @Override
                public void onFailure(HttpEntity entity) throws IOException {

                }
            });
        }else{
            ToastUtil.getInstance(view.getContext()).showIcon("商户信息异常,请重新登陆");
        }
    }
}
