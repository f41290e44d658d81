/*
 * Shows a merchant's pictures (up to six) and one business-license image, and lets them be
 * replaced and saved to the admin merchant-edit endpoint when the intent allows editing. The
 * merchant bean and any earlier picture selections arrive as JSON intent extras. Pictures already
 * on the server are wrapped as LocalMedia with mime type "-1", which separates them from newly
 * picked files. On submit, new files are uploaded first, the returned names are merged back in
 * list order with the existing codes, and the result is posted; on success both lists go to
 * AppBusAction with actionCode and the activity finishes. selectImageType decides whether the
 * shared picker result goes to the grid list or to the license slot.
 */
package com.vallarex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.base.BaseActivity;
import com.vallarex.distribution.adapter.SelectPicGridAdapter;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.common.EpicType;
import com.vallarex.distribution.dialog.PicSelectDialog;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.util.StatusBarUtil;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.gridview.LineGridView;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.ImageBean;
import com.vallarex.framework.model.MerchantEnterBean;
import com.vallarex.framework.net.HttpInfo;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.framework.net.callback.ProgressCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审核文件页面
 */
public class MerchantAuditFileActivity extends BaseActivity {

    /**
     * Parsed from the "merchantInfo" extra. It stays null when that extra is missing or empty, and
     * then initPageData sets up nothing.
     */
    private MerchantEnterBean mMerchantInfoBean;
    private LineGridView picsGridView;
    private SelectPicGridAdapter mSelectGoodsGridAdapter;
    /**
     * Grid pictures in display order, capped at six. A "-1" entry is a server picture whose file
     * name holds its picture code; any other entry is a new local file that submit must upload.
     */
    private List<LocalMedia> lstSelectPic = new ArrayList<>();
    /**
     * Business-license selection. Only its first entry is displayed and only its last entry is
     * checked for upload.
     */
    private List<LocalMedia> lstBussnisSelectPic = new ArrayList<>();
    /**
     * Routes picker results and image loading: 4 means the license slot, 2 is set when the add
     * tile is tapped, and 1 holds only until either happens.
     */
    private int selectImageType=1;
    private PicSelectDialog mPicSelectDialog;
    private RelativeLayout submitLayout;
    /**
     * From the "isEdit" extra. When false, the license cannot be re-picked, its delete icon is
     * hidden, and none of the handlers here reveal the submit bar.
     */
    private boolean isEdit = false;
    /**
     * Passed unchanged to AppBusAction.saveData after a successful save.
     */
    private String actionCode;

    /**
     * Filled from getIntExtra with a default of -1, so it is never null here and "-1" is sent when
     * the extra is absent.
     */
    private Integer areaId;

    private RelativeLayout busiImageLayout;
    private ImageView busiImage;
    private LinearLayout busiDefaultLayout;
    private ImageView busiDelImage;

