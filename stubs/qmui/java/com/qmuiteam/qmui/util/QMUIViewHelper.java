// Stand-in for com.qmuiteam.qmui.util.QMUIViewHelper from QMUI 1.x (com.qmuiteam:qmui), rebuilt on the support library.
package com.qmuiteam.qmui.util;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Stand-in for QMUI 1.x com.qmuiteam.qmui.util.QMUIViewHelper: the one view helper the app calls.
 */
public class QMUIViewHelper {

    /**
     * Sets the background and puts back the padding the view had before (a background with its
     * own padding would replace it).
     */
    public static void setBackgroundKeepingPadding(View view, Drawable drawable) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        ViewCompat.setBackground(view, drawable);
        view.setPadding(left, top, right, bottom);
    }
}
