/*
 * Lets a merchant pick the colors for a goods release, or the types when the category's
 * releaseGoodsAtt flag is 1. The extras supply the category, any list already chosen and the
 * merchant. getQueryData then loads the merchant's custom entries and the system entries into
 * lstUserColor, removes the ones already chosen, and loadPageData draws both tag grids. Tapping a
 * tag moves it between lstUserColor and lstSelectColor and redraws both grids. The dialog adds new
 * entries, optionally saving them on the server, and mapAllColorName blocks duplicate names. Next
 * passes the choice on to the attribute or size screen; in edit mode, submit hands it to
 * ReleaseGoodsBusAction instead.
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
import com.vallarex.distribution.adapter.ReleaseSelectColorGridAdapter;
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
import com.vallarex.framework.model.CategoryBean;
import com.vallarex.framework.model.CategoryTypeBean;
import com.vallarex.framework.model.GoodsAttribute;
import com.vallarex.framework.model.GoodsColorBean;
import com.vallarex.framework.model.GoodsSizeBean;
import com.vallarex.framework.model.GoodsTypeColorBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品发布颜色、类型选择页面
 */
public class ReleaseGoodsColorActivity extends BaseLeftActivity {

    /**
     * 选择结果列表
     */
    private List<GoodsColorBean> lstSelectColor = new ArrayList<>();
    /**
     * 选择结果适配器
     */
    private ReleaseSelectColorGridAdapter selectGridViewAdapter;
    /**
     * 自定义列表
     */
    private List<GoodsColorBean> lstUserColor = new ArrayList<>();
    /**
     * 规格字段Map
     */
    private Map<String,Integer> mapAllColorName =new HashMap<>();
    /**
     * Adapter for the grid of entries that are still available to pick. It is built on the first
     * loadUserGride call and reused after that.
     */
    private ReleaseSelectColorGridAdapter userGridViewAdapter;
    /**
     * 选择结果布局
     */
    private TagFlowLayout selectGridView;
    /**
     * 自定可颜色布局
     */
    private TagFlowLayout userGridView;
    /**
     * Label of the edit toggle; it switches between 编辑 and 完成 together with isShowDelete.
     */
    private TextView txtEdit;
    /**
     * Edit toggle. It is shown when the available grid has entries or one is added, and hidden
     * when the adapter reports that nothing is visible.
     */
    private RelativeLayout btnEditLayout;
    /**
     * When true, tapping an available tag asks to delete it instead of selecting it. The adapter
     * gets the same flag so it can show its delete state.
     */
    private boolean isShowDelete=false;
    /**
     * Word used in every title, hint and toast. It becomes 类型 when the category flag is 1 and
     * otherwise stays 颜色.
     */
    private String colorName="颜色";
    /**
     * 添加颜色弹窗
     */
    private EditAttTextDialog mColorEditTextDialog;
    /**
     * 分类商品属性
     */
    private CategoryBean mCategoryBean;
    /**
     * 分类类别
     */
    private CategoryTypeBean mCategoryTypeBean;
    /**
     * 商家id
     */
    private Integer merchantId;
    /**
     * Shows loading until the query returns, then shows either the content or, on any failure, the
     * state view.
     */
    private LoadingLayout mLoading;
    /**
     * When equal to edit, the submit button replaces next. The value is also forwarded to the
     * attribute screen.
     */
    private String type;
    /**
     * Attribute being built across the release screens. Next creates it if no goodsAttribute extra
     * was given.
     */
    private GoodsAttribute mGoodsAttribute;
    private int tableCount = 4;
    /**
     * 发布商品的属性存储key
     */
    private String fromAction;

