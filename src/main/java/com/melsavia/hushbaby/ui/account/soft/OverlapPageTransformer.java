/*
 * Scales and fades ViewPager pages so the centred page is full size and opaque, while its
 * neighbours shrink to 90% and dim to half opacity. Neighbours are also shifted toward the centre
 * so they overlap it. Pages more than one position away are made fully transparent and held at the
 * minimum scale.
 */
package com.melsavia.hushbaby.ui.account.soft;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 照片墙
 */
public class OverlapPageTransformer implements ViewPager.PageTransformer {
    private static float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int w = view.getWidth();
        int h = view.getHeight();
        // The negated check also sends a NaN position to this branch, since every comparison with
        // NaN is false.
        if (position < -1 || !(position <= 1)) {
            view.setAlpha(0);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else {
            // Example: position 0.05 gives scale max(0.9, 0.95) = 0.95 and alpha 0.5 + (0.05 /
            // 0.1) * 0.5 = 0.75, while position 0.5 already reaches the 0.9 floor and alpha 0.5.
            float scaleFactor = Math.max(MIN_SCALE, 1.0f - Math.abs(position));
            float vertMargin = h * (1.0f - scaleFactor) / 2;
            float horzMargin = w * (1.0f - scaleFactor) / 2;
            if (position < 0) {
                // Each shift is the horizontal margin minus half the vertical margin, pulling left
                // pages right and right pages left.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setAlpha(0.5f + (scaleFactor - MIN_SCALE) / (1-MIN_SCALE)*(1-0.5f));
        }
    }
}
