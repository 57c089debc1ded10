/*
 * Profile tab view: logged-in fields as labelled text, a login prompt when signed out, error
 * messages by string resource, and session expiry.
 */
package com.melsavia.hushbaby.ui.main;

import com.melsavia.hushbaby.base.Contract;

public interface ProfileContract
{
    interface ProfileView extends Contract.PresenterView
    {
        void showUserContent();

        void showMembership(String text);

        void showAccount(String text);

        void showNickname(String text);

        void showLoginPrompt();

        void showErrorMessage(int resId);

        void onSessionExpired();
    }
}
