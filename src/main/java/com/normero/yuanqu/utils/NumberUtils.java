package com.normero.yuanqu.utils;

/**
 * Formats counts for display: below 10000 the number itself, from 10000 on in units of 万 with
 * one decimal (cut, not rounded), e.g. 15800 gives "1.5万".
 */
public class NumberUtils {

    public static String getWan(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // For example, 123456 gives 12, then 3456 / 1000 = 3, so "12.3万".
        return number / 10000 + "." + number % 10000 / 1000 + "万";
    }
}
