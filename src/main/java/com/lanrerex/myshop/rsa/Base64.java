/*
 * Wraps android.util.Base64 with the NO_WRAP flag, so encoded text is a single line with no line
 * breaks, and rethrows any failure as a RuntimeException; String input is encoded from its UTF-8
 * bytes.
 */
package com.lanrerex.myshop.rsa;

import java.io.UnsupportedEncodingException;

public class Base64 {

    public static String encode(String content) {
        try {
            return encode(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("字符编码错误", e);
        }
    }

    public static String encode(byte[] bAry) {
        return android.util.Base64.encodeToString(bAry, android.util.Base64.NO_WRAP);
    }

    public static String decodeToString(String content) {
        try {
            return new String(android.util.Base64.decode(content, android.util.Base64.NO_WRAP));
        } catch (Exception e) {
            throw new RuntimeException("字符编码错误", e);
        }
    }

    public static byte[] decode(String content) {
        try {
            // Malformed Base64 makes android.util.Base64 throw IllegalArgumentException, which
            // reaches the caller wrapped in a RuntimeException with the original as its cause.
            return android.util.Base64.decode(content, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException("字符编码错误", e);
        }
    }
}
