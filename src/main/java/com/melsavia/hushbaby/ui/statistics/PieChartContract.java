/*
 * Declares the view calls PieChartPresenter makes: pie entries on success, plus the loading,
 * failure, expired-session, no-data and network-error states.
 */
package com.melsavia.hushbaby.ui.statistics;

import com.github.mikephil.charting.data.PieEntry;
import com.melsavia.hushbaby.base.Contract;

import java.util.List;

/**
 * <pre>
 *     desc   : 每餐进食占比
 * </pre>
 */

public interface PieChartContract {

    interface PieChartView extends Contract.PresenterView {
        void showPieChart(List<PieEntry> entries);

        void showLoadFailed();

        void showLoading();

        void hideLoading();

        void showSessionExpired();

        void showNoData();

        void showNetworkError();
    }
}
