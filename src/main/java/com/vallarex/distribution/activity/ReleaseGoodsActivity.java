/*
 * Lets a merchant create a new product. It loads the merchant's category setup from the server,
 * lets the user pick a category type, and collects the name, prices, stock or per-attribute
 * quantities, description and up to six images, then validates and submits them. Startup runs in a
 * fixed order: read merchantId from the intent, bind the views and image grid, register event-bus
 * observers, then request init data; the category, attribute and save handlers are only wired
 * after that request succeeds. Attribute tables and image lists come back from other screens
 * through event-bus topics filtered by actionCode, or from the picture picker through
 * onActivityResult. Saving runs checkData to build mReleaseGoodsBean, uploads any new local
 * images, maps the returned URLs back into picture order, posts the product, and finishes with
 * RESULT_RELEASE_GOODS.
 */
package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.GridImageAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.common.EpicType;
import com.vallarex.distribution.dialog.GoodsTypeGrideSelectDialog;
import com.vallarex.distribution.dialog.GoodsTypeSelectDialog;
import com.vallarex.distribution.dialog.PicSelectDialog;
import com.vallarex.distribution.listener.CateTypeOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.GoodsAttTableUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.distribution.widget.extendview.ScrollEditText;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.CategoryBean;
import com.vallarex.framework.model.CategoryTypeBean;
import com.vallarex.framework.model.GoodsAttribute;
import com.vallarex.framework.model.ReleaseGoodsAtt;
import com.vallarex.framework.model.ReleaseGoodsBean;
import com.vallarex.framework.model.ReleaseGoodsInit;
import com.vallarex.framework.net.HttpInfo;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.framework.net.callback.ProgressCallback;
import com.vallarex.framework.util.SoftHideKeyBoardUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qudian.table.core.SmartTable;
import com.qudian.table.data.column.Column;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form state lives in fields that the click handlers, network callbacks and event-bus observers
 * all read and replace, so whichever callback last wrote a field decides what gets submitted.
 */
public class ReleaseGoodsActivity extends BaseLeftActivity {

    /**
     * Limit passed to the grid adapter for how many images it offers to add; the add-picture
     * dialog is given its own limit of 6 separately in onAddPicClickListener.
     */
    private Integer maxSelectImageCount = 6;

    /**
     * Current image selection, handed to the grid adapter with setList. The picker result or an
     * img_net_save event replaces it wholesale, and each replacement is pushed to the adapter
     * again. At save time, entries whose mime type is "-1" are treated as already hosted and are
     * not uploaded.
     */
    private List<LocalMedia> lstSelectPic = new ArrayList<>();

    private RecyclerView recyclerView;
    private ImageView nameClearAll;
    private EditText nameEdit;
    private ImageView priceClearAll;
    private EditText priceEdit;
    private ImageView discountClearAll;
    private EditText discountEdit;
    private EditText packingPriceEdit;
    private EditText countEdit;
    private ImageView countClearAll;
    private ScrollEditText contentEdit;
    private TextView editTextErrors;
    private TextView textNum;
    private TextView txtGoodsType;
    private TextView txtMore;
    private ImageView imgMore;
    private GridImageAdapter mGridImageAdapter;
    private PicSelectDialog mPicSelectDialog;
    /**
     * Color/size attribute data for the chosen category type. It is null until an att_save event
     * arrives and is reset to null when the user switches to a different type.
     */
    private GoodsAttribute mGoodsAttribute;
    /**
     * Category type chosen in a selection dialog, or picked automatically when the server offers
     * exactly one. checkData requires it, and it is sent as the product's typeId.
     */
    private CategoryTypeBean selectCateTypeBean;
    private SmartTable mSmartTable;
    private LoadingLayout mLoading;
    /**
     * Attribute flag taken from the chosen type's category. A value above zero switches the form
     * to per-attribute quantities instead of the single count field.
     */
    private Integer isGoodsAtt;
    /**
     * Table columns, built once on the first loadTableData call and reused for every later reload.
     */
    private List<Column> lstTableColumn;
    private LinearLayout moreLayout;
    private Integer merchantId;
    /**
     * Request body recreated by every checkData call, then completed with picture URLs in
     * uploadGoodsInfo.
     */
    private ReleaseGoodsBean mReleaseGoodsBean;
    /**
     * Progress dialog created for each save attempt; finish closes it if one exists.
     */
    private LoadingDialog loadDialog;
    /**
     * 1 while the attribute table is expanded and 0 while it is collapsed; the more_layout click
     * toggles it.
     */
    private int isShow = 1;

