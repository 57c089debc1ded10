/*
 * Connects KindergartenTimeActivity's layout to its annotated fields and its click handler. The
 * constructor looks up each required view in source and assigns the five fields. Clicks on the
 * start and end time fields and on both title-bar buttons go to onViewClicked through debouncing
 * listeners. Those four views are kept so unbind can remove their listeners; unbind also nulls the
 * target's fields.
 */
package com.melsavia.hushbaby.ui.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;

public class KindergartenTimeActivity_ViewBinding implements Unbinder {
  private KindergartenTimeActivity target;

  private View startTimeView;

  private View endTimeView;

  private View leftBtnView;

  private View rightBtnView;

  /**
   * Butterknife's findRequiredView methods throw if a view is missing or of the wrong type; the
   * quoted descriptions name the field or method in that error.
   */
  public KindergartenTimeActivity_ViewBinding(final KindergartenTimeActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", QMUIEmptyView.class);
    target.mRecordTypeTv = Utils.findRequiredViewAsType(source, R.id.record_type_tv, "field 'mRecordTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_start_time_tv, "field 'mRecordStartTimeTv' and method 'onViewClicked'");
    target.mRecordStartTimeTv = Utils.castView(view, R.id.record_start_time_tv, "field 'mRecordStartTimeTv'", TextView.class);
    startTimeView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, which limits duplicate picker opens or saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_end_time_tv, "field 'mRecordEndTimeTv' and method 'onViewClicked'");
    target.mRecordEndTimeTv = Utils.castView(view, R.id.record_end_time_tv, "field 'mRecordEndTimeTv'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecordDescriptionEt = Utils.findRequiredViewAsType(source, R.id.record_description_et, "field 'mRecordDescriptionEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_right_txt_btn, "method 'onViewClicked'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    KindergartenTimeActivity target = this.target;
    // target is nulled below, so a second unbind call fails here instead of clearing the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mRecordTypeTv = null;
    target.mRecordStartTimeTv = null;
    target.mRecordEndTimeTv = null;
    target.mRecordDescriptionEt = null;

    // Removing each listener drops the anonymous callbacks that hold a reference to the activity.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
