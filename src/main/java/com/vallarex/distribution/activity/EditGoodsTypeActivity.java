/*
 * Lets a merchant view its goods categories and add, rename or delete its own custom ones through
 * the user API. onCreate reads merchantId, builds the views and one shared GoodsTypeDialog, loads
 * the full category list, then wires the click handlers. The list response is split into system
 * and custom lists, and every name goes into lstTypeName for duplicate checks. Dialog callbacks
 * route to addGoodsType, editGoodsType and delGoodsType; each posts a request and, only on a 200
 * response code, updates the custom list and name list before redrawing through
 * initCustomTypeData. Any successful change sets isPageRefresh, which makes finish send a refresh
 * notice to the goods page.
 */
package com.vallarex.distribution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseLeftActivity;
import com.vallarex.distribution.adapter.GoodsTypeGrideAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.dialog.GoodsTypeDialog;
import com.vallarex.distribution.listener.GoodsTypeOnClickListener;
import com.vallarex.distribution.listener.SelectOnClickListener;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.distribution.widget.gridview.LineGridView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.CategoryTypeBean;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：商品类型管理页面
 */
public class EditGoodsTypeActivity extends BaseLeftActivity {

    /**
     * 加载页面
     */
    private LoadingLayout mLoading;
    /**
     * 系统分类集合
     */
    private List<CategoryTypeBean> lstSysCateTypeBean = new ArrayList<>();
    /**
     * 自定义分类集合
     */
    private List<CategoryTypeBean> lstCustomCateTypeBean = new ArrayList<>();
    /**
     * 全部分类名称，用于判断重名
     */
    private List<String> lstTypeName = new ArrayList<>();
    /**
     * 自定义分类列表
     */
    private LineGridView customLineGridView;
    /**
     * 新增/编辑自定义分类对话框
     */
    private GoodsTypeDialog goodsTypeDialog;
    /**
     * 加载中
     */
    private LoadingDialog loadDialog;
    /**
     * 自定义分类标签内容适配器
     */
    private GoodsTypeGrideAdapter customTypeGrideAdapter;
    /**
     * 商家ID
     */
    private Integer merchantId;
    /**
     * 关闭页面时是否需要通知刷新
     */
    private boolean isPageRefresh = false;

