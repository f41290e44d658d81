/*
 * Shows goods rows in a RecyclerView, each with picture, name, price, count and store name, plus
 * three tap targets. onCreateViewHolder inflates goods_audit_list_item into a GoodsViewHolder,
 * whose fields ButterKnife fills. onBindViewHolder copies one GoodsInfoBean into those fields and
 * attaches click handlers. Taps on the row body, the ok area and the return area report the bound
 * position with the codes 0, 1 and -1 to the ItemTypeOnClickListener given at construction. The
 * list is held by reference, so a caller that changes it or calls setLstGoods must notify the
 * adapter itself.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.ItemTypeOnClickListener;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.framework.model.GoodsInfoBean;

import java.util.List;

public class GoodsAuditListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list, held by reference; null is allowed and counts as zero rows.
     */
    private List<GoodsInfoBean> lstGoods;
    /**
     * May be null, in which case taps are ignored.
     */
    private ItemTypeOnClickListener itemTypeOnClickListener;

    public GoodsAuditListAdapter(Context context, List<GoodsInfoBean> lstGoods, ItemTypeOnClickListener itemTypeOnClickListener){
        this.context = context;
        this.lstGoods = lstGoods;
        this.itemTypeOnClickListener = itemTypeOnClickListener;
    }

    @Override
    public int getItemCount() {
        if(this.lstGoods != null){
            return this.lstGoods.size();
        }else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent and attachToRoot false keeps the row's XML layout params
        // without adding the row to the RecyclerView, which attaches it itself.
        return new GoodsViewHolder(layoutInflater.inflate(R.layout.goods_audit_list_item, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates GoodsViewHolder instances.
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        // Any exception while binding is logged, and the row keeps whatever the recycled holder
        // showed before.
        try {
            GoodsInfoBean goodsInfoBean = lstGoods.get(position);
            if (goodsInfoBean != null) {
                //获得商品图片控件
                if(goodsInfoBean.getPic() != null) {
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    Glide.with(context).load(goodsInfoBean.getPic()).apply(options).into(goodsViewHolder.itemPicView);
                } else {
                    // Clearing cancels any pending load and empties the image, so a recycled
                    // holder does not keep the previous row's picture.
                    Glide.with(context).clear(goodsViewHolder.itemPicView);
                }

                goodsViewHolder.titleTextView.setText(goodsInfoBean.getGoodsName());

                if (goodsInfoBean.getGoodsShowPrice() != null) {
                    // The price is split at the dot. "12.50" gives ["12", "50"], shown as "12"
                    // with ".50" in the smaller unit view. "12" gives one piece, so the whole
                    // string goes to the main view and the unit view is hidden.
                    String[] priceSplits = goodsInfoBean.getGoodsShowPrice().split("\\.");
                    if (priceSplits != null && priceSplits.length > 1) {
                        goodsViewHolder.priveTextViewUnit.setVisibility(View.VISIBLE);
                        goodsViewHolder.priveTextViewUnit.setText("." + priceSplits[1]);
                        goodsViewHolder.priveTextView.setText(priceSplits[0]);
                    } else {
                        goodsViewHolder.priveTextView.setText(goodsInfoBean.getGoodsShowPrice());
                        // The unit view is hidden here and made visible again in the other
                        // branch, so a recycled holder shows it when needed.
                        goodsViewHolder.priveTextViewUnit.setVisibility(View.GONE);
                    }
                } else {
                    // Without a show price, the original price is displayed the same way as the
                    // current price.
                    if (goodsInfoBean.getOriginalShowPrice() != null) {
                        String[] priceSplits = goodsInfoBean.getOriginalShowPrice().split("\\.");
                        if (priceSplits != null && priceSplits.length > 1) {
                            goodsViewHolder.priveTextViewUnit.setVisibility(View.VISIBLE);
                            goodsViewHolder.priveTextViewUnit.setText("." + priceSplits[1]);
                            goodsViewHolder.priveTextView.setText(priceSplits[0]);
                        } else {
                            goodsViewHolder.priveTextViewUnit.setVisibility(View.GONE);
                            goodsViewHolder.priveTextView.setText(goodsInfoBean.getOriginalShowPrice());
                        }
                    }
                }

                // A null count is shown as "0" rather than left blank.
                if (goodsInfoBean.getNums() != null) {
                    goodsViewHolder.goodsCount.setText(goodsInfoBean.getNums() + "");
                } else {
                    goodsViewHolder.goodsCount.setText("0");
                }
                //设置商品门店
                if (goodsInfoBean.getMerchantInfoBean() != null) {
                    goodsViewHolder.item_name.setText(goodsInfoBean.getMerchantInfoBean().getMerchantName());
                } else {
                    // Cleared explicitly so a recycled holder does not show another row's store
                    // name.
                    goodsViewHolder.item_name.setText("");
                }

                // The click handlers capture the position passed to this bind; they replace the
                // listeners set by earlier binds of the same holder.
                goodsViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否点击太快
                        if (!NoDoubleClickUtil.isDoubleClick()) {
                            if (itemTypeOnClickListener != null) {
                                // Code 0 reports a tap on the row body. Taps that
                                // NoDoubleClickUtil.isDoubleClick flags as too soon after another
                                // are dropped.
                                itemTypeOnClickListener.onClick(position, 0);
                            }
                        }
                    }
                });
                goodsViewHolder.okLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否点击太快
                        if (!NoDoubleClickUtil.isDoubleClick()) {
                            if (itemTypeOnClickListener != null) {
                                // Code 1 reports a tap on the ok area.
                                itemTypeOnClickListener.onClick(position, 1);
                            }
                        }
                    }
                });

                goodsViewHolder.returnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否点击太快
                        if (!NoDoubleClickUtil.isDoubleClick()) {
                            if (itemTypeOnClickListener != null) {
                                // Code -1 reports a tap on the return area.
                                itemTypeOnClickListener.onClick(position, -1);
                            }
                        }
                    }
                });
            }
        }catch (Exception e){
            Log.e("goods list", e.getLocalizedMessage());
        }
    }
    public List<GoodsInfoBean> getLstGoods() {
        return lstGoods;
    }

    /**
     * Replaces the list reference only; the adapter is not notified here.
     */
    public void setLstGoods(List<GoodsInfoBean> lstGoods) {
        this.lstGoods = lstGoods;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when rows move.
        return position;
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_pic)
        public ImageView itemPicView;
        @BindView(R.id.item_title)
        public TextView titleTextView;
        @BindView(R.id.item_price)
        public TextView priveTextView;
        @BindView(R.id.item_price_unit)
        public TextView priveTextViewUnit;
        @BindView(R.id.goods_count)
        public TextView goodsCount;
        @BindView(R.id.item_list_layout_content)
        public LinearLayout contentLayout;
        @BindView(R.id.return_layout)
        public RelativeLayout returnLayout;
        @BindView(R.id.ok_layout)
        public RelativeLayout okLayout;
        @BindView(R.id.item_name)
        public TextView item_name;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; a missing id fails here rather than during
            // binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
