/*
 * Buffers the whole input stream in memory, then writes its Base64 form to the output stream in
 * one write and flushes it; neither stream is closed here.
 */
package com.ixriren.bizbox.next.common.util.base64;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads all of the input stream and writes it Base64-encoded to the output stream.
 */
public class Base64Encoder {

	private InputStream in;
	private OutputStream out;

	public Base64Encoder(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public void encode() throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int read;
		while ((read = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, read);
		}
		// Base64.DEFAULT inserts a line break every 76 output characters and one at the end.
		out.write(Base64.encode(buffer.toByteArray(), Base64.DEFAULT));
		out.flush();
	}
}
