/*
 * Drives the record list screen for one chosen date: loadForDate stores the date and, when logged
 * in, fetches the kindergarten title, while loadRecords fetches paged records for that stored date
 * and turns each RecordItem into a FeedBean for the view. Every request is built on the io
 * scheduler, delivers on the Android main thread, and hands its subscription to addSubscription.
 * Each response is routed by its code to one view call: a list or title, the no-login view, a
 * kick-out after the stored login is cleared, or an error. The delete path picks the feed or
 * excretion endpoint and, on that endpoint's success code, removes the row at the given position.
 */
package com.melsavia.hushbaby.ui.main;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.FeedBean;
import com.melsavia.hushbaby.api.model.AllRecordList;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.SchoolEntity;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the child's record feed, the kindergarten title and the feed and excretion delete
 * actions. Each request reads the token and user id fresh from DataManager and does nothing when
 * either is empty.
 */
public class RecordListPresenter extends BasePresenter<RecordListContract.RecordListView> {
    /**
     * Date shared by loadForDate and loadRecords. It stays null until loadForDate runs and keeps
     * its last value between calls, so every later page request reuses it.
     */
    private String selectedDate;

    /**
     * The field must be set first because loadRecords reads it. If loadRecords runs before this,
     * it sends a null date. When logged out, no request is made and the logged-out view is
     * shown.
     */
    public void loadForDate(final String date) {
        this.selectedDate = date;

        // Login is checked through DataManager before any request, so a logged-out user gets the
        // logged-out view and no kindergarten request at all.
        if (isLoggedIn()) {
            // An empty date makes this call return without a request.
            loadKindergartenInfo(this.selectedDate);
        } else {
            view.showLogoutView();
        }
    }

    public boolean isLoggedIn() {
        return DataManager.getInstance().isLogin();
    }

