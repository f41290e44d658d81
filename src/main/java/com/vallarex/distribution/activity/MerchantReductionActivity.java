/*
 * Lets an admin view and edit a merchant's list of threshold reductions, received as JSON in the
 * "merchantInfo" extra, and post the edited list back to the server. onCreate reads the extras
 * first, then initView seeds lstReduction from the parsed merchant and calls loadPageData, which
 * builds or refreshes the grid adapter and toggles the add and save buttons. Grid taps and the add
 * button open one reused ReducitonDialog. Its result comes back through
 * editReductionClickListener, which edits lstReduction and calls loadPageData(false) to reveal
 * save. Saving posts the list with the merchant id and areaId, and on a 200 response stores it on
 * merchantInfoBean and hands it to AppBusAction with fromActionCode.
 */
package com.vallarex.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.adapter.ReductionGridAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.dialog.ReducitonDialog;
import com.vallarex.distribution.listener.AdapterItemOnClickListenner;
import com.vallarex.distribution.listener.EditReductionClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.gridview.LineGridView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.MerchantEnterBean;
import com.vallarex.framework.model.life.MerchantReductionBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 商铺满减
 */
public class MerchantReductionActivity extends BaseActivity {
    private Context context;

    private LoadingLayout loadingLayout;

    private MerchantEnterBean merchantInfoBean;

    /**
     * Recreated for each save in updateInfo; the request callbacks call loadSuccess or loadFailed
     * on it to report the result.
     */
    private LoadingDialog loadDialog ;

    /**
     * Shared by the adapter, the dialog callback and the save request. initView replaces it with
     * the merchant's own list, which may be null, so readers check for null before using it.
     */
    private List<MerchantReductionBean> lstReduction = new ArrayList<>();

    private LineGridView reductionGridview;

    private ReductionGridAdapter reductionGridAdapter;

    //新增按钮
    private RelativeLayout add_layout;

    //保存按钮
    private RelativeLayout save_layout;

    //编辑创建商铺优惠项
    private ReducitonDialog reducitonDialog;

    //是否编辑状态
    private boolean isEdit = false;

    /**
     * Read from the "actionCode" extra and passed, together with the saved list's JSON, to
     * AppBusAction.saveMerchantReduction after a successful save.
     */
    private String fromActionCode;

