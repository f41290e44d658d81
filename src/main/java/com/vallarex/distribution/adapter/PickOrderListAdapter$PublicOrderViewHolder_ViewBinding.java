/*
 * Root binding for the buttons shared by every pick-order row: the tab bar and the layouts for
 * service, delete, user, merchant, pick, confirm, snatch, distribute and return. Each row-specific
 * binding calls this constructor through super before binding its own fields. As the last step of
 * its own unbind, each subclass calls this class's unbind.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class PickOrderListAdapter$PublicOrderViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value means this binding has already
     * been released.
     */
    private PickOrderListAdapter.PublicOrderViewHolder target;

    public PickOrderListAdapter$PublicOrderViewHolder_ViewBinding(PickOrderListAdapter.PublicOrderViewHolder target, View source) {
        // There is no super call because this is the root binding. Each subclass binding enters
        // here first through its own super call.
        this.target = target;

        // These ids must exist in all four row layouts, since every holder binding passes through
        // this constructor. A missing one raises IllegalStateException.
        target.page_info_tabs = Utils.findRequiredViewAsType(source, R.id.page_info_tabs, "field 'page_info_tabs'", LinearLayout.class);
        target.btn_service_layout = Utils.findRequiredViewAsType(source, R.id.btn_service_layout, "field 'btn_service_layout'", RelativeLayout.class);
        target.btn_del_layout = Utils.findRequiredViewAsType(source, R.id.btn_del_layout, "field 'btn_del_layout'", RelativeLayout.class);
        target.btn_user_layout = Utils.findRequiredViewAsType(source, R.id.btn_user_layout, "field 'btn_user_layout'", RelativeLayout.class);
        target.btn_merchant_layout = Utils.findRequiredViewAsType(source, R.id.btn_merchant_layout, "field 'btn_merchant_layout'", RelativeLayout.class);
        target.order_pick_layout = Utils.findRequiredViewAsType(source, R.id.order_pick_layout, "field 'order_pick_layout'", RelativeLayout.class);
        target.order_confim_layout = Utils.findRequiredViewAsType(source, R.id.order_confim_layout, "field 'order_confim_layout'", RelativeLayout.class);
        target.snatch_order_layout = Utils.findRequiredViewAsType(source, R.id.snatch_order_layout, "field 'snatch_order_layout'", RelativeLayout.class);
        target.order_distribute_layout = Utils.findRequiredViewAsType(source, R.id.order_distribute_layout, "field 'order_distribute_layout'", RelativeLayout.class);
        target.order_return_layout = Utils.findRequiredViewAsType(source, R.id.order_return_layout, "field 'order_return_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PickOrderListAdapter.PublicOrderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a second call hits the check above and throws.
        this.target = null;

        // Nothing further needs delegating: a subclass unbind has already cleared its own fields
        // before it calls here.
        target.page_info_tabs = null;
        target.btn_service_layout = null;
        target.btn_del_layout = null;
        target.btn_user_layout = null;
        target.btn_merchant_layout = null;
        target.order_pick_layout = null;
        target.order_confim_layout = null;
        target.snatch_order_layout = null;
        target.order_distribute_layout = null;
        target.order_return_layout = null;
    }
}
