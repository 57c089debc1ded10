/*
 * Runs a start/stop timer for a feeding record screen and saves the record as an add or an update.
 * toggleTimer alternates between starting a one-second interval that updates the elapsed display
 * and stopping it, sending the current time to the view as start or end time. saveRecord checks
 * the session and form fields, then sends addFeedingRecord when itemId is empty or
 * updateFeedingRecord otherwise. setFeedCateId must be called before saving, setItemId selects the
 * update, and setEndTimeRequired decides whether an end time is kept. On success either request
 * may schedule an alarm and gives the view a title, text and message id.
 */
package com.melsavia.hushbaby.ui.record;

import android.text.TextUtils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.MessageDetail;
import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.utils.AppContextHolder;
import com.melsavia.hushbaby.utils.DateUtils;
import com.melsavia.hushbaby.utils.worker.AlarmHelper;
import com.melsavia.hushbaby.utils.worker.AlarmScheduler;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for a record screen with a start/stop timer. A non-empty itemId means update, and
 * feedCateId must be set before any request is sent.
 */
public class TimerRecordPresenter extends BasePresenter<RecordEditContract.RecordEditView> {
    /**
     * A non-empty value selects the update path; set only through setItemId.
     */
    private String itemId;
    /**
     * Sent with both requests; while it is empty, either request is dropped after validation has
     * passed, with no message.
     */
    private String feedCateId;
    // 表示是否在计时
    private boolean running = false;
    // 已计时的秒数
    private int elapsedSeconds = 0;
    // 表示是否需要结束时间
    private boolean endTimeRequired;

    // 用于取消计时
    private Subscription timerSubscription;


    // 保存数据
    public void saveRecord(String startTime, String endTime, String feedNumber, String remark) {
        // Without both a user id and a token, saveRecord returns without any message.
        String token = DataManager.getInstance().getToken();
        String userId = DataManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {

            // Checks stop at the first failure: start time, then end time if required, then feed
            // number. For example, with endTimeRequired false and an end time typed in, the end
            // time becomes null and only the feed number is checked next.
            if (TextUtils.isEmpty(startTime)) {
                view.showMessage(R.string.start_time_not_empty);
            } else {
                if (endTimeRequired) {   // 结束时间不能为空
                    if (TextUtils.isEmpty(endTime)) {
                        view.showMessage(R.string.end_time_not_empty);
                        return;
                    }
                } else {
                    endTime = null;
                }
                // feedNumber is only checked for emptiness; its numeric form is not checked here.
                if (TextUtils.isEmpty(feedNumber)) {
                    view.showMessage(R.string.feed_number_not_empty);
                } else {
                    if (TextUtils.isEmpty(itemId)) { // 新增
                        sendRecordAdd(token, userId, startTime, endTime, feedNumber, remark);
                    } else {
                        sendRecordUpdate(token, userId, startTime, endTime, feedNumber, remark);
                    }
                }
            }
        }
    }

    public void setEndTimeRequired(boolean required) {
        this.endTimeRequired = required;
    }

