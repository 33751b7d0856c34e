package com.prirara.guitar.pianofuns.util.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Decodes Base64 text; line breaks in the input are ignored. Bad input throws
 * IllegalArgumentException.
 */
public final class Base64Decoder extends StreamDecoder {

	@Override
	public void decode(InputStream in, OutputStream out) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) > 0) {
			text.write(buffer, 0, read);
		}
		out.write(Base64.getMimeDecoder().decode(text.toByteArray()));
	}
}
