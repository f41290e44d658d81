/*
 * Wallet home screen whose tabs and account panel depend on the logged-in user's roles. A
 * pick-merchant user gets three income tabs, a taxi user gets two, and anyone else gets no tabs
 * and a hidden account panel. For the two roles the merchant account is fetched; its result fills
 * the balance and unfinished-income fields and is kept in merchantAccountBean. The withdraw button
 * checks that field before it opens the cash screen. A page_refresh event from the cash screen
 * fetches the account again, so the balance and withdraw rules reflect a withdrawal that just
 * happened.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.adapter.MyPagerAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.common.EUserRole;
import com.vallarex.distribution.fragment.BaseFragment;
import com.vallarex.distribution.fragment.PickMerchantMonthFragment;
import com.vallarex.distribution.fragment.PickMerchantTodayFragment;
import com.vallarex.distribution.fragment.PickMerchantTotalFragment;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.DateUtils;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.StringUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.tabstrip.PagerSlidingTabStrip;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.wallet.MerchantAccountBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//钱包，提现首页
public class PickWalletActivity extends BaseActivity {
    private Context context;
    private PagerSlidingTabStrip tabs;
    protected ViewPager mPager;
    //用户信息
    private UserInfoBean userInfoBean;
    //供货账户信息
    private MerchantAccountBean merchantAccountBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_wallet_activity);
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this); //设置深色状态栏
        View navigation = findViewById(R.id.navigation);
        ViewGroup.LayoutParams layoutParams = navigation.getLayoutParams();
        layoutParams.height = ScreenUtil.getNavigationHeight();
        initView();

        getLiveDataBus();

    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textTitle = (TextView)findViewById(R.id.head_title);
        textTitle.setText("我的钱包");

        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        mPager = (ViewPager)findViewById(R.id.pager);
        //存放标题
        ArrayList<String> titleLists = new ArrayList<String>();
        //Fragment集合
        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        userInfoBean = VallarexApp.getUser_2();
        List<Integer> lstUserRole = userInfoBean != null ? userInfoBean.getLstUserRole() : null;
        // Pick-merchant is tested before taxi, so a user holding both roles gets the three-tab
        // layout; the null check on userInfoBean must come first because lstUserRole is null when
        // there is no user.
        if(userInfoBean!=null&&lstUserRole.contains(EUserRole.PickMerchant.status())){
            queryMerchantAccount();
            titleLists.add("今日收入");
            titleLists.add("本月收入");
            titleLists.add("总收入");
            fragmentList.add(new PickMerchantTodayFragment());
            fragmentList.add(new PickMerchantMonthFragment());
            fragmentList.add(new PickMerchantTotalFragment());
        }else if(userInfoBean!=null&&lstUserRole.contains(EUserRole.Taxi.status())){
            // The taxi layout leaves out the monthly tab, so titles and fragments stay paired at
            // the same indexes: today at 0 and total at 1.
            queryMerchantAccount();
            titleLists.add("今日收入");
            titleLists.add("总收入");
            fragmentList.add(new PickMerchantTodayFragment());
            fragmentList.add(new PickMerchantTotalFragment());
        } else {
            //非商户账户信息不显示
            findViewById(R.id.account_total_layout).setVisibility(View.GONE);
        }

        // Titles and fragments are passed as parallel lists; for users without either role both
        // lists are empty and the pager has no pages.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), titleLists, fragmentList);
        mPager.setAdapter(myPagerAdapter);
        tabs.setViewPager(mPager);
        //当前第几个页面
        mPager.setCurrentItem(0);
        //提现
        findViewById(R.id.cash_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any account check runs.
                if(!NoDoubleClickUtil.isDoubleClick()){
                    // Status 2, 3 and 4 each block withdrawal with their own toast; any other
                    // status, or a status not loaded yet, goes on to the date and balance checks.
                    if(merchantAccountBean!=null&&merchantAccountBean.getStatus()!=null){
                        if(merchantAccountBean.getStatus()==2){
                            ToastUtil.getInstance(PickWalletActivity.this).showIcon("账户冻结,禁止提现");
                            return;
                        }else if(merchantAccountBean.getStatus()==3){
                            ToastUtil.getInstance(PickWalletActivity.this).showIcon("账户异常,禁止提现");
                            return;
                        }else if(merchantAccountBean.getStatus()==4){
                            ToastUtil.getInstance(PickWalletActivity.this).showIcon("账户删除,禁止提现");
                            return;
                        }
                    }
                    Date nowDate = new Date();
                    // A withdraw date later than now means the wait period is still running; for
                    // example, a date ten minutes ahead blocks the tap, and once the clock passes
                    // it the balance check is reached.
                    if(merchantAccountBean!=null&&merchantAccountBean.getWithdrawDate()!=null&&nowDate.getTime()<merchantAccountBean.getWithdrawDate().getTime()){
                        String showMsg = "";
                        if(merchantAccountBean.getWithdrawSpace()!=null){
                            // The wait-period text is only prefixed when the server sent it; the
                            // retry time is always shown, formatted with DateUtils.fullPattern.
                            showMsg += merchantAccountBean.getWithdrawSpace()+""+"内不可重复提现,";
                        }
                        showMsg += "请 "+DateUtils.getFormatDate(merchantAccountBean.getWithdrawDate(),DateUtils.fullPattern)+" 再次提现";
                        ToastUtil.getInstance(PickWalletActivity.this).showIcon(showMsg);
                        return;
                    }
                    // If the account request has not finished or has failed, merchantAccountBean
                    // is null, and the tap ends in the no-amount toast, not the cash screen.
                    if(merchantAccountBean!=null&&merchantAccountBean.getBalance()!=null&&merchantAccountBean.getBalance()>0){
                        //可提现账户大于0
                        Intent intent = new Intent(v.getContext(), MerchantCashActivity.class);
                        startActivity(intent);
                    }else{
                        ToastUtil.getInstance(PickWalletActivity.this).showIcon("没有可提现的金额");
                    }
                }
            }
        });
        //提现记录
        findViewById(R.id.cash_history_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MerchantCashHistoryActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 供货商账户信息
     */
    private void queryMerchantAccount(){
        // The merchantId is read from userInfoBean, which initView sets, and is sent as text
        // through string concatenation.
        Map<String,String> parms = new HashMap();
        parms.put("merchantId",userInfoBean.getMerchantId()+"");
        ApiService.doPost(this, ApiService.ORDER_MERCHANT_URI, parms, ApiManager.merchantAccountInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                // Only a decoded result with code 200 replaces merchantAccountBean; other results
                // and failures leave the previous value and the panel as they were.
                if(httpResultModel!=null&&httpResultModel.getRespcode()==200){
                    merchantAccountBean = JSON.parseObject(httpResultModel.getJson(),
                            MerchantAccountBean.class);
                    initAccountView(merchantAccountBean);
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    /**
     * 账户信息
     * @param merchantAccountBean
     */
    private void initAccountView(MerchantAccountBean merchantAccountBean){
        // Showing account_total_layout here also undoes the GONE set for non-merchant users,
        // whenever an account result arrives.
        if(merchantAccountBean!=null){
            findViewById(R.id.account_total_layout).setVisibility(View.VISIBLE);
            //账户余额
            TextView txtBlance = (TextView) findViewById(R.id.txt_blance);
            if(merchantAccountBean.getBalance()!=null){
                txtBlance.setText(StringUtil.moneyMarketToString(merchantAccountBean.getBalance()));
            }else {
                // A missing balance is displayed as 0.00, though merchantAccountBean still holds
                // null, which the withdraw check treats as nothing to withdraw.
                txtBlance.setText("0.00");
            }
            //未结账金额
            TextView txt_unfinish = (TextView) findViewById(R.id.txt_unfinish);
            if(merchantAccountBean.getUnfinishIncome()!=null){
                // The currency suffix is added only to a real amount; a missing value shows a bare
                // 0.00.
                txt_unfinish.setText(StringUtil.moneyMarketToString(merchantAccountBean.getUnfinishIncome())+" (元)");
            }else{
                txt_unfinish.setText("0.00");
            }
        }
    }
    //=================================================消息推送===============================================
    /**
     * 获取页面刷新的消息
     */
    private void getLiveDataBus(){
        //提现页面刷新事件
        LiveEventBus
                .get("page_refresh", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(AppLiveEvent event) {
                        //同步刷新
                        if(event.getFromAction()!=null&&event.getFromAction().equals("MerchantCashActivity")){
                            queryMerchantAccount();
                        }
                    }
                });

    }




}
