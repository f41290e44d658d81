/*
 * Shows a bottom-sheet dialog in which a merchant picks logistics (pick) types and enters a price
 * for the types the merchant prices. initView builds a PickTypeAdapter over the user-selectable
 * types and seeds it from the merchant's current settings. Merchant-priced entries become
 * preselected keys with their price divided by 100, and other entries are set aside in
 * lstSysPickType. On confirm, checkDataToUploadData turns the adapter's selection back into
 * MerchantPickTypeBean objects, multiplying typed prices by 100. It appends them to lstSysPickType
 * and hands that list to the listener before closing. newInstance sets every input through setters
 * before the view is built.
 */
package com.vallarex.distribution.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.StringUtils;
import com.vallarex.distribution.R;
import com.vallarex.distribution.adapter.PickTypeAdapter;
import com.vallarex.distribution.listener.SelectPickTypeOnClickListener;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.distribution.widget.listView.LinearListView;
import com.vallarex.framework.model.MerchantPickTypeBean;
import com.vallarex.framework.model.PickTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品物流信息设置对话框
 */
public class MerchantPickTypeDialog extends DialogFragment {
    /**上下文*/
    private Context mContext;

    private View rootView;

    private SelectPickTypeOnClickListener mSelectPickTypeOnClickListener;

    /**用户可选物流类型*/
    private List<PickTypeBean> lstUserPickType;

    /**商家物流信息*/
    private List<MerchantPickTypeBean> lstMerchantPickType;

    private PickTypeAdapter mPickTypeAdapter;

    private LinearListView pickTypeList;

    //最后上传类型，系统选中类型
    private List<MerchantPickTypeBean> lstSysPickType;

    /**
     * A public no-argument constructor lets the system re-create the fragment. Such an instance
     * has no lists, no listener and no stored context.
     */
    public MerchantPickTypeDialog() {
    }

