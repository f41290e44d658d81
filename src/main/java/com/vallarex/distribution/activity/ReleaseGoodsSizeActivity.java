/*
 * Lets a merchant choose the sizes for a goods item being released or edited. Startup reads the
 * category, mode, merchant and any already chosen sizes from the intent. It then asks the server
 * for that category's custom and system sizes and shows two tag grids: chosen sizes and remaining
 * available ones. Tapping a tag moves it between lstSelectSize and lstUserSize and redraws both
 * grids, while a dialog adds new sizes and an edit mode deletes merchant-owned ones.
 * mapAllSizeName is the shared duplicate check for added names, and the result goes on as JSON to
 * ReleaseGoodsAttActivity or, in edit mode, through ReleaseGoodsBusAction.
 */
package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.ReleaseSelectSizeGridAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.dialog.EditAttTextDialog;
import com.vallarex.distribution.listener.AttOnClickListener;
import com.vallarex.distribution.listener.OnVisibleListener;
import com.vallarex.distribution.listener.ReleaseGoodsAttListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ReleaseGoodsBusAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.extendview.tag.TagFlowLayout;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.CategoryTypeBean;
import com.vallarex.framework.model.GoodsAttribute;
import com.vallarex.framework.model.GoodsColorBean;
import com.vallarex.framework.model.GoodsSizeBean;
import com.vallarex.framework.model.GoodsTypeSizeBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑商品尺码
 */
public class ReleaseGoodsSizeActivity extends BaseLeftActivity {

    /**
     * 加载视图
     */
    private LoadingLayout mLoading;

    /**
     * Built once in initView and reopened by the add button; its two callbacks decide whether a
     * typed size is only added locally or also saved on the server.
     */
    private EditAttTextDialog mSizeEditTextDialog;

    private TagFlowLayout selectGridView,userGridView;
    /**
     * The adapters are created on the first load of each grid; later loads only hand them the
     * current list and call notifyDataChanged.
     */
    private ReleaseSelectSizeGridAdapter selectGridViewAdapter,sysGridViewAdapter,userGridViewAdapter;

    private RelativeLayout btnEditLayout;
    private TextView txtEdit;

    /**
     * Sizes the merchant has chosen, and the list that next and submit send on. It stays non-null
     * because initExtra replaces it only with a non-empty preselected list.
     */
    private List<GoodsSizeBean> lstSelectSize =new ArrayList<>();
    /**
     * Sizes offered but not yet chosen, custom sizes before system ones. getQueryData replaces
     * this list object, so each grid refresh passes the reference again.
     */
    private List<GoodsSizeBean> lstUserSize = new ArrayList<>();

    /**
     * When equal to "edit" the submit button replaces the next button and results go through
     * ReleaseGoodsBusAction instead of a new screen.
     */
    private String type;
    /**
     * Passed through unchanged to the next screen or to ReleaseGoodsBusAction.editGoodsSize.
     */
    private String fromAction;

    private Integer merchantId;

    private CategoryTypeBean mCategoryTypeBean;
    private GoodsAttribute mGoodsAttribute;

    /**
     * Maps a size name to an origin marker and is checked before any name is added. showTipAddAtt
     * treats 0 as system and 1 as custom, and the shown code stores 1 for every name it puts here.
     */
    private Map<String,Integer> mapAllSizeName = new HashMap<>();

