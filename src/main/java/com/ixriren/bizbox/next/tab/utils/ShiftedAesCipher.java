/*
 * Encrypts or decrypts a string with AES in CBC mode, choosing and rotating a key from a fixed
 * table according to the last two characters of a password and a shift mode. transform derives the
 * key and then dispatches to encryptText or decryptText. Those build a fresh cipher per call with
 * the class-wide IV and carry ciphertext as Base64 text. Decryption recovers the text only with
 * the same shift mode and a password whose last two characters select the same key and rotation.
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

public class ShiftedAesCipher {

    /**
     * Offsets added to the code of the last password character before the table index is taken
     * modulo 10.
     */
    public static final int SHIFT_MODE_A = 3;
    public static final int SHIFT_MODE_B = 5;
    public static final int SHIFT_MODE_C = 7;

    /**
     * Ten key strings, indexed 0 through 9 to match the modulo 10 lookup in transform.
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

    private static byte[] initVector = new byte[] {
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    /**
     * Unlike AesKeyedCipher.getKeyEntry, a missing index yields an empty string instead of null.
     */
    private static String getKeyEntry(int key) {
        if(!keyTable.containsKey(key)) {
            return "";
        }
        return keyTable.get(key);
    }

    public static String transform(boolean isEncryption, int shiftMode, String password, String value)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A null or blank password gives an empty string, while a blank value gives null from
        // encryptText or decryptText.
        if(password == null || password.trim().equals("")) {
            return "";
        }
        char[] passwordChars = password.toCharArray();
        // Example: with SHIFT_MODE_A and a password ending in '7' (code 55), the offset is 3 + 55
        // = 58 and the table index is 58 % 10 = 8.
        int keyOffset = shiftMode + toCodePoint(passwordChars[passwordChars.length-1]);
        String keySource = getKeyEntry(keyOffset % 10);
        if(keySource == null) {
            return "";
        }
        // A one-character password uses the table key without rotation.
        if(passwordChars.length > 1){
            // Example: a second-to-last character 'a' (code 97) rotates the key left by 97 % 10 =
            // 7 places.
            int keyShift = toCodePoint(passwordChars[passwordChars.length-2]) % 10;
            keySource = rotateLeft(keySource, keyShift);
        }
        if(isEncryption) {
            return encryptText(keySource, value);
        } else {
            return decryptText(keySource, value);
        }
    }

    private static String encryptText(String key, String value)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if(value == null || value.trim().length() == 0) { return null; }
        // Only the first 32 characters of the rotated key are used, so it must be at least that
        // long.
        SecretKeySpec keySpec = new SecretKeySpec(key.substring(0,32).getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(initVector);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static String decryptText(String key, String value)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if(value == null || value.trim().length() == 0) { return null; }
        SecretKeySpec keySpec = new SecretKeySpec(key.substring(0,32).getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(initVector);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // DEFAULT decoding accepts line breaks, so the single-line NO_WRAP output of encryptText
        // decodes as well.
        byte[] decoded = Base64.decode(value, Base64.DEFAULT);
        byte[] decrypted = cipher.doFinal(decoded);
        return new String(decrypted,  "UTF-8");
    }

    /**
     * Moves the first character to the end, shift times; for example rotateLeft("abcdef", 2) gives
     * "cdefab", and a shift of 0 or less returns the source unchanged.
     */
    public static String rotateLeft(String source, int shift) {
        String result = source;
        for(int i = 0; i < shift; i ++) {
            result = result.substring(1) + result.charAt(0);
        }
        return result;
    }

    /**
     * Widens the char to its UTF-16 code unit, so a character outside the Basic Multilingual Plane
     * contributes only one surrogate half.
     */
    public static int toCodePoint(char cs) {
        return cs;
    }

}
