/*
 * Declares the calls the record type list presenter makes on its view: the list, a message by
 * resource id, load error, empty, and two session states.
 */
package com.melsavia.hushbaby.ui.record;

import com.melsavia.hushbaby.model.RecordItem;
import com.melsavia.hushbaby.base.Contract;

import java.util.List;

public interface RecordTypeListContract {
    interface RecordTypeListView extends Contract.PresenterView {
        void showRecordTypes(List<RecordItem> resultList);
        void showMessage(int res);
        void showLoadError();
        void showEmpty();
        void showTokenExpired();
        void showLoginRequired();
    }
}
