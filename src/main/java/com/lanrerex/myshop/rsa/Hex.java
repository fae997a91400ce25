package com.lanrerex.myshop.rsa;

import java.util.Arrays;

/**
 * This class converts byte arrays to hex strings and back again.
 */
public final class Hex {
    private static final char[] TO_TABLE = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final int[] FROM_TABLE = new int[256];

    static {
        // Characters outside the lowercase hex table map to -1 rather than to a digit.
        Arrays.fill(FROM_TABLE, -1);
        for (int i = 0; i < TO_TABLE.length; i++)
            FROM_TABLE[TO_TABLE[i]] = (byte) i;
    }

    /**
     * Converts the byte array to a Hex string, using lower-case hex digits.
     * @param input The input byte array to convert to a string.
     * @return The String converted from the input byte array.
     */
    public static String encode(byte[] input) {
        final StringBuffer output = new StringBuffer(input.length * 2);
        for (byte b : input) {
            // The byte is sign-extended to int, so the shift is masked to keep only the high
            // nibble. Example: -85 (0xAB) gives 'a', then 'b'.
            output.append(TO_TABLE[(b >>> 4) & 0x0F]);
            output.append(TO_TABLE[b & 0x0F]);
        }
        return output.toString();
    }

    /**
     * Converts a String in Hex format to a byte array.
     * @param input The hex String to convert.
     * @return The byte array.
     */
    public static byte[] decode(String input) {
        // Expects an even-length string of lowercase hex digits, as encode produces. Each pair of
        // characters becomes one byte: "ab" gives 0xAB.
        final byte[] output = new byte[input.length() / 2];
        for (int i = 0, j = 0; i < input.length(); ) {
            output[j++] = (byte) (FROM_TABLE[input.charAt(i++)] << 4 | FROM_TABLE[input.charAt(i++)]);
        }
        return output;
    }
}
