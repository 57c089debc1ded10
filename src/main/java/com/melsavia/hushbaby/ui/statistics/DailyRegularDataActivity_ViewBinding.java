/*
 * Connects DailyRegularDataActivity's chart, empty view and grid fields to views in its layout and
 * routes the title-bar back button to onViewClicked. Each lookup requires the view to exist with
 * the given type, so the constructor must finish before the activity uses those fields. unbind
 * drops the listener and nulls the fields; calling it twice throws because target is already null.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;

public class DailyRegularDataActivity_ViewBinding implements Unbinder {
    private DailyRegularDataActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View leftButtonView;

    public DailyRegularDataActivity_ViewBinding(final DailyRegularDataActivity target, View source) {
        this.target = target;

        View view;
        target.mDailyRegularLc = Utils.findRequiredViewAsType(source, R.id.daily_regular_lc, "field 'mDailyRegularLc'", LineChart.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", QMUIEmptyView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        leftButtonView = view;
        // The debouncing listener drops rapid repeat taps, so one gesture calls onViewClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DailyRegularDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call hit the exception above.
        this.target = null;

        target.mDailyRegularLc = null;
        target.mEmptyView = null;
        target.mRecyclerView = null;

        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
    }
}
