/*
 * Symmetric encryption of short strings. encrypt derives an IV from the plain text, runs AES in
 * CBC mode with PKCS5 padding, and packs the IV and the cipher text into one Base64 string;
 * decrypt splits that string back apart at the 16-byte mark. Both sides rebuild the AES key from
 * the key text through toKey, so a value decrypts only under the key text it was encrypted with.
 */
package com.ixriren.bizbox.next.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES under a key that the caller gives: the SHA-256 of the key text is the AES key, the IV (an
 * HMAC of the text under that key) goes in front of the cipher text, and the whole is Base64
 * without line breaks. The same text under the same key encrypts the same way: callers check a
 * typed password by comparing its encryption with the stored one.
 */
public class CipherUtil2 {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String key, String value)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (value == null) {
			return null;
		}
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(toKey(key));
		// HMAC-SHA256 yields 32 bytes; only the first 16 are kept, which is the AES block size
		// that CBC needs for its IV.
		byte[] iv = Arrays.copyOf(mac.doFinal(value.getBytes("UTF-8")), IV_LENGTH);

		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, toKey(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));

		// The layout is the IV followed by the cipher text. A 5-byte value pads to one 16-byte
		// block, giving 32 bytes and 44 Base64 characters. A 16-byte value gets a full extra
		// padding block, giving 48 bytes.
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String value)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (value == null) {
			return null;
		}
		byte[] in = Base64.decode(value, Base64.NO_WRAP);
		// At least one cipher block must follow the IV. Lengths past the IV that are not a
		// multiple of 16 fail later, in doFinal.
		if (in.length <= IV_LENGTH) {
			throw new IllegalBlockSizeException("cipher text too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, toKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
		byte[] decrypted = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(decrypted, "UTF-8");
	}

	private static SecretKeySpec toKey(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// SHA-256 always gives 32 bytes, so key text of any length becomes an AES-256 key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(digest, "AES");
	}
}
