/*
 * Shows and edits one kindergarten-time record for a date passed in by the caller. start() puts a
 * title and date into the Intent, initViews reads them and attaches a RecordSavePresenter, and
 * initData asks that presenter to load the record. The presenter answers through the view
 * callbacks: it toggles the empty view, fills the start, end and remark fields, asks for a
 * membership, or confirms a save. Two time pickers are built on first tap and write "date time"
 * text into the start and end fields. Save hands the date and the trimmed text of the three fields
 * back to the presenter.
 */
package com.melsavia.hushbaby.ui.record;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.model.RecordData;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.model.event.RefreshListEvent;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.melsavia.hushbaby.utils.DateUtils;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.widget.timerpicker.view.OnTimeSelectChangeListener;
import com.melsavia.hushbaby.widget.timerpicker.view.OnTimeSelectListener;
import com.melsavia.hushbaby.widget.timerpicker.view.TimePickerBuilder;
import com.melsavia.hushbaby.widget.timerpicker.view.TimePickerView;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

public class KindergartenTimeActivity extends BaseActivity implements KindergartenTimeContract.KindergartenTimeView {

    /**
     * The two extra keys must match the ones initViews reads; the date becomes recordDate, which
     * is the key for loading and saving and also the fallback date prefix for picked times.
     */
    public static void start(Context context, String title, String date) {
        Intent intent = new Intent(context, KindergartenTimeActivity.class);
        intent.putExtra("kindergarten_time_title", title);
        intent.putExtra("kindergarten_time_date", date);
        context.startActivity(intent);
    }

    @BindView(R.id.empty_view)
    QMUIEmptyView mEmptyView;
    @BindView(R.id.record_type_tv)
    TextView mRecordTypeTv;
    @BindView(R.id.record_start_time_tv)
    TextView mRecordStartTimeTv;
    @BindView(R.id.record_end_time_tv)
    TextView mRecordEndTimeTv;
    @BindView(R.id.record_description_et)
    TextView mRecordDescriptionEt;

    private RecordSavePresenter presenter;

    /**
     * Date from the Intent; if it is empty, the pickers fall back to the full date-time of the
     * picked value.
     */
    private String recordDate;
    /**
     * Date parts of the loaded record's start and end times, set in showRecord only when those
     * times are non-empty; they win over recordDate as the prefix, so a re-picked time keeps the
     * record's own day.
     */
    private String startDate, endDate;

    /**
     * Each picker is created on its first tap in onViewClicked and then reused, so it reopens on
     * the last selected wheels.
     */
    private TimePickerView startTimePicker, endTimePicker;

