/*
 * Loads per-type counts for a date and shows them as pie slices in a PieStatsContract view.
 * loadPieStats checks only the stored token and user id, shows the loading state, then runs the
 * request on an IO thread with results on the main thread. Success builds one slice per list item
 * from totalNum and typeName. Other codes lead to the load-failed, expired-session or
 * network-error state.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.text.TextUtils;

import com.github.mikephil.charting.data.PieEntry;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.RemindReport;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc   : 统计提醒类别
 * </pre>
 */

public class PieStatsPresenter extends BasePresenter<PieStatsContract.PieStatsView> {

    /**
     * Loads reminder counts per type for date as a pie chart. The token and user id must be
     * non-empty, but date is not checked and is sent as given.
     */
    public void loadPieStats(String date) {
        String token = DataManager.getInstance().getToken();
        String userId = DataManager.getInstance().getUserId();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }
        // 进入加载状态
        view.showLoading();

        // The subscription is registered through addSubscription, and the observeOn call makes the
        // callbacks below run on the main thread.
        addSubscription(
                DataManager.getInstance()
                        .getRemindReport(token, userId,date)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ApiResponse<RemindReport>>() {
                            @Override
                            public void onCompleted() {
                                // do nothing
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error the observable emits shows the load-failed state;
                                // showNetworkError is reached only through code 10002.
                                if (view != null) {
                                    view.showLoadFailed();
                                }
                            }

                            @Override
                            public void onNext(ApiResponse<RemindReport> remindReportApiResponse) {
                                handleResponse(remindReportApiResponse);
                            }

                            // A null view drops the response. Otherwise hideLoading runs first, so
                            // every code, even an unlisted one, ends with the loading state
                            // hidden.
                            public void handleResponse(ApiResponse<RemindReport> response){
                                if (view != null) {
                                    // 载入完毕
                                    view.hideLoading();
                                    switch (response.code) {
                                        case 1100300:
                                            // A null result, a null list or an empty list gives
                                            // the no-data state.
                                            if (response.result != null && response.result.massageNumList != null && response.result.massageNumList.size() > 0) {
                                                // 饼块列表
                                                List<PieEntry> values = new ArrayList<>();
                                                // 读取总数据
                                                int num = response.result.massageNumListSize;
                                                // The loop bound is massageNumListSize, not the
                                                // list's size. With two items of totals 4 and 6, the
                                                // view gets slices (4, first typeName) and (6,
                                                // second typeName) in server order.
                                                for (int i = 0; i < num; i++) {
                                                    // 值(totalNum)与饼块名(typeName)
                                                    values.add(new PieEntry(response.result.massageNumList.get(i).totalNum,
                                                            response.result.massageNumList.get(i).typeName));
                                                }

                                                // When massageNumListSize is zero, showPieChart
                                                // still runs with an empty list, rather than
                                                // showNoData.
                                                view.showPieChart(values);
                                            } else {
                                                view.showNoData();
                                            }
                                            break;
                                        case 1100301:
                                        case 1100302:
                                        case 1100303:
                                        case 1100399:
                                            view.showLoadFailed();
                                            break;
                                        // The stored session is cleared before the view shows the
                                        // expired state.
                                        case 10001:
                                            // 登录失效
                                            DataManager.getInstance().clearSession();
                                            view.showSessionExpired();
                                            break;
                                        case 10002:
                                            // 网络故障
                                            view.showNetworkError();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        })
        );

    }
}
