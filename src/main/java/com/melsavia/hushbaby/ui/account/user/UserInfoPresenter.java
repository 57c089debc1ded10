/*
 * Validates and submits edits to the user's profile, then loads the profile from the server and
 * mirrors it into the locally cached ProfileInfo. saveUserInfo runs a fixed chain of input checks
 * and stops at the first failure with a toast. Once the checks pass it posts the update on the io
 * scheduler and handles the reply on the main thread. On the success code it calls
 * loadUserInfo(false), so the view and the cache refresh without the empty-state animation.
 * loadUserInfo turns each server baby record into a Baby with display names for sex and birth
 * order. Each subscription is registered through addSubscription, and each callback that touches
 * the view first checks it for null.
 */
package com.melsavia.hushbaby.ui.account.user;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.model.ProfileInfo;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.BabyInfoResult;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.UserInfoView> {
    /**
     * The checks run in this order: phone empty, phone format, nickname, then the baby's nickname,
     * birthday, birth order name and sex name. Only the first failing check shows its toast. The
     * baby fields checked are the display names, so a Baby whose sexName or birthOrderName holds
     * nothing is rejected even if sex or birthOrder is set. baby must be non-null, because its
     * fields are read directly.
     */
    public void saveUserInfo(String phone, String nickName, Baby baby) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast(R.string.phone_number_not_empty);
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            view.showToast(R.string.phone_number_error);
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            view.showToast(R.string.nick_not_empty);
            return;
        }
        if (TextUtils.isEmpty(baby.nickName)) {
            view.showToast(R.string.baby_nick_not_empty);
            return;
        }
        if (TextUtils.isEmpty(baby.birthday)) {
            view.showToast(R.string.baby_birthday_not_empty);
            return;
        }
        if (TextUtils.isEmpty(baby.birthOrderName)) {
            view.showToast(R.string.baby_rank_not_empty);
            return;
        }
        if (TextUtils.isEmpty(baby.sexName)) {
            view.showToast(R.string.baby_sex_not_empty);
            return;
        }
        // With no stored user id the method returns silently, after all input checks have passed,
        // with no toast and no loading state.
        String userId = DataManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The saving state is ended by hideLoading in both the reply handler and onError.
        view.showSaving();
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // network call stays off the UI thread while every view call in the callbacks runs on it.
        Subscription subscription = DataManager.getInstance().updateUserInfo(userId, phone, nickName, baby).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>() {
                    // A reply code missing from the switch only hides the loading state. Code
                    // 10001 clears the stored login info before it tells the view, so later calls
                    // find an empty user id and return early.
                    public void handleResponse(ApiResponse response) {
                        if (view != null) {
                            view.hideLoading();
                            switch (response.code) {
                                case 10001:
                                    DataManager.getInstance().clearLoginInfo();
                                    view.notifyLoginOut();
                                    break;
                                case 1040700:// 修改成功
                                    // The reload passes false, so the refreshed data replaces the
                                    // fields in place without the empty-state animation. The
                                    // success message is shown at once, before that asynchronous
                                    // reload has finished.
                                    loadUserInfo(false);
                                    view.showChangeSuccess();
                                    break;
                                case 1040701:// 参数错误
                                    view.showToast(R.string.parameter_error);
                                    break;
                                case 1040702:// 更改失败
                                    view.showToast(R.string.change_user_info_fail);
                                    break;
                                // This reply code gives the same network_error toast that onError
                                // shows.
                                case 1040703:
                                    view.showToast(R.string.network_error);
                                    break;
                                case 1040799:// 其他错误
                                    view.showToast(R.string.other_error);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the update stream ends here and is reported to the user
                        // like reply code 1040703.
                        if (view != null) {
                            view.hideLoading();
                            view.showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        handleResponse(response);
                    }
                });
        addSubscription(subscription);
    }


    /**
     * hasAnimation only decides whether showEmptyLoading is called first; saveUserInfo passes
     * false. Only the success code hides the empty view. The listed error codes and onError show a
     * load error instead, and any other code leaves the view unchanged.
     */
    public void loadUserInfo(boolean hasAnimation) {
        String userId = DataManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (hasAnimation) {
            view.showEmptyLoading();
        }
        Subscription subscription = DataManager.getInstance().getUserInfo(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<BabyInfoResult>>() {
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
                    public void onNext(ApiResponse<BabyInfoResult> response) {
                        if (view != null) {
                            switch (response.code) {
                                // As in saveUserInfo, the stored login info is cleared before
                                // logout is reported.
                                case 10001:
                                    DataManager.getInstance().clearLoginInfo();
                                    view.notifyLoginOut();
                                    break;
                                case 1040601:
                                case 1040602:
                                case 1040603:
                                case 1040699:
                                    view.showLoadError();
                                    break;
                                case 1040600:// 用户信息获取成功
                                    // A success reply with no result or no userInfo still hides
                                    // the empty view, but it neither updates the cache nor fills
                                    // the fields.
                                    if (response.result != null) {
                                        if (response.result.userInfo != null) {
                                            // The cached ProfileInfo is changed in place and
                                            // written back.
                                            ProfileInfo profileInfo = DataManager.getInstance().getProfileInfo();
                                            profileInfo.nickName = response.result.userInfo.nickName;
                                            profileInfo.phone = response.result.userInfo.phone;
                                            List<Baby> babies = new ArrayList<>();
                                            if (response.result.userInfo.babies != null) {
                                                // Each BabyDetail becomes one Baby, in server order.
                                                // babyNickName, babyBirthday, babySex and babyNum
                                                // are copied to nickName, birthday, sex and
                                                // birthOrder.
                                                for (BabyInfoResult.BabyDetail babyDetail : response.result.userInfo.babies) {
                                                    Baby baby = new Baby();
                                                    baby.babyId = babyDetail.babyId;
                                                    baby.nickName = babyDetail.babyNickName;
                                                    baby.birthday = babyDetail.babyBirthday;
                                                    baby.sex = babyDetail.babySex;
                                                    baby.birthOrder = babyDetail.babyNum;
                                                    // Only sex values 0, 1 and 2 get a fixed label. Any
                                                    // other value leaves sexName as the new Baby had it.
                                                    switch (baby.sex) {
                                                        case 0:
                                                            baby.sexName = "女";
                                                            break;
                                                        case 1:
                                                            baby.sexName = "男";
                                                            break;
                                                        case 2:
                                                            baby.sexName = "其他";
                                                            break;
                                                    }
                                                    // birthOrder 0 and 1 both give the first-born label,
                                                    // so babyNum 0 and babyNum 1 display alike. For
                                                    // example, babyNum 2 gives the second label. Values
                                                    // outside 0 to 3 leave birthOrderName untouched.
                                                    switch (baby.birthOrder) {
                                                        case 0:
                                                        case 1:
                                                            baby.birthOrderName = "老大";
                                                            break;
                                                        case 2:
                                                            baby.birthOrderName = "老二";
                                                            break;
                                                        case 3:
                                                            baby.birthOrderName = "老三";
                                                            break;
                                                    }
                                                    babies.add(baby);
                                                }
                                            }
                                            // With no babies list the cache, like the view, gets
                                            // an empty list.
                                            profileInfo.babies = babies;
                                            // The cache is saved before the view is filled, so the
                                            // nickname and phone shown are the values just
                                            // written.
                                            DataManager.getInstance().saveProfileInfo(profileInfo);
                                            view.showNickName(profileInfo.nickName);
                                            view.showPhone(profileInfo.phone);
                                            view.showBabyInfo(babies);
                                        }
                                    }
                                    // Reached for every success reply, whether or not userInfo was
                                    // present.
                                    view.hideEmptyView();
                                    break;
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }
}
