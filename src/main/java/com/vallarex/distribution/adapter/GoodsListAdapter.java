/*
 * Lists goods in an AdapterView, each row showing picture, name, current and original price, count
 * and a review status. A tap on a row reports its GoodsInfoBean to the GoodsOnClickListener.
 * getView inflates a fresh goods_list_item on every call and ignores convertView. Each row
 * therefore starts from the layout defaults, and visibility changes made for one row never carry
 * over to another. The list is held by reference; after setLstGoods the caller must call
 * notifyDataSetChanged for the view to refresh.
 */
package com.vallarex.distribution.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.distribution.R;
import com.vallarex.distribution.listener.GoodsOnClickListener;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.framework.model.GoodsInfoBean;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null is allowed for counting, but getItem and getView index into it directly.
     */
    private List<GoodsInfoBean> lstGoods;
    private GoodsOnClickListener mGoodsOnClickListener;

    public GoodsListAdapter(Context context,List<GoodsInfoBean> lstGoods,GoodsOnClickListener mGoodsOnClickListener){
        this.context = context;
        this.lstGoods = lstGoods;
        this.mGoodsOnClickListener = mGoodsOnClickListener;
    }

    @Override
    public int getCount() {
        if(this.lstGoods != null){
            return this.lstGoods.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Throws if the list is null or the position is out of range.
        return this.lstGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A null root means the root's XML layout params are dropped and the list supplies default
        // ones.
        View inflate = inflater.inflate(R.layout.goods_list_item, null);
        try {
            final GoodsInfoBean goodsInfoBean = lstGoods.get(position);
            if (goodsInfoBean != null) {
                //获得商品图片控件
                final ImageView itemPicView = (ImageView) inflate.findViewById(R.id.item_pic);
                // Without a picture, the image view keeps its layout default; it carries no
                // earlier image because the view is new.
                if(goodsInfoBean.getPic() != null) {
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    Glide.with(context).load(goodsInfoBean.getPic()).apply(options).into(itemPicView);
                }

                //设置商品标题
                final TextView titleTextView = (TextView)inflate.findViewById(R.id.item_title);
                titleTextView.setText(goodsInfoBean.getGoodsName());

                //设置金额
                final TextView priveTextView = (TextView)inflate.findViewById(R.id.item_price);
                final TextView oldPriceTextView = (TextView)inflate.findViewById(R.id.item_oldPrice);
                final LinearLayout oldPriceLayout = (LinearLayout)inflate.findViewById(R.id.oldPirce_layout);
                // With a show price, that value becomes the current price and the original price
                // is shown as the old price. The old-price block is hidden when there is no
                // original price.
                if(goodsInfoBean.getGoodsShowPrice() != null){
                    TextView priveTextViewUnit =  (TextView)inflate.findViewById(R.id.item_price_unit);
                    TextView oldPriceTextViewUnit = (TextView)inflate.findViewById(R.id.item_oldPrice_unit);
                    String[] priceSplits = goodsInfoBean.getGoodsShowPrice().split("\\.");
                    // Split at the dot as in "8.90", giving "8" and ".90". A price with no dot is
                    // shown whole and its unit view hidden.
                    if(priceSplits != null && priceSplits.length > 1){
                        priveTextViewUnit.setText("."+priceSplits[1]);
                        priveTextView.setText(priceSplits[0]);
                    }else{
                        priveTextView.setText(goodsInfoBean.getGoodsShowPrice());
                        priveTextViewUnit.setVisibility(View.GONE);
                    }

                    if(goodsInfoBean.getOriginalShowPrice() != null){
                        String[] oldPriceSplits = goodsInfoBean.getOriginalShowPrice().split("\\.");
                        if(oldPriceSplits != null && oldPriceSplits.length > 1){
                            oldPriceTextView.setText(oldPriceSplits[0]);
                            oldPriceTextViewUnit.setText("."+oldPriceSplits[1]);
                        }else{
                            oldPriceTextView.setText(goodsInfoBean.getOriginalShowPrice());
                            oldPriceTextViewUnit.setVisibility(View.GONE);
                        }
                    }else{
                        oldPriceLayout.setVisibility(View.GONE);
                    }
                }else {
                    //原价格做为当前价格显示
                    TextView priveTextViewUnit = (TextView) inflate.findViewById(R.id.item_price_unit);
                    if (goodsInfoBean.getOriginalShowPrice() != null) {
                        String[] priceSplits = goodsInfoBean.getOriginalShowPrice().split("\\.");
                        if (priceSplits != null && priceSplits.length > 1) {
                            priveTextViewUnit.setText("." + priceSplits[1]);
                            priveTextView.setText(priceSplits[0]);
                        } else {
                            priveTextViewUnit.setVisibility(View.GONE);
                            priveTextView.setText(goodsInfoBean.getOriginalShowPrice());
                        }
                        inflate.findViewById(R.id.oldPirce_layout).setVisibility(View.GONE);
                    }
                }

                //设置商品列表上显示的个数
                final TextView goodsCount = (TextView) inflate.findViewById(R.id.goods_count);
                // A null count shows as "0".
                if (goodsInfoBean.getNums() != null) {
                    goodsCount.setText(goodsInfoBean.getNums()+"");
                } else {
                    goodsCount.setText("0");
                }

                final TextView goods_stat = (TextView) inflate.findViewById(R.id.goods_stat);
                Integer ifAudit = goodsInfoBean.getIfAudit();
                // Status codes map to text: 0 in review, 1 listed, 2 or -1 rejected, 3 delisted.
                // Any other value leaves the layout's text, and null hides the label.
                if(ifAudit != null){
                    if(ifAudit == 0){
                        goods_stat.setText("审核中");
                    }else if(ifAudit == 1){
                        goods_stat.setText("已上架");
                    }else if(ifAudit == 2 || ifAudit == -1){
                        goods_stat.setText("审核不通过");
                    }else if(ifAudit == 3){
                        goods_stat.setText("已下架");
                    }
                }else {
                    goods_stat.setVisibility(View.GONE);
                }

                // The whole row is the tap target, and it passes the bean itself rather than the
                // position, so the callback does not depend on list order. Rapid repeat taps are
                // dropped.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否点击太快
                        if (!NoDoubleClickUtil.isDoubleClick()) {
                            // The listener is not null-checked, so the constructor must be given
                            // one.
                            mGoodsOnClickListener.onClick(goodsInfoBean);
                        }
                    }
                });
            }
            return inflate;
        }catch (Exception e){
            Log.e("goods list", e.getLocalizedMessage());
            return inflate;
        }
    }
    public List<GoodsInfoBean> getLstGoods() {
        return lstGoods;
    }

    public void setLstGoods(List<GoodsInfoBean> lstGoods) {
        // Replaces the list reference without notifying the view.
        this.lstGoods = lstGoods;
    }
}
