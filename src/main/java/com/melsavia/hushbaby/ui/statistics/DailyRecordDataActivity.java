/*
 * Shows one day's records as a bar chart under a calendar, and lets the user pick another day or
 * open the records behind one bar. initViews creates the presenter and registers with EventBus.
 * initData then styles the chart, selects today, caps the calendar at today and asks the presenter
 * for that day's bars. Results come back through the DailyRecordView methods: showBarData draws
 * bars, and the other methods cover loading, failure, empty data, membership and expired sessions.
 * selectedDate is the shared state: the calendar listener rewrites it, and every reload, retry and
 * drill-down reads it.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.melsavia.hushbaby.widget.calendar.MaterialCalendarView;
import com.melsavia.hushbaby.widget.calendar.OnDateChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyRecordDataActivity extends BaseActivity implements DailyRecordContract.DailyRecordView {
    @BindView(R.id.empty_view)
    QMUIEmptyView mEmptyView;
    @BindView(R.id.daily_record_bc)
    BarChart mDailyRecordBc;
    @BindView(R.id.material_calendar_view)
    MaterialCalendarView mMaterialCalendarView;

    /**
     * Created in initViews. Every loadBarData call depends on it, so initViews must run before
     * initData, the listeners or any retry.
     */
    private BarChartPresenter presenter;
    /**
     * Holds the day on screen as year-month-day, with a 1-based month and no zero padding. For
     * example, month index 2 and day 5 give "...-3-5". Both initData and the calendar listener
     * build it the same way.
     */
    private String selectedDate;
    /**
     * Kept after setupBarChart so showBarData can swap the label formatter on each load without
     * fetching the axis again.
     */
    private XAxis xAxis;
    private YAxis leftAxis;

    /**
     * Starts the screen with no extras; the day always defaults to today in initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DailyRecordDataActivity.class);
        context.startActivity(intent);
    }

    /**
     * Wired by the generated binding to the title-bar left button, which closes the screen.
     */
    @OnClick({R.id.titlebar_left_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.titlebar_left_btn) {
            finish();
        }
    }

    /**
     * Each calendar change rebuilds selectedDate and reloads. The +1 on the month index matches
     * the string initData builds, so both paths format the same day identically.
     */
    private OnDateChangedListener dateChangedListener = new OnDateChangedListener() {
        @Override
        public void onDateChanged(MaterialCalendarView widget, CalendarDay date, boolean selected) {
            selectedDate = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
            presenter.loadBarData(selectedDate);
        }
    };

    /**
     * Opens the detail screen only for a bar with attached data and a height above zero; tapping
     * an empty bar does nothing. The entry's data, as a string, is passed as the feed type
     * together with the currently shown date.
     */
    private OnChartValueSelectedListener chartSelectListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            if (e != null && e.getData() != null && e.getY() > 0) {
                String feedType = e.getData().toString();
                FeedTypeRecordDataActivity.start(DailyRecordDataActivity.this, feedType, selectedDate);
            }
        }

        // Clearing the highlight needs no action.
        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Applies the one-time chart styling and stores xAxis. It must run before the first
     * showBarData, which calls xAxis without a null check; initData keeps that order.
     */
    private void setupBarChart() {
        mDailyRecordBc.setDrawBarShadow(false);
        mDailyRecordBc.setDrawValueAboveBar(true);
        mDailyRecordBc.setScaleEnabled(false);
        mDailyRecordBc.getDescription().setEnabled(false);
        // MPAndroidChart draws value labels only while the visible entry count stays below this
        // limit.
        mDailyRecordBc.setMaxVisibleValueCount(60);
        mDailyRecordBc.setPinchZoom(false);
        mDailyRecordBc.setDrawGridBackground(false);
        // Animates both axes over 800 ms when the chart first draws.
        mDailyRecordBc.animateXY(800, 800);
        Legend legend = mDailyRecordBc.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setTextSize(14f);
        //修改字体颜色
        legend.setTextColor(getResources().getColor(R.color.color_ffffff));
        leftAxis = mDailyRecordBc.getAxisLeft();
        leftAxis.setDrawTopYLabelEntry(false);
        // The false lets the library choose up to 8 evenly rounded labels instead of forcing
        // exactly 8.
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent headroom above the tallest bar so the value drawn above it still fits.
        leftAxis.setSpaceTop(15f);
        // Pins the baseline at zero so bar heights compare from a common floor.
        leftAxis.setAxisMinimum(0f);
        //修改字体颜色
        leftAxis.setTextColor(getResources().getColor(R.color.color_ffffff));
        leftAxis.setTextSize(8f);
        YAxis rightAxis = mDailyRecordBc.getAxisRight();
        // Only the left axis shows values.
        rightAxis.setEnabled(false);
        xAxis = mDailyRecordBc.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps x labels on whole bar indices, so each bar gets one label and
        // no fractional positions appear.
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(7);
        //修改字体颜色
        xAxis.setTextColor(getResources().getColor(R.color.color_ffffff));
        xAxis.setTextSize(10f);
    }

    /**
     * Replaces the x label formatter on every call. If the chart already has a data set, it swaps
     * in the new values and keeps the styling. Otherwise it builds and styles a new set. A null
     * topLabels keeps whatever value formatter the data already has.
     */
    @Override
    public void showBarData(List<BarEntry> values, List<String> xLabels, List<String> topLabels) {
        String setName = "记录";

        xAxis.setValueFormatter(new LabelAxisFormatter(xLabels));
        BarData barData = mDailyRecordBc.getData();
        if (barData != null && barData.getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mDailyRecordBc.getData().getDataSetByIndex(0);
            set1.setValues(values);
            if (topLabels != null) {
                barData.setValueFormatter(new LabelValueFormatter(topLabels));
            }
            // Both notifications are needed: the data recomputes its min and max, and the chart
            // recomputes its axes. Without them the new values would be drawn against stale
            // ranges.
            barData.notifyDataChanged();
            mDailyRecordBc.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, setName);
            set1.setDrawIcons(false);
            set1.setValueTextSize(8f);

            //修改柱状图颜色
            int color = getResources().getColor(R.color.color_ffffff);
            set1.setColors(new int[]{color});
            //修改被选中柱状图的颜色
            set1.setHighLightColor(getResources().getColor(R.color.color_ffffff));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            barData = new BarData(dataSets);
            barData.setValueTextSize(8f);
            //修改柱状图上方小值的字体颜色
            barData.setValueTextColor(getResources().getColor(R.color.color_ffffff));
            // Each bar takes half of one x unit, leaving an equal gap between bars.
            barData.setBarWidth(0.5f);
            if (topLabels != null) {
                barData.setValueFormatter(new LabelValueFormatter(topLabels));
            }
            mDailyRecordBc.setData(barData);
        }
        // Redraws after either branch.
        mDailyRecordBc.invalidate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_record_data;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle("每日记录数据");
    }

    @Override
    public void initViews() {
        // Paired with unregister in onDestroy; receiveLoginOut only fires while this registration
        // is live.
        EventBus.getDefault().register(this);
        presenter = new BarChartPresenter();
        presenter.setView(this);
        // A blank no-data text keeps the chart empty while mEmptyView shows the status.
        mDailyRecordBc.setNoDataText("");
    }

    @Override
    public void initData() {
        setupBarChart();
        // Today comes from the device clock and default time zone.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        selectedDate = year + "-" + (month + 1) + "-" + day;
        // Caps the calendar at today so future days cannot be picked.
        mMaterialCalendarView.state().edit().setMaximumDate(CalendarDay.from(year, month, day)).commit();
        // The selection is set before the listener is attached, so it cannot trigger that
        // listener. The first load is instead requested explicitly two lines down.
        mMaterialCalendarView.setSelectedDate(new Date());
        mMaterialCalendarView.setOnDateChangedListener(dateChangedListener);
        presenter.loadBarData(selectedDate);
        // Attached after the first load request, so bar taps only open details once the chart has
        // been set up.
        mDailyRecordBc.setOnChartValueSelectedListener(chartSelectListener);
    }

    @Override
    public void showLoading() {
        mEmptyView.show(true);
    }

    @Override
    public void hideLoading() {
        mEmptyView.hide();
    }

    /**
     * Clears the old bars so they don't show behind the error. The retry button reloads
     * selectedDate, which is always the last day picked.
     */
    @Override
    public void showLoadFailed() {
        mDailyRecordBc.clear();
        mEmptyView.setTitleColor(Color.WHITE);
        mEmptyView.setDetailColor(Color.WHITE);
        mEmptyView.setButtonTextColor(Color.WHITE);
        mEmptyView.show(false, getString(R.string.load_error), getString(R.string.check_internet), getString(R.string.retry_click), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadBarData(selectedDate);
            }
        });

    }

    @Override
    public void showNoData() {
        // Clears the chart and resets its blank no-data text, so only the empty view's message
        // shows.
        mDailyRecordBc.clear();
        mDailyRecordBc.setNoDataText("");
        mEmptyView.setTitleColor(Color.WHITE);
        mEmptyView.show("暂无数据", "");
    }

    @Override
    protected void onDestroy() {
        // Clears the chart, drops the EventBus registration made in initViews and detaches the
        // presenter, so a late result cannot reach the destroyed view.
        super.onDestroy();
        if (mDailyRecordBc != null) {
            mDailyRecordBc.clear();
        }
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @Override
    public void showBuyMemberDialog() {
        // Not cancelable, so back or an outside tap cannot dismiss it and the user must either buy
        // or quit. Request code 1000 is the one onActivityResult checks.
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.please_buy_member)
                .addAction("购买会员", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        MemberInfoActivity.startForResult(DailyRecordDataActivity.this, 1000);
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
        // An OK result with pay_success true reloads the shown day. An OK result without it closes
        // the screen. Any other result code leaves the screen open with the dialog already
        // dismissed.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("pay_success", false)) {
                presenter.loadBarData(selectedDate);
            } else {
                finish();
            }
        }
    }

    @Override
    public void showSessionExpired() {
        // Posts to every subscriber, including this activity, whose receiveLoginOut then closes
        // it.
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.closePage = true;
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginOut(LoginOutEvent event) {
        // Closes only when both flags are set; a logout event without closePage leaves the screen
        // open.
        if (event.loginOut && event.closePage) {
            finish();
        }
    }
}
