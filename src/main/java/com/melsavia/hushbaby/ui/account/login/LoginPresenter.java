/*
 * Checks login input, calls DataManager.login on an IO thread and handles the response on the main
 * thread. On success it builds and saves a ProfileInfo; otherwise it shows a view tip. The
 * server's numeric code selects the outcome: one code copies the returned user info into a profile
 * and saves it, and the other codes map to tip string resources. The rememberPassword flag decides
 * whether the typed credentials go into that profile. fillCachedAccount later reads the saved
 * profile to prefill the form.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.model.ProfileInfo;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.LoginResult;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of login.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginView> {

    /**
     * User login.
     * @param userName       user name
     * @param password       password
     * @param rememberPassword  whether the user name and password are kept
     */
    public void login(final String userName, final String password, final boolean rememberPassword) {
        // The user name is checked before the password, so when both are empty only the user-name
        // tip appears. No request is made in either case.
        if (TextUtils.isEmpty(userName)) {
            view.showTip(R.string.user_name_not_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showTip(R.string.user_password_not_empty);
            return;
        }
        // Progress is shown only after the checks pass. Both onError and onNext hide it again,
        // while onCompleted does nothing.
        view.showLoginProgress();
        Subscription subscription = DataManager.getInstance().login(userName, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<LoginResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The null check skips all UI work if no view is attached when the
                        // callback runs.
                        if(view != null){
                            view.hideLoginProgress();
                            view.showTip(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<LoginResult> response) {
                        if(view != null){
                            view.hideLoginProgress();
                            switch (response.code){
                                case 1040200:
                                    // onLoginSuccess is still called when result or userInfo is
                                    // missing, but in that case nothing is saved.
                                    if(response.result != null && response.result.userInfo != null){
                                        ProfileInfo profileInfo = new ProfileInfo();
                                        profileInfo.token = response.result.userInfo.token;
                                        profileInfo.avatar = response.result.userInfo.avatar;
                                        profileInfo.phone = response.result.userInfo.phone;
                                        profileInfo.userId = response.result.userInfo.userId;
                                        profileInfo.nickName = response.result.userInfo.nickName;
                                        // A fixed suffix is appended to the raw expiry value, so
                                        // the stored field holds display text rather than a date
                                        // that can be parsed.
                                        profileInfo.expireDate = response.result.userInfo.expireDate + "到期";
                                        profileInfo.isMember = response.result.userInfo.isMember;
                                        List<Baby> babys = new ArrayList<Baby>();
                                        // Only babyId and birth order are copied. babies is left
                                        // unset when the server sends no list, and an empty list
                                        // from the server produces an empty list here.
                                        if(response.result.userInfo.babies != null){
                                            for(LoginResult.BabyNum be : response.result.userInfo.babies){
                                                Baby baby = new Baby();
                                                baby.babyId = be.babyId;
                                                baby.birthOrder = be.num;
                                                babys.add(baby);
                                            }
                                            profileInfo.babies = babys;
                                        }
                                        // The credentials are written only when the user asked to
                                        // remember them, and they are always written as a pair,
                                        // which matches the condition fillCachedAccount tests.
                                        if(rememberPassword){
                                            profileInfo.userName = userName;
                                            profileInfo.password = password;
                                        }
                                        DataManager.getInstance().saveProfile(profileInfo);
                                    }
                                    view.onLoginSuccess();
                                    break;
                                case 1040201:
                                    view.showTip(R.string.parameter_error);
                                    break;
                                case 1040202:
                                    view.showTip(R.string.username_psw_error);
                                    break;
                                case 1040299:
                                    view.showTip(R.string.other_error);
                                    break;
                                case 1040203:
                                    view.showTip(R.string.network_error);
                                    break;
                                // Any code not listed above shows the generic login-failure tip.
                                default:
                                    view.showTip(R.string.login_failure);
                                    break;
                            }

                        }
                    }
                });

        addSubscription(subscription);
    }

    public void fillCachedAccount(){
        ProfileInfo profileInfo = DataManager.getInstance().getProfile();
        // Nothing is shown when no profile is saved or when either the user name or the password
        // is null.
        if(profileInfo != null && profileInfo.userName != null && profileInfo.password != null){
            view.showCachedAccount(profileInfo.userName, profileInfo.password);
        }
    }
}
