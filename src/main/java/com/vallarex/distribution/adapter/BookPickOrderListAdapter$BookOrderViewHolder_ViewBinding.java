/*
 * Binds and unbinds the seven views of a BookOrderViewHolder. The constructor looks each view up
 * in the row by resource id and stores it in the holder's public field, and unbind clears every
 * one of those fields again. unbind may run only once per binding, because the first call sets
 * target to null and a second call throws.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class BookPickOrderListAdapter$BookOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a cleared binding is
   * recognised.
   */
  private BookPickOrderListAdapter.BookOrderViewHolder target;

  public BookPickOrderListAdapter$BookOrderViewHolder_ViewBinding(
      BookPickOrderListAdapter.BookOrderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing from the
    // row layout or the view found is not of the given class.
    target.itemMerchantLayout = Utils.findRequiredViewAsType(source, R.id.item_merchant_layout, "field 'itemMerchantLayout'", LinearLayout.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    target.merchantOpenTime = Utils.findRequiredViewAsType(source, R.id.merchant_open_time, "field 'merchantOpenTime'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
    target.orderCount = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'orderCount'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first while the holder's views are still
    // reachable for clearing. A null here means unbind already ran.
    BookPickOrderListAdapter.BookOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMerchantLayout = null;
    target.headImage = null;
    target.merchantName = null;
    target.merchantOpenTime = null;
    target.merchantAddress = null;
    target.startDate = null;
    target.orderCount = null;
  }
}
