package com.welvatec.hwebcommunicator.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welvatec.hwebcommunicator.util.general.StringUtils;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void clearGsmKeepsTheLastTenDigitsWithTheCountryPrefix() {
        assertEquals("00905321234567", StringUtils.clearGsm("+90 (532) 123 45 67"));
        assertEquals("0090123", StringUtils.clearGsm("1-2-3"));
        assertNull(StringUtils.clearGsm(null));
        assertEquals("", StringUtils.clearGsm(""));
    }

    @Test
    public void encodeEnglishMapsTurkishLettersAndClearsSpacesAndQuotes() {
        assertEquals("GUSIOCgusioc", StringUtils.encodeEnglish("\u011e\u00dc\u015e\u0130\u00d6\u00c7\u011f\u00fc\u015f\u0131\u00f6\u00e7", false));
        assertEquals("IstanbulunIci", StringUtils.encodeEnglish("\u0130stanbul'un \u0130\u00e7i", true));
        String plain = "plain text";
        assertSame(plain, StringUtils.encodeEnglish(plain, false));
    }

    @Test
    public void limitLengthCutsToTheLimitAndKeepsShorterText() {
        assertEquals("abc", StringUtils.limitLength("abcdef", 3));
        assertEquals("abc", StringUtils.limitLength("abc", 3));
        assertNull(StringUtils.limitLength(null, 3));
    }

    @Test
    public void alignPadsOnTheGivenSideAndKeepsLongerValues() {
        assertEquals("00042", StringUtils.rightAlign(5, "42", '0'));
        assertEquals("42   ", StringUtils.leftAlign(5, "42", ' '));
        assertEquals("123456", StringUtils.rightAlign(3, "123456", '0'));
    }

    @Test
    public void extractDigitsJoinsDigitsOrFallsBack() {
        assertEquals(12, StringUtils.extractDigitis("a1b2", 7));
        assertEquals(7, StringUtils.extractDigitis("none", 7));
        assertEquals(7, StringUtils.extractDigitis("99999999999", 7));
        assertEquals("", StringUtils.extractDigitis("none"));
        assertNull(StringUtils.extractDigitis(null));
    }

    @Test
    public void nullChecksAndRemoveChar() {
        assertTrue(StringUtils.isNullOrEmpty((String) null));
        assertTrue(StringUtils.isNullOrEmpty(""));
        assertTrue(StringUtils.isNullOrEmpty(new String[]{"a", null}));
        assertFalse(StringUtils.isNullOrEmpty(new String[]{"a"}));
        assertArrayEquals("ab".toCharArray(), StringUtils.removeChar("a b ".toCharArray(), ' '));
    }
}
