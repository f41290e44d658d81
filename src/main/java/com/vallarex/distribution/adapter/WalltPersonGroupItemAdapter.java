/*
 * Builds ranking rows for wallet person records, with columns for position, name, order count and
 * total, in the same pattern as the merchant adapter. Each getView call inflates a new row,
 * alternates the background by position parity and fills text from the bean at that position. A
 * null list entry becomes a header row with fixed column titles and its own colour. The list is
 * kept by reference and may be null, which shows as zero rows.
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

public class WalltPersonGroupItemAdapter extends CustomAdapter{

    private Context context;

    /**
     * Null entries are header rows; a null list means an empty view.
     */
    private List<WalletPersonBean> lstWalletPerson;

    public WalltPersonGroupItemAdapter(Context context, List<WalletPersonBean> lstWalletPerson){
        this.context = context;
        this.lstWalletPerson = lstWalletPerson;
    }

    @Override
    public int getCount() {
        if(null == lstWalletPerson){
            return 0;
        }
        return lstWalletPerson.size();
    }

    @Override
    public Object getItem(int position) {
        return lstWalletPerson.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position-based id, so it does not stay with a person when the list changes.
        return position;
    }

    @Override
    public View getView(int position) {
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        // No parent and no reuse, so every call returns a freshly inflated row.
        View view = mInflater.inflate(R.layout.wallet_person_group_adapter, null);
        try{
            LinearLayout linearLayout = view.findViewById(R.id.item_layout);
            // Position 0 is white, position 1 page_bg, and so on alternately.
            if(position%2 == 0){
                linearLayout.setBackgroundColor(view.getResources().getColor(R.color.white));
            }else{
                linearLayout.setBackgroundColor(view.getResources().getColor(R.color.page_bg));
            }
            WalletPersonBean walletPersonBean = lstWalletPerson.get(position);
            if(walletPersonBean!=null){
                TextView num = view.findViewById(R.id.num);
                // Shows the raw list index as the rank, so if a null header sits at index 0, the
                // first person is numbered 1.
                num.setText(position+"");
                if(null != walletPersonBean.getUserName()){
                    TextView name = view.findViewById(R.id.name);
                    // The empty-string concatenation makes sure setText receives text and not a
                    // number.
                    name.setText(walletPersonBean.getUserName()+"");
                }
                if(null != walletPersonBean.getOrderCount()){
                    TextView count = view.findViewById(R.id.count);
                    // Converted to a string so setText does not read the count as a resource id.
                    count.setText(walletPersonBean.getOrderCount() + "");
                }
                if(null != walletPersonBean.getShowTotal()){
                    TextView total = view.findViewById(R.id.total);
                    total.setText(walletPersonBean.getShowTotal());
                }
            }else{
                // Overrides the stripe colour set above for the header row.
                linearLayout.setBackgroundColor(view.getContext().getColor(R.color.signin_enabled));

                TextView num = view.findViewById(R.id.num);
                num.setText("排名");

                TextView name = view.findViewById(R.id.name);
                name.setText("骑手");

                TextView count = view.findViewById(R.id.count);
                count.setText("订单数/单");

                TextView total = view.findViewById(R.id.total);
                total.setText("收入/元");
            }
        }catch (Exception e){
            // A failure while filling is logged and the row is returned as far as it got.
            Log.e("WalltGroupItemAdapter",e.getLocalizedMessage());
        }
        return view;
    }
}
