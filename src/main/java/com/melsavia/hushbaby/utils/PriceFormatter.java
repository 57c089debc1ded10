package com.melsavia.hushbaby.utils;

import java.math.BigDecimal;

/**
 * Prices arrive in fen; this gives the yuan text, e.g. 1990 -> "19.9", 100 -> "1".
 */
public class PriceFormatter {

    public static String format(int price) {
        return BigDecimal.valueOf(price, 2).stripTrailingZeros().toPlainString();
    }
}
