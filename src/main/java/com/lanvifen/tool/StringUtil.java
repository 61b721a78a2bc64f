/*
 * Static text checks and an MD5 hex helper, all free of state.
 */
package com.lanvifen.tool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

	/**
	 * True when any argument is null, empty, only whitespace or the text "null" (a missing server
	 * value); also true for a null array.
	 */
	public static boolean isBlank(String... strs) {
		if (strs == null) {
			return true;
		}
		for (String s : strs) {
			// The check runs on trimmed text, so "  null " is blank too; isBlank() with no
			// arguments returns false.
			if (s == null || s.trim().length() == 0 || s.trim().equals("null")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Digits only, so the text can go straight to Integer.parseInt; null, "" and decimals are false.
	 */
	public static boolean isNum(String str) {
		// matches needs the whole string to be digits, so "12a" and "-3" are false.
		return str != null && str.matches("\\d+");
	}

	/**
	 * An 11-digit mainland mobile number starting with 1.
	 */
	public static boolean isMobile(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	/**
	 * 32-char lowercase hex MD5 of the UTF-8 bytes; the server compares passwords in this form.
	 */
	public static String getMd5Value(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the signed byte 0..255 before formatting, so a byte of -1 prints
				// ff rather than ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// MD5 and UTF-8 are required on every Java platform, so this wrapped exception is not
			// expected.
			throw new RuntimeException(e);
		}
	}
}
