/*
 * Lists parent categories in a ListView and highlights one row as selected, with a white
 * background and a visible divider line. A tap or a call to setSelectItemId changes the selection,
 * redraws the list and sends a message with what = 1000 to the supplied Handler. The two paths put
 * different values in obj: a tap sends the row position, while setSelectItemId sends that row's
 * category id. The handler therefore receives a different kind of value depending on which path
 * fired.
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
import com.vallarex.framework.model.CategoryBean;

import java.util.List;

public class CateParentListAdapter extends BaseAdapter {

    /**
     * Receives every selection message. It must not be null, as both selection paths call
     * sendMessage on it.
     */
    private Handler mHandler;
    private int selectedPosition=0;
    private List<CategoryBean> items;
    private Context context;

    public CateParentListAdapter(Context context, List<CategoryBean> items,final Handler mHandler,final int selectedPosition) {
        this.context = context;
        this.items = items;
        // selectedPosition is the selected row index; getView compares it with each position to
        // choose the highlight.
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
    /**
     * Cached in the row's tag so a recycled convertView can skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView title;
        TextView line;
        LinearLayout categoryLayout;
    }
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // When convertView is reused, this fresh holder is discarded and the cached one is read
        // from the tag instead.
        ViewHolder viewHolder=new ViewHolder();;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.cate_parent_list_adapter, null);
            viewHolder.title=(TextView) convertView.findViewById(R.id.category_type_name);
            viewHolder.line=(TextView) convertView.findViewById(R.id.category_line);
            viewHolder.categoryLayout=(LinearLayout)convertView.findViewById(R.id.category_layout);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(items.get(position).getCategoryName());
        // Both branches set the background and the line, so a recycled row never keeps the
        // previous highlight.
        if(selectedPosition==position){
            viewHolder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.line.setVisibility(View.VISIBLE);
        }else{
            viewHolder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
            viewHolder.line.setVisibility(View.INVISIBLE);
        }
        // The listener is replaced on every bind, so a recycled row always reports its current
        // position.
        viewHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight moves and the list redraws before the handler is told, so the new
                // highlight is requested whatever the handler then does.
                selectedPosition=position;
                notifyDataSetChanged();
                Message msg = new Message();
                msg.obj = position;
                // The handler tells these messages apart by what = 1000, and obj here holds the
                // Integer position.
                msg.what = 1000;
                mHandler.sendMessage(msg);
            }
        });
        return convertView;
    }
    /**
     * selectedPosition must be a valid index into items, otherwise get() throws after the highlight
     * has already changed.
     */
    public void setSelectItemId(final int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
        Message msg = new Message();
        msg.obj = items.get(selectedPosition).getCategoryId();
        msg.what = 1000;
        mHandler.sendMessage(msg);
    }

    /**
     * Redraws the rows after items has been changed in place. The list reference itself is only
     * set in the constructor.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
