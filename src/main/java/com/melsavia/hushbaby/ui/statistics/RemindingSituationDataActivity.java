/*
 * Shows reminder statistics as a percentage pie chart and acts as the view for a
 * PieStatsPresenter. It takes no intent extras. Each load, whether initial, retried or after a
 * completed purchase, asks DateUtils for the current date at that moment and passes it to
 * loadPieStats. The contract callbacks draw the slices, show the empty or error state, broadcast a
 * logout, or open a dialog whose purchase result returns through onActivityResult.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.melsavia.hushbaby.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindingSituationDataActivity extends BaseActivity implements PieStatsContract.PieStatsView {

	@BindView(R.id.empty_view) QMUIEmptyView mEmptyView;
	@BindView(R.id.daily_record_pc) PieChart mDailyRecordPc;

	/**
	 * Created in initViews. Loads and the detachView call in onDestroy need it, so initViews must
	 * run first.
	 */
	private PieStatsPresenter presenter;

	/**
	 * No extras are passed, because the date is looked up at load time.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, RemindingSituationDataActivity.class);
		context.startActivity(intent);
	}

	private void initChart() {
		// Each slice shows its share of the total. For example, entries 2, 1 and 1 display as 50,
		// 25 and 25 percent.
		mDailyRecordPc.setUsePercentValues(true);
		mDailyRecordPc.getDescription().setEnabled(false);
		mDailyRecordPc.setExtraOffsets(5, 10, 5, 5);
		mDailyRecordPc.setDragDecelerationFrictionCoef(0.95f);
		mDailyRecordPc.setDrawCenterText(false);

		mDailyRecordPc.setDrawHoleEnabled(false);
		mDailyRecordPc.setTransparentCircleColor(Color.WHITE);
		mDailyRecordPc.setTransparentCircleAlpha(110);
		mDailyRecordPc.setHoleRadius(58f);
		mDailyRecordPc.setTransparentCircleRadius(61f);
		mDailyRecordPc.setDrawCenterText(false);

		mDailyRecordPc.setRotationAngle(0);
		// enable rotation of the chart by touch
		mDailyRecordPc.setRotationEnabled(true);
		mDailyRecordPc.setHighlightPerTapEnabled(true);

		mDailyRecordPc.animateY(800, Easing.EasingOption.EaseInOutQuad);

		// The legend sits outside the pie at the top right, with one entry per row.
		Legend l = mDailyRecordPc.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		l.setOrientation(Legend.LegendOrientation.VERTICAL);
		l.setDrawInside(false);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);

		mDailyRecordPc.setEntryLabelColor(Color.WHITE);
		mDailyRecordPc.setEntryLabelTextSize(12f);
	}

	@Override
	public void showPieChart(List<PieEntry> pieEntries) {

		// Built fresh on every call, so a new result replaces the chart's previous data.
		PieDataSet dataSet = new PieDataSet(pieEntries, "提醒数据");

		dataSet.setDrawIcons(false);

		dataSet.setSliceSpace(3f);
		dataSet.setIconsOffset(new MPPointF(0, 40));
		dataSet.setSelectionShift(5f);

		// Uses the pie palette followed by holo blue. Colors go to slices by index and wrap around
		// when slices outnumber colors.
		ArrayList<Integer> colors = new ArrayList<>();

		for (int c : ColorTemplate.PIE_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);

		PieData data = new PieData(dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(12f);
		data.setValueTextColor(Color.WHITE);
		// A slice tapped before this data arrived could stay highlighted, which the next call
		// clears.
		mDailyRecordPc.setData(data);

		// undo all highlights
		mDailyRecordPc.highlightValues(null);

		mDailyRecordPc.invalidate();
	}

	@Override
	public void showLoadFailed() {
		mEmptyView.show(false,
				getString(R.string.load_error),
				getString(R.string.check_internet),
				getString(R.string.retry_click),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The date is fetched again on click rather than stored, so a retry uses
						// whatever DateUtils reports at that moment.
						presenter.loadPieStats(DateUtils.getCurrentDate());
					}
				}
		);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_reminding_situation_data;
	}

	@Override
	public void initTitleBar() {
		titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
		titleBar.setTitle("提醒情况数据");
	}

	@Override
	public void initViews() {
		// Pairs with the unregister call in onDestroy. Without this call, receiveLoginOut would
		// get no events.
		EventBus.getDefault().register(this);

		presenter = new PieStatsPresenter();
		// The view must be set before initData asks the presenter to load.
		presenter.setView(this);

		// An empty no-data text leaves the chart blank while the empty view shows status.
		mDailyRecordPc.setNoDataText("");
	}

	@Override
	public void initData() {
		// Styling runs before the load so the first result is drawn with these settings.
		initChart();
		presenter.loadPieStats(DateUtils.getCurrentDate());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 matches the request code used in showNetworkError. RESULT_OK with pay_success true
		// reloads today's stats. RESULT_OK without the flag closes the screen. Other result codes
		// leave the screen as it is.
		if (requestCode==1000 && resultCode==RESULT_OK){
			if (data!=null && data.getBooleanExtra("pay_success",false)){
				presenter.loadPieStats(DateUtils.getCurrentDate());
			}else {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The binding's unbind() sets this field to null, so the check guards clear() if that has
		// run.
		if (mDailyRecordPc!=null){
			mDailyRecordPc.clear();
		}
		EventBus.getDefault().unregister(this);
		presenter.detachView();
	}

	@OnClick({R.id.titlebar_left_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.titlebar_left_btn:
				finish();
				break;
		}
	}

	// 收到退出登录的事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveLoginOut(LoginOutEvent loginOutEvent){
		// showSessionExpired sets both flags, so this screen also closes on its own broadcast.
		if (loginOutEvent.loginOut && loginOutEvent.closePage){
			finish();
		}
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
	public void showSessionExpired() {
		// Every registered subscriber, this one included, receives the event.
		LoginOutEvent loginOutEvent = new LoginOutEvent();
		loginOutEvent.loginOut = true;
		loginOutEvent.closePage = true;
		EventBus.getDefault().post(loginOutEvent);
	}

	@Override
	public void showNoData() {
		// Clears leftover slices before the empty view appears.
		mDailyRecordPc.clear();
		mDailyRecordPc.setNoDataText("");
		mEmptyView.show("暂无数据", "");
	}

	@Override
	public void showNetworkError() {
		// A non-cancellable dialog. The first action starts MemberInfoActivity for request code
		// 1000, and the second finishes this screen.
		QMUIDialog.MessageDialogBuilder dialog = new QMUIDialog.MessageDialogBuilder(this);
		dialog.setTitle(R.string.title_dialog)
				.setMessage(R.string.please_buy_member)
				.addAction("购买会员", new QMUIDialogAction.ActionListener() {
					@Override
					public void onClick(QMUIDialog dialog1, int index) {
						dialog1.dismiss();
						MemberInfoActivity.startForResult(RemindingSituationDataActivity.this,1000);
					}
				}).addAction("退出", new QMUIDialogAction.ActionListener() {
			@Override
			public void onClick(QMUIDialog dialog1, int index) {
				dialog1.dismiss();
				finish();
			}
		});
		QMUIDialog qmuiDialog = dialog.create(R.style.QMUI_Dialog);
		qmuiDialog.setCancelable(false);
		qmuiDialog.show();
	}
}
