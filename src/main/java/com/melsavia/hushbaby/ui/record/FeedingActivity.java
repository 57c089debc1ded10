/*
 * Screen for viewing and editing one feeding record or adding a new one, acting as the view half
 * of a presenter contract. The launch mode picks the setup in initViews: mode 0 fills the form
 * from a passed FeedBean, and mode 1 asks the presenter to load categories, which are then offered
 * in a bottom sheet built by showCategories. Amounts use a seek bar whose steps are 5 ml each, and
 * times come from a time picker built on first use that slides up from the bottom. Save hands the
 * form text to the presenter, whose callbacks show loading, result dialogs or a membership prompt;
 * confirming a result dialog broadcasts a RefreshListEvent and closes the page. EventBus
 * registration in initViews is paired with unregistering in onDestroy.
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

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.FeedBean;
import com.melsavia.hushbaby.model.RecordItem;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedingActivity extends BaseActivity implements RecordDetailContract.FeedingView {

    @BindView(R.id.empty_view)
    QMUIEmptyView mEmptyView;
    @BindView(R.id.feeding_type_tv)
    TextView mFeedingTypeTv;
    @BindView(R.id.feeding_count_line_v)
    View mFeedingCountLineV;
    @BindView(R.id.feeding_count_ll)
    LinearLayout mFeedingCountLl;
    @BindView(R.id.feeding_start_time_tv)
    TextView mFeedingStartTimeTv;
    @BindView(R.id.feeding_description_et)
    EditText mFeedingDescriptionEt;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.feeding_count_desc_tv)
    TextView mFeedingCountDescTv;
    private RecordDetailPresenter presenter;
    /**
     * When true, the amount row stays hidden and save sends the fixed amount "1" instead of a
     * seek-bar value.
     */
    private boolean isXerophagy;
    /**
     * Built only by showCategories, so it stays null in edit mode and a tap on the type field does
     * nothing there.
     */
    private QMUIBottomSheet bottomSheet;
    /**
     * Created on the first tap of the start-time field and reused afterwards.
     */
    private TimePickerView timePicker;
    /**
     * Date part of the edited record's start time; when set, a picked time is appended to it so
     * the record keeps its day.
     */
    private String startDate;
    /**
     * Day passed in by the add-mode launcher, used as the date part when startDate is empty.
     */
    private String selectDate;

    /**
     * Mode 0 opens an existing record; the bean travels as a Serializable extra and is read back
     * in initViews.
     */
    public static void start(Context context, FeedBean bean, boolean isXerophagy) {
        Intent intent = new Intent(context, FeedingActivity.class);
        intent.putExtra("from_type", 0);
        intent.putExtra("feed_bean", bean);
        intent.putExtra("is_xerophagy", isXerophagy);
        context.startActivity(intent);
    }

    /**
     * Mode 1 adds a record under the given category id; cateName becomes part of the title and
     * selectDate supplies the day for the chosen time.
     */
    public static void start(Context context, String id, String cateName, boolean isXerophagy, String selectDate) {
        Intent intent = new Intent(context, FeedingActivity.class);
        intent.putExtra("from_type", 1);
        intent.putExtra("feed_cate_id", id);
        intent.putExtra("feed_cate_name", cateName);
        intent.putExtra("is_xerophagy", isXerophagy);
        intent.putExtra("select_date", selectDate);
        context.startActivity(intent);
    }

    /**
     * Posts a system notification that opens MessageActivity when tapped.
     */
    private void showNotification(String title, String content, int notifyId) {

        Intent intent = new Intent(getApplication(), MessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The uptime serves as the request code, so each notification gets its own PendingIntent
        // instead of reusing an earlier one.
        PendingIntent pi = PendingIntent.getActivity(getApplication(),
                (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //实例化工具类，并且调用接口
        NotificationHelper notify = new NotificationHelper(getApplication(), notifyId);
        notify.sendNotification(pi, R.mipmap.ic_logo, "您有一条新通知", title, content, true, true, false);
    }

    /**
     * Shows the amount row only for non-xerophagy records and sets the seek bar and label from the
     * given amount.
     */
    private void showFeedingCount(int count) {

        if (!isXerophagy) {
            mFeedingCountLl.setVisibility(View.VISIBLE);
            mFeedingCountLineV.setVisibility(View.VISIBLE);

            // Each step is 5 ml: 40 gives progress 8 and the label "40毫升", while 0 or less falls
            // back to progress 1 and "5毫升". A value such as 23 gives progress 4 while the label
            // shows 23.
            mSeekBar.setProgress(count > 0 ? count / 5 : 1);
            mFeedingCountDescTv.setText(new StringBuffer().append(count > 0 ? count : 5).append("毫升"));
        }
    }


    /**
     * Builds the time picker dialog; the chosen time is written into the start-time field.
     */
    private void initTimePicker() {
        //时间选择器
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // In edit mode the record's original date is kept and only the time after it
                // changes.
                if (!TextUtils.isEmpty(startDate)) {
                    mFeedingStartTimeTv.setText(new StringBuffer().append(startDate).append(" ").append(DateUtils.formatTime(date)));

                } else {

                    // With neither date set, the full date and time from the picker are written.
                    if (TextUtils.isEmpty(selectDate)) {
                        mFeedingStartTimeTv.setText(DateUtils.formatDateTime(date));
                    } else {
                        mFeedingStartTimeTv.setText(new StringBuffer().append(selectDate).append(" ").append(DateUtils.formatTime(date)));
                    }

                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{false, false, false, true, true, true})
                .isDialog(true)
                .setGravity(Gravity.CENTER)
                .setTitleText("选择时间")
                .build();

        // The content spans the full width at the bottom with no side margins, and the window
        // gravity set below overrides the builder's CENTER.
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

    /**
     * Fills the category sheet and preselects the first category for both the presenter and the
     * label. The list must hold at least one item, or get(0) throws.
     */
    @Override
    public void showCategories(final List<RecordItem> categories) {

        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet
                .BottomListSheetBuilder(this, true);
        builder.setTitle("选择分类");
        for (RecordItem item : categories) {
            // Items are added in list order, which lets the click handler look categories up by
            // position.
            builder.addItem(item.name, item.id);
        }

        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {

            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                presenter.setFeedCateId(categories.get(position).id);
                mFeedingTypeTv.setText(categories.get(position).name);
                // Marks the chosen row so the sheet shows the current selection when it is
                // reopened.
                builder.setCheckedIndex(position);
            }
        });

        bottomSheet = builder.build();

        presenter.setFeedCateId(categories.get(0).id);
        mFeedingTypeTv.setText(categories.get(0).name);

    }

    /**
     * Result dialog: confirming optionally posts a notification with the same text, broadcasts a
     * RefreshListEvent and closes this page.
     */
    @Override
    public void showMessageDialog(final boolean show, final String title, final String content, final int notifyId) {

        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage(content)
                .addAction("确定", new QMUIDialogAction.ActionListener() {

                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();

                        if (show) {
                            showNotification(title, content, notifyId);
                        }

                        RefreshListEvent event = new RefreshListEvent();
                        event.refresh = true;
                        EventBus.getDefault().post(event);
                        finish();
                    }
                })
                .create(R.style.QMUI_Dialog);
        // Back presses and outside taps don't close it, so the user can only leave through the
        // button, which refreshes and closes.
        dialog.setCancelable(false);
        dialog.show();

    }


    @Override
    public void showToast(int resid) {
        ToastUtils.show(resid);
    }

    @Override
    public void showMessage(boolean show, String title, String content, int notifyId) {
        showMessageDialog(show, title, content, notifyId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_actvity;
    }

    @Override
    public void initTitleBar() {

        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle("记录详情");
        titleBar.setRightBtnText(R.string.save);
    }

    /**
     * Registers for EventBus events, creates the presenter and sets the form up for the launch
     * mode.
     */
    @Override
    public void initViews() {

        EventBus.getDefault().register(this);
        presenter = new RecordDetailPresenter();
        presenter.setView(this);

        Intent intent = getIntent();
        // A missing extra defaults to mode 0, which then needs a feed_bean extra.
        int init_type = intent.getIntExtra("from_type", 0);

        switch (init_type) {
            case 0://记录

                // The bean's id and category id go to the presenter for the save. The bean must be
                // present, or bean.id throws.
                FeedBean bean = (FeedBean) intent.getSerializableExtra("feed_bean");
                isXerophagy = intent.getBooleanExtra("is_xerophagy", false);
                presenter.setItemId(bean.id);
                presenter.setFeedCateId(bean.cateId);
                mFeedingTypeTv.setText(bean.cateName);
                mFeedingStartTimeTv.setText(bean.startTime);
                mFeedingDescriptionEt.setText(bean.description);
                if (!TextUtils.isEmpty(bean.startTime)) {
                    // Keeps only the date part so later time picks stay on the record's day.
                    startDate = DateUtils.getDatePart(bean.startTime);
                }
                showFeedingCount(bean.amount);
                // The form is already filled from the bean, so the empty view is hidden straight
                // away.
                hideEmptyView();
                break;
            case 1://添加

                selectDate = intent.getStringExtra("select_date");
                String feed_cate_id = intent.getStringExtra("feed_cate_id");
                String feed_cate_name = intent.getStringExtra("feed_cate_name");

                isXerophagy = intent.getBooleanExtra("is_xerophagy", false);

                // The presenter loads categories for this parent id, and the sheet's items come
                // from the list passed to showCategories.
                presenter.setParentCateId(feed_cate_id);
                presenter.setFeedNumberOptional(isXerophagy);
                presenter.loadCategories();
                titleBar.setTitle(feed_cate_name + "详情");
                mFeedingTypeTv.setCompoundDrawablePadding(5);
                // The arrow marks the type as selectable, because only this mode builds the
                // category sheet.
                mFeedingTypeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.mipmap.ic_my_more), null);

                // New records start at the minimum amount of 5 ml.
                showFeedingCount(0);
                break;
        }
    }


    @Override
    public void initData() {
        // Keeps the label in step with user drags and never lets the amount drop below 5 ml.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    // Setting progress in code runs this callback again with fromUser false, which
                    // skips the branch. The label is then set once from the corrected progress, so
                    // dragging to 0 shows "5毫升".
                    if (progress == 0) seekBar.setProgress(1);
                    mFeedingCountDescTv.setText(new StringBuffer().append(seekBar.getProgress() * 5).append("毫升"));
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
    public void showSubmitLoading() {
        showTip(getString(R.string.submit));
    }

    @Override
    public void onSubmitComplete() {
        dismissTip();
    }

    /**
     * Handles the return from the membership screen that showBuyMemberDialog opens with request
     * code 1000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After an OK result, the page stays open only when the data reports pay_success. Missing
        // data or false closes it. Other result codes leave the page open.
        if (requestCode == 1000 && resultCode == RESULT_OK) {

            if (data == null) {
                finish();

            } else {
                boolean success = data.getBooleanExtra("pay_success", false);
                if (!success) finish();
            }

        }
    }


    /**
     * Undoes the EventBus registration and presenter attachment made in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }


    @OnClick({R.id.titlebar_left_btn, R.id.titlebar_right_txt_btn, R.id.feeding_type_tv, R.id.feeding_start_time_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.titlebar_left_btn:
                finish();

                break;

            case R.id.titlebar_right_txt_btn:

                // Sends trimmed form values; the amount is progress × 5, so progress 8 sends "40",
                // while xerophagy records send "1".
                presenter.saveRecord(
                        mFeedingStartTimeTv.getText().toString().trim(),
                        mFeedingDescriptionEt.getText().toString().trim(),
                        isXerophagy ? "1" : String.valueOf(mSeekBar.getProgress() * 5)
                );

                break;

            case R.id.feeding_type_tv:

                // bottomSheet is null until categories arrive, and it stays null in edit mode, so
                // taps before then do nothing.
                if (bottomSheet != null && !bottomSheet.isShowing()) {
                    bottomSheet.show();
                }
                break;

            case R.id.feeding_start_time_tv:

                // Built on the first tap and reused afterwards. The isShowing check keeps a second
                // show from stacking on an open picker.
                if (timePicker == null) {
                    initTimePicker();
                }
                if (!timePicker.isShowing()) {
                    timePicker.show();
                }

                break;
        }
    }

    /**
     * Sets both flags, which receiveLoginOut requires before it closes the page.
     */
    @Override
    public void postLoginOutEvent() {
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.closePage = true;
        EventBus.getDefault().post(event);
    }

    /**
     * Works like showMessageDialog without the notification: confirming broadcasts a refresh and
     * closes the page.
     */
    @Override
    public void showUpdateSuccessDialog() {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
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
    public void clearPlaceholder() {
    }

    @Override
    public void showEmptyLoading() {
        mEmptyView.show(true);
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.hide();
    }

    @Override
    public void showLoadError() {
        // The retry tap runs the category load again.
        mEmptyView.show(false, getString(R.string.load_error),
                getString(R.string.check_internet), getString(R.string.retry_click),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadCategories();
                    }
                });
    }

    /**
     * Back presses and outside taps don't close it. Buying opens the membership screen for request
     * code 1000, handled in onActivityResult, and exiting closes the page.
     */
    @Override
    public void showBuyMemberDialog() {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.please_buy_member)
                .addAction("购买会员", new QMUIDialogAction.ActionListener() {

                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        MemberInfoActivity.startForResult(FeedingActivity.this, 1000);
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
     * Runs on the main thread because it calls finish(). It closes the page only when both
     * loginOut and closePage are set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginOut(LoginOutEvent event) {

        if (event.loginOut && event.closePage) finish();
    }
}
