/*
 * Admin menu screen with five square tiles that open the merchant list, goods audit, ad list, data
 * statistics and partner data screens. initView reads the partner area JSON from the
 * "PartnersArea" preferences into areaBean, sizes the tiles and wires their clicks. Four tiles
 * need areaBean and pass its area id as the string extra "areaId"; without it they only show a
 * toast. The merchant tile opens its screen with no extras, so it works without an area.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.framework.model.AreaBean;

public class MyAdminActivity extends BaseLeftActivity {
    private Context mContext;
    //合伙人区域
    private SharedPreferences userAreaPreferences;
    /**
     * Null when the stored area string is absent or empty. It gates every tile except the merchant
     * one.
     */
    private AreaBean areaBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.my_admin_activity);

        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        View nativeView = findViewById(R.id.navigation);
        nativeView.getLayoutParams().height = ScreenUtil.getNavigationHeight();

        initView();
    }

    private void initView(){

        TextView title = findViewById(R.id.head_title);
        title.setText("我的管理");

        // The preferences file and the key inside it are both named "PartnersArea".
        userAreaPreferences = getSharedPreferences("PartnersArea", Context.MODE_PRIVATE);
        //获取合伙人区域
        String partnersAreaStr = userAreaPreferences.getString("PartnersArea",null);
        if(partnersAreaStr != null && !"".equals(partnersAreaStr)){
            areaBean = JSON.parseObject(partnersAreaStr,AreaBean.class);
        }

        // Screen width minus 30dp, halved, so two tiles fit per row. Example: if dip2px(30)
        // returns 90 on a 1080px-wide screen, each tile is (1080-90)/2 = 495px.
        int size = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(30))/2;

        RelativeLayout admin_merchant = findViewById(R.id.admin_merchant);
        RelativeLayout admin_goods = findViewById(R.id.admin_goods);
        RelativeLayout admin_ad = findViewById(R.id.admin_ad);
        RelativeLayout admin_area = findViewById(R.id.admin_area);
        RelativeLayout admin_blance = findViewById(R.id.admin_blance);

        // Width and height both get the same size so each tile is square. The params are changed
        // in onCreate, before the first layout pass, so no relayout request is made.
        admin_merchant.getLayoutParams().width = size;
        admin_merchant.getLayoutParams().height = size;

        admin_goods.getLayoutParams().width = size;
        admin_goods.getLayoutParams().height = size;

        admin_ad.getLayoutParams().width = size;
        admin_ad.getLayoutParams().height = size;

        admin_area.getLayoutParams().width = size;
        admin_area.getLayoutParams().height = size;

        admin_blance.getLayoutParams().width = size;
        admin_blance.getLayoutParams().height = size;

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAdminActivity.this.finish();
            }
        });

        // Opens the merchant admin list with no extras, so it needs no area.
        admin_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至商家管理列表
                Intent merchantInfoIntent = new Intent(MyAdminActivity.this, MerchantAdminListActivity.class);
                MyAdminActivity.this.startActivity(merchantInfoIntent);
            }
        });
        admin_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(areaBean != null){
                    Intent adInfoIntent = new Intent(MyAdminActivity.this, AdInfoListActivity.class);
                    // The area id is turned into a String with + "", matching the string extra the
                    // other tiles send.
                    adInfoIntent.putExtra("areaId", areaBean.getAreaId() + "");
                    MyAdminActivity.this.startActivity(adInfoIntent);
                }else{
                    ToastUtil.getInstance(MyAdminActivity.this).showIcon("账号异常,请联系客服");
                }

            }
        });

        admin_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(areaBean != null){
                    Intent goodsAuditIntent = new Intent(MyAdminActivity.this, GoodsAudtiListActivity.class);
                    goodsAuditIntent.putExtra("areaId", areaBean.getAreaId() + "");
                    MyAdminActivity.this.startActivity(goodsAuditIntent);
                }else {
                    ToastUtil.getInstance(MyAdminActivity.this).showIcon("账号异常,请联系客服");
                }
            }
        });

        admin_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(areaBean != null){
                    // Opens DataStatisticsActivity for the partner's area.
                    Intent goodsAuditIntent = new Intent(MyAdminActivity.this, DataStatisticsActivity.class);
                    goodsAuditIntent.putExtra("areaId", areaBean.getAreaId() + "");
                    MyAdminActivity.this.startActivity(goodsAuditIntent);
                }else {
                    ToastUtil.getInstance(MyAdminActivity.this).showIcon("账号异常,请联系客服");
                }
            }
        });
        admin_blance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(areaBean != null){
                    // Opens PartnerDataActivity for the partner's area.
                    Intent partnerDataIntent = new Intent(MyAdminActivity.this, PartnerDataActivity.class);
                    partnerDataIntent.putExtra("areaId", areaBean.getAreaId() + "");
                    MyAdminActivity.this.startActivity(partnerDataIntent);
                }else {
                    ToastUtil.getInstance(MyAdminActivity.this).showIcon("账号异常,请联系客服");
                }
            }
        });
    }
}
