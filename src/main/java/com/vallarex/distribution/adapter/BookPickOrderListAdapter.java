/*
 * Shows booked pick orders as RecyclerView rows, one per BookPickOrderBean, with the merchant's
 * picture, name, address, opening time, start date and order count. onCreateViewHolder inflates a
 * row and lets its holder bind the views by id. onBindViewHolder fills those views from the bean
 * at that position, resetting any field the bean leaves null. A tap on the row passes its position
 * and the action code given at construction to PickOrderAction.orderBookList. setLstDataItem only
 * swaps the list, so the rows redraw only after the caller notifies the adapter.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.util.PickOrderAction;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.order.BookPickOrderBean;

import java.util.List;

public class BookPickOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list. It must not be null, since getItemCount and onBindViewHolder read it without a
     * check.
     */
    private List<BookPickOrderBean> lstDataItem;

    private Context mContext;
    private UserInfoBean userInfoBean;
    private Integer pickOrderStatus;

    /**
     * Passed unchanged, together with the tapped position, to PickOrderAction.orderBookList on
     * every row tap.
     */
    private String actionCode;

    public BookPickOrderListAdapter(Context context, List<BookPickOrderBean> lstDataItem,String actionCode) {
        this.lstDataItem = lstDataItem;
        this.mContext = context;
        this.actionCode = actionCode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView attaches the row itself.
        return new BookOrderViewHolder(mInflater.inflate(R.layout.pick_order_book_adapter, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BookPickOrderBean item = lstDataItem.get(position);
        // The cast always holds because onCreateViewHolder creates only BookOrderViewHolder,
        // whatever the viewType.
        onBindBookOrderViewHolder((BookOrderViewHolder)holder,item,position);
    }
    private void onBindBookOrderViewHolder(BookOrderViewHolder holder, final BookPickOrderBean bean, final Integer position) {
        // Every field below is reset when the new bean has null, so a recycled row does not keep
        // the previous item's picture or text.
        if(bean.getMerchantPic() != null){
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop()
                    .placeholder(R.color.small_image_back)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide loads into headImage asynchronously, showing the placeholder colour until the
            // picture arrives. DiskCacheStrategy.ALL keeps both the source and the transformed
            // image on disk.
            Glide.with(mContext).load(bean.getMerchantPic())
                    .apply(requestOptions)
                    .into(holder.headImage);
        } else {
            // Clearing cancels a load still pending from the previous item bound to this recycled
            // row, so that load cannot land over the placeholder set next.
            Glide.with(mContext).clear(holder.headImage);
            holder.headImage.setImageResource(R.color.small_image_back);
        }

        if(bean.getMerchantName() != null){
            holder.merchantName.setText(bean.getMerchantName());
        } else {
            holder.merchantName.setText("");
        }
        if(bean.getMerchantAddress() != null){
            holder.merchantAddress.setText(bean.getMerchantAddress());
        } else {
            holder.merchantAddress.setText("");
        }
        if(bean.getOpenTime() != null){
            holder.merchantOpenTime.setText(bean.getOpenTime());
        } else {
            holder.merchantOpenTime.setText("");
        }
        if(bean.getStartOrderDateStr() != null){
            holder.startDate.setText(bean.getStartOrderDateStr());
        } else {
            holder.startDate.setText("");
        }
        if(bean.getOrderCount() != null){
            // The +"" turns the number into text. Passing an int to setText would be read as a
            // string resource id instead.
            holder.orderCount.setText(bean.getOrderCount()+"");
        } else {
            // A missing count shows as 0 rather than as a blank.
            holder.orderCount.setText("0");
        }
        holder.itemMerchantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time. It stays correct only while the
                // list is unchanged or the row has been rebound.
                PickOrderAction.orderBookList(position,actionCode);
            }
        });

    }



    @Override
    public int getItemCount() {
        return lstDataItem.size();
    }
    /**
     * Row views, filled by ButterKnife.bind from the annotated ids when the holder is created.
     */
    public static class BookOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_merchant_layout)
        public LinearLayout itemMerchantLayout;
        @BindView(R.id.head_image)
        public ImageView headImage;
        @BindView(R.id.merchant_name)
        public TextView merchantName;
        @BindView(R.id.merchant_open_time)
        public TextView merchantOpenTime;
        @BindView(R.id.merchant_address)
        public TextView merchantAddress;
        @BindView(R.id.start_date)
        public TextView startDate;
        @BindView(R.id.order_count)
        public TextView orderCount;
        public BookOrderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public void setLstDataItem(List<BookPickOrderBean> lstDataItem) {
        this.lstDataItem = lstDataItem;
    }
}
