/*
 * Guides the user through keeping the app running in the background on the current device.
 * initView wires the back and battery-optimisation buttons, then picks screenshot URLs, an
 * instruction text and sometimes a help page from a chain of device-maker checks in KeepLiveUtils.
 * When a maker matches, it builds one thumbnail per screenshot, each opening a full-screen preview
 * at its own index, and shows a button to the keep-alive settings; otherwise both sections are
 * hidden. A help action in the header appears only when a help page was chosen, and it opens that
 * page in WebPageActivity.
 */
package com.vallarex.distribution.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.service.model.PicViewInfo;
import com.vallarex.distribution.util.KeepLiveUtils;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingAvitivty extends BaseLeftActivity {

    /**
     * Thumbnails in the order they were added; index i here matches entry i of mThumbViewInfoList,
     * and the click handlers depend on that pairing.
     */
    private List<ImageView> lstImg = new ArrayList<>(); //界面所有的图片组件

    /**
     * The full list passed to the preview screen; each entry's bounds are set from its thumbnail
     * only when that thumbnail is tapped.
     */
    private ArrayList<PicViewInfo> mThumbViewInfoList = new ArrayList<>(); //组装的多组图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_setting_avitivty);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        View backView = this.findViewById(R.id.backImage);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_optimizations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system request is started only while the app is still subject to battery
                // optimisation; otherwise a toast reports that it is already set.
                if (!KeepLiveUtils.isIgnoringBatteryOptimizations(PermissionSettingAvitivty.this)) {
                    KeepLiveUtils.requestIgnoreBatteryOptimizations(PermissionSettingAvitivty.this);
                }
                else { //已经设置
                    ToastUtil.getInstance(PermissionSettingAvitivty.this).showIcon("已经设置");
                }
            }
        });
        TextView textView = findViewById(R.id.head_title);
        textView.setText("权限设置");
        // Both stay null unless a maker check matches, and later code uses them to decide which
        // sections and header actions to show.
        String helpUrl = null;
        String operateText = null;
        List<String> imgUrl = new ArrayList<>();
        // Only the first matching check runs. Every branch sets operateText and two or three
        // screenshot URLs, but only the first five set helpUrl, so the last three makers get
        // instructions without a help action.
        if(KeepLiveUtils.isHuawei()){
            imgUrl.add("https://www.app-host.example/app/permission/" + "huawei/1.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "huawei/2.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "huawei/3.jpg");
            helpUrl = "https://app-host.example/app/128/setting/huawei_cn.html";
            operateText = "操作步骤：应用启动管理 -> 关闭应用开关 -> 打开允许自启动";
        }
        else if(KeepLiveUtils.isXiaomi()){
            imgUrl.add("https://www.app-host.example/app/permission/" + "mi/1.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "mi/2.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "mi/3.jpg");
            helpUrl = "https://app-host.example/app/128/setting/mi_cn.html";
            operateText = "操作步骤：授权管理 -> 自启动管理 -> 允许应用自启动";
        }
        else if(KeepLiveUtils.isOPPO()){
            imgUrl.add("https://www.app-host.example/app/permission/" + "oppo/1.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "oppo/2.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "oppo/3.jpg");
            helpUrl = "https://app-host.example/app/128/setting/oppo_cn.html";
            operateText = "操作步骤：权限隐私 -> 自启动管理 -> 允许应用自启动";
        }
        else if(KeepLiveUtils.isVIVO()){
            imgUrl.add("https://www.app-host.example/app/permission/" + "vivo/1.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "vivo/2.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "vivo/3.jpg");
            helpUrl = "https://app-host.example/app/128/setting/vivo_cn.html";
            operateText = "操作步骤：软件管理 -> 权限管理 -> 自启动 -> 允许应用自启动";
        }
        else if(KeepLiveUtils.isSamsung()){
            imgUrl.add("https://www.app-host.example/app/permission/" + "samsung/1.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "samsung/2.jpg");
            helpUrl = "https://app-host.example/app/128/setting/Samsung_cn.html";
            operateText = "操作步骤：自动运行应用程序 -> 打开应用开关 -> 电池管理 -> 未监视的应用程序 -> 添加应用";
        }
        else if(KeepLiveUtils.isSmartisan()){
            imgUrl.add("https://www.app-host.example/app/permission/" + "smartisan/1.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "smartisan/2.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "smartisan/3.jpg");
            operateText = "操作步骤：权限管理 -> 自启动权限管理 -> 点击应用 -> 允许被系统启动";
        }
        else if(KeepLiveUtils.isLeTV()){
            imgUrl.add("https://www.app-host.example/app/permission/" + "letv/1.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "letv/2.jpg");
            operateText = "操作步骤：自启动管理 -> 允许应用自启动";
        }
        else if(KeepLiveUtils.isMeizu()){
            imgUrl.add("https://www.app-host.example/app/permission/" + "meizu/1.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "meizu/2.jpg");
            imgUrl.add("https://www.app-host.example/app/permission/" + "meizu/3.jpg");
            operateText = "操作步骤：权限管理 -> 后台管理 -> 点击应用 -> 允许后台运行";
        }
        TextView operateTxt = findViewById(R.id.operate_txt);
        // operateText is non-null exactly when a maker branch matched, so it decides whether the
        // instructions, thumbnails and settings button appear.
        if(operateText != null){
            findViewById(R.id.background_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_bg_run).setVisibility(View.VISIBLE);
            operateTxt.setText(operateText);
            LinearLayout imgLayout = findViewById(R.id.img_layout);
            // The width is computed with integer division before multiplying by three. If
            // dip2px(52) returns 156 on a 1080-pixel screen, (1080 - 156) / 7 = 132, and 132 * 3
            // gives 396 pixels per thumbnail.
            int imgWidth = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(52)) / 7 * 3;
            for (int i = 0; i < imgUrl.size(); i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, ScreenUtil.dip2px(6), 0);
                imageView.setLayoutParams(layoutParams);
                // Glide loads the image asynchronously, so the thumbnail stays empty until the
                // download finishes and may never fill if it fails.
                Glide.with(this).load(imgUrl.get(i)).into(imageView);
                imgLayout.addView(imageView);
                lstImg.add(imageView);
                PicViewInfo info = new PicViewInfo(imgUrl.get(i));
                mThumbViewInfoList.add(info);
                // The loop index is copied into a local that is never reassigned, so the anonymous
                // click listener can capture it; each listener keeps its own index.
                int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bounds are read at tap time so the preview starts from the
                        // thumbnail's current on-screen rectangle, even if the row has scrolled
                        // since it was built.
                        ImageView imgView = lstImg.get(position);
                        Rect mRect = new Rect();
                        imgView.getGlobalVisibleRect(mRect);
                        mThumbViewInfoList.get(position).setBounds(mRect);
                        // The whole list is passed with the tapped index, so the user can swipe
                        // through every screenshot starting from the one they tapped.
                        GPreviewBuilder.from(PermissionSettingAvitivty.this)
                                .setData(mThumbViewInfoList)
                                .setCurrentIndex(position)
                                .setSingleFling(true)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                });
            }
            findViewById(R.id.btn_bg_run).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeepLiveUtils.goKeepLiveSetting(PermissionSettingAvitivty.this);
                }
            });
        }
        else{
            // No maker matched, so the instructions and the settings button are hidden and no
            // thumbnails are created.
            findViewById(R.id.background_layout).setVisibility(View.GONE);
            findViewById(R.id.btn_bg_run).setVisibility(View.GONE);
        }
        if(helpUrl != null){
            // helpUrl is assigned more than once above, so it is not effectively final; the
            // anonymous listener needs this final copy instead.
            final String pageUrl = helpUrl;
            TextView headFunctionTxt = findViewById(R.id.head_function);
            headFunctionTxt.setVisibility(View.VISIBLE);
            headFunctionTxt.setText("帮助");
            headFunctionTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PermissionSettingAvitivty.this, WebPageActivity.class);
                    intent.putExtra("title", "消息提醒设置");
                    intent.putExtra("url", pageUrl);
                    // The share extra is passed as the string "0" rather than a boolean, so the
                    // receiving page must read it as a string.
                    intent.putExtra("share", "0");
                    startActivity(intent);
                }
            });
        }
    }

}
