package com.prirara.guitar.pianofuns.util;

import com.prirara.guitar.pianofuns.MyiApplication;
import com.prirara.guitar.pianofuns.util.codec.Base64Decoder;
import com.prirara.guitar.pianofuns.util.codec.Base64Encoder;
import com.prirara.guitar.pianofuns.util.codec.StreamDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
	/**
	 * Created on the first getInstance call, but the class has no instance fields, so all the work
	 * goes through static methods.
	 */
	private static CryptoUtil instance = null;

	/**
	 * encrypt reads these bytes with the default charset and decrypt reads them as ASCII, and the
	 * result must be 16, 24 or 32 bytes to form an AES key.
	 */
	private static String KEY = "YOUR_AES_KEY_16B";
	
	/**
	 * CBC needs a 16-byte IV, and encrypt and decrypt must use the same one for a round trip to
	 * work.
	 */
	private static String IV = "1201230125462244";

	private CryptoUtil() {
	}

	public static CryptoUtil getInstance() {
		if (instance == null) {
			instance = new CryptoUtil();
		}
		return instance;
	}

	public static String encrypt(String text) {
		Cipher cipher;
		byte[] encrypted = null;
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] raw = KEY.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
					new IvParameterSpec(IV.getBytes()));
			encrypted = cipher.doFinal(text.getBytes("utf-8"));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Removes any CR or LF from the encoder output so the result stays on one line.
		return new Base64Encoder().encode(encrypted).replaceAll("\r|\n", "");// 加密
	}

	/**
	 * Works like encrypt(text) but takes the key from the caller; its bytes must be a valid AES
	 * key length, and the fixed IV still applies.
	 */
	public static String encrypt(String text, String key) {
		Cipher cipher;
		byte[] encrypted = null;
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] raw = key.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
					new IvParameterSpec(IV.getBytes()));
			encrypted = cipher.doFinal(text.getBytes("utf-8"));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new Base64Encoder().encode(encrypted).replaceAll("\r|\n", "");// 加密
	}

	
	public static String encryptDefault() {
		return encrypt(MyiApplication.statusH);
	}
	public static String encryptSecondary() {
		return encrypt(MyiApplication.statusI);
	}
	
	// Returns null when decoding or decryption fails.
	public static String decrypt(String value) {
		try {
			byte[] raw = KEY.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec,
					new IvParameterSpec(IV.getBytes()));
			
			StreamDecoder base64 = new Base64Decoder();
			 // Copies the low byte of each char into xy, which keeps Base64 text intact because it
			 // is all ASCII.
			 byte[] xy = new byte[value.length()];
			 value.getBytes(0, value.length(), xy, 0);
			 ByteArrayInputStream inputStream = new ByteArrayInputStream(xy);
			 ByteArrayOutputStream output = new ByteArrayOutputStream();
			base64.decode(inputStream, output);		
			// doFinal strips the PKCS5 padding; a wrong key or IV, or corrupted input, throws and
			// ends in the null return.
			byte[] e = (cipher.doFinal(output.toByteArray()));
			return new String(e, "utf-8");
		} catch (Exception ex) {

		}
		return null;
	}
}
