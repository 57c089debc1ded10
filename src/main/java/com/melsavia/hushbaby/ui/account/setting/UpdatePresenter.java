/*
 * Checks the server for a newer app version. It shows loading, sends the current version name on
 * an IO thread and handles the reply on the main thread. The response code is turned into either
 * an update dialog or a message dialog. The request is registered through addSubscription. Both
 * callbacks check view for null before using it.
 */
package com.melsavia.hushbaby.ui.account.setting;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.UpdateInfo;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.AppVersion;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.utils.AppContextHolder;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdatePresenter extends BasePresenter<SettingContract.SettingView> {

    public void checkUpdate() {
        // view is used here without a null check, so setView must have been called before
        // checkUpdate.
        view.showLoading();
        String currentVersion = AppContextHolder.getVersionName(AppContextHolder.getContext());
        // subscribeOn moves the request to the IO scheduler, and observeOn delivers the callbacks
        // on the main thread, where the view methods can safely touch the UI.
        addSubscription(DataManager.getInstance()
                .getAppVersion(currentVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<AppVersion>>() {
                    // Left empty because onNext and onError already handle every outcome.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure hides the loading tip and shows the network error message.
                        if (view != null) {
                            view.hideLoading();
                            view.showMessageDialog(R.string.network_error);

                        }
                    }


                    @Override
                    public void onNext(ApiResponse<AppVersion> appVersionApiResponse) {
                        if (view != null) {
                            view.hideLoading();
                            // response codes returned by the version check
                            switch (appVersionApiResponse.code) {
                                case 1110100:
                                    if (appVersionApiResponse.result != null) {
                                        AppVersion appVersion = appVersionApiResponse.result;
                                        // Fields are copied into UpdateInfo because the view
                                        // interface takes that type.
                                        UpdateInfo userInfo = new UpdateInfo();
                                        userInfo.content = appVersion.content;
                                        userInfo.forceUpdate = appVersion.forceUpdate;
                                        userInfo.title = appVersion.title;
                                        userInfo.subTitle = appVersion.subTitle;
                                        userInfo.href = appVersion.href;
                                        userInfo.versionName = appVersion.versionName;
                                        userInfo.updateTime = appVersion.updateTime;
                                        view.showUpdateInfo(userInfo);
                                    }
                                    break;
                                case 1110105:
                                    view.showMessageDialog(R.string.already_latest_version);
                                    break;
                                case 1110101:
                                case 1110102:
                                case 1110103:
                                case 1110104:
                                case 1110199:
                                    view.showMessageDialog(R.string.network_error);
                                    break;
                            }
                        }
                    }

                }));
    }
}
