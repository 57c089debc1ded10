package com.melsavia.hushbaby.ui.account.login;

import com.melsavia.hushbaby.base.Contract;

/**
 * Screen callbacks of the login view that LoginPresenter drives. showTip takes a string resource id.
 */
public interface LoginContract {
    interface LoginView extends Contract.PresenterView {
        void onLoginSuccess();

        void showLoginProgress();

        void hideLoginProgress();

        void showCachedAccount(String userName, String password);

        void showTip(int tipResId);
    }

}
