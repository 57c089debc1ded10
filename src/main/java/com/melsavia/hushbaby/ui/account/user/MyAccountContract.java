/*
 * Declares the callbacks a presenter drives on the account screen's view: loading, empty, error
 * and saving states; account and baby fields; the logout notice; and change success.
 */
package com.melsavia.hushbaby.ui.account.user;

import com.melsavia.hushbaby.model.MemberOption;
import com.melsavia.hushbaby.base.Contract;

import java.util.List;

public interface MyAccountContract {
    /**
     * Extends Contract.PresenterView, so an implementer must also meet that shared contract's
     * members.
     */
    interface MyAccountView extends Contract.PresenterView {

        void showToast(int error);

        void showAccountInfo(String baby, String birthday, String name, String sex, String remark, String phone, String nickName);


        void showBabyName(String name);

        void showContent();

        void showEmptyLoading();

        void showLoading();

        void showSaving();

        void hideEmptyView();

        void showLoadError();

        // 通知界面显示注销操作
        void notifyLoginOut();

        // 显示修改成功
        void showChangeSuccess();

        void showBabyInfo(List<MemberOption> baby);

        void showNickName(String nickName);

        void showPhone(String phone);
    }
}
