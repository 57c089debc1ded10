package com.melsavia.hushbaby.ui.message;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.Message2;

import java.util.List;

public interface MessageContract {
    interface MessageView extends Contract.PresenterView {
        /**
         * byRequest true means the first page or a refresh; false means a load-more page.
         */
        void showListError(boolean byRequest);

        void showList(List<Message2> list, int size, boolean byRequest);

        void showEmptyList(boolean byRequest);

        void showToast(int resId);

        void clearList(boolean byRequest);

        void notifyLogout();

        void showNoLogin();
    }
}
