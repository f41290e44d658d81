/*
 * Builds list rows that summarise wallet merchant records grouped by date, as a CustomAdapter from
 * the app's scrollListView widget. Each getView call inflates a fresh row, stripes its background
 * by position parity, and fills the date, order count and total from the bean at that position. A
 * null entry in the list is drawn as a header row with fixed column titles instead. The list is
 * held by reference: after setLstWalletMerchant, call refresh so the host redraws.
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
import com.vallarex.framework.model.wallet.WalletMerchantBean;

import java.util.List;

public class WalltGroupItemAdapter extends CustomAdapter{

    private Context context;

    /**
     * May be null, which getCount reports as zero rows; null elements inside it mark header rows.
     */
    private List<WalletMerchantBean> lstWalletMerchant;

    public WalltGroupItemAdapter(Context context,List<WalletMerchantBean> lstWalletMerchant){
        this.context = context;
        this.lstWalletMerchant = lstWalletMerchant;
    }

    @Override
    public int getCount() {
        if(null == lstWalletMerchant){
            return 0;
        }
        return lstWalletMerchant.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the stored element as is, so a header position yields null.
        return lstWalletMerchant.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a bean when the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(int position) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with no parent builds a new row on every call; nothing is recycled between
        // positions.
        View view = mInflater.inflate(R.layout.wallet_group_item_adapter, null);
        try{
            LinearLayout linearLayout = view.findViewById(R.id.item_layout);
            // Even positions get white and odd ones page_bg, e.g. positions 0 and 2 are white and
            // position 1 is page_bg.
            if(position%2 == 0){
                linearLayout.setBackgroundColor(view.getContext().getColor(R.color.white));
            }else{
                linearLayout.setBackgroundColor(view.getContext().getColor(R.color.page_bg));
            }
            WalletMerchantBean walletMerchantBean = lstWalletMerchant.get(position);
            if(walletMerchantBean!=null){
                // Each field is set only when non-null, so a missing value keeps the layout's
                // default text.
                if(null != walletMerchantBean.getGroupDate()){
                    TextView groupDate = view.findViewById(R.id.group_date);
                    groupDate.setText(walletMerchantBean.getGroupDate());
                }
                if(null != walletMerchantBean.getOrderCount()){
                    TextView count = view.findViewById(R.id.count);
                    // Concatenating with an empty string turns the count into text; a plain number
                    // passed to setText would pick the resource-id overload.
                    count.setText(walletMerchantBean.getOrderCount() + "");
                }
                if(null != walletMerchantBean.getShowTotal()){
                    TextView total = view.findViewById(R.id.total);
                    total.setText(walletMerchantBean.getShowTotal());
                }
            }else{//为空是表头
                // Replaces the stripe colour chosen above so header rows stand out.
                linearLayout.setBackgroundColor(view.getContext().getColor(R.color.signin_enabled));
                TextView groupDate = view.findViewById(R.id.group_date);
                groupDate.setText("年/月");
                TextView count = view.findViewById(R.id.count);
                count.setText("订单/单");
                TextView total = view.findViewById(R.id.total);
                total.setText("收入/元");
            }
        }catch (Exception e){
            // Errors are logged and the partly filled row is still returned.
            Log.e("WalltGroupItemAdapter",e.getLocalizedMessage());
        }
        return view;
    }

    public void refresh(){
        // Relies on notifyDataSetChanged from CustomAdapter; needed after the list is replaced or
        // edited.
        this.notifyDataSetChanged();
    }

    public List<WalletMerchantBean> getLstWalletMerchant() {
        return lstWalletMerchant;
    }

    public void setLstWalletMerchant(List<WalletMerchantBean> lstWalletMerchant) {
        // Only swaps the reference; nothing is redrawn until refresh is called.
        this.lstWalletMerchant = lstWalletMerchant;
    }
}
