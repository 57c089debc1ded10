/*
 * Validates a feeding record form, then sends it to DataManager as an add or an update on an IO
 * thread and handles the reply on the main thread. It also loads the child categories of one
 * parent category for the view. The four setters belong before saveRecord or loadCategories,
 * because those methods read the fields rather than taking the values as arguments. Each request
 * is registered with addSubscription, and each callback checks that the view is still attached
 * before using it. A reply that carries a message can schedule a delayed alarm through
 * AlarmScheduler and passes the same request code on to the view's dialog.
 */
package com.melsavia.hushbaby.ui.record;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.FeedCateList;
import com.melsavia.hushbaby.api.model.MessageDetail;
import com.melsavia.hushbaby.model.RecordItem;
import com.melsavia.hushbaby.utils.AppContextHolder;
import com.melsavia.hushbaby.utils.DateUtils;
import com.melsavia.hushbaby.utils.worker.AlarmHelper;
import com.melsavia.hushbaby.utils.worker.AlarmScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adds or updates a feeding record, may schedule a reminder from the server reply, and loads
 * feeding categories under a parent category.
 */
public class RecordDetailPresenter extends BasePresenter<RecordDetailContract.FeedingView> {
    /**
     * Parent category whose children loadCategories fetches; when it is null or empty,
     * loadCategories sends no request.
     */
    private String parentCateId;
    /**
     * Category sent with every add and update; when it is empty, neither request is made and the
     * user sees no message.
     */
    private String feedCateId;
    /**
     * Id of an existing record; a non-empty value makes saveRecord update instead of add.
     */
    private String itemId;
    /**
     * When true, an empty feed number passes validation and is later sent as "1".
     */
    private boolean feedNumberOptional;

    public void setFeedNumberOptional(boolean feedNumberOptional) {
        this.feedNumberOptional = feedNumberOptional;
    }

    public void setFeedCateId(String feedCateId) {
        this.feedCateId = feedCateId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setParentCateId(String parentCateId) {
        this.parentCateId = parentCateId;
    }

    /**
     * Checks run in this order: a missing token or user id ends the call silently, then an empty
     * start time shows a toast, then an empty feed number shows a toast unless it is optional. For
     * example, with feedNumberOptional false and feedNumber "", the user sees
     * feed_number_not_empty and nothing is sent.
     */
    public void saveRecord(String startTime, String remark, String feedNumber) {
        String userId = DataManager.getInstance().getUserId();
        String token = DataManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            if (TextUtils.isEmpty(startTime)) {
                view.showToast(R.string.start_time_not_empty);
            } else if (!feedNumberOptional && TextUtils.isEmpty(feedNumber)) {
                view.showToast(R.string.feed_number_not_empty);
            } else {
                // Add or update is chosen by whether itemId is set. Both paths still need
                // feedCateId.
                if (TextUtils.isEmpty(itemId)) {
                    addRecord(userId, token, startTime, remark, feedNumber);
                } else {
                    updateRecord(userId, token, startTime, remark, feedNumber);
                }
            }
        }
    }