    /**
     * initExtra must run before initView, which reads mCategoryBean, merchantId and type. initView
     * must run before initOnClick, which uses the btnEditLayout that initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_color_size_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.navigation).getLayoutParams().height= ScreenUtil.getNavigationHeight();
        initExtra();
        initView();
        initOnClick();

    }

    /**
     * 初始化参数
     */
    private void initExtra(){
        // Both JSON extras are optional. Without categoryTypeBean, mCategoryBean stays null and
        // the title keeps its default text.
        Intent intent = getIntent();
        //接收分类参数
        String cateJson = intent.getStringExtra("categoryTypeBean");
        if(cateJson!=null&&!StringUtils.isEmpty(cateJson)){
            // mCategoryBean is taken from inside the category type, so the two are either both set
            // or both null.
            mCategoryTypeBean = JSON.parseObject(cateJson,CategoryTypeBean.class);
            mCategoryBean = mCategoryTypeBean.getCateBean();
        }
        type = intent.getStringExtra("type");
        fromAction = intent.getStringExtra("actionCode");
        String attJson = intent.getStringExtra("goodsAttribute");
        // getIntExtra returns 0 when the extra is missing, so merchantId is then 0 rather than
        // null.
        merchantId = intent.getIntExtra("merchantId",0);
        if(attJson!=null&&!StringUtils.isEmpty(attJson)){
            mGoodsAttribute = JSON.parseObject(attJson,GoodsAttribute.class);
            // If the attribute's list is empty or missing, lstSelectColor stays its own empty
            // list, so later adds never meet a null.
            if(mGoodsAttribute.getLstGoodsColr()!=null&&mGoodsAttribute.getLstGoodsColr().size()>0){
                lstSelectColor =mGoodsAttribute.getLstGoodsColr();
            }
        }
    }

