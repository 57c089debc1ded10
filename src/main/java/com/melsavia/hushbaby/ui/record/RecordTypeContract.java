/*
 * Declares the view side of the excretion record screen: the calls RecordTypePresenter makes to
 * show color options, save and update results, messages, loading state, session expiry and the
 * membership prompt.
 */
package com.melsavia.hushbaby.ui.record;

import java.util.List;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.ColorItem;

public interface RecordTypeContract {
    interface ExcretionView extends Contract.PresenterView {
        void showColorOptions(List<ColorItem> items);

        /**
         * The argument is true when the stored record type is "0" (嘘嘘).
         */
        void showSaveResult(boolean isXX);

        /**
         * Takes a string resource id, while showMessageText takes text sent by the server.
         */
        void showMessage(int msgId);

        void showMessageText(String msg);

        void showMessageDialog(String msg);

        void showLoading();

        void hideLoading();

        void showSessionExpired();

        void showEmpty();

        void showUpdateSuccess();

        void showBuyMemberDialog();
    }
}
