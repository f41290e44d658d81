/*
 * Binds the holder for in-delivery order rows to the views of its row and detaches it later. This
 * row has the widest set of fields: order number, both addresses, the address line beneath the
 * user address, the rider block, the creation date and the memo. The base binding runs first and
 * fills the shared action buttons, then each field here is looked up by id. unbind reverses the
 * process: it nulls these fields first and the shared ones through the base.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class PickOrderListAdapter$PickUpOrderViewHolder_ViewBinding extends PickOrderListAdapter$PublicOrderViewHolder_ViewBinding {
    private PickOrderListAdapter.PickUpOrderViewHolder target;

    public PickOrderListAdapter$PickUpOrderViewHolder_ViewBinding(PickOrderListAdapter.PickUpOrderViewHolder target, View source) {
        // The base constructor has to run first, binding the shared button bar, so its failures
        // surface before this row's lookups.
        super(target, source);

        this.target = target;

        // Every id below must be present in the in-delivery row layout. Otherwise
        // findRequiredViewAsType throws IllegalStateException and names the quoted field.
        target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
        target.pickPrice = Utils.findRequiredViewAsType(source, R.id.pick_price, "field 'pickPrice'", TextView.class);
        target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
        target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'txtMerchantName'", TextView.class);
        target.rider_layout = Utils.findRequiredViewAsType(source, R.id.rider_layout, "field 'rider_layout'", LinearLayout.class);
        target.rider_name = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'rider_name'", TextView.class);
        target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
        target.merchant_layout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchant_layout'", LinearLayout.class);
        target.orderCreateDate = Utils.findRequiredViewAsType(source, R.id.order_create_date, "field 'orderCreateDate'", TextView.class);
        target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
        target.orderMemoLayout = Utils.findRequiredViewAsType(source, R.id.order_memo_layout, "field 'orderMemoLayout'", LinearLayout.class);
        target.orderMemo = Utils.findRequiredViewAsType(source, R.id.txt_order_memo, "field 'orderMemo'", TextView.class);
        // This is the address line that the adapter shows beneath the user address for delivery
        // orders and hides for pick-up orders.
        target.user_address_memo = Utils.findRequiredViewAsType(source, R.id.user_address_memo, "field 'user_address_memo'", TextView.class);
    }

    @Override
    public void unbind() {
        PickOrderListAdapter.PickUpOrderViewHolder target = this.target;
        // Throws on a repeated unbind; the reference is nulled before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderNo = null;
        target.pickPrice = null;
        target.merchantAddress = null;
        target.userAddress = null;
        target.txtMerchantName = null;
        target.rider_layout = null;
        target.rider_name = null;
        target.user_layout = null;
        target.merchant_layout = null;
        target.orderCreateDate = null;
        target.orderType = null;
        target.orderMemoLayout = null;
        target.orderMemo = null;
        target.user_address_memo = null;

        // Finishes by letting the base clear the shared action fields and its own holder
        // reference.
        super.unbind();
    }
}
