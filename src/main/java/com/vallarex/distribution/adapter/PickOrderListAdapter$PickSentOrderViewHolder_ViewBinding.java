/*
 * Binds the sent-order row holder to its row's views and later unbinds it. This row keeps a
 * separate title line for the user and a creation-date line, in place of a merchant address. The
 * base binding is constructed first and fills the shared action buttons; the fields for this row
 * follow, each by a required lookup. Unbinding clears this row's fields and then delegates to the
 * base for the shared ones.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class PickOrderListAdapter$PickSentOrderViewHolder_ViewBinding extends PickOrderListAdapter$PublicOrderViewHolder_ViewBinding {
    private PickOrderListAdapter.PickSentOrderViewHolder target;

    public PickOrderListAdapter$PickSentOrderViewHolder_ViewBinding(PickOrderListAdapter.PickSentOrderViewHolder target, View source) {
        // Must precede the lookups below, because the base constructor binds the shared button
        // views into the same holder.
        super(target, source);

        this.target = target;

        // A required lookup. A missing id, or a view of a different class, raises
        // IllegalStateException, and the quoted field text appears in its message.
        target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
        target.pickPrice = Utils.findRequiredViewAsType(source, R.id.pick_price, "field 'pickPrice'", TextView.class);
        target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
        // This is bound to a separate title view. The adapter fills it with the user name, not
        // with an address title.
        target.userAddressTitle = Utils.findRequiredViewAsType(source, R.id.user_address_title, "field 'userAddressTitle'", TextView.class);
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'txtMerchantName'", TextView.class);
        target.rider_layout = Utils.findRequiredViewAsType(source, R.id.rider_layout, "field 'rider_layout'", LinearLayout.class);
        target.rider_name = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'rider_name'", TextView.class);
        target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
        target.merchant_layout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchant_layout'", LinearLayout.class);
        target.orderCreateDate = Utils.findRequiredViewAsType(source, R.id.order_create_date, "field 'orderCreateDate'", TextView.class);
        target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
        target.orderMemoLayout = Utils.findRequiredViewAsType(source, R.id.order_memo_layout, "field 'orderMemoLayout'", LinearLayout.class);
        target.orderMemo = Utils.findRequiredViewAsType(source, R.id.txt_order_memo, "field 'orderMemo'", TextView.class);
    }

    @Override
    public void unbind() {
        PickOrderListAdapter.PickSentOrderViewHolder target = this.target;
        // A second unbind throws instead of silently clearing an already-detached holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderNo = null;
        target.pickPrice = null;
        target.userAddress = null;
        target.userAddressTitle = null;
        target.txtMerchantName = null;
        target.rider_layout = null;
        target.rider_name = null;
        target.user_layout = null;
        target.merchant_layout = null;
        target.orderCreateDate = null;
        target.orderType = null;
        target.orderMemoLayout = null;
        target.orderMemo = null;

        // Delegates last, so the shared button fields and the base's reference to the holder are
        // cleared too.
        super.unbind();
    }
}
