/*
 * Fetches the day-count report for a start date and turns it into bar-chart data for a
 * DailyRecordContract view. loadBarData checks the stored token and user id, shows the loading
 * state, and runs the request on an IO thread, with results delivered on the Android main thread.
 * The response code picks the view call. Success builds three lists that share one index per bar.
 * Failure codes, an expired login and a membership requirement each map to their own view method.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.text.TextUtils;

import com.github.mikephil.charting.data.BarEntry;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.DayCountReport;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc   : 小朋友进食、排泄比例
 * </pre>
 */

public class BarChartPresenter extends BasePresenter<DailyRecordContract.DailyRecordView> {

    /**
     * Returns silently, before any loading state is shown, when the token or user id is empty.
     * startDate is passed to the request without any check.
     */
    public void loadBarData(String startDate) {
        String token = DataManager.getInstance().getToken();
        String userId = DataManager.getInstance().getUserId();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }
        // 进入加载状态
        view.showLoading();

        // The subscription is handed to addSubscription from BasePresenter. The callbacks run
        // after the request finishes, which is why they check view for null again.
        addSubscription(
        DataManager.getInstance()
                .getDayCountReport(token,userId,startDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<DayCountReport>>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<DayCountReport> dayCountReportApiResponse) {
                        handleResponse(dayCountReportApiResponse);
                    }

                    public void handleResponse(ApiResponse<DayCountReport> response) {
                        if (view != null) {
                            // 载入完毕
                            view.hideLoading();
                            // hideLoading runs before the switch, so every code, including one
                            // that falls to default, leaves the loading state hidden.
                            switch (response.code) {
                                case 1100100:
                                    // A null result, a null list or an empty list all give the
                                    // no-data state. The loop below counts up to oneDayListSize,
                                    // not up to the list's own size.
                                    if(response.result!= null && response.result.oneDayList != null && response.result.oneDayList.size() > 0){
                                        // 记录条数
                                        int number = response.result.oneDayListSize;
                                        // 1.+ value
                                        List<BarEntry> valueList = new ArrayList<>();
                                        // 2.+ 坐标轴标签
                                        List<String> cateName = new ArrayList<>();
                                        // 3.+ 单位
                                        List<String> unitName = new ArrayList<>();
                                        List<DayCountReport.DayCount> oneDayList = response.result.oneDayList;
                                        // Index i ties the three lists together, so a bar's x
                                        // value, its axis label and its unit share one position.
                                        // For two items, one with totalNum 5 and subCateCnt 3 and
                                        // one with totalNum 2 and subCateCnt 0, the bars are (0,
                                        // 5, first cateId) and (1, 2, null).
                                        for (int i = 0; i < number; i++){
                                            // 1. value
                                            boolean hasSubCate = oneDayList.get(i).subCateCnt > 0;
                                            // The entry's data object is cateId only when
                                            // subCateCnt is above zero, and null otherwise, so
                                            // code reading a bar's data can tell the two cases
                                            // apart.
                                            valueList.add(new BarEntry(i,oneDayList.get(i).totalNum,hasSubCate? oneDayList.get(i).cateId:null));
                                            // 2. 标签
                                            cateName.add(oneDayList.get(i).cate);
                                            // 3. 单位
                                            unitName.add(oneDayList.get(i).unitName);
                                        }

                                        // The list was already checked to be non-empty, so these
                                        // lists stay empty only when oneDayListSize is zero or
                                        // negative, which falls back to the no-data state.
                                        if (valueList.size() > 0 && cateName.size() > 0) {
                                            view.showBarData(valueList, cateName, unitName);
                                        } else {
                                            view.showNoData();
                                        }
                                    }else{
                                        view.showNoData();
                                    }
                                    break;
                                case 1100101:
                                case 1100102:
                                case 1100103:
                                case 1100199:
                                    view.showLoadFailed();
                                    break;
                                // The stored session is cleared before the view is told that the
                                // login has expired.
                                case 10001:
                                    // 登录失效
                                    DataManager.getInstance().clearSession();
                                    view.showSessionExpired();
                                    break;
                                case 10002:
                                    // 需购买会员
                                    view.showBuyMemberDialog();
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
