/*
 * Declares the callbacks a registration presenter makes on its screen; RegisterActivity implements
 * them with countdown text, toasts or tips, and a verify-code dialog.
 */
package com.melsavia.hushbaby.ui.account.login;

import com.melsavia.hushbaby.base.Contract;

/**
 * View contract of registration.
 */
public interface RegisterContract {
    interface RegisterView extends Contract.PresenterView{
        void showVerifyCode(String code);
        /** state: 0 counting down, 1 finished, 2 failed */
        void setSendCodeState(int state);
        void showCountdown(Long countdown);
        void showMessage(String msg);
        void showMessage(int msgId);
        void hideLoading();
        void onRegisterSuccess();
    }
}
