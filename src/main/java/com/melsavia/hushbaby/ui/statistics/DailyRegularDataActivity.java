/*
 * Shows a line chart of daily patterns for one record type picked from a three-column grid.
 * initViews creates the presenter and registers with EventBus, and initData styles the chart, sets
 * up the grid and asks for the record types. showRecordTypes fills the grid, selects the first
 * item and loads its report. Each later tap selects and loads another item through loadRecord.
 * showChartData draws the result, and the remaining view methods cover loading, failure, empty
 * data, membership and expired sessions.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.model.RecordItem;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyRegularDataActivity extends BaseActivity implements DailyRegularContract.DailyRegularView {

    @BindView(R.id.daily_regular_lc)
    LineChart mDailyRegularLc;
    @BindView(R.id.empty_view)
    QMUIEmptyView mEmptyView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created in initData. showRecordTypes, loadRecord and onDestroy all use it without a null
     * check.
     */
    private DataTypeAdapter adapter;
    /**
     * Holds the category and id between setParams and any later loadRuleReport, including retries.
     */
    private DailyRegularPresenter presenter;
    private YAxis leftAxis;
    private XAxis xAxis;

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
     * Starts the screen with no extras; the first record type is chosen automatically once the
     * types load.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DailyRegularDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_regular_data;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle("日常规律数据");
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        presenter = new DailyRegularPresenter();
        presenter.setView(this);
    }

    @Override
    public void initData() {
        // A blank no-data text keeps the chart empty while mEmptyView shows the status.
        mDailyRegularLc.setNoDataText("");
        // Must run before the first showChartData, which uses xAxis and leftAxis set up here.
        setupLineChart();
        adapter = new DataTypeAdapter(this);
        // Lays the record types out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Marks the item before loading, so the grid highlight moves even if the report
                // then fails.
                adapter.setSelected(pos);
                loadRecord(pos);
            }
        });
        // The adapter and listener exist by this point, so showRecordTypes can fill and select
        // straight away.
        presenter.loadRecordTypes();
    }

    /**
     * Any type other than excretion or feed also leaves cateId null. Params must be set before
     * loadRuleReport, which uses them.
     */
    private void loadRecord(int pos) {
        RecordItem recordItem = adapter.getItem(pos);
        String cateId = null;
        // Excretion items only pass on the known codes "0" and "1"; feed items pass their value as is
        if (recordItem.category.equals("excretion")) {
            if (recordItem.id.equals("0")) {
                cateId = "0";
            } else if (recordItem.id.equals("1")) {
                cateId = "1";
            }
        } else if (recordItem.category.equals("feed")) {
            cateId = recordItem.id;
        }
        presenter.setParams(recordItem.category, cateId);
        presenter.loadRuleReport();
    }

    /**
     * Stores xAxis and leftAxis for showChartData and applies the one-time styling.
     */
    private void setupLineChart() {
        mDailyRegularLc.getDescription().setEnabled(false);
        mDailyRegularLc.setTouchEnabled(true);
        // A coefficient close to 1 lets drag momentum fade slowly after the finger lifts.
        mDailyRegularLc.setDragDecelerationFrictionCoef(0.9f);
        mDailyRegularLc.setDragEnabled(true);
        mDailyRegularLc.setScaleEnabled(false);
        mDailyRegularLc.setDrawGridBackground(false);
        // Dragging across the chart moves the highlight along the line.
        mDailyRegularLc.setHighlightPerDragEnabled(true);
        mDailyRegularLc.setPinchZoom(false);
        mDailyRegularLc.animateX(1000);
        Legend l = mDailyRegularLc.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(10f);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setTextColor(Color.WHITE);
        l.setDrawInside(false);
        leftAxis = mDailyRegularLc.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setTextSize(10f);
        // Pins the Y floor at zero.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        // Enabling granularity stops Y labels from repeating at steps finer than the axis
        // granularity.
        leftAxis.setGranularityEnabled(true);
        YAxis rightAxis = mDailyRegularLc.getAxisRight();
        rightAxis.setEnabled(false);
        xAxis = mDailyRegularLc.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps x labels on whole entry indices.
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(7);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(8f);
    }

    @Override
    public void showLoading() {
        mEmptyView.show(true);
    }

    @Override
    public void hideLoading() {
        mEmptyView.hide();
    }

    @Override
    public void showRecordTypes(List<RecordItem> data) {
        adapter.clear();
        adapter.addAll(data);
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.setSelected(0);
        loadRecord(0);
    }

    @Override
    public void showChartData(List<Entry> values, List<String> xLabels, String unitName) {
        String setName = "日常规律数据";
        // The x label formatter is replaced on every call so labels match the new entries.
        xAxis.setValueFormatter(new LabelAxisFormatter(xLabels));
        // A null or empty unitName keeps the previous Y suffix formatter.
        if (!TextUtils.isEmpty(unitName)) {
            leftAxis.setValueFormatter(new SuffixAxisFormatter(unitName));
        }
        // If a data set exists, only its values, mode and formatter are replaced and its styling
        // is kept. Otherwise a new styled set is built. Either way the chart is redrawn at the
        // end.
        LineData data = mDailyRegularLc.getData();
        if (data != null && data.getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) data.getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setValues(values);
            set1.setValueFormatter(new DecimalValueFormatter());
            // Both notifications are needed: the data recomputes its min and max, and the chart
            // recomputes its axes before the redraw.
            data.notifyDataChanged();
            mDailyRegularLc.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(values, setName);
            // Fills the area under the line in white.
            set.setDrawFilled(true);
            set.setFillColor(Color.WHITE);
            set.setDrawCircles(true);
            set.setLineWidth(1.5f);
            set.setCircleRadius(2f);
            set.setCircleColor(Color.WHITE);
            set.setColor(Color.WHITE);
            set.setHighLightColor(Color.WHITE);
            set.setDrawValues(true);
            set.setValueTextColor(Color.WHITE);
            set.setValueTextSize(8f);
            set.setMode(LineDataSet.Mode.LINEAR);
            set.setCubicIntensity(0.2f);
            set.setValueFormatter(new DecimalValueFormatter());
            LineData lineData = new LineData(set);
            mDailyRegularLc.setData(lineData);
        }
        mDailyRegularLc.invalidate();
    }

    @Override
    public void showLoadFailed() {
        // Clears the old line. The retry repeats only loadRuleReport, with the params from the
        // last loadRecord; the grid is left as it is.
        mDailyRegularLc.clear();
        mEmptyView.setTitleColor(Color.WHITE);
        mEmptyView.setDetailColor(Color.WHITE);
        mEmptyView.setButtonTextColor(Color.WHITE);
        mEmptyView.show(false, getString(R.string.load_error), getString(R.string.check_internet), getString(R.string.retry_click), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadRuleReport();
            }
        });
    }

    @Override
    public void showEmptyState() {
        mDailyRegularLc.clear();
        mDailyRegularLc.setNoDataText("");
        mEmptyView.setTitleColor(Color.WHITE);
        mEmptyView.show("暂无数据", "");
    }

    @Override
    public void showNoData() {
        mDailyRegularLc.clear();
        mDailyRegularLc.setNoDataText("");
        mEmptyView.setTitleColor(Color.WHITE);
        mEmptyView.show("暂无数据", "");
    }

    @Override
    public void showBuyMemberDialog() {
        // Not cancelable, so the user must either buy or quit. Request code 1000 is the one
        // onActivityResult checks.
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.please_buy_member)
                .addAction("购买会员", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        MemberInfoActivity.startForResult(DailyRegularDataActivity.this, 1000);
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
        // An OK result with pay_success true reloads the type list, which reselects the first
        // item. An OK result without it closes the screen. Other result codes do nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("pay_success", false)) {
                presenter.loadRecordTypes();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDailyRegularLc != null) {
            mDailyRegularLc.clear();
        }
        // Clears the adapter, relying on initData having created it, then unregisters from
        // EventBus and detaches the presenter.
        adapter.clear();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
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
        // Closes only when both flags are set.
        if (event.loginOut && event.closePage) {
            finish();
        }
    }
}
