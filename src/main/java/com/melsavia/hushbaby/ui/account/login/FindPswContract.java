/*
 * Declares the callbacks FindPswPresenter makes on the password reset screen: send-code countdown
 * and state, phone field locking, progress, messages and reset success.
 */
package com.melsavia.hushbaby.ui.account.login;

import com.melsavia.hushbaby.base.Contract;

public class FindPswContract {
    interface FindPswView extends Contract.PresenterView {
        void showCountdown(Long time);

        void setPhoneEnabled(boolean enabled);

        void showMessage(int msgId);

        void showVerifyCode(String verifyCode);

        void setSendCodeState(int state);

        void showProgress(int msgId);

        void hideProgress();

        void onResetSuccess();
    }
}
