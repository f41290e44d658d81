/*
 * Lays out goods colours as tags in a flow layout, with at most one highlighted at a time. The
 * highlighted tag is tracked by index in defaultSelect. A tap stores the new index, asks the flow
 * layout to redraw through notifyDataChanged, and then reports the chosen colour, the flag 1 and
 * the index to the listener. Every tag shares one set of layout params built in the constructor:
 * wrap content, 8dp right and bottom margins, centred.
 */
package com.vallarex.distribution.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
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
import com.vallarex.framework.model.GoodsColorBean;

import java.util.List;

public class ReleaseColorGridAdapter extends TagAdapter {

    private ActionBar.LayoutParams flowLayoutParams;

    private Context context;
    /**
     * Index of the highlighted colour, or null for none; an index outside the list matches no tag.
     */
    private Integer defaultSelect;
    private List<GoodsColorBean> lstGoodsColor;
    private ReleaseGoodsAttListener mReleaseGoodsAttListener;

    public ReleaseColorGridAdapter(Context context, List<GoodsColorBean> lstGoodsColor, Integer defaultSelect, ReleaseGoodsAttListener mReleaseGoodsAttListener) {
        // The list is handed to TagAdapter and also kept here; getCount, getItem and getView read
        // this local reference.
        super(lstGoodsColor);
        this.context = context;
        this.defaultSelect = defaultSelect;
        this.lstGoodsColor = lstGoodsColor;
        this.mReleaseGoodsAttListener = mReleaseGoodsAttListener;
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
    public Object getItem(int position) {
        return lstGoodsColor.get(position);
    }

    @Override
    public View getView(final TagFlowLayout parent, final int position, Object item) {
        View v = LayoutInflater.from(context).inflate(R.layout.att_grid_adapter, null);
        final GoodsColorBean bean = lstGoodsColor.get(position);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.name_layout);
        TextView name = (TextView) v.findViewById(R.id.name);
        name.setText(bean.getName());
        // The Integer is unboxed for the comparison, which is skipped when it is null.
        if (defaultSelect!=null && defaultSelect==position) {
            layout.setBackgroundDrawable(context.getResources().getDrawable(R.color.signin_enabled));
            name.setTextColor(context.getResources().getColor(R.color.text_color));
        } else {

            layout.setBackgroundDrawable(context.getResources().getDrawable(R.color.cp_color_grid_item_bg));
            name.setTextColor(context.getResources().getColor(R.color.base_title));
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultSelect = position;
                // The redraw is requested before the listener runs, so the new highlight is
                // already on its way when the caller reacts.
                notifyDataChanged();
                // The second argument is always 1 here; ReleaseSelectColorGridAdapter sends 0 in
                // its delete mode.
                mReleaseGoodsAttListener.onColorSelect(lstGoodsColor.get(position), 1, position);
            }
        });
        return v;
    }

    public List<GoodsColorBean> getLstGoodsColor() {
        return lstGoodsColor;
    }

    public void setLstGoodsColor(List<GoodsColorBean> lstGoodsColor) {
        // Replaces the list read by getCount and getView without redrawing. defaultSelect is left
        // as it was, so the same index is highlighted in the new list.
        this.lstGoodsColor = lstGoodsColor;
    }


    public Integer getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(Integer defaultSelect) {
        // Changes the highlight index without redrawing.
        this.defaultSelect = defaultSelect;
    }

    private void initFlawLayoutParams() {
        flowLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.rightMargin = ScreenUtil.dip2px(8.0f);
        flowLayoutParams.topMargin = 0;
        flowLayoutParams.leftMargin = 0;
        flowLayoutParams.bottomMargin = ScreenUtil.dip2px(8.0f);
        flowLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // The same params object is returned for every tag.
        return flowLayoutParams;
    }
}
