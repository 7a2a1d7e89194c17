package com.zenlanor.xiyou.cyou.common.util;

/**
 * Whole numbers written in radix 2 to 62; digits are 0-9, then a-z, then A-Z.
 */
public class RadixUtils {
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * @throws NumberFormatException when the text holds a character that is no digit of the radix
     */
    public static long toDecimal(String text, int radix) {
        long value = 0;
        for (int i = 0; i < text.length(); i++) {
            int digit = DIGITS.indexOf(text.charAt(i));
            if (digit < 0 || digit >= radix) {
                throw new NumberFormatException("For input string: \"" + text + "\" under radix " + radix);
            }
            value = value * radix + digit;
        }
        return value;
    }

    public static String convert(String text, int fromRadix, int toRadix) {
        long value = toDecimal(text, fromRadix);
        if (value == 0) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        while (value > 0) {
            sb.append(DIGITS.charAt((int) (value % toRadix)));
            value /= toRadix;
        }
        return sb.reverse().toString();
    }
}
