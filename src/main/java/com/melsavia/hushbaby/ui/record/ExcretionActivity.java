/*
 * Shows a form for adding or editing one excretion record (category, start time, color,
 * description) and passes its values to RecordTypePresenter on save. initViews reads from_type
 * from the launch intent: 0 means edit with a FeedBean, 1 means add with a type, name and date. It
 * fills the fields and asks the presenter for color options, which return through showColorOptions
 * into a bottom sheet. Results come back through the ExcretionView callbacks, which show dialogs,
 * post EventBus events and finish the activity. The activity is registered on EventBus from
 * initViews to onDestroy, so a logout event can close it.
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

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.ColorItem;
import com.melsavia.hushbaby.model.FeedBean;
import com.melsavia.hushbaby.model.event.HandleSuccessEvent;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.model.event.RefreshListEvent;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.melsavia.hushbaby.utils.DateUtils;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.widget.timerpicker.view.OnTimeSelectChangeListener;
import com.melsavia.hushbaby.widget.timerpicker.view.OnTimeSelectListener;
import com.melsavia.hushbaby.widget.timerpicker.view.TimePickerBuilder;
import com.melsavia.hushbaby.widget.timerpicker.view.TimePickerView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view callbacks; presenter is created only in initViews, so the clicks
 * and callbacks below rely on initViews having run first.
 */
public class ExcretionActivity extends BaseActivity implements RecordTypeContract.ExcretionView {

    @BindView(R.id.excretion_type_tv)
    TextView mExcretionTypeTv;
    @BindView(R.id.excretion_start_time_tv)
    TextView mExcretionStartTimeTv;
    @BindView(R.id.excretion_xx_color_tv)
    TextView mExcretionXXColorTv;
    @BindView(R.id.excretion_description_et)
    TextView mExcretionDescriptionEt;
    @BindView(R.id.excretion_color_tv)
    TextView mExcretionColorTv;

    private RecordTypePresenter presenter;
    private TimePickerView timePicker;
    /**
     * Date part of the edited record's start time, set only in edit mode; the time picker prefixes
     * it to the chosen time so the record keeps its original day.
     */
    private String startDate;
    /**
     * Day passed to the add-mode start overload; the picker uses it only when startDate is empty.
     */
    private String selectDate;
    /**
     * Color name of the edited record, used only to preselect the matching row in the color sheet.
     */
    private String colorName;
    /**
     * Id passed to saveRecord; it comes from the edited record, is replaced whenever a color is
     * picked, and stays null in add mode until a pick happens.
     */
    private String colorId;
    /**
     * Created on the first showColorOptions call; until then taps on the color field are ignored.
     */
    private QMUIBottomSheet.BottomListSheetBuilder bottomSheetBuilder;

    /**
     * initViews treats fromType 0 as edit and then reads feedBean's fields. A value other than 0
     * or 1 leaves the form unfilled and loads no colors.
     */
    public static void start(Context context, int fromType, FeedBean feedBean) {
        Intent intent = new Intent(context, ExcretionActivity.class);
        intent.putExtra("from_type", fromType);
        intent.putExtra("record_bean", feedBean);
        context.startActivity(intent);
    }

    /**
     * Add mode: from_type is fixed at 1, and selectDate supplies the day that a picked time is
     * attached to.
     */
    public static void start(Context context, String recordType, String recordName, String selectDate) {
        Intent intent = new Intent(context, ExcretionActivity.class);
        intent.putExtra("from_type", 1);
        intent.putExtra("record_type", recordType);
        intent.putExtra("record_name", recordName);
        intent.putExtra("select_date", selectDate);
        context.startActivity(intent);
    }

    /**
     * Labels the color row for the chosen category and asks the presenter for that category's
     * colors, which arrive later through showColorOptions.
     */
    private void updateColorLabel(boolean isXX) {
        mExcretionColorTv.setText(isXX ? "嘘嘘颜色" : "粑粑颜色");
        presenter.loadColorOptions(isXX);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_excretion;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setRightBtnText(R.string.save);
    }

    @Override
    public void initViews() {
        // Paired with unregister in onDestroy; receiveLoginOut depends on this registration.
        EventBus.getDefault().register(this);
        presenter = new RecordTypePresenter();
        // The view is attached before the switch, because updateColorLabel at its end calls the
        // presenter.
        presenter.setView(this);
        Intent intent = getIntent();
        boolean isXX = false;
        // The default branch returns before updateColorLabel, so no color list is requested and
        // the color sheet is never built.
        switch (intent.getIntExtra("from_type", 0)) {
            case 0://编辑
                FeedBean feedBean = (FeedBean) intent.getSerializableExtra("record_bean");
                presenter.setRecordId(feedBean.id);
                // Edit mode keeps the record's color id and name, so saving without a new pick
                // sends the original color.
                colorId = feedBean.colorId;
                colorName = feedBean.colorName;
                mExcretionXXColorTv.setText((feedBean.colorName));
                titleBar.setTitle(feedBean.cateName + "信息");
                mExcretionTypeTv.setText(feedBean.cateName);
                mExcretionStartTimeTv.setText(feedBean.startTime);
                startDate = DateUtils.getDatePart(feedBean.startTime);
                mExcretionDescriptionEt.setText(feedBean.description);
                // The category name decides which color list is loaded; edit mode takes it from
                // cateName, add mode from recordName.
                isXX = "嘘嘘".equals(feedBean.cateName);
                break;
            case 1://添加
                selectDate = intent.getStringExtra("select_date");
                String recordType = intent.getStringExtra("record_type");
                String recordName = intent.getStringExtra("record_name");
                mExcretionTypeTv.setText(recordName);
                presenter.setRecordType(recordType);
                titleBar.setTitle(recordName + "信息");
                isXX = "嘘嘘".equals(recordName);
                break;
            default:
                return;
        }
        updateColorLabel(isXX);
    }

