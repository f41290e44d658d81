/*
 * Renders a list of key order dates through CustomAdapter, which asks for a view by position only.
 * Each row shows the date's name followed by a colon, and the operate time as the value. A binding
 * failure is logged, and the row is still returned.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.widget.scrollListView.CustomAdapter;
import com.vallarex.framework.model.order.OrderDateBean;

import java.util.List;

/**
 * 订单关键日期适配器
 */
public class OrderDateItemAdapter extends CustomAdapter {

    private List<OrderDateBean> lstOrderDate;
    private Context context;

    public OrderDateItemAdapter(Context context, List<OrderDateBean> lstOrderDate){
        this.context = context;
        this.lstOrderDate = lstOrderDate;
    }

    @Override
    public View getView(int position) {

        // A fresh row is inflated for every position, and no view is reused.
        View itemView = LayoutInflater.from(context).inflate(R.layout.order_date_item_adapter,null);
        try{
            // 获取关键日期
            OrderDateBean orderDate = lstOrderDate.get(position);
            TextView itemNameText = itemView.findViewById(R.id.item_name);
            TextView itemValueText = itemView.findViewById(R.id.item_value);
            // The colon is appended after the name, so "Shipped" shows as "Shipped:". A null name
            // is shown as "null:" by string concatenation.
            itemNameText.setText(orderDate.getName()+":");
            itemValueText.setText(orderDate.getShowOperateTime());
        }catch (Exception e){
            // Any exception, such as an index past the list end, is logged, and the row is
            // returned with its layout's default text.
            Log.e("OrderDateItemAdapter",e.getLocalizedMessage());
        }

        return itemView;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        if(lstOrderDate == null){
            return 0;
        }
        return lstOrderDate.size();
    }

    @Override
    public Object getItem(int i) {
        return lstOrderDate.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
