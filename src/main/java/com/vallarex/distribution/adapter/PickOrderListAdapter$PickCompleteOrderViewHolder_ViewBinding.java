/*
 * Attaches a completed-order row holder to the views of its inflated row, and later detaches it.
 * The constructor first lets the base binding fill the shared button-bar fields. It then looks up
 * each view specific to this row by id. unbind nulls those fields and then hands over to the base,
 * which clears the shared ones. This binding and its base each keep their own reference to the
 * same holder.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class PickOrderListAdapter$PickCompleteOrderViewHolder_ViewBinding extends PickOrderListAdapter$PublicOrderViewHolder_ViewBinding {
    private PickOrderListAdapter.PickCompleteOrderViewHolder target;

    public PickOrderListAdapter$PickCompleteOrderViewHolder_ViewBinding(PickOrderListAdapter.PickCompleteOrderViewHolder target, View source) {
        // This call must come first because it binds the shared action views. A shared id missing
        // from the row fails here, before any field below is assigned.
        super(target, source);

        this.target = target;

        // Every lookup is required. An absent id, or a view of another type, makes
        // findRequiredViewAsType throw IllegalStateException, with the quoted field text in the
        // message.
        target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
        target.pickPrice = Utils.findRequiredViewAsType(source, R.id.pick_price, "field 'pickPrice'", TextView.class);
        target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
        target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
        target.txtUserArea = Utils.findRequiredViewAsType(source, R.id.user_area, "field 'txtUserArea'", TextView.class);
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'txtMerchantName'", TextView.class);
        target.rider_layout = Utils.findRequiredViewAsType(source, R.id.rider_layout, "field 'rider_layout'", LinearLayout.class);
        target.rider_name = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'rider_name'", TextView.class);
        target.order_date = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'order_date'", TextView.class);
        target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
        target.merchant_layout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchant_layout'", LinearLayout.class);
        target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
    }

    @Override
    public void unbind() {
        PickOrderListAdapter.PickCompleteOrderViewHolder target = this.target;
        // Clearing the reference on the next line marks the binding as spent, so a second unbind
        // fails fast instead of clearing the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderNo = null;
        target.pickPrice = null;
        target.merchantAddress = null;
        target.userAddress = null;
        target.txtUserArea = null;
        target.txtMerchantName = null;
        target.rider_layout = null;
        target.rider_name = null;
        target.order_date = null;
        target.user_layout = null;
        target.merchant_layout = null;
        target.orderType = null;

        // Runs last so that the base also drops its own reference to the holder and nulls the
        // shared button fields.
        super.unbind();
    }
}
