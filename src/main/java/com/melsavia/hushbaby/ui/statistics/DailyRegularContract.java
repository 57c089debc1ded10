package com.melsavia.hushbaby.ui.statistics;

import com.github.mikephil.charting.data.Entry;
import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.RecordItem;

import java.util.List;

/**
 * <pre>
 *     desc   : 每日规律记录界面
 * </pre>
 */

public interface DailyRegularContract {

    /**
     * View driven by DailyRegularPresenter. Its result callbacks run on the main thread, after
     * hideLoading.
     */
    interface DailyRegularView extends Contract.PresenterView {
        void showRecordTypes(List<RecordItem> items);

        void showEmptyState();

        void showChartData(List<Entry> values, List<String> xLabels, String unitName);

        void showNoData();

        void showLoadFailed();

        void showLoading();

        void hideLoading();

        void showSessionExpired();

        void showBuyMemberDialog();
    }
}
