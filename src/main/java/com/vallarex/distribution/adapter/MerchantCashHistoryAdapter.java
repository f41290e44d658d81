/*
 * Lists withdrawal records in a RecyclerView, one row per UserWithdrawBean, and shows a date
 * header above the first row of each day. onBindViewHolder looks back through earlier rows to
 * decide whether to show the header. It then fills the payout channel, amount and status from
 * numeric codes. A null list shows no rows, and setLstAccountItem replaces the list.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.distribution.R;
import com.vallarex.distribution.util.DateUtils;
import com.vallarex.distribution.util.StringUtil;
import com.vallarex.framework.model.wallet.UserWithdrawBean;

import java.util.List;

public class MerchantCashHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount returns 0 and nothing is bound.
     */
    private List<UserWithdrawBean> lstAccountItem;
    private Context context;
    public MerchantCashHistoryAdapter(Context context, List<UserWithdrawBean> lstAccountItem){
        this.context = context;
        this.lstAccountItem = lstAccountItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row uses the same layout and viewType is ignored, so the date header sits inside
        // each row and is toggled rather than being a separate item.
        return new MerchantCashHistoryItem(inflater.inflate(R.layout.merchant_cash_group,parent,false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder always returns a MerchantCashHistoryItem.
        MerchantCashHistoryItem merchantCashHistoryItem = (MerchantCashHistoryItem)holder;

        UserWithdrawBean userAccountStatementBean = lstAccountItem.get(position);
        if(userAccountStatementBean.getCreateDt() !=null) {
            //分组日期的处理
            String temp = DateUtils.getFormatDate(userAccountStatementBean.getCreateDt());
            // A header is hidden when this row's day equals the previous dated row's day. For
            // example, rows from 1st, 1st, 2nd show headers on rows 0 and 2.
            String prevDate = null;
            // Walks backwards, skipping earlier rows that have no date, and stops at the first
            // dated one or after index 0; in the worst case it scans the whole prefix.
            for(int i = position - 1; i >= 0 && prevDate == null; i--){
                if(lstAccountItem.get(i).getCreateDt() != null){
                    prevDate = DateUtils.getFormatDate(lstAccountItem.get(i).getCreateDt());
                }
            }
            if(prevDate!=null && prevDate.equals(temp)){
                merchantCashHistoryItem.group_layout.setVisibility(View.GONE);
            }else{
                merchantCashHistoryItem.group_layout.setVisibility(View.VISIBLE);
                merchantCashHistoryItem.txt_group_date.setText(temp);
            }
            //日期
            merchantCashHistoryItem.txt_date.setText(DateUtils.getFormatDate(userAccountStatementBean.getCreateDt(),DateUtils.fullPattern));
        }else{
            // Rows without a creation date never show a header.
            merchantCashHistoryItem.group_layout.setVisibility(View.GONE);
        }
        // 1 means WeChat, 2 Alipay, 3 a bank card. Other values leave txt_name as previously bound.
        if(userAccountStatementBean.getPayType()!=null){
            if(userAccountStatementBean.getPayType().intValue() == 1){
                merchantCashHistoryItem.txt_name.setText("余额提现到微信账号");
            }else if(userAccountStatementBean.getPayType().intValue() == 2){
                merchantCashHistoryItem.txt_name.setText("余额提现到支付宝账号");
            }
            else if(userAccountStatementBean.getPayType().intValue() == 3){
                merchantCashHistoryItem.txt_name.setText("余额提现到银行卡");
            }
        }
        ///金额
        if(userAccountStatementBean.getToal()!=null){
            // The amount is passed to StringUtil.moneyMarketToString as an int via intValue(); a
            // null amount leaves the previous text.
            merchantCashHistoryItem.txt_price.setText(StringUtil.moneyMarketToString(userAccountStatementBean.getToal().intValue()));
        }
        if(userAccountStatementBean.getStatus()!=null){
            // Codes 0, 1, 2, 3 and -2 each get a label; any other code, or null, leaves txt_status
            // showing what the recycled row last held.
            if(userAccountStatementBean.getStatus().intValue() == 0){
                merchantCashHistoryItem.txt_status.setText("申请中");
            }else if(userAccountStatementBean.getStatus().intValue() == 1){
                merchantCashHistoryItem.txt_status.setText("转账中");
            }else if(userAccountStatementBean.getStatus().intValue() == 2){
                merchantCashHistoryItem.txt_status.setText("转账成功");
            }else if(userAccountStatementBean.getStatus().intValue() == 3){
                merchantCashHistoryItem.txt_status.setText("审核不通过");
            }
            else if(userAccountStatementBean.getStatus().intValue() == -2){
                merchantCashHistoryItem.txt_status.setText("转账失败");
            }
        }

    }

    @Override
    public int getItemCount() {
        if(lstAccountItem==null){
            return 0;
        }
        return lstAccountItem.size();
    }

    /**
     * An inner non-static class, so each holder keeps a reference to its adapter.
     */
    public class MerchantCashHistoryItem extends RecyclerView.ViewHolder {

        @BindView(R.id.group_layout)
        LinearLayout group_layout;
        @BindView(R.id.txt_group_date)
        TextView txt_group_date;
        @BindView(R.id.txt_name)
        TextView txt_name;
        @BindView(R.id.txt_price)
        TextView txt_price;
        @BindView(R.id.txt_date)
        TextView txt_date;
        @BindView(R.id.txt_status)
        TextView txt_status;

        public MerchantCashHistoryItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it alter what the
     * adapter binds.
     */
    public List<UserWithdrawBean> getLstAccountItem() {
        return lstAccountItem;
    }

    /**
     * Swaps the reference only; the caller must notify the adapter to refresh the rows.
     */
    public void setLstAccountItem(List<UserWithdrawBean> lstAccountItem) {
        this.lstAccountItem = lstAccountItem;
    }

}