    @Override
    public void initData() {

    }

    /**
     * Built once and reused by onViewClicked. The picker shows only hours, minutes and seconds.
     * The date therefore comes from startDate (edit), then selectDate (add), else from
     * the picked Date itself.
     */
    private void initTimePicker() {
        //时间选择器
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (!TextUtils.isEmpty(startDate)) {
                    mExcretionStartTimeTv.setText(new StringBuffer()
                            .append(startDate).append(" ")
                            .append(DateUtils.formatTime(date)));
                } else if (!TextUtils.isEmpty(selectDate)) {
                    mExcretionStartTimeTv.setText(new StringBuffer()
                            .append(selectDate).append(" ")
                            .append(DateUtils.formatTime(date)));
                } else {
                    mExcretionStartTimeTv.setText(DateUtils.formatDateTime(date));
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{false, false, false, true, true, true})// 只显示时分秒
                .isDialog(true)
                .setGravity(Gravity.CENTER)
                .setTitleText("选择时间")
                .build();
        // Stretches the picker across the full width at the bottom with a slide animation. If
        // getDialog returns null, the default layout stays.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    @Override
    public void showColorOptions(final List<ColorItem> colors) {
        // The builder is kept, so later taps on the color row build the sheet again from it; the
        // title is set only once.
        if (bottomSheetBuilder == null) {
            bottomSheetBuilder = new QMUIBottomSheet.BottomListSheetBuilder(this, true);
            bottomSheetBuilder.setTitle("选择颜色");
        }
        // Preselects the row whose name equals colorName; if nothing matches or colorName is
        // empty, row 0 is checked. Example: colors A, B, C with colorName B give checkIndex 1;
        // with duplicate names the last match wins.
        int checkIndex = 0;
        for (int i = 0; i < colors.size(); i++) {
            // The tag stores the list index as text so the click handler can map the row back to
            // its ColorItem.
            bottomSheetBuilder.addItem(colors.get(i).name, String.valueOf(i));
            if (!TextUtils.isEmpty(colorName) && colors.get(i).name.equals(colorName)) {
                checkIndex = i;
            }
        }
        bottomSheetBuilder.setCheckedIndex(checkIndex);
        bottomSheetBuilder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                // The ColorItem is looked up from the tag in the colors list captured by this
                // call.
                int index = Integer.parseInt(tag);
                mExcretionXXColorTv.setText(colors.get(index).name);
                colorId = colors.get(index).id;
                // Keeps the check mark on the chosen row the next time build() shows the sheet.
                bottomSheetBuilder.setCheckedIndex(position);
            }
        });
    }

    @Override
    public void showLoading() {
        showTip(getString(R.string.sending));
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showSaveResult(boolean isXX) {
        if (isXX) {
            HandleSuccessEvent event = new HandleSuccessEvent();
            event.success = true;
            EventBus.getDefault().post(event);
        }
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(ExcretionActivity.this)
                .setTitle(R.string.title_dialog)
                .setMessage(isXX ? R.string.add_xx_success : R.string.add_pp_success)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        RefreshListEvent refreshListEvent = new RefreshListEvent();
                        refreshListEvent.refresh = true;
                        EventBus.getDefault().post(refreshListEvent);
                        ExcretionActivity.this.finish();
                    }
                })
                .create(R.style.QMUI_Dialog);
        // Not cancelable, so the only way to leave is the button that sends the refresh event.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showMessage(int resId) {
        ToastUtils.show(resId);
    }

    @Override
    public void showMessageText(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showMessageDialog(String message) {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(ExcretionActivity.this)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showSessionExpired() {
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.closePage = true;
        EventBus.getDefault().post(event);
    }

    @OnClick({R.id.excretion_start_time_tv, R.id.excretion_xx_color_tv, R.id.titlebar_left_btn, R.id.titlebar_right_txt_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.excretion_start_time_tv:
                // Built lazily. initTimePicker must assign timePicker before the isShowing check
                // runs.
                if (timePicker == null) {
                    initTimePicker();
                }
                if (!timePicker.isShowing()) {
                    timePicker.show();
                }
                break;
            case R.id.excretion_xx_color_tv:
                // Stays null until the presenter has delivered colors, so earlier taps do nothing.
                if (bottomSheetBuilder != null) {
                    bottomSheetBuilder.build().show();
                }
                break;
            case R.id.titlebar_left_btn:
                finish();
                break;
            case R.id.titlebar_right_txt_btn:
                // Sends trimmed display text: the start time as shown, and the color both as
                // colorId and as its displayed name.
                presenter.saveRecord(colorId,
                        mExcretionStartTimeTv.getText().toString().trim(),
                        mExcretionXXColorTv.getText().toString().trim(),
                        mExcretionDescriptionEt.getText().toString().trim());
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data == null || !data.getBooleanExtra("pay_success", false)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginOut(LoginOutEvent loginOutEvent) {
        if (loginOutEvent.loginOut && loginOutEvent.closePage) {
            finish();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showUpdateSuccess() {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(ExcretionActivity.this)
                .setTitle(R.string.title_dialog)
                .setMessage("更新记录成功")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        RefreshListEvent refreshListEvent = new RefreshListEvent();
                        refreshListEvent.refresh = true;
                        EventBus.getDefault().post(refreshListEvent);
                        ExcretionActivity.this.finish();
                    }
                })
                .create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showBuyMemberDialog() {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(ExcretionActivity.this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.please_buy_member)
                .addAction("购买会员", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        MemberInfoActivity.startForResult(ExcretionActivity.this, 1000);
                    }
                })
                .addAction("退出", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        ExcretionActivity.this.finish();
                    }
                })
                .create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }
}
