/*
 * Static string helpers for phone numbers, character mapping, padding and digit extraction; the
 * only shared data are the two constant mapping arrays.
 */
package com.welvatec.hwebcommunicator.util.general;

public class StringUtils {

    /**
     * Index-aligned with enChars: the char at position j here is replaced by enChars[j], so both
     * arrays must keep the same length and order.
     */
    public final static char trChars[] = "\u011f\u00fc\u015f\u0131\u00f6\u00e7\u011e\u00dc\u015e\u00d6\u00c7\u0130".toCharArray();
    public final static char enChars[] = "gusiocGUSOCI".toCharArray();

    /**
     * Keeps only the last ten digits and prefixes "0090": "(0532) 123 45 67" yields the digits
     * 05321234567, trimmed to 5321234567, giving 00905321234567. Null or empty input is returned
     * as is, and input with no digits becomes just "0090".
     */
    public static String clearGsm(String gsmPhone) {

        if (!isNullOrEmpty(gsmPhone)) {
            String rawPhone = gsmPhone.replaceAll("[^\\d]", "");

            if (rawPhone.length() > 10) {
                rawPhone = rawPhone.substring(rawPhone.length() - 10);
            }

            gsmPhone = "0090" + rawPhone;
        }

        return gsmPhone;
    }

    public static String encodeEnglish(String str, boolean clearSpaces) {

        if (str != null && !str.isEmpty()) {
            char[] encoded = str.toCharArray();

            boolean changed = false;
            for (int i = 0; i < encoded.length; i++) {
                for (int j = 0; j < trChars.length; j++) {
                    if (trChars[j] == encoded[i]) {
                        encoded[i] = enChars[j];
                        changed = true;
                    }
                }
            }

            // With nothing mapped and no clearing asked for, the original String object is
            // returned without building a new one.
            if (!changed && (clearSpaces == false))
                return str;

            if (clearSpaces) {
                // Checking the original str gives the same answer as checking encoded, since the
                // mapping never produces or removes a space or apostrophe.
                if (str.indexOf(' ') != -1)
                    encoded = removeChar(encoded, ' ');

                if (str.indexOf('\'') != -1)
                    encoded = removeChar(encoded, '\'');
            }

            return new String(encoded);
        }
        return str;
    }

    public static boolean isNullOrEmpty(String aString) {
        return aString == null || aString.isEmpty();
    }

    /**
     * Also true when any element is null; empty-string elements do not count.
     */
    public static boolean isNullOrEmpty(String[] strings) {
        if (strings == null || strings.length == 0)
            return true;

        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null) {
                return true;
            }
        }
        return false;
    }

    public static String limitLength(String text, int len) {
        if (!isNullOrEmpty(text) && text.length() > len) {
            text = text.substring(0, len);
        }

        return text;
    }

    /**
     * Pads on the left up to lenght; a value already that long or longer is returned whole because
     * the loop runs zero times. For example, rightAlign(5, "42", '0') gives "00042".
     */
    public static String rightAlign(int lenght, String value, char filler) {
        StringBuilder sb = new StringBuilder(lenght);
        int vLen = value.length();

        for (int i = 0; i < lenght - vLen; i++)
            sb.append(filler);

        sb.append(value);
        return sb.toString();
    }

    /**
     * Mirrors rightAlign with the padding on the right: leftAlign(5, "42", ' ') gives "42"
     * followed by three spaces.
     */
    public static String leftAlign(int lenght, String value, char filler) {
        StringBuilder sb = new StringBuilder(lenght);
        int vLen = value.length();

        sb.append(value);
        for (int i = 0; i < lenght - vLen; i++)
            sb.append(filler);

        return sb.toString();
    }

    /**
     * Concatenates every digit and parses the result: "a1b2" gives 12. No digits (an empty string)
     * or a value beyond the int range makes parseInt throw, so defaultValue is returned.
     */
    public static int extractDigitis(String str, int defaultValue) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0, len = str.toCharArray().length; i < len; i++) {
            if (Character.isDigit(str.toCharArray()[i]))
                sb.append(str.toCharArray()[i]);
        }

        try {
            return Integer.parseInt(sb.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Null stays null, and a string with no digits yields an empty string.
     */
    public static String extractDigitis(String str) {
        if (str == null)
            return null;

        StringBuilder sb = new StringBuilder();

        for (int i = 0, len = str.toCharArray().length; i < len; i++) {
            if (Character.isDigit(str.toCharArray()[i]))
                sb.append(str.toCharArray()[i]);
        }

        return sb.toString();
    }

    /**
     * Returns c itself when gereksiz is absent; otherwise returns a new array that is shorter by
     * one for each occurrence, with the remaining chars kept in order.
     */
    public static char[] removeChar(char[] c, char gereksiz) {

        int count = 0;
        for (int i = 0; i < c.length; i++)
            if (c[i] == gereksiz)
                count++;

        if (count == 0)
            return c;

        char[] _tmp = new char[c.length - count];

        int ii = 0;
        for (int i = 0; i < c.length; i++) {
            if (c[i] != gereksiz)
                _tmp[ii++] = c[i];
        }

        return _tmp;
    }
}
