/*
 * Connects a new-order row holder to the views of its row, including the memo line and the address
 * line beneath it, and releases them again. The constructor first binds the shared button bar
 * through the base binding, then binds each field of this row type. unbind mirrors this order: it
 * clears this row's fields first and then the shared ones through the base.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class PickOrderListAdapter$PickNewViewHolder_ViewBinding extends PickOrderListAdapter$PublicOrderViewHolder_ViewBinding {
    private PickOrderListAdapter.PickNewViewHolder target;

    public PickOrderListAdapter$PickNewViewHolder_ViewBinding(PickOrderListAdapter.PickNewViewHolder target, View source) {
        // Runs first, so the shared action views are bound, or have already failed, before any
        // field of this row.
        super(target, source);

        this.target = target;

        // Each id must exist in the new-order row. If it does not, or the view has another type,
        // an IllegalStateException names the quoted field.
        target.pickPrice = Utils.findRequiredViewAsType(source, R.id.pick_price, "field 'pickPrice'", TextView.class);
        target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
        target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
        target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
        // This is the same id the base binds as snatch_order_layout, so afterwards both fields
        // refer to one view.
        target.snatchOrderLayout = Utils.findRequiredViewAsType(source, R.id.snatch_order_layout, "field 'snatchOrderLayout'", RelativeLayout.class);
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'txtMerchantName'", TextView.class);
        target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
        target.merchant_layout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchant_layout'", LinearLayout.class);
        target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
        target.orderMemoLayout = Utils.findRequiredViewAsType(source, R.id.order_memo_layout, "field 'orderMemoLayout'", LinearLayout.class);
        target.orderMemo = Utils.findRequiredViewAsType(source, R.id.txt_order_memo, "field 'orderMemo'", TextView.class);
        target.user_address_memo = Utils.findRequiredViewAsType(source, R.id.user_address_memo, "field 'user_address_memo'", TextView.class);
    }

    @Override
    public void unbind() {
        PickOrderListAdapter.PickNewViewHolder target = this.target;
        // Fails fast on a repeated unbind. The reference is cleared before the fields are, so the
        // binding is marked spent up front.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pickPrice = null;
        target.merchantAddress = null;
        target.userAddress = null;
        target.orderDate = null;
        target.snatchOrderLayout = null;
        target.txtMerchantName = null;
        target.user_layout = null;
        target.merchant_layout = null;
        target.orderType = null;
        target.orderMemoLayout = null;
        target.orderMemo = null;
        target.user_address_memo = null;

        // Lets the base drop its own copy of the holder and null the shared button fields, which
        // this class never touches.
        super.unbind();
    }
}
