/*
 * Formats axis values as whole numbers followed by a fixed suffix.
 */
package com.melsavia.hushbaby.ui.statistics;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * <pre>
 *     desc   : y轴坐标格式化
 * </pre>
 */

public class SuffixAxisFormatter implements IAxisValueFormatter {
    private DecimalFormat format;
    // 后缀
    private String suffix;
    public SuffixAxisFormatter(String suffix) {
        format = new DecimalFormat("###,###,###,##0");
        this.suffix = suffix;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The suffix is appended with no space, so 1200.4 with suffix "ml" gives "1,200ml". A null
        // suffix appends the text "null".
        return format.format(value) + suffix;
        }
}
