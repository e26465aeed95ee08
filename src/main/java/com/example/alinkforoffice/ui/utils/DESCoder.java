/*
 * Encrypts and decrypts byte arrays with DES. Both public methods go through doFinal, which builds
 * the key and a new Cipher on every call, so calls share no cipher state.
 */
package com.example.alinkforoffice.ui.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the fixed key KEY, shared by the app and the server.
 */
public class DESCoder {
    public static final String KEY = "alink@20";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static byte[] doFinal(int mode, byte[] data) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key bytes and throws if there are fewer.
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, data);
    }
}
