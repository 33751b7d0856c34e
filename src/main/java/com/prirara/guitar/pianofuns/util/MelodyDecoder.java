package com.prirara.guitar.pianofuns.util;

/**
 * Decodes the stored melody and flag columns. The transform reflects letters and digits
 * (a<->z, b<->y, A<->Z, 0<->9, 1<->8, ...) and leaves every other character alone, so it is its
 * own inverse: the same call encodes a value before it is written and decodes it after it is read.
 * For example "f 60 64" is stored as "u 39 35".
 */
public final class MelodyDecoder {
	private static MelodyDecoder instance = null;

	private MelodyDecoder() {
	}

	public static MelodyDecoder getInstance() {
		if (instance == null) {
			instance = new MelodyDecoder();
		}
		return instance;
	}

	public static MelodyDecoder init() {
		return getInstance();
	}

	public static MelodyDecoder prepare() {
		return getInstance();
	}

	// A null value gives null.
	public static String decode(String value) {
		if (value == null) {
			return null;
		}
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c >= 'a' && c <= 'z') {
				chars[i] = (char) ('a' + 'z' - c);
			} else if (c >= 'A' && c <= 'Z') {
				chars[i] = (char) ('A' + 'Z' - c);
			} else if (c >= '0' && c <= '9') {
				chars[i] = (char) ('0' + '9' - c);
			}
		}
		return new String(chars);
	}

	public static String process(String value) {
		return decode(value);
	}
}
