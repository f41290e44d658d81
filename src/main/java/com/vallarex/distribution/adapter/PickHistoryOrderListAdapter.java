/*
 * Lists historical pick orders in a RecyclerView and groups them under day headers. A null or
 * empty list shows a single NoDataHolder placeholder instead. For each dated row, detailBindData
 * compares its day with the nearest earlier dated row, and shows the header only when the day
 * differs. setPageState stores the placeholder state, rebinds an existing placeholder, and
 * refreshes all rows when the state is 0.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.distribution.R;
import com.vallarex.distribution.holder.NoDataHolder;
import com.vallarex.distribution.util.PickOrderAction;
import com.vallarex.framework.model.pick.PickInfoBean;
import com.vallarex.framework.util.DateTimeUtil;

import java.util.Date;
import java.util.List;

/**
 * 订单列表显示适配器
 */
public class PickHistoryOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * These view type ids are shared by getItemViewType and onCreateViewHolder.
	 */
	public static final int VIEWTYPE_DATA = 101;
	public static final int VIEWTYPE_NODATA = 102;

	private Context mContext;
	private List<PickInfoBean> lstPickOrder;
	private String actionCode;
	private int pageState = 0;
	/**
	 * This is the latest placeholder created, so setPageState can update it without a full rebind.
	 * It is null until one exists.
	 */
	private NoDataHolder mNoDataHolder;

	/**
	 * Date of the last header shown while binding.
	 */
	private String currentDate;

    public PickHistoryOrderListAdapter(Context context, List<PickInfoBean> lstPickOrder,String actionCode) {
        this.lstPickOrder = lstPickOrder;
        this.actionCode = actionCode;
        this.mContext = context;
    }

    @Override
	public int getItemViewType(int position) {
		// Every position gets the placeholder type while the list is null or empty, and the data
		// type otherwise.
		if(lstPickOrder == null || lstPickOrder.size() == 0){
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
		    	holder = new VieWalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_order_adapter, parent, false));
			    break;
		    case VIEWTYPE_NODATA:
			    mNoDataHolder = new NoDataHolder(from.inflate(R.layout.no_data_wallet, parent, false));
			    holder = mNoDataHolder;
			    break;
		    default:
			    // Unknown view types fall back to an order row.
			    holder = new VieWalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_order_adapter, parent, false));
			    break;
	    }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    // Binds with the stored pageState, which setPageState writes.
	    if (holder instanceof NoDataHolder) {
		    ((NoDataHolder)holder).bindData(this.actionCode, this.pageState, 5);
	    } else if (holder instanceof PickHistoryOrderListAdapter.VieWalletHolder) {
		    // This indexes the list by position, which must lie inside the current list.
		    detailBindData((VieWalletHolder) holder, lstPickOrder.get(position), position);
	    }
    }

    @Override
    public int getItemCount() {
	    if (lstPickOrder == null || lstPickOrder.size() == 0){
		    // This keeps one row for the placeholder when there is no data.
		    return 1;
	    }
	    return lstPickOrder.size();
    }

    public void detailBindData(final VieWalletHolder holder,final PickInfoBean item,final int position){
		// 设置显示时间
		Date createDt = item.getCreateDt();
		// A row without a creation date never shows a header. The backward search in later rows
		// also skips such rows.
		if(createDt != null) {
			// The first row with a date always starts a header.
			if (position == 0) {
				this.currentDate = DateTimeUtil.getParserYMD(createDt);
				holder.textDate.setText(this.currentDate);
				holder.dateLayaout.setVisibility(View.VISIBLE);
			} else {
				String newDate = DateTimeUtil.getParserYMD(createDt);
				// A header appears only when the day changes from the previous dated row, e.g.
				// dates 5, 5, 6 show headers on rows 0 and 2. The earlier rows are read from the
				// list, so the binding order does not matter.
				String prevDate = null;
				// The search stops at the first earlier row with a date. If there is none,
				// prevDate stays null and the header is shown. For example, rows (no date, day 5)
				// give row 1 a header.
				for (int i = position - 1; i >= 0 && prevDate == null; i--) {
					Date prevDt = lstPickOrder.get(i).getCreateDt();
					if (prevDt != null) {
						prevDate = DateTimeUtil.getParserYMD(prevDt);
					}
				}
				if (!newDate.equals(prevDate)) {
					// currentDate is overwritten by each header shown, and only this header's text
					// is read from it.
					this.currentDate = newDate;
					holder.textDate.setText(this.currentDate);
					holder.dateLayaout.setVisibility(View.VISIBLE);
				} else {
					// A same-day row hides the header, which is needed because a recycled holder
					// may have shown one.
					holder.dateLayaout.setVisibility(View.GONE);
				}
			}
		}else{
			holder.dateLayaout.setVisibility(View.GONE);
		}

	    if(item.getOrderCode() != null){
		    holder.orderCode.setText(item.getOrderCode());
	    }
	    if(item.getStatusName() != null){
		    holder.orderTotalPrice.setText(item.getStatusName());
	    }

	    if(item.getCreateDt() != null){
		    // The row date uses getParserYMDate, while the header uses getParserYMD.
		    holder.detailDate.setText(DateTimeUtil.getParserYMDate(item.getCreateDt()));
	    }

	    // Only the last row hides its divider. Both branches set the visibility, so recycled rows
	    // are reset.
	    if(position == lstPickOrder.size()-1){
		    holder.spliteLine.findViewById(R.id.item_splite_line).setVisibility(View.GONE);
	    }else{
		    holder.spliteLine.findViewById(R.id.item_splite_line).setVisibility(View.VISIBLE);
	    }

	    // Each bind installs a new listener that captures this bind's position.
	    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	PickOrderAction.viewOrderPick(position,1,actionCode);
		    }
	    });
	}

	/**
	 * This returns the held list itself, not a copy, so changes made through it affect what the
	 * adapter binds.
	 */
	public List<PickInfoBean> getLstPickOrder() {
		return this.lstPickOrder;
	}

	public static class VieWalletHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.order_code) TextView orderCode;
		@BindView(R.id.order_total_price) TextView orderTotalPrice;
		@BindView(R.id.detail_date) TextView detailDate;
		@BindView(R.id.item_splite_line) View spliteLine;
		@BindView(R.id.item_layout) LinearLayout itemLayout;
		@BindView(R.id.date_layout) RelativeLayout dateLayaout;
		@BindView(R.id.text_date) TextView textDate;

		public VieWalletHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

    /**
     * Only the reference changes. The caller has to notify the adapter afterwards.
     */
    public void setLstPickOrder(List<PickInfoBean> lstPickOrder){
        this.lstPickOrder = lstPickOrder;
    }

    // 设置页面状态
    public void setPageState(int pageState){
		// The state is stored so that a later bind of the placeholder uses it.
		this.pageState = pageState;
		// If no placeholder exists yet, the stored state is applied when one is first bound.
		if (this.mNoDataHolder != null) {
			mNoDataHolder.bindData(this.actionCode, pageState, 5);
			if (pageState == 0) {
				notifyDataSetChanged();
			}
		}
    }
}
