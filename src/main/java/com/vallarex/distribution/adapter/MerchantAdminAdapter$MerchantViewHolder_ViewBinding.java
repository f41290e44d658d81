/*
 * Wires the eight views of a MerchantAdminAdapter.MerchantViewHolder from its row layout into the
 * holder's public fields, and clears them again on unbind. The constructor looks up each id in the
 * source view and casts it to the declared type. unbind releases the holder and nulls every field,
 * and it can run only once per binding.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class MerchantAdminAdapter$MerchantViewHolder_ViewBinding implements Unbinder {
  private MerchantAdminAdapter.MerchantViewHolder target;

  public MerchantAdminAdapter$MerchantViewHolder_ViewBinding(
      MerchantAdminAdapter.MerchantViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source lacks the id or the view is not of the
    // stated type, so the row layout must contain all eight ids with matching view classes.
    target.item_pic = Utils.findRequiredViewAsType(source, R.id.item_pic, "field 'item_pic'", ImageView.class);
    target.item_stat_layout = Utils.findRequiredViewAsType(source, R.id.item_stat_layout, "field 'item_stat_layout'", RelativeLayout.class);
    target.item_state = Utils.findRequiredViewAsType(source, R.id.item_state, "field 'item_state'", TextView.class);
    target.item_title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'item_title'", TextView.class);
    target.item_memo = Utils.findRequiredViewAsType(source, R.id.item_memo, "field 'item_memo'", TextView.class);
    target.item_status = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'item_status'", TextView.class);
    target.layout_merchant = Utils.findRequiredViewAsType(source, R.id.layout_merchant, "field 'layout_merchant'", RelativeLayout.class);
    target.layout_goods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layout_goods'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MerchantAdminAdapter.MerchantViewHolder target = this.target;
    // A second call finds target already null and throws, so unbind is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.item_pic = null;
    target.item_stat_layout = null;
    target.item_state = null;
    target.item_title = null;
    target.item_memo = null;
    target.item_status = null;
    target.layout_merchant = null;
    target.layout_goods = null;
  }
}
