package com.melsavia.hushbaby.ui.account.login;

import com.melsavia.hushbaby.base.Contract;

/**
 * Screen callbacks for a password reset view. showTip takes a string resource id.
 */
public interface FindPswContract {
    interface View2 extends Contract.PresenterView {
        void onLoginSuccess();

        void hideProgress();

        void onResetSuccess();

        void updatePassword(String password, String newPassword);

        void showTip(int tipResId);
    }

}
