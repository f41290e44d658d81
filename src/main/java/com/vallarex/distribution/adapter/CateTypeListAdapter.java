/*
 * Lists category types in a ListView. Each row shows the type name and, when the type carries a
 * category with a name, that category name in a second view that is otherwise hidden. The selected
 * row gets the page background and a visible line. A tap sends the row position to the Handler,
 * while setSelectItemId sends that row's category id; both use what = 1000. setItems swaps the
 * list without redrawing, and refresh performs the redraw.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.framework.model.CategoryTypeBean;

import java.util.List;

public class CateTypeListAdapter extends BaseAdapter {

    private Handler mHandler;
    /**
     * Index of the highlighted row; the constructor's value replaces the 0 default.
     */
    private int selectedPosition=0;
    private List<CategoryTypeBean> items;
    private Context context;


    public CateTypeListAdapter(Context context, List<CategoryTypeBean> items,final Handler mHandler,final int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        if(this.items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    static class ViewHolder {
        TextView title;
        TextView cateName;
        TextView line;
        LinearLayout categoryLayout;
    }
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // This holder is discarded when convertView is reused, and the one cached in the tag is
        // used instead.
        ViewHolder viewHolder=new ViewHolder();;
        if(convertView==null){
            // Shares the row layout of the parent category list, plus the extra category_name
            // view.
            convertView= LayoutInflater.from(context).inflate(R.layout.cate_parent_list_adapter, null);
            viewHolder.title=(TextView) convertView.findViewById(R.id.category_type_name);
            viewHolder.line=(TextView) convertView.findViewById(R.id.category_line);
            viewHolder.categoryLayout=(LinearLayout)convertView.findViewById(R.id.category_layout);
            viewHolder.cateName=(TextView)convertView.findViewById(R.id.category_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Guards against a position beyond a list that setItems has swapped for a shorter one. The
        // row view is then returned unbound and keeps whatever it last showed.
        if (this.items != null && items.size() > position) {
            CategoryTypeBean categoryTypeBean = items.get(position);
            if (categoryTypeBean.getTypeName() != null) {
                viewHolder.title.setText(categoryTypeBean.getTypeName());
            }
            // The category name is hidden when absent, so a recycled row does not show another
            // item's name.
            if (categoryTypeBean.getCateBean() != null && categoryTypeBean.getCateBean().getCategoryName() != null) {
                viewHolder.cateName.setText(categoryTypeBean.getCateBean().getCategoryName());
                viewHolder.cateName.setVisibility(View.VISIBLE);
            }else{
                viewHolder.cateName.setVisibility(View.GONE);
            }
            // Both branches set colour and line, so a recycled row loses any earlier highlight.
            if (selectedPosition==position) {
                viewHolder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
                viewHolder.line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.line.setVisibility(View.INVISIBLE);
            }
            // A fresh listener on every bind keeps the reported position in step with the row's
            // current index.
            viewHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition=position;
                    notifyDataSetChanged();
                    Message msg = new Message();
                    // obj carries the Integer position here, unlike setSelectItemId, which sends a
                    // category id.
                    msg.obj = position;
                    msg.what = 1000;
                    mHandler.sendMessage(msg);
                }
            });
        }
        return convertView;
    }
    /**
     * selectedPosition must index into items; the highlight changes and a redraw is requested
     * before get() can throw.
     */
    public void setSelectItemId(final int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
        Message msg = new Message();
        // Reads the category id from the CategoryTypeBean itself, not from its nested category.
        msg.obj = items.get(selectedPosition).getCategoryId();
        msg.what = 1000;
        mHandler.sendMessage(msg);
    }

    /**
     * Call after setItems or after changes to items, since neither path redraws by itself.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list reference, so changes made through it affect the rows after
     * refresh.
     */
    public List<CategoryTypeBean> getItems() {
        return items;
    }

    public void setItems(List<CategoryTypeBean> items) {
        this.items = items;
    }
}
