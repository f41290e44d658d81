/*
 * Lists the goods of an order in a ListView. Each row shows the goods name and quantity. getView
 * inflates a new order_goods_item row for each position, fills its name and count, and hides the
 * divider on the last row. setLstGoodsOrder replaces the backing list reference.
 */
package com.vallarex.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.distribution.R;
import com.vallarex.framework.model.GoodsOrderbean;

import java.util.List;

/**
 * 配货订单地图商品列表详情适配器类
 */
public class PickMapGoodsAdapter extends BaseAdapter {

	private List<GoodsOrderbean> lstGoodsOrder;
	private Context context;

	public PickMapGoodsAdapter(Context context, List<GoodsOrderbean> lstGoodsOrder) {
		this.context = context;
		this.lstGoodsOrder = lstGoodsOrder;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		if(lstGoodsOrder != null){
			return lstGoodsOrder.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return lstGoodsOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsOrderbean goodsOrderbean = lstGoodsOrder.get(position);
		// Every call inflates a new row and ignores convertView, so no view state carries over
		// between positions.
		View view = LayoutInflater.from(context).inflate(R.layout.order_goods_item, null);
		TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
		if(goodsOrderbean.getGoodsName() != null){
			goodsName.setText(goodsOrderbean.getGoodsName());
		}
		TextView goodsNum = (TextView) view.findViewById(R.id.goods_num);
		if(goodsOrderbean.getNum() != null){
			// The quantity is turned into text by concatenating it with an empty string. A null
			// quantity is shown as "1".
			goodsNum.setText(goodsOrderbean.getNum() + "");
		}else{
			goodsNum.setText("1");
		}

		// Only the last row hides its divider. The other rows keep the divider, because each row
		// is freshly inflated.
		if(position == lstGoodsOrder.size() - 1){
			view.findViewById(R.id.splite_view).setVisibility(View.GONE);
		}

		return view;
	}

	// 更新商品列表
	public void setLstGoodsOrder(List<GoodsOrderbean> lstGoodsOrder){
		// The adapter is not notified here, so the caller must call notifyDataSetChanged to show
		// the new list.
		this.lstGoodsOrder = lstGoodsOrder;
	}
}
