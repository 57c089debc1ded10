/*
 * Validates password reset input, then runs two network calls through DataManager on the IO
 * scheduler and handles each reply on the main thread. sendVerifyCode checks the phone, locks the
 * field, requests a code and, on two of the reply codes, starts a 60-second countdown that reports
 * ticks and send-code states to the view. resetPassword checks all four fields, locks the phone
 * field, submits, and maps the reply code to a success callback or a message. The countdown is
 * only ever started from the send-code reply handler.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.utils.PhoneUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Drives the password reset screen through FindPswContract.FindPswView. view can be null after detach,
 * so async callbacks check it first.
 */
public class FindPswPresenter extends BasePresenter<FindPswContract.FindPswView> {

    // 开始倒计时
    private void startCountdown() {
        // interval emits 0, 1, 2, ... one second apart, the first at once, and take(61) stops
        // after 61 values. With the map below, the view sees 60, 59, ... 0 and then onCompleted
        // about 60 seconds later. The 61 here and the 60 in the map must change together.
        addSubscription(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long i) {
                        // Turns elapsed ticks into seconds left: tick 0 gives 60, tick 15 gives
                        // 45, and the last tick, 60, gives 0.
                        return (60L - i);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe runs at subscribe time, before the first tick, so the view
                        // enters state 0 before it shows 60.
                        if (view != null) {
                            view.setSendCodeState(0);
                        }
                    }
                })
                .subscribe(new rx.Observer<Long>() {

                    @Override
                    public void onCompleted() {
                        // Reached once, right after the tick that shows 0.
                        if (view != null) {
                            view.setSendCodeState(1);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // State 2 is the only signal to the view that the countdown broke off
                        // early.
                        if (view != null) {
                            view.setSendCodeState(2);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // observeOn has already moved ticks off the interval's own scheduler, so
                        // touching the view here is on the main thread.
                        updateCountdown(aLong);
                    }

                    // 更新按钮文字
                    private void updateCountdown(Long aLong) {
                        if (view != null) {
                            view.showCountdown(aLong);
                        }
                    }
                }));
    }

    //发送验证码
    public void sendVerifyCode(String phone) {
        // These checks run synchronously and use view without a null test, so the method expects
        // an attached view.
        if (TextUtils.isEmpty(phone)) {
            view.showMessage(R.string.phone_number_not_empty);
            return;
        }

        // An empty string is caught first so that it gets its own message rather than the format
        // error.
        if (!PhoneUtils.isPhoneNumber(phone)) {
            view.showMessage(R.string.phone_number_error);
            return;
        }

        // The phone field is locked for the whole request. A failed request unlocks it; after a
        // sent code, setSendCodeState(1) or (2) from the countdown unlocks it.
        view.setPhoneEnabled(false);
        view.showProgress(R.string.sending);

        // The reply is handled on the main thread, which is why the callbacks below can touch the
        // view directly.
        addSubscription(DataManager.getInstance().sendVerifyCode(phone, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<ApiResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport failure, as opposed to a reply code, undoes both the
                        // progress and the lock set before the call.
                        if (view != null) {
                            view.hideProgress();
                            view.setPhoneEnabled(true);
                            view.showMessage(R.string.network_error);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        handleSendCodeResult(response);
                    }

                    private void handleSendCodeResult(ApiResponse response) {
                        if (view == null) {
                            return;
                        }

                        // Progress is hidden for every reply before the switch. The phone lock is
                        // handled per case: the failure cases below unlock it, and the two cases
                        // that start a countdown leave it locked.
                        view.hideProgress();

                        int code = response.code;
                        switch (code) {
                            // The countdown starts before the success message is shown.
                            case 1030100: {
                                startCountdown();
                                view.showMessage(R.string.get_msg_code_success);
                                break;
                            }

                            case 1030120: {
                                // The result is used only when it is a String. The view presents
                                // it and the countdown starts, as in the case above.
                                if (response.result instanceof String) {
                                    String verifyCode = (String) response.result;
                                    view.showVerifyCode(verifyCode);

                                    startCountdown();
                                }
                                break;
                            }

                            // This and the next three listed codes each re-enable the phone so the
                            // user can correct it and retry; they differ only in the message.
                            case 1030101: {
                                view.setPhoneEnabled(true);
                                view.showMessage(R.string.parameter_error);
                                break;
                            }

                            case 1030102: {
                                view.setPhoneEnabled(true);
                                view.showMessage(R.string.get_msg_code_fail);
                                break;
                            }

                            case 1030103: {
                                view.setPhoneEnabled(true);
                                view.showMessage(R.string.network_error);
                                break;
                            }

                            case 1030199: {
                                view.setPhoneEnabled(true);
                                view.showMessage(R.string.other_error);
                                break;
                            }
                        }
                    }
                }));
    }

    public void resetPassword(String phone, String verifyCode, String passwd, String ensurePasswd) {
        // Checks run in order and stop at the first failure. For example, an empty phone together
        // with an empty code reports only the phone message.
        if (TextUtils.isEmpty(phone)) {
            view.showMessage(R.string.phone_number_not_empty);
            return;
        }


        if (TextUtils.isEmpty(verifyCode)) {
            view.showMessage(R.string.verify_code_not_empty);
            return;
        }


        // Both password fields are checked before the comparison, so equals below never sees null.
        // For example, "abc" and "abd" pass this check and fail the next one.
        if (TextUtils.isEmpty(passwd) || TextUtils.isEmpty(ensurePasswd)) {
            view.showMessage(R.string.new_password_not_empty);
            return;
        }

        if (!passwd.equals(ensurePasswd)) {
            view.showMessage(R.string.psw_not_same);
            return;
        }
        // Locks the phone field during submission. Every reply and error unlocks it again.
        view.setPhoneEnabled(false);
        view.showProgress(R.string.submit);

        // Only the first password is sent; the confirmation served only for the equality check
        // above.
        addSubscription(DataManager.getInstance().resetPassword(phone, verifyCode, passwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        handleResetResult(response);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Same recovery as a failed send-code request: progress off, phone
                        // unlocked, network message.
                        if (view != null) {
                            view.hideProgress();
                            view.setPhoneEnabled(true);
                            view.showMessage(R.string.network_error);
                        }
                    }

                    private void handleResetResult(ApiResponse response) {
                        if (view == null) return;
                        // Progress and the phone lock are cleared before the switch, so a code
                        // without a case below still leaves the screen usable.
                        view.hideProgress();
                        view.setPhoneEnabled(true);

                        int code = response.code;
                        switch (code) {
                            // Only this code reaches onResetSuccess; each of the other listed
                            // codes just shows a message.
                            case 1040400: {
                                view.onResetSuccess();
                                break;
                            }

                            case 1040401: {
                                view.showMessage(R.string.parameter_error);
                                break;
                            }

                            case 1040402: {
                                view.showMessage(R.string.find_psw_fail);
                                break;
                            }

                            case 1040403: {
                                view.showMessage(R.string.network_error);
                                break;
                            }

                            case 1040499: {
                                view.showMessage(R.string.other_error);
                                break;
                            }
                        }
                    }
                }));
    }
}
