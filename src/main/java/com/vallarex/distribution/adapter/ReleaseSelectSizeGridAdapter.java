/*
 * Builds one tag view per size entry for a TagFlowLayout, with an optional delete icon and a click
 * that reports the entry to a ReleaseGoodsAttListener. Two flags and each entry's merchant id
 * decide whether the delete icon shows. getView also counts entries with a positive merchant id in
 * deleteCount. When it renders the last position, it tells OnVisibleListener whether that count is
 * above zero. The counter persists across getView calls and only setLstGoodsSize resets it. Every
 * tag shares the one layout-params object built in the constructor.
 */
package com.vallarex.distribution.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.OnVisibleListener;
import com.vallarex.distribution.listener.ReleaseGoodsAttListener;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.widget.extendview.tag.TagAdapter;
import com.vallarex.distribution.widget.extendview.tag.TagFlowLayout;
import com.vallarex.framework.model.GoodsSizeBean;

import java.util.List;

public class ReleaseSelectSizeGridAdapter  extends TagAdapter {

    private Context context;

    private OnVisibleListener onVisibleListener;

    private List<GoodsSizeBean> lstGoodsSize;

    /**
     * Only the value 1 changes colours in getView, giving every tag the signin_enabled background
     * and text_color text; other values keep the layout's own colours.
     */
    private Integer type;

    /**
     * When allShowDelete is false, this flag shows the icon only on entries whose merchant id is
     * non-null and non-zero. It also picks the mode passed to onSizeSelect: 0 when set, 1 when
     * not.
     */
    private boolean isShowDelete=false;

    /**
     * When true, every tag shows the delete icon whatever its merchant id.
     */
    private boolean allShowDelete=false;

    private ActionBar.LayoutParams flowLayoutParams;

    private ReleaseGoodsAttListener mReleaseGoodsAttListener;

    // 商户自定义规格的数量，用于决定是否显示删除入口
    private int deleteCount = 0;

    /**
     * 构造函数
     */
    public ReleaseSelectSizeGridAdapter(Context context, List<GoodsSizeBean> sizes,
                                        Integer type,
                                        boolean isShowDelete, boolean allShowDelete,
                                        ReleaseGoodsAttListener mReleaseGoodsAttListener,
                                        OnVisibleListener onVisibleListener) {
        super(sizes);
        this.context = context;
        this.type = type;
        this.lstGoodsSize = sizes;
        this.isShowDelete = isShowDelete;
        this.allShowDelete = allShowDelete;
        this.mReleaseGoodsAttListener = mReleaseGoodsAttListener;
        this.onVisibleListener = onVisibleListener;
        // Must run here, because getLayoutParams returns the field without building it.
        initFlawLayoutParams();
    }

    @Override
    public int getCount() {
        return lstGoodsSize == null ? 0 : lstGoodsSize.size();
    }

    @Override
    public Object getItem(int position) {
        return lstGoodsSize.get(position);
    }

    @Override
    public View getView(TagFlowLayout parent, final int position, Object object) {
        View layout = LayoutInflater.from(context).inflate(R.layout.att_grid_adapter, null);
        GoodsSizeBean sizeBean = lstGoodsSize.get(position);
        final RelativeLayout nameLayout = layout.findViewById(R.id.name_layout);
        final TextView nameTv = layout.findViewById(R.id.name);
        nameTv.setText(sizeBean.getName());
        ImageView deleteImg = layout.findViewById(R.id.del_img);
        if(allShowDelete){
            deleteImg.setVisibility(View.VISIBLE);
        }else if(isShowDelete){
            if(sizeBean.getMerchantId()!=null && sizeBean.getMerchantId()!=0){
                deleteImg.setVisibility(View.VISIBLE);
            }else{
                deleteImg.setVisibility(View.GONE);
            }
        }else{
            deleteImg.setVisibility(View.GONE);
        }
        // This uses > 0, unlike the != 0 icon check. The count keeps growing across getView calls
        // until setLstGoodsSize sets it back to 0.
        if(sizeBean.getMerchantId()!=null && sizeBean.getMerchantId()>0){
            deleteCount = deleteCount+1;
        }
        if (type == 1) {
            nameLayout.setBackgroundColor(this.context.getColor(R.color.signin_enabled));
            nameTv.setTextColor(this.context.getColor(R.color.text_color));
        }
        // The click reads isShowDelete when tapped, not when rendered, so setIsShowDelete also
        // changes the mode for tags already on screen.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowDelete){
                    mReleaseGoodsAttListener.onSizeSelect(lstGoodsSize.get(position),0,position);
                }else {
                    mReleaseGoodsAttListener.onSizeSelect(lstGoodsSize.get(position),1,position);
                }
            }
        });
        // Only the last position reports. Example: with merchant ids null, 0 and 5, rendering
        // position 2 sees a count of 1 and reports true. An empty list never gets here, so nothing
        // is reported.
        if(position==lstGoodsSize.size()-1 && onVisibleListener!=null){
           if(deleteCount>0){
               onVisibleListener.onVisible(true);
           }else{
               onVisibleListener.onVisible(false);
           }
        }
        return layout;
    }


    public List<GoodsSizeBean> getLstGoodsSize() {
        return lstGoodsSize;
    }

    public void setLstGoodsSize(List<GoodsSizeBean> lstGoodsSize) {
        // Sets the counter back so the next rendering pass counts only entries of the new list.
        deleteCount = 0;
        this.lstGoodsSize = lstGoodsSize;
    }


    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    private void initFlawLayoutParams() {
        flowLayoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // Tags get an 8 dp gap, converted to pixels, to the right and below, and none on the top
        // or left.
        flowLayoutParams.rightMargin = (int) ScreenUtil.dip2px(8);
        flowLayoutParams.topMargin=0;
        flowLayoutParams.leftMargin=0;
        flowLayoutParams.bottomMargin=(int) ScreenUtil.dip2px(8);
        flowLayoutParams.gravity= 17;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return flowLayoutParams;
    }


}
