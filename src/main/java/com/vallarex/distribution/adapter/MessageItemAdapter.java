/*
 * Fills a ListView with one text row per string in the given list. Each row is inflated from
 * message_view_item, and its item_content text is set to the string. Errors during binding are
 * logged, and the row is still returned.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.distribution.R;

import java.util.List;

public class MessageItemAdapter extends BaseAdapter {

    private List<String> lstMessage;
    private Context context;

    public MessageItemAdapter(Context context, List<String> lstMessage){
        this.lstMessage = lstMessage;
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view is ignored.
        View itemView = LayoutInflater.from(context).inflate(R.layout.message_view_item,null);
        try{// 保护

            String message = lstMessage.get(i);
            // An empty string leaves the text that the layout already holds.
            if(!"".equals(message)){
                TextView messageText = itemView.findViewById(R.id.item_content);
                messageText.setText(message);

            }
        }catch (Exception e){
            // Any failure, such as an index outside the list, is logged, and the unfilled row is
            // still returned.
            Log.e("ItemContentAdapter",e.getLocalizedMessage());
        }
        return itemView;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any.
        if(lstMessage == null){
            return 0;
        }
        return lstMessage.size();
    }

    @Override
    public Object getItem(int i) {
        return lstMessage.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
