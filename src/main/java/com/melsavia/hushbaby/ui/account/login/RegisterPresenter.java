/*
 * Drives the registration screen. sendVerifyCode asks DataManager for a verify code for a phone
 * number, and register submits a new account together with one baby. Both methods check their
 * input in a fixed order and stop at the first failure with a single message, so invalid input
 * never reaches the network. Requests run on the IO scheduler, and results are handled on the main
 * thread, where numeric response codes select a view message. An accepted code request starts
 * startCountdown, which drives the send-code state and a per-second countdown. A successful
 * registration saves a ProfileInfo and calls onRegisterSuccess.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.model.ProfileInfo;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.LoginResponse;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter of registerView.
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.RegisterView> {

    /**
     * Start countdown of resend verify code.
     */
    private void startCountdown() {
        //60s countdown
        final int seconds = 60;
        // interval emits 0 at once and then one value per second. take(seconds + 1) keeps 0
        // through 60, and the map turns these into 60, 59, … 0. The view therefore sees both ends
        // of the range, and completion arrives about 60 seconds after subscribing.
        Subscription subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return seconds - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if(view!=null){
                            view.setSendCodeState(0);
                        }
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        if(view!=null){
                            view.setSendCodeState(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view!=null){
                            view.setSendCodeState(2);
                        }

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if(view!=null){
                            view.showCountdown(aLong);
                        }

                    }
                });
        addSubscription(subscription);
    }

    public void sendVerifyCode(String phone) {

        // Empty input and badly formed numbers are rejected locally; PhoneUtils.isPhoneNumber
        // decides the format.
        if (TextUtils.isEmpty(phone)) {
            view.showMessage(R.string.phone_number_not_empty);
            return;
        }

        if (!PhoneUtils.isPhoneNumber(phone)) {
            view.showMessage(R.string.phone_number_error);
            return;
        }
        // The in-progress text is passed as a plain string rather than a resource id. The
        // callbacks below call hideLoading when a response or error arrives.
        view.showMessage("发送中...");

        Subscription subscription = DataManager.getInstance().sendVerifyCode(phone, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse> (){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            view.hideLoading();
                            view.showMessage(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                      if(view != null){
                          view.hideLoading();
                          // Only two cases break out of the switch and reach startCountdown: the
                          // success code, and the code whose result carries a String. Every other
                          // code, including unknown ones, returns early, so no countdown starts.
                          switch (apiResponse.code){
                              case 1030100:
                                  view.showMessage(R.string.get_msg_code_success);
                                  break;
                              case 1030101:
                                  view.showMessage(R.string.parameter_error);
                                  return;
                              case 1030102:
                                  view.showMessage(R.string.get_msg_code_fail);
                                  return;
                              case 1030199:
                                  view.showMessage(R.string.other_error);
                                  return;
                              case 1030103:
                                  view.showMessage(R.string.network_error);
                                  return;
                              case 1030120:
                                  // the server returns the code itself
                                  if(apiResponse.result == null || !(apiResponse.result instanceof String)){
                                      return;
                                  }
                                  String code = (String)apiResponse.result;
                                  view.showVerifyCode(code);
                                  break;
                              default:
                                  return;
                          }
                          startCountdown();
                      }
                    }

                });

        addSubscription(subscription);
    }

    /**
     * The checks run in this order: phone empty, phone format, verify code, either password empty,
     * passwords equal, then nickname, baby nickname, birthday, rank and sex. For example, a valid
     * phone with an empty code shows only verify_code_not_empty.
     */
    public void register(String phone, String pass, String confirmPass, String code, String nick, String babyNick, String babyBirth, String babyRank, String babySex, int babyNum, int babySexCode, String deviceId){
        if (TextUtils.isEmpty(phone)) {
            view.showMessage(R.string.phone_number_not_empty);
            return;
        }

        if (!PhoneUtils.isPhoneNumber(phone)) {
            view.showMessage(R.string.phone_number_error);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            view.showMessage(R.string.verify_code_not_empty);
            return;
        }

        if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(confirmPass)) {
            view.showMessage(R.string.user_password_not_empty);
            return;
        }

        if (!pass.equals(confirmPass)) {
            view.showMessage(R.string.user_password_not_equals);
            return;
        }

        if (TextUtils.isEmpty(nick)) {
            view.showMessage(R.string.nick_not_empty);
            return;
        }

        if (TextUtils.isEmpty(babyNick)) {
            view.showMessage(R.string.baby_nick_not_empty);
            return;
        }


        if (TextUtils.isEmpty(babyBirth)) {
            view.showMessage(R.string.baby_birthday_not_empty);
            return;
        }

        // babyRank and babySex are only tested for emptiness. The Baby sent to the server takes
        // its order and sex from the numeric babyNum and babySexCode instead.
        if (TextUtils.isEmpty(babyRank)) {
            view.showMessage(R.string.baby_rank_not_empty);
            return;
        }

        if (TextUtils.isEmpty(babySex)) {
            view.showMessage(R.string.baby_sex_not_empty);
            return;
        }

        Baby baby = new Baby();
        baby.nickName = babyNick;
        baby.birthday = babyBirth;
        baby.birthOrder = babyNum;
        baby.sex = babySexCode;

        view.showMessage("注册中...");
        // deviceId is passed on without any check, and only pass is sent because confirmPass
        // served solely for the equality check.
        Subscription subscription = DataManager.getInstance().register(phone, pass, code, nick, baby, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<LoginResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null) {
                            view.hideLoading();
                            view.showMessage(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<LoginResponse> response) {
                        if(view != null){
                            view.hideLoading();
                            switch (response.code){
                                case 1040100:
                                    // Success is reported only when result and userInfo are both
                                    // present. If either is missing, the view gets neither a
                                    // success call nor a message, only hideLoading.
                                    if(response.result != null && response.result.userInfo != null){
                                        ProfileInfo profileInfo = new ProfileInfo();
                                        profileInfo.token = response.result.userInfo.token;
                                        profileInfo.avatar = response.result.userInfo.avatar;
                                        profileInfo.phone = response.result.userInfo.phone;
                                        profileInfo.userId = response.result.userInfo.userId;
                                        profileInfo.nickName = response.result.userInfo.nickName;
                                        profileInfo.expireDate = response.result.userInfo.expireDate + "到期";
                                        profileInfo.isMember = response.result.userInfo.isMember;
                                        List<Baby> babys = new ArrayList<Baby>();
                                        // The baby list is attached only when the server returns
                                        // at least one entry. Each entry keeps just its id and
                                        // birth order, so the baby details typed into the form are
                                        // not saved here.
                                        if(response.result.userInfo.babies != null && response.result.userInfo.babies.size() > 0){
                                            for(LoginResponse.BabyCount be : response.result.userInfo.babies){
                                                Baby baby = new Baby();
                                                baby.babyId = be.babyId;
                                                baby.birthOrder = be.num;
                                                babys.add(baby);
                                            }
                                            profileInfo.babies = babys;
                                        }

                                        // Unlike login, no user name or password is written into
                                        // this profile.
                                        DataManager.getInstance().saveProfile(profileInfo);
                                        view.onRegisterSuccess();
                                    }
                                    break;
                                // The remaining listed codes map to messages. There is no default
                                // branch, so an unlisted code only hides loading.
                                case 1040101:
                                    view.showMessage(R.string.parameter_error);
                                    break;
                                case 1040102:
                                    view.showMessage(R.string.register_fail);
                                    break;
                                case 1040199:
                                    view.showMessage(R.string.other_error);
                                    break;
                                case 1040103:
                                    view.showMessage(R.string.network_error);
                                    break;
                            }
                        }
                    }
                });

        addSubscription(subscription);
    }
}
