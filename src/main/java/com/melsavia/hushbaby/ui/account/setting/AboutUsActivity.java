package com.melsavia.hushbaby.ui.account.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.ui.EmptyActivity;
import com.melsavia.hushbaby.utils.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView mVersionTextView;
    @BindView(R.id.copyright)
    TextView mCopyrightTextView;


    public static void start(Context context) {
        Intent starter = new Intent(context, AboutUsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initTitleBar() {
        titleBar.setTitle(R.string.about_us);
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
    }

    @Override
    public void initViews() {
        mVersionTextView.setText(getString(R.string.current_version, AppContextHolder.getVersionName(this)));
        // The year is formatted with a fixed locale, so the result does not depend on the device's
        // locale settings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
        String currentYear = sdf.format(new Date());
        // The about_copyright resource is used as a format pattern, and the year string fills its
        // placeholder.
        mCopyrightTextView.setText(String.format(getResources().getString(R.string.about_copyright), currentYear));

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.titlebar_left_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn: {
                finish();
                break;
            }
        }
    }

    @OnLongClick(R.id.copyright)
    public boolean onLongClicked(View v) {
        EmptyActivity.start(AboutUsActivity.this);
        // Returning false leaves the long-press unconsumed, so the view can still go on to report
        // a normal click.
        return false;
    }

}
