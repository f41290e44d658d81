/*
 * Shows categories as RecyclerView rows, one per CategoryBean, with the category name. The
 * selected row gets the page background and a visible line; the other rows are white with the line
 * hidden. Selection starts at the first row. A tap moves the selection to that row, rebinds all
 * rows and then passes the position to the listener if one was given. setLstCateBean swaps the
 * list without notifying, so the caller must refresh the adapter afterwards.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.ItemOnClickListener;
import com.vallarex.framework.model.CategoryBean;

import java.util.List;

public class CateRecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CategoryBean> lstCateBean;
    private Context mContext;
    private ItemOnClickListener itemOnClickListener;
    /**
     * Index of the highlighted row, starting at 0. It is not checked against the list size, so
     * with an empty list no row is highlighted.
     */
    private int selectPositon = 0;
    public CateRecyclerListAdapter(Context context,List<CategoryBean> lstCateBean,ItemOnClickListener itemOnClickListener) {
        this.lstCateBean = lstCateBean;
        this.mContext = context;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(mInflater.inflate(R.layout.cate_parent_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.title.setText(lstCateBean.get(position).getCategoryName());
        // Both branches set the colour and the line visibility, so rebinding a recycled holder
        // never carries over a stale highlight.
        if(selectPositon == position){
            viewHolder.categoryLayout.setBackgroundColor(mContext.getResources().getColor(R.color.page_bg));
            viewHolder.line.setVisibility(View.VISIBLE);
        }else{
            viewHolder.categoryLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.line.setVisibility(View.INVISIBLE);
        }
        // position is captured when the row is bound. A tap rebinds every row, so the captured
        // values stay current across taps made inside this adapter.
        viewHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPositon = position;
                // 通知 RecyclerView 数据已更改
                notifyDataSetChanged();
                if(itemOnClickListener != null){
                    // The listener receives the position, not the category id. The caller looks
                    // the category up in its own copy of the list.
                    itemOnClickListener.onClick(selectPositon);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        if(lstCateBean == null){
            return 0;
        }else{
            return lstCateBean.size();
        }
    }
    /**
     * The views are looked up once per holder, so binding only sets text, colour, visibility and
     * the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView line;
        LinearLayout categoryLayout;
        RelativeLayout itemLayout;
        public ViewHolder(View view) {
            super(view);
            title=(TextView) view.findViewById(R.id.category_type_name);
            line=(TextView) view.findViewById(R.id.category_line);
            categoryLayout=(LinearLayout)view.findViewById(R.id.category_layout);
            itemLayout = (RelativeLayout)view.findViewById(R.id.item_layout);
        }
    }

    public void setLstCateBean(List<CategoryBean> lstCateBean) {
        this.lstCateBean = lstCateBean;
    }
}
