/*
 * A menu screen that routes its buttons to the statistics screens and closes when a logout event
 * arrives. It loads no data: initViews only registers with EventBus, and onDestroy unregisters to
 * match.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsActivity extends BaseActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, StatisticsActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_statistics;
	}

	@Override
	public void initTitleBar() {
		titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
		titleBar.setTitle("统计");
	}

	@Override
	public void initViews() {
		// Registration lets receiveLoginOut get LoginOutEvent posts, and onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@OnClick({R.id.titlebar_left_btn, R.id.daily_record_data_btn, R.id.daily_regular_data_btn, R.id.reminding_situation_data_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.titlebar_left_btn:
				finish();
				break;
			case R.id.daily_record_data_btn:
				DailyRecordDataActivity.start(this);
				break;
			case R.id.daily_regular_data_btn:
				DailyRegularDataActivity.start(this);
				break;
			case R.id.reminding_situation_data_btn:
				RemindingSituationDataActivity.start(this);
				break;
		}
	}

	// 收到退出登录的事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveLoginOut(LoginOutEvent loginOutEvent){
		// The screen finishes only when both loginOut and closePage are set.
		if (loginOutEvent.loginOut && loginOutEvent.closePage){
			finish();
		}
	}
}