    /**
     * Tag sent to the attribute, color and picture screens. The observers compare each event's
     * fromAction against it, so this screen only reacts to bus events carrying this tag.
     */
    private final static String actionCode = "ReleaseGoodsActivity";

    /**
     * Result code set on a successful submit; the result intent carries status 200 and the typeId.
     */
    public final static int RESULT_RELEASE_GOODS = 2001;

    /**
     * Request code used when opening ReleaseGoodsColorActivity. onActivityResult has no case for
     * it; attribute data is taken from the att_save observer instead.
     */
    public final static int REQUEST_ATT_CODE = 1001;

    /**
     * Init response that holds either a two-level category list or a flat list of category types.
     */
    private ReleaseGoodsInit mReleaseGoodsInit;

    /**
     * initData creates at most one of these two dialogs, depending on which list the init response
     * fills; the goods-type click shows whichever one exists.
     */
    private GoodsTypeSelectDialog mGoodsTypeSelectDialog;
    private GoodsTypeGrideSelectDialog mGoodsTypeGrideSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order below matters: initExtra sets merchantId before initData posts it, and
        // initView creates the grid adapter that the img_net_save observer from getLiveDataBus
        // later updates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_activity);
        //初始化statubar
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        //解决Activity布局被键盘遮挡问题
        SoftHideKeyBoardUtil.assistActivity(this);
        //设置导航栏的高度
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
        //取传递的参数
        initExtra();
        //初始化View对象
        initView();
        //注册消息TOPIC
        getLiveDataBus();
        //初始化数据
        initData();
    }

    /**
     * 取参数
     */
    private void initExtra() {
        // If the intent carries no merchantId extra, the default 0 is stored.
        Intent i = this.getIntent();
        merchantId = i.getIntExtra("merchantId", 0);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The shared header's title is set here. Its function button is hidden because saving goes
        // through btn_lgoin.
        TextView txt_title = (TextView) findViewById(R.id.head_title);
        txt_title.setText("发布商品");
        TextView txt_function = (TextView) findViewById(R.id.head_function);
        txt_function.setText("保存");
        txt_function.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler);
        nameClearAll = findViewById(R.id.name_clear_all);
        nameEdit = findViewById(R.id.goods_name_edit);
        priceClearAll = findViewById(R.id.price_clear_all);
        priceEdit = findViewById(R.id.goods_price_edit);
        discountClearAll = findViewById(R.id.discount_clear_all);
        discountEdit = findViewById(R.id.goods_discount_edit);
        packingPriceEdit = findViewById(R.id.packing_price_edit);
        countEdit = findViewById(R.id.goods_count_edit);
        countClearAll = findViewById(R.id.count_clear_all);
        contentEdit = findViewById(R.id.edit_content);
        editTextErrors = findViewById(R.id.edit_text_errors);
        textNum = findViewById(R.id.text_num);
        txtGoodsType = findViewById(R.id.txt_goods_type);
        moreLayout = findViewById(R.id.more_layout);
        txtMore = findViewById(R.id.txt_more);
        imgMore = findViewById(R.id.img_more);
        txt_title.setFocusable(true);
        txt_title.setFocusableInTouchMode(true);
        mSmartTable = (SmartTable) findViewById(R.id.table);
        mLoading = findViewById(R.id.loading_layout);
        // The loading layout stays in its loading state until initData's response switches it to
        // content or to the error state.
        mLoading.showLoading();
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the image grid here so the adapter exists before the observers or the picker
        // result touch it.
        initImageSelect();
    }

    /**
     * Fetches the merchant's category setup and builds the category picker from it. A non-empty
     * lstCategory gets the two-level GoodsTypeSelectDialog. Otherwise a flat lstCateGoryType with
     * exactly one entry is selected at once with no dialog, and a longer one gets
     * GoodsTypeGrideSelectDialog. initOnClick runs only after a parsed response, so the form
     * buttons stay unwired if the request fails or returns a non-200 code.
     */
    private void initData() {
        if(merchantId != null){
            HashMap<String,String> mapParam = new HashMap<>();
            mapParam.put("merchantId",""+merchantId);
            ApiService.doPost(this, ApiService.LIFE_URI, mapParam, ApiManager.lifeMerchantGoodsInit, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    // A null result model or a code other than 200 only shows the error state. The
                    // re-login toast appears only when the body parses to null or the request
                    // fails.
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {//正常返回数据
                        mReleaseGoodsInit = JSON.parseObject(httpResultModel.getJson(), ReleaseGoodsInit.class);
                        if(mReleaseGoodsInit != null){
                            mLoading.showContent();
                            if(mReleaseGoodsInit.getLstCategory() != null && mReleaseGoodsInit.getLstCategory().size() > 0){
                                // This listener acts in its three-argument onClick and leaves the
                                // two-argument variant empty.
                                mGoodsTypeSelectDialog = GoodsTypeSelectDialog.newInstance(ReleaseGoodsActivity.this, mReleaseGoodsInit.getLstCategory(), new CateTypeOnClickListener() {
                                    @Override
                                    public void onClick(CategoryBean categoryBean,CategoryTypeBean typeBean,String actionCode) {
                                        // Switching to a different type discards the attribute
                                        // data and hides the table, since that data was built for
                                        // the old type. The first pick (no previous type) and
                                        // re-picking the same type keep it. intValue unboxes both
                                        // ids so they are compared by value rather than by Integer
                                        // reference.
                                        if(selectCateTypeBean != null && typeBean.getTypeId().intValue() != selectCateTypeBean.getTypeId().intValue()){
                                            mGoodsAttribute = null;
                                            moreLayout.setVisibility(View.GONE);
                                            mSmartTable.setVisibility(View.GONE);
                                        }
                                        selectCateTypeBean = typeBean;
                                        // The label joins category and type names with a space;
                                        // for example, category "Shoes" with type "Boots" shows
                                        // "Shoes Boots".
                                        txtGoodsType.setText(categoryBean.getCategoryName()+" "+selectCateTypeBean.getTypeName());
                                        // Attribute mode hides the single count field and shows
                                        // the attribute entry. A category of null, or a flag that
                                        // is null or 0, restores the count field.
                                        if(selectCateTypeBean.getCateBean() != null){
                                            isGoodsAtt = selectCateTypeBean.getCateBean().getReleaseGoodsAtt();
                                            if(isGoodsAtt != null && isGoodsAtt > 0){
                                                findViewById(R.id.goods_count_layout).setVisibility(View.GONE);
                                                findViewById(R.id.goods_att_layout).setVisibility(View.VISIBLE);
                                            }else{
                                                findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
                                                findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
                                            }
                                        }else{
                                            findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
                                            findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
                                        }
                                        // The dialog field can be read inside its own callback
                                        // because the callback only fires after newInstance has
                                        // returned and been assigned.
                                        mGoodsTypeSelectDialog.dismiss();
                                    }

                                    @Override
                                    public void onClick(CategoryTypeBean typeBean,String actionCode) {

                                    }
                                });
                            }else if(mReleaseGoodsInit.getLstCateGoryType() != null && mReleaseGoodsInit.getLstCateGoryType().size() > 0){
                                // With a single type there is nothing to choose. It is selected
                                // here, neither dialog is created, and tapping the type label
                                // later does nothing.
                                if(mReleaseGoodsInit.getLstCateGoryType().size() == 1){
                                    selectCateTypeBean = mReleaseGoodsInit.getLstCateGoryType().get(0);
                                    txtGoodsType.setText(selectCateTypeBean.getTypeName());
                                    if(selectCateTypeBean.getCateBean() != null){
                                        isGoodsAtt = selectCateTypeBean.getCateBean().getReleaseGoodsAtt();
                                    }
                                    // Only attribute mode changes visibility here; otherwise both
                                    // layouts keep whatever visibility they already had.
                                    if(isGoodsAtt != null && isGoodsAtt > 0){
                                        findViewById(R.id.goods_count_layout).setVisibility(View.GONE);
                                        findViewById(R.id.goods_att_layout).setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    // Mirrors the two-level handler, but acts in the two-argument
                                    // onClick and labels the selection with the type name only.
                                    mGoodsTypeGrideSelectDialog = GoodsTypeGrideSelectDialog.newInstance(ReleaseGoodsActivity.this, mReleaseGoodsInit.getLstCateGoryType(), new CateTypeOnClickListener() {
                                        @Override
                                        public void onClick(CategoryBean categoryBean,CategoryTypeBean typeBean,String actionCode) {

                                        }

                                        @Override
                                        public void onClick(CategoryTypeBean typeBean,String actionCode) {
                                            if(selectCateTypeBean != null && typeBean.getTypeId().intValue() != selectCateTypeBean.getTypeId().intValue()){
                                                mGoodsAttribute = null;
                                                moreLayout.setVisibility(View.GONE);
                                                mSmartTable.setVisibility(View.GONE);
                                            }
                                            selectCateTypeBean = typeBean;
                                            txtGoodsType.setText(selectCateTypeBean.getTypeName());
                                            if(selectCateTypeBean.getCateBean() != null){
                                                isGoodsAtt = selectCateTypeBean.getCateBean().getReleaseGoodsAtt();
                                                if(isGoodsAtt != null && isGoodsAtt > 0){
                                                    findViewById(R.id.goods_count_layout).setVisibility(View.GONE);
                                                    findViewById(R.id.goods_att_layout).setVisibility(View.VISIBLE);
                                                }else{
                                                    findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
                                                    findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
                                                }
                                            }else{
                                                findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
                                                findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
                                            }
                                            mGoodsTypeGrideSelectDialog.dismiss();
                                        }
                                    });
                                }
                            }
                            // Handlers are attached only once init data exists, so the category
                            // dialogs they open are already built.
                            initOnClick();
                        }else{
                            mLoading.showState();
                            ToastUtil.getInstance(ReleaseGoodsActivity.this).showIcon("用户异常，请重新登录");
                        }
                    }else{
                        mLoading.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    mLoading.showState();
                    ToastUtil.getInstance(ReleaseGoodsActivity.this).showIcon("用户异常，请重新登录");
                }
            });
        }else{
            mLoading.showState();
            ToastUtil.getInstance(this).showIcon("用户异常，请重新登录");
        }
    }


    /**
     * Wires every interactive control of the form. It is called once, from a successful initData
     * response, so none of these controls respond before that.
     */
    private void initOnClick(){
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the attribute table between expanded (isShow 1) and collapsed (isShow
                // 0), updating the label text and the arrow icon to match.
                if(isShow == 1){
                    txtMore.setText("展开表格");
                    imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.more));
                    mSmartTable.setVisibility(View.GONE);
                    isShow = 0;
                }else{
                    txtMore.setText("收起表格");
                    imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.less));
                    mSmartTable.setVisibility(View.VISIBLE);
                    isShow = 1;
                }
            }
        });

        findViewById(R.id.txt_goods_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows whichever category dialog initData built. With a single auto-selected type
                // both are null and the tap is ignored.
                if(mGoodsTypeSelectDialog != null){
                    mGoodsTypeSelectDialog.show(getSupportFragmentManager(), "goodsTypeSelectDialog");
                }else if(mGoodsTypeGrideSelectDialog != null){
                    mGoodsTypeGrideSelectDialog.show(getSupportFragmentManager(), "goodsTypeGrideSelectDialog");
                }
            }
        });

        findViewById(R.id.txt_goods_att).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With existing color data the attribute editor opens directly; otherwise the
                // color screen comes first, carrying any existing size rows. Both screens get the
                // selected type as JSON and the actionCode tag. This screen takes attribute data
                // from the att_save observer, which only accepts events whose fromAction equals
                // that tag.
                if(mGoodsAttribute != null && mGoodsAttribute.getLstGoodsColr() != null){
                    Intent i = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsAttActivity.class);
                    i.putExtra("categoryTypeBean", JSON.toJSONString(selectCateTypeBean));
                    i.putExtra("type","add");
                    i.putExtra("actionCode",actionCode);
                    i.putExtra("goodsAttribute",JSON.toJSONString(mGoodsAttribute));
                    i.putExtra("merchantId",merchantId);
                    startActivity(i);
                    overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                }else{
                    // A category type must be chosen first, because selectCateTypeBean is
                    // serialized into the color screen's intent.
                    if(selectCateTypeBean != null){
                        Intent i = new Intent(ReleaseGoodsActivity.this, ReleaseGoodsColorActivity.class);
                        i.putExtra("categoryTypeBean", JSON.toJSONString(selectCateTypeBean));
                        i.putExtra("type","add");
                        i.putExtra("actionCode",actionCode);
                        i.putExtra("merchantId",merchantId);
                        if(mGoodsAttribute != null && mGoodsAttribute.getLstColorSize() != null && mGoodsAttribute.getLstColorSize().size() > 0){
                            i.putExtra("goodsAttribute",JSON.toJSONString(mGoodsAttribute));
                        }
                        startActivityForResult(i,REQUEST_ATT_CODE);
                        overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                    }else{
                        ToastUtil.getInstance(ReleaseGoodsActivity.this).showIcon("请选择商品分类");
                    }
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the name field has text; the same rule applies
                // to the count field below.
                if(TextUtils.isEmpty(s)){
                    nameClearAll.setVisibility(View.GONE);
                }else{
                    nameClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nameClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    countClearAll.setVisibility(View.GONE);
                }else{
                    countClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        countClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countEdit.setText("");
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps input at two decimals by cutting the text after the second digit past the
                // point. For example, in "12.345" the point is at index 2, and 6 - 1 - 2 = 3 is
                // greater than 2, so the text becomes subSequence(0, 5) = "12.34". setText
                // re-enters this watcher with the shortened text, and setSelection keeps the
                // cursor at the end.
                if (s.toString().contains(".")){
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        priceEdit.setText(s);
                        priceEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    priceEdit.setText(s);
                    priceEdit.setSelection(2);
                }

                // A leading zero may only be followed by a point, so "05" is cut back to "0". The
                // re-entrant call from setText updates the clear button for "0" before the early
                // return skips that step here.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(s.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }
                // Reads the field itself rather than s, because s may be a local rewrite that
                // setText has already applied to the field.
                if(TextUtils.isEmpty(priceEdit.getText().toString())){
                    priceClearAll.setVisibility(View.GONE);
                }else{
                    priceClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        packingPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same two-decimal, lone-point and leading-zero rules as the price field, but
                // there is no clear button to update.
                if (s.toString().contains(".")){
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        packingPriceEdit.setText(s);
                        packingPriceEdit.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    packingPriceEdit.setText(s);
                    packingPriceEdit.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        packingPriceEdit.setText(s.subSequence(0, 1));
                        packingPriceEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        priceClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceEdit.setText("");
            }
        });


        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same two-decimal, lone-point and leading-zero rules as the price field.
                if (s.toString().contains(".")){
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        discountEdit.setText(s);
                        discountEdit.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    discountEdit.setText(s);
                    discountEdit.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        discountEdit.setText(s.subSequence(0, 1));
                        discountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        discountClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountEdit.setText("");
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Counts down from 1000 characters; for example, 25 characters typed shows 975.
                // Any edit also hides the error label.
                String tempStr = contentEdit.getText().toString();
                editTextErrors.setVisibility(View.GONE);
                if (tempStr != null && tempStr.length() >= 1) {
                    int remanentNum = 1000 - tempStr.length();
                    textNum.setText(remanentNum + "");
                } else {
                    textNum.setText(1000 + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.btn_lgoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkData either fills mReleaseGoodsBean or shows a toast and stops the save.
                // After it passes, a fresh progress dialog is shown and only images whose mime
                // type is not "-1" are uploaded. If nothing needs uploading, the product is posted
                // straight away with a null URL list.
                if(checkData()){
                    loadDialog = new LoadingDialog(ReleaseGoodsActivity.this);
                    loadDialog.setLoadingText("保存中..")
                            .setSuccessText("提交成功")
                            .setFailedText("提交失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0);
                    loadDialog.show();
                    if(lstSelectPic!=null && lstSelectPic.size() > 0){
                        List<LocalMedia> lstMedia = new ArrayList<>();
                        for(int i=0;i<lstSelectPic.size();i++){
                            // Entries marked "-1" skip the upload; uploadGoodsInfo uses their
                            // original path instead.
                            if(!lstSelectPic.get(i).getMimeType().equals("-1")){
                                lstMedia.add(lstSelectPic.get(i));
                            }
                        }
                        if(lstMedia.size() > 0){
                            upLoadImage(lstMedia);
                        }else{
                            uploadGoodsInfo(null);
                        }
                    }else{
                        uploadGoodsInfo(null);
                    }
                }
            }
        });

        // Opens the packing-price explanation page in the in-app web screen.
        findViewById(R.id.packing_memo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ReleaseGoodsActivity.this, WebPageActivity.class);
                i.putExtra("title","配送价格说明");
                // wap_url
                i.putExtra("url", "http://www.goodsapp.example/app/static/goods_packing.html");
                i.putExtra("share","1");
                i.putExtra("referpage","3.4");
                startActivity(i);
            }
        });

    }

    /**
     * Uploads the new images in one request tagged with the LIFE type index and parses the reply
     * as a JSON array of URLs. uploadGoodsInfo assigns those URLs to pictures by position, so
     * their order must match mLocalMedia. A failed response, a non-200 code, an empty body or an
     * exception while starting the upload marks the dialog failed and leaves the form as it was.
     */
    private void upLoadImage(List<LocalMedia> mLocalMedia){
        Map<String,String> mapParam = new HashMap<>();
        mapParam.put("type",EpicType.LIFE.getIndex()+"");
        try {
            ApiService.uploadFile(this, mapParam, mLocalMedia, new ProgressCallback() {
                @Override
                public void onResponseMain(String s, HttpInfo httpInfo) {
                    if(httpInfo != null && httpInfo.isSuccessful()){
                        HttpResultModel httpResultModel = httpInfo.getDecodeRetDetail(httpInfo.getRetDetail());
                        String jsonData = httpResultModel == null ? null : httpResultModel.getJson();
                        if(httpResultModel != null && httpResultModel.getRespcode() == 200 && !StringUtils.isEmpty(jsonData)){
                            List<String> lstUrl = JSON.parseObject(jsonData, new TypeReference<List<String>>(){});
                            uploadGoodsInfo(lstUrl);
                        }else{
                            loadDialog.loadFailed();
                        }
                    }else{
                        loadDialog.loadFailed();
                    }
                }
            });
        }catch (Exception e){
            loadDialog.loadFailed();
        }
    }

    /**
     * Rebuilds the picture list in display order. Each uploaded entry takes the next URL from
     * lstUrl, each "-1" entry contributes its URL-encoded original path, and "-1" entries without
     * a path are dropped. For example, pictures [new A, hosted B, new C] with lstUrl [u1, u2] give
     * [u1, encoded B path, u2]. lstUrl is null only when no picture needs uploading, and in that
     * case the branch that reads it is never reached.
     */
    private void uploadGoodsInfo(List<String> lstUrl){
        List<String> lstUploadUrl = new ArrayList<>();
        if(lstSelectPic!=null && lstSelectPic.size() > 0){
            int index = 0;
            for(int i=0;i<lstSelectPic.size();i++){
                if(!lstSelectPic.get(i).getMimeType().equals("-1")){
                    // Fewer URLs than uploaded pictures aborts the save before anything is posted.
                    if(lstUrl.size() > index){
                        lstUploadUrl.add(lstUrl.get(index));
                        index++;
                    }else{
                        // The loading dialog is marked failed on this path, and the toast reports
                        // the error.
                        loadDialog.loadFailed();
                        ToastUtil.getInstance(ReleaseGoodsActivity.this).showIcon("图片上传错误请,请重新提交");
                        return;
                    }
                }else{
                    if(lstSelectPic.get(i).getOriginalPath() != null){
                        lstUploadUrl.add(URLEncoder.encode(lstSelectPic.get(i).getOriginalPath()));
                    }
                }
            }
        }
        // If the list is empty, lstPic is left unset on the bean.
        if(lstUploadUrl.size()>0){
            mReleaseGoodsBean.setLstPic(lstUploadUrl);
        }

        HashMap<String,String> mapParam = new HashMap<>();
        // The whole bean is sent as one JSON string under the json parameter.
        mapParam.put("json", JSON.toJSONString(mReleaseGoodsBean));
        ApiService.doPost(this, ApiService.LIFE_URI, mapParam, ApiManager.lifeMerchantGoodsAdd, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {//正常返回数据
                    if(loadDialog != null){
                        loadDialog.loadSuccess();
                    }
                    // On success the typeId goes back to the caller with RESULT_RELEASE_GOODS and
                    // the screen closes; selectCateTypeBean is non-null here because checkData
                    // rejects a save with no type. A non-200 code or a failed request leaves the
                    // form open for another try.
                    Intent i = new Intent();
                    i.putExtra("status",200);
                    i.putExtra("typeId",selectCateTypeBean.getTypeId());
                    setResult(RESULT_RELEASE_GOODS, i);
                    finish();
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

    /**
     * Validates the form top to bottom and stops at the first problem with a toast, returning
     * false. The order is name, price, discount, category, packing price, stock or attributes,
     * then pictures. mReleaseGoodsBean is replaced at the start, so a partly filled bean from a
     * failed check is discarded by the next attempt. All money values are stored as rounded
     * integer cents.
     */
    private boolean checkData(){
        mReleaseGoodsBean = new ReleaseGoodsBean();
        //校验名称
        String goodsName = nameEdit.getText().toString();
        if(goodsName == null || "".equals(goodsName)){
            ToastUtil.getInstance(this).showIcon("商品名称不能为空");
            return false;
        }
        mReleaseGoodsBean.setGoodsName(goodsName);

        //校验价格
        String goodsPriceStr = priceEdit.getText().toString();
        if(goodsPriceStr == null || "".equals(goodsPriceStr)){
            ToastUtil.getInstance(this).showIcon("商品价格不能为空");
            return false;
        }
        Float goodsPrice = Float.valueOf(goodsPriceStr);
        if(goodsPrice <= 0){
            ToastUtil.getInstance(this).showIcon("商品价格应大于0");
            return false;
        }
        // Prices are sent as integer cents, rounded to the nearest cent. For example, 12.34
        // becomes 1234.
        mReleaseGoodsBean.setPrice(Math.round(goodsPrice * 100f));
        // The discount is optional, but when given it must be above zero and strictly below the
        // price; for example, price 10 with discount 10 is rejected.
        String discountPriceStr = discountEdit.getText().toString();
        if(discountPriceStr != null && !"".equals(discountPriceStr)){
            Float discountPrice = Float.valueOf(discountPriceStr);
            if(discountPrice >= goodsPrice){
                ToastUtil.getInstance(this).showIcon("折扣价格应小于商品价格");
                return false;
            }
            if(discountPrice <= 0){
                ToastUtil.getInstance(this).showIcon("商品折扣价应大于0");
                return false;
            }
            mReleaseGoodsBean.setDiscount(Math.round(discountPrice * 100f));
        }
        if(selectCateTypeBean == null){
            ToastUtil.getInstance(this).showIcon("请选择商品分类");
            return false;
        }

        // The optional packing price must be below the price, compared as floats. If a discount
        // was set, it must also be below the discount, compared in cents. With a discount of 8.00
        // stored as 800, a packing price of 8 rounds to 800 and is rejected.
        String packingPriceStr = packingPriceEdit.getText().toString();
        if(packingPriceStr != null && !"".equals(packingPriceStr)){
            Float packingPrice = Float.valueOf(packingPriceStr);
            if(goodsPrice != null){
                if(packingPrice >= goodsPrice){
                    ToastUtil.getInstance(this).showIcon("包装价格不能大于商品价格");
                    return false;
                }
            }
            if(mReleaseGoodsBean.getDiscount() != null){
                if(Math.round(packingPrice * 100f) >= mReleaseGoodsBean.getDiscount()){
                    ToastUtil.getInstance(this).showIcon("包装价格不能大于商品折扣价格");
                    return false;
                }
            }
            mReleaseGoodsBean.setPackingPrice(Math.round(packingPrice * 100f));
        }
        mReleaseGoodsBean.setTypeId(selectCateTypeBean.getTypeId());

        // In attribute mode the stock is the sum of all rows' counts, skipping null counts; for
        // example, rows with 2, null and 3 give 5. The rows themselves are sent as lstGoodsSize.
        if(isGoodsAtt!=null && isGoodsAtt > 0){
            //检验属性
            if(mGoodsAttribute == null || mGoodsAttribute.getLstColorSize() == null || mGoodsAttribute.getLstColorSize().size() < 1){
                ToastUtil.getInstance(this).showIcon("请添加商品属性");
                return false;
            }else{
                List<ReleaseGoodsAtt> lstGoodsAtt = mGoodsAttribute.getLstColorSize();
                if(lstGoodsAtt != null && lstGoodsAtt.size() > 0){
                    int goodsCount = 0;
                    for(int i=0;i<lstGoodsAtt.size();i++){
                        if(lstGoodsAtt.get(i).getCount() != null){
                            goodsCount += lstGoodsAtt.get(i).getCount();
                        }
                    }
                    mReleaseGoodsBean.setNums(goodsCount);
                    mReleaseGoodsBean.setLstGoodsSize(mGoodsAttribute.getLstColorSize());
                }
            }
        }else{
            //校验库存
            String goodsCount = countEdit.getText().toString();
            // Without attribute mode the single count field is required and must be at least 1.
            if(goodsCount == null || "".equals(goodsCount)){
                ToastUtil.getInstance(this).showIcon("商品数量不能为空");
                return false;
            }
            Integer goodsCountNum = Integer.valueOf(goodsCount);
            if(goodsCountNum < 1){
                ToastUtil.getInstance(this).showIcon("商品数量不能小于1");
                return false;
            }
            mReleaseGoodsBean.setNums(goodsCountNum);
        }
        // At least one picture is required; the description may be empty.
        if(lstSelectPic!=null && lstSelectPic.size() >= 1){
        }else{
            ToastUtil.getInstance(this).showIcon("请上传商品图片");
            return false;
        }
        String content = contentEdit.getText().toString();
        mReleaseGoodsBean.setIntro(content);
        mReleaseGoodsBean.setMerchantId(merchantId);
        return true;
    }

    /**
     * Builds the four-column image grid. The adapter gets the current list and the
     * maxSelectImageCount limit, and its add tile calls onAddPicClickListener.
     */
    private void initImageSelect(){
        mPicSelectDialog = PicSelectDialog.newInstance(this, this, 1);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        mGridImageAdapter = new GridImageAdapter(this,onAddPicClickListener);
        mGridImageAdapter.setList(lstSelectPic);
        mGridImageAdapter.setSelectMax(maxSelectImageCount);

        recyclerView.setAdapter(mGridImageAdapter);
    }

    /**
     * Opens the picture dialog seeded with the current selection, the product name and actionCode.
     * This screen accepts the outcome either in onActivityResult for CHOOSE_REQUEST or from an
     * img_net_save event carrying actionCode.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            String sName = nameEdit.getText().toString();
            mPicSelectDialog.setLstAdSelectPic(lstSelectPic);
            mPicSelectDialog.setMaxPicCount(6);
            mPicSelectDialog.setsName(sName);
            mPicSelectDialog.showGoodsSelectPic(actionCode);
        }
    };

    /**
     * Shows the attribute table for mGoodsAttribute. The first call builds the columns: a color
     * column that auto-merges equal cells when a color name is set, a size column when a size name
     * is set, and a count column with auto-count on. Later calls keep those columns and only
     * reload the rows. Either way the table ends up expanded, with the collapse label and icon
     * shown.
     */
    private void loadTableData(){
        if(mGoodsAttribute != null && mGoodsAttribute.getLstColorSize() != null){
            if(lstTableColumn == null){
                mSmartTable.setVisibility(View.VISIBLE);
                lstTableColumn = new ArrayList<>();
                String goodsColrName = mGoodsAttribute.getGoodsColrName();
                String goodsSizeName = mGoodsAttribute.getGoodsSizeName();
                if(goodsColrName != null && !StringUtils.isEmpty(goodsColrName)){
                    Column column = new Column<>(goodsColrName, "colorName");
                    column.setAutoMerge(true);//同类项合并操作
                    lstTableColumn.add(column);
                }
                if(goodsSizeName != null && !StringUtils.isEmpty(goodsSizeName)){
                    lstTableColumn.add(new Column<>(goodsSizeName, "sizeName"));
                }
                Column columnCount = new Column<>("数量", "count");
                columnCount.setAutoCount(true);
                lstTableColumn.add(columnCount);
                reTableHeight(mGoodsAttribute.getLstColorSize());
                GoodsAttTableUtil.initShowSmartTable(this,mSmartTable,lstTableColumn,mGoodsAttribute.getLstRowBack(),mGoodsAttribute.getLstColorSize(),10);
            }else{
                reTableHeight(mGoodsAttribute.getLstColorSize());
                GoodsAttTableUtil.reLoadTableData(this,mSmartTable,mGoodsAttribute.getLstRowBack(),mGoodsAttribute.getLstColorSize());
            }
            moreLayout.setVisibility(View.VISIBLE);
            txtMore.setText("收起表格");
            imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.less));
            mSmartTable.setVisibility(View.VISIBLE);
        }else{
            mSmartTable.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the table to the row count plus two lines; for example, 3 attribute rows give 5 lines
     * passed to getSmartTableHeight. A null or empty list uses 1 line.
     */
    private void reTableHeight(List<ReleaseGoodsAtt> lstGoodsSize){
        int tableLines = 1;
        if(lstGoodsSize != null && lstGoodsSize.size() != 0){
            tableLines = lstGoodsSize.size() + 2;
        }
        int tableHeight = GoodsAttTableUtil.getSmartTableHeight(tableLines);
        mSmartTable.getLayoutParams().height = tableHeight;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picture picker's CHOOSE_REQUEST is handled here; an OK result replaces the
        // whole selection with the picker's list.
        switch (requestCode){
            case PictureConfig.CHOOSE_REQUEST:
                if(resultCode == RESULT_OK){
                    lstSelectPic = PictureSelector.obtainMultipleResult(data);
                    mGridImageAdapter.setList(lstSelectPic);
                    mGridImageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void getLiveDataBus(){
        // Observers are bound to this activity's lifecycle and ignore events whose fromAction is
        // not actionCode. Attribute data is copied through a JSON round trip, so mGoodsAttribute
        // is a separate object from the event payload, and then the table is redrawn.
        LiveEventBus.get("att_save", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent busVO) {
                //商品属性
                if(busVO.getFromAction() != null && actionCode.equals(busVO.getFromAction())){
                    if(busVO.getBusObject() != null){
                        GoodsAttribute lstBackGoodsAttribute = (GoodsAttribute) busVO.getBusObject();
                        if(lstBackGoodsAttribute != null && lstBackGoodsAttribute.getLstColorSize() != null){
                            //显示表格
                            mGoodsAttribute = JSON.parseObject(JSON.toJSONString(lstBackGoodsAttribute), GoodsAttribute.class);
                            loadTableData();
                        }
                    }
                }
            }
        });
        LiveEventBus.get("img_net_save", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent busVO) {
                //商品图片
                if(busVO.getFromAction() != null && actionCode.equals(busVO.getFromAction())){
                    if(busVO.getBusObject() != null){
                        // The event's list replaces the current selection outright and is handed
                        // to the adapter.
                        lstSelectPic = (List<LocalMedia>) busVO.getBusObject();
                        mGridImageAdapter.setList(lstSelectPic);
                        mGridImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Closes any progress dialog left over from a save before leaving, then plays the
        // slide-down exit animation.
        if(loadDialog != null){
            loadDialog.close();
        }
        super.finish();
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }


}
