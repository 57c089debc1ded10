/*
 * Wires EmptyActivity's three edit fields and its content text view from the source view, and
 * routes both buttons to onViewClicked through debouncing click listeners; unbind() undoes all of
 * it.
 */
package com.melsavia.hushbaby.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class EmptyActivity_ViewBinding implements Unbinder {
  private EmptyActivity target;

  private View emptyClickView;

  private View emptyClick2View;

  public EmptyActivity_ViewBinding(final EmptyActivity target, View source) {
    this.target = target;

    View view;
    target.mHourEt = Utils.findRequiredViewAsType(source, R.id.empty_hour_et, "field 'mHourEt'", EditText.class);
    target.mMinuteEt = Utils.findRequiredViewAsType(source, R.id.empty_minute_et, "field 'mMinuteEt'", EditText.class);
    target.mTimeEt = Utils.findRequiredViewAsType(source, R.id.empty_time_et, "field 'mTimeEt'", EditText.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.empty_content_tv, "field 'mContentTv'", TextView.class);
    // view is a reused local; emptyClickView keeps this button so unbind() can remove its listener
    // later.
    view = Utils.findRequiredView(source, R.id.empty_click_btn, "method 'onViewClicked'");
    emptyClickView = view;
    // The debouncing listener ignores clicks arriving before the main thread re-enables it after
    // the previous click, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_click2_btn, "method 'onViewClicked'");
    emptyClick2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EmptyActivity target = this.target;
    // target is cleared first, so a repeated unbind() throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHourEt = null;
    target.mMinuteEt = null;
    target.mTimeEt = null;
    target.mContentTv = null;

    // Removing the listeners stops the buttons holding references back to the activity.
    emptyClickView.setOnClickListener(null);
    emptyClickView = null;
    emptyClick2View.setOnClickListener(null);
    emptyClick2View = null;
  }
}
