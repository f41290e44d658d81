/*
 * Feeds a RecyclerView with pick order rows or, when the list is null or empty, a single
 * placeholder row. Each data row shows the order code, status name and creation text, hides the
 * divider on the last row, and opens the order through PickOrderAction when tapped. The
 * placeholder is a NoDataHolder, and its display is driven by the page state. setPageState updates
 * that state and refreshes a placeholder that already exists.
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
import com.vallarex.distribution.holder.NoDataHolder;
import com.vallarex.distribution.util.PickOrderAction;
import com.vallarex.framework.model.pick.PickInfoBean;

import java.util.List;

/**
 * 配货订单历史明细列表适配器
 */
public class MerchantPickWalletListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View type ids returned by getItemViewType and handled in onCreateViewHolder.
	 */
	public static final int VIEWTYPE_DATA = 101;
	public static final int VIEWTYPE_NODATA = 102;

	private Context mContext;
	private List<PickInfoBean> lstMerchantWalletDtail;
	private String actionCode;
	private int pageState = 0;

	/**
	 * The most recently created placeholder, kept so setPageState can rebind it in place. It stays
	 * null until the first placeholder is created.
	 */
	private NoDataHolder mNoDataHolder;

    public MerchantPickWalletListAdapter(Context context,List<PickInfoBean> lstMerchantWalletDtail,String actionCode) {
		this.lstMerchantWalletDtail = lstMerchantWalletDtail;
		this.actionCode = actionCode;
		this.mContext = context;
	}

    @Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list has entries, not on position. With
		// getItemCount returning 1 for an empty list, position 0 becomes the placeholder.
		if(lstMerchantWalletDtail == null || lstMerchantWalletDtail.size() == 0){
			return VIEWTYPE_NODATA;
		}
		return VIEWTYPE_DATA;
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    LayoutInflater from = LayoutInflater.from(parent.getContext());
	    RecyclerView.ViewHolder holder = null;
	    switch (viewType) {
		    case VIEWTYPE_DATA:
		    	// The default case inflates the same data row, so any unknown view type also gets
		    	// an order row.
		    	holder = new VieWalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_detail_adapter, parent, false));
			    break;
		    case VIEWTYPE_NODATA:
			    // Each new placeholder replaces the stored reference, so setPageState always
			    // reaches the latest one.
			    mNoDataHolder = new NoDataHolder(from.inflate(R.layout.no_data_wallet, parent, false));
			    holder = mNoDataHolder;
			    break;
		    default:
			    holder = new VieWalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_detail_adapter, parent, false));
			    break;
	    }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    // The placeholder is bound with the page state held here, which setPageState updates,
	    // so a later rebind shows the last state that was set.
	    if (holder instanceof NoDataHolder) {
		    ((NoDataHolder)holder).bindData(this.actionCode, this.pageState, 5);
	    } else if (holder instanceof MerchantPickWalletListAdapter.VieWalletHolder) {
		    // Position indexes the list directly, so it must be below the list size when a data
		    // holder is bound.
		    detailBindData((VieWalletHolder) holder, lstMerchantWalletDtail.get(position), position);
	    }
    }

    @Override
    public int getItemCount() {
	    if (lstMerchantWalletDtail == null || lstMerchantWalletDtail.size() == 0){
		    // One slot is reserved for the placeholder, so an empty result still shows a row.
		    return 1;
	    }
	    return lstMerchantWalletDtail.size();
    }

    /**
     * A null field skips its setText call, so that view keeps whatever text it already had.
     */
    public void detailBindData(final VieWalletHolder holder, final PickInfoBean item, final int position){
	    if(item.getOrderCode() != null){
		    holder.orderCode.setText(item.getOrderCode());
	    }
	    if(item.getStatusName() != null){
		    // The status name is written into the orderTotalPrice view.
		    holder.orderTotalPrice.setText(item.getStatusName());
	    }

	    if(item.getOrderCreate() != null){
		    holder.detailDate.setText(item.getOrderCreate());
	    }

	    // Only the last row hides its divider. With 3 items, position 2 is GONE and positions 0
	    // and 1 are VISIBLE. Both branches set the visibility, so a recycled holder is reset.
	    if(position == lstMerchantWalletDtail.size()-1){
		    holder.spliteLine.findViewById(R.id.item_splite_line).setVisibility(View.GONE);
	    }else{
		    holder.spliteLine.findViewById(R.id.item_splite_line).setVisibility(View.VISIBLE);
	    }

	    // A new listener replaces the old one on every bind and captures the position from that
	    // bind.
	    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	PickOrderAction.viewOrderPick(position,1,actionCode);
		    }
	    });
	}

	public static class VieWalletHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.order_code) TextView orderCode;
		@BindView(R.id.order_total_price) TextView orderTotalPrice;
		@BindView(R.id.detail_date) TextView detailDate;
		@BindView(R.id.item_splite_line) View spliteLine;
		@BindView(R.id.item_layout) LinearLayout itemLayout;

		public VieWalletHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

    /**
     * Only the reference is swapped. The caller must trigger a refresh before the new list is
     * shown.
     */
    public void setLstMerchantWalletDtail(List<PickInfoBean> lstMerchantWalletDtail){
        this.lstMerchantWalletDtail = lstMerchantWalletDtail;
    }

    /**
     * If no placeholder has been created yet, the state is only stored and used at the next bind.
     * Otherwise the placeholder is rebound at once, and a state of 0 also refreshes every row.
     */
    public void setPageState(int pageState){
        this.pageState = pageState;
        if (this.mNoDataHolder != null) {
            mNoDataHolder.bindData(this.actionCode, pageState, 5);
            if (pageState == 0) {
                notifyDataSetChanged();
            }
        }
    }
}
