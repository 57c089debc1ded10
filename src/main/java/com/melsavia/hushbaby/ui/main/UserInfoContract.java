package com.melsavia.hushbaby.ui.main;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.UpdateInfo;

public interface UserInfoContract
{
    /**
     * View that receives the app version record, wrapped as UpdateInfo.
     */
    interface UserInfoView extends Contract.PresenterView
    {
        void showUserInfo(UpdateInfo userInfo);
    }
}
