// Stand-in for com.qmuiteam.qmui.widget.QMUIEmptyView from QMUI 1.x (com.qmuiteam:qmui), rebuilt on the support library.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUIEmptyView: a centred column of a loading
 * spinner, a title, a detail text and a button. Each part shows only when it has something to
 * show; hide() hides the whole view.
 */
public class QMUIEmptyView extends FrameLayout {

    private ProgressBar mLoadingView;
    private TextView mTitleTextView;
    private TextView mDetailTextView;
    private Button mButton;

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int gap = QMUIDisplayHelper.dp2px(context, 12);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        mLoadingView = new ProgressBar(context);
        column.addView(mLoadingView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setPadding(0, gap, 0, 0);
        column.addView(mTitleTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDetailTextView = new TextView(context);
        mDetailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDetailTextView.setGravity(Gravity.CENTER);
        mDetailTextView.setPadding(0, gap / 2, 0, 0);
        column.addView(mDetailTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mButton = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = gap;
        column.addView(mButton, buttonParams);

        addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLoadingShowing(false);
        setTitleText(null);
        setDetailText(null);
        setButton(null, null);
    }

    /**
     * Shows the view with the given parts; a null or empty text hides its part.
     */
    public void show(boolean loading, String titleText, String detailText, String buttonText,
                     OnClickListener onButtonClickListener) {
        setLoadingShowing(loading);
        setTitleText(titleText);
        setDetailText(detailText);
        setButton(buttonText, onButtonClickListener);
        show();
    }

    /**
     * Shows the view with only the spinner (or nothing, when loading is false).
     */
    public void show(boolean loading) {
        show(loading, null, null, null, null);
    }

    /**
     * Shows the view with a title and detail text, no spinner and no button.
     */
    public void show(String titleText, String detailText) {
        show(false, titleText, detailText, null, null);
    }

    private void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        setLoadingShowing(false);
    }

    private void setLoadingShowing(boolean show) {
        mLoadingView.setVisibility(show ? VISIBLE : GONE);
    }

    private void setTitleText(String text) {
        mTitleTextView.setText(text);
        mTitleTextView.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
    }

    private void setDetailText(String text) {
        mDetailTextView.setText(text);
        mDetailTextView.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
    }

    public void setTitleColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    public void setDetailColor(int color) {
        mDetailTextView.setTextColor(color);
    }

    public void setButtonTextColor(int color) {
        mButton.setTextColor(color);
    }

    private void setButton(String text, OnClickListener onClickListener) {
        mButton.setText(text);
        mButton.setVisibility(text != null && text.length() > 0 ? VISIBLE : GONE);
        mButton.setOnClickListener(onClickListener);
    }
}
