/*
 * Binds and releases the LoadingLayout field of a NoDataHolder. The constructor assigns the view
 * with id loading_layout to the holder, and unbind clears that field and drops the holder
 * reference.
 */
package com.vallarex.distribution.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.distribution.R;
import com.vallarex.distribution.widget.LoadingLayout;

public class NoDataHolder_ViewBinding implements Unbinder {
  private NoDataHolder target;

  public NoDataHolder_ViewBinding(NoDataHolder target, View source) {
    this.target = target;

    // Throws if loading_layout is missing from source or is not a LoadingLayout; the description
    // string is used in that error message.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    NoDataHolder target = this.target;
    // The target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
  }
}
