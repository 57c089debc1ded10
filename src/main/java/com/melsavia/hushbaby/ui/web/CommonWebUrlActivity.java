/*
 * Shows a web page under a title bar that carries a back button. start packs the title and URL as
 * extras, which initTitleBar and initData read back. initViews must run before initData, because
 * webView is assigned there.
 */
package com.melsavia.hushbaby.ui.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.widget.CustomWebView;

/**
 * 标题栏加网页，显示传入的标题和网址
 */
public class CommonWebUrlActivity extends BaseActivity {
    private CustomWebView webView;

    /**
     * The extra keys "title" and "url" must match the ones read in initTitleBar and initData.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebUrlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_common_web_url;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.titlebar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        webView = (CustomWebView) findViewById(R.id.widget_web_view);
        // JavaScript is switched on here, before initData loads the page, so scripts on the first
        // page can run.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
