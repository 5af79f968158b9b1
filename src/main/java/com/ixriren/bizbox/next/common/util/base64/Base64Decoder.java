/*
 * Buffers the whole input stream in memory, decodes it in a single call and writes the result to
 * the output stream. Neither stream is closed here; the caller owns both. Call decode once, after
 * all the input is available.
 */
package com.ixriren.bizbox.next.common.util.base64;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads Base64 text from the input stream and writes the decoded bytes to the output stream;
 * line breaks in the text are skipped.
 */
public class Base64Decoder {

	private InputStream in;
	private OutputStream out;

	public Base64Decoder(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public void decode() throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int read;
		while ((read = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, read);
		}
		try {
			// Android's decoder throws IllegalArgumentException for bad input; wrapping it means
			// callers handle only IOException.
			out.write(Base64.decode(buffer.toByteArray(), Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			throw new IOException("bad base64 input", e);
		}
		out.flush();
	}
}
