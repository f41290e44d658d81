package com.vallarex.distribution.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.common.EpicType;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.dialog.PicSelectDialog;
import com.vallarex.distribution.dialog.UserEditDilog;
import com.vallarex.distribution.listener.CustomOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.EUserRole;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.glide.GlideCircleTransform;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.MerchantInfoBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.HttpInfo;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.framework.net.callback.ProgressCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息页面: the signed-in user's photo and name, edited here and handed back to the opening
 * screen ("fromAction") through the user_head_edit / user_name_edit events; for a merchant owner
 * the shop settings and the merchant account cancellation; and logging out.
 */
public class UserInfoActivity extends BaseLeftActivity {

    /**
     * Sent as the "fromAction" extra to the screens opened from here, so they can tell where they
     * were opened from.
     */
    private final String actionCode = "UserInfoActivity";

    //打开本页面的页面
    private String fromAction;
    private UserInfoBean userInfoBean;
    private ImageView headImage;
    private TextView nameText;
    // 选择图片工具
    private PicSelectDialog mPicSelectDialog;
    private LoadingDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        // May be null when the extra is absent. It is only passed on with the photo and name
        // events.
        fromAction = getIntent().getStringExtra("fromAction");
        initView();
    }

    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userInfoBean = VallarexApp.getUser_2();
        // Without a stored user the screen closes before any user field is read. Only the back
        // arrow is wired by then.
        if (userInfoBean == null) {
            ToastUtil.getInstance(this).showIcon("用户异常，请重新登录");
            finish();
            return;
        }
        headImage = findViewById(R.id.head_image);
        nameText = findViewById(R.id.user_name);
        showHead(userInfoBean.getUserPic());
        nameText.setText(userInfoBean.getUserName());
        ((TextView) findViewById(R.id.user_phone)).setText(userInfoBean.getPhoneNum());

        mPicSelectDialog = PicSelectDialog.newInstance(this, this, 1);
        //头像
        findViewById(R.id.head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous selection is cleared each time, so the picker always starts empty.
                mPicSelectDialog.setLstAdSelectPic(new ArrayList<LocalMedia>());
                mPicSelectDialog.showUserSelectPic();
            }
        });
        //昵称
        findViewById(R.id.name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEditDilog userEditDilog = UserEditDilog.newInstance(UserInfoActivity.this, new CustomOnClickListener() {
                    @Override
                    public void onClick(String tag) {
                        // The dialog hands back the new name as the tag. The name is changed
                        // locally only after the server accepts it.
                        updateUser("userName", tag);
                    }
                });
                // The dialog opens prefilled with the name currently stored.
                userEditDilog.setUserName(userInfoBean.getUserName());
                userEditDilog.show(getSupportFragmentManager(), "userEdit");
            }
        });

        // The shop rows belong to the merchant owner, as the drawer's shop entries do.
        List<Integer> lstUserRole = userInfoBean.getLstUserRole();
        // The role list may be null. The shop rows stay hidden unless the merchant owner role is
        // present, though their click listeners are set either way.
        if (lstUserRole != null && lstUserRole.contains(EUserRole.PickMerchant.status())) {
            findViewById(R.id.merchant_layout).setVisibility(View.VISIBLE);
        }
        //店铺设置
        findViewById(R.id.merchant_setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a fast second tap starting a second request and opening the
                // settings page twice.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    openMerchantSetting();
                }
            }
        });
        //注销商户
        findViewById(R.id.merchant_logout_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent = new Intent(UserInfoActivity.this, MerchantLogoutActivity.class);
                    intent.putExtra("fromAction", actionCode);
                    startActivity(intent);
                }
            }
        });
        //退出登录
        findViewById(R.id.btn_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                // Logging out runs in onNegative, the same callback BaseActivity.call uses to
                // dial. onCancel does nothing.
                AlterDialog.newInstance("退出登录", "确定退出当前账户？", "确认", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        // The stored user, merchant and partner area go first; the screen
                        // listening for the event then unregisters the device and opens the login.
                        VallarexApp.getUserInfoService().deleteUserInfo();
                        VallarexApp.getMerchantService().deleteMerchant();
                        getSharedPreferences("PartnersArea", MODE_PRIVATE).edit().remove("PartnersArea").apply();
                        AppBusAction.loginOutAction(1);
                        // Closes this screen after the logout event is posted. The listening
                        // screen handles the rest.
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(getSupportFragmentManager(), "alertDialog");
            }
        });
    }

    private void showHead(String userPic) {
        // The launcher icon is shown while loading, for a null address (fallback) and when the
        // load fails.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(this, 1, this.getColor(R.color.white)))
                .placeholder(R.mipmap.ic_launcher_round).fallback(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round);
        Glide.with(this).load(userPic).apply(requestOptions).into(headImage);
    }

    /**
     * The shop settings page works on the stored merchant, so the merchant is read from the
     * server and stored before the page opens.
     */
    private void openMerchantSetting() {
        ApiService.doPost(this, ApiService.USER_URI, new HashMap<String, String>(), ApiManager.myMerchantEnter, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel result = entity.getDecodeRetDetail(entity.getRetDetail());
                // Only respcode 200 counts as success. The merchant is saved before the page opens
                // because that page reads the stored merchant.
                if (result != null && result.getRespcode() == 200) {
                    MerchantInfoBean merchantInfoBean = JSON.parseObject(result.getJson(), MerchantInfoBean.class);
                    VallarexApp.getMerchantService().saveMerchant(merchantInfoBean);
                    Intent intent = new Intent(UserInfoActivity.this, MyYpSettingActivity.class);
                    intent.putExtra("fromAction", actionCode);
                    startActivity(intent);
                } else if (result != null && result.getMessage() != null) {
                    ToastUtil.getInstance(UserInfoActivity.this).showIcon(result.getMessage());
                } else {
                    ToastUtil.getInstance(UserInfoActivity.this).showIcon("服务错误请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastUtil.getInstance(UserInfoActivity.this).showIcon("服务错误请稍后重试");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished pick from the picture selector is handled. A cancelled pick or any other
        // request is ignored.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // An empty result starts no upload. Only the first uploaded address is used later.
            if (selectList != null && selectList.size() > 0) {
                upLoadImage(selectList);
            }
        }
    }

    /**
     * 头像上传, then the uploaded picture's address is saved as the user's photo.
     */
    private void upLoadImage(List<LocalMedia> selectList) {
        HashMap<String, String> params = new HashMap<>();
        // The upload type is sent as the decimal string of EpicType.USER's index.
        params.put("type", "" + EpicType.USER.getIndex());
        // Any earlier loading dialog is closed before the field is replaced, so only one is ever
        // shown.
        if (loadDialog != null) {
            loadDialog.close();
        }
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("图片上传中..")
                .setSuccessText("上传成功").setFailedText("上传失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim().closeFailedAnim().setRepeatCount(0)
                .show();
        // uploadFile can throw before any callback runs. The catch turns that into the same failed
        // state.
        try {
            ApiService.uploadFile(this, params, selectList, new ProgressCallback() {
                @Override
                public void onResponseMain(String biz, HttpInfo info) {
                    if (info != null && info.isSuccessful()) {
                        HttpResultModel httpResultModel = info.getDecodeRetDetail(info.getRetDetail());
                        String retJson = httpResultModel == null ? null : httpResultModel.getJson();
                        // Success needs a transport success, respcode 200 and a non-empty JSON
                        // list of saved addresses.
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200 && !StringUtils.isEmpty(retJson)) {
                            List<String> lstImgSaveUrl = JSON.parseObject(retJson, new TypeReference<List<String>>() {});
                            if (lstImgSaveUrl != null && lstImgSaveUrl.size() > 0) {
                                updateUser("userPic", lstImgSaveUrl.get(0));
                                // updateUser replaces the loading dialog with its own, so this
                                // path must skip the failure marking below.
                                return;
                            }
                        }
                    }
                    // Any other outcome, including an empty address list, marks the upload as
                    // failed.
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    }
                }
            });
        } catch (Exception ex) {
            if (loadDialog != null) {
                loadDialog.loadFailed();
            }
        }
    }

    /**
     * 修改用户信息: one field ("userName" or "userPic") sent to the server, then kept in the stored
     * user, shown here and posted to the opening screen.
     */
    private void updateUser(final String key, final String value) {
        // Called straight after an upload, this closes the upload's dialog before the submit
        // dialog opens.
        if (loadDialog != null) {
            loadDialog.close();
        }
        loadDialog = new LoadingDialog(this);
        loadDialog.setLoadingText("提交中..")
                .setSuccessText("修改成功").setFailedText("修改失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim().closeFailedAnim().setRepeatCount(0)
                .show();
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        ApiService.doPost(this, ApiService.USER_URI, params, ApiManager.userInfoModify, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel result = entity.getDecodeRetDetail(entity.getRetDetail());
                // The stored user, the view and the event change only after the server confirms
                // the change.
                if (result != null && result.getRespcode() == 200) {
                    if (loadDialog != null) {
                        loadDialog.loadSuccess();
                    }
                    // Any key other than "userPic" is treated as the name.
                    if ("userPic".equals(key)) {
                        userInfoBean.setUserPic(value);
                        showHead(value);
                        AppBusAction.userEditHead(value, fromAction);
                    } else {
                        userInfoBean.setUserName(value);
                        nameText.setText(value);
                        AppBusAction.userEditName(value, fromAction);
                    }
                    // Saved after the view and event so that later reads of the stored user see
                    // the new value too.
                    VallarexApp.getUserInfoService().saveUser(userInfoBean);
                } else {
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    }
                    // Without a server message only the failed dialog is shown, with no toast.
                    if (result != null && result.getMessage() != null) {
                        ToastUtil.getInstance(UserInfoActivity.this).showIcon(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if (loadDialog != null) {
                    loadDialog.loadFailed();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Every callback checks loadDialog for null, so nulling it here stops late network replies
        // from touching a closed dialog.
        if (loadDialog != null) {
            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
    }
}
