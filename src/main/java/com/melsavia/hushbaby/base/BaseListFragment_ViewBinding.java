/*
 * Binds BaseListFragment.mRecyclerView from recycler_view, failing if that view is missing or not
 * an EasyRecyclerView, and clears the field on unbind.
 */
package com.melsavia.hushbaby.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.widget.recyclerview.EasyRecyclerView;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    // Because target is nulled below, a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
