/*
 * Shrinks each page to no less than 85% and turns it about the Y axis by 20 degrees for each page
 * of distance from the centre, in opposite directions on the two sides. Pages more than one
 * position to the left keep whatever transform they last had.
 */
package com.melsavia.hushbaby.ui.account.soft;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩小 + 旋转
 */
public class ScaleRotatePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

        float scale = Math.max(0.85f, 1 - Math.abs(position));
        // Rotation has no cap: position -0.5 gives scale 0.85 and 10 degrees, and position 2 gives
        // 40 degrees.
        float rotate = 20 * Math.abs(position);

        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left and is left untouched.

        } else if (position < 0) {
            // [-1,0)
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(rotate);
        } else if (position >= 0 && position < 1 || (position >= 1)) {
            // [0,+Infinity)
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotate);
        }
    }

}
