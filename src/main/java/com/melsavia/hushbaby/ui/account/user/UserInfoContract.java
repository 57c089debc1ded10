package com.melsavia.hushbaby.ui.account.user;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.Baby;

import java.util.List;

/**
 * Callbacks that UserInfoPresenter drives on the account screens: loading states, account and baby
 * display, save result and logout.
 */
public interface UserInfoContract {
    interface UserInfoView extends Contract.PresenterView {
        void showToast(int resId);

        void showEmptyLoading();

        void hideEmptyView();

        void showLoadError();

        void showSaving();

        void hideLoading();

        void notifyLoginOut();

        void showChangeSuccess();

        void showNickName(String nickName);

        void showPhone(String phone);

        void showBabyInfo(List<Baby> babies);
    }
}
