/*
 * Lets a merchant user add a staff member by collecting a name, a phone number, one photo and an
 * admin switch, then sending them to the server in two steps. The save button runs checkData, then
 * upLoadImage sends the photo that PicSelectDialog picked and onActivityResult stored. The first
 * stored image address returned by that upload goes to uploadInfo, which posts the employee record
 * built from the form fields and the current user's merchant id and role. The selected-photo list
 * and the loading dialog field carry state across these steps, and the dialog ends in success or
 * failure at whichever step stops the chain. On success the screen reports through AppBusAction
 * and closes.
 */
package com.vallarex.distribution.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.common.EpicType;
import com.vallarex.distribution.dialog.PicSelectDialog;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.user.EmployeeBean;
import com.vallarex.framework.net.HttpInfo;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.framework.net.callback.ProgressCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 商户版本新增员工
 */
public class MerchantAddPersonActivity extends BaseLeftActivity {
    public static final int RESULT_RELEASE_CODE=2001;
    /**
     * Action code read from the launching intent's "actionCode" extra and handed to
     * AppBusAction.refreshItem after a successful save; it stays null if the extra is absent.
     */
    private String fromAction;

    private EditText nameEdit;
    private EditText phoneEdit;

    private RelativeLayout btnAdd;
    private ImageView personImg;
    private ImageView imgIsAdmin;
    /**
     * Photo list filled in onActivityResult; checkData requires at least one entry, and only the
     * first one is previewed and uploaded.
     */
    private List<LocalMedia> selectList=new ArrayList<>();
    /**
     * Reassigned by saveData and again by upLoadImage; the upload and submit callbacks mark
     * whichever instance is current as succeeded or failed, and finish closes it.
     */
    private LoadingDialog loadDialog;
    private Context mContext;
    // 选择图片工具
    private PicSelectDialog mPicSelectDialog;
    private UserInfoBean userInfoBean;
    /**
     * Toggled by the switch icon and sent as isAdmin 1 when true, 0 when false.
     */
    private boolean isAdmin=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_add_person_activity);
        mContext=this;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        initExtra();
        initView();
        initOnClick();
    }

    private void initExtra() {
        fromAction=getIntent().getStringExtra("actionCode");
    }

    private void initView() {
        TextView titleView=(TextView) findViewById(R.id.head_title);
        TextView headFunction=(TextView) findViewById(R.id.head_function);
        headFunction.setVisibility(View.GONE);
        nameEdit=(EditText) findViewById(R.id.name_edit);
        phoneEdit=(EditText) findViewById(R.id.phone_edit);
        btnAdd=(RelativeLayout) findViewById(R.id.btn_add);

        personImg=(ImageView) findViewById(R.id.person_img);

        imgIsAdmin=(ImageView) findViewById(R.id.imgIsAdmin);

        mPicSelectDialog = PicSelectDialog.newInstance(this,this,1);

        UserInfoBean userInfoBean=VallarexApp.getUser_2();

        // Role 9 gets the delivery-person title with the memo section hidden; a null role or any
        // other value gets the staff title with the memo section shown.
        if(userInfoBean.getUserRole()!=null&&userInfoBean.getUserRole()==9){
            titleView.setText("新增配送员");
            findViewById(R.id.memo_layout).setVisibility(View.GONE);
        }else{
            titleView.setText("新增员工");
            findViewById(R.id.memo_layout).setVisibility(View.VISIBLE);
        }
    }

    private void initOnClick() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgIsAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips isAdmin and swaps the icon together, so the icon matches the
                // value uploadInfo will send.
                if(!isAdmin){
                    imgIsAdmin.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open));
                    isAdmin=true;
                }else{
                    imgIsAdmin.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
                    isAdmin=false;
                }

            }
        });


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        this.personImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared before the picker opens, so a cancelled pick leaves no photo
                // selected and checkData will ask for one.
                selectList.clear();
                mPicSelectDialog.setLstAdSelectPic(new ArrayList<LocalMedia>());
                mPicSelectDialog.setMaxPicCount(1);
                mPicSelectDialog.showUserSelectPic();
            }
        });
    }


    /**
     * @desc 保存数据
     */
    private void saveData(){
        // Nothing is sent and no dialog is shown unless all the form checks pass.
        if(checkData()){
            userInfoBean=VallarexApp.getUser_2();
            // uploadInfo needs the merchant id, so a missing user or merchant id stops here with a
            // prompt to log in again.
            if(userInfoBean==null||userInfoBean.getMerchantId()==null){
                ToastUtil.getInstance(this).showIcon("用户异常，请重新登录");
                return;
            }
            loadDialog=new LoadingDialog(this);
            loadDialog.setLoadingText("信息保存中..")
                    .setSuccessText("信息提交成功")//显示加载成功时的文字
                    .setFailedText("信息提交失败,请重试")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .closeFailedAnim()
                    .setRepeatCount(0)
                    .show();
            // Starts the two-step chain; uploadInfo only runs from inside the upload callback once
            // an image address comes back.
            upLoadImage(selectList);
        }
    }

    /**
     * @desc 根据本地path-> 图片上传
     */
    private void upLoadImage(List<LocalMedia> selectList){
        // The upload is tagged with the USER image type index, sent as a string.
        Map params=new HashMap();
        params.put("type",""+ EpicType.USER.getIndex());
        try{
            // The dialog opened by saveData is closed and replaced with an upload-progress dialog,
            // so only one loading dialog is on screen.
            if(loadDialog!=null){
                loadDialog.close();
            }
            loadDialog = new LoadingDialog(mContext);
            loadDialog.setLoadingText("图片上传中..")
                    .setSuccessText("上传成功").setFailedText("上传失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim().closeFailedAnim().setRepeatCount(0)
                    .setShowTime(3000).show();
            ApiService.uploadFile(mContext, params, selectList, new ProgressCallback() {
                @Override
                public void onResponseMain(String biz, HttpInfo info) {
                    if (info != null && info.isSuccessful()) {
                        HttpResultModel httpResultModel=info.getDecodeRetDetail(info.getRetDetail());
                        String retJson=httpResultModel == null ? null : httpResultModel.getJson();
                        // The upload counts as done only when the transport succeeds, the decoded
                        // result exists, its code is 200 and its JSON body is non-empty; every
                        // other path marks the dialog failed and leaves the form open for another
                        // try.
                        if(httpResultModel!=null&&httpResultModel.getRespcode()==200&&!StringUtils.isEmpty(retJson)){
                            // The body is a JSON array of stored addresses, e.g. ["a.jpg"] gives
                            // realPic "a.jpg"; an empty array counts as a failure, and only the
                            // first entry is used since one photo is allowed.
                            List<String> lstImgSaveUrl= JSON.parseObject(retJson,new TypeReference<List<String>>(){});
                            if(lstImgSaveUrl!=null&&lstImgSaveUrl.size()>0){
                                String realPic = lstImgSaveUrl.get(0);
                                uploadInfo(realPic);
                            }else{
                                if(loadDialog!=null){
                                    loadDialog.loadFailed();
                                }
                            }
                        }else{
                            if(loadDialog!=null){
                                loadDialog.loadFailed();
                            }
                        }
                    }else {
                        if(loadDialog!=null){
                            loadDialog.loadFailed();
                        }
                    }
                }
            });
        }catch (Exception ex){
            if(loadDialog!=null){
                loadDialog.loadFailed();
            }
        }
    }

    /**
     * @desc 提交员工信息
     * @param realPic 上传后的图片地址
     */
    private void uploadInfo(String realPic){
        EmployeeBean bean=new EmployeeBean();
        bean.setRealPic(realPic);
        // Name and phone are read from the fields again after the upload finishes, so any edits
        // made during the upload are what gets sent.
        String realName = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        bean.setRealName(realName);
        bean.setPhone(phone);

        if(this.isAdmin){
            bean.setIsAdmin(1);
        }else{
            bean.setIsAdmin(0);
        }

        // The merchant id and the user's role come from the current user; the role is sent as
        // merchantRole.
        UserInfoBean userInfoBean = VallarexApp.getUser_2();
        bean.setMerchantId(userInfoBean.getMerchantId());
        bean.setMerchantRole(userInfoBean.getUserRole());

        HashMap<String,String> map=new HashMap<>();
        // The whole employee record goes as one JSON string under the form key "json".
        map.put("json",JSON.toJSONString(bean));
        ApiService.doPost(this, ApiService.USER_URI, map, ApiManager.userMerchantPersonAdd, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel=entity.getDecodeRetDetail(entity.getRetDetail());;
                // On code 200 the caller is notified through the intent's action code and the
                // screen closes; any other code keeps the screen open and shows the server's
                // message when there is one.
                if (httpResultModel!=null && httpResultModel.getRespcode() == 200) {
                    if(loadDialog!=null){
                        loadDialog.loadSuccess();
                    }
                    AppBusAction.refreshItem(fromAction);
                    ToastUtil.getInstance(MerchantAddPersonActivity.this).showIcon("新增成功");
                    finish();
                } else {
                    if(loadDialog!=null){
                        loadDialog.loadFailed();
                    }
                    if(httpResultModel!=null&&httpResultModel.getMessage()!=null){
                        ToastUtil.getInstance(MerchantAddPersonActivity.this).showIcon(httpResultModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // A network failure only marks the dialog failed, with no message shown.
                if(loadDialog!=null){
                    loadDialog.loadFailed();
                }
            }
        });
    }

    /*
     *   非空效验
     */
    private boolean checkData(){
        String realName = this.nameEdit.getText().toString();
        // Checks run in order and stop at the first failure with its own prompt: a name of at
        // least two characters, a phone of at least eleven characters, and one selected photo.
        // Only the phone's length is checked here, so a twelve-character entry also passes.
        if(realName==null||realName.length()<2){
            ToastUtil.getInstance(this).showIcon("请输入员工姓名");
            return false;
        }

        String phone = this.phoneEdit.getText().toString();
        if(phone==null||phone.length()<11){
            ToastUtil.getInstance(this).showIcon("请输入手机号");
            return false;
        }

        if(this.selectList==null||selectList.size()<1){
            ToastUtil.getInstance(this).showIcon("请添加图片");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 with RESULT_OK is handled; the returned list replaces selectList
        // and, when it is non-empty, its first item is previewed.
        if(requestCode==188&&resultCode==Activity.RESULT_OK){
            selectList =PictureSelector.obtainMultipleResult(data);
            if(selectList!=null&&selectList.size()>0){
                upImg(selectList);
            }
        }
    }

    /**
     * 图片加载显示
     * @param resultBeans
     */
    private void upImg(List<LocalMedia> resultBeans) {
        LocalMedia resultBean = resultBeans.get(0);
        String imageUrl="";
        // Chooses the path to show. A cropped, uncompressed image uses the crop path, and any
        // other uncompressed image uses the original path, because the second condition reduces to
        // "not compressed". A compressed image, cropped or not, uses the compressed path, e.g.
        // cut=true, compressed=true falls through to getCompressPath.
        if(resultBean.isCut() && !resultBean.isCompressed()) {
            imageUrl=resultBean.getCutPath();
        }else if(!resultBean.isCompressed()&&(!resultBean.isCut() || !resultBean.isCompressed())){
            imageUrl=resultBean.getPath();
        }else{
            imageUrl=resultBean.getCompressPath();
        }
        // The image is center-cropped into the photo view with a placeholder color while it loads,
        // and Glide caches both the source and the transformed image on disk.
        RequestOptions mRequestOptions = new RequestOptions().centerCrop()
                .placeholder(R.color.small_image_back).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(imageUrl).apply(mRequestOptions).into(this.personImg);
    }

    @Override
    public void finish() {
        // Closing the dialog first keeps it from outliving the activity, including when finish is
        // called from the submit success callback; the exit then plays an exit animation resource
        // with no enter animation.
        if(loadDialog!=null){
            loadDialog.close();
        }
        super.finish();
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
