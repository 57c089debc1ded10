/*
 * Connects DailyRecordDataActivity's annotated fields to views in its layout and routes the
 * title-bar back button to onViewClicked. The constructor looks up each view as a required view of
 * the given type and fails if one is missing, so it must run before the activity touches those
 * fields. unbind undoes this by dropping the click listener and nulling the fields; a second call
 * throws because target is already null.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.widget.calendar.MaterialCalendarView;

public class DailyRecordDataActivity_ViewBinding implements Unbinder {
    private DailyRecordDataActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View leftButtonView;

    public DailyRecordDataActivity_ViewBinding(final DailyRecordDataActivity target, View source) {
        this.target = target;

        View view;
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", QMUIEmptyView.class);
        target.mDailyRecordBc = Utils.findRequiredViewAsType(source, R.id.daily_record_bc, "field 'mDailyRecordBc'", BarChart.class);
        target.mMaterialCalendarView = Utils.findRequiredViewAsType(source, R.id.material_calendar_view, "field 'mMaterialCalendarView'", MaterialCalendarView.class);
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        leftButtonView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not call finish
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DailyRecordDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call hit the exception above.
        this.target = null;

        target.mEmptyView = null;
        target.mDailyRecordBc = null;
        target.mMaterialCalendarView = null;

        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
    }
}
