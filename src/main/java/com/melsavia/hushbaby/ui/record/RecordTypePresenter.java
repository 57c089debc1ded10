/*
 * Loads excretion color options and adds or updates an excretion record for a view implementing
 * RecordTypeContract.ExcretionView. setRecordId chooses between add and update, and setRecordType
 * sets the type that is sent with both requests and checked after an add succeeds, so both setters
 * belong before saveRecord. Requests run on an IO thread, are tracked with addSubscription and
 * reply on the main thread, where each callback first checks that the view is still attached. Each
 * listed reply code maps to one view call.
 */
package com.melsavia.hushbaby.ui.record;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.ExcretionColorList;
import com.melsavia.hushbaby.model.ColorItem;
import com.melsavia.hushbaby.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordTypePresenter extends BasePresenter<RecordTypeContract.ExcretionView> {
    /**
     * A non-empty id makes saveRecord update that record instead of adding a new one.
     */
    private String recordId;
    /**
     * Sent with both requests. After a successful add, a value of "0" makes showSaveResult receive
     * true.
     */
    private String recordType;

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * Does nothing when no token is stored. No loading indicator is shown for this request, so the
     * error path only shows a toast.
     */
    public void loadColorOptions(boolean isXX){
        String token = DataManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)){
            addSubscription(DataManager.getInstance().getExcretionColors(token, isXX).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<ExcretionColorList>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (view != null){
                        view.showMessage(R.string.network_error);
                    }
                }

                @Override
                public void onNext(ApiResponse<ExcretionColorList> response) {
                    onResponse(response);
                }

                private void onResponse(ApiResponse<ExcretionColorList> response) {
                    if (view != null) {
                        switch (response.code) {
                            // On this path the session code only informs the view; logout is not
                            // called here, unlike the save paths.
                            case 10001:
                                view.showSessionExpired();
                                break;
                            case 10002:
                                view.showBuyMemberDialog();
                                break;
                            case 1090600:
                                // A missing result or list is shown as empty, not as an error. An
                                // empty list still reaches showColorOptions, with no items.
                                if (response.result == null || response.result.excretionColorList == null){
                                    view.showEmpty();
                                }else{
                                    List<ColorItem> colorItemList = new ArrayList<>();
                                    // Maps cateCode to color, cateName to name and colorId to id,
                                    // and keeps the server's order.
                                    for (ExcretionColorList.ExcretionColor item : response.result.excretionColorList)
                                    {
                                        ColorItem colorItem = new ColorItem();
                                        colorItem.color = item.cateCode;
                                        colorItem.name = item.cateName;
                                        colorItem.id = item.colorId;
                                        colorItemList.add(colorItem);
                                    }
                                    view.showColorOptions(colorItemList);
                                }
                                break;
                            case 1090601:
                            case 1090602:
                            case 1090603:
                            case 1090699:
                                view.showMessage(R.string.network_error);
                                break;
                            case 1090705:
                                // A null message is dropped rather than passed to the dialog.
                                if (response.msg != null){
                                    view.showMessageDialog(response.msg);
                                }
                                break;
                        }
                    }
                }
            }));
        }
    }

    /**
     * A missing color stops the call with a toast before any token check. The record time is taken
     * once here, so both add and update send the time of this call.
     */
    public void saveRecord(String colorId, String startTime, String colorName, String remark){
        if (TextUtils.isEmpty(colorId)){
            view.showMessage(R.string.please_choose_color);
            return;
        }
        String recordTime = DateUtils.currentTime();
        if (TextUtils.isEmpty(recordId)){
            addRecord(colorId, recordTime, startTime, colorName, remark);
        }else{
            updateRecord(recordId, colorId, recordTime, startTime, colorName, remark);
        }
    }

    /**
     * Does nothing when the token or user id is empty, and no loading is shown in that case.
     */
    private void addRecord(String colorId, String recordTime, String startTime, String colorName, String remark) {
        String token = DataManager.getInstance().getToken();
        String userId = DataManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)){
            view.showLoading();
            addSubscription(DataManager.getInstance().addExcretionRecord(token, userId, colorId, recordTime, startTime, recordType, colorName, remark).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<Object>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (view != null){
                        view.hideLoading();
                        view.showMessage(R.string.network_error);
                    }
                }

                @Override
                public void onNext(ApiResponse<Object> response) {
                    onResponse(response);
                }


                private void onResponse(ApiResponse<Object> response) {
                    if (view != null){
                        view.hideLoading();
                        switch (response.code){
                            case 10002:
                                view.showBuyMemberDialog();
                                break;
                            case 1090700:
                                // A null recordType, or any value other than "0", gives false.
                                view.showSaveResult("0".equals(recordType));
                                break;
                            case 1090701:
                            case 1090702:
                            case 1090703:
                            case 1090799:
                                view.showMessage(R.string.add_fail);
                                break;
                            // 1090704 is this call's session code: login state is cleared through
                            // DataManager, then the view is told.
                            case 1090704:
                                DataManager.getInstance().logout();
                                view.showSessionExpired();
                                break;
                            case 1090705:
                                // Unlike the color load, the server message is passed on even when
                                // it is null.
                                view.showMessageText(response.msg);
                                break;
                        }
                    }
                }
            }));
        }
    }

    /**
     * Mirrors addRecord but also sends the record id, treats 1090900 as success and has no case
     * for 1090705.
     */
    private void updateRecord(String id, String colorId, String recordTime, String startTime, String colorName, String remark) {
        String token = DataManager.getInstance().getToken();
        String userId = DataManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)){
            view.showLoading();
            addSubscription(DataManager.getInstance().updateExcretionRecord(token, userId, id, colorId, recordTime, startTime, recordType, colorName, remark).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<Object>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (view != null){
                        view.hideLoading();
                        view.showMessage(R.string.network_error);
                    }
                }

                @Override
                public void onNext(ApiResponse<Object> response) {
                    onResponse(response);
                }


                private void onResponse(ApiResponse<Object> response) {
                    if (view != null){
                        view.hideLoading();
                        switch (response.code){
                            case 10002:
                                view.showBuyMemberDialog();
                                break;
                            case 1090900:
                                view.showUpdateSuccess();
                                break;
                            case 1090901:
                            case 1090902:
                            case 1090903:
                            case 1090999:
                                view.showMessage(R.string.update_fail);
                                break;
                            // 1090904 is the session code for updates and gets the same logout
                            // handling as 1090704 on the add path.
                            case 1090904:
                                DataManager.getInstance().logout();
                                view.showSessionExpired();
                                break;
                        }
                    }
                }
            }));
        }
    }
}
