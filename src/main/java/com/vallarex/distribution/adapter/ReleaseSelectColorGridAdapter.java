/*
 * Shows the colours already chosen for a goods item as tags, with optional delete icons and a
 * callback that tells the caller whether any tag can be deleted. Two flags control the icons:
 * allShowDelete shows one on every tag, while isShowDelete shows them only on merchant-specific
 * colours. Taps are forwarded with mode 0 in delete mode and 1 otherwise. While tags are bound,
 * deleteCount counts merchant-specific colours, and when the last position is bound
 * onVisibleListener receives whether that count is above zero.
 */
package com.vallarex.distribution.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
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
import com.vallarex.framework.model.GoodsColorBean;

import java.util.List;

public class ReleaseSelectColorGridAdapter extends TagAdapter {


    private Context context;
    private Integer type;
    private List<GoodsColorBean> lstGoodsColor;
    private ReleaseGoodsAttListener mReleaseGoodsAttListener;
    private boolean isShowDelete;//是否显示删除按钮
    private boolean allShowDelete;//全部显示删除按钮
    private OnVisibleListener onVisibleListener;
    private ActionBar.LayoutParams flowLayoutParams;
    /**
     * Counts bound tags whose merchantId is above 0. It is not reset between redraws, only in
     * setLstGoodsColor, so once any such tag has been bound the count stays positive.
     */
    private int deleteCount = 0;

    public ReleaseSelectColorGridAdapter(Context context, List<GoodsColorBean> lstGoodsColor, Integer type,
                                         boolean isShowDelete, boolean allShowDelete, ReleaseGoodsAttListener mReleaseGoodsAttListener, OnVisibleListener onVisibleListener) {
        super(lstGoodsColor);
        this.context = context;
        this.type = type;
        this.lstGoodsColor = lstGoodsColor;
        this.isShowDelete = isShowDelete;
        this.allShowDelete = allShowDelete;
        this.mReleaseGoodsAttListener = mReleaseGoodsAttListener;
        this.onVisibleListener = onVisibleListener;
        initFlawLayoutParams();
    }

    @Override
    public int getCount() {
        if(lstGoodsColor==null){
            return 0;
        }else{
            return lstGoodsColor.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return lstGoodsColor.get(i);
    }

    @Override
    public View getView(TagFlowLayout tagFlowLayout, final int position, Object o) {
        View v = LayoutInflater.from(context).inflate(R.layout.att_grid_adapter, null);
        final GoodsColorBean bean = lstGoodsColor.get(position);
        RelativeLayout nameRelativeLayout = (RelativeLayout) v.findViewById(R.id.name_layout);
        TextView nameText = (TextView) v.findViewById(R.id.name);
        nameText.setText(bean.getName());
        //设置删除按钮
        ImageView delImg = v.findViewById(R.id.del_img);
        // allShowDelete takes precedence over isShowDelete; with isShowDelete alone, colours whose
        // merchantId is null or 0 get no icon.
        if(allShowDelete){
            delImg.setVisibility(View.VISIBLE);
        }else if(isShowDelete){
            //判断商家
            if(bean.getMerchantId()==null || bean.getMerchantId()==0){
                delImg.setVisibility(View.GONE);
            }else{
                delImg.setVisibility(View.VISIBLE);
            }
        }else{
            delImg.setVisibility(View.GONE);
        }
        // Example: a list whose merchantIds are null, 0 and 5 adds 1 here, so binding the last tag
        // reports true.
        if(bean.getMerchantId()!=null && bean.getMerchantId()>0){
            deleteCount = deleteCount + 1;
        }
        // Only type 1 changes the colours; other types keep the layout's defaults.
        if (type==1) {
            nameRelativeLayout.setBackgroundColor(context.getColor(R.color.signin_enabled));
            nameText.setTextColor(context.getColor(R.color.text_color));
        }
        nameRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShowDelete is read at tap time, so setIsShowDelete changes the tap mode of
                // existing tags at once, while their icons change only after a redraw.
                if(isShowDelete){
                    mReleaseGoodsAttListener.onColorSelect(lstGoodsColor.get(position), 0, position);
                }else {
                    mReleaseGoodsAttListener.onColorSelect(lstGoodsColor.get(position), 1, position);
                }
            }
        });
        // The report fires only while binding the last index, so an empty list never calls
        // onVisible.
        if(position==lstGoodsColor.size()-1 &&  onVisibleListener!=null){
            if(deleteCount>0){
                onVisibleListener.onVisible(true);
            }else{
                onVisibleListener.onVisible(false);
            }
        }

        return v;
    }


    private void initFlawLayoutParams() {
        flowLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.rightMargin = ScreenUtil.dip2px(8.0f);
        flowLayoutParams.topMargin = 0;
        flowLayoutParams.leftMargin = 0;
        flowLayoutParams.bottomMargin = ScreenUtil.dip2px(8.0f);
        flowLayoutParams.gravity = Gravity.CENTER;
    }

    public List<GoodsColorBean> getLstGoodsColor() {
        return lstGoodsColor;
    }

    public void setLstGoodsColor(List<GoodsColorBean> lstGoodsColor) {
        deleteCount = 0;
        // The count is cleared along with the list so the next round of binding can rebuild it;
        // the list is not redrawn here.
        this.lstGoodsColor = lstGoodsColor;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return flowLayoutParams;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        // Affects icons on the next redraw and the tap mode immediately.
        this.isShowDelete = isShowDelete;
    }
}
