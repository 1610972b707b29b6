/*
 * Turns an integer price in hundredths into a two-decimal string, e.g. 1999 becomes 19.99.
 */
package com.belnezo.ecwebview.a;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 价格转换
 */
public final class PriceFormat {

    public static String formatPrice(int price) {
        return new BigDecimal(0.01 * price).setScale(2, RoundingMode.HALF_UP).toString();
    }
}
