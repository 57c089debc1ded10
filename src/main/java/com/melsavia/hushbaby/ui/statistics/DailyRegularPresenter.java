/*
 * Drives the daily-pattern screen: it loads the record types a user can pick, then the trend for
 * the picked type. loadRecordTypes turns the server's feed categories into RecordItem rows tagged
 * "feed" and appends two fixed "excretion" rows on success. When the server returns one of its
 * failure codes, it shows only those two rows. setParams stores the picked category and cateId,
 * and loadRuleReport needs both before it sends anything. Both requests run on an IO thread,
 * deliver on the main thread, and clear the session on an expired login.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.RecordItem;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.FeedCateList;
import com.melsavia.hushbaby.api.model.RuleReport;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc   : 每日规律记录界面
 * </pre>
 */

public class DailyRegularPresenter extends BasePresenter<DailyRegularContract.DailyRegularView>{

    /**
     * Both fields are set by setParams. loadRuleReport does nothing while either is empty.
     */
    private String category;
    private String cateId;

    /**
     * Values are stored as given, and nothing is loaded until loadRuleReport is called.
     */
    public void setParams(String category, String cateId) {
        this.category = category;
        this.cateId = cateId;
    }

    /**
     * Unlike loadRuleReport, this shows the loading state at once and sends the request with
     * whatever token is stored, even an empty one. The second argument to getFeedCateList is null.
     */
    public void loadRecordTypes(){
        view.showLoading();
        String token = DataManager.getInstance().getToken();
        // 小朋友进食类别
        addSubscription(DataManager.getInstance()
                .getFeedCateList(token,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<FeedCateList>>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error emitted by the observable shows the failure state, not the
                        // excretion-only list that the server failure codes produce.
                        if (view != null) {
                            view.showLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<FeedCateList> feedCateListApiResponse) {
                        handleResponse(feedCateListApiResponse);
                    }

                    // With a null view the response is dropped and no view method runs.
                    public void handleResponse(ApiResponse<FeedCateList> response) {
                        if (view != null) {
                            // 载入完毕
                            view.hideLoading();
                            switch (response.code) {
                                case 1090500:
                                    // A non-null but empty feedCateList still produces a list holding
                                    // only the two excretion types.
                                    if (response.result != null && response.result.feedCateList != null) {
                                        List<RecordItem> items = new ArrayList<>();
                                        // Each server category is copied field by field into a new
                                        // RecordItem tagged "feed". Server order is kept, so feed
                                        // rows come first and the excretion rows last.
                                        for (FeedCateList.FeedCate cate : response.result.feedCateList) {
                                            RecordItem item = new RecordItem();
                                            item.id = cate.feedCateId;
                                            item.cateCode = cate.cateCode;
                                            item.name = cate.cateName;
                                            item.minNum = cate.minNum;
                                            item.maxNum = cate.maxNum;
                                            item.iconUrl = cate.iconUrl;
                                            item.unitNum = cate.unitNum;
                                            item.unit = cate.unitName;
                                            item.sortOrder = cate.sortOrder;
                                            item.category = "feed";
                                            items.add(item);
                                        }
                                        // 追加排泄类别
                                        items.add(new RecordItem("1", "粑粑",
                                                R.mipmap.ic_record_baba, "excretion", 10));
                                        items.add(new RecordItem("0", "嘘嘘",
                                                R.mipmap.ic_record_xuxu_icon, "excretion", 11));
                                        view.showRecordTypes(items);
                                    } else {
                                        // A null result or a null feedCateList shows the empty
                                        // state, with neither feed nor excretion rows.
                                        view.showEmptyState();
                                    }
                                    break;
                                case 1090501:
                                case 1090502:
                                case 1090503:
                                // These server failure codes still give the user the two excretion
                                // types, built with the same ids, icons and numbers as in the
                                // success branch and passed to showRecordTypes rather than
                                // showLoadFailed.
                                case 1090599: {
                                    // 请求失败时只显示排泄类别
                                    List<RecordItem> items = new ArrayList<>();
                                    items.add(new RecordItem("1", "粑粑", R.mipmap.ic_record_baba, "excretion",
                                            10));
                                    items.add(new RecordItem("0", "嘘嘘", R.mipmap.ic_record_xuxu_icon,
                                            "excretion", 11));
                                    view.showRecordTypes(items);
                                    break;
                                }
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
                                    // Any other code only leaves the loading state hidden.
                                    break;
                            }
                        }
                    }
                }));

    }


    /**
     * Loads the trend for the chosen record type over the window from DateUtils.getDateOffset(-7)
     * to DateUtils.getCurrentDate(). It returns without showing loading if the token, user id, category or
     * cateId is empty, so call setParams first.
     */
    public void loadRuleReport(){
        // 当前用户id
        String userId = DataManager.getInstance().getUserId();
        String token = DataManager.getInstance().getToken();

        if(TextUtils.isEmpty(token)||TextUtils.isEmpty(userId)||TextUtils.isEmpty(category)||TextUtils.isEmpty(cateId)){
            return;
        }

        view.showLoading();

        // The request sends cateId and category as setParams left them, together with the two date
        // strings from DateUtils. The fields are read when loadRuleReport runs, so a later
        // setParams affects only the next call.
        addSubscription(
        DataManager.getInstance()
                .getRuleReport(token,userId, DateUtils.getDateOffset(-7),DateUtils.getCurrentDate(),cateId,category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<RuleReport>>() {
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
                    public void onNext(ApiResponse<RuleReport> ruleReportApiResponse) {
                        handleResponse(ruleReportApiResponse);
                    }

                    public void handleResponse(ApiResponse<RuleReport> response) {
                        if (view != null) {
                            // 载入完毕
                            view.hideLoading();
                            // hideLoading comes before the switch, so every code, even one that
                            // lands in default, ends with the loading state hidden.
                            switch (response.code) {
                                case 1100200:
                                    if (response.result != null) {
                                        // The report's unitName is handed to showChartData
                                        // unchanged, alongside the two lists.
                                        String unitName = response.result.unitName;
                                        int daysListSize = response.result.daysListSize;
                                        // Only a null daysList gives the no-data state. An empty
                                        // list with daysListSize 0 still calls showChartData with
                                        // empty lists.
                                        if(response.result.daysList != null) {

                                            // values and labels grow together, one pair per loop
                                            // step, so both lists end with daysListSize items.
                                            List<Entry> values = new ArrayList<>();
                                            List<String> labels = new ArrayList<>();

                                            // daysListSize drives the loop and must not exceed
                                            // daysList's length. The x value is i, and labels[i]
                                            // is the formatted date of the same day, so a
                                            // formatter can look a label up by x.
                                            for(int i =0;i< daysListSize;i++){
                                                // 1. 折线点的纵坐标(totalNum)
                                                values.add(new Entry(i,response.result.daysList.get(i).totalNum));
                                                // 2. 折线点对应的标签(date)
                                                labels.add(DateUtils.formatDate(response.result.daysList.get(i).date));
                                            }

                                            // Example: with daysListSize 3 the chart gets entries
                                            // (0, t0), (1, t1) and (2, t2), where tN is the
                                            // totalNum of day N, plus three labels from
                                            // DateUtils.formatDate in the same order.
                                            view.showChartData(values,labels,unitName);

                                        }else{
                                            view.showNoData();
                                        }
                                    } else {
                                        view.showNoData();
                                    }
                                    break;
                                // Each listed failure code shows the failure state. Unlisted codes
                                // reach default and only have the loading state hidden.
                                case 1100201:
                                case 1100202:
                                case 1100203:
                                case 1100205:
                                case 1100299:
                                    view.showLoadFailed();
                                    break;
                                case 10001:
                                    // 登录失效
                                    DataManager.getInstance().clearSession();
                                    // Clearing the session comes before the view is told the login
                                    // has expired.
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
