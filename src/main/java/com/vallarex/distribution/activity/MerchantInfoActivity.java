package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.MerchantPickTypeDialog;
import com.vallarex.distribution.dialog.SelectOpenDialog;
import com.vallarex.distribution.listener.SelectOnClickListener;
import com.vallarex.distribution.listener.SelectPickTypeOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.MerchantEnterBean;
import com.vallarex.framework.model.MerchantPickTypeBean;
import com.vallarex.framework.model.PickTypeBean;
import com.vallarex.framework.model.life.MerchantReductionBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商户管理：合伙人查看并修改一家商户的信息
 * 1、营业状态
 * 2、商家照片和营业执照
 * 3、商铺满减
 * 4、物流类型
 */
public class MerchantInfoActivity extends BaseLeftActivity {

    /**
     * Tag this screen gives the audit-file and reduction screens, whose save_item and
     * MERCHANT_REDUCTION events it takes back.
     */
    private final String actionCode = "MerchantInfoActivity";

    /**
     * 0 when the opening intent carries no merchantId; it is still sent to the server as "0".
     */
    private Integer merchantId;
    /**
     * Row of the merchant in the list that opened this screen, and that list's tag: a changed open
     * state is sent back to that row through page_refresh.
     */
    private int position;
    /**
     * May be null when the opener sent no tag; it is passed on to page_refresh as it is.
     */
    private String fromActionCode;

    /**
     * Null until the first query succeeds; every click handler and bus observer does nothing while
     * it is null.
     */
    private MerchantEnterBean merchantInfoBean;
    /**
     * Delivery types the merchant may choose from, sent with the merchant's info.
     */
    private List<PickTypeBean> lstUserPickType;
    /**
     * Pictures as the audit-file screen last saved them, handed back to it when it opens again.
     */
    private String lstSelectPic;
    /**
     * The same for the business licence pictures. Both are JSON lists of LocalMedia, and both stay
     * null until the first save_item arrives.
     */
    private String lstBussnisSelectPic;

    private LoadingLayout mLoadingLayout;
    private TextView openText, auditText, reductionText, pickTypeText;
    private SelectOpenDialog selectOpenDialog;
    private MerchantPickTypeDialog merchantPickTypeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_info_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();

        Intent intent = getIntent();
        merchantId = intent.getIntExtra("merchantId", 0);
        position = intent.getIntExtra("position", -1);
        fromActionCode = intent.getStringExtra("actionCode");

