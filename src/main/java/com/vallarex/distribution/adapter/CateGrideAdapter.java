/*
 * Fills a grid of category tags, each a fixed-size cell showing a category name. The selected
 * category's cell gets a different rounded background. The cell count comes from loadDataCount
 * rather than the list size, so the caller can show only the first categories. getView indexes the
 * list by position, so a count past the list end yields empty cells through the catch. Tapping a
 * cell makes its category the selected one, redraws the grid and then reports the position to the
 * listener.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.ItemOnClickListener;
import com.vallarex.distribution.util.ScreenUtil;
import com.vallarex.framework.model.CategoryBean;

import java.util.List;

public class CateGrideAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryBean> lstCategroy;
    private ItemOnClickListener itemOnClickListener;
    private Integer loadDataCount;
    /**
     * Compared with each category's id, not its position. A null value leaves every cell
     * unselected.
     */
    private Integer selectdataId = -1;
    private int width;

    public CateGrideAdapter(List<CategoryBean> lstCategroy, Context context, int loadDataCount, int columnCount, Integer selectdataId, ItemOnClickListener itemOnClickListener) {
        this.context = context;
        this.lstCategroy = lstCategroy;
        this.itemOnClickListener = itemOnClickListener;
        this.loadDataCount = loadDataCount;
        this.selectdataId = selectdataId;
        // Cell width is 77% of the screen width minus ScreenUtil.dip2px(32), split evenly over
        // columnCount with integer division. For example, 1080 px gives 831; if dip2px returns 96,
        // that leaves 735, and 3 columns give 245 px per cell. A columnCount of 0 throws
        // ArithmeticException.
        width = (ScreenUtil.getScreenWidth(context)*77/100 - ScreenUtil.dip2px(32))/columnCount;
    }

    @Override
    public int getCount() {
        // A null count shows an empty grid even when the list has items.
        if(loadDataCount == null){
            return 0;
        }else{
            return loadDataCount.intValue();
        }
    }

    @Override
    public Object getItem(int position) {
        return lstCategroy.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        try {
            // A new cell is inflated on every call and convertView is ignored, so cells are never
            // reused.
            view = LayoutInflater.from(context).inflate(R.layout.text_tag_item_gride, null);
            LinearLayout itemLayout = (LinearLayout)view.findViewById(R.id.item_info_layout);
            itemLayout.getLayoutParams().width = width;
            // Height is two fifths of the width, so 245 gives 98.
            itemLayout.getLayoutParams().height = width*2/5;
            final CategoryBean categoryBean = lstCategroy.get(position);
            TextView tv = (TextView) view
                    .findViewById(R.id.item_content);
            tv.setText(categoryBean.getCategoryName());
            // getCategoryId is unboxed with intValue, so a category with a null id throws here and
            // the catch returns a blank cell.
            if(selectdataId != null && selectdataId.intValue() == categoryBean.getCategoryId().intValue()) {
                itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_select_rounded));
            }else{
                itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_rounded));
            }
            if(itemOnClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is updated and the grid redrawn before the listener runs, so
                        // the listener already sees the new id through getSelectdataId.
                        selectdataId = categoryBean.getCategoryId();
                        notifyDataSetChanged();
                        itemOnClickListener.onClick(position);
                    }
                });
            }
        } catch (Exception e) {
            // After any failure above, the cell is a freshly inflated layout with no text, default
            // sizing and no click handler. The error is only logged.
            view = LayoutInflater.from(context).inflate(R.layout.text_tag_item_gride, null);
            Log.e("getView",e.getLocalizedMessage());
        }
        return view;
    }

    public void setLstCategroy(List<CategoryBean> lstCategroy) {
        this.lstCategroy = lstCategroy;
    }

    public void setSelectdataId(Integer selectdataId) {
        this.selectdataId = selectdataId;
    }

    public Integer getSelectdataId() {
        return selectdataId;
    }

    /**
     * The grid does not redraw until the caller notifies the adapter.
     */
    public void setLoadDataCount(Integer loadDataCount) {
        this.loadDataCount = loadDataCount;
    }
}
