/*
 * Loads the message inbox in pages of 30 and deletes messages by id, reporting through
 * MessageView. The token is read from DataManager on every call, but the user id and message type
 * are fixed by setType, so setType must come first. Inbox entries become MessageItem values, and
 * only code 1070100 yields a list. An unknown code counts as a list error here, while the delete
 * request ignores unknown codes. Requests run on the io scheduler and report on the main thread.
 */
package com.melsavia.hushbaby.ui.message;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.MessageItem;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.MessageInbox;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresenter extends BasePresenter<MessageContract.MessageView> {
    private String userId;
    private String type;

    public void setType(String type) {
        this.type = type;

        // The user id is captured here and not read again, so a later change of user is not seen
        // until setType runs again.
        userId = DataManager.getInstance().getUserId();
    }

    public void loadMessages(final int pageNum) {
        String token = DataManager.getInstance().getToken();

        // A missing token is shown as a first-page error, whatever page was asked for, instead of
        // being ignored.
        if (TextUtils.isEmpty(token)) {
            view.showListError(true);

            return;
        }

        addSubscription(DataManager.getInstance().getMessages(pageNum, 30, token, userId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<MessageInbox>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showListError(pageNum == 1);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<MessageInbox> response) {
                        if (view != null) {
                            switch (response.code) {
                                case 1070100:

                                    // A missing or empty list goes to showEmptyList, with only the
                                    // pageNum == 1 flag telling page one from later pages.
                                    if (response.result != null && response.result.messageList != null && response.result.messageList.size() > 0) {
                                        List<MessageItem> messages = new ArrayList<>();

                                        for (MessageInbox.InboxMessage inboxMessage : response.result.messageList) {
                                            MessageItem message = new MessageItem();

                                            message.messageId = inboxMessage.messageId;

                                            message.title = inboxMessage.messageTitle;
                                            message.type = inboxMessage.messageType;
                                            message.content = inboxMessage.messageTxt;
                                            message.time = inboxMessage.createTime;
                                            // Only type 1 messages are handleable, and only those
                                            // start the activity's handle flow.
                                            message.handleable = inboxMessage.messageType == 1;

                                            messages.add(message);
                                        }

                                        // messageListSize is the server's total, which the view
                                        // compares with its row count to stop load-more.
                                        view.showList(messages, response.result.messageListSize, pageNum == 1);
                                    } else {
                                        view.showEmptyList(pageNum == 1);
                                    }

                                    break;
                                case 10002:
                                    view.showNoLogin();

                                    break;

                                // login no longer valid: drop the stored login
                                case 10001:
                                    // 10001 clears the stored login, and then the view posts its
                                    // logout event.
                                    DataManager.getInstance().clearLoginInfo();

                                    view.notifyLogout();

                                    break;
                                default:
                                    view.showListError(pageNum == 1);

                                    break;
                            }
                        }
                    }
                }));
    }

    /**
     * Sends one delete for all the given ids and skips the request when the list is empty. The
     * view is cleared right away without waiting for the server, and on success clearList(true)
     * runs a second time.
     */
    public void deleteAll(List<MessageItem> messages) {
        List<String> messageIds = new ArrayList<>();

        for (final MessageItem message : messages) {
            messageIds.add(message.messageId);
        }

        if (messageIds.size() > 0) {
            deleteMessages(messageIds.toArray(new String[0]), true);
        }

        view.clearList(true);
    }

    public void deleteMessages(String[] msgIds, final boolean canClear) {
        String token = DataManager.getInstance().getToken();

        // Without a token nothing is sent and nothing is shown, even though a deleteAll caller has
        // already cleared the view.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        addSubscription(DataManager.getInstance().deleteMessages(token, msgIds)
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
                                case 1070300:
                                    // canClear comes from the caller: true from deleteAll, and
                                    // false from a single handled message whose row the activity
                                    // has already removed.
                                    view.clearList(canClear);

                                    break;
                                case 10002:
                                    view.showNoLogin();

                                    break;

                                // login no longer valid: drop the stored login
                                case 10001:
                                    DataManager.getInstance().clearLoginInfo();

                                    view.notifyLogout();

                                    break;
                                case 1070301:

                                case 1070302:

                                case 1070303:

                                case 1070399:
                                    // Failure codes get their own toast, while transport errors
                                    // get the network error in onError.
                                    view.showToast(R.string.feed_back_message_fail);

                                    break;
                                default:

                                    break;
                            }
                        }
                    }
                }));
    }
}
