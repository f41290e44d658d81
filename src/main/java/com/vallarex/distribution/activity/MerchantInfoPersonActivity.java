/*
 * Shows one employee's details, which arrive as a JSON extra in the launching intent, and lets the
 * user delete that employee from the current user's merchant. onCreate reads the extras first,
 * then fills the views, then wires the back button. initView shows either the content or the state
 * view, depending on whether the JSON produced an EmployeeBean. Deleting goes from a confirmation
 * dialog to deletePerson, which posts the merchant and person ids. On a 200 response it hands the
 * list position and action code to AppBusAction.deleteItem and closes the screen with a bottom
 * slide-out animation.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.user.EmployeeBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MerchantInfoPersonActivity extends BaseLeftActivity {

    /**
     * Set to this in onCreate.
     */
    private Context mContext;
    private LoadingDialog loadDialog;
    /**
     * Stays null when the "json" extra is missing or empty; initView then shows the state view and
     * never attaches the delete listener.
     */
    private EmployeeBean employeeBean;
    private ImageView imgIsAdmin;
    /**
     * Action code from the caller; deletePerson sends nothing when it is null or empty.
     */
    private String fromAction;
    /**
     * Becomes -1 when the intent has no "position" extra, and is passed unchanged to
     * AppBusAction.deleteItem.
     */
    private Integer position;
    private UserInfoBean userInfoBean;
    private RelativeLayout btnDel;
    private LoadingLayout loadingLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_info_person_activity);
        mContext = this;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // Gives the navigation view its height from ScreenUtil before any content is filled.
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        // Must run before initView, because initView picks content or state view from the
        // employeeBean parsed here.
        initExtra();
        initView();
        initOnClick();
    }

    private void initExtra(){
        Intent intent = getIntent();
        String employeeBeanJson = intent.getStringExtra("json");
        // Parsed with fastjson only for a non-null, non-empty string; malformed JSON makes
        // parseObject throw rather than return null.
        if(employeeBeanJson != null && !"".equals(employeeBeanJson)){
            employeeBean = JSON.parseObject(employeeBeanJson, EmployeeBean.class);
        }
        fromAction = intent.getStringExtra("actionCode");
        position = intent.getIntExtra("position", -1);
    }
    private void initView(){
        // Snapshot of the logged-in user; deletePerson reads the merchantId from it later.
        userInfoBean = VallarexApp.getUser_2();
        loadingLayout = findViewById(R.id.loading_layout);
        // The loading view stays up until the bean check below switches to content or state.
        loadingLayout.showLoading();
        TextView headTitle = findViewById(R.id.head_title);
        headTitle.setText("员工信息");
        TextView headFunction = findViewById(R.id.head_function);
        headFunction.setVisibility(View.GONE);
        if(employeeBean != null){
            imgIsAdmin = (ImageView)findViewById(R.id.imgIsAdmin);
            ImageView personPic = (ImageView)findViewById(R.id.person_pic);
            TextView personStatus = (TextView)findViewById(R.id.person_status);
            TextView personName = (TextView)findViewById(R.id.person_name);
            TextView personPhone = (TextView)findViewById(R.id.person_phone);
            btnDel = (RelativeLayout)findViewById(R.id.btn_del);
            // Null is checked first because the admin flag is a boxed value, and comparing a null
            // with 1 would throw while unboxing; only 1 sets the admin icon, and any other value
            // hides memo_layout.
            if(employeeBean.getIsAdmin() != null && employeeBean.getIsAdmin() == 1){
                imgIsAdmin.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
            }else{
                findViewById(R.id.memo_layout).setVisibility(View.GONE);
            }
            // Circle-cropped through Glide; with no picture URL the image view keeps whatever the
            // layout gives it.
            if(employeeBean.getRealPic() != null){
                Glide.with(this).load(employeeBean.getRealPic())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(personPic);
            }
            if(employeeBean.getRealName() != null){
                personName.setText(employeeBean.getRealName());
            }
            if(employeeBean.getPhone() != null){
                personPhone.setText(employeeBean.getPhone());
            }
            // Attached only inside the non-null branch, which ensures employeeBean exists when
            // deletePerson reads its userId.
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlterDialog dialog =  AlterDialog.newInstance("删除员工",
                            "确定删除该员工？",
                            "确认","取消",new AlterDialog.CallBack() {

                                @Override
                                public void onNegative() {
                                    // The dialog's onNegative callback triggers the delete, and
                                    // onCancel does nothing.
                                    deletePerson();
                                }

                                @Override
                                public void onCancel() {

                                }

                            });
                    dialog.show(getSupportFragmentManager(),"alertDialog");
                }
            });
            loadingLayout.showContent();
        }else{
            loadingLayout.showState();
        }
    }

    private void initOnClick(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void deletePerson(){
        // The request goes out only with a non-empty action code and a merchantId; otherwise
        // confirming has no visible effect.
        if(fromAction != null && !"".equals(fromAction) && userInfoBean.getMerchantId() != null ) {
            Map<String, String> params = new HashMap<String, String>();
            // Ids are turned into strings by concatenation; for example, merchantId 42 becomes
            // "42".
            params.put("merchantId", userInfoBean.getMerchantId() + "");
            params.put("personId", employeeBean.getUserId() + "");
            ApiService.doPost(this, ApiService.USER_URI, params, ApiManager.userMerchantPersonDel, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    // The raw detail is decoded into a HttpResultModel, and only respcode 200
                    // counts as success.
                    HttpResultModel model = entity.getDecodeRetDetail(entity.getRetDetail());
                    if (model != null && model.getRespcode() == 200) {
                        if (loadDialog != null) {
                            loadDialog.loadSuccess();
                        }
                        // The position and action code are published before finish, so the caller
                        // gets them while this screen closes.
                        AppBusAction.deleteItem(position, fromAction);
                        ToastUtil.getInstance(MerchantInfoPersonActivity.this).showIcon("删除成功");
                        finish();
                    } else {
                        if (loadDialog != null) {
                            loadDialog.loadFailed();
                        }
                        // The server message is toasted only when one is present.
                        if (model != null && model.getMessage() != null) {
                            ToastUtil.getInstance(MerchantInfoPersonActivity.this).showIcon(model.getMessage());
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
    }

    @Override
    public void finish() {
        // Every close through finish, whether from the back image or after a delete, gets the
        // slide-out exit animation; the 0 means the screen underneath gets no enter animation.
        super.finish();
        //切换页面动画
        overridePendingTransition(0,R.anim.cp_push_bottom_out);
    }
}
