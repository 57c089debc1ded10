// Stand-in for com.github.mikephil.charting.interfaces.datasets.IBarDataSet from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.interfaces.datasets.IBarDataSet.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