    /**
     * Builds the start-time picker with only the last three wheels enabled by setType, so the user
     * picks a time of day and the date comes from a string field.
     */
    private void initStartTimePicker() {
        //时间选择器
        startTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Prefix precedence is startDate, then recordDate, then the picker's own date. For
                // example, with startDate empty and recordDate set, the text becomes recordDate, a
                // space, then DateUtils.formatTime of the pick.
                if (!TextUtils.isEmpty(startDate)) {
                    mRecordStartTimeTv.setText(new StringBuffer()
                            .append(startDate)
                            .append(" ")
                            .append(DateUtils.formatTime(date)));
                } else if (!TextUtils.isEmpty(recordDate)) {
                    mRecordStartTimeTv.setText(new StringBuffer()
                            .append(recordDate)
                            .append(" ")
                            .append(DateUtils.formatTime(date)));
                } else {
                    mRecordStartTimeTv.setText(DateUtils.formatDateTime(date));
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
                .setCyclic(true)//是否循环滚动
                .setGravity(Gravity.CENTER)// 文字的显示居中/左对齐/右对齐
                .setTitleText("选择上学时间")//标题文字
                .build();

        //Dialog 模式下，在底部弹出
        Dialog mDialog = startTimePicker.getDialog();
        // The picker is restyled only when it exposes a dialog; otherwise the builder defaults
        // stay.
        if (mDialog != null) {
            // Full width, wrapping its height, pinned to the bottom with no side margins, so the
            // wheels span the screen at the bottom of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            startTimePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            // A dialog without a window keeps the default animation and position.
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Same as initStartTimePicker, but it writes the end field and uses endDate as the date
     * prefix.
     */
    private void initEndTimePicker() {
        //时间选择器
        endTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Same precedence as the start picker but with endDate first, so start and end
                // keep separate days when the loaded record's times fall on different dates.
                if (!TextUtils.isEmpty(endDate)) {
                    mRecordEndTimeTv.setText(new StringBuffer()
                            .append(endDate)
                            .append(" ")
                            .append(DateUtils.formatTime(date)));
                } else if (!TextUtils.isEmpty(recordDate)) {
                    mRecordEndTimeTv.setText(new StringBuffer()
                            .append(recordDate)
                            .append(" ")
                            .append(DateUtils.formatTime(date)));
                } else {
                    mRecordEndTimeTv.setText(DateUtils.formatDateTime(date));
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
                .setCyclic(true)//是否循环滚动
                .setGravity(Gravity.CENTER)// 文字的显示居中/左对齐/右对齐
                .setTitleText("选择放学时间")//标题文字
                .build();

        //Dialog 模式下，在底部弹出
        Dialog mDialog = endTimePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            endTimePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Fields get the raw strings from the record. startDate and endDate are only overwritten when
     * the matching time is non-empty, so after a reload an empty time leaves the earlier value in
     * place.
     */
    @Override
    public void showRecord(RecordData recordData) {
        mRecordStartTimeTv.setText(recordData.startTime);
        mRecordEndTimeTv.setText(recordData.endTime);
        mRecordDescriptionEt.setText(recordData.remark);
        if (!TextUtils.isEmpty(recordData.startTime)) {
            startDate = DateUtils.getDatePart(recordData.startTime);
        }
        if (!TextUtils.isEmpty(recordData.endTime)) {
            endDate = DateUtils.getDatePart(recordData.endTime);
        }
    }

    @Override
    public void showMessage(int id) {
        ToastUtils.show(id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kindergarten_time;
    }

    /**
     * The right button starts unclickable, so Save cannot fire until showContent enables it.
     */
    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setRightBtnClickAble(false);
    }

    /**
     * presenter is created here because initData, the retry handler and the click handler all call
     * it.
     */
    @Override
    public void initViews() {
        presenter = new RecordSavePresenter();
        presenter.setView(this);

        String title = getIntent().getStringExtra("kindergarten_time_title");
        recordDate = getIntent().getStringExtra("kindergarten_time_date");
        titleBar.setTitle(title);
    }

    @Override
    public void initData() {
        mRecordTypeTv.setText("幼儿园时间");
        presenter.loadRecord(recordDate);
    }

    @Override
    public void showLoading() {
        mEmptyView.show(true);
    }

    /**
     * Retry reloads the same recordDate, going back through showLoading and the presenter's
     * callbacks.
     */
    @Override
    public void showError() {
        mEmptyView.show(false, getString(R.string.load_error), getString(R.string.check_internet), getString(R.string.retry_click), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadRecord(recordDate);
            }
        });
    }

    /**
     * Hides the empty view and turns the right title-bar button into a clickable Save.
     */
    @Override
    public void showContent() {
        mEmptyView.hide();
        titleBar.setRightBtnText(R.string.save);
        titleBar.setRightBtnClickAble(true);
    }

    /**
     * Posts a LoginOutEvent with both loginOut and closePage set, for other subscribers to react
     * to, then closes this screen.
     */
    @Override
    public void showSessionExpired() {
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.closePage = true;
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the only way out is its single action. That action posts
     * a RefreshListEvent with refresh set and then finishes.
     */
    @Override
    public void showSaveSuccessDialog() {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.save_success)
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

    /**
     * The dialog cannot be cancelled. The first action opens MemberInfoActivity with request code
     * 1000, which onActivityResult handles; the second just finishes.
     */
    @Override
    public void showMemberRequiredDialog() {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.please_buy_member)
                .addAction("购买会员", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        MemberInfoActivity.startForResult(KindergartenTimeActivity.this, 1000);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with RESULT_OK is acted on. If pay_success is true the record is
        // reloaded; if it is false, or no Intent came back, the screen closes. Any other code
        // falls through with no action.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                boolean paySuccess = data.getBooleanExtra("pay_success", false);
                if (paySuccess) {
                    presenter.loadRecord(recordDate);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so presenter callbacks do not reach a destroyed activity.
        presenter.detachView();
    }

    @OnClick({R.id.titlebar_left_btn, R.id.titlebar_right_txt_btn, R.id.record_start_time_tv, R.id.record_end_time_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                finish();
                break;
            case R.id.titlebar_right_txt_btn:
                // Sends the fields exactly as displayed after trimming; a field never loaded or
                // picked is sent as an empty string.
                presenter.saveRecord(recordDate,
                        mRecordStartTimeTv.getText().toString().trim(),
                        mRecordEndTimeTv.getText().toString().trim(),
                        mRecordDescriptionEt.getText().toString().trim());
                break;
            case R.id.record_start_time_tv:
                // First tap builds the picker; later taps reuse it.
                if (startTimePicker == null) {
                    initStartTimePicker();
                }
                // Returns early if the picker is already open, so a second tap does not show it
                // twice.
                if (startTimePicker.isShowing()) {
                    return;
                }
                startTimePicker.show();
                break;
            case R.id.record_end_time_tv:
                if (endTimePicker == null) {
                    initEndTimePicker();
                }
                if (endTimePicker.isShowing()) {
                    return;
                }
                endTimePicker.show();
                break;
        }
    }
}
