/*
 * Static wrappers around Android Base64 using flag 0 (DEFAULT), so encoded output is padded and
 * wrapped into lines of at most 76 characters. Decoding throws IllegalArgumentException on
 * malformed input.
 */
package com.example.alinkforoffice.ui.utils;

import android.util.Base64;

public class Encodes {
    private static final char[] BASE62 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    public static String encodeBase64(byte[] input) {
        return Base64.encodeToString(input, 0);
    }

    public static byte[] decodeBase64(String input) {
        return Base64.decode(input, 0);
    }

}
