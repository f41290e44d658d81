/*
 * Shows delivery orders in four swipeable tabs and keeps red-dot badges on the tabs in step with
 * order counts from the server. onCreateView builds the view once and reuses it. initView shows a
 * loading state; once fine location permission is held or granted, initData builds the tabs, pager
 * and indicator and fetches counts, while requestRegisterIds asks the push client for two register
 * IDs. The two ID callbacks share platLocatStatus, and only the second one to arrive triggers
 * initAppRegister, which reports the IDs to the user API. Badge dots live in lstBadgeTitleView,
 * which updateTabPoint indexes by tab position.
 */
package com.vallarex.distribution.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.adapter.MyPagerAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.EUserRole;
import com.vallarex.distribution.util.KeepLiveUtils;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.order.POrderCountBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.framework.util.Base64;
import com.mixpush.core.GetRegisterIdCallback;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushPlatform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * 主页的 Fragment，按状态分页显示配送订单。
 */
public class HomeFragment extends BaseFragment {

    protected ViewPager mPager;

    public static String actionCode = "HomeFragment";

    private Context context;

    private View view;

    /**
     * Index of the tab selected when the pager is first built; 1 opens the second tab, not the
     * first.
     */
    private int type = 1;

    private MagicIndicator magicIndicator;

    private LoadingLayout loadingLayout;

    private UserInfoBean userInfoBean;

    /**
     * Badge dots, one per title view, in the order getTitleView created them; null until initData
     * runs, and while null updateTabPoint does nothing.
     */
    private List<ImageView> lstBadgeTitleView;

    /**
     * Platform from the plain getRegisterId call, sent as brand and regId; stays null if that
     * callback delivers null.
     */
    private MixPushPlatform mixPushPlatform;

    /**
     * Platform from the getRegisterId overload called with a trailing true, sent as pBrand and
     * pRegId.
     */
    private MixPushPlatform mixPushPassPlatform;

    /**
     * Counts register-ID callbacks that have arrived: 0 none, 1 one, 2 both with registration
     * started; it never goes back down.
     */
    private int platLocatStatus = 0;

