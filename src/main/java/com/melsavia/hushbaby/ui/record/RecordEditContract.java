package com.melsavia.hushbaby.ui.record;

import com.melsavia.hushbaby.base.Contract;

/**
 * View callbacks for the timed record screen. Presenter results reach them on the main thread.
 */
public interface RecordEditContract {
    interface RecordEditView extends Contract.PresenterView {
        // start time changed on timer
        void showStartTime(String startTime);

        // end time changed on timer
        void showEndTime(String endTime);

        // change on timer
        void showElapsedTime(CharSequence elapsedTime);

        // message to be shown
        void showMessage(int resId);

        void showLoading();

        void hideLoading();

        void postLoginOutEvent();

        void showUpdateSuccessDialog();

        void showAccountBanned();

        /**
         * msgId is 0 when the server returned no message data.
         */
        void showSaveResult(boolean isReminderOpen, String title, String content, int msgId);

        void showUpdateResult(boolean isReminderOpen, String title, String content, int msgId);
    }
}
