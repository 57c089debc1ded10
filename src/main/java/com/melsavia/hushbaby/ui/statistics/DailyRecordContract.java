package com.melsavia.hushbaby.ui.statistics;

import com.github.mikephil.charting.data.BarEntry;
import com.melsavia.hushbaby.base.Contract;

import java.util.List;

/**
 * <pre>
 *     desc   : 每日记录数据
 * </pre>
 */

public interface DailyRecordContract {

    /**
     * View driven by BarChartPresenter. Its result callbacks run on the main thread, after
     * hideLoading.
     */
    interface DailyRecordView extends Contract.PresenterView {
        void showBarData(List<BarEntry> values, List<String> xLabels, List<String> topLabels);

        void showLoadFailed();

        void showLoading();

        void hideLoading();

        void showSessionExpired();

        void showNoData();

        void showBuyMemberDialog();
    }
}
