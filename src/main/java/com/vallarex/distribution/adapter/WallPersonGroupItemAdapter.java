/*
 * Fills the rows of a wallet history list built on CustomAdapter, one row per WalletPersonBean.
 * Rows alternate between the white and page_bg backgrounds. A bean's group date, order count and
 * total are shown whenever they are non-null. A null entry becomes a header row with fixed Chinese
 * column labels. refresh redraws the rows from the current list.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.distribution.widget.scrollListView.CustomAdapter;
import com.vallarex.framework.model.wallet.WalletPersonBean;

import java.util.List;

/**
 *  配送钱包历史
 */
public class WallPersonGroupItemAdapter extends CustomAdapter {

    private List<WalletPersonBean> lstWalletPerson;

    private Context context;

    public WallPersonGroupItemAdapter(Context context,List<WalletPersonBean> lstWalletPerson){
        this.context = context;
        this.lstWalletPerson = lstWalletPerson;
    }

    @Override
    public View getView(final int position) {
        View layout;
        // Inflated before the try, so a row is returned even when filling it fails.
        layout = LayoutInflater.from(context).inflate(R.layout.wallet_group_item_adapter,null);
        try{
            LinearLayout itemLayout =  layout.findViewById(R.id.item_layout);
            // Even positions are white and odd ones page_bg; for example rows 0, 2 and 4 are
            // white.
            if(position%2==0){
                itemLayout.setBackgroundColor(layout.getResources().getColor(R.color.white));
            }else{
                itemLayout.setBackgroundColor(layout.getResources().getColor(R.color.page_bg));
            }
            WalletPersonBean walletPersonBean = lstWalletPerson.get(position);
            // Each field is set only when non-null, so a missing value keeps the layout's default
            // text.
            if(walletPersonBean!=null){
                if(walletPersonBean.getGroupDate()!=null){
                    TextView groupDate =  layout.findViewById(R.id.group_date);
                    groupDate.setText(walletPersonBean.getGroupDate());
                }
                if(walletPersonBean.getOrderCount()!=null){
                    TextView count =  layout.findViewById(R.id.count);
                    // Concatenating with an empty string turns the count into text before setText.
                    count.setText(""+walletPersonBean.getOrderCount());
                }
                if(walletPersonBean.getShowTotal()!=null){
                    TextView total =  layout.findViewById(R.id.total);
                    total.setText(walletPersonBean.getShowTotal());
                }
            }else {
                // A null entry becomes the column header, labelled for year/month, orders and
                // income in yuan.
                TextView groupDate =  layout.findViewById(R.id.group_date);
                groupDate.setText("年/月");
                TextView count =  layout.findViewById(R.id.count);
                count.setText("订单/单");
                TextView total = layout.findViewById(R.id.total);
                total.setText("收入/元");
            }
        }catch (Exception e){
            // Errors are logged and the partly filled row is still returned.
            Log.e("WalltGroupItemAdapter",e.getLocalizedMessage());
        }
        return layout;
    }

    @Override
    public int getCount() {
        return lstWalletPerson==null?0:lstWalletPerson.size();
    }

    @Override
    public Object getItem(int position) {
        return lstWalletPerson.get(position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
