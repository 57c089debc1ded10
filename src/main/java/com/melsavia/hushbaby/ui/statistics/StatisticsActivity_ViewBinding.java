/*
 * Wires StatisticsActivity's four buttons to its onViewClicked through ButterKnife, and removes
 * those listeners on unbind(). Each button view is kept in its own field only so that unbind() can
 * reach it again. No activity fields are set, because the activity binds only a method.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class StatisticsActivity_ViewBinding implements Unbinder {
  private StatisticsActivity target;

  private View viewTitlebarLeftBtn;

  private View viewDailyRecordDataBtn;

  private View viewDailyRegularDataBtn;

  private View viewRemindingSituationDataBtn;

  /**
   * Every lookup is required and throws if the layout lacks that id, so the layout must contain
   * all four buttons.
   */
  public StatisticsActivity_ViewBinding(final StatisticsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
    viewTitlebarLeftBtn = view;
    // All four listeners are debounced and pass the clicked view along, which lets onViewClicked
    // tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_record_data_btn, "method 'onViewClicked'");
    viewDailyRecordDataBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_regular_data_btn, "method 'onViewClicked'");
    viewDailyRegularDataBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminding_situation_data_btn, "method 'onViewClicked'");
    viewRemindingSituationDataBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatisticsActivity target = this.target;
    // Calling unbind() twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its field is nulled, so the button no longer holds a path
    // back to the activity.
    viewTitlebarLeftBtn.setOnClickListener(null);
    viewTitlebarLeftBtn = null;
    viewDailyRecordDataBtn.setOnClickListener(null);
    viewDailyRecordDataBtn = null;
    viewDailyRegularDataBtn.setOnClickListener(null);
    viewDailyRegularDataBtn = null;
    viewRemindingSituationDataBtn.setOnClickListener(null);
    viewRemindingSituationDataBtn = null;
  }
}