    /**
     * Request code for the fine-location permission request, matched in onPermissionsGranted and
     * onPermissionsDenied.
     */
    private static int localRequestCode = 9000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so initView and the data load run only on the
        // first call; later calls detach the cached view from its old parent, because a view that
        // still has a parent cannot be added again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            context = view.getContext();
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        userInfoBean = VallarexApp.getUser_2();
        loadingLayout = view.findViewById(R.id.loading_layout);
        // The loading state stays until initData finishes; if location permission is denied it is
        // never replaced.
        loadingLayout.showLoading();
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mPager = view.findViewById(R.id.pager);
        initPageView();
    }
    private void initPageView() {
        // Data and push registration start only once fine location is granted; if the permission
        // has to be requested, onPermissionsGranted calls initData and the push register-ID
        // requests later.
        if (checkReadPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "获取定位权限", localRequestCode)) {
            initData();
            requestRegisterIds();
        }
    }

    private void requestRegisterIds() {
        // Both callbacks go through updateRegister even when the platform is null, so a missing ID
        // still counts as an arrival and does not hold back registration of the other ID.
        MixPushClient.getInstance().getRegisterId(getContext(), new GetRegisterIdCallback() {
            @Override
            public void callback(MixPushPlatform mixPushPlatform) {
                if(mixPushPlatform!=null){
                    HomeFragment.this.mixPushPlatform = mixPushPlatform;
                }
                updateRegister();
            }
        });
        MixPushClient.getInstance().getRegisterId(getContext(), new GetRegisterIdCallback() {
            @Override
            public void callback(MixPushPlatform mixPushPlatform) {
                if(mixPushPlatform!=null){
                    HomeFragment.this.mixPushPassPlatform = mixPushPlatform;
                }
                updateRegister();
            }
        },true);
    }

    private void initData() {
        // Offers the battery-optimization exemption only when the app is not already exempt; the
        // dialog's onNegative callback opens the system request and onCancel does nothing. The tab
        // setup below runs whether or not the dialog is answered.
        if(!KeepLiveUtils.isIgnoringBatteryOptimizations(context)) {
            AlterDialog alterDialog = AlterDialog.newInstance("后台运行应用", "为了保证订单信息的实时推送，是否允许应用始终在后台运行？", "确认", "取消",
                    new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            KeepLiveUtils.requestIgnoreBatteryOptimizations(context);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            alterDialog.show(getParentFragmentManager(), "alertDialog");
        }
        // titles and fragments are filled in the same order and must stay the same length, since
        // the navigator counts titles and the pager adapter pairs each title with the fragment at
        // its index. Tab 0 is the booking list; tabs 1 to 3 share OrderPickListFragment and differ
        // only by type 0, 1, 2 and tabIndex 1, 2, 3.
        lstBadgeTitleView = new ArrayList<ImageView>();
        final ArrayList<String> titles = new ArrayList<>();
        final List<BaseFragment> fragments = new ArrayList<>();
        titles.add("预订单");
        fragments.add(new OrderPickBookListFragment());
        titles.add("新订单");
        Map<String,Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("tabIndex", 1);
        OrderPickListFragment orderPreFragment =
                new OrderPickListFragment();
        orderPreFragment.setParames(params);
        fragments.add(orderPreFragment);
        titles.add("待配送");
        Map<String,Object> deliverParams = new HashMap<>();
        deliverParams.put("type", 1);
        deliverParams.put("tabIndex", 2);
        OrderPickListFragment orderDeliveredFragment =
                new OrderPickListFragment();
        orderDeliveredFragment.setParames(deliverParams);
        fragments.add(orderDeliveredFragment);
        titles.add("配送中");
        OrderPickListFragment orderFragment =
                new OrderPickListFragment();
        Map<String,Object> allParams = new HashMap<>();
        allParams.put("type", 2);
        allParams.put("tabIndex", 3);
        orderFragment.setParames(allParams);
        fragments.add(orderFragment);
        final CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is final and filled above, so this returns 4.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                // Each title is a badge wrapper around a color-changing text view; the badge sits
                // at the text's top-right corner with zero offset.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                badgePagerTitleView.setXBadgeRule(
                        new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                badgePagerTitleView.setYBadgeRule(
                        new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                ImageView badgeView =
                        (ImageView) LayoutInflater.from(context).inflate(R.layout.badge_dot_layout, null);
                // Dots start hidden; updateTabPoint shows one once the server reports a count
                // above zero for that tab.
                badgeView.setVisibility(View.GONE);
                badgePagerTitleView.setBadgeView(badgeView);
                // Appended in call order; updateTabPoint relies on the navigator asking for
                // indexes 0 to 3 in order, so that list position equals tab index.
                lstBadgeTitleView.add(badgeView);
                final ColorTransitionPagerTitleView simplePagerTitleView =
                        new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(
                        getResources().getColor(R.color.text_color));
                simplePagerTitleView.setSelectedColor(
                        getResources().getColor(R.color.colorPrimary));
                // Converts 15 dp to pixels and then to the sp value that setTextSize takes.
                simplePagerTitleView.setTextSize(
                        ScreenUtil.px2sp(context, ScreenUtil.dip2px(15)));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping title 2 moves the pager to page
                        // 2, and the bound indicator follows.
                        mPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // With auto-cancel off, selecting a tab leaves its dot as it is; only
                // updateTabPoint changes it.
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline spans the title text width, in the primary color.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), titles, fragments));
        // bind forwards pager scroll and page-change events to the indicator, so swiping and the
        // highlighted title stay in sync.
        ViewPagerHelper.bind(magicIndicator, mPager);
        // The count request is asynchronous; its result reaches the badges later through
        // updateTabPoint.
        mPager.setCurrentItem(type);
        updateOrderCount();
        loadingLayout.showContent();
    }
    /**
     * Shows the dot of the given tab when number is positive and hides it for zero or negative
     * counts; for example (1, 3) shows tab 1's dot and (1, 0) hides it. A position outside the
     * list, or a call before initData, is ignored.
     */
    public void updateTabPoint(int position,int number){
        if(lstBadgeTitleView!=null&&lstBadgeTitleView.size()>position){
            if(number>0){
                lstBadgeTitleView.get(position).setVisibility(View.VISIBLE);
            }else{
                lstBadgeTitleView.get(position).setVisibility(View.GONE);
            }
        }
    }
        /**
         * Asks the server for per-tab order counts and maps them onto the badges. merchantId is
         * sent when present; areaId comes from a different source depending on role and is left
         * out when that source has none.
         */
        private void updateOrderCount(){
        UserInfoBean userInfoBean = VallarexApp.getUser_2();
        if(userInfoBean!=null) {
            Map<String, String> params = new HashMap<>();
            if(userInfoBean.getMerchantId()!=null){
                params.put("merchantId", ""+userInfoBean.getMerchantId());
            }
            List<Integer> roleList = userInfoBean.getLstUserRole();

            // A partner user's area is the AreaBean stored as JSON under key PartnersArea in the
            // private preferences file of the same name, and a missing or empty string leaves
            // areaId out; other users send the area of their own account.
            if (roleList != null
                    && roleList.contains(EUserRole.Partners.status())) {
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("PartnersArea", getContext().MODE_PRIVATE);
                String strPartnersArea = sharedPreferences.getString("PartnersArea", null);
                if (strPartnersArea != null&&!"".equals(strPartnersArea)) {
                    AreaBean areaBean = JSON.parseObject(strPartnersArea,AreaBean.class);
                    params.put("areaId", ""+areaBean.getAreaId());
                }
            } else if(userInfoBean.getUserArea()!=null){
                params.put("areaId", ""+userInfoBean.getUserArea().getAreaId());
            }
            ApiService.doPost(view.getContext(), ApiService.ORDER_URI, params, ApiManager.pickOrderCount, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    try {
                        HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                        // Only respcode 200 is read. Counts map to tabs 0 to 3 as book, new,
                        // delivered and progress, and a null count leaves that tab's dot
                        // unchanged; any exception while decoding or parsing is swallowed.
                        if(httpResultModel!=null&&httpResultModel.getRespcode()==200){//成功返回
                            POrderCountBean pOrderCountBean = JSON.parseObject(httpResultModel.getJson(), POrderCountBean.class);
                            if(pOrderCountBean!=null){
                                if(pOrderCountBean.getBookCount()!=null){
                                    updateTabPoint(0,pOrderCountBean.getBookCount());
                                }
                                if(pOrderCountBean.getNewCount()!=null){
                                    updateTabPoint(1,pOrderCountBean.getNewCount());
                                }
                                if(pOrderCountBean.getDeliveredCount()!=null) {
                                    updateTabPoint(2,pOrderCountBean.getDeliveredCount());
                                }
                                if(pOrderCountBean.getProgressCount()!=null) {
                                    updateTabPoint(3,pOrderCountBean.getProgressCount());
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // A failed request leaves the badges as they were.
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {

                }
            });
        }
    }
    // 两个推送 ID 回调都到达后才上报注册
    private void updateRegister(){
        // The first call moves 0 to 1; the second moves 1 to 2 and starts registration; any later
        // call finds 2 and does nothing, so registration is sent at most once per fragment
        // instance.
        if(platLocatStatus==0){
            platLocatStatus = 1;
        }else if(platLocatStatus==1){
            platLocatStatus = 2;
            initAppRegister();
        }
    }
    private void initAppRegister() {
        // Skipped when both callbacks delivered null. Each register ID that is present is sent as
        // Base64 of its UTF-8 bytes.
        if(mixPushPlatform!=null||mixPushPassPlatform!=null) {
            try {
                Map<String, String> params = new HashMap<>();
                if (mixPushPlatform != null) {
                    params.put("brand", mixPushPlatform.getPlatformName());
                    params.put("regId", Base64.encode(mixPushPlatform.getRegId().getBytes("UTF-8")));
                }
                if (mixPushPassPlatform != null) {
                    params.put("pBrand", mixPushPassPlatform.getPlatformName());
                    params.put("pRegId", Base64.encode(mixPushPassPlatform.getRegId().getBytes("UTF-8")));
                }
                UserInfoBean userInfoBean = VallarexApp.getUser_2();
                // The area here comes only from the account's own user area, also for partner
                // users, unlike updateOrderCount.
                if (userInfoBean != null && userInfoBean.getUserArea() != null) {
                    params.put("areaId", userInfoBean.getUserArea().getAreaId() + "");
                }
                // The reply is not inspected; both success and failure do nothing.
                ApiService.doPost(getContext(), ApiService.USER_URI, params, ApiManager.appRegister, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {

                    }

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {

                    }
                });
            } catch (Exception e) {
                // Any exception while building the parameters or posting is logged, and
                // registration is not retried.
                Log.e("initAppRegister:", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 9000 is the location request from initPageView, so granting it runs the same
        // start-up that initPageView runs when the permission is already held; other codes go to
        // BaseFragment.
        if (requestCode == localRequestCode){
            initData();
            requestRegisterIds();
        }else {
            super.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == localRequestCode){
            // On denial only a toast is shown; initData never runs, so the tabs stay unbuilt and
            // the loading state remains.
            ToastUtil.getInstance(context).showIcon("配送客户端需要开启定位权限");
        }else {
            super.onPermissionsDenied(requestCode, perms);
        }
    }

}
