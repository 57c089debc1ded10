// Stand-in for com.qmuiteam.qmui.util.QMUIResHelper from QMUI 1.x (com.qmuiteam:qmui), rebuilt on the support library.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Stand-in for QMUI 1.x com.qmuiteam.qmui.util.QMUIResHelper: reads theme attributes.
 */
public class QMUIResHelper {

    /**
     * The drawable the context's theme gives attrRes, or null when the theme has none.
     */
    public static Drawable getAttrDrawable(Context context, int attrRes) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attrRes});
        Drawable drawable = ta.getDrawable(0);
        ta.recycle();
        return drawable;
    }

    /**
     * The dimension the context's theme gives attrRes, in pixels; 0 when the theme has none.
     */
    public static int getAttrDimen(Context context, int attrRes) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, typedValue, true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
    }
}
