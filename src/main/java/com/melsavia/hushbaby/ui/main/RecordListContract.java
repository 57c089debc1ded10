package com.melsavia.hushbaby.ui.main;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.FeedBean;

import java.util.List;

public interface RecordListContract
{
    /**
     * View side of the record list. The presenter drives paging, deleting, toasts, the kindergarten title,
     * and the no-login and empty states through these calls.
     */
    interface RecordListView extends Contract.PresenterView
    {
        void notifyKickOut();

        void showLogoutView();

        void showEmptyList(boolean refresh);

        void showDeleting();

        void showListError(boolean refresh);

        void showToast(int resId);

        void removeRecordAt(int position);

        void showRecordList(List<FeedBean> records, int totalCount, boolean refresh);

        void showKindergartenTitle(String title);

        void showNoLogin();

        void hideDeleting();
    }
}
