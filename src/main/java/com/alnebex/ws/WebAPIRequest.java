/*
 * Reads a whole response stream into a UTF-8 string.
 */
package com.alnebex.ws;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebAPIRequest {
	public static String convertStreamToString(final InputStream is)
			throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[1024];
		int length;
		while ((length = is.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		is.close();
		// Decoding only after all bytes are collected keeps multi-byte characters split across 1
		// KB reads intact.
		return out.toString("UTF-8");
	}
}
