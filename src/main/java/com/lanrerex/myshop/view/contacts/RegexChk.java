package com.lanrerex.myshop.view.contacts;

import java.util.regex.Pattern;

/**
 * Classifies what was typed into the contact search.
 */
public class RegexChk {

    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern ALPHABET = Pattern.compile("^[A-Za-z]+$");

    /** Digits only. */
    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    /** At least one Chinese character. */
    public static boolean isContainChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    /** Latin letters only. */
    public static boolean isEnglishAlphabet(String s) {
        return s != null && ALPHABET.matcher(s).matches();
    }
}
