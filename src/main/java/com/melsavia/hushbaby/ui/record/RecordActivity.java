/*
 * Screen for creating or editing one timed feeding record. One of two static starters packs intent
 * extras. initViews reads them by from_type, fills the views and sets up a TimerRecordPresenter,
 * which then calls back through the view methods below with timer ticks, start and end times, save
 * results, membership prompts and logout. The time fields, the seek bar amount and the description
 * are read from the views only when save is tapped. EventBus carries a list refresh out after a
 * save, and carries a logout event both out and back in, so registering in initViews and
 * unregistering in onDestroy must stay paired.
 */
package com.melsavia.hushbaby.ui.record;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.FeedBean;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.model.event.RefreshListEvent;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.melsavia.hushbaby.ui.message.MessageActivity;
import com.melsavia.hushbaby.utils.DateUtils;
import com.melsavia.hushbaby.utils.NotificationHelper;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.widget.timerpicker.view.OnTimeSelectChangeListener;
import com.melsavia.hushbaby.widget.timerpicker.view.OnTimeSelectListener;
import com.melsavia.hushbaby.widget.timerpicker.view.TimePickerBuilder;
import com.melsavia.hushbaby.widget.timerpicker.view.TimePickerView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordActivity extends BaseActivity implements RecordEditContract.RecordEditView {

    @BindView(R.id.feeding_type_tv)
    TextView mFeedingTypeTv;
    @BindView(R.id.feeding_end_time_line_v)
    View mFeedingEndTimeLineV;
    @BindView(R.id.feeding_record_time_layout_ll)
    LinearLayout mFeedingRecordTimeLl;
    @BindView(R.id.feeding_record_time_line_v)
    View mFeedingRecordTimeLineV;
    @BindView(R.id.feeding_end_time_layout_ll)
    LinearLayout mFeedingEndTimeLl;
    @BindView(R.id.feeding_start_time_tv)
    TextView mFeedingStartTimeTv;
    @BindView(R.id.feeding_end_time_tv)
    TextView mFeedingEndTimeTv;
    @BindView(R.id.feeding_description_et)
    EditText mFeedingDescriptionEt;
    @BindView(R.id.feeding_record_time_tv)
    TextView mFeedingRecordTimeTv;
    @BindView(R.id.feeding_record_start_btn)
    QMUIRoundButton mFeedingRecordStartBtn;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.feeding_count_desc_tv)
    TextView mFeedingCountDescTv;
    /**
     * Created in initViews and detached in onDestroy; the view callbacks in this class are its way
     * of reporting back.
     */
    private TimerRecordPresenter presenter;
    /**
     * Unit text appended after the number in the amount label, so 5 is shown followed by this
     * unit.
     */
    private String unitName;
    /**
     * Date part of the edited record's start time, set only when that record has one; when set,
     * the start picker uses it ahead of selectDate.
     */
    private String startDate;
    /**
     * Date part of an existing end time; while it is null, the end picker falls back to
     * selectDate.
     */
    private String endDate;
    /**
     * Fallback date put in front of picked times: the caller's selected date for a new record, or
     * startDate when editing.
     */
    private String selectDate;
    /**
     * Built lazily on the first tap of the matching time field and reused afterwards.
     */
    private TimePickerView startPicker, endPicker;

    /**
     * Opens the screen to edit an existing record; from_type 0 makes initViews read the serialized
     * bean.
     */
    public static void startFromFeed(Context context, FeedBean bean) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("from_type", 0);
        intent.putExtra("feed_bean", bean);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a new record in a category; from_type 1 makes initViews read these
     * separate extras, and isLactation decides whether the end time and timer rows are shown.
     */
    public static void startForCategory(Context context, String cateId,
                                        String cateName, String unit, boolean isLactation, String selectDate) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("from_type", 1);
        intent.putExtra("feed_cate_id", cateId);
        intent.putExtra("feed_cate_name", cateName);
        intent.putExtra("unit_name", unit);
        intent.putExtra("feed_cate_lactation", isLactation);
        intent.putExtra("select_date", selectDate);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feeding;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle("记录详情");
        titleBar.setRightBtnText(R.string.save);
    }

    @Override
    public void initViews() {
        // Matched by the unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new TimerRecordPresenter();
        presenter.setView(this);
        Intent intent = getIntent();
        // A missing from_type defaults to 0, the edit path, which expects feed_bean to be present.
        switch (intent.getIntExtra("from_type", 0)) {
            case 0:
                FeedBean bean = (FeedBean) intent.getSerializableExtra("feed_bean");
                presenter.setItemId(bean.id);
                presenter.setFeedCateId(bean.cateId);
                // Only category type "milk002" counts as lactation here; it both reveals the timer
                // rows and makes the presenter require an end time.
                boolean isLactation = "milk002".equals(bean.cateType);
                showTimeViews(isLactation);
                presenter.setEndTimeRequired(isLactation);
                mFeedingTypeTv.setText(bean.cateName);
                mFeedingStartTimeTv.setText(bean.startTime);
                mFeedingDescriptionEt.setText(bean.description);
                if (!TextUtils.isEmpty(bean.startTime)) startDate = DateUtils.getDatePart(bean.startTime);
                // An end time picked for a record without one takes the start date.
                selectDate = startDate;
                unitName = bean.unitName;
                // Each seek bar step is 5 units, so an amount of 30 gives progress 6, while the
                // label on the next line shows the raw amount.
                mSeekBar.setProgress(bean.amount / 5);
                mFeedingCountDescTv.setText(new StringBuffer().append(bean.amount).append(bean.unitName));
                if (!TextUtils.isEmpty(bean.endTime)) {
                    mFeedingEndTimeTv.setText(bean.endTime);
                    endDate = DateUtils.getDatePart(bean.endTime);
                }
                break;
            case 1:
                selectDate = intent.getStringExtra("select_date");
                String cateId = intent.getStringExtra("feed_cate_id");
                String cateName = intent.getStringExtra("feed_cate_name");
                unitName = intent.getStringExtra("unit_name");
                boolean isLactationStart = intent.getBooleanExtra("feed_cate_lactation", false);
                showTimeViews(isLactationStart);
                // Progress 1 means 5 units, the default amount for a new record, matching the
                // label on the next line.
                mSeekBar.setProgress(1);
                mFeedingCountDescTv.setText(new StringBuffer().append(5).append(unitName));
                mFeedingTypeTv.setText(cateName);
                presenter.setFeedCateId(cateId);
                presenter.setEndTimeRequired(isLactationStart);
                break;
        }
    }

    @Override
    public void initData() {
        // Only user drags update the label; the setProgress calls in initViews have already
        // written it.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Zero is not allowed and is pushed back to 1, so the smallest amount is 5.
                    // The label then reads getProgress() rather than progress, so it shows 5, not
                    // 0.
                    if (progress == 0) seekBar.setProgress(1);
                    // each seek bar step stands for 5 units
                    mFeedingCountDescTv.setText(new StringBuffer()
                            .append(seekBar.getProgress() * 5)
                            .append(unitName));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void showLoading() {
        showTip(getString(R.string.submit));
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    private void showRecordNotification(String title, String message, int id) {
        Intent notificationIntent = new Intent(getApplication(), MessageActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uptime in milliseconds, narrowed to int, gives each notification its own request code,
        // so its PendingIntent is not merged with an earlier one.
        int requestCode = (int) SystemClock.uptimeMillis();
        PendingIntent pi = PendingIntent.getActivity(getApplication(), requestCode, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper notificationHelper = new NotificationHelper(this.getApplication(), id);
        notificationHelper.sendNotification(pi, R.mipmap.ic_logo, "您有一条新通知", title, message, true, true, false);
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the button. The notification depends
     * on isReminderOpen, but the list refresh event and finish() run either way.
     */
    @Override
    public void showSaveResult(boolean isReminderOpen, String title, String message, int id) {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(RecordActivity.this)
                .setTitle(title)
                .setMessage(message)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (isReminderOpen) showRecordNotification(title, message, id);
                        RefreshListEvent event = new RefreshListEvent();
                        event.refresh = true;
                        EventBus.getDefault().post(event);
                        finish();
                    }
                })
                .create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showUpdateResult(boolean isReminderOpen, String title, String message, int id) {
        // Update results get the same dialog, reminder notification, list refresh and close as a
        // save.
        showSaveResult(isReminderOpen, title, message, id);
    }

    @Override
    public void showMessage(int msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showElapsedTime(CharSequence elapsedTime) {
        mFeedingRecordTimeTv.setText(elapsedTime);
    }

    @Override
    public void showStartTime(String startTime) {
        // Called when the timer starts: the button becomes the stop control and any old end time
        // is cleared, so a save while it runs sends an empty end time.
        mFeedingRecordStartBtn.setText("停止");
        mFeedingStartTimeTv.setText(startTime);
        mFeedingEndTimeTv.setText("");
    }

    @Override
    public void showEndTime(String endTime) {
        // Called when the timer stops: the button goes back to start and the elapsed display
        // resets to zero, while the end time stays in place for saving.
        mFeedingRecordStartBtn.setText("开始");
        mFeedingEndTimeTv.setText(endTime);
        mFeedingRecordTimeTv.setText(R.string.time_zero);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the member screen opened from showAccountBanned. A RESULT_OK without
        // pay_success set to true closes this screen, a paid result keeps it open, and any other
        // result code does nothing.
        if (requestCode == 1000
                && resultCode == RESULT_OK
                && (data == null || !data.getBooleanExtra("pay_success", false))) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @OnClick({R.id.feeding_start_time_tv, R.id.feeding_end_time_tv, R.id.titlebar_right_txt_btn,
            R.id.feeding_record_start_btn, R.id.titlebar_left_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                finish();
                break;
            case R.id.titlebar_right_txt_btn:
                // Sends the trimmed text of both time fields, which is empty if never set, and the
                // amount as progress times 5, so progress 4 becomes "20".
                presenter.saveRecord(
                        mFeedingStartTimeTv.getText().toString().trim(),
                        mFeedingEndTimeTv.getText().toString().trim(),
                        String.valueOf(mSeekBar.getProgress() * 5),
                        mFeedingDescriptionEt.getText().toString().trim());
                break;
            case R.id.feeding_start_time_tv:
                if (startPicker == null) initStartTimePicker();
                // The isShowing check avoids calling show again on a picker that is already open.
                if (!startPicker.isShowing()) startPicker.show();
                break;
            case R.id.feeding_end_time_tv:
                if (endPicker == null) initEndTimePicker();
                if (!endPicker.isShowing()) endPicker.show();
                break;
            case R.id.feeding_record_start_btn:
                // The button label and the time fields change only through the presenter's
                // showStartTime and showEndTime callbacks.
                presenter.toggleTimer();
                break;
        }
    }

    @Override
    public void postLoginOutEvent() {
        // Both flags are set because receiveLoginOut checks both; this activity is registered as
        // well, so it receives its own event and finishes along with other subscribers.
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.closePage = true;
        EventBus.getDefault().post(event);
    }

    @Override
    public void showUpdateSuccessDialog() {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(RecordActivity.this)
                .setTitle(R.string.title_dialog)
                .setMessage("更新记录成功")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        RefreshListEvent event = new RefreshListEvent();
                        event.refresh = true;
                        EventBus.getDefault().post(event);
                        finish();
                    }
                })
                .create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showAccountBanned() {
        // Cannot be cancelled, so the user either buys membership, with the result handled in
        // onActivityResult under request 1000, or leaves the screen.
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(RecordActivity.this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.please_buy_member)
                .addAction("购买会员", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        MemberInfoActivity.startForResult(RecordActivity.this, 1000);
                    }
                })
                .addAction("退出", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the start picker as a dialog with only the last three of its six columns enabled,
     * then pins its container to full width at the bottom of the window with a slide animation.
     */
    private void initStartTimePicker() {
        startPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Picked times carry no date of their own, so the time is appended to startDate
                // when the edited record had a start time, and to selectDate otherwise.
                if (!TextUtils.isEmpty(startDate)) {
                    mFeedingStartTimeTv.setText(new StringBuffer()
                            .append(startDate).append(" ")
                            .append(DateUtils.formatTime(date)));
                } else {
                    mFeedingStartTimeTv.setText(new StringBuffer()
                            .append(selectDate).append(" ")
                            .append(DateUtils.formatTime(date)));
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{false, false, false, true, true, true})
                .isDialog(true)
                .setContentTextSize(17)
                .setTitleText("选择时间")
                .build();
        // getDialog may return null, in which case the layout and animation settings are skipped.
        Dialog mDialog = startPicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            startPicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Built the same way as the start picker, but picked times go to the end field and use endDate
     * ahead of selectDate.
     */
    private void initEndTimePicker() {
        endPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // While endDate is unset, selectDate is used; for an edited record with no end
                // time, that is its start date.
                if (!TextUtils.isEmpty(endDate)) {
                    mFeedingEndTimeTv.setText(new StringBuffer()
                            .append(endDate).append(" ")
                            .append(DateUtils.formatTime(date)));
                } else {
                    mFeedingEndTimeTv.setText(new StringBuffer()
                            .append(selectDate).append(" ")
                            .append(DateUtils.formatTime(date)));
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{false, false, false, true, true, true})
                .isDialog(true)
                .setContentTextSize(17)
                .setTitleText("选择时间")
                .build();
        Dialog mDialog = endPicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            endPicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginOut(LoginOutEvent event) {
        if (event.loginOut && event.closePage) finish();
    }

    /**
     * Only reveals the end time and timer rows and resets the elapsed text; passing false changes
     * nothing, so those rows keep the visibility the layout gives them.
     */
    public void showTimeViews(boolean isLactationStart) {
        if (isLactationStart) {
            mFeedingEndTimeLineV.setVisibility(View.VISIBLE);
            mFeedingEndTimeLl.setVisibility(View.VISIBLE);
            mFeedingRecordTimeLl.setVisibility(View.VISIBLE);
            mFeedingRecordTimeLineV.setVisibility(View.VISIBLE);
            mFeedingRecordTimeTv.setText(R.string.time_zero);
        }
    }
}
