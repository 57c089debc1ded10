package com.melsavia.hushbaby.ui.main;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.UpdateInfo;

public interface UpdateCheckContract
{
    /**
     * View that receives the app version record, wrapped as UpdateInfo.
     */
    interface UpdateCheckView extends Contract.PresenterView
    {
        void showUpdateInfo(UpdateInfo userInfo);
    }
}
