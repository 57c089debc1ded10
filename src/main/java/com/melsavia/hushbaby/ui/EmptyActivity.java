/*
 * Screen that shows the cached content text and lets the user set reminders: one button calls
 * AlarmScheduler.scheduleDaily with a typed hour and minute, the other scheduleDelayed with a
 * typed number of seconds. Both paths return silently on blank or non-integer input, and the
 * success toast appears only after the scheduler call returns without a parse error.
 */
package com.melsavia.hushbaby.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.AppCache;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.utils.worker.AlarmScheduler;

import java.util.Random;

public class EmptyActivity extends BaseActivity {

    @BindView(R.id.empty_hour_et)
    EditText mHourEt;
    @BindView(R.id.empty_minute_et)
    EditText mMinuteEt;
    @BindView(R.id.empty_time_et)
    EditText mTimeEt;
    @BindView(R.id.empty_content_tv)
    TextView mContentTv;
    public static void start(Context context){
        Intent intent=new Intent(context,EmptyActivity.class);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    public void initTitleBar() {}

    @Override
    public void initViews() {
        mContentTv.setText(AppCache.getInstance().getContent());
    }

    @Override
    public void initData() {}

    @OnClick({R.id.empty_click_btn, R.id.empty_click2_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_click2_btn:
                // The field holds seconds: "10" becomes 10 * 1000L = 10000, computed as a long, so
                // large values do not wrap as int.
                String time = mTimeEt.getText().toString().trim();
                if (TextUtils.isEmpty(time)) {
                    return;
                }
                // Each click passes a fresh random int as the id argument. Input that is not an int
                // returns like blank input.
                try {
                    AlarmScheduler.scheduleDelayed(this, Integer.parseInt(time) * 1000L, new Random().nextInt(), "嘘嘘提示", "宝宝该嘘嘘了");
                } catch (NumberFormatException e) {
                    return;
                }
                break;
            case R.id.empty_click_btn:
                String hour = mHourEt.getText().toString().trim();
                String minute = mMinuteEt.getText().toString().trim();
                // Both fields must be non-blank ints; "7" and "30" pass 7 and 30 unchanged.
                if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
                    return;
                }
                try {
                    AlarmScheduler.scheduleDaily(this, Integer.parseInt(hour), Integer.parseInt(minute), new Random().nextInt(), "嘘嘘提示", "宝宝该嘘嘘了");
                } catch (NumberFormatException e) {
                    return;
                }
                break;
            // Any other id returns without a toast.
            default:
                return;
        }
        // Reached only through a break, meaning a scheduler call was made.
        ToastUtils.show("闹钟设置成功！");
    }
}
