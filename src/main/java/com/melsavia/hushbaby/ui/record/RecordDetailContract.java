/*
 * Declares the feeding screen's view as one nested interface that extends the base presenter view,
 * covering toasts, submit progress, message and member dialogs, logout, empty and error states,
 * and the category list.
 */
package com.melsavia.hushbaby.ui.record;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.RecordItem;

import java.util.List;

/**
 * View callbacks RecordDetailPresenter makes on the feeding screen, on the main thread.
 */
public interface RecordDetailContract {
    interface FeedingView extends Contract.PresenterView {
        void showToast(int resId);

        void showSubmitLoading();

        void onSubmitComplete();

        /**
         * showMessageDialog and showMessage take the same four arguments, so an implementation
         * must not confuse the two at a call site.
         */
        void showMessageDialog(boolean show, String title, String content, int notifyId);

        void showMessage(boolean show, String title, String content, int notifyId);

        void showUpdateSuccessDialog();

        void postLoginOutEvent();

        void showBuyMemberDialog();

        void showEmptyLoading();

        void showLoadError();

        void hideEmptyView();

        void clearPlaceholder();

        void showCategories(List<RecordItem> categories);
    }
}
