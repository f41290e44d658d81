/*
 * Binds the fields of a PickHistoryOrderListAdapter.VieWalletHolder to views found inside a
 * history order row, and clears them again. Like the wallet row binding, it looks up each required
 * id under source. It also binds the date header layout and its text. unbind nulls all seven
 * fields and may run only once.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class PickHistoryOrderListAdapter$VieWalletHolder_ViewBinding implements Unbinder {
  private PickHistoryOrderListAdapter.VieWalletHolder target;

  public PickHistoryOrderListAdapter$VieWalletHolder_ViewBinding(
      PickHistoryOrderListAdapter.VieWalletHolder target, View source) {
    this.target = target;

    // Every required lookup throws when the id is missing under source or has a different view
    // type, so history_order_adapter must contain all seven ids.
    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.orderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'orderTotalPrice'", TextView.class);
    target.detailDate = Utils.findRequiredViewAsType(source, R.id.detail_date, "field 'detailDate'", TextView.class);
    target.spliteLine = Utils.findRequiredView(source, R.id.item_splite_line, "field 'spliteLine'");
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    // The date header container and its label are bound here, and detailBindData uses them to show
    // or hide the day header.
    target.dateLayaout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayaout'", RelativeLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
  }

  @Override
  public void unbind() {
    PickHistoryOrderListAdapter.VieWalletHolder target = this.target;
    // A repeated unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.orderTotalPrice = null;
    target.detailDate = null;
    target.spliteLine = null;
    target.itemLayout = null;
    target.dateLayaout = null;
    target.textDate = null;
  }
}