    public static MerchantPickTypeDialog newInstance(Context mContext,
                                                    List<PickTypeBean> lstUserPickType,
                                                    List<MerchantPickTypeBean> lstMerchantPickType,
                                                    SelectPickTypeOnClickListener mSelectPickTypeOnClickListener){
        MerchantPickTypeDialog goodsPickTypeDialog = new MerchantPickTypeDialog();
        // This context is held only until onCreateView replaces it with the context of the
        // inflated view.
        goodsPickTypeDialog.setContext(mContext);
        goodsPickTypeDialog.setLstUserPickType(lstUserPickType);
        goodsPickTypeDialog.setLstMerchantPickType(lstMerchantPickType);
        goodsPickTypeDialog.setSelectPickTypeOnClickListener(mSelectPickTypeOnClickListener);
        return goodsPickTypeDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.merchant_pick_dialog,null);
        // From here on, getContext() and the toasts use the context of this inflated view.
        mContext = rootView.getContext();
        TextView tvReceiver = rootView.findViewById(R.id.tv_title);
        tvReceiver.setText("设置物流信息");
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    //刷新dialog位置
    private void refreshDialogPosition() {
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomMenuAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomMenuAnim;
        window.setAttributes(lp);
        // ADJUST_PAN makes the keyboard pan the window instead of resizing it, so the focused
        // price field is moved into view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initView(){
        // Without user-selectable types, no adapter, list or lstSysPickType is built, and confirm
        // then only shows the page-error toast.
        if(lstUserPickType!=null){
            // This list is created anew on each view build, so entries from an earlier build are
            // not carried over.
            lstSysPickType = new ArrayList<>();
            pickTypeList = (LinearListView)rootView.findViewById(R.id.pick_type_list);
            pickTypeList.setFocusable(false);// 设置不可聚焦
            pickTypeList.setDividerHeight(0);
            mPickTypeAdapter = new PickTypeAdapter(lstUserPickType, mContext, null);

            //设置商家物流信息,非设置的可选物流类型,价格不默认
            if(lstMerchantPickType!=null && lstMerchantPickType.size()>0){
                // Merchant-priced entries (isMerchantPrice equal to 1) go to the adapter as keys
                // by pick type id with null values, plus a price string. For example, id 7 with
                // pickPrice 1500 gives key "7" and the price 1500 divided by 100. Any other entry,
                // including one whose flag is null, is kept unchanged in lstSysPickType and is not
                // passed to the adapter.
                Map<String, PickTypeBean> mapSelectPosition = new HashMap<>();
                Map<String, String> priceMap = new HashMap<>();
                for (int i=0;i<lstMerchantPickType.size();i++) {
                    MerchantPickTypeBean merchantPickTypeBean = lstMerchantPickType.get(i);
                    if(merchantPickTypeBean.getIsMerchantPrice()!=null
                            && merchantPickTypeBean.getIsMerchantPrice()==1){
                        //价格转换
                        priceMap.put(merchantPickTypeBean.getPickTypeId()+"", merchantPickTypeBean.getPickPrice()/100+"");
                        //加入商家选择
                        mapSelectPosition.put(merchantPickTypeBean.getPickTypeId()+"", null);
                    }else{
                        lstSysPickType.add(merchantPickTypeBean);
                    }
                }
                // Confirm reads the selection and the prices back through the adapter's getters.
                mPickTypeAdapter.setMapSelectPosition(mapSelectPosition);
                mPickTypeAdapter.setMapPrice(priceMap);
            }
            pickTypeList.setAdapter(mPickTypeAdapter);

        }
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();//关闭对话框
            }
        });

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验数据
                checkDataToUploadData();
            }
        });
    }

    /**
     * 检查数据上传值
     */
    private void checkDataToUploadData() {
        if(mPickTypeAdapter!=null){
            // Each map entry whose value is a PickTypeBean becomes a new MerchantPickTypeBean.
            // Entries that still hold null are skipped.
            Map<String, PickTypeBean> mapSelectPosition = mPickTypeAdapter.getMapSelectPosition();
            if(mapSelectPosition!=null && mapSelectPosition.size()>0){
                List<MerchantPickTypeBean> tempMobile = new ArrayList<MerchantPickTypeBean>();
                //各类型填写的价格
                Map<String, String> priceMap = mPickTypeAdapter.getMapPrice();
                for (Map.Entry<String, PickTypeBean> mapEntry : mapSelectPosition.entrySet()) {
                    MerchantPickTypeBean  merchantPickTypeBean = new MerchantPickTypeBean();
                    PickTypeBean pickTypeBean = mapEntry.getValue();
                    if(pickTypeBean!=null){
                        merchantPickTypeBean.setPickTypeId(pickTypeBean.getId());
                        merchantPickTypeBean.setPickTypeName(pickTypeBean.getName());
                        merchantPickTypeBean.setIsMerchantPrice(pickTypeBean.getIsMerchantPrice());
                        // A merchant-priced type needs a typed price. Empty text stops confirm
                        // with a toast that names the type. Otherwise the text is parsed as an int
                        // and multiplied by 100, so "15" is sent as 1500, and text that is not an
                        // int makes Integer.valueOf throw NumberFormatException. Other types get
                        // price 0.
                        if(pickTypeBean.getIsMerchantPrice()!=null && pickTypeBean.getIsMerchantPrice()==1){
                            String priceValue = priceMap.get(mapEntry.getKey());
                            if(priceValue==null || StringUtils.isEmpty(priceValue)){
                                ToastUtil.getInstance(mContext).showIcon("您选择的"+pickTypeBean.getName()+"类型，金额不能为空");
                                return ;
                            }
                            merchantPickTypeBean.setPickPrice(Integer.valueOf(priceValue)*100);
                            tempMobile.add(merchantPickTypeBean);
                        }else{
                            merchantPickTypeBean.setPickPrice(0);
                            tempMobile.add(merchantPickTypeBean);
                        }
                    }
                }
                // New entries are appended only after the whole loop. A return for a missing price
                // therefore leaves lstSysPickType untouched, and confirm can be pressed again. The
                // combined list also becomes lstMerchantPickType for any later view build.
                if(tempMobile.size()>0){
                    lstSysPickType.addAll(tempMobile);
                    this.setLstMerchantPickType(lstSysPickType);
                }
                mSelectPickTypeOnClickListener.onPick(lstSysPickType);
                dismiss();//关闭对话框
            }else{
                // With nothing selected, only the entries set aside in initView are reported.
                mSelectPickTypeOnClickListener.onPick(lstSysPickType);
                dismiss();//关闭对话框
            }
        }else{
            // This branch runs when initView built no adapter because lstUserPickType was null.
            ToastUtil.getInstance(mContext).showIcon("页面错误，请关闭重新打开");
        }
    }

    @Override
    public Context getContext() {
        // The stored context takes precedence, which is the caller's context before the view
        // exists and the view's context after. When none is set, the fragment's own host context
        // is used.
        return mContext != null ? mContext : super.getContext();
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public SelectPickTypeOnClickListener getSelectPickTypeOnClickListener() {
        return mSelectPickTypeOnClickListener;
    }

    public void setSelectPickTypeOnClickListener(SelectPickTypeOnClickListener mSelectPickTypeOnClickListener) {
        this.mSelectPickTypeOnClickListener = mSelectPickTypeOnClickListener;
    }

    public void setLstMerchantPickType(List<MerchantPickTypeBean> lstMerchantPickType) {
        this.lstMerchantPickType = lstMerchantPickType;
    }

    public void setLstUserPickType(List<PickTypeBean> lstUserPickType) {
        this.lstUserPickType = lstUserPickType;
    }

    /**
     * 解决dialog重复show崩溃
     * @param manager
     * @param tag
     */
    public void show(FragmentManager manager, String tag) {
        // Exceptions from the remove or from the show are printed and swallowed, so a failed show
        // leaves no dialog and reports no error.
        try{
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception ignored){
            ignored.printStackTrace();
        }
    }
}
