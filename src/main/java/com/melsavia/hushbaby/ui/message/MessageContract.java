/*
 * Callbacks that MessagePresenter uses to drive the message screen. In the list calls, byRequest
 * is true for page one and false for later pages.
 */
package com.melsavia.hushbaby.ui.message;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.MessageItem;

import java.util.List;

public interface MessageContract {
    interface MessageView extends Contract.PresenterView {
        void showListError(boolean byRequest);

        void showList(List<MessageItem> list, int size, boolean byRequest);

        void showEmptyList(boolean byRequest);

        void showToast(int resId);

        void clearList(boolean byRequest);

        void notifyLogout();

        void showNoLogin();
    }
}
