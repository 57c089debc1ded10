/*
 * Base activity that inflates a subclass's layout, binds its views and runs set-up in a fixed
 * order: layout, binding, optional title bar, views, then data. It also keeps at most one loading
 * tip dialog open and releases view bindings on destroy.
 */
package com.melsavia.hushbaby.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.widget.titlebar.TitleBarView;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    public TitleBarView titleBar;
    Unbinder unbinder;
    private QMUITipDialog tipDialog;

    /**
     * Each call builds a new dialog and replaces the reference, so the one shown before is
     * dismissed first.
     */
    public void showTip(String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        tipDialog.show();
    }

    public void dismissTip() {
        // Dismissing leaves tipDialog set, so later calls dismiss the same dialog again.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    public abstract int getLayoutId();

    public abstract void initTitleBar();

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since ButterKnife.bind(this) looks up views in
        // the content view.
        setContentView(getLayoutId());
        context = this;
        unbinder = ButterKnife.bind(this);
        // initTitleBar() runs only when the layout contains a common_toolbar view, so layouts
        // without one can leave that hook empty.
        titleBar = ButterKnife.findById(this, R.id.common_toolbar);
        if (titleBar != null) {
            initTitleBar();
        }
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