    /**
     * Posts a new record with the current time as the record time and null as the sixth argument.
     * Both the error path and the reply path call onSubmitComplete while the view is attached,
     * which ends the loading state started here.
     */
    private void addRecord(String userId, String token, String startTime, String remark, String feedNumber) {
        // Without feedCateId, nothing is sent and no loading indicator appears.
        if (!TextUtils.isEmpty(feedCateId)) {
            view.showSubmitLoading();
            // An empty feed number, which can only get this far when feedNumberOptional is true,
            // is sent as "1".
            addSubscription(DataManager.getInstance().addFeedRecord(token, userId, feedCateId, DateUtils.currentTime(), startTime, null, TextUtils.isEmpty(feedNumber) ? "1" : feedNumber, remark).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<MessageDetail>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.onSubmitComplete();
                        view.showToast(R.string.network_error);
                    }
                }

                @Override
                public void onNext(ApiResponse<MessageDetail> response) {
                    onResponse(response);
                }

                // Only the listed codes get a reaction. Any other code still ends the loading
                // state but shows nothing.
                private void onResponse(ApiResponse<MessageDetail> response) {
                    if (view != null) {
                        view.onSubmitComplete();
                        switch (response.code) {
                            case 1090100:
                                // Without a title and text, the save is reported with a fixed
                                // dialog and request code 0, and no alarm is scheduled.
                                if (response.result == null || response.result.messageTitle == null || response.result.messageTxt == null){
                                    view.showMessageDialog(false, "提示", "保存成功", 0);
                                }else {
                                    // The membership flag given to the dialog is read from local
                                    // DataManager state, not from the reply.
                                    boolean success = DataManager.getInstance().isMember();
                                    int requestCode;
                                    // The request code identifies the alarm and the dialog. A
                                    // message id gives a code derived from its hash, so the same
                                    // id always maps to the same code; without an id, a random
                                    // code is drawn.
                                    if (TextUtils.isEmpty(response.result.messageId)){
                                        requestCode = Math.abs(new Random().nextInt());
                                    }else{
                                        requestCode = response.result.messageId.hashCode();
                                    }
                                    StringBuilder msgBuilder = new StringBuilder();
                                    msgBuilder.append(response.result.messageTxt);
                                    // An alarm is scheduled only when AlarmHelper reports alarms
                                    // enabled and the reply gives a positive interval. The
                                    // interval is multiplied by 1000 before being passed on, so
                                    // 1800 becomes a delay of 1800000.
                                    if (AlarmHelper.isEnabled() && response.result.messageXxTimeSpace > 0) {
                                        AlarmScheduler.scheduleDelayed(AppContextHolder.getContext(), response.result.messageXxTimeSpace * 1000, requestCode, "嘘嘘提醒", "宝宝该嘘嘘了！");
                                        // The extra line is appended only when the alarm was
                                        // actually scheduled.
                                        msgBuilder.append("\n").append("闹钟已设置");
                                    }
                                    view.showMessageDialog(success, response.result.messageTitle, msgBuilder.toString(), requestCode);
                                }
                                break;
                            // Session code: local login state is cleared through DataManager
                            // first, then the view posts its logout event.
                            case 10001:
                                DataManager.getInstance().logout();
                                view.postLoginOutEvent();
                                break;
                            case 10002:
                                // Here 10002 opens the membership purchase prompt.
                                view.showBuyMemberDialog();
                                break;
                            case 1090101:
                            case 1090102:
                            case 1090103:
                            case 1090199:
                                view.showToast(R.string.add_fail);
                                break;
                        }
                    }
                }
            }));
        }
    }

    /**
     * Follows the same flow as addRecord, but the request also carries itemId, and success is code
     * 1090300 instead of 1090100.
     */
    private void updateRecord(String userId, String token, String startTime, String remark, String feedNumber) {
        // Both itemId and feedCateId are required. In this call feedCateId comes last, after
        // remark.
        if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(feedCateId)) {
            view.showSubmitLoading();
            addSubscription(DataManager.getInstance().updateFeedRecord(token, userId, itemId, DateUtils.currentTime(), startTime, null, TextUtils.isEmpty(feedNumber) ? "1" : feedNumber, remark, feedCateId).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<MessageDetail>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.onSubmitComplete();
                        view.showToast(R.string.network_error);
                    }
                }

                @Override
                public void onNext(ApiResponse<MessageDetail> response) {
                    onResponse(response);
                }

                private void onResponse(ApiResponse<MessageDetail> response) {
                    if (view != null) {
                        view.onSubmitComplete();
                        switch (response.code) {
                            // Unlike the add path, a reply without title or text opens the view's
                            // update-success dialog, and a full reply goes to showMessage rather
                            // than showMessageDialog.
                            case 1090300:
                                boolean success = DataManager.getInstance().isMember();
                                if (response.result == null || response.result.messageTitle == null || response.result.messageTxt == null){
                                    view.showUpdateSuccessDialog();
                                }else {
                                    int requestCode;
                                    if (TextUtils.isEmpty(response.result.messageId)) {
                                        requestCode = Math.abs(new Random().nextInt());
                                    } else {
                                        requestCode = response.result.messageId.hashCode();
                                    }
                                    StringBuilder msgBuilder = new StringBuilder();
                                    msgBuilder.append(response.result.messageTxt);
                                    // Same alarm rule as the add path: AlarmHelper must be enabled
                                    // and the interval must be positive; the interval is
                                    // multiplied by 1000 and the message id sets the request code.
                                    if (AlarmHelper.isEnabled() && response.result.messageXxTimeSpace > 0) {
                                        AlarmScheduler.scheduleDelayed(AppContextHolder.getContext(), response.result.messageXxTimeSpace * 1000, requestCode, "嘘嘘提醒", "宝宝该嘘嘘了！");
                                        msgBuilder.append("\n").append("闹钟已设置");
                                    }
                                    view.showMessage(success, response.result.messageTitle, msgBuilder.toString(), requestCode);
                                }
                                break;
                            case 10001:
                                DataManager.getInstance().logout();
                                view.postLoginOutEvent();
                                break;
                            case 10002:
                                view.showBuyMemberDialog();
                                break;
                            case 1090301:
                            case 1090302:
                            case 1090303:
                            case 1090399:
                                view.showToast(R.string.update_fail);
                                break;
                        }
                    }
                }
            }));
        }
    }

    /**
     * Shows the empty-state loading view, fetches the children of parentCateId and maps each one
     * to a RecordItem. A request error shows the load-error view instead.
     */
    public void loadCategories() {
        // Without parentCateId, no request is made. The token is not checked for emptiness here.
        if (!TextUtils.isEmpty(parentCateId)) {
            String token = DataManager.getInstance().getToken();
            view.showEmptyLoading();
            addSubscription(DataManager.getInstance().getFeedCategories(token, parentCateId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ApiResponse<FeedCateList>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.showLoadError();
                            }
                        }

                        @Override
                        public void onNext(ApiResponse<FeedCateList> response) {
                            onResponse(response);
                        }

                        private void onResponse(ApiResponse<FeedCateList> response) {
                            if (view != null) {
                                // The empty-state loading view is hidden before the code is
                                // checked, so it is cleared for every reply, including codes that
                                // are not listed.
                                view.hideEmptyView();
                                switch (response.code) {
                                    case 1090500:
                                        // A missing result or list clears the placeholder instead
                                        // of showing an error.
                                        if (response.result == null || response.result.feedCateList == null){
                                            view.clearPlaceholder();
                                        }else{
                                            List<RecordItem> items = new ArrayList<>();
                                            for (FeedCateList.FeedCate cate : response.result.feedCateList)
                                            {
                                                RecordItem item = new RecordItem();
                                                item.id = cate.feedCateId;
                                                item.iconUrl = cate.iconUrl;
                                                item.name = cate.cateName;
                                                item.selectedIcon = cate.selectedIcon;
                                                item.bgColor = cate.bgColor;
                                                // The server's skipType becomes the item type, which
                                                // is the value RecordTypeActivity switches on when a
                                                // grid item is tapped.
                                                item.type = cate.skipType;
                                                item.description = cate.description;
                                                item.unit = cate.unitName;
                                                item.status = cate.status;
                                                // Every mapped item gets the fixed category "feel".
                                                item.category = "feel";
                                                items.add(item);
                                            }
                                            view.showCategories(items);
                                        }
                                        break;
                                    case 10001:
                                        DataManager.getInstance().logout();
                                        view.postLoginOutEvent();
                                        break;
                                    case 10002:
                                        view.showBuyMemberDialog();
                                        break;
                                    case 1090501:
                                    case 1090502:
                                    case 1090503:
                                    case 1090599:
                                        // Category failure codes reuse the network-error toast.
                                        view.showToast(R.string.network_error);
                                        break;
                                }
                            }
                        }
                    }));
        }
    }
}
