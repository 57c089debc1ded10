/*
 * Shows the record tab: a calendar that allows no day later than today, a kindergarten-time title
 * for the chosen day, and a paged list of that day's records that can be opened, deleted or added
 * to. selectedDate holds the chosen day as a zero-padded year-month-day string. initData sets it
 * to today and the calendar listener replaces it, and each change calls loadForDate and then
 * loadRecords(1) on the RecordListPresenter. The presenter answers through the RecordListView
 * callbacks, which fill, extend or empty the adapter and keep currentPage in step. Login, logout,
 * list-refresh and payment events on the bus re-run the loads, and a kick-out is posted again as a
 * LoginOutEvent.
 */
package com.melsavia.hushbaby.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.FeedBean;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.model.event.PaySuccessEvent;
import com.melsavia.hushbaby.model.event.RefreshListEvent;
import com.melsavia.hushbaby.base.BaseListFragment;
import com.melsavia.hushbaby.ui.account.login.LoginActivity;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.melsavia.hushbaby.ui.message.MessageActivity;
import com.melsavia.hushbaby.ui.record.ExcretionActivity;
import com.melsavia.hushbaby.ui.record.FeedingActivity;
import com.melsavia.hushbaby.ui.record.KindergartenTimeActivity;
import com.melsavia.hushbaby.ui.record.RecordActivity;
import com.melsavia.hushbaby.ui.record.RecordTypeActivity;
import com.melsavia.hushbaby.ui.statistics.StatisticsActivity;
import com.melsavia.hushbaby.utils.DateUtils;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.widget.DrawableCenterTextView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.melsavia.hushbaby.widget.calendar.MaterialCalendarView;
import com.melsavia.hushbaby.widget.calendar.OnDateChangedListener;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.titlebar.TitleBarView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页记录fragment
 */
