/*
 * Encrypts and decrypts strings with AES in CBC mode using PKCS7 padding, picking the key from a
 * fixed table by an integer index. encrypt and decrypt look the index up through getKeyEntry and
 * hand the key string to encryptText or decryptText. Those build a fresh cipher on every call from
 * the key and the class-wide IV. Ciphertext travels as Base64 text, so decrypt expects exactly
 * what encrypt produced with the same index.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesKeyedCipher {

    /**
     * Key strings indexed 0 through 9, filled once by the static block and only read afterwards;
     * an index outside that range has no entry.
     */
    private static HashMap<Integer, String> keyTable = new HashMap<Integer, String>();
    static {
        keyTable.put(0, "");
        keyTable.put(1, "");
        keyTable.put(2, "");
        keyTable.put(3, "");
        keyTable.put(4, "");
        keyTable.put(5, "");
        keyTable.put(6, "");
        keyTable.put(7, "");
        keyTable.put(8, "");
        keyTable.put(9, "");
    };

    /**
     * IV passed to every cipher init in both directions, so decryption runs with the same IV that
     * encryption used.
     */
    private static byte[] initVector = new byte[] {
    };

    /**
     * Returns null rather than throwing for an index the table lacks, and encrypt and decrypt pass
     * that null straight back to their callers.
     */
    public static String getKeyEntry(int key) {
        if(!keyTable.containsKey(key)) {
            return null;
        }
        return keyTable.get(key);
    }

    public static String encrypt(int keyOffset, String value)
        throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String keyString = getKeyEntry(keyOffset);
        if(keyString == null) {
            return null;
        }
        return encryptText(keyString, value);
    }

    private static String encryptText(String key, String value)
        throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null or whitespace-only input short-circuits to null before any cipher work, so callers
        // must handle a null result as well as the declared exceptions.
        if(value == null || value.trim().length() == 0) { return null; }

        // Only the first 32 characters of the key string are used, so it must be at least that
        // long; 32 characters that are single bytes in UTF-8 give a 32-byte key, which selects
        // AES-256.
        SecretKeySpec keySpec = new SecretKeySpec(key.substring(0,32).getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(initVector);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 output on a single line.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(int keyOffset, String value)
        throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String keyString = getKeyEntry(keyOffset);
        if(keyString == null) {
            return null;
        }
        return decryptText(keyString, value);
    }

    /**
     * Public, unlike encryptText, so it can also be called with a raw key string instead of a
     * table index.
     */
    public static String decryptText(String key, String value)
        throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if(value == null || value.trim().length() == 0) { return null; }

        SecretKeySpec keySpec = new SecretKeySpec(key.substring(0,32).getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(initVector);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // Base64.DEFAULT tolerates line breaks, so both the single-line output of encryptText and
        // wrapped text decode here.
        byte[] decoded = Base64.decode(value, Base64.DEFAULT);
        // A wrong key or altered ciphertext usually surfaces here as BadPaddingException when the
        // padding check fails.
        byte[] decrypted = cipher.doFinal(decoded);
        return new String(decrypted,  "UTF-8");
    }

}
