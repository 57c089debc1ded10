// Stand-in for com.github.mikephil.charting.data.PieEntry from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.PieEntry: one slice, its
 * value (the y) and its label.
 */
public class PieEntry extends Entry {

    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