    /**
     * Recreated on each submit tap and shared by the upload and save callbacks, which mark it
     * failed or close it; finish() closes it last.
     */
    private LoadingDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_audit_file);

        StatusBarUtil.setColorForSwipeBack(MerchantAuditFileActivity.this, getResources().getColor(R.color.white),
                0);
        StatusBarUtil.setLightMode(MerchantAuditFileActivity.this);

        View navView = findViewById(R.id.navigation);
        ViewGroup.LayoutParams navParam = navView.getLayoutParams();
        navParam.height = ScreenUtil.getNavigationHeight();
        // initExtra must run before initPageData, which reads the bean, the lists and isEdit that
        // it fills.
        initExtra();
        initView();
        initPageData();
    }

    private void initExtra(){

        Intent intent=getIntent();
        String merchantInfo = intent.getStringExtra("merchantInfo");
        isEdit = intent.getBooleanExtra("isEdit", false);
        actionCode = intent.getStringExtra("actionCode");
        if (merchantInfo!=null && !"".equals(merchantInfo)){
            mMerchantInfoBean = JSON.parseObject(merchantInfo, MerchantEnterBean.class);
        }
        String picSelect = intent.getStringExtra("lstSelectPic");
        if (picSelect!=null && !"".equals(picSelect)){
            // A non-empty extra replaces the default empty list with the serialized selection, so
            // initPic then skips the server pictures.
            lstSelectPic = JSON.parseObject(picSelect, new TypeReference<List<LocalMedia>>(){});
        }
        String bussinessPic = intent.getStringExtra("lstBussnisSelectPic");
        if (bussinessPic!=null && !"".equals(bussinessPic)){
            lstBussnisSelectPic = JSON.parseObject(bussinessPic, new TypeReference<List<LocalMedia>>(){});
        }
        this.areaId = intent.getIntExtra("areaId",-1);
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantAuditFileActivity.this.finish();
            }
        });
        TextView headTitle = findViewById(R.id.head_title);
        headTitle.setText("审核信息");
        TextView headFun = findViewById(R.id.head_function);
        headFun.setVisibility(View.GONE);
        submitLayout = findViewById(R.id.submit_layout);
        picsGridView = (LineGridView)findViewById(R.id.picGridView);
        // One dialog serves both the grid and the license slot. Each caller sets its own list and
        // limit before showing it, so this limit of 6 is overwritten by a license click and
        // restored by the add tile.
        mPicSelectDialog = PicSelectDialog.newInstance(MerchantAuditFileActivity.this, MerchantAuditFileActivity.this, 1);
        //最多6张图片
        mPicSelectDialog.setMaxPicCount(6);
    }
    private void initPageData(){
        if (mMerchantInfoBean==null){
            return;
        }
        //初始化图片
        initPic();
        //初始化图片编辑
        initPicEdit();
        //营业执照相关
        busiDefaultLayout = (LinearLayout)findViewById(R.id.merchant_busi_default_layout);
        busiImageLayout = (RelativeLayout)findViewById(R.id.merchant_image_busi_layout);
        busiImage=(ImageView)findViewById(R.id.merchant_busi_image);
        busiDelImage=(ImageView)findViewById(R.id.merchant_busi_del_img);
        // A license passed in through the extra takes priority over the one stored on the
        // merchant. Otherwise the first server audit image is wrapped as a "-1" entry, shown, and
        // added to the list, so submit sees nothing to upload for it.
        if (lstBussnisSelectPic!=null && lstBussnisSelectPic.size()!=0){
             // Must be 4 before loadAuditImagePic, which binds an ImageView only for that type.
             selectImageType=4;
             loadAuditImagePic(lstBussnisSelectPic.get(0));
         }else{
            if (mMerchantInfoBean.getAuditImage()!=null && mMerchantInfoBean.getAuditImage().size()>0){
                selectImageType=4;
                LocalMedia media = new LocalMedia();
                media.setMimeType("-1");
                media.setFileName(mMerchantInfoBean.getAuditImage().get(0).getPicCode());
                media.setOriginalPath(mMerchantInfoBean.getAuditImage().get(0).getbValue());
                loadAuditImagePic(media);
                lstBussnisSelectPic.add(media);
            }
         }

        // When editing, the dialog gets an empty list and a limit of one, so a single fresh image
        // replaces the license. The pick returns through onActivityResult with selectImageType
        // still 4.
        findViewById(R.id.merchant_busi_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit){
                    selectImageType=4;
                    mPicSelectDialog.setLstAdSelectPic(new ArrayList<LocalMedia>());
                    mPicSelectDialog.setMaxPicCount(1);
                    mPicSelectDialog.showCardSelectPic();
                }else{
                    ToastUtil.getInstance(MerchantAuditFileActivity.this).showIcon("审核中不能编辑信息");
                }
            }
        });
        if (!isEdit){
            busiDelImage.setVisibility(View.GONE);
        }


        findViewById(R.id.submit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回传信息
                if (loadDialog!=null){
                    loadDialog=null;
                }
                // A new dialog is built on every tap; the earlier reference is just dropped.
                loadDialog = new LoadingDialog(MerchantAuditFileActivity.this);
                loadDialog.setLoadingText("保存中..")
                        .setSuccessText("提交成功")//显示加载成功时的文字
                        .setFailedText("提交失败")
                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                        .closeSuccessAnim()//关闭加载结束的动画
                        .closeFailedAnim()//关闭加载失败的动画
                        .setRepeatCount(0)
                        .show();
                // Upload order is fixed: new grid pictures in list order, then the last license
                // entry if it is new. upLoadImage relies on this order to map the returned names
                // back. Example: grid [A(-1), B, C] with a new license D gives the upload list [B,
                // C, D].
                List<LocalMedia> lstUploadPic = new ArrayList<>();
                if (lstSelectPic!=null && lstSelectPic.size()>0){
                    for (int i=0;i<lstSelectPic.size();i++){
                        LocalMedia media = lstSelectPic.get(i);
                        if (media.getMimeType()==null || !media.getMimeType().equals("-1")){
                            //本次添加得图片需要同步到服务器
                            lstUploadPic.add(media);
                        }
                    }
                }
                if (lstBussnisSelectPic!=null && lstBussnisSelectPic.size()>0){
                    LocalMedia media = lstBussnisSelectPic.get(lstBussnisSelectPic.size()-1);
                    if (media.getMimeType()==null || !media.getMimeType().equals("-1")){
                        //本次添加得图片需要同步到服务器
                        lstUploadPic.add(media);
                    }
                }
                // With no new files, the current picture codes are saved directly. This branch
                // sends no license file, and with an empty grid nothing is saved and the dialog
                // just closes.
                if (lstUploadPic.size()>0){
                    upLoadImage(lstUploadPic);
                }else{
                    if (lstSelectPic!=null && lstSelectPic.size()>0) {
                        List<String> fileNames = new ArrayList<>();
                        for (int i = 0; i < lstSelectPic.size(); i++) {
                            fileNames.add(lstSelectPic.get(i).getFileName());
                        }

                        MerchantEnterBean merchantEnter = new MerchantEnterBean();
                        merchantEnter.setMerchantId(mMerchantInfoBean.getMerchantId());
                        merchantEnter.setLstMerchantPic(fileNames);
                        updateMerchantData(merchantEnter);
                    } else {
                        loadDialog.close();
                    }
                }
            }
        });
    }

    /*
     * 初始化图片
     */
    private void initPic()
    {
        //初始化页面
        if (lstSelectPic==null || lstSelectPic.size() == 0) {
            // Runs only when no selection came through the intent. Each server picture becomes a
            // "-1" entry whose file name is the picture code and whose original path is the value
            // used for display.
            List<ImageBean> lstInfoPic = mMerchantInfoBean.getLstInfoPic();
            if (lstInfoPic != null && lstInfoPic.size() > 0) {
                for (int i = 0; i < lstInfoPic.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setMimeType("-1");
                    media.setFileName(lstInfoPic.get(i).getPicCode());
                    media.setOriginalPath(lstInfoPic.get(i).getValue());
                    lstSelectPic.add(media);
                }
            }
        }
        //展示
        mSelectGoodsGridAdapter = new SelectPicGridAdapter(this, lstSelectPic, null, null);
        // The adapter first gets lstSelectPic itself; initPicEdit then swaps in a copy with the
        // trailing entry.
        picsGridView.setAdapter(mSelectGoodsGridAdapter);
    }

    /*
     * 初始化图片编辑
     */
    private void initPicEdit(){
        // The adapter gets a copy, so the trailing mime-type "0" entry never enters lstSelectPic.
        // That entry is added only while fewer than six pictures exist: 4 pictures give a 5-item
        // list, and 6 pictures give 6.
        List<LocalMedia> picLists = new ArrayList<>();
        picLists.addAll(lstSelectPic);
        if (lstSelectPic!=null   && lstSelectPic.size()<6) {
            LocalMedia media = new LocalMedia();
            media.setMimeType("0");
            picLists.add(media);
        }
        mSelectGoodsGridAdapter.setPicList(picLists);
        mSelectGoodsGridAdapter.setOnAddPicClickListener(onAddPicClickListener);
        mSelectGoodsGridAdapter.setOnDelPicClickListener(onDelPicClickListener);
        mSelectGoodsGridAdapter.notifyDataSetChanged();
    }

    /*
     * +点击图标
     */
    private SelectPicGridAdapter.onAddPicClickListener onAddPicClickListener = new SelectPicGridAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Directs the coming picker result to the grid rather than the license.
            selectImageType=2;

            if (lstSelectPic.size()<6) {
                List<LocalMedia> forAdds = new ArrayList<>();
                forAdds.addAll(lstSelectPic);
                LocalMedia media = new LocalMedia();
                media.setMimeType("0");
                forAdds.add(media);
                mSelectGoodsGridAdapter.setPicList(forAdds);
                mSelectGoodsGridAdapter.notifyDataSetChanged();

                // The dialog receives lstSelectPic itself with a limit of six, so the picker
                // starts from the current selection. Both branches show it the same way; only the
                // below-six branch refreshes the grid with the trailing entry.
                mPicSelectDialog.setLstAdSelectPic(lstSelectPic);
                mPicSelectDialog.setMaxPicCount(6);

                //弹出照片选择对话框
                mPicSelectDialog.showSelectPic();
            } else {
                mPicSelectDialog.setLstAdSelectPic(lstSelectPic);
                mPicSelectDialog.setMaxPicCount(6);

                //弹出照片选择对话框
                mPicSelectDialog.showSelectPic();
            }
        }
    };
    /*
     * 删除图标
     */
    private SelectPicGridAdapter.onDelPicClickListener onDelPicClickListener = new SelectPicGridAdapter.onDelPicClickListener() {
        @Override
        public void onDelPicClick(int position) {
            // The position indexes the adapter list, which lines up with lstSelectPic because the
            // "0" entry is always last. After a removal at most five remain, so the trailing entry
            // is always appended.
            lstSelectPic.remove(position);

            List<LocalMedia> forAdds = new ArrayList<>();
            forAdds.addAll(lstSelectPic);
            LocalMedia media = new LocalMedia();
            media.setMimeType("0");
            forAdds.add(media);

            mSelectGoodsGridAdapter.setPicList(forAdds);
            mSelectGoodsGridAdapter.notifyDataSetChanged();
            // Any deletion while editing reveals the submit bar.
            if (isEdit){
                submitLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 异步加载该图片
     */
    private void loadAuditImagePic(LocalMedia media ){

        // Only the license slot (type 4) has a target view. For any other type imageView stays
        // null and nothing loads, although a path is still worked out.
        ImageView imageView = null;
        if (selectImageType==4){
            imageView = busiImage;
            busiDefaultLayout.setVisibility(View.GONE);
            busiImageLayout.setVisibility(View.VISIBLE);
        }
        //根据图片的属性，加载原图，压缩过的图片，裁切过的图片
        String path = "";
        // A cut but uncompressed image uses the cut path. Any compressed image uses the compressed
        // path, since compression follows cropping. Otherwise a "-1" server entry uses its
        // original path and a local pick uses getPath.
        if(media.isCut() && !media.isCompressed()){
            // 裁剪过
            path = media.getCutPath();
        } else if(media.isCompressed()  || (media.isCut() && media.isCompressed())){
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            //原图
            if (media.getMimeType()!=null && media.getMimeType().equals("-1")){
                path = media.getOriginalPath();
            }else {
                path = media.getPath();
            }
        }
        // Loading is skipped when the path is the empty string or no view was chosen.
        if(!"".equals(path) && imageView!=null){

            RequestOptions options=null;

            if (selectImageType==1) {
                options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.small_image_back)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.ic_launcher)
                        .fallback(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher);
                Glide.with(this).load(path).apply(options).into(imageView);
            }else {
                options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.small_image_back)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(path).apply(options).into(imageView);
            }
        }
    }

    /**
     *更新商家资料
     */
    private void updateMerchantData(final MerchantEnterBean merchantEnter){
        Map<String, String> sendMap = new HashMap<>();
        // The bean goes as one JSON string under "merchantInfo", and areaId goes as a decimal
        // string.
        sendMap.put("merchantInfo", JSON.toJSONString(merchantEnter));
        if (areaId!=null) {
            sendMap.put("areaId", areaId + "");
        }

        ApiService.doPost(MerchantAuditFileActivity.this, ApiService.ADMIN_URI, sendMap, ApiManager.adminEditMerchant, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                //处理返回信息
                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                // Only respcode 200 counts as success. Both lists are saved as JSON with
                // actionCode, then finish() closes the loading dialog that is still showing.
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    ToastUtil.getInstance(MerchantAuditFileActivity.this).showIcon("设置成功");

                        AppBusAction.saveData(JSON.toJSONString(lstSelectPic), JSON.toJSONString(lstBussnisSelectPic), actionCode);

                        MerchantAuditFileActivity.this.finish();

                } else {
                    // A null or non-200 result closes the dialog and leaves the screen open, so
                    // submit can be tapped again.
                    if (loadDialog!=null) {
                        loadDialog.close();
                    }
                    ToastUtil.getInstance(MerchantAuditFileActivity.this).showIcon("设置失败,请重试");
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A transport failure is handled the same way as a rejected result.
                if (loadDialog!=null) {
                    loadDialog.close();
                }
                ToastUtil.getInstance(MerchantAuditFileActivity.this).showIcon("设置失败,请重试");
            }
        });
    }

    /*
     * 上传图片
     */
    private void upLoadImage(final List<LocalMedia> lstUploadPic){
        if (lstUploadPic!=null && lstUploadPic.size()>0){
            Map<String, String> sendMap = new HashMap<>();

            // Every file, the license included, is uploaded with the EpicType.LIFE index as its
            // "type".
            sendMap.put("type", EpicType.LIFE.getIndex()+"");

            try {
                //多文件上传
                ApiService.uploadFile(this, sendMap,  lstUploadPic , new ProgressCallback(){

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {

                        // Each failure path marks the dialog failed and returns without saving, so
                        // a later submit uploads everything again.
                        if(info==null || !info.isSuccessful()){
                            if(loadDialog!=null) {
                                loadDialog.loadFailed();
                            }
                            return;
                        }

                        HttpResultModel rtnBean = info.getDecodeRetDetail(info.getRetDetail());
                        String jsonResult = rtnBean == null ? null : rtnBean.getJson();
                        //处理上传文件返回值
                        if(rtnBean == null || rtnBean.getRespcode()!=200 || StringUtils.isEmpty(jsonResult)){
                            if(loadDialog!=null) {
                                loadDialog.loadFailed();
                            }
                            return;
                        }

                        // The result JSON is read as a list of uploaded file names, one per sent
                        // file.
                        List<String> fileLst = JSON.parseObject(jsonResult, new TypeReference<List<String>>() {});

                        // The counts must match exactly because names are matched to files by
                        // position. A short or long list aborts the save.
                        if (fileLst==null || fileLst.size()!=lstUploadPic.size()){
                            if(loadDialog!=null) {
                                loadDialog.loadFailed();
                            }
                            return;
                        }

                        if (fileLst!=null && fileLst.size()>0){
                            if(loadDialog!=null) {
                                loadDialog.loadSuccess();
                            }
                            MerchantEnterBean merchantEnter = new MerchantEnterBean();
                            merchantEnter.setMerchantId(mMerchantInfoBean.getMerchantId());
                            //商家照片
                            List<String> fileNames = new ArrayList<>();
                            //已使用的上传结果数量
                            int index = 0;
                            // index walks fileLst. A "-1" entry keeps its own code, and each new
                            // entry takes the next returned name. Continuing the example, grid [A,
                            // B, C] with returned [b, c, d] yields fileNames [A, b, c] and index
                            // 2.
                            if (lstSelectPic!=null && lstSelectPic.size()>0) {
                                for (int i = 0; i < lstSelectPic.size(); i++) {
                                    LocalMedia media = lstSelectPic.get(i);
                                    //已有的图片
                                    if (media.getMimeType()!=null && media.getMimeType().equals("-1")){
                                        fileNames.add(media.getFileName());
                                    }else if(fileLst.size()>index){
                                        //本次添加得图片
                                        fileNames.add(fileLst.get(index));
                                        index++;
                                    }
                                }
                            }
                            merchantEnter.setLstMerchantPic(fileNames);
                            //商家营业执照
                            List<String> auditImages = new ArrayList<>();
                            if (lstBussnisSelectPic!=null && lstBussnisSelectPic.size()>0){
                                // The license takes the name at index (d in the example) only if
                                // it is new. A "-1" license adds nothing, so setLstAuditFile is
                                // skipped.
                                LocalMedia media = lstBussnisSelectPic.get(lstBussnisSelectPic.size()-1);
                                //本次添加得图片
                                if ((media.getMimeType()==null || !media.getMimeType().equals("-1"))
                                        && fileLst.size() > index) {
                                    auditImages.add(fileLst.get(index));
                                }
                            }
                            if (auditImages.size()>0){
                                merchantEnter.setLstAuditFile(auditImages);
                            }

                            updateMerchantData(merchantEnter);
                        }
                    }
                });

            } catch (Exception e) {
                // An exception while starting the upload is reported only through the dialog.
                if(loadDialog!=null) {
                    loadDialog.loadFailed();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择结果回调
        if (requestCode == 188 && resultCode == RESULT_OK) {
            // Only results for request code 188 with RESULT_OK reach here. selectImageType decides
            // whether they replace the license list or the grid list.
            if (selectImageType==4){
                // The license list is replaced by the picker result. Its first entry is shown,
                // while submit considers its last.
                lstBussnisSelectPic = PictureSelector.obtainMultipleResult(data);
                if (lstBussnisSelectPic!=null && lstBussnisSelectPic.size()>0) {
                    loadAuditImagePic(lstBussnisSelectPic.get(0));
                    if (isEdit) {
                        submitLayout.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                lstSelectPic = PictureSelector.obtainMultipleResult(data);
                // The grid list is replaced wholesale by the picker result, which onAddPicClick
                // seeded with the current selection. Below six pictures the adapter gets a copy
                // with the trailing "0" entry; at six it gets the list itself.
                if (lstSelectPic.size() < 6) {
                    List<LocalMedia> forAdds = new ArrayList<>();
                    forAdds.addAll(lstSelectPic);
                    LocalMedia media = new LocalMedia();
                    media.setMimeType("0");
                    forAdds.add(media);

                    mSelectGoodsGridAdapter.setPicList(forAdds);
                    mSelectGoodsGridAdapter.notifyDataSetChanged();
                } else {
                    mSelectGoodsGridAdapter.setPicList(lstSelectPic);
                    mSelectGoodsGridAdapter.notifyDataSetChanged();
                }
                if (isEdit) {
                    submitLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void finish(){
        // Closing here covers the success path of updateMerchantData, which finishes without
        // closing the dialog, as well as the back button.
        if (loadDialog!=null){
            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
    }
}
