/*
 * Wraps CipherUtil2 with one fixed key taken from this class's own fully qualified name, so
 * encrypt and decrypt here always pair with each other. It also adds an unkeyed SHA-256 hex
 * digest. Renaming or moving the class changes the key, and values encrypted before that can no
 * longer be decrypted here.
 */
package com.ixriren.bizbox.next.common.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts passwords that requests carry, under the app's fixed key (see CipherUtil2 for the
 * scheme), and hashes ids with SHA-256.
 */
public class CipherUtil {

	// Fixed app key; whoever decrypts these values on the other side must hold the same text.
	private static final String APP_KEY = CipherUtil.class.getName();

	public static String encrypt(String value)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return CipherUtil2.encrypt(APP_KEY, value);
	}

	public static String decrypt(String value)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return CipherUtil2.decrypt(APP_KEY, value);
	}

	/**
	 * SHA-256 of the UTF-8 bytes, as lower-case hex.
	 */
	public static String sha256(String value) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// A null value throws NullPointerException. The digest is always 32 bytes, so the result
		// is always 64 hex characters.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes("UTF-8"));
		StringBuilder buf = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// Masking with 0xff keeps a negative byte positive: -1 prints as ff, not as a
			// sign-extended value.
			buf.append(String.format("%02x", b & 0xff));
		}
		return buf.toString();
	}
}
