/*
 * Formats chart values as whole numbers with digits grouped by threes, for value labels.
 */
package com.melsavia.hushbaby.ui.statistics;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements IValueFormatter {
    private DecimalFormat format;
    public DecimalValueFormatter() {
        // The pattern has no fraction digits and uses DecimalFormat's default half-even rounding,
        // so 1234.6 gives "1,235" and 2.5 gives "2".
        format = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // 返回整型数值
        return format.format(value);
    }
}
