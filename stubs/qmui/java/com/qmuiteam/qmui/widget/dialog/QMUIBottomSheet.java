// Stand-in for com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet from QMUI 1.x (com.qmuiteam:qmui), rebuilt on the support library.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet: a dialog at the bottom of
 * the screen holding a titled list. Tapping row i reports (sheet, row view, i, the row's tag); the
 * listener decides whether the sheet closes.
 */
public class QMUIBottomSheet extends Dialog {

    public QMUIBottomSheet(Context context) {
        super(context, R.style.QMUI_BottomSheet);
    }

    public static class BottomListSheetBuilder {

        private Context mContext;
        private boolean mNeedRightMark;
        private String mTitle;
        private List<String> mTexts = new ArrayList<>();
        private List<String> mTags = new ArrayList<>();
        private int mCheckedIndex;
        private OnSheetItemClickListener mOnSheetItemClickListener;
        /**
         * The check marks of the sheet built last, so setCheckedIndex also moves them.
         */
        private List<View> mMarks = new ArrayList<>();

        public BottomListSheetBuilder(Context context) {
            this(context, false);
        }

        /**
         * @param needRightMark show a check mark on the row at the checked index
         */
        public BottomListSheetBuilder(Context context, boolean needRightMark) {
            mContext = context;
            mNeedRightMark = needRightMark;
        }

        public BottomListSheetBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public BottomListSheetBuilder addItem(String text, String tag) {
            mTexts.add(text);
            mTags.add(tag);
            return this;
        }

        public BottomListSheetBuilder setCheckedIndex(int checkedIndex) {
            mCheckedIndex = checkedIndex;
            for (int i = 0; i < mMarks.size(); i++) {
                mMarks.get(i).setVisibility(i == mCheckedIndex ? View.VISIBLE : View.INVISIBLE);
            }
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener onSheetItemClickListener) {
            mOnSheetItemClickListener = onSheetItemClickListener;
            return this;
        }

        public QMUIBottomSheet build() {
            final QMUIBottomSheet dialog = new QMUIBottomSheet(mContext);
            int padding = QMUIDisplayHelper.dp2px(mContext, 16);
            int rowHeight = QMUIDisplayHelper.dp2px(mContext, 56);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView titleView = new TextView(mContext);
                titleView.setText(mTitle);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleView.setTextColor(Color.GRAY);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(padding, padding, padding, padding);
                root.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            mMarks = new ArrayList<>();
            for (int i = 0; i < mTexts.size(); i++) {
                final int position = i;
                final String tag = mTags.get(i);
                LinearLayout row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, 0, padding, 0);
                TextView textView = new TextView(mContext);
                textView.setText(mTexts.get(i));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(Color.BLACK);
                row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (mNeedRightMark) {
                    TextView mark = new TextView(mContext);
                    mark.setText("\u2713");
                    mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    mark.setVisibility(i == mCheckedIndex ? View.VISIBLE : View.INVISIBLE);
                    row.addView(mark);
                    mMarks.add(mark);
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnSheetItemClickListener != null) {
                            mOnSheetItemClickListener.onClick(dialog, v, position, tag);
                        }
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
            ScrollView scrollView = new ScrollView(mContext);
            scrollView.addView(list);
            root.addView(scrollView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
        }
    }
}
