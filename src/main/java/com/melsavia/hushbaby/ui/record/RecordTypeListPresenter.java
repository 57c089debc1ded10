/*
 * Fetches the record type categories for the current user and turns them into RecordItem rows for
 * the view. The request runs on the io scheduler, results arrive on the main thread, and each
 * response code maps to one set of view calls. On success two fixed excretion items are added
 * after the fetched categories. When one of the listed failure codes arrives, the same two items
 * are shown alone after a network error message.
 */
package com.melsavia.hushbaby.ui.record;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.RecordItem;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.FeedCateList;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.data.DataManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordTypeListPresenter extends BasePresenter<RecordTypeListContract.RecordTypeListView> {

    // 加载记录类别列表
    public void loadRecordTypes() {
        // userId is passed without an emptiness check, and parentCateId is always null.
        String userId = DataManager.getInstance().getUserId();
        String parentCateId = null;
        addSubscription(DataManager.getInstance().getRecordTypes(userId, parentCateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<FeedCateList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows only the load error, without the fallback
                        // items that the failure codes get.
                        if (view != null) {
                            view.showLoadError();
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<FeedCateList> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(ApiResponse<FeedCateList> response) {
                        if (view != null) {
                            switch (response.code) {
                                case 1090500:
                                    // Only a null result or a null feedCateList reaches showEmpty;
                                    // an empty but non-null list still shows the two fixed items.
                                    if (response.result != null && response.result.feedCateList != null) {
                                        List<RecordItem> list = new ArrayList<>();
                                        for (FeedCateList.FeedCate feedCate : response.result.feedCateList) {
                                            RecordItem item = new RecordItem();
                                            item.id = feedCate.feedCateId;
                                            item.cateCode = feedCate.cateCode;
                                            item.name = feedCate.cateName;
                                            item.maxNum = feedCate.maxNum;
                                            item.minNum = feedCate.minNum;
                                            item.type = feedCate.skipType;
                                            item.unitNum = feedCate.unitNum;
                                            item.unit = feedCate.unitName;
                                            item.iconUrl = feedCate.iconUrl;
                                            // Every fetched category is tagged "feel" while the
                                            // added items carry "excretion", so the two groups
                                            // differ by category.
                                            item.category = "feel";

                                            list.add(item);
                                        }

                                        // The fixed items always come after the fetched ones and
                                        // use ids "1" and "0"; the failure branch below builds the
                                        // same pair, so a change to one must be made to both.
                                        list.add(new RecordItem("1", "粑粑", R.mipmap.ic_record_baba, "excretion", 10));
                                        list.add(new RecordItem("0", "嘘嘘", R.mipmap.ic_record_xuxu_icon, "excretion", 11));

                                        view.showRecordTypes(list);
                                    } else {
                                        view.showEmpty();
                                    }
                                    break;
                                // 10001 logs out before asking for login, while 10002 shows the
                                // token expired state without logging out. Codes not listed
                                // produce no view call.
                                case 10001:
                                    DataManager.getInstance().logout();
                                    view.showLoginRequired();
                                    break;
                                case 10002:
                                    view.showTokenExpired();
                                    break;
                                case 1090599:
                                case 1090501:
                                case 1090502:
                                case 1090503:
                                    // 出错时仍显示排泄类别
                                    view.showMessage(R.string.network_error);
                                    List<RecordItem> list = new ArrayList<>();
                                    list.add(new RecordItem("1", "粑粑", R.mipmap.ic_record_baba, "excretion", 10));
                                    list.add(new RecordItem("0", "嘘嘘", R.mipmap.ic_record_xuxu_icon, "excretion", 11));
                                    view.showRecordTypes(list);
                                    break;
                            }
                        }
                    }
                }));
    }
}
