/*
 * Rounds numbers and formats them for display; a decimal count outside the accepted range falls
 * back to 2.
 */
package com.lansanix.pie.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

public class NumberFormatUtil {
    public static double roundDouble(double d, int decimalMax) {
        // Here 0 decimals also falls back to 2, unlike formatFixed and formatWithGrouping, which
        // accept 0.
        if (decimalMax <= 0 || decimalMax > 63) {
            decimalMax = 2;
        }
        // new BigDecimal(d) keeps the exact binary value, so 2.675, which is stored slightly below
        // that, rounds HALF_UP to 2.67.
        BigDecimal b = new BigDecimal(d);
        double rs = b.setScale(decimalMax, BigDecimal.ROUND_HALF_UP).doubleValue();

        return rs;
    }

    /**
     * 显示千分位格式
     */
    public static String formatThousands(String data) {
        String rs = null;

        // Groups by three with no fraction digits, using the default locale's separators, so
        // "1234567.8" becomes "1,234,568". Non-numeric text throws NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        rs = decimalFormat.format(Double.parseDouble(data));

        return rs;
    }

    public static String formatFixed(double d, int decimalMax) {
        if (decimalMax < 0 || decimalMax > 63) {
            decimalMax = 2;
        }
        String format = "%." + decimalMax + "f";
        String rs = String.format(Locale.US, format, d);

        return rs;
    }

    public static String formatWithGrouping(double d, int decimalMax) {
        if (decimalMax < 0 || decimalMax > 63) {
            decimalMax = 2;
        }
        String format = "%." + decimalMax + "f";
        String formated = String.format(Locale.US, format, d);

        String decimal = "";
        if (formated.indexOf('.') != -1) {
            decimal = formated.substring(formated.indexOf('.'));
            formated = formated.substring(0, formated.indexOf('.'));
        }
        StringBuilder stringBuilder = new StringBuilder(formated);
        if (stringBuilder.length() > 3) {
            // Inserts a comma every three digits from the right of the integer part and stops
            // before a leading minus, so "-1234567" becomes "-1,234,567".
            for (int i = stringBuilder.length() - 3; i > (stringBuilder.charAt(0) == '-' ? 1 : 0); i -= 3) {
                stringBuilder.insert(i, ',');
            }
        }

        if (decimal != null && !decimal.isEmpty()) {
            stringBuilder.append(decimal);
        }

        return stringBuilder.toString();
    }
}
