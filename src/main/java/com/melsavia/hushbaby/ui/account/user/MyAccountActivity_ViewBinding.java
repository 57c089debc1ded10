/*
 * Binds MyAccountActivity's views from a source view hierarchy. Four typed widgets are looked up
 * and stored in the activity's fields. Three clickable views get debounced listeners, and every
 * one of them forwards to the activity's single onViewClicked(View) handler. The clickable views
 * are kept in this object's own fields so that unbind() can later detach their listeners. The
 * constructor does all binding at once, and unbind() reverses it and may run only once.
 */
package com.melsavia.hushbaby.ui.account.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind(); a null value marks the binding as already released.
   */
  private MyAccountActivity target;

  private View viewTitlebarLeftBtn;

  private View viewAccountChangeBtn;

  private View viewAccountAddBabyTv;

  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", QMUIEmptyView.class);
    target.mAccountPhoneEt = Utils.findRequiredViewAsType(source, R.id.account_phone_et, "field 'mAccountPhoneEt'", EditText.class);
    target.mAccountNickNameEt = Utils.findRequiredViewAsType(source, R.id.account_nick_name_et, "field 'mAccountNickNameEt'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The three click targets are kept only here, not in the activity. The string names the
    // binding in ButterKnife's error if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
    viewTitlebarLeftBtn = view;
    // Each listener passes the clicked view through unchanged, so onViewClicked tells the buttons
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_change_btn, "method 'onViewClicked'");
    viewAccountChangeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_add_baby_tv, "method 'onViewClicked'");
    viewAccountAddBabyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mAccountPhoneEt = null;
    target.mAccountNickNameEt = null;
    target.mRecyclerView = null;

    // Removing the listeners cuts the path from each kept view back to the activity, because the
    // anonymous listeners capture the final target.
    viewTitlebarLeftBtn.setOnClickListener(null);
    viewTitlebarLeftBtn = null;
    viewAccountChangeBtn.setOnClickListener(null);
    viewAccountChangeBtn = null;
    viewAccountAddBabyTv.setOnClickListener(null);
    viewAccountAddBabyTv = null;
  }
}