    // 发送更新请求
    private void sendRecordUpdate(String token, String userId, String startTime, String endTime, String feedNumber, String remark) {
        // Both ids are checked again, so an update without feedCateId is dropped silently even
        // though saveRecord already chose this path.
        if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(feedCateId)) {
            view.showLoading();
            // DateUtils.currentTime() is taken at send time and sent next to the form's start and
            // end times.
            addSubscription(
                    DataManager.getInstance().updateFeedingRecord(userId, token, itemId,
                            DateUtils.currentTime(), startTime, endTime, feedNumber, remark, feedCateId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ApiResponse<MessageDetail>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (view != null) {
                                        view.hideLoading();
                                        view.showMessage(R.string.network_error);
                                    }
                                }

                                @Override
                                public void onNext(ApiResponse<MessageDetail> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(ApiResponse<MessageDetail> response) {
                                    if (view != null) {
                                        view.hideLoading();
                                        // hideLoading has already run, so unlisted codes leave the
                                        // screen with nothing more than the loading state removed.
                                        switch (response.code) {
                                            case 1090399:
                                                view.showMessage(R.string.update_fail);
                                                break;
                                            case 10001:
                                                // Here 10001 logs out and posts a logout event, and
                                                // 10002 shows the banned state.
                                                DataManager.getInstance().logout();
                                                view.postLoginOutEvent();
                                                break;
                                            case 10002:
                                                view.showAccountBanned();
                                                break;
                                            case 1090300:
                                                // The reminder flag is read before the result check
                                                // here, while the add path reads it inside; both
                                                // pass it to the view unchanged.
                                                boolean isReminderOpen = DataManager.getInstance().isRemindEnabled();
                                                if (response.result != null && response.result.messageTitle != null && response.result.messageTxt != null) {
                                                    final int msgId;
                                                    // When messageId is present its hashCode is used, so
                                                    // the same message always gives the same id;
                                                    // otherwise Math.abs of a random int is used. This
                                                    // one id goes both to the alarm and to the view.
                                                    if (TextUtils.isEmpty(response.result.messageId)) {
                                                        Random random = new Random();
                                                        msgId = Math.abs(random.nextInt());
                                                    } else {
                                                        msgId = response.result.messageId.hashCode();
                                                    }
                                                    StringBuilder builder = new StringBuilder();
                                                    builder.append(response.result.messageTxt);

                                                    // The alarm is set only when AlarmHelper reports
                                                    // alarms enabled and the interval is positive. The
                                                    // interval is multiplied by 1000, so 1800 becomes
                                                    // 1800000 for scheduleDelayed, and the view text
                                                    // then gets an extra line saying the alarm is set.
                                                    if (AlarmHelper.isEnabled() && response.result.messageXxTimeSpace > 0) {
                                                        AlarmScheduler.scheduleDelayed(AppContextHolder.getContext(), response.result.messageXxTimeSpace * 1000,
                                                                msgId, "嘘嘘提醒", "宝宝该嘘嘘了！");
                                                        builder.append("\n").append("闹钟已设置");
                                                    }

                                                    view.showUpdateResult(isReminderOpen, response.result.messageTitle,
                                                            builder.toString(), msgId);
                                                } else {
                                                    // A success that lacks a title or text gets the
                                                    // view's plain 更新记录成功 dialog.
                                                    view.showUpdateSuccessDialog();
                                                }
                                                break;
                                            // These codes and 1090399 all show the same
                                            // update_fail message.
                                            case 1090301:
                                            case 1090302:
                                            case 1090303:
                                                view.showMessage(R.string.update_fail);
                                                break;
                                        }
                                    }
                                }
                            })
            );
        }
    }


    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    // 发送新建请求
    private void sendRecordAdd(String token, String userId, String startTime, String endTime, String feedNumber, String remark) {
        // Adding needs only feedCateId. itemId is not sent.
        if (!TextUtils.isEmpty(feedCateId)) {
            // As with the update, loading is shown here and hidden on an error or on any response.
            view.showLoading();
            addSubscription(
                    DataManager.getInstance().addFeedingRecord(userId, token, feedCateId,
                            DateUtils.currentTime(), startTime, endTime, feedNumber, remark)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ApiResponse<MessageDetail>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (view != null) {
                                        view.hideLoading();
                                        view.showMessage(R.string.network_error);
                                    }
                                }

                                @Override
                                public void onNext(ApiResponse<MessageDetail> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(ApiResponse<MessageDetail> response) {
                                    if (view != null) {
                                        view.hideLoading();
                                        switch (response.code) {
                                            case 1090199:
                                                view.showMessage(R.string.add_fail);
                                                break;
                                            case 10001:
                                                DataManager.getInstance().logout();
                                                view.postLoginOutEvent();
                                                break;
                                            case 10002:
                                                view.showAccountBanned();
                                                break;
                                            case 1090100:
                                                // Unlike the update path, a success without title or
                                                // text still goes through showSaveResult, with the
                                                // reminder flag false and message id 0, so the view
                                                // gets the same call in both cases.
                                                if (response.result != null && response.result.messageTitle != null && response.result.messageTxt != null) {
                                                    boolean isReminderOpen = DataManager.getInstance().isRemindEnabled();
                                                    final int msgId;
                                                    if (TextUtils.isEmpty(response.result.messageId)) {
                                                        Random random = new Random();
                                                        msgId = Math.abs(random.nextInt());
                                                    } else {
                                                        msgId = response.result.messageId.hashCode();
                                                    }
                                                    StringBuilder builder = new StringBuilder();
                                                    builder.append(response.result.messageTxt);

                                                    // Same alarm rule as the update: both checks must
                                                    // pass, and the interval is multiplied by 1000
                                                    // before scheduling.
                                                    if (AlarmHelper.isEnabled() && response.result.messageXxTimeSpace > 0) {
                                                        AlarmScheduler.scheduleDelayed(AppContextHolder.getContext(), response.result.messageXxTimeSpace * 1000,
                                                                msgId, "嘘嘘提醒", "宝宝该嘘嘘了！");
                                                        builder.append("\n").append("闹钟已设置");
                                                    }

                                                    view.showSaveResult(isReminderOpen, response.result.messageTitle,
                                                            builder.toString(), msgId);
                                                } else {
                                                    view.showSaveResult(false, "提示", "保存成功", 0);
                                                }
                                                break;
                                            case 1090101:
                                            case 1090102:
                                            case 1090103:
                                                view.showMessage(R.string.add_fail);
                                                break;
                                        }
                                    }
                                }
                            })
            );
        }
    }

    public void setFeedCateId(String feedCateId) {
        this.feedCateId = feedCateId;
    }

    /**
     * The first call shows the current time as start and begins ticking. The next shows it as end,
     * stops ticking and resets the count, so a third call starts again from zero. The elapsed text
     * the view last showed is not cleared here.
     */
    public void toggleTimer() {
        if (!running) { // 未开始
            running = true;
            // start time
            String startTime = DateUtils.currentTime();
            view.showStartTime(startTime);

            // run timer
            startTimer();
        } else {    // 正在计时
            running = false;
            // end time
            String endTime = DateUtils.currentTime();
            view.showEndTime(endTime);
            // stop timer
            stopTimer();
            elapsedSeconds = 0;
        }
    }

    // 开启计时器
    private void startTimer() {
        // An initial delay of 0 makes the first tick fire at once, so 00:00:01 shows immediately
        // and one more second is added each second after that.
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        tick(aLong);
                    }

                    private void tick(Long aLong) {
                        if (view != null) {
                            // The emitted value is ignored and elapsedSeconds holds the count;
                            // ticks that arrive while view is null are not counted.
                            elapsedSeconds++;
                            StringBuilder builder = new StringBuilder();
                            // Example: 3725 seconds gives hour 1, minute 62 % 60 = 2, second 5,
                            // shown as 01:02:05. Values below 10 get a leading zero; hours of 100
                            // or more print all their digits.
                            int hour = elapsedSeconds / 60 / 60;
                            int minute = elapsedSeconds / 60 % 60;
                            int second = elapsedSeconds % 60;
                            builder.append(hour < 10 ? "0" + hour : hour).append(":")
                                    .append(minute < 10 ? "0" + minute : minute).append(":")
                                    .append(second < 10 ? "0" + second : second);
                            view.showElapsedTime(builder);
                        }
                    }
                });
        // The timer is registered with addSubscription next to the request subscriptions, and
        // stopTimer also unsubscribes it directly.
        addSubscription(timerSubscription);
    }

    //关闭计时器
    private void stopTimer() {
        // A null or already unsubscribed timer is left alone, so repeated stops do nothing more.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }
}
