package com.melsavia.hushbaby.ui.record;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.RecordData;

/**
 * View callbacks RecordSavePresenter makes on the kindergarten time screen, on the main thread.
 */
public interface KindergartenTimeContract {
    interface KindergartenTimeView extends Contract.PresenterView {
        void showMessage(int resId);

        void showLoading();

        void showContent();

        void showError();

        void showRecord(RecordData recordData);

        void showSessionExpired();

        void showMemberRequiredDialog();

        void showSaveSuccessDialog();
    }
}
