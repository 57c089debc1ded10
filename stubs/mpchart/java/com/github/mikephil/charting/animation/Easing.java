// Stand-in for com.github.mikephil.charting.animation.Easing from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.animation.Easing: the easing
 * names the app passes. The stand-in charts do not animate.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
