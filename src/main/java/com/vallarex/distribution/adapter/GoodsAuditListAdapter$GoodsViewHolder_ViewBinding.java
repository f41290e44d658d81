/*
 * Wires the nine view fields of GoodsAuditListAdapter.GoodsViewHolder to views in an inflated item
 * layout, and clears them again. The constructor looks up each field by its R.id in the source
 * view and casts it to the field's type. unbind sets the same fields to null. The two calls must
 * come in that order, and unbind may run only once per binding.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.distribution.R;

public class GoodsAuditListAdapter$GoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private GoodsAuditListAdapter.GoodsViewHolder target;

  @UiThread
  public GoodsAuditListAdapter$GoodsViewHolder_ViewBinding(
      GoodsAuditListAdapter.GoodsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.itemPicView = Utils.findRequiredViewAsType(source, R.id.item_pic, "field 'itemPicView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'titleTextView'", TextView.class);
    target.priveTextView = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'priveTextView'", TextView.class);
    target.priveTextViewUnit = Utils.findRequiredViewAsType(source, R.id.item_price_unit, "field 'priveTextViewUnit'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.item_list_layout_content, "field 'contentLayout'", LinearLayout.class);
    target.returnLayout = Utils.findRequiredViewAsType(source, R.id.return_layout, "field 'returnLayout'", RelativeLayout.class);
    target.okLayout = Utils.findRequiredViewAsType(source, R.id.ok_layout, "field 'okLayout'", RelativeLayout.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsAuditListAdapter.GoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemPicView = null;
    target.titleTextView = null;
    target.priveTextView = null;
    target.priveTextViewUnit = null;
    target.goodsCount = null;
    target.contentLayout = null;
    target.returnLayout = null;
    target.okLayout = null;
    target.item_name = null;
  }
}
