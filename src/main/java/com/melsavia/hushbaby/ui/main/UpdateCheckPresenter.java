/*
 * Each checkUpdate call sends one request. The view is told only when the reply carries code
 * 1110100 and a result; failures and other codes reach it not at all. The request runs on the io
 * scheduler, is delivered on the main thread and is tracked with addSubscription.
 */
package com.melsavia.hushbaby.ui.main;

import com.melsavia.hushbaby.model.UpdateInfo;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.AppVersion;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.utils.AppContextHolder;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests the server's app version record for the installed version name and passes it to the
 * view as UpdateInfo.
 */
public class UpdateCheckPresenter extends BasePresenter<UpdateCheckContract.UpdateCheckView>
{
    public void checkUpdate()
    {
        // The installed version name, read through the app context, is the request's only
        // parameter.
        String versionName = AppContextHolder.getVersionName(AppContextHolder.getContext());
        addSubscription(DataManager.getInstance().getAppVersion(versionName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<AppVersion>>()
        {

            @Override
            public void onCompleted()
            {

            }

            // Errors are dropped, so a failed check is silent and the view keeps its current
            // state.
            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onNext(ApiResponse<AppVersion> apiResponse)
            {
                handleResponse(apiResponse);
            }

            private void handleResponse(ApiResponse<AppVersion> apiResponse)
            {
                int code = apiResponse.code;
                if (view != null)
                {
                    // Any other code, or a null result, is ignored without telling the view.
                    if (code == 1110100)
                    {
                        if (apiResponse.result != null)
                        {
                            // Each field of the server record is copied one to one into
                            // UpdateInfo, including forceUpdate and href.
                            UpdateInfo userInfo = new UpdateInfo();
                            userInfo.content = apiResponse.result.content;
                            userInfo.forceUpdate = apiResponse.result.forceUpdate;
                            userInfo.title = apiResponse.result.title;
                            userInfo.subTitle = apiResponse.result.subTitle;
                            userInfo.href = apiResponse.result.href;
                            userInfo.versionName = apiResponse.result.versionName;
                            userInfo.updateTime = apiResponse.result.updateTime;

                            view.showUpdateInfo(userInfo);
                        }
                    }
                }
            }
        }));
    }
}
