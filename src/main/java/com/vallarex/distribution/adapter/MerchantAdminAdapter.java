/*
 * Feeds a RecyclerView with merchant rows, or with a single placeholder row when the list is null
 * or empty. getItemCount and getItemViewType agree on that case: a count of 1 and type
 * VIEWTYPE_NODATA. onCreateViewHolder then builds a NoDataHolder and also keeps it in
 * mNoDataHolder for setPageState. For data rows, onBindViewHolder passes control to
 * loadMulMerchantGoods. That method fills the picture, the open-state tag, the name and the
 * listing label, and sets click handlers that start MerchantGoodsActivity or MerchantInfoActivity
 * with the merchant id.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.activity.MerchantGoodsActivity;
import com.vallarex.distribution.activity.MerchantInfoActivity;
import com.vallarex.distribution.holder.NoDataHolder;
import com.vallarex.distribution.widget.glide.GlideRoundTransform;
import com.vallarex.framework.model.MerchantInfoBean;

import java.util.List;

public class MerchantAdminAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats anything other than
     * VIEWTYPE_NODATA as a merchant row.
     */
    public static final int VIEWTYPE_MERCHANT  = 101;
    public static final int VIEWTYPE_NODATA  = 103;

    private Context context;

    /**
     * 商户列表
     */
    private List<MerchantInfoBean> lstMerchant;

    /**
     * Passed to the placeholder's bindData and to MerchantInfoActivity as an extra; the adapter
     * does not read it otherwise.
     */
    private String actionCode;

    public MerchantAdminAdapter(Context context, List<MerchantInfoBean> lstMerchant, String actionCode) {
        this.context = context;
        this.lstMerchant = lstMerchant;
        this.actionCode = actionCode;
    }
    @Override
    public int getItemViewType(int position) {

        // The type depends only on whether the list has data, not on position, so when data exists
        // every row is a merchant row.
        if(lstMerchant == null || lstMerchant.size() == 0){
            return VIEWTYPE_NODATA;
        }

        return VIEWTYPE_MERCHANT;
    }

    /**
     * 用于加载各视图的ViewModel
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEWTYPE_NODATA) {
            // Kept so setPageState can update the placeholder later; each newly created
            // placeholder replaces the previous reference.
            mNoDataHolder = new NoDataHolder(inflater.inflate(R.layout.no_data_default, parent, false));
            return mNoDataHolder;
        } else {
            return new MerchantViewHolder(inflater.inflate(R.layout.admin_merchant_list_adapter,parent,false));
        }
    }

    /**
     * 绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NoDataHolder) {
            NoDataHolder tempHolder = (NoDataHolder) holder;

            // Binds the placeholder with state 0 and a final argument of 1, whereas setPageState
            // passes the caller's state and 0.
            tempHolder.bindData(actionCode, 0, 1);
        }
        else if(holder instanceof MerchantViewHolder){
            loadMulMerchantGoods((MerchantViewHolder)holder, position);
        }
    }

    /**
     * 商户item视图的holder类
     */

    public static class MerchantViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_pic)
        public ImageView item_pic;
        @BindView(R.id.item_stat_layout)
        public RelativeLayout item_stat_layout;
        @BindView(R.id.item_state)
        public TextView item_state;
        @BindView(R.id.item_title)
        public TextView item_title;
        @BindView(R.id.item_memo)
        public TextView item_memo;
        @BindView(R.id.item_status)
        public TextView item_status;

        @BindView(R.id.layout_merchant)
        public RelativeLayout layout_merchant;
        @BindView(R.id.layout_goods)
        public RelativeLayout layout_goods;

        public MerchantViewHolder(View view){
            super(view);
            // Fills the @BindView fields from the row view; each field stays null until this runs.
            ButterKnife.bind(this, itemView);
        }

    }



    @Override
    public int getItemCount() {
        if(lstMerchant == null || lstMerchant.size() == 0){
            // Returns 1 rather than 0 so the placeholder row is drawn; getItemViewType reports
            // that single row as VIEWTYPE_NODATA.
            return 1;
        }
        return lstMerchant.size();
    }

    /**
     * 设置无数据视图的页面状态
     *
     * @param state
     */
    public void setPageState(int state) {
            // Does nothing until onCreateViewHolder has created a placeholder, so a state set
            // before the first empty layout has no effect.
            if (mNoDataHolder != null) {
                mNoDataHolder.bindData(actionCode, state, 0);
            }
    }

    private NoDataHolder mNoDataHolder;

    /***
     * 加载数据
     */
    private void loadMulMerchantGoods(MerchantViewHolder holder, int position) {

        // position indexes lstMerchant directly; merchant rows exist only when the list is
        // non-empty, so the index is within range.
        MerchantInfoBean merchantInfoBean = lstMerchant.get(position);
        // The picture is loaded only when a URL exists; otherwise the row's image is cleared.
        if(merchantInfoBean.getHeadPic()!=null){
            RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL,4));
            Glide.with(context).load(merchantInfoBean.getHeadPic()).apply(options).into(holder.item_pic);
        }else{
            Glide.with(context).clear(holder.item_pic);
        }
        // An ifOpened of 0 or 2 shows a label on the rounded_close background, with a different
        // label for each code; any other value, or null, shows the open label on rounded_tag_bg.
        if(merchantInfoBean.getIfOpened()!=null){
            if(merchantInfoBean.getIfOpened().intValue() == 0){
                holder.item_state.setText("休息");
                holder.item_stat_layout.setBackground(context.getDrawable(R.drawable.rounded_close));
            }else if(merchantInfoBean.getIfOpened().intValue() == 2){
                holder.item_state.setText("今日休息");
                holder.item_stat_layout.setBackground(context.getDrawable(R.drawable.rounded_close));
            }
            else {
                holder.item_state.setText("营业");
                holder.item_stat_layout.setBackground(context.getDrawable(R.drawable.rounded_tag_bg));
            }
        }else{
            holder.item_state.setText("营业");
            holder.item_stat_layout.setBackground(context.getDrawable(R.drawable.rounded_tag_bg));
        }
        // A null name leaves the title showing whatever the recycled row last held.
        if(merchantInfoBean.getMerchantName()!=null){
            holder.item_title.setText(merchantInfoBean.getMerchantName());
        }

        merchantInfoBean.getMerchantRate();

        // Deletion takes priority over audit state, so ifDeleted == 1 shows its label whatever
        // ifAudit is. A non-null ifAudit outside 1, 0 and -1 makes the label visible but keeps its
        // previous text. The label is hidden only when the merchant is not deleted and ifAudit is
        // null.
        if(merchantInfoBean.getIfDeleted()!=null && merchantInfoBean.getIfDeleted().intValue() == 1){
            holder.item_status.setVisibility(View.VISIBLE);
            holder.item_status.setText("已下架");
        } else if(merchantInfoBean.getIfAudit() !=null){
            holder.item_status.setVisibility(View.VISIBLE);
            if(merchantInfoBean.getIfAudit().intValue() == 1){
                holder.item_status.setText("已上架");
            }else if(merchantInfoBean.getIfAudit().intValue() == 0){
                holder.item_status.setText("审核中");
            }else if(merchantInfoBean.getIfAudit().intValue() == -1){
                holder.item_status.setText("审核不通过");
            }
        }
        else{
            holder.item_status.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so each click uses the bean captured for the
        // row's current position.
        holder.layout_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MerchantGoodsActivity.class);
                intent.putExtra("merchantId", merchantInfoBean.getMerchantId());
                v.getContext().startActivity(intent);
            }
        });
        holder.layout_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MerchantInfoActivity.class);
                intent.putExtra("merchantId", merchantInfoBean.getMerchantId());
                // The position is the one at bind time; MerchantInfoActivity receives it together
                // with merchantId and actionCode.
                intent.putExtra("position", position);
                intent.putExtra("actionCode",actionCode);
                v.getContext().startActivity(intent);
            }
        });

    }

    /**
     * Replaces the list reference only; the caller must notify the adapter before the RecyclerView
     * redraws.
     */
    public void setLstMerchant(List<MerchantInfoBean> lstMerchant) {
        this.lstMerchant = lstMerchant;
    }
}