public class TabRecordFragment extends BaseListFragment<FeedBean>
        implements RecordListContract.RecordListView, BaseRecyclerAdapter.OnItemListener {
    private RecordListPresenter recordPresenter;

    @BindView(R.id.common_toolbar)
    TitleBarView mTitleBarView;
    @BindView(R.id.record_statics_week_tv)
    TextView mRecordStaticsWeekTv;
    @BindView(R.id.material_calendar_view)
    MaterialCalendarView mMaterialCalendarView;
    @BindView(R.id.record_time_tv)
    DrawableCenterTextView mRecordTimeTv;

    /**
     * The chosen day as year-month-day with a two-digit month and day. It is passed to the
     * presenter's loads and to the add-record and kindergarten-time screens.
     */
    private String selectedDate;
    /**
     * The last page merged into the adapter. A refresh resets it to 1, each appended page raises
     * it by one, and onLoadMore asks for the page after it.
     */
    private int currentPage = 1;

    private OnDateChangedListener dateChangedListener = new OnDateChangedListener() {
        @Override
        public void onDateChanged(MaterialCalendarView widget, CalendarDay date, boolean selected) {
            // CalendarDay counts months from 0, hence the +1. For example, month index 2 and day 5
            // give the parts 03 and 05.
            int month = date.getMonth() + 1;
            int day = date.getDay();
            selectedDate = date.getYear() + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            // The kindergarten title for the chosen day is loaded first, then page 1 of its records.
            recordPresenter.loadForDate(selectedDate);
            recordPresenter.loadRecords(1);
        }
    };

    @Override
    public void showKindergartenTitle(String title) {
        mRecordTimeTv.setText(title);
    }

    /**
     * Merges one page into the list. A refresh empties the adapter and resets currentPage; any
     * other page is appended and raises currentPage. Loading more stops once the adapter holds
     * totalCount rows. For example, with totalCount 25, pages of 10, 10 and 5 rows reach 25 and
     * stop it.
     */
    @Override
    public void showRecordList(List<FeedBean> records, int totalCount, boolean isRefresh) {
        if (isRefresh) {
            this.currentPage = 1;
            adapter.clear();
        } else {
            this.currentPage++;
        }
        adapter.addAll(records);
        adapter.notifyDataChanged();
        if (adapter.getCount() >= totalCount) {
            adapter.stopMore();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_record;
    }

    @Override
    public void initViews() {
        // initData uses recordPresenter, so it must be created here first.
        EventBus.getDefault().register(this);
        recordPresenter = new RecordListPresenter();
        recordPresenter.setView(this);
    }

    @Override
    public void initData() {
        mTitleBarView.setTitle("记录");

        mRecordStaticsWeekTv.setText(new StringBuilder().append("今天是").append(DateUtils.getCurrentDate())
                .append("    ").append(DateUtils.getCurrentWeekday()));

        // Calendar.MONTH counts from 0, as CalendarDay does, so month goes to CalendarDay.from
        // unchanged and is raised by one only for the string.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        selectedDate = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1))
                + "-" + (day < 10 ? ("0" + (day)) : (day));//初始化选中时间
        // 限定日历可选范围
        mMaterialCalendarView.state().edit().setMaximumDate(CalendarDay.from(year, month, day)).commit();
        // The maximum set above is today, and the calendar does not page past its maximum month.
        mMaterialCalendarView.setSelectedDate(new Date());//初始化显示日期
        // The listener is attached after the first selection, and today's data is loaded directly
        // at the end of initData.
        mMaterialCalendarView.setOnDateChangedListener(dateChangedListener);

        // The adapter is created before setupRecyclerView is called. Taps and long presses on
        // items come back through onItemClick and onItemLongClick.
        adapter = new RecordListAdapter(getSupportActivity());
        setupRecyclerView(false, true);
        adapter.setOnItemListener(this);

        recordPresenter.loadForDate(selectedDate);
        recordPresenter.loadRecords(1);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Reloads only page 1 for selectedDate and leaves the kindergarten title as it is.
     */
    @Override
    public void onRefresh() {
        recordPresenter.loadRecords(1);
    }

    /**
     * currentPage rises only when showRecordList appends a page, so after a load-more fails and is
     * paused, the same page is asked for again.
     */
    @Override
    public void onLoadMore() {
        recordPresenter.loadRecords(currentPage + 1);
    }

    @Override
    public void removeRecordAt(int position) {
        // Removes the row at the position passed to deleteRecord from a long-press delete. Positions
        // past the end are ignored, for example when the list was refreshed in the meantime.
        if (position < adapter.getCount()) {
            adapter.remove(position);
            adapter.notifyRemoved(position);
        }
    }

    /**
     * After a refresh with no rows, the list is cleared and shows its empty state. For a later
     * page, only loading more is stopped and the rows already shown stay.
     */
    @Override
    public void showEmptyList(boolean refresh) {
        if (refresh) {
            adapter.clear();
            mRecyclerView.showEmpty();
        } else {
            adapter.stopMore();
        }
    }

    @Override
    public void hideDeleting() {
        dismissTip();
    }


    @Override
    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    /**
     * A failed refresh replaces the list with the error view and points its retry at this
     * fragment. A failed later page only pauses loading more, which keeps the rows and
     * currentPage.
     */
    @Override
    public void showListError(boolean refresh) {
        if (refresh) {
            adapter.clear();
            mRecyclerView.showError();
            mRecyclerView.setRetryRefreshListener(this);
        } else {
            adapter.pauseMore();
        }
    }

    /**
     * Opens the screen that matches the record type. Types 1 and 2 go to RecordActivity, 3 and 4
     * to FeedingActivity with the flag true only for 3, and 10 and 11 to ExcretionActivity. A null
     * item or any other type does nothing.
     */
    @Override
    public void onItemClick(int position) {
        FeedBean data = adapter.getItem(position);
        if (data == null) return;
        switch (data.type) {
            case 1:
            case 2:
                RecordActivity.startFromFeed(getSupportActivity(), data);
                break;
            case 3:
            case 4:
                FeedingActivity.start(getSupportActivity(), data, data.type == 3);
                break;
            case 10:
            case 11:
                ExcretionActivity.start(getSupportActivity(), 0, data);
                break;
        }
    }

    /**
     * Always returns true, so the long press is consumed even for a null item. Deletion starts
     * only after the user confirms in the dialog, which cannot be dismissed with back.
     */
    @Override
    public boolean onItemLongClick(int position) {
        FeedBean data = adapter.getItem(position);
        if (data == null) return true;
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(getSupportActivity())
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.confirm_delete_record)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // Types 1 to 4 are submitted with isFeedRecord true and all others
                                // with false. position is passed along so that removeRecordAt can
                                // remove the row afterwards.
                                boolean isFeedRecord = data.type == 1 || data.type == 2 || data.type == 3 || data.type == 4;
                                recordPresenter.deleteRecord(data.id, isFeedRecord, position);
                            }
                        }
                )
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
        return true;
    }

    /**
     * The member and login buttons open their screens at once. Adding a record, kindergarten time,
     * messages and statistics need a login and open the login screen instead.
     */
    @OnClick({R.id.record_statics_btn, R.id.record_message_btn, R.id.record_time_tv, R.id.record_add_tv,
            R.id.to_member_view_btn, R.id.no_login_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.to_member_view_btn:
                MemberInfoActivity.startForResult(getSupportActivity(), 1000);
                break;
            case R.id.no_login_btn:
                LoginActivity.start(getSupportActivity());
                break;
            case R.id.record_add_tv:
                if (!recordPresenter.isLoggedIn()) {
                    LoginActivity.start(getSupportActivity());
                    return;
                }
                // The new record is started for the day selected in the calendar, which need not
                // be today.
                RecordTypeActivity.start(getSupportActivity(), selectedDate);
                break;
            case R.id.record_time_tv:
                if (!recordPresenter.isLoggedIn()) {
                    LoginActivity.start(getSupportActivity());
                    return;
                }
                KindergartenTimeActivity.start(getSupportActivity(), "幼儿园时间", selectedDate);
                break;
            case R.id.record_message_btn:
                if (!recordPresenter.isLoggedIn()) {
                    LoginActivity.start(getSupportActivity());
                    return;
                }
                MessageActivity.launch(getSupportActivity());
                break;
            case R.id.record_statics_btn:
                if (!recordPresenter.isLoggedIn()) {
                    LoginActivity.start(getSupportActivity());
                    return;
                }
                StatisticsActivity.start(getSupportActivity());
                break;
        }
    }

    /**
     * Events that have neither loginSuccess nor loginOut set are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginSuccess(LoginOutEvent event) {
        // Reloads the kindergarten title and page 1 for the currently selected date, not for today.
        if (recordPresenter != null && event.loginSuccess) {
            recordPresenter.loadForDate(selectedDate);
            recordPresenter.loadRecords(1);
        } else if (recordPresenter != null && event.loginOut) {//退出登录返回true
            showLogoutView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshList(RefreshListEvent event) {
        // Reloads the title and page 1 for selectedDate when a RefreshListEvent with refresh set
        // arrives.
        if (recordPresenter != null && event.refresh) {
            recordPresenter.loadForDate(selectedDate);
            recordPresenter.loadRecords(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshRecordList(PaySuccessEvent event) {
        if (event.success) {
            // Only page 1 is reloaded here. The kindergarten title for the selected date is not reloaded.
            recordPresenter.loadRecords(1);
        }
    }

    /**
     * Posts the kick-out as a LoginOutEvent with loginOut and kickOut set. If loginSuccess is not
     * also set on it, TabMineFragment logs out and shows the expiry dialog, and this fragment's
     * own receiveLoginSuccess switches to the logout view.
     */
    @Override
    public void notifyKickOut() {
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.kickOut = true;
        EventBus.getDefault().post(event);
    }

    @Override
    public void showLogoutView() {
        mRecyclerView.showLogoutView();
    }

    @Override
    public void showDeleting() {
        showTip("删除中...");
    }

    @Override
    public void showNoLogin() {
        mRecyclerView.showNoLogin();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is emptied and the bus subscription removed, so later events no longer reach
        // views that are gone. The presenter is then detached from this view.
        adapter.clear();
        EventBus.getDefault().unregister(this);
        recordPresenter.detachView();
    }
}
