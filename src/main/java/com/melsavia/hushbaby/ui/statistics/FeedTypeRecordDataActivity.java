/*
 * Shows one category's feeding records for a given date as a percentage pie chart, and acts as the
 * view for a PieChartPresenter. start() packs a category id and date into the intent. initViews()
 * reads them back into a new presenter, and initData() styles the chart before asking that
 * presenter to load. The callbacks of the contract handed over through setView show the result:
 * showPieChart draws slices, showNoData and showLoadFailed swap in the empty view,
 * showSessionExpired broadcasts a logout, and showNetworkError opens a dialog whose purchase path
 * returns through onActivityResult with request code 1000.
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedTypeRecordDataActivity extends BaseActivity implements PieChartContract.PieChartView {

	@BindView(R.id.empty_view) QMUIEmptyView mEmptyView;
	@BindView(R.id.daily_record_pc) PieChart mDailyRecordPc;

	/**
	 * Created in initViews. Every reload and the detachView call in onDestroy use it, so anything
	 * touching it must run after initViews.
	 */
	private PieChartPresenter presenter;

	/**
	 * These extra keys must match the ones initViews reads. A value left out arrives there as null
	 * from getStringExtra and is handed to the presenter unchanged.
	 */
	public static void start(Context context, String cateId, String cateDate) {
		Intent intent = new Intent(context, FeedTypeRecordDataActivity.class);
		intent.putExtra("cate_id", cateId);
		intent.putExtra("cate_date", cateDate);
		context.startActivity(intent);
	}

	private void initChart() {
		// Slices show each entry's share of the total rather than the raw value. For example,
		// entries 3 and 1 read as 75 and 25, and the PercentFormatter set in showPieChart adds the
		// sign.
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
		// A fresh data set is built on every call, so a new result fully replaces whatever the
		// chart held before.
		PieDataSet dataSet = new PieDataSet(pieEntries, "喂食数据");

		dataSet.setDrawIcons(false);

		dataSet.setSliceSpace(3f);
		dataSet.setIconsOffset(new MPPointF(0, 40));
		dataSet.setSelectionShift(5f);

		// Colors are assigned to slices by index in the order added here, so the first slice gets
		// the first joyful color. When there are more slices than colors, the list wraps around.
		ArrayList<Integer> colors = new ArrayList<>();

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);

		PieData data = new PieData(dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(12f);
		data.setValueTextColor(Color.WHITE);
		// setData swaps the data, but a slice tapped earlier could still be marked as highlighted,
		// which the next call clears.
		mDailyRecordPc.setData(data);

		// undo all highlights
		mDailyRecordPc.highlightValues(null);

		// Forces a redraw so the new slices appear at once.
		mDailyRecordPc.invalidate();
	}

	@Override
	public void showLoadFailed() {
		// Shows the error state with a retry button. Retry reuses the category id and date the
		// presenter already holds from initViews, so nothing is read from the intent again.
		mEmptyView.show(false,
				getString(R.string.load_error),
				getString(R.string.check_internet),
				getString(R.string.retry_click),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						presenter.loadPieChart();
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
		titleBar.setTitle("喂食记录数据");
	}

	@Override
	public void initViews() {
		EventBus.getDefault().register(this);

		// The presenter needs its view, date and category before initData triggers the first load.
		presenter = new PieChartPresenter();
		presenter.setView(this);
		String cateId = getIntent().getStringExtra("cate_id");
		String cateDate = getIntent().getStringExtra("cate_date");
		presenter.setDate(cateDate);
		presenter.setCateId(cateId);

		// An empty no-data text keeps the chart blank while the empty view reports status instead.
		mDailyRecordPc.setNoDataText("");
	}

	@Override
	public void initData() {
		// Styling runs before the load so the first data set is drawn with these settings.
		initChart();
		presenter.loadPieChart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 matches the request code given to MemberInfoActivity in showNetworkError. RESULT_OK
		// with pay_success true reloads. RESULT_OK without that flag, or with no intent, closes
		// the screen. Any other result code leaves the screen as it is.
		if (requestCode==1000 && resultCode==RESULT_OK){
			if (data!=null && data.getBooleanExtra("pay_success",false)){
				presenter.loadPieChart();
			}else {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbind() in the binding class sets this field to null, so the check keeps clear() from
		// throwing if that has already happened.
		if (mDailyRecordPc!=null){
			mDailyRecordPc.clear();
		}
		// Pairs with the register call in initViews and stops logout events from reaching a
		// destroyed activity.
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
		// showSessionExpired sets both flags, so this screen closes itself when it posts one.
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
		// The event goes to every registered subscriber, this activity included, so each screen
		// that handles LoginOutEvent this way closes.
		LoginOutEvent loginOutEvent = new LoginOutEvent();
		loginOutEvent.loginOut = true;
		loginOutEvent.closePage = true;
		EventBus.getDefault().post(loginOutEvent);
	}

	@Override
	public void showNoData() {
		// Clearing drops slices from an earlier load before the empty view takes over.
		mDailyRecordPc.clear();
		mDailyRecordPc.setNoDataText("");
		mEmptyView.show("暂无数据", "");
	}

	@Override
	public void showNetworkError() {
		// The dialog cannot be cancelled, so the user must choose. The first action opens
		// MemberInfoActivity with request code 1000, which onActivityResult handles. The second
		// action closes this screen.
		QMUIDialog.MessageDialogBuilder dialog = new QMUIDialog.MessageDialogBuilder(this);
		dialog.setTitle(R.string.title_dialog)
				.setMessage(R.string.please_buy_member)
				.addAction("购买会员", new QMUIDialogAction.ActionListener() {
					@Override
					public void onClick(QMUIDialog dialog1, int index) {
						dialog1.dismiss();
						MemberInfoActivity.startForResult(FeedTypeRecordDataActivity.this,1000);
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
