package com.melsavia.hushbaby.ui.main;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.FeedBean;

import java.util.List;

public interface RecordListContract
{
    /**
     * View side of the record list. The presenter drives loading, paging, counts, the month title,
     * and the no-login and empty states through these calls.
     */
    interface RecordListView extends Contract.PresenterView
    {
        void showLoadingView();

        void hideLoadingView();

        void setLoadMoreEnabled(boolean enabled);

        void showLoadMoreEnd();

        void setRefreshing(boolean isRefreshing);

        void showRecordCount(int count);

        void showWeekCount(int count);

        void showRecordList(List<FeedBean> records, int pageNum, boolean refresh);

        void showMonthTitle(String monthString);

        void showNoLogin();

        void showEmptyRecords();
    }
}
