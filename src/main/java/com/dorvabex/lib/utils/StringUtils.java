/*
 * Small text helpers: emptiness and equality tests, HTML-to-styled-text conversion, Price for
 * lenient number parsing, currency formatting and strike-through text, first-letter upper-casing,
 * and Picture for Base64 decoding and packing chars into bytes.
 */
package com.dorvabex.lib.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Base64;

import java.util.Locale;

public class StringUtils {
    public static boolean isEmpty(CharSequence string) {
        // Null or zero length counts as empty; text made only of spaces does not.
        return string == null || string.toString().equals("");
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    public static boolean isNotEquals(CharSequence string, CharSequence... equals) {
        // False when the text is empty or no candidate array is given; true only when the text
        // equals none of the candidates.
        if (isEmpty(string) || equals == null) {
            return false;
        }
        for (CharSequence str : equals) {
            if (string.equals(str)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEqual(String str1, String str2) {
        if (isEmpty(str1) && isEmpty(str2)) {
            return true;
        }
        // Two empty values, null and "" included, are equal; otherwise equals runs on whichever
        // side is non-empty, so a null on the other side gives false.
        if (isNotEmpty(str1)) {
            return str1.equals(str2);
        }
        return str2.equals(str1);
    }

    public static CharSequence html(String html) {
        if (isEmpty(html)) {
            // Empty input returns "" instead of being passed to Html.fromHtml.
            return "";
        }
        return Html.fromHtml(html);
    }

    public static CharSequence html(String format, Object... args) {
        return html(String.format(Locale.getDefault(), format, args));
    }

    public static class Price {
        public static Integer toInt(Object tag, Integer def) {
            try {
                // Any failure, such as a null tag or "12.5" for an integer, returns def.
                return Integer.parseInt(tag.toString());
            } catch (Exception e) {
                return def;
            }
        }

        public static Float toFloat(Object tag, Float def) {
            try {
                return Float.parseFloat(tag.toString());
            } catch (Exception e) {
                return def;
            }
        }

        public static Long toLong(Object tag, Long def) {
            try {
                return Long.parseLong(tag.toString());
            } catch (Exception e) {
                return def;
            }
        }

        public static Double toDouble(Object tag, Double def) {
            try {
                return Double.parseDouble(tag.toString());
            } catch (Exception e) {
                return def;
            }
        }

        public static String formatPrice(double price) {
            // Rounds to two decimals after the ￥ sign, so 3.456 gives "￥3.46"; the default locale
            // sets the decimal separator.
            return String.format(Locale.getDefault(), "￥%.2f", price);
        }

        public static SpannableString strikethrough(String str) {
            SpannableString sp = new SpannableString(str);
            sp.setSpan(new StrikethroughSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sp;
        }
    }

    public static String firstLetterToUpper(String str) {
        char[] cs = str.toCharArray();
        // Subtracts 32 from the first char code, which maps 'a' (97) to 'A' (65); the string must
        // not be empty.
        cs[0] = (char) (cs[0] - 32);
        return String.valueOf(cs);
    }

    public static class Picture {
        public static String decodeBase64(String msg) {
            byte[] b = Base64.decode(msg, Base64.DEFAULT);
            // The decoded bytes become text in the platform's default charset.
            return new String(b);
        }

        public static byte[] getBytes(String string) {
            byte[] bytes = new byte[string.length() * 2];
            int i = 0;
            char[] chars = string.toCharArray();
            for (char c : chars) {
                // Each char becomes two bytes, low byte first, so 'A' (0x41) gives 0x41 then 0x00.
                bytes[i++] = (byte) (c & 255);
                bytes[i++] = (byte) (c >> 8);
            }
            return bytes;
        }
    }
}
