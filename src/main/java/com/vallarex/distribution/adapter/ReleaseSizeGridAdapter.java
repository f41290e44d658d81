/*
 * Shows size entries as tags in a TagFlowLayout with at most one highlighted tag, the one whose
 * position equals defaultSelect. A tap stores that position in defaultSelect, calls
 * notifyDataChanged so every tag is redrawn with the new highlight, and then reports the entry to
 * the ReleaseGoodsAttListener with mode 1. All tags share one layout-params object built in the
 * constructor.
 */
package com.vallarex.distribution.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.ReleaseGoodsAttListener;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.distribution.widget.extendview.tag.TagAdapter;
import com.vallarex.distribution.widget.extendview.tag.TagFlowLayout;
import com.vallarex.framework.model.GoodsSizeBean;

import java.util.List;

public class ReleaseSizeGridAdapter extends TagAdapter {

    private Context context;

    private List<GoodsSizeBean> lstGoodsSize;

    /**
     * Position of the highlighted tag, or null for none. The constructor sets it, setDefaultSelect
     * replaces it, and each tap overwrites it.
     */
    private Integer defaultSelect;

    private ActionBar.LayoutParams flowLayoutParams;

    private ReleaseGoodsAttListener mReleaseGoodsAttListener;

    /**
     * 构造函数
     */
    public ReleaseSizeGridAdapter(Context context, List<GoodsSizeBean> sizes,
                                  Integer defaultSelect,
                                  ReleaseGoodsAttListener mReleaseGoodsAttListener) {
        super(sizes);
        this.context = context;
        this.defaultSelect = defaultSelect;
        this.lstGoodsSize = sizes;
        this.mReleaseGoodsAttListener = mReleaseGoodsAttListener;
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
        // The null check comes first so the Integer is unboxed only when present. Example: with
        // defaultSelect 2, only position 2 gets signin_enabled and text_color; every other tag
        // gets cp_color_grid_item_bg and base_title. Both branches paint the tag.
        if (defaultSelect!=null && defaultSelect==position) {
            nameLayout.setBackgroundDrawable(context.getResources().getDrawable(R.color.signin_enabled));
            nameTv.setTextColor(context.getResources().getColor(R.color.text_color));
        }else{
            nameLayout.setBackgroundDrawable(context.getResources().getDrawable(R.color.cp_color_grid_item_bg));
            nameTv.setTextColor(context.getResources().getColor(R.color.base_title));
        }
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before notifyDataChanged so the redraw highlights the
                // tapped tag. The listener is told only after that.
                defaultSelect = position;
                notifyDataChanged();
                mReleaseGoodsAttListener.onSizeSelect(lstGoodsSize.get(position),1,position);
            }
        });
        return layout;
    }

    public List<GoodsSizeBean> getLstGoodsSize() {
        return lstGoodsSize;
    }

    public void setLstGoodsSize(List<GoodsSizeBean> lstGoodsSize) {
        // defaultSelect is kept, so a position chosen in the old list still highlights the same
        // index in the new one.
        this.lstGoodsSize = lstGoodsSize;
    }

    public Integer getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(Integer defaultSelect) {
        // Nothing is redrawn here; the new highlight appears on the next getView pass.
        this.defaultSelect = defaultSelect;
    }

    private void initFlawLayoutParams() {
        flowLayoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // Each tag gets an 8 dp gap, converted to pixels, to the right and below, and none on the
        // top or left.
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
