// Stand-in for com.qmuiteam.qmui.widget.dialog.QMUITipDialog from QMUI 1.x (com.qmuiteam:qmui), rebuilt on the support library.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUITipDialog: a small dark box with an
 * optional loading spinner above a tip text. A tap outside does not close it.
 */
public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {

        /**
         * Icon type: a spinning loading indicator.
         */
        public static final int ICON_TYPE_LOADING = 1;

        private Context mContext;
        private int mCurrentIconType;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mCurrentIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext, R.style.QMUI_TipDialog);
            int padding = QMUIDisplayHelper.dp2px(mContext, 20);
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            box.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xC0000000);
            background.setCornerRadius(QMUIDisplayHelper.dp2px(mContext, 12));
            ViewCompat.setBackground(box, background);

            if (mCurrentIconType == ICON_TYPE_LOADING) {
                ProgressBar loadingView = new ProgressBar(mContext);
                int size = QMUIDisplayHelper.dp2px(mContext, 32);
                box.addView(loadingView, new LinearLayout.LayoutParams(size, size));
            }
            if (!TextUtils.isEmpty(mTipWord)) {
                TextView tipView = new TextView(mContext);
                tipView.setText(mTipWord);
                tipView.setTextColor(Color.WHITE);
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tipView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (mCurrentIconType == ICON_TYPE_LOADING) {
                    tipParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 12);
                }
                box.addView(tipView, tipParams);
            }
            dialog.setContentView(box);
            return dialog;
        }
    }
}