        ((TextView) findViewById(R.id.head_title)).setText("商户信息");
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openText = findViewById(R.id.open_text);
        auditText = findViewById(R.id.audit_text);
        reductionText = findViewById(R.id.reduction_text);
        pickTypeText = findViewById(R.id.pick_type_text);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mLoadingLayout.showLoading();
        // The state view doubles as a retry button: tapping it shows loading again and repeats the
        // query.
        mLoadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoading();
                queryMerchant();
            }
        });
        initOnClick();
        getLiveDataBus();
        queryMerchant();
    }

    /**
     * 查询商户信息
     */
    private void queryMerchant() {
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantId", "" + merchantId);
        ApiService.doPost(this, ApiService.ADMIN_URI, map, ApiManager.lifeMerchantMeInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel retResult = entity.getDecodeRetDetail(entity.getRetDetail());
                // Only respcode 200 counts as loaded; any other answer, or none, shows the retry
                // state.
                if (retResult != null && retResult.getRespcode() == 200) {
                    JSONObject infoJson = JSON.parseObject(retResult.getJson());
                    merchantInfoBean = infoJson.toJavaObject(MerchantEnterBean.class);
                    JSONArray pickTypes = infoJson.getJSONArray("lstUserPickType");
                    // Null when the answer has no lstUserPickType; the pick-type dialog then
                    // receives null.
                    lstUserPickType = pickTypes != null ? pickTypes.toJavaList(PickTypeBean.class) : null;
                    // Filled before showContent, so the content never appears empty.
                    loadPageData();
                    mLoadingLayout.showContent();
                } else {
                    mLoadingLayout.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                mLoadingLayout.showState();
            }
        });
    }

    private void loadPageData() {
        if (merchantInfoBean.getHeadImage() != null) {
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .placeholder(R.color.small_image_back)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(merchantInfoBean.getHeadImage().getbValue())
                    .apply(requestOptions)
                    .into((ImageView) findViewById(R.id.head_image));
        }
        if (merchantInfoBean.getMerchantName() != null) {
            ((TextView) findViewById(R.id.merchant_name)).setText(merchantInfoBean.getMerchantName());
        }
        TextView statusView = findViewById(R.id.status);
        // A deleted merchant shows 已下架 whatever its audit state. An ifAudit other than 0, 1 or -1
        // leaves the status text as the layout has it.
        if (merchantInfoBean.getIfDeleted() != null && merchantInfoBean.getIfDeleted() == 1) {
            statusView.setText("已下架");
        } else if (merchantInfoBean.getIfAudit() != null && merchantInfoBean.getIfAudit() == 0) {
            statusView.setText("审核中");
        } else if (merchantInfoBean.getIfAudit() != null && merchantInfoBean.getIfAudit() == 1) {
            statusView.setText("已上架");
        } else if (merchantInfoBean.getIfAudit() != null && merchantInfoBean.getIfAudit() == -1) {
            statusView.setText("审核不通过");
        }
        showOpenState();
        int picCount = merchantInfoBean.getLstInfoPic() != null ? merchantInfoBean.getLstInfoPic().size() : 0;
        // The licence counts as uploaded once auditImage holds at least one picture.
        boolean hasLicence = merchantInfoBean.getAuditImage() != null && merchantInfoBean.getAuditImage().size() > 0;
        showAuditFile(picCount, hasLicence);
        showReduction();
        showPickType();
    }

    /**
     * 0：休息；1：营业；2：今日休息, as the merchant list shows them; no state counts as open.
     */
    private void showOpenState() {
        Integer ifOpened = merchantInfoBean.getIfOpened();
        if (ifOpened != null && ifOpened == 0) {
            openText.setText("休息");
        } else if (ifOpened != null && ifOpened == 2) {
            openText.setText("今日休息");
        } else {
            openText.setText("营业");
        }
    }

    private void showAuditFile(int picCount, boolean hasLicence) {
        auditText.setText(picCount + "张照片" + (hasLicence ? "，已上传营业执照" : "，未上传营业执照"));
    }

    private void showReduction() {
        List<MerchantReductionBean> lstReduction = merchantInfoBean.getLstReduction();
        if (lstReduction != null && lstReduction.size() > 0) {
            StringBuilder memo = new StringBuilder();
            for (MerchantReductionBean reduction : lstReduction) {
                // Both values are divided by 100 for display and entries are joined with "，". For
                // example achieve 3000 and reduction 500 show 满30减5.
                memo.append(memo.length() > 0 ? "，" : "").append("满").append(reduction.getAchieve() / 100)
                        .append("减").append(reduction.getReduction() / 100);
            }
            reductionText.setText(memo.toString());
        } else {
            reductionText.setText("未设置");
        }
    }

    private void showPickType() {
        List<MerchantPickTypeBean> lstPickType = merchantInfoBean.getLstPickType();
        if (lstPickType != null && lstPickType.size() > 0) {
            StringBuilder names = new StringBuilder();
            for (MerchantPickTypeBean pickType : lstPickType) {
                names.append(names.length() > 0 ? "，" : "").append(pickType.getPickTypeName());
            }
            pickTypeText.setText(names.toString());
        } else {
            pickTypeText.setText("未设置");
        }
    }

    private void initOnClick() {
        findViewById(R.id.open_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits for the first successful query, and drops the second of two quick taps.
                if (merchantInfoBean == null || NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                selectOpenDialog = SelectOpenDialog.newInstance(merchantInfoBean.getIfOpened(), new SelectOnClickListener() {
                    @Override
                    public void onSelectClick(int open) {
                        // Only merchantId and ifOpened are set; updateMerchant recognises an
                        // open-state change by the non-null ifOpened.
                        MerchantEnterBean enterBean = new MerchantEnterBean();
                        enterBean.setMerchantId(merchantId);
                        enterBean.setIfOpened(open);
                        updateMerchant(enterBean);
                    }
                });
                selectOpenDialog.show(getSupportFragmentManager(), "selectOpenDialog");
            }
        });

        findViewById(R.id.audit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (merchantInfoBean == null || NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                // A merchant under audit shows its files read-only.
                Intent intent = new Intent(MerchantInfoActivity.this, MerchantAuditFileActivity.class);
                intent.putExtra("merchantInfo", JSON.toJSONString(merchantInfoBean));
                // A null ifAudit also counts as editable; only 0 opens read-only.
                intent.putExtra("isEdit", merchantInfoBean.getIfAudit() == null || merchantInfoBean.getIfAudit() != 0);
                intent.putExtra("actionCode", actionCode);
                // Null on the first visit; later visits get back what the audit screen last saved.
                intent.putExtra("lstSelectPic", lstSelectPic);
                intent.putExtra("lstBussnisSelectPic", lstBussnisSelectPic);
                // -1 when the merchant has no area.
                intent.putExtra("areaId", merchantInfoBean.getAreaId() != null ? merchantInfoBean.getAreaId() : -1);
                startActivity(intent);
            }
        });

        findViewById(R.id.reduction_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (merchantInfoBean == null || NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(MerchantInfoActivity.this, MerchantReductionActivity.class);
                intent.putExtra("merchantInfo", JSON.toJSONString(merchantInfoBean));
                intent.putExtra("actionCode", actionCode);
                // Sent as text here, and as "null" when the merchant has no area, unlike the -1
                // the audit screen gets.
                intent.putExtra("areaId", "" + merchantInfoBean.getAreaId());
                startActivity(intent);
            }
        });

        findViewById(R.id.pick_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (merchantInfoBean == null || NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                // The dialog gets the types the merchant may choose from and its current choice.
                merchantPickTypeDialog = MerchantPickTypeDialog.newInstance(MerchantInfoActivity.this, lstUserPickType,
                        merchantInfoBean.getLstPickType(), new SelectPickTypeOnClickListener() {
                    @Override
                    public void onPick(List<MerchantPickTypeBean> pickTypeList) {
                        MerchantEnterBean enterBean = new MerchantEnterBean();
                        enterBean.setMerchantId(merchantId);
                        // Only merchantId and the pick types are set, so ifOpened stays null and
                        // the open state is left alone.
                        enterBean.setLstPickType(pickTypeList);
                        updateMerchant(enterBean);
                    }
                });
                merchantPickTypeDialog.show(getSupportFragmentManager(), "merchantPickTypeDialog");
            }
        });
    }

    /**
     * Saves the fields set in the bean; the screen and the list row change only once the server
     * has taken them.
     */
    private void updateMerchant(final MerchantEnterBean enterBean) {
        HashMap<String, String> map = new HashMap<>();
        // fastjson leaves out null fields by default, so the server receives only merchantId and
        // the one changed field.
        map.put("merchantInfo", JSON.toJSONString(enterBean));
        // The area comes from the loaded merchant, not from the intent.
        map.put("areaId", "" + merchantInfoBean.getAreaId());
        ApiService.doPost(this, ApiService.ADMIN_URI, map, ApiManager.adminEditMerchant, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel result = entity.getDecodeRetDetail(entity.getRetDetail());
                if (result != null && result.getRespcode() == 200) {
                    // Only an open-state change is sent back to the list row, using the opener's
                    // tag and position.
                    if (enterBean.getIfOpened() != null) {
                        merchantInfoBean.setIfOpened(enterBean.getIfOpened());
                        showOpenState();
                        AppBusAction.pageListRefresh(fromActionCode, position, enterBean.getIfOpened());
                    }
                    if (enterBean.getLstPickType() != null) {
                        merchantInfoBean.setLstPickType(enterBean.getLstPickType());
                        showPickType();
                    }
                    ToastUtil.getInstance(MerchantInfoActivity.this).showIcon("设置成功");
                } else {
                    ToastUtil.getInstance(MerchantInfoActivity.this).showIcon("设置失败,请重试");
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastUtil.getInstance(MerchantInfoActivity.this).showIcon("设置失败,请重试");
            }
        });
    }

    private void getLiveDataBus() {
        // 照片和营业执照已保存
        LiveEventBus.get(AppBusAction.SAVE_ITEM, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent event) {
                // Events tagged for other screens are ignored, as is everything that arrives
                // before the merchant has loaded.
                if (event.getFromAction() != null && actionCode.equals(event.getFromAction()) && merchantInfoBean != null) {
                    lstSelectPic = (String) event.getBusObject();
                    lstBussnisSelectPic = (String) event.getTowObject();
                    // Only the counts are shown; merchantInfoBean's picture lists keep the values
                    // from the last query.
                    List<LocalMedia> pics = JSON.parseObject(lstSelectPic, new TypeReference<List<LocalMedia>>() {});
                    List<LocalMedia> licences = JSON.parseObject(lstBussnisSelectPic, new TypeReference<List<LocalMedia>>() {});
                    showAuditFile(pics != null ? pics.size() : 0, licences != null && licences.size() > 0);
                }
            }
        });
        // 满减已保存
        LiveEventBus.get(AppBusAction.MERCHANT_REDUCTION, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent event) {
                if (event.getFromAction() != null && actionCode.equals(event.getFromAction()) && merchantInfoBean != null) {
                    List<MerchantReductionBean> lstReduction = JSON.parseObject((String) event.getBusObject(),
                            new TypeReference<List<MerchantReductionBean>>() {});
                    // A missing list is stored as empty, so the line shows 未设置 rather than a stale
                    // value.
                    merchantInfoBean.setLstReduction(lstReduction != null ? lstReduction : new ArrayList<MerchantReductionBean>());
                    showReduction();
                }
            }
        });
    }
}
