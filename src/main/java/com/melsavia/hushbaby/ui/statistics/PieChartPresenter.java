/*
 * Loads one day's per-sub-category totals and hands them to a PieChartContract view as pie slices.
 * setDate must be called before loadPieChart, and setCateId optionally; loadPieChart reads both
 * fields when it runs. The request runs on an IO thread and reports on the main thread. There the
 * response code chooses between slices, the no-data state, a failure, an expired session and a
 * network-error message.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.text.TextUtils;

import com.github.mikephil.charting.data.PieEntry;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.FeedSubCateReport;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc   : 每餐进食占比
 * </pre>
 */

public class PieChartPresenter extends BasePresenter<PieChartContract.PieChartView> {

    /**
     * Only date is required. cateId may be left unset and is passed to the request as it is.
     */
    private String date;
    private String cateId;

    public void setDate(String date) {
        this.date = date;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Loads the share of feeding per sub-category for date and cateId. Without a token,
     * user id or date it returns silently, before the loading state is shown.
     */
    public void loadPieChart(){
        String token = DataManager.getInstance().getToken();
        String userId = DataManager.getInstance().getUserId();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(date)) {
            return;
        }
        // 进入加载状态
        view.showLoading();

        // The request receives cateId as stored, which is null until setCateId is called. Both
        // fields are read at this point, so later setter calls affect only the next load.
        addSubscription(
                DataManager.getInstance()
                        .getPieChart(token,userId,date,cateId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ApiResponse<FeedSubCateReport>>() {
                            @Override
                            public void onCompleted() {
                                // do nothing
                            }

                            // Any error the observable emits shows the load-failed state;
                            // showNetworkError is reached only through code 10002.
                            @Override
                            public void onError(Throwable e) {
                                if (view != null) {
                                    view.showLoadFailed();
                                }
                            }

                            @Override
                            public void onNext(ApiResponse<FeedSubCateReport> feedSubCateReportApiResponse) {
                                handleResponse(feedSubCateReportApiResponse);
                            }

                            // With a null view the response is dropped. Otherwise hideLoading runs
                            // first, so every code ends with the loading state hidden.
                            public void handleResponse(ApiResponse<FeedSubCateReport> response){
                                if (view != null) {
                                    // 载入完毕
                                    view.hideLoading();
                                    switch (response.code) {
                                        case 1100400:
                                            // A null result, a null list or an empty list all give
                                            // the no-data state. Once the list is non-empty, the
                                            // loop counts up to feedSubCateNumListSize.
                                            if (response.result != null && response.result.feedSubCateNumList != null && response.result.feedSubCateNumList.size() > 0) {
                                                // 饼块列表
                                                List<PieEntry> values = new ArrayList<>();
                                                // 读取总数据
                                                int num = response.result.feedSubCateNumListSize;
                                                // Each slice carries the raw totalNum and cateName
                                                // of item i. For totals 3 and 1 the chart receives
                                                // the values 3 and 1, and any percentage is left to
                                                // the chart.
                                                for (int i = 0; i < num; i++) {
                                                    // 值(totalNum)与饼块名(cateName)
                                                    values.add(new PieEntry(response.result.feedSubCateNumList.get(i).totalNum,
                                                            response.result.feedSubCateNumList.get(i).cateName));
                                                }

                                                // Slices keep the server's order. If
                                                // feedSubCateNumListSize is zero, the view still
                                                // gets showPieChart with an empty list.
                                                view.showPieChart(values);
                                            } else {
                                                view.showNoData();
                                            }
                                            break;
                                        case 1100401:
                                        case 1100402:
                                        case 1100403:
                                        case 1100499:
                                            view.showLoadFailed();
                                            break;
                                        case 10001:
                                        // Code 1100404 is handled the same as 10001: the stored
                                        // session is cleared before the view is told.
                                        case 1100404:
                                            // 登录失效
                                            DataManager.getInstance().clearSession();
                                            view.showSessionExpired();
                                            break;
                                        case 10002:
                                            // 网络故障
                                            view.showNetworkError();
                                            break;
                                        // Other codes do nothing beyond hiding the loading state.
                                        default:
                                            break;
                                    }
                                }
                            }
                        })
        );

    }
}
