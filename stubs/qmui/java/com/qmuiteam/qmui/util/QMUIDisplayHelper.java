// Stand-in for com.qmuiteam.qmui.util.QMUIDisplayHelper from QMUI 1.x (com.qmuiteam:qmui), rebuilt on the support library.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for QMUI 1.x com.qmuiteam.qmui.util.QMUIDisplayHelper: the dp conversions the app calls.
 */
public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