    /**
     * Sets the labels from the category flag, builds the add dialog, shows either next or submit,
     * and finally starts the query.
     */
    private void initView(){
        TextView txtTitle = findViewById(R.id.head_title);
        TextView txtMemo =  findViewById(R.id.txtMemo);
        btnEditLayout = findViewById(R.id.btn_edit);
        txtEdit = findViewById(R.id.txt_edit);
        if(mCategoryBean!=null) {
            /**
             * 1-类型 2-颜色
             */
            Integer attFlag = mCategoryBean.getReleaseGoodsAtt();
            // Only flag 1 renames the entries to 类型. Flag 2 and any other value keep 颜色, which
            // colorName already holds.
            if (attFlag != null && attFlag == 1) {
                txtTitle.setText("编辑商品类型");
                colorName = "类型";
                txtMemo.setText(this.colorName);
            }else if(attFlag != null && attFlag == 2){
                txtTitle.setText("编辑商品颜色");
                txtMemo.setText("颜色");
            }
        }
        TextView txtGoodsColor =  findViewById(R.id.goods_color);
        txtGoodsColor.setText("商品"+this.colorName);
        TextView txtUserColor =  findViewById(R.id.custom_color);
        txtUserColor.setText(this.colorName+"列表");
        findViewById(R.id.head_function).setVisibility(View.GONE);
        mLoading = findViewById(R.id.loading_layout);
        mLoading.showLoading();
        if(merchantId==null){
            mLoading.showState();
          return;
        }
        //页面布局
        selectGridView = findViewById(R.id.selectGridView);
        userGridView = findViewById(R.id.customGridView);
        //自定义弹窗
        mColorEditTextDialog = EditAttTextDialog.newInstance("商品"+this.colorName,
                1,
                12,
                "请输入自定义"+this.colorName,
                "",
                "保存为常用"+this.colorName, new AttOnClickListener() {
                    // Adds the typed name for this screen only. The name is upper-cased (red
                    // becomes RED) and checked against mapAllColorName. If it is new, it goes to
                    // the front of the available list with this merchantId, so it counts as
                    // deletable.
                    @Override
                    public void onSelectClick(String addAttName) {
                        String selectAtt = addAttName.toUpperCase();
                        if(!mapAllColorName.containsKey(selectAtt)) {
                            GoodsColorBean selectColor = new GoodsColorBean();
                            selectColor.setName(selectAtt);
                            selectColor.setMerchantId(merchantId);
                            addAttUpdateGride(selectColor);
                            mapAllColorName.put(selectAtt, 1);
                        }else{
                            showTipAddAtt(selectAtt);
                        }
                    }

                    // Same duplicate check, but the name is sent to the server through uploadAtt.
                    // It is marked in mapAllColorName at once, before the response arrives, so
                    // saving the same name again in the meantime is refused.
                    @Override
                    public void onSaveSelectClick(String addAttName) {
                        String selectAtt = addAttName.toUpperCase();
                        if(!mapAllColorName.containsKey(selectAtt)){
                        uploadAtt(selectAtt);
                          mapAllColorName.put(selectAtt,1);
                        }else{
                            showTipAddAtt(selectAtt);
                        }
                    }
                },false);
        // Edit mode returns the choice directly through submit; a new release continues with next.
        if(type!=null&&type.equals("edit")){
            findViewById(R.id.btn_next).setVisibility(View.GONE);
            findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_submit).setVisibility(View.GONE);
        }
        getQueryData();
    }

    /**
     * Toast for a name that is already present, for example RED 已经存在.
     */
    private void showTipAddAtt(String selectAtt){
        ToastUtil.getInstance(this).showIcon(selectAtt+" 已经存在");
    }

    /**
     * 上传规格属性
     * @param addAttName
     */
    private void uploadAtt(final String addAttName){
       // Needs mCategoryTypeBean for typeId. On a 200 response with a body, the bean the server
       // returns is added. In every other case a local bean with just the name and merchantId is
       // added anyway, so the user keeps the entry, and 保存失败 is shown. Such local beans have no
       // id, so deleting one later skips the server call.
       if(this.merchantId!=null){
           HashMap<String,String> postMap = new HashMap<>();
           postMap.put("merchantId",""+merchantId);
           postMap.put("colorName",addAttName);
           postMap.put("typeId",""+mCategoryTypeBean.getTypeId());
           ApiService.doPost(this, ApiService.LIFE_URI, postMap, ApiManager.lifeMerchantCateTypeColorAdd, new HttpCallback() {
               @Override
               public void onSuccess(HttpEntity httpEntity) throws IOException {
                   HttpResultModel model = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                   if(model!=null&&model.getRespcode()==200){
                       if(model.getJson()!=null&&!"".equals(model.getJson())){
                           GoodsColorBean selectSize = JSON.parseObject(model.getJson(),GoodsColorBean.class);
                           addAttUpdateGride(selectSize);
                       }else{
                           GoodsColorBean selectSize = new GoodsColorBean();
                           selectSize.setName(addAttName);
                           selectSize.setMerchantId(merchantId);
                           addAttUpdateGride(selectSize);
                           ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("保存失败");
                       }
                   }else{
                       GoodsColorBean selectSize = new GoodsColorBean();
                       selectSize.setName(addAttName);
                       selectSize.setMerchantId(merchantId);
                       addAttUpdateGride(selectSize);
                       ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("保存失败");
                   }

               }

               @Override
               public void onFailure(HttpEntity httpEntity) throws IOException {
                   GoodsColorBean selectSize = new GoodsColorBean();
                   selectSize.setName(addAttName);
                   selectSize.setMerchantId(merchantId);
                   addAttUpdateGride(selectSize);
                   ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("保存失败");
               }
           });
       }
    }

    /**
     * 删除规格属性
     * @param colorId
     */
    private void deleteAtt(final Integer colorId, final int delPostion){
        // delPostion is the grid index captured when the tag was tapped. On a 200 response, the
        // entry at that index is removed from lstUserColor and its name from mapAllColorName, so
        // the name can be added again. Any other response, or a failed call, leaves both
        // unchanged.
        if(this.merchantId!=null){
            HashMap<String,String> postMap = new HashMap<>();
            postMap.put("merchantId",""+merchantId);
            postMap.put("colorId",""+colorId);
            ApiService.doPost(this, ApiService.LIFE_URI, postMap, ApiManager.lifeMerchantCateTypeColorDel, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel model = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if(model!=null&&model.getRespcode()==200){
                        mapAllColorName.remove(lstUserColor.get(delPostion).getName());
                        lstUserColor.remove(delPostion);
                        loadUserGride();
                        ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("删除成功");
                    }else{
                        ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("删除失败,请稍后重试");
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("删除失败,请稍后重试");
                }
            });
        }
    }

    /**
     * 添加和更新数据
     * @param selectSize
     */
    private void addAttUpdateGride(GoodsColorBean selectSize){
        // Inserting at index 0 puts the newest entry first. The edit toggle is shown because the
        // list is now non-empty.
        this.btnEditLayout.setVisibility(View.VISIBLE);
        this.lstUserColor.add(0,selectSize);
        loadUserGride();
    }

    private void initOnClick(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseGoodsColorActivity.this.finish();
            }
        });

        //添加颜色
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only if initView got past its merchantId check. Clearing the
                // text makes each open start empty.
                if(mColorEditTextDialog!=null){
                    mColorEditTextDialog.setEditValue("");
                    mColorEditTextDialog.show(getSupportFragmentManager(),"colorTagAddDialog");
                }
            }
        });
       //编辑可选颜色
        btnEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips delete mode and relabels the toggle; the redraw passes the new flag to the
                // adapter.
                if(isShowDelete){
                    isShowDelete=false;
                    txtEdit.setText("编辑");
                }else{
                    isShowDelete=true;
                    txtEdit.setText("完成");
                }
                loadUserGride();
            }
        });
        //下一步
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one entry must be chosen. The choice and the label go into
                // mGoodsAttribute, which is serialized to JSON for the next screen. Flag 1 leads
                // to ReleaseGoodsAttActivity, flag 2 to ReleaseGoodsSizeActivity, and any other
                // flag does nothing. This screen closes after starting the next one.
                if(lstSelectColor!=null&&lstSelectColor.size()>0) {
                    // Reads mCategoryBean directly, so this path relies on the categoryTypeBean
                    // extra having been given.
                    Integer relAtt = ReleaseGoodsColorActivity.this.mCategoryBean.getReleaseGoodsAtt();
                    if(mGoodsAttribute==null){
                        mGoodsAttribute=new GoodsAttribute();
                    }
                    if (relAtt != null && relAtt == 1) {
                        mGoodsAttribute.setGoodsColrName(colorName);
                        mGoodsAttribute.setLstGoodsColr(lstSelectColor);

                        Intent intent = new Intent(ReleaseGoodsColorActivity.this, ReleaseGoodsAttActivity.class);
                        intent.putExtra("categoryTypeBean",JSON.toJSONString(mCategoryTypeBean));
                        intent.putExtra("type", type);
                        intent.putExtra("goodsAttribute",JSON.toJSONString(mGoodsAttribute));
                        intent.putExtra("merchantId", merchantId);
                        intent.putExtra("actionCode",fromAction);
                        startActivity(intent);
                        overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                        ReleaseGoodsColorActivity.this.finish();
                    }else if (relAtt != null && relAtt == 2) {
                        mGoodsAttribute.setGoodsColrName(colorName);
                        mGoodsAttribute.setLstGoodsColr(lstSelectColor);

                        // Unlike the flag 1 branch, this one does not forward type.
                        Intent intent = new Intent(ReleaseGoodsColorActivity.this, ReleaseGoodsSizeActivity.class);
                        intent.putExtra("categoryTypeBean",JSON.toJSONString(mCategoryTypeBean));
                        intent.putExtra("goodsAttribute",JSON.toJSONString(mGoodsAttribute));
                        intent.putExtra("actionCode",fromAction);
                        intent.putExtra("merchantId", merchantId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                        ReleaseGoodsColorActivity.this.finish();
                    }
                }else{
                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("选择或新增商品的所有"+ReleaseGoodsColorActivity.this.colorName);
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the chosen list goes straight to ReleaseGoodsBusAction under
                // fromAction, and the screen closes.
                if(lstSelectColor!=null&&lstSelectColor.size()>0) {
                    ReleaseGoodsBusAction.editGoodsColor(lstSelectColor,fromAction);
                    ReleaseGoodsColorActivity.this.finish();
                }else{
                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("选择或新增商品的所有"+ReleaseGoodsColorActivity.this.colorName);
                }
            }
        });
    }

    /**
     * Posts merchantId and typeId. The response JSON carries a custom list and a system list.
     */
    private void getQueryData(){
        if(this.merchantId!=null){
            HashMap<String,String> postMap = new HashMap<>();
            postMap.put("merchantId",""+merchantId);
            postMap.put("typeId",""+mCategoryTypeBean.getTypeId());
            ApiService.doPost(this, ApiService.LIFE_URI, postMap, ApiManager.lifeMerchantCateTypeColor, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel model = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                    if(model!=null&&model.getRespcode()==200){
                        if(model.getJson()!=null&&!"".equals(model.getJson())){
                            GoodsTypeColorBean typeColor = JSON.parseObject(model.getJson(),GoodsTypeColorBean.class);
                            if(typeColor.getLstCustomGoodsColr()!=null) {
                                // The custom list replaces lstUserColor, so custom entries come
                                // first and system entries are appended after them.
                                lstUserColor = typeColor.getLstCustomGoodsColr();
                            }
                            if(typeColor.getLstSysGoodsColr()!=null&&typeColor.getLstSysGoodsColr().size()>0){
                                lstUserColor.addAll(typeColor.getLstSysGoodsColr());
                            }
                            if(lstUserColor!=null&&lstUserColor.size()>0){
                                for(int i=0;i<lstUserColor.size();i++){
                                    // Registers every loaded name so the dialog can refuse
                                    // duplicates. The values are always 1; only the keys matter.
                                    mapAllColorName.put(lstUserColor.get(i).getName(),1);
                                }
                            }
                            if(lstUserColor!=null&&lstUserColor.size()>0&&lstSelectColor!=null&&lstSelectColor.size()>0) {
                                // removeAll matches by equals and takes the chosen entries out of
                                // the available list, so they do not appear in both grids.
                                lstUserColor.removeAll(lstSelectColor);
                            }
                            mLoading.showContent();
                            loadPageData();
                        }else{
                            // An empty body, a non-200 code and a failed call all end on the state
                            // view with the same re-login toast.
                            mLoading.showState();
                            ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("用户异常，请重新登录");
                        }
                    }else{
                        mLoading.showState();
                        ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("用户异常，请重新登录");
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    mLoading.showState();
                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("用户异常，请重新登录");
                }
            });
        }
    }

    /**
     * The first call creates the adapter with the current list and delete flag. Later calls push
     * the list again, because getQueryData may have replaced lstUserColor with a new list object,
     * then push the flag and notify.
     */
    private void loadUserGride(){
        if(this.lstUserColor!=null){
            if(this.userGridViewAdapter==null) {
                this.userGridViewAdapter = new ReleaseSelectColorGridAdapter(this, lstUserColor,0,isShowDelete, false, new ReleaseGoodsAttListener() {
                    @Override
                    public void onColorSelect(final GoodsColorBean selectProperty, int arg1, final int arg2) {
                        // arg2 is the tapped tag's index in lstUserColor, and it is used to remove
                        // that entry.
                        if(selectProperty!=null){
                            if(isShowDelete){
                                // A null or 0 merchantId marks a system entry. Such an entry can
                                // be selected but never deleted.
                                if(selectProperty.getMerchantId()==null ||  selectProperty.getMerchantId()==0){
                                    ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("系统属性不允许被删除");
                                }else{
                                    AlterDialog.newInstance("删除"+ReleaseGoodsColorActivity.this.colorName, "确定删除"+selectProperty.getName() + "?", "删除", "取消", new AlterDialog.CallBack() {
                                        @Override
                                        public void onNegative() {
                                            // The delete runs in onNegative. An entry with an id
                                            // is deleted on the server first; one without an id
                                            // was only added locally and is removed at once.
                                            if(selectProperty.getId()!=null){
                                                deleteAtt(selectProperty.getId(),arg2);
                                            }else{
                                                mapAllColorName.remove(selectProperty.getName());
                                                lstUserColor.remove(arg2);
                                                loadUserGride();
                                                ToastUtil.getInstance(ReleaseGoodsColorActivity.this).showIcon("删除成功");
                                            }
                                        }
                                        @Override
                                        public void onCancel() {

                                        }
                                    }).show(ReleaseGoodsColorActivity.this.getSupportFragmentManager(),"alertDialog");
                                }
                            }else{
                                // Outside delete mode, a tap moves the entry to the end of the
                                // chosen list and redraws both grids.
                                ReleaseGoodsColorActivity.this.lstSelectColor.add(selectProperty);
                                ReleaseGoodsColorActivity.this.lstUserColor.remove(arg2);
                                loadPageData();
                            }

                        }
                    }

                    @Override
                    public void onSizeSelect(GoodsSizeBean selectProperty, int arg1, int arg2) {

                    }
                }, new OnVisibleListener() {
                    @Override
                    public void onVisible(boolean isVisible) {
                        // The adapter reports whether anything is shown. When nothing is, delete
                        // mode is reset so it is off when entries come back.
                        if(isVisible){
                            btnEditLayout.setVisibility(View.VISIBLE);
                        }else{
                            btnEditLayout.setVisibility(View.GONE);
                            isShowDelete=false;
                            txtEdit.setText("编辑");
                        }
                    }
                });
                this.userGridView.setAdapter(this.userGridViewAdapter);
            }else{
                this.userGridViewAdapter.setLstGoodsColor(lstUserColor);
                this.userGridViewAdapter.setIsShowDelete(isShowDelete);
                this.userGridViewAdapter.notifyDataChanged();
            }
        }else{
            // With no list there is nothing to edit, so the toggle is hidden.
            btnEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Grid of chosen entries, created with delete shown. Tapping any chosen tag returns it to the
     * available list.
     */
    private void loadSelectGride(){
        if(this.lstSelectColor!=null) {
            if(this.selectGridViewAdapter==null) {
                this.selectGridViewAdapter = new ReleaseSelectColorGridAdapter(this, lstSelectColor,1, true, true,new ReleaseGoodsAttListener() {
                    @Override
                    public void onColorSelect(GoodsColorBean selectProperty, int arg1, int arg2) {
                        ReleaseGoodsColorActivity.this.lstSelectColor.remove(arg2);
                        // Merchant entries go back to the front and system entries to the end,
                        // keeping custom entries ahead of system ones as they were loaded.
                        if(selectProperty.getMerchantId()!=null&&selectProperty.getMerchantId()>0){
                            ReleaseGoodsColorActivity.this.lstUserColor.add(0,selectProperty);
                        }else {
                            ReleaseGoodsColorActivity.this.lstUserColor.add(selectProperty);
                        }
                        loadPageData();
                    }

                    @Override
                    public void onSizeSelect(GoodsSizeBean selectProperty, int arg1, int arg2) {

                    }
                },null);
                this.selectGridView.setAdapter(this.selectGridViewAdapter);
            }else{
                this.selectGridViewAdapter.setLstGoodsColor(lstSelectColor);
                this.selectGridViewAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * Both grids are redrawn together because each tap moves an entry from one list to the other.
     */
    private void loadPageData(){
        loadUserGride();
        loadSelectGride();
    }



    @Override
    public void finish() {
        // The exit animation is set after super.finish, so every close, whether from back, next or
        // submit, slides down.
        super.finish();
       overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
