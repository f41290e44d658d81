/*
 * Loads one existing merchant goods record, shows it in editable fields, and sends the edited
 * record back to the server. onCreate reads goodsId and merchantId, binds views, registers
 * event-bus observers and click listeners, and then getGoodsData fetches the record. On success,
 * initData fills the fields, turns server pictures into grid entries, builds the colour/size table
 * when the goods has attribute rows, and sets button visibility from the audit state. Submitting
 * runs checkData to build mReleaseGoodsBean, uploads any new local pictures, and then posts the
 * bean; stock count and attribute edits are posted on their own through updateGoodsAtt. A
 * successful save, take-down or delete returns RESULT_RELEASE_GOODS with status 200 and closes the
 * screen.
 */
package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.dialog.EditTextDialog;
import com.vallarex.distribution.dialog.PicSelectDialog;
import com.vallarex.distribution.listener.TagOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.GoodsAttTableUtil;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.distribution.widget.extendview.ScrollEditText;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.CategoryTypeBean;
import com.vallarex.framework.model.GoodsAttBean;
import com.vallarex.framework.model.GoodsAttribute;
import com.vallarex.framework.model.GoodsColorBean;
import com.vallarex.framework.model.GoodsInfoBean;
import com.vallarex.framework.model.GoodsSizeBean;
import com.vallarex.framework.model.ImageBean;
import com.vallarex.framework.model.ReleaseGoodsAtt;
import com.vallarex.framework.model.ReleaseGoodsBean;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseGoodsEditActivity extends BaseLeftActivity {

    /**
     * Tag passed to the attribute and picture screens and matched against
     * AppLiveEvent.getFromAction in getLiveDataBus, so only events addressed to this screen change
     * its state.
     */
    private static final String actionCode = "ReleaseGoodsEditActivity";
    /**
     * Identifies the goods record; getGoodsData, deleteGoods and updateGoodsAtt all send it as
     * goodsId.
     */
    private Integer goodsId;

    /**
     * Copied into the request bean by checkData; getGoodsData only fetches the record when it is
     * non-null.
     */
    private Integer merchantId;

    private LoadingLayout mLoading;

    private RecyclerView recyclerView;

    private ImageView nameClearAll;

    private EditText nameEdit;

    private ImageView priceClearAll;

    private EditText priceEdit;

    private ImageView discountClearAll;

    private EditText discountEdit;

    private ScrollEditText contentEdit;

    private EditText packingPriceEdit;

    private TextView editTextErrors;

    private TextView countText;

    private TextView textNum;

    /**
     * Set after updateGoodsAtt succeeds. The back button then returns RESULT_RELEASE_GOODS, so the
     * caller learns that the count or attributes already changed on the server even though the
     * full form was never submitted.
     */
    private boolean isUpdateData = false;

    private TextView txtGoodsType;

    /**
     * Built in initImageSelect after the record loads; onActivityResult and the img_net_save
     * observer call it to refresh the grid.
     */
    private GridImageAdapter mGridImageAdapter;

    public static final int REQUEST_ATT_CODE = 1001;

    /**
     * Result code set, together with status 200 and the category typeId, whenever a change has
     * reached the server: a full save, a take-down, a delete, or a back press after an attribute
     * or count update.
     */
    public static final int RESULT_RELEASE_GOODS = 2001;

    private PicSelectDialog mPicSelectDialog;

    /**
     * Grid limit used by the adapter; the add-picture handler passes its own literal 6 to the
     * picker dialog.
     */
    private Integer maxSelectImageCount = 6;

    /**
     * Pictures shown in the grid. Entries built from server data carry mime type "-1", the server
     * picture code as file name and the image value as original path. Entries from the picker are
     * local files. The submit handler uses that marker to split kept pictures from uploads.
     */
    private List<LocalMedia> lstSelectPic = new ArrayList<>();

    /**
     * Category taken from the loaded record. It cannot be changed here; it is passed to the
     * attribute editor and returned to the caller as typeId.
     */
    private CategoryTypeBean selectCateTypeBean;

    /**
     * Colour/size data of the goods. calculateTableData adds the table row list and the row-shade
     * list to it, and an att_save event replaces it with a copy of the edited attributes.
     */
    private GoodsAttribute mGoodsAttribute;

    /**
     * Progress dialog for one submit. It is recreated on every submit and closed in finish.
     */
    private LoadingDialog loadDialog;

    /**
     * Request body rebuilt from scratch by every checkData call and posted by uploadGoodsInfo.
     */
    private ReleaseGoodsBean mReleaseGoodsBean;

    /**
     * Record returned by getGoodsData. It stays null until that request succeeds, and initData,
     * updatePageButton, checkData and the submit and count handlers all read it.
     */
    private GoodsInfoBean mGoodsInfoBean;

    /**
     * 1 when the goods uses the colour/size table and 0 when it uses a single stock count.
     * initData sets it; before then it is null, which checkData treats the same as 0.
     */
    private Integer isGoodsAtt;

    /**
     * Created lazily on the first tap of the count text and then reused; its value is reset before
     * each show.
     */
    private EditTextDialog mCountEditTextDialog;

    private LinearLayout moreLayout;

    private SmartTable mSmartTable;

    private TextView txtMore;

    private ImageView imgMore;

    private TextView goodsStat;

    /**
     * 1 while the attribute table is expanded and 0 while it is collapsed; the more/less row
     * toggles it.
     */
    private int isShow = 1;

    /**
     * Table columns, built once by loadTableData; once non-null, later loads only replace the
     * rows.
     */
    private List<Column> lstTableColumn;

    /**
     * Call order matters here: initExtra supplies goodsId before getGoodsData posts it, initView
     * binds the views that initOnClick attaches listeners to, and the bus observers are tied to
     * this lifecycle before any data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_edit_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        View navigation = findViewById(R.id.navigation);
        ViewGroup.LayoutParams layoutParams = navigation.getLayoutParams();
        // Sizes the navigation placeholder to the height reported by ScreenUtil.
        layoutParams.height = ScreenUtil.getNavigationHeight();
        SoftHideKeyBoardUtil.assistActivity(ReleaseGoodsEditActivity.this);
        initExtra();
        initView();
        getLiveDataBus();
        initOnClick();
        getGoodsData();
    }

    private void initExtra() {
        Intent intent = getIntent();
        // getIntExtra returns 0 when an extra is missing, so both fields always hold a boxed int
        // rather than null.
        goodsId = intent.getIntExtra("goodsId", 0);
        merchantId = intent.getIntExtra("merchantId", 0);
    }

    private void initView() {
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("修改商品");
        TextView headFunction = (TextView) findViewById(R.id.head_function);
        headFunction.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler);
        nameClearAll = findViewById(R.id.name_clear_all);
        nameEdit = findViewById(R.id.goods_name_edit);
        priceClearAll = findViewById(R.id.price_clear_all);
        priceEdit = findViewById(R.id.goods_price_edit);
        discountClearAll = findViewById(R.id.discount_clear_all);
        discountEdit = findViewById(R.id.goods_discount_edit);
        packingPriceEdit = findViewById(R.id.packing_price_edit);
        countText = findViewById(R.id.goods_count_txt);
        contentEdit = findViewById(R.id.edit_content);
        editTextErrors = findViewById(R.id.edit_text_errors);
        textNum = findViewById(R.id.text_num);
        txtGoodsType = findViewById(R.id.txt_goods_type);
        moreLayout = findViewById(R.id.more_layout);
        txtMore = findViewById(R.id.txt_more);
        imgMore = findViewById(R.id.img_more);
        goodsStat = findViewById(R.id.goods_stat);
        headTitle.setFocusable(true);
        headTitle.setFocusableInTouchMode(true);
        mSmartTable = findViewById(R.id.table);
        mLoading = findViewById(R.id.loading_layout);
        // The page stays in the loading state until getGoodsData switches it to content or to an
        // error state.
        mLoading.showLoading();
    }

    /**
     * 初始化图片选择组件
     */
    private void initImageSelect() {
        // The picture grid is built from initData once the goods has loaded. Until then
        // mGridImageAdapter stays null.
        mPicSelectDialog = PicSelectDialog.newInstance(this, this, 1);
        // Four-column vertical grid. The adapter is handed lstSelectPic, so the server pictures
        // must already be in that list when this runs.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ReleaseGoodsEditActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mGridImageAdapter = new GridImageAdapter(ReleaseGoodsEditActivity.this, onAddPicClickListener);
        mGridImageAdapter.setList(lstSelectPic);
        mGridImageAdapter.setSelectMax(maxSelectImageCount);
        recyclerView.setAdapter(mGridImageAdapter);
    }

    private void initOnClick() {
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses or expands the attribute table and swaps the label and arrow icon to
                // match the new state.
                if (isShow == 1) {
                    txtMore.setText("展开表格");
                    imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.more));
                    mSmartTable.setVisibility(View.GONE);
                    isShow = 0;
                } else {
                    txtMore.setText("收起表格");
                    imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.less));
                    mSmartTable.setVisibility(View.VISIBLE);
                    isShow = 1;
                }
            }
        });

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a server-side update the activity simply finishes and sets no result.
                if (isUpdateData){
                    Intent intent = new Intent();
                    intent.putExtra("status", 200);
                    if (selectCateTypeBean != null) {
                        intent.putExtra("typeId", selectCateTypeBean.getTypeId());
                    }
                    setResult(RESULT_RELEASE_GOODS, intent);
                }
                finish();
            }
        });

        findViewById(R.id.txt_goods_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is fixed once the goods exists, so tapping it only shows a notice.
                ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("商品分类不允许修改");
            }
        });

        findViewById(R.id.txt_goods_att).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the attribute editor only for goods that already have a category and
                // attribute rows. The editor receives both as JSON plus actionCode, so its
                // att_save event can be matched back to this screen. For goods under review,
                // pageViewVisibility later replaces this listener with an empty one.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if (selectCateTypeBean != null && mGoodsAttribute != null && mGoodsAttribute.getLstGoodsAtt() != null) {
                        Intent intent = new Intent(ReleaseGoodsEditActivity.this, ReleaseGoodsAttActivity.class);
                        intent.putExtra("categoryTypeBean", JSON.toJSONString(selectCateTypeBean));
                        intent.putExtra("type", "add");
                        intent.putExtra("actionCode", actionCode);
                        intent.putExtra("goodsAttribute", JSON.toJSONString(mGoodsAttribute));
                        startActivity(intent);
                        overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                    } else {
                        ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("请选择商品分类");
                    }
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is visible only while the name is non-empty.
                if (TextUtils.isEmpty(charSequence)) {
                    nameClearAll.setVisibility(View.GONE);
                } else {
                    nameClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        nameClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEdit.setText("");
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // digits follow it, so the text is cut to "12.34". Each setText re-enters this
                // watcher with the corrected text.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 2 + 1);
                        priceEdit.setText(charSequence);
                        priceEdit.setSelection(charSequence.length());
                    }
                }
                // A lone "." becomes "0." and the cursor is placed after the dot.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    priceEdit.setText(charSequence);
                    priceEdit.setSelection(2);
                }

                // Drops a leading zero that is not followed by a dot, so "05" is reset to "0". The
                // early return skips the clear-icon update below; the nested call triggered by
                // setText performs it with the new text.
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(charSequence.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }
                // Reads the field instead of charSequence because the steps above may already have
                // replaced the text.
                if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    priceClearAll.setVisibility(View.GONE);
                } else {
                    priceClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        priceClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceEdit.setText("");
                mGoodsInfoBean.setPrice(0);
            }
        });

        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rules as the price field: two decimals, a lone dot becomes "0.", and a
                // leading zero followed by a digit is reset. This field has no clear-icon update.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 2 + 1);
                        discountEdit.setText(charSequence);
                        discountEdit.setSelection(charSequence.length());
                    }
                }
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    discountEdit.setText(charSequence);
                    discountEdit.setSelection(2);
                }

                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        discountEdit.setText(charSequence.subSequence(0, 1));
                        discountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        discountClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discountEdit.setText("");
                mGoodsInfoBean.setDiscount(0);
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows how many of the 1000 allowed characters remain: 25 characters leave 975.
                // Any edit also hides the error text.
                String text = contentEdit.getText().toString();
                editTextErrors.setVisibility(View.GONE);
                if (text != null && text.length() >= 1) {
                    int textNumInt = 1000;
                    int num = textNumInt - text.length();
                    textNum.setText("" + num);
                } else {
                    textNum.setText("1000");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        packingPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same two-decimal, leading-dot and leading-zero rules as the price field, applied
                // to the packing price.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 2 + 1);
                        packingPriceEdit.setText(charSequence);
                        packingPriceEdit.setSelection(charSequence.length());
                    }
                }
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    packingPriceEdit.setText(charSequence);
                    packingPriceEdit.setSelection(2);
                }

                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        packingPriceEdit.setText(charSequence.subSequence(0, 1));
                        packingPriceEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.down_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Take-down asks for confirmation first; deleteGoods runs with type 1 only from
                // the dialog's onNegative callback.
                AlterDialog.newInstance("下架商品", "是否确认下架该商品", "确认", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        deleteGoods(1);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getSupportFragmentManager(), "alertDialog");

            }
        });

        findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete uses the same confirmation pattern but calls deleteGoods with type 2.
                AlterDialog.newInstance("删除商品", "是否确认删除该商品", "确认", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        deleteGoods(2);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getSupportFragmentManager(), "alertDialog");

            }
        });

        //提交保存
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are ignored before any validation, so one tap builds at most
                // one request.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                // checkData both validates the form and fills mReleaseGoodsBean; nothing is sent
                // when it returns false.
                if (checkData()) {
                    // Goods whose audit state is 1 (shown as listed) need an extra confirmation
                    // before saving. The dialog warns that a flash-sale listing of the goods is
                    // taken down.
                    if (mGoodsInfoBean.getIfAudit() != null && mGoodsInfoBean.getIfAudit() == 1) {
                        AlterDialog.newInstance("商品修改提示", "如果该商品发布秒杀,系统自动下架秒杀，是否确认提交", "确认", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                loadDialog = new LoadingDialog(ReleaseGoodsEditActivity.this);
                                loadDialog.setLoadingText("保存中..")
                                        .setSuccessText("提交成功")//显示加载成功时的文字
                                        .setFailedText("提交失败")
                                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                        .closeSuccessAnim()//多种动画模式，可不设置
                                        .closeFailedAnim()
                                        .setRepeatCount(0)
                                        .show();
                                // Splits the grid pictures. Server entries (mime "-1") that carry
                                // a picture code are kept by code; server entries without a code
                                // and every picker entry are uploaded. Example: two coded server
                                // pictures plus one new photo give two kept codes and one upload.
                                List<LocalMedia> lstUploadPic = new ArrayList<>();
                                List<String> lstGoodsPic = new ArrayList<>();
                                for (int i = 0; i < lstSelectPic.size(); i++) {
                                    LocalMedia localMedia = lstSelectPic.get(i);
                                    if (localMedia.getMimeType().equals("-1")) {
                                        if (localMedia.getFileName() == null) {
                                            lstUploadPic.add(localMedia);
                                        } else {
                                            lstGoodsPic.add(localMedia.getFileName());
                                        }
                                    } else {
                                        lstUploadPic.add(localMedia);
                                    }
                                }
                                // When nothing needs uploading, the goods is posted directly.
                                // Otherwise upLoadImage appends the new codes and posts
                                // afterwards.
                                if (lstUploadPic.size() > 0) {
                                    upLoadImage(lstUploadPic, lstGoodsPic);
                                } else {
                                    uploadGoodsInfo(lstGoodsPic);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getSupportFragmentManager(), "alertDialog");
                    } else {
                        // Same save path as above, without the confirmation dialog.
                        loadDialog = new LoadingDialog(ReleaseGoodsEditActivity.this);
                        loadDialog.setLoadingText("保存中..")
                                .setSuccessText("提交成功")//显示加载成功时的文字
                                .setFailedText("提交失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                .closeSuccessAnim()//多种动画模式，可不设置
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();
                        List<LocalMedia> lstUploadPic = new ArrayList<>();
                        List<String> lstGoodsPic = new ArrayList<>();
                        for (int i = 0; i < lstSelectPic.size(); i++) {
                            LocalMedia localMedia = lstSelectPic.get(i);
                            // In this branch every "-1" entry contributes its file name, and any
                            // entry with a null or different mime type is uploaded.
                            if (localMedia.getMimeType() != null && localMedia.getMimeType().equals("-1")) {
                                lstGoodsPic.add(localMedia.getFileName());
                            } else {
                                lstUploadPic.add(localMedia);
                            }
                        }
                        if (lstUploadPic.size() > 0) {
                            upLoadImage(lstUploadPic, lstGoodsPic);
                        } else {
                            uploadGoodsInfo(lstGoodsPic);
                        }
                    }
                }
            }
        });

        findViewById(R.id.goods_count_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = "";
                // Prefills the dialog with the last known stock count, or with an empty string
                // before the record has loaded.
                if (mGoodsInfoBean != null && mGoodsInfoBean.getNums() != null) {
                    number = mGoodsInfoBean.getNums() + "";
                }
                if (mCountEditTextDialog == null) {
                    mCountEditTextDialog = EditTextDialog.newInstance("商品数量", 2, 4, "请输入数量", number, new TagOnClickListener() {
                        @Override
                        public void onSelectClick(String goodsCount) {
                            // An empty entry closes the flow without asking the server.
                            if (goodsCount == null || "".equals(goodsCount)) {
                                return;
                            }
                            Integer total = Integer.valueOf(goodsCount);
                            // After confirmation the count text is updated and the count is posted
                            // at once through updateGoodsAtt with a null row list; checkData later
                            // reads the same text for a full save.
                            AlterDialog.newInstance("更新商品属性", "确定更新属性，线上直接生效", "确认", "取消", new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {
                                    countText.setText(goodsCount);
                                    updateGoodsAtt(null, total);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show(getSupportFragmentManager(), "alertDialog");
                        }
                    }, true);
                }
                // The dialog instance is reused, so its value and memo are refreshed on every
                // show.
                mCountEditTextDialog.setEditValue(number);
                mCountEditTextDialog.setsMemo("修改商品数量");
                mCountEditTextDialog.show(getSupportFragmentManager(), "countEditTextDialog");
            }
        });

        findViewById(R.id.packing_memo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the packing-price help page inside WebPageActivity.
                Intent intent = new Intent(ReleaseGoodsEditActivity.this, WebPageActivity.class);
                intent.putExtra("title", "配送价格说明");
                intent.putExtra("url", "http://www.shop.example/app/static/goods_packing.html");
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });
    }

    /**
     * 文件上传
     */
    private void upLoadImage(List<LocalMedia> lstUploadPic, List<String> lstGoodsPic) {
        // Does nothing for a null or empty list. All new pictures go in one upload call. A 200
        // response must return exactly one picture code per upload; those codes are appended after
        // the kept codes, so kept pictures come first in the saved order. Failed responses,
        // unreadable results and exceptions mark the loading dialog as failed.
        if (lstUploadPic != null && lstUploadPic.size() > 0) {
            //上传文件服务
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", EpicType.LIFE.getIndex() + "");
            try {
                ApiService.uploadFile(ReleaseGoodsEditActivity.this, map, lstUploadPic, new ProgressCallback() {
                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        if (info != null && info.isSuccessful()) {
                            HttpResultModel resultModel = info.getDecodeRetDetail(info.getRetDetail());
                            String json = resultModel == null ? null : resultModel.getJson();
                            if (resultModel != null && resultModel.getRespcode() == 200 && !StringUtils.isEmpty(json)) {
                                List<String> lstImage = JSON.parseObject(json, new TypeReference<List<String>>() {
                                });
                                // A returned list is accepted only when its size equals the upload
                                // count; the codes join lstGoodsPic in the order the server
                                // returned them.
                                if (lstImage != null && lstImage.size() == lstUploadPic.size()) {
                                    lstGoodsPic.addAll(lstImage);
                                    if (lstGoodsPic != null && lstGoodsPic.size() > 0) {
                                        uploadGoodsInfo(lstGoodsPic);
                                    } else {
                                        if (loadDialog != null) {
                                            loadDialog.loadFailed();
                                        }
                                    }
                                }
                            } else {
                                if (loadDialog != null) {
                                    loadDialog.loadFailed();
                                }
                            }
                        } else {
                            if (loadDialog != null) {
                                loadDialog.loadFailed();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // An exception thrown while starting the upload is reported through the same
                // failed state as a bad response.
                loadDialog.loadFailed();
            }
        }
    }

    /**
     * Posts the whole bean, serialized as JSON, under the single parameter "json". The picture
     * list is set only when non-empty. On a 200 response the dialog shows success, the caller gets
     * RESULT_RELEASE_GOODS with status 200 and typeId, and the activity finishes. Any other
     * response, or a failure, only marks the dialog failed and keeps the form open.
     */
    private void uploadGoodsInfo(List<String> lstGoodsPic) {
        if (lstGoodsPic != null && lstGoodsPic.size() > 0) {
            mReleaseGoodsBean.setLstPic(lstGoodsPic);
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("json", JSON.toJSONString(mReleaseGoodsBean));
        ApiService.doPost(ReleaseGoodsEditActivity.this, ApiService.LIFE_URI, param, ApiManager.lifeMerchantGoodsUpdate, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String retDetail = httpEntity.getRetDetail();
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(retDetail);
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if (loadDialog != null) {
                        loadDialog.loadSuccess();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("status", 200);
                    if (selectCateTypeBean != null) {
                        intent.putExtra("typeId", selectCateTypeBean.getTypeId());
                    }
                    setResult(RESULT_RELEASE_GOODS, intent);
                    finish();

                } else {
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if (loadDialog != null) {
                    loadDialog.loadFailed();
                }
            }
        });
    }

    /**
     * 数据校验
     */
    private boolean checkData() {
        // Builds a new bean on every call and checks the fields in this order, stopping at the
        // first problem with a toast: name, price, discount, packing price, stock, pictures. It
        // reads mGoodsInfoBean's goodsId first, so the record must already be loaded. Amounts are
        // converted from yuan text to integer cents.
        mReleaseGoodsBean = new ReleaseGoodsBean();
        mReleaseGoodsBean.setGoodsId(mGoodsInfoBean.getGoodsId());
        String name = nameEdit.getText().toString();
        if (name == null || "".equals(name)) {
            ToastUtil.getInstance(this).showIcon("商品名称不能为空");
            return false;
        }
        mReleaseGoodsBean.setGoodsName(name);
        String price = priceEdit.getText().toString();
        if (price == null || "".equals(price)) {
            ToastUtil.getInstance(this).showIcon("商品价格不能为空");
            return false;
        }
        Float priceFloat = Float.valueOf(price);
        if (priceFloat <= 0) {
            ToastUtil.getInstance(this).showIcon("商品价格应大于0");
            return false;
        }
        // Yuan to cents, rounded to the nearest cent. For example, 12.5 becomes 1250.
        mReleaseGoodsBean.setPrice(Math.round(priceFloat * 100));
        String discount = discountEdit.getText().toString();
        // An empty discount means no discount and is sent as 0.
        if (discount == null || "".equals(discount)) {
            mReleaseGoodsBean.setDiscount(0);
        } else {
            Float discountFloat = Float.valueOf(discount);
            // A discount must be below the price and above zero; these checks compare the yuan
            // floats before conversion. With price 20, a discount of 20 is refused and 19.99 is
            // sent as 1999.
            if (discountFloat >= priceFloat) {
                ToastUtil.getInstance(this).showIcon("折扣价格应小于商品价格");
                return false;
            }
            if (discountFloat <= 0) {
                ToastUtil.getInstance(this).showIcon("商品折扣价应大于0");
                return false;
            }
            mReleaseGoodsBean.setDiscount(Math.round(discountFloat * 100));
        }
        String packingPrice = packingPriceEdit.getText().toString();
        // An empty packing price is sent as 0.
        if (packingPrice == null || "".equals(packingPrice)) {
            mReleaseGoodsBean.setPackingPrice(0);
        } else {
            Float packingPriceFloat = Float.valueOf(packingPrice);
            // The packing price must be below the price, and also below the discount when one is
            // set; the second check compares cents. Example: price 20, discount 15 (1500), packing
            // 15 gives 1500 >= 1500 and is refused, while packing 14.99 gives 1499 and passes.
            if (priceFloat != null && packingPriceFloat >= priceFloat){
                ToastUtil.getInstance(this).showIcon("包装价格不能大于商品价格");
                return false;
            }
            if (mReleaseGoodsBean.getDiscount() != null && mReleaseGoodsBean.getDiscount() > 0 && Math.round(packingPriceFloat * 100) >= mReleaseGoodsBean.getDiscount()){
                ToastUtil.getInstance(this).showIcon("包装价格不能大于商品折扣价格");
                return false;
            }
            mReleaseGoodsBean.setPackingPrice(Math.round(packingPriceFloat * 100));
        }
        // typeId is set only when a category came with the record.
        if (selectCateTypeBean != null) {
            mReleaseGoodsBean.setTypeId(selectCateTypeBean.getTypeId());
        }
        // Table goods take their stock from the rows: the total is the sum of the non-null row
        // counts, so rows of 3, null and 5 give 8. Other goods read the count text, which must
        // parse to at least 1.
        if (isGoodsAtt != null && isGoodsAtt > 0) {
            if (mGoodsAttribute == null || mGoodsAttribute.getLstColorSize() == null || mGoodsAttribute.getLstColorSize().size() < 1) {
                ToastUtil.getInstance(this).showIcon("请添加商品属性");
                return false;
            }
            List<ReleaseGoodsAtt> lstGoodsAtt = mGoodsAttribute.getLstColorSize();
            if (lstGoodsAtt != null && lstGoodsAtt.size() > 0) {
                int total = 0;
                for (int i = 0; i < lstGoodsAtt.size(); i++) {
                    if (lstGoodsAtt.get(i).getCount() != null) {
                        total += lstGoodsAtt.get(i).getCount();
                    }
                }
                mReleaseGoodsBean.setNums(total);
                mReleaseGoodsBean.setLstGoodsSize(mGoodsAttribute.getLstColorSize());
            }
        } else {
            String count = countText.getText().toString();
            if (count == null || "".equals(count)) {
                ToastUtil.getInstance(this).showIcon("商品数量不能为空");
                return false;
            }
            Integer number = Integer.valueOf(count);
            if (number < 1) {
                ToastUtil.getInstance(this).showIcon("商品数量不能小于1");
                return false;
            }
            mReleaseGoodsBean.setNums(number);
        }
        // At least one picture is required; kept server pictures and new pictures both count.
        if (lstSelectPic == null || lstSelectPic.size() < 1) {
            ToastUtil.getInstance(this).showIcon("请上传商品图片");
            return false;
        }
        // The intro may be empty and is sent exactly as typed.
        String content = contentEdit.getText().toString();
        mReleaseGoodsBean.setIntro(content);
        mReleaseGoodsBean.setMerchantId(merchantId);
        return true;
    }

    /**
     * 商品图片选择器初始化完毕后进行调用
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Hands the current picture list, a limit of 6 and the goods name to the picker.
            // Passing actionCode lets the img_net_save event the picker posts reach this screen.
            String name = nameEdit.getText().toString();
            mPicSelectDialog.setLstAdSelectPic(lstSelectPic);
            mPicSelectDialog.setMaxPicCount(6);
            mPicSelectDialog.setsName(name);
            mPicSelectDialog.showGoodsSelectPic(actionCode);
        }
    };

    /**
     * 获取商品数据
     */
    private void getGoodsData() {
        // Fetches the record by goodsId. On a 200 response the JSON becomes mGoodsInfoBean, the
        // layout shows content and initData fills the page. Any other response, or a failure,
        // switches the layout to its state view.
        if (merchantId != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("goodsId", goodsId + "");
            ApiService.doPost(ReleaseGoodsEditActivity.this, ApiService.USER_URI, param, ApiManager.userMerchantGoodsInfo, new HttpCallback() {

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    String retDetail = httpEntity.getRetDetail();
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(retDetail);
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        String json = httpResultModel.getJson();
                        mGoodsInfoBean = JSON.parseObject(json, GoodsInfoBean.class);
                        mLoading.showContent();
                        initData();
                    } else {
                        mLoading.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    mLoading.showState();
                }
            });
        } else {
            mLoading.showState("用户异常，请重新登录");
        }
    }

    /**
     * Runs once, right after the record loads. It fills the form, converts server pictures into
     * grid entries, builds the grid, chooses count mode or table mode, and then sets the buttons.
     * initImageSelect must run after the pictures are added and before updatePageButton, which may
     * lock the grid.
     */
    private void initData() {
        Integer ifAudit = mGoodsInfoBean.getIfAudit();
        // Maps the audit state to a status label: 0 under review, 1 listed, 2 or -1 rejected, 3
        // taken down. Any other value leaves the label as it is, and a null state hides it.
        if (ifAudit != null) {
            if (ifAudit == 0) {
                goodsStat.setText("审核中");
            } else if (ifAudit == 1) {
                goodsStat.setText("已上架");
            } else if (ifAudit == 2 || ifAudit == -1) {
                goodsStat.setText("审核不通过");
            } else if (ifAudit == 3) {
                goodsStat.setText("已下架");
            }
        } else {
            goodsStat.setVisibility(View.GONE);
        }
        if (mGoodsInfoBean.getGoodsName() != null) {
            nameEdit.setText(mGoodsInfoBean.getGoodsName());
        }

        // When an original price exists, the form shows it as the price and the current show price
        // as the discount. Without one, the show price becomes the price and the discount stays
        // empty.
        if (mGoodsInfoBean.getOriginalShowPrice() != null) {
            priceEdit.setText(mGoodsInfoBean.getOriginalShowPrice());
            if (mGoodsInfoBean.getGoodsShowPrice() != null) {
                discountEdit.setText(mGoodsInfoBean.getGoodsShowPrice());
            }
        } else {
            priceEdit.setText(mGoodsInfoBean.getGoodsShowPrice());
        }

        if (mGoodsInfoBean.getShowPackingPrice() != null) {
            packingPriceEdit.setText(mGoodsInfoBean.getShowPackingPrice());
        }

        // The category label joins the parent category name and the type name when the parent is
        // present.
        if (mGoodsInfoBean.getCateTypeBean() != null) {
            if (mGoodsInfoBean.getCateTypeBean().getCateBean() != null) {
                txtGoodsType.setText(mGoodsInfoBean.getCateTypeBean().getCateBean().getCategoryName() + " " + mGoodsInfoBean.getCateTypeBean().getTypeName());
            } else {
                txtGoodsType.setText(mGoodsInfoBean.getCateTypeBean().getTypeName());
            }
            selectCateTypeBean = mGoodsInfoBean.getCateTypeBean();
        }
        if (mGoodsInfoBean.getIntro() != null) {
            contentEdit.setText(mGoodsInfoBean.getIntro());
        }
        List<ImageBean> lstInfoPic = mGoodsInfoBean.getLstInfoPic();
        // Each server picture becomes a LocalMedia with mime "-1", its picture code and its value,
        // so the submit handler keeps it instead of uploading it again.
        if (lstInfoPic != null && lstInfoPic.size() > 0) {
            for (int i = 0; i < lstInfoPic.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("-1");
                localMedia.setFileName(lstInfoPic.get(i).getPicCode());
                localMedia.setOriginalPath(lstInfoPic.get(i).getValue());
                lstSelectPic.add(localMedia);
            }
        }
        initImageSelect();
        mGoodsAttribute = mGoodsInfoBean.getGoodsAttribute();
        // Goods with attribute rows hide the count row, show the attribute row and build the
        // table. Other goods show their stock count as text.
        if (mGoodsAttribute != null && mGoodsAttribute.getLstGoodsAtt() != null) {
            findViewById(R.id.goods_count_layout).setVisibility(View.GONE);
            findViewById(R.id.goods_att_layout).setVisibility(View.VISIBLE);
            isGoodsAtt = 1;
            calculateTableData();

        } else {
            findViewById(R.id.goods_att_layout).setVisibility(View.GONE);
            findViewById(R.id.goods_count_layout).setVisibility(View.VISIBLE);
            countText.setText("" + mGoodsInfoBean.getNums());
            isGoodsAtt = 0;
        }
        updatePageButton();
    }

    /**
     * 更新页面按钮显示
     */
    private void updatePageButton() {
        // Shows or hides submit, take-down and delete according to the audit state. Under review
        // (0) only delete stays and the form is locked. Listed (1) shows all three buttons.
        // Rejected (2 or -1) and taken down (3) show submit and delete. Other values, and null,
        // leave the layout defaults.
        Integer ifAudit = mGoodsInfoBean.getIfAudit();
        if (ifAudit != null) {
            //审核中
            if (ifAudit == 0) {
                findViewById(R.id.btn_submit).setVisibility(View.GONE);
                findViewById(R.id.down_button).setVisibility(View.GONE);
                findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
                pageViewVisibility();
            } else if (ifAudit == 1) {
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                findViewById(R.id.down_button).setVisibility(View.VISIBLE);
                findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
            } else if (ifAudit == 2 || ifAudit == -1) {
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                findViewById(R.id.down_button).setVisibility(View.GONE);
                findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
            } else if (ifAudit == 3) {
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                findViewById(R.id.down_button).setVisibility(View.GONE);
                findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Locks the form for goods under review. It disables the text fields, hides the clear icons,
     * turns off editing in the picture grid, and replaces the count and attribute tap listeners
     * with empty ones so neither editor can open.
     */
    private void pageViewVisibility() {
        nameEdit.setEnabled(false);
        nameClearAll.setVisibility(View.GONE);
        priceEdit.setEnabled(false);
        priceClearAll.setVisibility(View.GONE);
        discountEdit.setEnabled(false);
        discountClearAll.setVisibility(View.GONE);
        contentEdit.setEnabled(false);
        packingPriceEdit.setEnabled(false);
        if (mGridImageAdapter != null) {
            mGridImageAdapter.setIsEdit(0);
            mGridImageAdapter.notifyDataSetChanged();
        }
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        findViewById(R.id.txt_goods_att).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 计算表格数据
     */
    private void calculateTableData() {
        // Turns the server's attribute rows into table rows. Colour and size lists are indexed by
        // id as strings, the rows are sorted, and each row takes its colour and size names when
        // its ids are found. A parallel list of 0/1 shades flips each time the colour id changes,
        // or the size id for rows without a colour, so neighbouring groups alternate.
        if (mGoodsAttribute != null) {
            List<GoodsAttBean> lstGoodsAtt = mGoodsAttribute.getLstGoodsAtt();
            if (lstGoodsAtt != null) {
                List<GoodsColorBean> lstGoodsColr = mGoodsAttribute.getLstGoodsColr();
                List<GoodsSizeBean> lstGoodsSize = mGoodsAttribute.getLstGoodsSize();
                Map<String, GoodsColorBean> mapColr = new HashMap<>();
                if (lstGoodsColr != null) {
                    for (int i = 0; i < lstGoodsColr.size(); i++) {
                        mapColr.put(lstGoodsColr.get(i).getId() + "", lstGoodsColr.get(i));
                    }
                }
                Map<String, GoodsSizeBean> mapSize = new HashMap<>();
                if (lstGoodsSize != null) {
                    for (int i = 0; i < lstGoodsSize.size(); i++) {
                        mapSize.put(lstGoodsSize.get(i).getId() + "", lstGoodsSize.get(i));
                    }
                }
                Collections.sort(lstGoodsAtt);
                List<ReleaseGoodsAtt> lstColorSize = new ArrayList<>();
                List<Integer> rowBackList = new ArrayList<>();
                int colorId = 0;
                // The starting shade depends on whether the row count is odd or even. Three rows
                // with colours 5, 5, 7 start at 0 and get shades 1, 1, 0; two rows with colours 5,
                // 7 start at 1 and get 0, 1.
                int rowBack = lstGoodsAtt.size() % 2 == 0 ? 1 : 0;
                for (int i = 0; i < lstGoodsAtt.size(); i++) {
                    ReleaseGoodsAtt releaseGoodsAtt = new ReleaseGoodsAtt();
                    GoodsAttBean goodsAttBean = lstGoodsAtt.get(i);
                    Integer color = goodsAttBean.getColorId();
                    Integer size = goodsAttBean.getSizeId();
                    Integer count = goodsAttBean.getCount();
                    if (color != null && color > 0) {
                        // Comparing an Integer with an int unboxes it, so this compares id values.
                        // colorId also tracks size ids for rows that have no colour.
                        if (color != colorId) {
                            rowBack = rowBack == 1 ? 0 : 1;
                            colorId = color;
                        }
                        rowBackList.add(rowBack);
                    } else if (size != null && size > 0) {
                        if (size != colorId) {
                            rowBack = rowBack == 1 ? 0 : 1;
                            colorId = size;
                        }
                        rowBackList.add(rowBack);
                    }
                    releaseGoodsAtt.setId(goodsAttBean.getId());
                    if (mapColr.size() > 0) {
                        if (color != null && mapColr.containsKey(color + "")) {
                            releaseGoodsAtt.setColorId(color);
                            releaseGoodsAtt.setColorName(mapColr.get(color + "").getName());
                        }
                    }
                    if (mapSize.size() > 0) {
                        if (size != null && mapSize.containsKey(size + "")) {
                            releaseGoodsAtt.setSizeId(size);
                            releaseGoodsAtt.setSizeName(mapSize.get(size + "").getName());
                        }
                    }
                    releaseGoodsAtt.setCount(count);
                    lstColorSize.add(releaseGoodsAtt);
                }
                // A row with neither a positive colour nor a positive size adds no shade. The two
                // lists then differ in length, and the page shows a load error instead of the
                // table.
                if (rowBackList.size() == lstColorSize.size()) {
                    mGoodsAttribute.setLstRowBack(rowBackList);
                    mGoodsAttribute.setLstColorSize(lstColorSize);
                    loadTableData();
                } else {
                    mLoading.showState("数据加载错误，请重新打开该页面");
                }
            }
        }
    }

    /**
     * Needs a row list from calculateTableData or from an att_save event. The first call builds
     * the columns: an auto-merged colour column and a size column, each only when its title is
     * non-empty, then an auto-count quantity column. It then initialises the table with the shades
     * and rows. Later calls keep the columns and only reload the rows. Either way the table is
     * resized and expanded, and the toggle row shows the collapse label.
     */
    private void loadTableData() {
        if (mGoodsAttribute != null && mGoodsAttribute.getLstColorSize() != null) {
            if (lstTableColumn == null) {
                mSmartTable.setVisibility(View.VISIBLE);
                lstTableColumn = new ArrayList<>();
                String colrTitle = mGoodsAttribute.getGoodsColrName();
                String sizeTitle = mGoodsAttribute.getGoodsSizeName();
                if (colrTitle != null && !StringUtils.isEmpty(colrTitle)) {
                    Column colorSizeCol = new Column(colrTitle, "colorName");
                    colorSizeCol.setAutoMerge(true);
                    lstTableColumn.add(colorSizeCol);
                }
                if (sizeTitle != null && !StringUtils.isEmpty(sizeTitle)) {
                    Column colorSizeCol = new Column(sizeTitle, "sizeName");
                    lstTableColumn.add(colorSizeCol);
                }
                Column countCol = new Column("数量", "count");
                countCol.setAutoCount(true);
                lstTableColumn.add(countCol);
                //重新计算表格高度
                reTableHeight(mGoodsAttribute.getLstColorSize());
                GoodsAttTableUtil.initShowSmartTable(ReleaseGoodsEditActivity.this, mSmartTable, lstTableColumn, mGoodsAttribute.getLstRowBack(), mGoodsAttribute.getLstColorSize(), 10);
            } else {
                //重新计算表格高度
                reTableHeight(mGoodsAttribute.getLstColorSize());
                GoodsAttTableUtil.reLoadTableData(ReleaseGoodsEditActivity.this, mSmartTable, mGoodsAttribute.getLstRowBack(), mGoodsAttribute.getLstColorSize());
            }
            moreLayout.setVisibility(View.VISIBLE);
            txtMore.setText("收起表格");
            imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.less));
            mSmartTable.setVisibility(View.VISIBLE);
        } else {
            mSmartTable.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 comes from the take-down button and type 2 from the delete button; both post goodsId
     * and type to the same endpoint. On a 200 response the matching toast shows and the activity
     * finishes with RESULT_RELEASE_GOODS. Other responses and failures show a retry toast and keep
     * the screen open.
     */
    private void deleteGoods(int type) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("goodsId", goodsId + "");
        param.put("type", type + "");
        ApiService.doPost(ReleaseGoodsEditActivity.this, ApiService.LIFE_URI, param, ApiManager.lifeMerchantGoodsDelete, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String retDetail = httpEntity.getRetDetail();
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(retDetail);
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if (type == 1) {
                        ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("下架成功");
                        Intent intent = new Intent();
                        intent.putExtra("status", 200);
                        if (selectCateTypeBean != null) {
                            intent.putExtra("typeId", selectCateTypeBean.getTypeId());
                        }
                        setResult(RESULT_RELEASE_GOODS, intent);
                        finish();
                    } else if (type == 2) {
                        ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("删除成功");
                        Intent intent = new Intent();
                        intent.putExtra("status", 200);
                        if (selectCateTypeBean != null) {
                            intent.putExtra("typeId", selectCateTypeBean.getTypeId());
                        }
                        setResult(RESULT_RELEASE_GOODS, intent);
                        finish();
                    }
                } else {
                    ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("操作失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("操作失败，请重试");
            }
        });
    }

    /**
     * The height is computed for the data rows plus two, or for a single row when the list is
     * empty: four rows ask GoodsAttTableUtil for the height of 6. The result is written into the
     * table's existing layout params.
     */
    private void reTableHeight(List<ReleaseGoodsAtt> lstColorSize) {
        int rowCount = lstColorSize == null || lstColorSize.size() == 0 ? 1 : lstColorSize.size() + 2;
        int smartTableHeight = GoodsAttTableUtil.getSmartTableHeight(rowCount);
        ViewGroup.LayoutParams lp = mSmartTable.getLayoutParams();
        lp.height = smartTableHeight;
    }

    /**
     * For a successful CHOOSE_REQUEST, the picker's result replaces the grid list. Other requests
     * and cancelled picks are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            lstSelectPic = PictureSelector.obtainMultipleResult(data);
            mGridImageAdapter.setList(lstSelectPic);
            mGridImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every exit path, including successful saves and deletes, closes the loading dialog before
     * finishing and then plays the slide-out animation.
     */
    @Override
    public void finish() {
        if (loadDialog != null) {
            loadDialog.close();
        }
        super.finish();
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }

    /**
     * Posts either the colour/size rows (from an att_save event) or a stock total (from the count
     * dialog) for goodsId; empty lists and non-positive totals are left out of the request. On
     * success, a count-only update is stored in mGoodsInfoBean so the count dialog opens with it
     * next time, and isUpdateData makes the back button report the change.
     */
    private void updateGoodsAtt(List<ReleaseGoodsAtt> lstColorSize, Integer total) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("goodsId", goodsId + "");
        if (lstColorSize != null && lstColorSize.size() > 0) {
            param.put("lstColorSize", JSON.toJSONString(lstColorSize));
        }
        if (total != null && total > 0) {
            param.put("goodsTotal", total + "");
        }
        ApiService.doPost(ReleaseGoodsEditActivity.this, ApiService.LIFE_URI, param, ApiManager.merchantGoodsAttUpdate, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String retDetail = httpEntity.getRetDetail();
                HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(retDetail);
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if (lstColorSize == null) {
                        mGoodsInfoBean.setNums(total);
                    }
                    ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("更新成功");
                    isUpdateData = true;
                } else {
                    ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("更新失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                ToastUtil.getInstance(ReleaseGoodsEditActivity.this).showIcon("更新失败，请稍后重试");
            }
        });
    }

    private void getLiveDataBus() {
        // Handles only att_save events tagged with actionCode. The attribute object is copied
        // through a JSON round trip so this screen holds its own instance, and the table is
        // redrawn when rows exist. After confirmation in the dialog's onNegative callback, the
        // rows are posted through updateGoodsAtt.
        LiveEventBus.get("att_save", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent appLiveEvent) {
                String fromAction = appLiveEvent.getFromAction();
                if (fromAction != null && actionCode.equals(fromAction)) {
                    Object busObject = appLiveEvent.getBusObject();
                    if (busObject != null) {
                        GoodsAttribute goodsAttribute = (GoodsAttribute)busObject;
                        if (goodsAttribute != null && goodsAttribute.getLstColorSize() != null){
                            mGoodsAttribute = JSON.parseObject(JSON.toJSONString(goodsAttribute), GoodsAttribute.class);
                            if (mGoodsAttribute.getLstColorSize() != null && mGoodsAttribute.getLstColorSize().size() > 0){
                                loadTableData();
                            }
                           AlterDialog.newInstance("更新商品属性", "确定更新属性，线上直接生效", "确认", "取消", new AlterDialog.CallBack() {
                               @Override
                               public void onNegative() {
                                   updateGoodsAtt(mGoodsAttribute.getLstColorSize(), null);
                               }

                               @Override
                               public void onCancel() {

                               }
                           }).show(getSupportFragmentManager(), "alertDialog");
                        }
                    }
                }
            }
        });

        // An img_net_save event tagged with actionCode carries the picker's new list. That list
        // replaces lstSelectPic, which checkData and the submit handler read, and the grid is
        // refreshed.
        LiveEventBus.get("img_net_save", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent appLiveEvent) {
                String fromAction = appLiveEvent.getFromAction();
                if (fromAction != null && actionCode.equals(fromAction)) {
                    Object busObject = appLiveEvent.getBusObject();
                    if (busObject != null) {
                        lstSelectPic = (List<LocalMedia>)busObject;
                        mGridImageAdapter.setList(lstSelectPic);
                        mGridImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