    /**
     * Delete mode for the available grid: taps then delete a size instead of selecting it.
     */
    private boolean isShowDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_color_size_activity);

        //  设置状态栏底色颜色
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        //  设置状态栏字体颜色
        StatusBarUtil.setLightMode(this);

        //  增加状态栏高度
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();

        // Order matters: initView and getQueryData read merchantId, type and mCategoryTypeBean set
        // here, and initOnClick uses btnEditLayout, which initView assigns.
        initExtra();
        initView();
        initOnClick();
    }

    private void initExtra(){
        Intent intent = getIntent();
        String categoryTypeBeanStr = intent.getStringExtra("categoryTypeBean");
        // Only a non-empty extra is parsed; otherwise mCategoryTypeBean stays null.
        if(categoryTypeBeanStr!=null && !StringUtils.isEmpty(categoryTypeBeanStr)){
            mCategoryTypeBean = JSON.parseObject(categoryTypeBeanStr,CategoryTypeBean.class);
        }
        type = intent.getStringExtra("type");
        fromAction = intent.getStringExtra("actionCode");
        // getIntExtra yields 0 when the extra is absent.
        merchantId = intent.getIntExtra("merchantId",0);
        String goodsAttributeStr = intent.getStringExtra("goodsAttribute");
        if(goodsAttributeStr!=null && !StringUtils.isEmpty(goodsAttributeStr)){
            mGoodsAttribute = JSON.parseObject(goodsAttributeStr,GoodsAttribute.class);
            // Only a non-empty preselected list replaces the empty default, so an empty or missing
            // one leaves lstSelectSize as an empty ArrayList.
            if(mGoodsAttribute.getLstGoodsSize()!=null && mGoodsAttribute.getLstGoodsSize().size()>0){
                lstSelectSize = mGoodsAttribute.getLstGoodsSize();
            }
        }
    }

    private void initView() {
        TextView head_titleTv=(TextView) findViewById(R.id.head_title);
        TextView txtMemo=(TextView) findViewById(R.id.txtMemo);
        btnEditLayout = (RelativeLayout)findViewById(R.id.btn_edit);
        txtEdit = (TextView)findViewById(R.id.txt_edit);

        // The layout is shared with the colour screen, so its labels are rewritten here for sizes.
        head_titleTv.setText("编辑商品尺码");
        txtMemo.setText("尺码");
        TextView goodsColorText = (TextView)findViewById(R.id.goods_color);
        goodsColorText.setText("商品尺码");
        TextView customColorText = (TextView)findViewById(R.id.custom_color);
        customColorText.setText("尺码列表");
        findViewById(R.id.head_function).setVisibility(View.GONE);
        mLoading = (LoadingLayout)findViewById(R.id.loading_layout);
        // The spinner stays until getQueryData shows content or the error state.
        mLoading.showLoading();
        if(merchantId==null){
            mLoading.showState();
        }else {
            selectGridView = (TagFlowLayout)findViewById(R.id.selectGridView) ;
            userGridView = (TagFlowLayout)findViewById(R.id.customGridView) ;

            // Both callbacks upper-case the typed name, so "xl" and "XL" are the same key in
            // mapAllSizeName, and both refuse a name already there with a tip saying where it
            // exists.
            mSizeEditTextDialog = EditAttTextDialog.newInstance("商品尺码", 1, 12, "请输入自定义尺码", "", "保存为常用尺码", new AttOnClickListener() {
                @Override
                public void onSelectClick(String selectName) {
                    String selectBrandName = selectName.toUpperCase();
                    if(!mapAllSizeName.containsKey(selectBrandName)){
                        GoodsSizeBean goodsSizeBean = new GoodsSizeBean();
                        goodsSizeBean.setName(selectBrandName);
                        goodsSizeBean.setMerchantId(merchantId);
                        // Added locally only; the bean has no id, so deleting it later skips the
                        // server call.
                        addAttUpdateGride(goodsSizeBean);
                        mapAllSizeName.put(selectBrandName,1);
                    }else{
                        showTipAddAtt(selectBrandName);
                    }
                }

                @Override
                public void onSaveSelectClick(String selectName) {
                    String selectBrandName = selectName.toUpperCase();
                    if(!mapAllSizeName.containsKey(selectBrandName)){
                        // The name is marked before the server replies, so a second save of the
                        // same name while the request is pending is refused.
                        uploadAtt(selectBrandName);
                        mapAllSizeName.put(selectBrandName,1);
                    }else{
                        showTipAddAtt(selectBrandName);
                    }
                }
            },false);
            if(type!=null && type.equals("edit")){
                findViewById(R.id.btn_next).setVisibility(View.GONE);
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_submit).setVisibility(View.GONE);
            }
            // Fills lstUserSize and mapAllSizeName and then draws both grids.
            getQueryData();

        }
    }

    private void showTipAddAtt(String selectBrandName){
        // Only called after containsKey succeeded, so get returns a value and the comparisons
        // unbox safely.
        if(mapAllSizeName.get(selectBrandName)==0){
            ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon(selectBrandName+" 系统推荐中已经存在");
        }else if(mapAllSizeName.get(selectBrandName)==1){
            ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon(selectBrandName+" 自定义中已经存在");
        }else{
            ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon(selectBrandName+" 已经存在");
        }
    }

    /**
     * Saves a custom size for this merchant and category on the server, then adds it to the front
     * of the available grid whatever the outcome.
     */
    private void uploadAtt(final String addAttName){
        if(merchantId!=null){
            Map<String,String> bodyMap = new HashMap<>();
            bodyMap.put("merchantId",merchantId+"");
            bodyMap.put("sizeName",addAttName);
            // Dereferences mCategoryTypeBean, so the categoryTypeBean extra must have been
            // present.
            bodyMap.put("typeId",mCategoryTypeBean.getTypeId()+"");
            ApiService.doPost(this, ApiService.LIFE_URI, bodyMap, ApiManager.lifeMerchantCateTypeSizeAdd, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity result) throws IOException {
                    HttpResultModel httpResultModel = result.getDecodeRetDetail(result.getRetDetail());
                    if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                        if(httpResultModel.getJson()!=null && !("").equals(httpResultModel.getJson())){
                            // The server's own bean is used so it carries server fields such as
                            // the id that deleteAtt later needs.
                            GoodsSizeBean _goodsColorBean  = JSON.parseObject(httpResultModel.getJson(),GoodsSizeBean.class);
                            addAttUpdateGride(_goodsColorBean);
                        }else{
                            // On an empty reply the size is still kept locally without an id so
                            // the merchant can use it; only the save as a common size failed.
                            GoodsSizeBean goodsColorBean = new GoodsSizeBean();
                            goodsColorBean.setName(addAttName);
                            goodsColorBean.setMerchantId(merchantId);
                            addAttUpdateGride(goodsColorBean);
                            ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("保存失败");
                        }
                    }else{
                        GoodsSizeBean goodsColorBean = new GoodsSizeBean();
                        goodsColorBean.setName(addAttName);
                        goodsColorBean.setMerchantId(merchantId);
                        addAttUpdateGride(goodsColorBean);
                        ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("保存失败");
                    }
                }

                @Override
                public void onFailure(HttpEntity result) throws IOException {
                    GoodsSizeBean goodsColorBean = new GoodsSizeBean();
                    goodsColorBean.setName(addAttName);
                    goodsColorBean.setMerchantId(merchantId);
                    addAttUpdateGride(goodsColorBean);
                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("保存失败");
                }
            });
        }
    }

    /**
     * Deletes a merchant size on the server. postion is the index captured when the confirm dialog
     * opened, so lstUserSize must not change in between.
     */
    private void deleteAtt(final Integer sizeId, final int postion){
        if(merchantId!=null){
            Map<String,String> bodyMap = new HashMap<>();
            bodyMap.put("merchantId",merchantId+"");
            bodyMap.put("sizeId",sizeId+"");

            ApiService.doPost(this, ApiService.LIFE_URI, bodyMap, ApiManager.lifeMerchantCateTypeSizeDel, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity result) throws IOException {
                    HttpResultModel httpResultModel = result.getDecodeRetDetail(result.getRetDetail());
                    if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                        // Removing the name from the map lets the same size be added again later.
                        mapAllSizeName.remove(lstUserSize.get(postion).getName());
                        lstUserSize.remove(postion);
                        loadUserGride();
                        ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("删除成功");
                    }else{
                        ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("删除失败,请稍后重试");
                    }
                }

                @Override
                public void onFailure(HttpEntity result) throws IOException {
                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("删除失败,请稍后重试");
                }
            });
        }
    }

    /**
     * New sizes go to the front of lstUserSize so they appear first, and the edit button is shown
     * because there is now something deletable.
     */
    private void addAttUpdateGride(GoodsSizeBean goodsBrandBean){
        btnEditLayout.setVisibility(View.VISIBLE);
        lstUserSize.add(0,goodsBrandBean);
        loadUserGride();
    }

    private void initOnClick() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }) ;


        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSizeEditTextDialog!=null){
                    // Clears the text left from the previous entry before reopening.
                    mSizeEditTextDialog.setEditValue("");
                    mSizeEditTextDialog.show(getSupportFragmentManager(),"SizeTagAddDialog");
                }
            }
        });

        btnEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowDelete){
                    isShowDelete = false;
                    txtEdit.setText("编辑");
                }else{
                    isShowDelete = true;
                    txtEdit.setText("完成");
                }
                // The adapter only learns the new flag through setIsShowDelete in loadUserGride,
                // so the grid must be reloaded here.
                loadUserGride();
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one size must be chosen before moving on.
                if(lstSelectSize==null || lstSelectSize.size()<=0){
                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("选择或新增商品的所有尺码");
                }else {
                    if(mGoodsAttribute==null){
                        mGoodsAttribute = new GoodsAttribute();
                    }
                    Intent intent = new Intent(ReleaseGoodsSizeActivity.this,ReleaseGoodsAttActivity.class);
                    intent.putExtra("categoryTypeBean",JSON.toJSONString(mCategoryTypeBean));
                    intent.putExtra("type",type);
                    if(lstSelectSize!=null){
                        // Sets the attribute group label together with the chosen sizes, so the
                        // next screen receives both.
                        mGoodsAttribute.setGoodsSizeName("尺码");
                        mGoodsAttribute.setLstGoodsSize(lstSelectSize);
                    }
                    intent.putExtra("actionCode",fromAction);
                    intent.putExtra("goodsAttribute",JSON.toJSONString(mGoodsAttribute));
                    startActivity(intent);
                    overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                    // Closing this screen drops it from the back stack; the overridden finish
                    // plays the exit animation.
                    finish();
                }
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lstSelectSize==null || lstSelectSize.size()<=0){
                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("选择或新增商品的所有尺码");
                }else {
                    // Edit mode hands the chosen sizes straight back with the caller's action code
                    // instead of opening the next step.
                    ReleaseGoodsBusAction.editGoodsSize(lstSelectSize,fromAction);
                    finish();
                }
            }
        });
    }

    /**
     * 获取商品变种属性
     */
    private void getQueryData() {
        if(merchantId!=null){
            Map<String,String> bodyMap = new HashMap<>();
            bodyMap.put("merchantId",merchantId+"");
            // Also dereferences mCategoryTypeBean, so this request needs the category extra.
            bodyMap.put("typeId",mCategoryTypeBean.getTypeId()+"");
            ApiService.doPost(this, ApiService.LIFE_URI, bodyMap, ApiManager.lifeMerchantCateTypeSize, new HttpCallback(){
                @Override
                public void onSuccess(HttpEntity result) throws IOException {
                    HttpResultModel httpResultModel = result.getDecodeRetDetail(result.getRetDetail());
                    if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                        if(httpResultModel.getJson()!=null && !("").equals(httpResultModel.getJson())){
                            GoodsTypeSizeBean goodsTypeSizeBean = JSON.parseObject(httpResultModel.getJson(),GoodsTypeSizeBean.class);
                            if(goodsTypeSizeBean.getLstCustomGoodsSize()!=null){
                                // Replaces the list object; if the server sends no custom list,
                                // the system sizes go into the existing empty list.
                                lstUserSize = goodsTypeSizeBean.getLstCustomGoodsSize();
                            }
                            if(goodsTypeSizeBean.getLstSysGoodsSize()!=null && goodsTypeSizeBean.getLstSysGoodsSize().size()>0){
                                // System sizes are appended after custom ones, giving the
                                // custom-first order the grids keep.
                                lstUserSize.addAll(goodsTypeSizeBean.getLstSysGoodsSize());
                            }
                            if(lstUserSize!=null && lstUserSize.size()>0){
                                for(int i=0;i<lstUserSize.size();i++){
                                    // Every fetched name, system ones included, is recorded with
                                    // 1.
                                    mapAllSizeName.put(lstUserSize.get(i).getName(),1);
                                }
                            }
                            if(lstUserSize!=null && lstUserSize.size()>0 && lstSelectSize!=null && lstSelectSize.size()>0){
                                // removeAll matches with GoodsSizeBean.equals and drops already
                                // chosen sizes so none shows in both grids. Names stay in
                                // mapAllSizeName, so they still count as duplicates.
                                lstUserSize.removeAll(lstSelectSize);
                            }
                            mLoading.showContent();
                            loadPageData();
                        }else {
                            // A 200 reply with an empty body is treated like a failure.
                            mLoading.showState();
                            ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("用户异常，请重新登录");
                        }
                    }else{
                        mLoading.showState();
                        ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("用户异常，请重新登录");
                    }
                }
                @Override
                public void onFailure(HttpEntity result) throws IOException {
                    mLoading.showState();
                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("用户异常，请重新登录");
                }
            });
        }
    }

    /**
     * Draws the available sizes. If lstUserSize is null the edit button is hidden.
     */
    private void loadUserGride(){
        if(lstUserSize!=null){
            if(userGridViewAdapter==null){
                // The listener receives the tapped index as its third argument, and that index is
                // what is removed from lstUserSize.
                userGridViewAdapter = new ReleaseSelectSizeGridAdapter(this, lstUserSize,0,isShowDelete,false, new ReleaseGoodsAttListener() {
                    @Override
                    public void onSizeSelect(final GoodsSizeBean goodsSizeBean, int position, final int postion) {
                        if(goodsSizeBean!=null){
                            if(isShowDelete){
                                // A null or zero merchantId marks a system size, which can be
                                // selected but not deleted.
                                if(goodsSizeBean.getMerchantId()==null || goodsSizeBean.getMerchantId()==0){
                                    ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("系统属性不允许被删除");
                                }else{
                                    AlterDialog alterDialog = AlterDialog.newInstance("删除尺码", "确定删除"+goodsSizeBean.getName()+"?", "删除", "取消", new AlterDialog.CallBack() {
                                        @Override
                                        public void onNegative() {
                                            // Sizes with a server id are deleted through the API;
                                            // sizes added only locally are removed at once.
                                            if(goodsSizeBean.getId()!=null){
                                                deleteAtt(goodsSizeBean.getId(),postion);
                                            }else {
                                                mapAllSizeName.remove(goodsSizeBean.getName());
                                                lstUserSize.remove(postion);
                                                loadUserGride();
                                                ToastUtil.getInstance(ReleaseGoodsSizeActivity.this).showIcon("删除成功");
                                            }
                                        }
                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    alterDialog.show(getSupportFragmentManager(), "alertDialog");
                                }
                            }else{
                                // Outside delete mode a tap moves the size to the end of the
                                // chosen list and redraws both grids.
                                lstSelectSize.add(goodsSizeBean);
                                lstUserSize.remove(postion);
                                loadPageData();
                            }
                        }
                    }
                    @Override
                    public void onColorSelect(GoodsColorBean goodsColorBean, int position, int postion) {

                    }
                }, new OnVisibleListener() {
                    @Override
                    public void onVisible(boolean isVisible) {
                        // When the adapter reports the grid not visible, delete mode is left and
                        // the edit label is reset, so a hidden button never leaves delete mode on.
                        if(isVisible){
                            btnEditLayout.setVisibility(View.VISIBLE);
                        }else{
                            btnEditLayout.setVisibility(View.GONE);
                            isShowDelete = false;
                            txtEdit.setText("编辑");
                        }
                    }
                });
                userGridView.setAdapter(userGridViewAdapter);
            }else{
                // The list is passed again because getQueryData may have replaced the object the
                // adapter first got.
                userGridViewAdapter.setLstGoodsSize(lstUserSize);
                userGridViewAdapter.setIsShowDelete(isShowDelete);
                userGridViewAdapter.notifyDataChanged();
            }
        }else{
            btnEditLayout.setVisibility(View.GONE);
        }
    }

    private void loadSelectGride(){
        if(lstSelectSize!=null) {
            if (selectGridViewAdapter == null) {
                // The chosen grid always shows its remove marks. Tapping a size sends it back to
                // the available list using the third listener argument as the index.
                selectGridViewAdapter = new ReleaseSelectSizeGridAdapter(this, lstSelectSize,1,true,true,new ReleaseGoodsAttListener() {
                    @Override
                    public void onSizeSelect(GoodsSizeBean goodsColorBean, int postion, int position) {
                        lstSelectSize.remove(position);
                        // Merchant sizes return to the front and system sizes to the end, keeping
                        // the custom-first order from getQueryData.
                        if(goodsColorBean.getMerchantId()!=null && goodsColorBean.getMerchantId()>0){
                            lstUserSize.add(0,goodsColorBean);
                        }else{
                            lstUserSize.add(goodsColorBean);
                        }
                        loadPageData();
                    }

                    @Override
                    public void onColorSelect(GoodsColorBean goodsColorBean, int postion, int position) {

                    }
                },null);
                selectGridView.setAdapter(selectGridViewAdapter);
            } else {
                selectGridViewAdapter.setLstGoodsSize(lstSelectSize);
                selectGridViewAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * Both lists change together when a size moves, so both grids are refreshed.
     */
    private void loadPageData(){
        loadUserGride();
        loadSelectGride();
    }
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(0,R.anim.cp_push_bottom_out);
    }
}