    /**
     * The init steps run in a fixed order: initExtra must fill merchantId before initData sends
     * it, and initView must create mLoading, the custom grid and goodsTypeDialog before initData's
     * callbacks and initOnClick's listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_goods_type_activity);
        // Paints the status bar white and then switches it to light mode so the status icons stay
        // readable on the white background.
        StatusBarUtil.setColorForSwipeBack(this,
                getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(EditGoodsTypeActivity.this);
        //状态栏高度设置
        View root_layout = findViewById(R.id.navigation);
        root_layout.getLayoutParams().height = ScreenUtil.getNavigationHeight();

        initExtra();
        initView();
        initData();
        initOnClick();
    }

    private void initExtra() {
        // getIntExtra falls back to 0 when the intent carries no merchantId extra, and the int is
        // boxed into the field.
        merchantId = getIntent().getIntExtra("merchantId", 0);
    }

    private void initView() {
        TextView head_title = (TextView) findViewById(R.id.head_title);
        head_title.setText("商品类型");

        TextView head_function = (TextView) findViewById(R.id.head_function);
        head_function.setText("确定");
        // The header's confirm button is labelled but hidden; each change is saved on its own
        // through the dialog instead.
        head_function.setVisibility(View.GONE);
        mLoading = (LoadingLayout) findViewById(R.id.loading_layout);
        // initData later replaces this loading state with the content, the empty view or the state
        // view, depending on the response.
        mLoading.showLoading();
        customLineGridView = (LineGridView) findViewById(R.id.customGridView);

        //新增自定义对话框
        goodsTypeDialog = GoodsTypeDialog.newInstance("新增商品类型", new GoodsTypeOnClickListener() {
            // One dialog instance serves both adding and editing; initOnClick and the custom
            // grid's click handler refill its fields and operator type before each show.
            @Override
            public void onAddClick(String typeName, int seq) {
                // Names are compared exactly against lstTypeName, which holds both system and
                // custom names, so a custom type cannot reuse a system type's name; e.g. if
                // "Drinks" exists anywhere, adding "Drinks" stops here with a toast, while
                // "drinks" passes.
                if (lstTypeName.contains(typeName)) {
                    ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("该名称已经存在");
                    return;
                }
                addGoodsType(typeName, seq);
            }

            @Override
            public void onEditClick(String typeName, int seq, int postion) {
                // The same duplicate check as for adding, except that the type may keep its own
                // name.
                if (!typeName.equals(lstCustomCateTypeBean.get(postion).getTypeName()) && lstTypeName.contains(typeName)) {
                    ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("该名称已经存在");
                    return;
                }
                editGoodsType(typeName, seq, postion);
            }

            @Override
            public void onDelClick(int postion) {
                // Whether the type still holds goods is checked inside delGoodsType, before any
                // request is sent.
                delGoodsType(postion);
            }
        });

    }

    /**
     * 添加商品分类
     *
     * @param typeName 分类名称
     * @param seq      排序
     */
    private void addGoodsType(final String typeName, final int seq) {
        if (merchantId != null) {
            // Each request gets a fresh non-repeating loading dialog stored in loadDialog; finish
            // closes whichever dialog was stored last.
            loadDialog = new LoadingDialog(this);
            loadDialog.setLoadingText("保存中..")
                    .setSuccessText("提交成功")
                    .setFailedText("提交失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .closeFailedAnim()
                    .setRepeatCount(0)
                    .show();

            Map<String, String> param = new HashMap<>();
            param.put("merchantId", merchantId + "");
            param.put("typeName", typeName);
            // Every parameter travels as a string, so the merchant id and sort number are turned
            // into decimal text.
            param.put("seq", seq + "");

            ApiService.doPost(EditGoodsTypeActivity.this, ApiService.USER_URI, param, ApiManager.userMerchantGoodsTypeAdd, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // Decodes the raw response detail; only a non-null result with respcode 200
                    // counts as success, everything else falls through to the failure feedback
                    // below.
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        String json = httpResultModel.getJson();
                        // On success the response JSON is read as the new type's id and parsed
                        // with Integer.valueOf; a null or empty body is handled as a failure.
                        if (json != null && !"".equals(json)) {
                            // The new bean is built locally with goodsCount 0 instead of reloading
                            // the list, and its name joins lstTypeName so the next duplicate check
                            // sees it.
                            CategoryTypeBean t = new CategoryTypeBean();
                            t.setSeq(seq);
                            t.setTypeId(Integer.valueOf(json));
                            t.setTypeName(typeName);
                            t.setGoodsCount(0);
                            lstCustomCateTypeBean.add(t);
                            lstTypeName.add(typeName);
                            // Re-sorts and redraws the custom grid, showing the custom section
                            // again if it was hidden because the list had been empty.
                            initCustomTypeData();
                            if (loadDialog != null) {
                                loadDialog.loadSuccess();
                            } else {
                                ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("新增成功");
                            }
                            // Marks that finish must notify the goods page; the return skips the
                            // failure branch below.
                            isPageRefresh = true;
                            return;
                        }
                    }
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    } else {
                        ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("新增失败,请稍后重试");
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    } else {
                        ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("新增失败,请稍后重试");
                    }
                }
            });
        } else {
            ToastUtil.getInstance(this).showIcon("用户数据错误,请重新登陆");
        }

    }

    /**
     * 编辑商品分类
     *
     * @param typeName 分类名称
     * @param seq      排序
     * @param postion  选中的项
     */
    private void editGoodsType(final String typeName, final int seq, final int postion) {
        // The bounds check guards postion against the current list size before the list is indexed
        // for the type id.
        if (merchantId != null && lstCustomCateTypeBean != null && lstCustomCateTypeBean.size() > postion) {
            loadDialog = new LoadingDialog(this);
            loadDialog.setLoadingText("保存中..")
                    .setSuccessText("提交成功")
                    .setFailedText("提交失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .closeFailedAnim()
                    .setRepeatCount(0)
                    .show();

            Map<String, String> param = new HashMap<>();
            // Editing identifies the type by the typeId of the list item; merchantId is not sent.
            param.put("typeId", lstCustomCateTypeBean.get(postion).getTypeId() + "");
            param.put("typeName", typeName);
            param.put("seq", seq + "");

            ApiService.doPost(EditGoodsTypeActivity.this, ApiService.USER_URI, param, ApiManager.userMerchantGoodsTypeEdit, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        // Order matters: the old name is read from the bean and removed from
                        // lstTypeName before setTypeName replaces it; when the name is unchanged
                        // it is removed and added back, leaving the same content.
                        lstTypeName.remove(lstCustomCateTypeBean.get(postion).getTypeName());
                        lstTypeName.add(typeName);
                        lstCustomCateTypeBean.get(postion).setSeq(seq);
                        lstCustomCateTypeBean.get(postion).setTypeName(typeName);
                        initCustomTypeData();
                        if (loadDialog != null) {
                            loadDialog.loadSuccess();
                        } else {
                            ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("编辑成功");
                        }
                        isPageRefresh = true;
                    } else {
                        if (loadDialog != null) {
                            loadDialog.loadFailed();
                        } else {
                            ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("编辑失败,请稍后重试");
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    } else {
                        ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("编辑失败,请稍后重试");
                    }
                }
            });
        } else {
            ToastUtil.getInstance(this).showIcon("用户数据错误,请重新登陆");
        }
    }

    /**
     * 删除商品分类
     *
     * @param postion 选中的项
     */
    private void delGoodsType(final int postion) {
        if (merchantId != null && lstCustomCateTypeBean != null && lstCustomCateTypeBean.size() > postion) {
            //判断分类内商品数量，如果有则不允许删除
            if (lstCustomCateTypeBean.get(postion).getGoodsCount() != null && lstCustomCateTypeBean.get(postion).getGoodsCount() >= 1) {
                ToastUtil.getInstance(this).showIcon("请删除该类型下的商品");
                return;
            }
            loadDialog = new LoadingDialog(this);
            loadDialog.setLoadingText("删除中..")
                    .setSuccessText("删除成功")
                    .setFailedText("删除失败")
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                    .closeSuccessAnim()
                    .closeFailedAnim()
                    .setRepeatCount(0)
                    .show();

            Map<String, String> param = new HashMap<>();
            // Only the type id is sent for deletion.
            param.put("typeId", lstCustomCateTypeBean.get(postion).getTypeId() + "");

            ApiService.doPost(EditGoodsTypeActivity.this, ApiService.USER_URI, param, ApiManager.userMerchantGoodsTypeDel, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        // The name is taken from the bean before the bean itself goes;
                        // remove(postion) picks the int overload here and so removes by index, not
                        // by value.
                        lstTypeName.remove(lstCustomCateTypeBean.get(postion).getTypeName());
                        lstCustomCateTypeBean.remove(postion);
                        initCustomTypeData();
                        if (loadDialog != null) {
                            loadDialog.loadSuccess();
                        } else {
                            ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("删除成功");
                        }
                        isPageRefresh = true;
                    } else {
                        if (loadDialog != null) {
                            loadDialog.loadFailed();
                        } else {
                            ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("删除失败,请稍后重试");
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    } else {
                        ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("删除失败,请稍后重试");
                    }
                }
            });
        } else {
            ToastUtil.getInstance(this).showIcon("用户数据错误,请重新登陆");
        }
    }

    private void initOnClick() {
        //返回
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //添加分类
        findViewById(R.id.add_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operator type 0 is set here for adding, while the custom grid's click handler
                // sets 1 together with the clicked position for editing.
                goodsTypeDialog.setOperatorType(0);
                goodsTypeDialog.setEditValue("");
                // The sort field defaults to one past the current custom count, e.g. three custom
                // types suggest "4"; an empty list suggests "1".
                if (lstCustomCateTypeBean != null && lstCustomCateTypeBean.size() >= 1) {
                    goodsTypeDialog.setEditSort(lstCustomCateTypeBean.size() + 1 + "");
                } else {
                    goodsTypeDialog.setEditSort("1");
                }
                goodsTypeDialog.show(getSupportFragmentManager(),"addGoodsTypeDialog");
            }
        });
    }

    /**
     * 加载商品系统和自定义分类
     */
    private void initData() {
        // With no merchant id the page goes straight to the empty view and sends no request.
        if (merchantId != null) {
            Map<String, String> param = new HashMap<>();
            param.put("merchantId", merchantId + "");

            ApiService.doPost(EditGoodsTypeActivity.this, ApiService.USER_URI, param, ApiManager.userMerchantGoodsTypeList, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        String json = httpResultModel.getJson();
                        // fastjson's TypeReference keeps the element type, so each item becomes a
                        // CategoryTypeBean rather than a generic JSON object.
                        List<CategoryTypeBean> categoryTypeBeanList = JSON.parseObject(json, new TypeReference<List<CategoryTypeBean>>() {
                        });
                        if (categoryTypeBeanList != null && categoryTypeBeanList.size() > 0) {
                            // A non-empty list switches to the content view before the lists are
                            // filled and drawn.
                            mLoading.showContent();
                            for (int i = 0; i < categoryTypeBeanList.size(); i++) {
                                // A positive merchantId marks a merchant's own type; a null, zero
                                // or negative one puts the item among the system types, e.g.
                                // merchantId 12 goes to the custom list and null to the system
                                // list. Every name, system or custom, then goes into lstTypeName.
                                if (categoryTypeBeanList.get(i).getMerchantId() != null && categoryTypeBeanList.get(i).getMerchantId() > 0) {
                                    lstCustomCateTypeBean.add(categoryTypeBeanList.get(i));
                                } else {
                                    lstSysCateTypeBean.add(categoryTypeBeanList.get(i));
                                }
                                lstTypeName.add(categoryTypeBeanList.get(i).getTypeName());
                            }
                            //显示系统类型数据
                            initSysTypeData();
                            //显示自定义类型数据
                            initCustomTypeData();
                        } else {
                            // An empty list from the server leaves only the empty view, and
                            // neither section is drawn.
                            mLoading.showEmpty();
                        }

                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // A failed request shows the loading layout's state view instead of any
                    // content.
                    mLoading.showState();
                }
            });
        } else {
            mLoading.showEmpty();
        }
    }

    /**
     * System types are drawn once, sorted by CategoryTypeBean's own ordering, with an adapter flag
     * of 1 against 0 for the custom grid; with no system types their whole section is hidden.
     */
    private void initSysTypeData() {
        if (lstSysCateTypeBean != null && lstSysCateTypeBean.size() > 0) {
            LineGridView sysLineGridView = (LineGridView) findViewById(R.id.sysGridView);
            Collections.sort(lstSysCateTypeBean);
            GoodsTypeGrideAdapter goodsTypeGrideAdapter = new GoodsTypeGrideAdapter(this, Integer.valueOf(1), lstSysCateTypeBean, new SelectOnClickListener() {
                @Override
                public void onSelectClick(int position) {
                    // System types can only be viewed here; clicking one shows a toast and opens
                    // no dialog.
                    ToastUtil.getInstance(EditGoodsTypeActivity.this).showIcon("系统类型不可编辑");
                }
            });
            sysLineGridView.setAdapter(goodsTypeGrideAdapter);
        } else {
            findViewById(R.id.sys_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Runs after the first load and after every successful add, edit or delete, so it toggles the
     * custom section each time: shown while the list has items, hidden once the last one is
     * deleted.
     */
    private void initCustomTypeData() {
        if (lstCustomCateTypeBean != null && lstCustomCateTypeBean.size() > 0) {
            findViewById(R.id.custom_layout).setVisibility(View.VISIBLE);
            // Sorting the backing list itself keeps grid positions equal to list indexes, which
            // the click handler and the edit and delete methods rely on when they index
            // lstCustomCateTypeBean by position.
            Collections.sort(lstCustomCateTypeBean);
            // The adapter is created and bound to the grid only once; later calls hand it the same
            // list again and notify it, keeping the existing grid and click listener.
            if (customTypeGrideAdapter == null) {
                customTypeGrideAdapter = new GoodsTypeGrideAdapter(this, 0, lstCustomCateTypeBean, new SelectOnClickListener() {
                    @Override
                    public void onSelectClick(int position) {
                        if (lstCustomCateTypeBean != null && lstCustomCateTypeBean.size() > position) {
                            goodsTypeDialog.setEditValue(lstCustomCateTypeBean.get(position).getTypeName());
                            // A type without a seq opens the dialog with sort "1".
                            if (lstCustomCateTypeBean.get(position).getSeq() != null) {
                                goodsTypeDialog.setEditSort(lstCustomCateTypeBean.get(position).getSeq() + "");
                            } else {
                                goodsTypeDialog.setEditSort("1");
                            }
                        }
                        goodsTypeDialog.setOperatorType(1);
                        // The dialog is given the clicked position, the same index editGoodsType
                        // and delGoodsType later use in lstCustomCateTypeBean.
                        goodsTypeDialog.setPosition(position);
                        goodsTypeDialog.show(getSupportFragmentManager(),"editGoodsTypeDialog");
                    }
                });
                customLineGridView.setAdapter(customTypeGrideAdapter);
            } else {
                customTypeGrideAdapter.setLstTypeCategroy(lstCustomCateTypeBean);
                customTypeGrideAdapter.notifyDataSetChanged();
            }

        } else {
            findViewById(R.id.custom_layout).setVisibility(View.GONE);
        }

    }

    @Override
    public void finish() {
        // Closes the last loading dialog before the activity goes, so it does not remain attached
        // to a closing window.
        if (loadDialog != null) {
            loadDialog.close();
        }
        // Only if at least one add, edit or delete succeeded does the goods page get a refresh
        // notice keyed by "MerchantGoodsActivity".
        if (isPageRefresh) {
            AppBusAction.pageRefresh("MerchantGoodsActivity");
        }
        super.finish();
        // Applies the cp_push_bottom_out exit animation right after finishing, with no enter
        // animation (0) for the screen below.
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
