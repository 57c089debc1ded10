// Stand-in for com.qmuiteam.qmui.widget.dialog.QMUIDialog from QMUI 1.x (com.qmuiteam:qmui), rebuilt on the support library.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUIDialog, a plain android.app.Dialog,
 * with the two builders the app uses: a message dialog and a dialog whose body the subclass builds.
 */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
    }

    /**
     * Title, a text message and actions.
     */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {

        protected CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder setMessage(int resId) {
            return setMessage(getBaseContext().getResources().getString(resId));
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            if (mMessage == null || mMessage.length() == 0) {
                return null;
            }
            int padding = QMUIDisplayHelper.dp2px(mContext, 16);
            TextView messageView = new TextView(mContext);
            messageView.setText(mMessage);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setPadding(padding, 0, padding, padding / 2);
            ScrollView scrollView = new ScrollView(mContext);
            scrollView.addView(messageView);
            return scrollView;
        }
    }

    /**
     * The subclass builds the body in onBuildContent; it is shown in a ScrollView above the actions.
     */
    public static abstract class AutoResizeDialogBuilder extends QMUIDialogBuilder<AutoResizeDialogBuilder> {

        public AutoResizeDialogBuilder(Context context) {
            super(context);
        }

        public abstract View onBuildContent(QMUIDialog dialog, ScrollView parent);

        @Override
        protected View onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            ScrollView scrollView = new ScrollView(mContext);
            scrollView.addView(onBuildContent(dialog, scrollView));
            return scrollView;
        }
    }
}
