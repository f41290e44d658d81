/*
 * Wires the six views of a MerchantCashHistoryAdapter.MerchantCashHistoryItem from its row layout
 * into the holder's fields, and clears them on unbind. Each lookup throws, naming the field, when
 * the id is missing or the view has another type. unbind nulls target first, so a second call
 * throws.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class MerchantCashHistoryAdapter$MerchantCashHistoryItem_ViewBinding implements Unbinder {
  private MerchantCashHistoryAdapter.MerchantCashHistoryItem target;

  public MerchantCashHistoryAdapter$MerchantCashHistoryItem_ViewBinding(
      MerchantCashHistoryAdapter.MerchantCashHistoryItem target, View source) {
    this.target = target;

    // Assigning the holder's package-private fields works because this class is in the adapter's
    // package.
    target.group_layout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'group_layout'", LinearLayout.class);
    target.txt_group_date = Utils.findRequiredViewAsType(source, R.id.txt_group_date, "field 'txt_group_date'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
  }

  @Override
  public void unbind() {
    MerchantCashHistoryAdapter.MerchantCashHistoryItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_layout = null;
    target.txt_group_date = null;
    target.txt_name = null;
    target.txt_price = null;
    target.txt_date = null;
    target.txt_status = null;
  }
}
