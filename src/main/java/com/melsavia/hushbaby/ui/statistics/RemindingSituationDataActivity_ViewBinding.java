/*
 * Connects RemindingSituationDataActivity's empty view and chart fields to the layout through
 * ButterKnife, and sends back-button clicks to onViewClicked. unbind() undoes each of these so the
 * views and the activity drop their references to one another.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;

public class RemindingSituationDataActivity_ViewBinding implements Unbinder {
  private RemindingSituationDataActivity target;

  private View viewTitlebarLeftBtn;

  public RemindingSituationDataActivity_ViewBinding(final RemindingSituationDataActivity target,
      View source) {
    this.target = target;

    View view;
    // These lookups throw if an id is absent or the view has a different class, so the layout and
    // the field types must match.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", QMUIEmptyView.class);
    target.mDailyRecordPc = Utils.findRequiredViewAsType(source, R.id.daily_record_pc, "field 'mDailyRecordPc'", PieChart.class);
    view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
    viewTitlebarLeftBtn = view;
    // Debouncing ignores clicks until the listener re-enables itself, so one fast double tap gives
    // one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemindingSituationDataActivity target = this.target;
    // Calling unbind() twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mDailyRecordPc = null;

    viewTitlebarLeftBtn.setOnClickListener(null);
    viewTitlebarLeftBtn = null;
  }
}
