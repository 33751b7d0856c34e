package com.prirara.guitar.pianofuns.util.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads encoded text from a stream and writes the decoded bytes to another.
 */
public abstract class StreamDecoder {

	public abstract void decode(InputStream in, OutputStream out) throws IOException;
}
