/*
 * The app's main screen. It builds the navigation drawer from the logged-in user's profile, starts
 * the location service, checks for app updates and listens on the event bus for logout, push
 * messages and profile edits. onCreate runs these steps in a fixed order: navigation setup,
 * location service, initNavView, initOnClick, the event bus observers, then the version check.
 * That order matters because initNavView fills userInfoBean, loadDialog, merchantHeadImg and the
 * area state that the later steps read. The work/rest status and the current area are each changed
 * through a bottom menu whose listener is a field. Status changes are posted to the server and
 * saved locally. Area choices are saved to SharedPreferences under "PartnersArea" and broadcast on
 * the bus.
 */
package com.vallarex.distribution.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.labels.LabelsView;
import com.google.android.material.navigation.NavigationView;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.PopTip;
import com.vallarex.distribution.dialog.VersionDialog;
import com.vallarex.distribution.manager.VersionManager;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.service.location.LocationService;
import com.vallarex.distribution.service.receiver.MyPushPassReceiver;
import com.vallarex.distribution.service.thread.NoticeThread;
import com.vallarex.distribution.util.ActivityManagerUtils;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.EUserRole;
import com.vallarex.distribution.util.LocationStatusManager;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.PlayVoiceUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.glide.GlideCircleTransform;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.db.service.UserInfoService;
import com.vallarex.framework.model.AreaBean;
import com.vallarex.framework.model.MessageInfoBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.VersionBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Built once in onCreate and reused by onSupportNavigateUp, so both agree on which
     * destinations count as top level and open the drawer instead of going back.
     */
    private AppBarConfiguration mAppBarConfiguration;

    // 用户信息管理服务对象
    private UserInfoService mUserInfoService;
    /**
     * Assigned only inside initNavView when a user exists; while it is null, updateUserArea
     * silently stores nothing.
     */
    private SharedPreferences userAreaPreferences;
    // 侧滑菜单布局
    private DrawerLayout drawerLayout;
    //服务人名称
    private TextView merchantHead;
    //头像
    private ImageView merchantHeadImg;
    //通知公告服务对象
    private NoticeThread noticeThread;
    // 加载框对象
    private LoadingDialog loadDialog;

    // 标题控件
    private TextView textTitle;

    //区域名称控件
    private TextView textAreaName;
    //用户信息对象
    private UserInfoBean userInfoBean;

    //当前行政区域
    private AreaBean areaBean;
    //上次按返回键的时间
    private long mBackPressedTime;
    //activity动作编码
    private final String actionCode = "MainActivity";
    //提示菜单
    private String[] aProposalMenu = new String[]{"休息","开工"};
    //应用更新
    private VersionBean version;
    //版本更新对话框
    private VersionDialog versionDialog;
    //配送员区域名称
    private List<CharSequence> lstAreaName = new ArrayList<CharSequence>();

    /**
     * Every step below runs once per activity creation; the drawer, listeners and observers are
     * not rebuilt elsewhere.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");

        // Must come before setupActionBarWithNavController, which works on the support action bar
        // set here.
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer width set next is two thirds of the screen width, computed in integers (1080
        // px gives 720 px).
        NavigationView navigationView = findViewById(R.id.nav_view);
        //把颜色选项设为null
        navigationView.setItemIconTintList(null);
        //菜单宽度
        navigationView.getLayoutParams().width = ScreenUtil.getScreenWidth(this)*2/3;
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home,R.id.nav_my_admin,R.id.nav_order_list,R.id.nav_wallet,R.id.nav_employee,R.id.nav_service,R.id.nav_setting)
                .setDrawerLayout(drawerLayout)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // The location service is started before any user data is read, so it runs even when no
        // user is stored.
        initLocationService();
        //初始化菜单
        initNavView();
        //初始化点击事件
        initOnClick();
        //获取监听消息总线
        getLiveDataBus();

        // Either shows an update dialog for a version already known to VersionManager, or asks the
        // server for the latest version.
        checkVersion();

        PlayVoiceUtil.playVoice(this, 4, null);


    }

    /**
     * The status manager is reset to its initial state before the service starts. The service is
     * started through the application context, so the call is not made through this activity.
     */
    private void initLocationService() {
        //启动定位服务
        LocationStatusManager.getInstance().resetToInit(getApplicationContext());
        Intent locationService = new Intent(this, LocationService.class);
        getApplicationContext().startService(locationService);
    }

    /**
     * 加载用户信息初始化控件
     */
    private void initNavView(){
        //头像摆放位置高占比
        LinearLayout head_layout = findViewById(R.id.head_layout);
        // The profile header takes two sevenths of the screen height, for example 2240 px gives
        // 640 px.
        head_layout.getLayoutParams().height = ScreenUtil.getScreenHeight(this)*2/7;
        merchantHeadImg = findViewById(R.id.merchant_img);
        //服务人名称
        merchantHead = findViewById(R.id.merchant_name);

        // 获取用户信息对象
        userInfoBean = VallarexApp.getUser_2();
        //加载提示框
        loadDialog = new LoadingDialog(this);


        // With no stored user, the whole block is skipped, and textTitle, textAreaName and the
        // area state stay null. That is why the status menu listener looks the title view up
        // again.
        if(userInfoBean != null){
            if(userInfoBean.getUserName() != null)
                merchantHead.setText(userInfoBean.getUserName());
            if(userInfoBean.getUserPic() != null){
                RequestOptions requestOptions = new RequestOptions();
                // The avatar is cropped to a circle with a white border, and the round launcher
                // icon is used while loading, when the URL is null and on error.
                requestOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(this, 1, this.getColor(R.color.white)))
                        .placeholder(R.mipmap.ic_launcher_round).fallback(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round);
                Glide.with(this)
                        .load(userInfoBean.getUserPic())
                        .apply(requestOptions).into(merchantHeadImg);
            }
            // Each role id is mapped to a display name through EUserRole.getMemo. Ids with no name
            // are dropped.
            List<Integer> lstUserRole = userInfoBean.getLstUserRole();
            if(lstUserRole != null){
                //角色名称
                List<String> lstRoleName = new ArrayList<String>();
                for(int i=0;i<userInfoBean.getLstUserRole().size();i++){
                    String roleName = EUserRole.getMemo(userInfoBean.getLstUserRole().get(i));
                    if(roleName != null){
                        lstRoleName.add(roleName);
                    }
                }
                // The labels view is left as it was when no role maps to a name. initRoleButton
                // still receives the raw id list.
                if(lstRoleName.size() > 0){
                    //初始化角色
                    LabelsView labelsView = findViewById(R.id.roles_labels_view);
                    labelsView.setLabels(lstRoleName);
                }
                initRoleButton(userInfoBean.getLstUserRole());
            }
            textTitle = findViewById(R.id.title);
            // Only an online value of exactly 1 shows the working title; null or any other value
            // shows resting.
            if(userInfoBean.getIfOnline() != null){
                if(userInfoBean.getIfOnline() == 1){
                    textTitle.setText("开工中");
                }else{
                    textTitle.setText("休息中");
                }
            }else{
                textTitle.setText("休息中");
            }
            //获取历史区域信息
            userAreaPreferences = MainActivity.this.getSharedPreferences("PartnersArea", MODE_PRIVATE);
            // An area saved in an earlier session takes precedence over the profile's areas.
            String userAreaStr = userAreaPreferences.getString("PartnersArea",null);
            if(userAreaStr != null && !"".equals(userAreaStr))
                areaBean = JSON.parseObject(userAreaStr,AreaBean.class);

            // With nothing saved, the first partner area is used and saved at once, so the next
            // launch reads it from preferences.
            if(areaBean == null && userInfoBean.getLstPartnerAreaBean() != null && userInfoBean.getLstPartnerAreaBean().size() > 0){
                areaBean = userInfoBean.getLstPartnerAreaBean().get(0);
                updateUserArea(areaBean);
            }

            // This runs after initRoleButton, so it can hide the area row that initRoleButton made
            // visible for partners when no area with a short name exists. The tip is shown only
            // when the user has partner areas to pick from.
            if(areaBean != null && areaBean.getShortName() != null){
                findViewById(R.id.nav_my_area).setVisibility(View.VISIBLE);
                textAreaName = findViewById(R.id.text_area_name);
                textAreaName.setText(areaBean.getShortName());
                if(userInfoBean.getLstPartnerAreaBean() != null && userInfoBean.getLstPartnerAreaBean().size() > 0){
                    findViewById(R.id.text_area_tip).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.text_area_tip).setVisibility(View.GONE);
                }
            }else{
                findViewById(R.id.nav_my_area).setVisibility(View.GONE);
            }
            // Only areas with a short name become picker entries, so picker positions refer to
            // this filtered list, not to the profile list.
            List<AreaBean> lstPartnerAreaBean = userInfoBean.getLstPartnerAreaBean();
            if(lstPartnerAreaBean != null && lstPartnerAreaBean.size()>0){
                for(int i=0;i< lstPartnerAreaBean.size() ;i++){
                    if(lstPartnerAreaBean.get(i).getShortName() != null){
                        lstAreaName.add(lstPartnerAreaBean.get(i).getShortName());
                    }
                }
            }
        }
    }

    /**
     * 上报用户开工状态到服务器
     */
    private void upLoadUserOnLine(int state){
        // The same LoadingDialog instance is reused, so any earlier showing is closed before it is
        // configured and shown again.
        if(loadDialog != null){
            //提示框关闭
            loadDialog.close();
        }
        loadDialog.setLoadingText("加载中..")
                .setSuccessText("更新成功")//显示加载成功时的文字
                .setFailedText("更新失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        // The state is sent as its decimal string, "0" for resting and "1" for working, matching
        // the menu positions.
        HashMap<String, String> data = new HashMap<>();
        data.put("onLine",""+state);
        ApiService.doPost(this, ApiService.USER_URI, data, "qd.app.life.user.online.edit", new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                // A decoded response with code 200 counts as success; a null result or any other
                // code is treated as a failure.
                HttpResultModel json =  entity.getDecodeRetDetail(entity.getRetDetail());
                if(json != null && json.getRespcode() == 200){
                    // The in-memory and saved user are updated only after the server confirms.
                    // After a failure the old state remains, so picking the same item again
                    // retries the request.
                    AppBusAction.updateOnLine(state);
                    userInfoBean.setIfOnline(state);
                    if(mUserInfoService == null)
                        mUserInfoService = new UserInfoService();
                    mUserInfoService.saveUser(userInfoBean);
                    if(loadDialog != null){
                        loadDialog.loadSuccess();
                    }else{
                        ToastUtil.getInstance(MainActivity.this).showIcon("更新成功");
                    }
                }else{
                    if(loadDialog != null){
                        loadDialog.loadFailed();
                    }else{
                        ToastUtil.getInstance(MainActivity.this).showIcon("上报数据出错,请稍后重试");
                    }
                }
            }
            // A transport failure shows the same feedback as a rejected response and leaves the
            // local state unchanged.
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if(loadDialog != null){
                    loadDialog.loadFailed();
                }else{
                    ToastUtil.getInstance(MainActivity.this).showIcon("上报数据出错,请稍后重试");
                }
            }
        });
    }


    /**
     * 初始化菜单点击事件
     */
    private void initOnClick(){

        //董事管理
        findViewById(R.id.nav_my_admin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each drawer handler starts with this guard, so a rapid second tap starts
                // nothing.
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                Intent intent = new Intent(MainActivity.this, MyAdminActivity.class);
                // Every screen opened from here gets this activity's action code as "fromAction",
                // so it can tell where it was opened from.
                intent.putExtra("fromAction", MainActivity.this.actionCode);
                startActivity(intent);
            }
        });
        //区域选择
        findViewById(R.id.nav_my_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                // The area menu opens only when at least one partner area has a short name.
                if(lstAreaName != null && lstAreaName.size() > 0){
                    BottomMenu.show(lstAreaName).setOnMenuItemClickListener(itemsAreaOnClick);

                }
            }
        });
        //个人信息
        merchantHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }

                // Tapping the avatar and the settings entry both open UserInfoActivity.
                Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
                intent.putExtra("fromAction", MainActivity.this.actionCode);
                startActivity(intent);
            }
        });

        //我的订单
        findViewById(R.id.nav_order_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                // The drawer is closed before leaving, so it is shut when the user comes back.
                drawerLayout.closeDrawers();
                Intent intent = new Intent(MainActivity.this, HistoryOrderListActivity.class);
                intent.putExtra("fromAction", MainActivity.this.actionCode);
                startActivity(intent);
            }
        });
        //设置页
        findViewById(R.id.nav_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                drawerLayout.closeDrawers();
                Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
                intent.putExtra("fromAction", MainActivity.this.actionCode);
                startActivity(intent);
            }
        });
        //权限管理
        findViewById(R.id.nav_authority).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                drawerLayout.closeDrawers();
                Intent intent = new Intent(MainActivity.this, PermissionSettingAvitivty.class);
                intent.putExtra("fromAction", MainActivity.this.actionCode);
                startActivity(intent);
            }
        });
        //客服中心
        findViewById(R.id.nav_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                drawerLayout.closeDrawers();
                Intent intent = new Intent(MainActivity.this, AppContactServiceActivity.class);
                intent.putExtra("fromAction", MainActivity.this.actionCode);
                startActivity(intent);
            }
        });
        //配送员管理
        findViewById(R.id.nav_employee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                drawerLayout.closeDrawers();
                Intent intent = new Intent(MainActivity.this, MyMerchantPersonActivity.class);
                intent.putExtra("fromAction", MainActivity.this.actionCode);
                startActivity(intent);
            }
        });

        //我的钱包
        findViewById(R.id.nav_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                drawerLayout.closeDrawers();
                // Nothing opens when the user or their role list is missing.
                if(userInfoBean != null && userInfoBean.getLstUserRole() != null){

                    // Users holding the PickPerson role get PersonWalletActivity; every other role
                    // set gets PickWalletActivity.
                    if(userInfoBean.getLstUserRole().contains(EUserRole.PickPerson.status())){
                        //配送员
                        Intent intent = new Intent(MainActivity.this, PersonWalletActivity.class);
                        intent.putExtra("fromAction", MainActivity.this.actionCode);
                        startActivity(intent);
                    }else{
                        //非配送员
                        Intent intent = new Intent(MainActivity.this, PickWalletActivity.class);
                        intent.putExtra("fromAction", MainActivity.this.actionCode);
                        startActivity(intent);
                    }
                }

            }
        });

        //休息、开工按钮
        findViewById(R.id.status_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                // Menu positions follow aProposalMenu: position 0 means resting and position 1
                // means working, which itemsOnClick relies on.
                BottomMenu.show(aProposalMenu, itemsOnClick);
            }
        });

        //商家信息管理
        findViewById(R.id.menu_merchant_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoDoubleClickUtil.isDoubleClick()){
                    return;
                }
                drawerLayout.closeDrawers();
                Intent intent = new Intent(MainActivity.this, MyMerchantInfoActivity.class);
                intent.putExtra("fromAction", MainActivity.this.actionCode);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化界面
     * @param lstUserRole
     */
    private void initRoleButton(List<Integer> lstUserRole){
        // This method only ever sets entries to VISIBLE. Entries for roles the user lacks keep
        // whatever visibility the layout gives them.
        if(lstUserRole.contains(EUserRole.Partners.status())){
            findViewById(R.id.nav_my_area).setVisibility(View.VISIBLE);
            findViewById(R.id.nav_my_admin).setVisibility(View.VISIBLE);
        }
        if(lstUserRole.contains(EUserRole.PickMerchant.status())){
            findViewById(R.id.menu_merchant_info).setVisibility(View.VISIBLE);
            findViewById(R.id.nav_employee).setVisibility(View.VISIBLE);
        }
        // These four entries are shown for every user with a role list, whatever the roles are.
        findViewById(R.id.nav_wallet).setVisibility(View.VISIBLE);
        findViewById(R.id.nav_order_list).setVisibility(View.VISIBLE);
        findViewById(R.id.nav_service).setVisibility(View.VISIBLE);
        findViewById(R.id.nav_setting).setVisibility(View.VISIBLE);
    }

    /**
     * 更新区域信息
     * @param areaBean
     */
    private void updateUserArea(AreaBean areaBean){
        // The area is stored as JSON under the same key initNavView reads back. commit writes
        // synchronously, so the value is saved before this returns.
        if(userAreaPreferences != null){
            SharedPreferences.Editor editor = userAreaPreferences.edit();
            editor.putString("PartnersArea", JSON.toJSONString(areaBean));
            editor.commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // On a top-level destination, navigateUp opens the drawer set in the app bar
        // configuration; otherwise it moves up the graph, and it falls back to the default
        // handling if neither applies.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits only on a second press within 2000 ms. For example, a press at 10000 ms
        // stores the time and shows the hint; a press at 11500 ms finishes; a press at 12500 ms
        // instead shows the hint again and restarts the window.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // 两次按键间隔超过2秒则提示
            if (mBackPressedTime == 0 || System.currentTimeMillis() - mBackPressedTime > 2000) {
                mBackPressedTime = System.currentTimeMillis();

                ToastUtil.getInstance(this).showIcon("再按一次退出  "+this.getResources().getString(R.string.app_name));
            }else {
                // 退出应用
                finish();
            }
            // super.onKeyDown is never called, so Activity's own key handling does not run for any
            // key here.
            return false;
        }
        return false;
    }

    /**
     * 关闭当前活动组件
     */
    @Override
    public void finish() {
        //关闭加载框
        if(loadDialog != null)
            loadDialog.close();
        // The loading dialog is closed before the activity finishes, so it is not left open on a
        // finishing window.
        super.finish();
    }

    /**********************************************事件监听***********************************************/
    /**
     * 事件监听
     */
    private void getLiveDataBus() {
        //退出登录
        LiveEventBus.get("user_login_out",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            // All observers are bound to this activity's lifecycle, so they stop receiving events
            // once it is destroyed.
            @Override
            public void onChanged(AppLiveEvent busEvent) {
                //注销App
                initUnAppRegister();
                // The unregister request is sent without waiting for its result, then the login
                // screen starts and this activity is finished through ActivityManagerUtils.
                Intent intent = new Intent(MainActivity.this, LoginPhoneActivity.class);
                startActivity(intent);
                ActivityManagerUtils.getInstance().finishActivity(MainActivity.class);
            }
        });

        LiveEventBus.get("app_system.message",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent busEvent) {
                //获取消息来源
                String fromAction = busEvent.getFromAction();
                // Only messages posted by MyPushPassReceiver are handled; events from other
                // sources are ignored.
                if(fromAction != null && fromAction.equals(MyPushPassReceiver.actionCode)){
                    String contentStr = ""+busEvent.getBusObject();
                    MessageInfoBean messageInfo = JSON.parseObject(contentStr,MessageInfoBean.class);
                    //noticeLayout添加消息
                    if(noticeThread == null){
                        // The notice thread is created and started on the first message only.
                        // Later messages are queued on the same running thread.
                        noticeThread = new NoticeThread(MainActivity.this);
                        noticeThread.start();
                    }
                    noticeThread.addMessageInfo(messageInfo);

                    //弹出提示
                    PopTip.show(messageInfo.getTitle(),messageInfo.getContent()).showLong();
                }
            }
        });
        //Push点击事件
        LiveEventBus.get("app_system_click.message",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent busEvent) {
                // Concatenating with an empty string turns a null payload into the text "null", so
                // the check below never sees null.
                String contentStr = ""+busEvent.getBusObject();
                if(contentStr != null && !"".equals(contentStr)) {
                    MessageInfoBean messageInfo = JSON.parseObject(contentStr,MessageInfoBean.class);
                    // The clicked message is parsed but only logged; no screen is opened.
                    Log.e("message click","消息点击事件");
                }
            }
        });

        //用户头像变更
        LiveEventBus.get("user_head_edit",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent busEvent) {
                String contentStr = (String)busEvent.getBusObject();
                // Applied only when the edit names this activity as its target. The avatar reloads
                // with a plain circle crop and the square launcher icon, not the bordered style
                // used at startup.
                if(contentStr != null && "MainActivity".equals(busEvent.getFromAction())){
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher);
                    Glide.with(MainActivity.this)
                            .load(contentStr)
                            .apply(requestOptions).into(merchantHeadImg);
                }
            }
        });

        //用户名称变更
        LiveEventBus.get("user_name_edit",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent busEvent) {
                String contentStr = (String)busEvent.getBusObject();
                // The name label updates only for edits addressed to this activity.
                if(contentStr != null && "MainActivity".equals(busEvent.getFromAction())){

                    merchantHead.setText(contentStr);

                }
            }
        });

        //版本号
        LiveEventBus.get("APP_VERSION_UPDATE",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent busEvent) {
                // Re-reads the version from VersionManager and, if one is present, shows the same
                // dialog as checkVersion.
                version = VersionManager.getInstance(MainActivity.this).getInstallPage(MainActivity.this);

                if(version != null){
                    versionDialog = VersionDialog.newInstance(version, new VersionDialog.CallBack() {
                        @Override
                        public void onUpdate() {
                            // The dialog is dismissed only when install reports false; otherwise
                            // it stays on screen.
                            if(!VersionManager.getInstance(MainActivity.this).install(MainActivity.this)){
                                versionDialog.dismiss();
                            }
                        }
                    });
                    versionDialog.show(getSupportFragmentManager(),"version");
                }
            }
        });
    }

    /**
     * 再次检测版本更新
     */
    private void checkVersion(){
        // A non-null result means VersionManager already holds a version to offer, so the server
        // is not asked.
        version = VersionManager.getInstance(this).getInstallPage(this);
        if(version != null){
            //有版本更新
            versionDialog = VersionDialog.newInstance(version, new VersionDialog.CallBack() {
                @Override
                public void onUpdate() {
                    if(!VersionManager.getInstance(MainActivity.this).install(MainActivity.this)){
                        versionDialog.dismiss();
                    }
                }
            });
            versionDialog.show(getSupportFragmentManager(),"version");
        }else{
            //版本检测
            updateVersion();
        }
    }

    private void updateVersion(){
        HashMap<String, String> data = new HashMap<>();
        // The version request sends no parameters; only the API method name selects the call.
        ApiService.doPost(MainActivity.this, ApiService.RESOURCES_URI, data, ApiManager.app_version, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel json = entity.getDecodeRetDetail(entity.getRetDetail());
                if (json != null && json.getRespcode() == 200) {
                    String jsonStr = json.getJson();
                    if(jsonStr != null && !"".equals(json)){
                        VersionBean version = JSON.parseObject(jsonStr, VersionBean.class);
                        if(version != null){
                            //执行更新操作
                            VersionManager.getInstance(MainActivity.this).isNewVersion(version,MainActivity.this);
                        }
                    }
                }
            }

            // A failed version check is silently ignored, and the app carries on with the current
            // version.
            @Override
            public void onFailure(HttpEntity entity) throws IOException {

            }
        });
    }

    /**
     * 注销App注册
     */
    private void initUnAppRegister(){
        HashMap<String, String> data = new HashMap<>();
        // Sent with no parameters, and both outcomes are ignored, so logout goes ahead whether or
        // not the server accepts it.
        ApiService.doPost(MainActivity.this, ApiService.USER_URI, data, ApiManager.appUnRegister, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {

            }
        });
    }

    /**********************************************事件监听***********************************************/

    /**
     * 休息、开工菜单点击事件
     */
    private com.kongzue.dialogx.interfaces.OnMenuItemClickListener itemsOnClick = new com.kongzue.dialogx.interfaces.OnMenuItemClickListener<BottomMenu>() {
        // The title and voice prompt change at once, before the server answers. A failed upload
        // therefore leaves the new title showing while the stored state keeps the old value.
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
            //更改标题并播放声音提示
            if(textTitle == null)
                textTitle = findViewById(R.id.title);
            if(which == 0 ){
                textTitle.setText("休息中");
                PlayVoiceUtil.playVoice(MainActivity.this, 10, null);
            }else if(which == 1){
               textTitle.setText("开工中");
                PlayVoiceUtil.playVoice(MainActivity.this, 8, null);
            }

            // The upload is skipped when the choice equals the stored state; a null state always
            // uploads. For example, with stored 1, picking position 1 sends nothing, while picking
            // 0 sends "0".
            if(userInfoBean != null){
                if(userInfoBean.getIfOnline() == null || userInfoBean.getIfOnline().intValue() != which){
                    //更新到服务器
                    upLoadUserOnLine(which);
                }
            }
            return false;
        }
    };

    /**
     *  拥有区域
     */
    private com.kongzue.dialogx.interfaces.OnMenuItemClickListener itemsAreaOnClick = new com.kongzue.dialogx.interfaces.OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            if(userInfoBean != null){
                List<AreaBean> lstAreaBean = userInfoBean.getLstPartnerAreaBean();
                if(lstAreaBean != null){
                    // The picked index counts only areas with a short name, matching the picker
                    // entries built in initNavView.
                    AreaBean selectAreaBean = null;
                    // n counts only areas with a short name. For example, with areas A("X"),
                    // B(null) and C("Y"), the picker shows "X" and "Y". Index 1 skips B and
                    // selects C, because n reaches 1 at C.
                    for(int i=0, n=-1;i<lstAreaBean.size();i++){
                        if(lstAreaBean.get(i).getShortName() != null && ++n == index){
                            selectAreaBean = lstAreaBean.get(i);
                            break;
                        }
                    }
                    // A choice is applied only when no area is set yet or its areaId differs from
                    // the current one, so picking the current area again changes nothing.
                    if(selectAreaBean != null && (areaBean == null || selectAreaBean.getAreaId().intValue() != areaBean.getAreaId().intValue())){
                        areaBean = selectAreaBean;
                        //动态刷新
                        TextView textAreaName =  findViewById(R.id.text_area_name);
                        textAreaName.setText(areaBean.getShortName());
                        updateUserArea(areaBean);
                        //发送到区域选择通知
                        AppBusAction.userSelectArea(areaBean,MainActivity.this.actionCode);
                    }
                }
            }
            return false;
        }
    };

}
