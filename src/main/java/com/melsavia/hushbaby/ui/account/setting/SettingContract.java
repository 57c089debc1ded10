/*
 * Declares the callbacks UpdatePresenter uses to drive the settings screen: a loading indicator,
 * the update dialog and message dialogs chosen by string resource.
 */
package com.melsavia.hushbaby.ui.account.setting;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.UpdateInfo;

public interface SettingContract {


    interface SettingView extends Contract.PresenterView {
        void showUpdateInfo(UpdateInfo userInfo);

        void showMessageDialog(int message);

        void showLoading();

        void hideLoading();

    }
}
