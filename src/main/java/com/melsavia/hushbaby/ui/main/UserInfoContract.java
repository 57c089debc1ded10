package com.melsavia.hushbaby.ui.main;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.UserInfo;

public interface UserInfoContract
{
    /**
     * View that receives the app version record, wrapped as UserInfo.
     */
    interface UserInfoView extends Contract.PresenterView
    {
        void showUserInfo(UserInfo userInfo);
    }
}