    /**
     * Read from the "areaId" extra and sent as ""+areaId, so an absent extra is sent as the text
     * "null".
     */
    private String areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_reduction_activity);
        context = this;
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.white), 0);
        View nativeView = findViewById(R.id.navigation);
        nativeView.getLayoutParams().height = ScreenUtil.getNavigationHeight();
        StatusBarUtil.setLightMode(this);
        // initExtra must run before initView, because initView decides between content and state
        // view from merchantInfoBean.
        initExtra();
        initView();
    }

    /**
     * merchantInfoBean is parsed only from a non-empty string. If it stays null, initView shows
     * the state view and updateInfo sends nothing.
     */
    private void initExtra(){
        Intent intent = getIntent();

        String merchantInfoStr = intent.getStringExtra("merchantInfo");
        if(merchantInfoStr != null && !"".equals(merchantInfoStr)){
            merchantInfoBean = JSON.parseObject(merchantInfoStr,MerchantEnterBean.class);
        }
        fromActionCode = intent.getStringExtra("actionCode");
        areaId = intent.getStringExtra("areaId");
    }

    private void initView(){
        TextView title = findViewById(R.id.head_title);
        title.setText("商铺满减");
        TextView head_function = findViewById(R.id.head_function);
        head_function.setVisibility(View.GONE);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadding_layout);

        reductionGridview = findViewById(R.id.reduction_gridview);

        save_layout = findViewById(R.id.save_layout);

        add_layout = findViewById(R.id.add_layout);

        // Server data counts as already saved, so loadPageData(true) keeps the save button hidden
        // until the first local edit.
        if(merchantInfoBean != null){
            loadingLayout.showLoading();
            lstReduction = merchantInfoBean.getLstReduction();
            loadPageData(true);
        }else{
            loadingLayout.showState();
        }

        initOnClick();
    }

    /**
     * saved=true means the list matches the server and hides save; false shows it after a local
     * change. The adapter is created on the first non-empty render and only refreshed afterwards.
     * For a null or empty list only save's visibility changes before the empty view shows, so
     * deleting the last entry via the dialog still leaves save visible to store an empty list.
     */
    private void loadPageData(boolean saved){
        if(lstReduction != null && lstReduction.size() > 0){
            loadingLayout.showContent();
            if(reductionGridAdapter == null){
                reductionGridAdapter = new ReductionGridAdapter(this, lstReduction, new AdapterItemOnClickListenner() {
                    @Override
                    public void onClick(int position) {
                        //编辑优惠项
                        if(isEdit){
                            // In edit mode a tap deletes the entry at once, with no dialog. The
                            // empty view appears when the last one goes.
                            lstReduction.remove(position);
                            reductionGridAdapter.setLstReduction(lstReduction);
                            reductionGridAdapter.notifyDataSetChanged();
                            if(lstReduction.size() == 0){
                                loadingLayout.showEmpty();
                            }
                        }else{
                            // A single dialog instance is reused. On reuse its position and bean
                            // are overwritten so it shows the tapped entry, and the position tells
                            // the callback to update that slot.
                            if(reducitonDialog == null){
                                reducitonDialog = ReducitonDialog.newInstance(lstReduction.get(position),position,editReductionClickListener);
                            }else {
                                reducitonDialog.setPosition(position);
                                reducitonDialog.setMerchantReductionBean(lstReduction.get(position));
                            }
                            reducitonDialog.show(getSupportFragmentManager(),"reducitonDialog");
                        }
                    }
                },false);
                reductionGridview.setAdapter(reductionGridAdapter);
            }else{
                reductionGridAdapter.setLstReduction(lstReduction);
                reductionGridAdapter.notifyDataSetChanged();
            }
            if(saved){
                add_layout.setVisibility(View.VISIBLE);
                save_layout.setVisibility(View.GONE);
            }else{
                add_layout.setVisibility(View.VISIBLE);
                save_layout.setVisibility(View.VISIBLE);
            }
        }else{
            if(saved){
                save_layout.setVisibility(View.GONE);
            }else{
                save_layout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showEmpty();
        }
    }

    private void initOnClick(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MerchantReductionActivity.this.finish();
            }
        });

        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEdit = false;
                save_layout.setVisibility(View.GONE);
                updateInfo();
            }
        });

        add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // size() > 4 blocks when five entries already exist, so at most five can be added;
                // with 5 entries the toast shows and no dialog opens.
                if(lstReduction != null && lstReduction.size() > 4){
                    ToastUtil.getInstance(MerchantReductionActivity.this).showIcon("最多增加5条优惠");
                    return;
                }
                if(reducitonDialog == null){
                    // A null bean and null position mark the dialog as creating a new entry, which
                    // the callback appends.
                    reducitonDialog = ReducitonDialog.newInstance(null,null,editReductionClickListener);
                }else {
                    reducitonDialog.setPosition(null);
                    reducitonDialog.setMerchantReductionBean(null);
                }
                reducitonDialog.show(getSupportFragmentManager(),"reducitonDialog");
            }
        });
    }

    /**
     * Three outcomes: a null bean with a position deletes that entry, a null position appends
     * unless its achieve threshold already exists, and otherwise the entry at position is
     * overwritten. Every path except the duplicate's early return ends in loadPageData(false),
     * which shows save.
     */
    EditReductionClickListener editReductionClickListener = new EditReductionClickListener() {
        @Override
        public void onClick(MerchantReductionBean merchantReductionBean, Integer position) {
            if(merchantReductionBean == null && position != null){
                // intValue() selects List.remove(int) by index; passing the Integer would call
                // remove(Object) and look for an equal element instead.
                lstReduction.remove(position.intValue());
                reductionGridAdapter.setLstReduction(lstReduction);
                reductionGridAdapter.notifyDataSetChanged();
                if(lstReduction.size() == 0){
                    loadingLayout.showEmpty();
                }
            }else{
                if(lstReduction == null){
                    lstReduction = new ArrayList<>();
                }
                if(position == null){
                    if(lstReduction.size() > 0){
                        for(int i=0;i<lstReduction.size();i++){
                            // Thresholds are compared as ints. Example: adding achieve 100 when an
                            // entry with 100 exists shows the toast and returns, leaving the list
                            // and screen unchanged.
                            if(merchantReductionBean.getAchieve().intValue() == lstReduction.get(i).getAchieve().intValue()){
                                ToastUtil.getInstance(MerchantReductionActivity.this).showIcon("该满减金额已经存在");
                                return ;
                            }
                        }
                    }
                    lstReduction.add(merchantReductionBean);
                }else{
                    // The existing object is updated in place, so the entry keeps its slot in the
                    // grid.
                    lstReduction.get(position).setReduction(merchantReductionBean.getReduction());
                    lstReduction.get(position).setAchieve(merchantReductionBean.getAchieve());
                }
            }
            if(lstReduction != null && lstReduction.size() > 4){
            }
            loadPageData(false);
        }
    };

    /**
     * Does nothing without merchantInfoBean. Only the merchant id and the current list are sent,
     * wrapped in a fresh MerchantEnterBean and serialized as JSON under "merchantInfo".
     */
    private void updateInfo(){
        if(merchantInfoBean != null){
            if (loadDialog != null) {
                loadDialog = null;
            }

            loadDialog = new LoadingDialog(this);

            //设置成功提示语,在异步加载结束后调用.loadSuccess()即可显示成功提示语

            loadDialog.setLoadingText("保存中..")

                    .setSuccessText("提交成功")//显示加载成功时的文字

                    .setFailedText("提交失败")

                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)

                    .closeSuccessAnim()

                    .closeFailedAnim()

                    .setRepeatCount(0)

                    .show();
            MerchantEnterBean merchantEnterBean = new MerchantEnterBean();
            merchantEnterBean.setMerchantId(merchantInfoBean.getMerchantId());
            merchantEnterBean.setLstReduction(lstReduction);

            HashMap<String,String> params = new HashMap();
            params.put("merchantInfo", JSON.toJSONString(merchantEnterBean));
            params.put("areaId",""+areaId);

            ApiService.doPost(this, ApiService.ADMIN_URI, params, ApiManager.adminEditMerchant, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // Success needs a decoded result with respcode 200. Any other result, like
                    // onFailure, only shows the failure state, and save stays hidden until another
                    // edit calls loadPageData(false).
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        if(loadDialog != null){
                            loadDialog.loadSuccess();
                        }else{
                            ToastUtil.getInstance(MerchantReductionActivity.this).showIcon("提交成功");
                        }
                        // Keeps merchantInfoBean in step with the server before re-rendering as
                        // saved and publishing the list's JSON with fromActionCode.
                        merchantInfoBean.setLstReduction(lstReduction);
                        loadPageData(true);
                        AppBusAction.saveMerchantReduction(JSON.toJSONString(lstReduction),fromActionCode);
                    }else{
                        if(loadDialog != null){
                            loadDialog.loadFailed();
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if(loadDialog != null){
                        loadDialog.loadFailed();
                    }
                }
            });
        }
    }
}
