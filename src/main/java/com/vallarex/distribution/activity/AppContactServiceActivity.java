/*
 * Contact-service screen. It sends type "2" for a logged-in user with role 2 and "1" otherwise,
 * then shows the returned phone number and QR code. Tapping the phone row uses the base class's
 * call. A long press on the QR code saves the kept bitmap to the gallery once the storage
 * permission check passes. If that permission is granted later, onPermissionsGranted with request
 * code 200 performs the same save. qrCodeBitMap is shared by the Glide callback, the long-press
 * handler and the permission callback.
 */
package com.vallarex.distribution.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vallarex.distribution.VallarexApp;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ImageUtils;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.CustomServiceBean;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app联系客服
 */
public class AppContactServiceActivity extends BaseLeftActivity {
    private Context context;
    /**
     * Null until the bitmap-decoding Glide load delivers; until then a long press on the QR image
     * saves nothing.
     */
    private Bitmap qrCodeBitMap;
    private LoadingLayout mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_contact_service_activity);
        context = this;
        StatusBarUtil.setDrawbleForSwipeBack(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        initView();
        // getData runs after initView because its callbacks use mLoading, which initView assigns.
        getData();
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppContactServiceActivity.this.finish();
            }
        });
        //标题
        TextView titleTextView = findViewById(R.id.head_title);
        titleTextView.setText("联系客服");
        mLoading=findViewById(R.id.loading_layout);
        mLoading.showLoading();
    }

    /**
     * 获取数据
     */
    private void getData() {
        UserInfoBean userInfoBean = VallarexApp.getUser_2();
        Map<String, String> params = new HashMap<String, String>();
        // A null user, or any role other than 2, is sent as type "1".
        if (userInfoBean != null&&userInfoBean.getUserRole()==2){
            params.put("type","2");
        }else{
            params.put("type","1");
        }
        ApiService.doPost(this, ApiService.DATA_URI, params, ApiManager.app_custom_service, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    CustomServiceBean customServiceBean = JSON.parseObject(httpResultModel.getJson(),CustomServiceBean.class);
                    if(customServiceBean!=null) {
                        //联系电话
                        TextView phoneView =  findViewById(R.id.custom_phone);
                        // Without a phone number the row gets no click listener and the text keeps
                        // its layout default.
                        if(customServiceBean.getPhone()!=null){
                            phoneView.setText(customServiceBean.getPhone());
                            findViewById(R.id.call_phone_layout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(!NoDoubleClickUtil.isDoubleClick()) {
                                        // The super-qualified call goes straight to the call
                                        // implementation in BaseLeftActivity.
                                        AppContactServiceActivity.super.call(customServiceBean.getPhone());
                                    }
                                }
                            });
                        }
                        //二维码
                        ImageView qrCodeImage = findViewById(R.id.qd_code_image);
                        if(customServiceBean.getQrCode()!=null){
                            // The first load decodes a Bitmap, shows it and keeps it in
                            // qrCodeBitMap so it can later be saved to the gallery.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(customServiceBean.getQrCode())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            qrCodeImage.setImageBitmap(resource);
                                            qrCodeBitMap = resource;
                                        }
                                    });
                            // A second, ordinary load into the same view displays the image
                            // through Glide's normal view target.
                            Glide.with(context)
                                    .load(customServiceBean.getQrCode())
                                    .into(qrCodeImage);
                            qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    if(qrCodeBitMap!=null) {
                                        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                        // The save happens here only when the check returns true;
                                        // code 200 is the same code onPermissionsGranted tests to
                                        // save after a later grant.
                                        if (checkReadPermission(permission, "保存二维码,需要存储权限", 200)) {
                                            ImageUtils.saveImageToGallery(AppContactServiceActivity.this, qrCodeBitMap, "示例客服微信二维码");
                                            ToastUtil.getInstance(AppContactServiceActivity.this).showIcon("保存成功");
                                        }
                                    }
                                    // Returning true consumes the long press, so no ordinary click
                                    // follows it.
                                    return true;
                                }
                            });
                        }
                        // Content is shown even when no QR code was returned; the image view then
                        // keeps its layout default.
                        mLoading.showContent();
                    }else{
                        mLoading.showState();
                    }
                }else{
                    mLoading.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                mLoading.showState();
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The storage grant (200) saves the bitmap kept by the first Glide load; any other grant,
        // such as the call's, goes on to the base class.
        if (requestCode != 200) {
            super.onPermissionsGranted(requestCode, perms);
            return;
        }
        // Saves whatever qrCodeBitMap holds at grant time, using the same file title as the
        // long-press path.
        ImageUtils.saveImageToGallery(AppContactServiceActivity.this, qrCodeBitMap, "示例客服微信二维码");
        ToastUtil.getInstance(AppContactServiceActivity.this).showIcon("保存成功");
    }


    /**
     * 返回
     */
    public void finish() {
        // Only delegates to the base finish; the back image's click listener ends up here.
        super.finish();
    }
}