    /**
     * Requests one page of 10 records for selectedDate. pageNum 1 is treated as a fresh load that
     * replaces the list and any other page as an append, and that same pageNum == 1 flag goes to
     * every view call below, errors included.
     */
    public void loadRecords(int pageNum) {
        String token = DataManager.getInstance().getToken();
        final String userId = DataManager.getInstance().getUserId();

        // Missing credentials end the call silently, with no request and no view call, so the list
        // keeps whatever it already shows.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }

        // selectedDate is read here, when the request is built, so a date changed after this point
        // does not affect the pending page.
        addSubscription(DataManager.getInstance().getAllRecords(pageNum, 10, token, userId, selectedDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<AllRecordList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may be gone by the time a callback arrives. Every callback
                        // checks for that before touching the screen, and a null view drops the
                        // result.
                        if (view != null) {
                            view.showListError(pageNum == 1);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<AllRecordList> response) {
                        if (view != null) {
                            // Only code 1091100 builds a list. 10002, 10001/1091104 and the
                            // 1091101 to 1091199 group each get their own view call, and any other
                            // code changes nothing on screen.
                            switch (response.code) {
                                case 1091100:
                                    List<FeedBean> list = new ArrayList<>();

                                    int size = 0;

                                    // A null result, a null list or zero items skip the loop,
                                    // leaving list empty and size 0, which leads to showEmptyList
                                    // below.
                                    if (response.result != null && response.result.allRecordList != null && response.result.allRecordList.size() > 0) {
                                        for (AllRecordList.RecordItem item : response.result.allRecordList) {
                                            FeedBean feed = new FeedBean();

                                            // Records with bigCategory 2 always get type 11
                                            // whatever their skipType, and all others keep
                                            // skipType. For example, bigCategory 1 with skipType 3
                                            // gives type 3.
                                            feed.type = item.bigCategory == 2 ? 11: item.skipType;

                                            feed.cateName = item.typeCate;
                                            feed.id = item.recordId;
                                            feed.cateType = item.cateCode;
                                            feed.cateId = item.feedCateId;
                                            feed.recordTime = item.recordTime;
                                            feed.startTime = item.startTime;
                                            feed.endTime = item.endTime;
                                            feed.amount = item.num;
                                            feed.unitName = item.unitName;
                                            feed.description = item.remark;
                                            feed.colorName = item.color;
                                            feed.colorId = item.colorCateId;

                                            list.add(feed);
                                        }

                                        // size is the server's total count, not the length of this
                                        // page, so the view can tell when all pages have loaded.
                                        // It stays 0 when the page had no items.
                                        size = response.result.allRecordListSize;
                                    }

                                    // An empty first page calls showEmptyList(true). An empty
                                    // later page calls it with false.
                                    if (list.size() > 0) {
                                        view.showRecordList(list, size, pageNum == 1);
                                    } else {
                                        view.showEmptyList(pageNum == 1);
                                    }

                                    break;
                                // 10002 only switches the view to its no-login state, and unlike
                                // 10001 it keeps the stored login.
                                case 10002:
                                    view.showNoLogin();

                                    break;

                                // login no longer valid: drop the stored login
                                case 10001:

                                // 1091104 shares the 10001 branch: the stored login is cleared and
                                // the view posts the kick-out event.
                                case 1091104:
                                    DataManager.getInstance().clearLoginInfo();

                                    view.notifyKickOut();

                                    break;
                                case 1091101:

                                case 1091102:

                                case 1091103:

                                case 1091199:
                                    // These codes are shown the same way as a network failure. A
                                    // failed first page and a failed later page differ only in the
                                    // pageNum == 1 flag.
                                    view.showListError(pageNum == 1);

                                    break;
                                // Codes not listed above end here and leave the view untouched.
                                default:

                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * Sets the kindergarten title depending on whether the school result carries a recordId. Network
     * failures and error codes go to showToast instead.
     */
    private void loadKindergartenInfo(String date) {
        String token = DataManager.getInstance().getToken();
        final String userId = DataManager.getInstance().getUserId();

        // The date is checked here as well as the credentials. When any of them is empty, no
        // request is sent and the title keeps its old text.
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }

        addSubscription(DataManager.getInstance().getSchoolInfo(token, userId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<SchoolEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<SchoolEntity> response) {
                        if (view != null) {
                            switch (response.code) {
                                case 1120400:
                                    // The title choice depends only on whether recordId is
                                    // non-empty, and a null result counts as no record.
                                    if (response.result != null && !TextUtils.isEmpty(response.result.recordId)) {
                                        view.showKindergartenTitle("今日上幼儿园");
                                    } else {
                                        view.showKindergartenTitle("幼儿园时间");
                                    }

                                    break;
                                case 10002:
                                    view.showNoLogin();

                                    break;

                                // login no longer valid: drop the stored login
                                case 10001:

                                // 1120404 shares the 10001 branch: the stored login is cleared
                                // before the view posts the kick-out.
                                case 1120404:
                                    DataManager.getInstance().clearLoginInfo();

                                    view.notifyKickOut();

                                    break;
                                case 1120401:

                                case 1120402:

                                case 1120403:

                                case 1120499:
                                    // These error codes reuse the network failure toast, so the
                                    // user sees one message for both kinds of failure.
                                    view.showToast(R.string.network_error);

                                    break;
                                default:

                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * isFeedRecord true deletes a feed record, false an excretion record. position is only handed
     * back to removeRecordAt on success.
     */
    public void deleteRecord(String recordId, boolean isFeedRecord, final int position) {
        if (isFeedRecord) {
            deleteFeedRecord(recordId, position);
        } else {
            deleteExcretionRecord(recordId, position);
        }
    }

    /**
     * Deletes one feed record and wraps the request in a deleting indicator. Both onError and
     * onNext close that indicator, so every outcome that reaches the callbacks hides it.
     */
    private void deleteFeedRecord(String recordId, final int position) {
        final String userId = DataManager.getInstance().getUserId();

        String token = DataManager.getInstance().getToken();

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }

        // This runs only after the token and user id checks pass, and before the request is sent.
        // deleteExcretionRecord has no matching step.
        view.showDeleting();

        addSubscription(DataManager.getInstance().deleteFeedRecord(token, userId, recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideDeleting();

                            view.showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        if (view != null) {
                            // hideDeleting runs on every response before the code is examined,
                            // and onError calls it as well.
                            view.hideDeleting();

                            switch (response.code) {
                                case 1090200:
                                    // position is the index captured when deleteRecord was called.
                                    // The row is removed only on this success code, and any other
                                    // outcome leaves the list unchanged.
                                    view.removeRecordAt(position);

                                    break;
                                case 10002:
                                    view.showNoLogin();

                                    break;

                                // login no longer valid: drop the stored login
                                case 10001:

                                case 1090204:
                                    DataManager.getInstance().clearLoginInfo();

                                    view.notifyKickOut();

                                    break;
                                case 1090201:

                                case 1090202:

                                case 1090203:

                                case 1090299:
                                    // Feed delete failures show the network error text, while the
                                    // excretion delete below uses delete_fail for its failure
                                    // codes.
                                    view.showToast(R.string.network_error);

                                    break;

                                default:

                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * Deletes one excretion record with the same code routing as the feed delete, but without
     * showing or hiding a deleting indicator.
     */
    private void deleteExcretionRecord(String recordId, final int position) {
        String token = DataManager.getInstance().getToken();

        final String userId = DataManager.getInstance().getUserId();

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }

        addSubscription(DataManager.getInstance().deleteExcretionRecord(token, userId, recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        if (view != null) {
                            switch (response.code) {
                                case 1090800:
                                    view.removeRecordAt(position);

                                    break;
                                case 10002:
                                    view.showNoLogin();

                                    break;

                                // login no longer valid: drop the stored login
                                case 10001:

                                case 1090804:
                                    // 1090804 shares the 10001 branch: the stored login is
                                    // cleared, then the view posts the kick-out.
                                    DataManager.getInstance().clearLoginInfo();

                                    view.notifyKickOut();

                                    break;
                                case 1090801:

                                case 1090802:

                                case 1090803:

                                case 1090899:
                                    view.showToast(R.string.delete_fail);

                                    break;

                                default:

                                    break;
                            }
                        }
                    }
                }));
    }
}
