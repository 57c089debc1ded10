/*
 * Loads, validates and saves a single dated record for a screen bound to
 * KindergartenTimeContract.KindergartenTimeView. loadRecord fetches the record for a date. On
 * success it keeps the record's recordId and passes the fields to the view. saveRecord checks the
 * times, then sends an add when no recordId is held, or an update with that id otherwise, so only
 * a successful loadRecord makes saves become updates. Each request runs on the io scheduler,
 * delivers on the main thread, is registered through addSubscription, and maps the response code
 * to a view call behind a null check on view.
 */
package com.melsavia.hushbaby.ui.record;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.RecordData;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.SchoolEntity;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.utils.DateUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordSavePresenter extends BasePresenter<KindergartenTimeContract.KindergartenTimeView> {
    // 欲加载的记录
    private String recordId;

    // 发送新增请求
    private void sendRecordAdd(String recordDate, String startTime, String endTime, String remark) {
        // Both session values must be non-empty; otherwise the add is dropped with no message, so
        // a save in that state gives the user no feedback at all.
        final String userId = DataManager.getInstance().getUserId();
        String token = DataManager.getInstance().getToken();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            addSubscription(
                    DataManager.getInstance().addRecord(userId, token, recordDate, startTime, endTime, remark)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ApiResponse<Object>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The view can be gone by the time a result reaches the main
                                    // thread, so every callback checks it before use.
                                    if (view != null) {
                                        view.showMessage(R.string.network_error);
                                    }
                                }

                                @Override
                                public void onNext(ApiResponse<Object> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(ApiResponse<Object> response) {
                                    if (view != null) {
                                        // Codes not listed here fall through with no view call.
                                        // Both 10001 and 1120104 log out through DataManager
                                        // before the expired session is shown, while 10002 only
                                        // shows the member dialog.
                                        switch (response.code) {
                                            case 1120199:
                                                view.showMessage(R.string.network_error);
                                                break;
                                            case 10001:
                                                DataManager.getInstance().logout();
                                                view.showSessionExpired();
                                                break;
                                            case 10002:
                                                view.showMemberRequiredDialog();
                                                break;
                                            case 1120104:
                                                DataManager.getInstance().logout();
                                                view.showSessionExpired();
                                                break;
                                            // Success shows the dialog but leaves recordId
                                            // untouched, so another save from this presenter is
                                            // again sent as an add.
                                            case 1120100:
                                                view.showSaveSuccessDialog();
                                                break;
                                            case 1120101:
                                            case 1120102:
                                            case 1120103:
                                            case 1120105:
                                                view.showMessage(R.string.network_error);
                                                break;
                                        }
                                    }
                                }
                            })
            );
        }
    }

    // 发送更新请求
    private void sendRecordUpdate(String recordDate, String recordId, String startTime, String endTime, String remark) {
        // Same session check and same code mapping as the add, with the 11203xx codes in place of
        // 11201xx; success shows the same save-success dialog.
        String userId = DataManager.getInstance().getUserId();
        String token = DataManager.getInstance().getToken();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            addSubscription(
                    DataManager.getInstance().updateRecord(userId, token, recordId, recordDate, startTime, endTime, remark)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ApiResponse<Object>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (view != null) {
                                        view.showMessage(R.string.network_error);
                                    }
                                }

                                @Override
                                public void onNext(ApiResponse<Object> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(ApiResponse<Object> response) {
                                    if (view != null) {
                                        switch (response.code) {
                                            case 1120399:
                                                view.showMessage(R.string.network_error);
                                                break;
                                            case 10001:
                                                DataManager.getInstance().logout();
                                                view.showSessionExpired();
                                                break;
                                            case 10002:
                                                view.showMemberRequiredDialog();
                                                break;
                                            case 1120304:
                                                DataManager.getInstance().logout();
                                                view.showSessionExpired();
                                                break;
                                            case 1120300:
                                                view.showSaveSuccessDialog();
                                                break;
                                            case 1120301:
                                            case 1120302:
                                            case 1120303:
                                            case 1120305:
                                                view.showMessage(R.string.network_error);
                                                break;
                                        }
                                    }
                                }
                            })
            );
        }
    }

    // 加载指定日期的记录
    public void loadRecord(String recordDate) {
        String userId = DataManager.getInstance().getUserId();
        String token = DataManager.getInstance().getToken();
        // Loading is skipped without feedback when the record date, user id or token is empty, so
        // the form stays blank.
        if (!TextUtils.isEmpty(recordDate) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            // The response path always calls showContent first, which ends this loading state
            // whichever code then arrives.
            view.showLoading();
            addSubscription(
                    DataManager.getInstance().getRecord(userId, token, recordDate)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ApiResponse<SchoolEntity>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (view != null) {
                                        // On failure the error view replaces the loading state.
                                        view.showError();
                                    }
                                }

                                @Override
                                public void onNext(ApiResponse<SchoolEntity> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(ApiResponse<SchoolEntity> response) {
                                    if (view != null) {
                                        // showContent runs for every response, including session
                                        // and failure codes, which then switch to the error view
                                        // or a dialog; unlisted codes leave just the content view.
                                        view.showContent();
                                        switch (response.code) {
                                            case 1120499:
                                                view.showError();
                                                break;
                                            case 10001:
                                                DataManager.getInstance().logout();
                                                view.showSessionExpired();
                                                break;
                                            case 10002:
                                                view.showMemberRequiredDialog();
                                                break;
                                            case 1120404:
                                                DataManager.getInstance().logout();
                                                view.showSessionExpired();
                                                break;
                                            case 1120400:
                                                // A success with a null result shows nothing more
                                                // and keeps any recordId from an earlier load.
                                                if (response.result != null) {
                                                    RecordData recordData = new RecordData();
                                                    // Storing the id here is what turns later saveRecord
                                                    // calls into updates; the outer instance is named
                                                    // because this code runs inside the anonymous
                                                    // observer.
                                                    RecordSavePresenter.this.recordId = response.result.recordId;
                                                    recordData.recordId = response.result.recordId;
                                                    recordData.recordDate = response.result.recordDate;
                                                    recordData.remark = response.result.remark;
                                                    recordData.startTime = response.result.startTime;
                                                    recordData.endTime = response.result.endTime;
                                                    view.showRecord(recordData);
                                                }

                                                break;
                                            case 1120401:
                                            case 1120402:
                                            case 1120403:
                                            case 1120405:
                                                view.showError();
                                                break;
                                        }
                                    }
                                }
                            })
            );
        }
    }

    // 保存数据
    public void saveRecord(String recordDate, String startTime, String endTime, String remark) {
        // Checks run in order and only the first failure is shown: an empty start time wins over
        // an empty end time, which wins over the ordering check. For example, a filled start time
        // with an empty end time shows end_time_not_empty and never reaches DateUtils.
        if (TextUtils.isEmpty(startTime)) {
            view.showMessage(R.string.start_time_not_empty);
        } else if (TextUtils.isEmpty(endTime)) {
            view.showMessage(R.string.end_time_not_empty);
        } else if (DateUtils.isStartNotBeforeEnd(startTime, endTime)) {
            view.showMessage(R.string.compare_start_time_and_end_time);
        } else {
            // recordDate is passed on unchecked in both branches.
            if (TextUtils.isEmpty(recordId)) {
                sendRecordAdd(recordDate, startTime, endTime, remark);
            } else {
                sendRecordUpdate(recordDate, recordId, startTime, endTime, remark);
            }
        }
    }
}
