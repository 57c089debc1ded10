// Stand-in for com.qmuiteam.qmui.widget.dialog.QMUIDialogAction from QMUI 1.x (com.qmuiteam:qmui), rebuilt on the support library.
package com.qmuiteam.qmui.widget.dialog;

/**
 * Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUIDialogAction: one button of a
 * QMUIDialog, its text and what a tap does.
 */
public class QMUIDialogAction {

    private CharSequence mText;
    private ActionListener mListener;

    public QMUIDialogAction(CharSequence text, ActionListener listener) {
        mText = text;
        mListener = listener;
    }

    public CharSequence getText() {
        return mText;
    }

    /**
     * Called with the dialog the button is on and the button's index (0 = the first action added).
     */
    void onClick(QMUIDialog dialog, int index) {
        if (mListener != null) {
            mListener.onClick(dialog, index);
        }
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
