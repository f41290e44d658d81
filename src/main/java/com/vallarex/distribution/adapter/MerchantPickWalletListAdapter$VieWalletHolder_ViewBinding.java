/*
 * Binds the fields of a MerchantPickWalletListAdapter.VieWalletHolder to views found inside a row
 * view, and clears them again. The constructor looks up each id under the given source view and
 * assigns the result to the holder. unbind nulls the same fields and drops the target.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class MerchantPickWalletListAdapter$VieWalletHolder_ViewBinding implements Unbinder {
  private MerchantPickWalletListAdapter.VieWalletHolder target;

  public MerchantPickWalletListAdapter$VieWalletHolder_ViewBinding(MerchantPickWalletListAdapter.VieWalletHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is not under source or the view has the wrong type, so
    // the row layout must hold all five ids.
    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.orderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'orderTotalPrice'", TextView.class);
    target.detailDate = Utils.findRequiredViewAsType(source, R.id.detail_date, "field 'detailDate'", TextView.class);
    // spliteLine is kept as a plain View, so no type check is made on it.
    target.spliteLine = Utils.findRequiredView(source, R.id.item_splite_line, "field 'spliteLine'");
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MerchantPickWalletListAdapter.VieWalletHolder target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.orderTotalPrice = null;
    target.detailDate = null;
    target.spliteLine = null;
    target.itemLayout = null;
  }
}
