package com.fs.bean.util;

import java.util.Vector;

/**
 * Text utilities: Thai native (TIS-620) and unicode conversion, comma split and xml escape.
 */
public class BeanUtility {

	/** distance between a TIS-620 code and its unicode Thai character */
	private static final int THAI_OFFSET = 0x0E01 - 0xA1;

	private BeanUtility() {
	}

	/**
	 * Convert TIS-620 characters (0xA1-0xFB held in a String) to unicode Thai.
	 */
	public static String nativeToUnicode(String source) {
		return shift(source, 0xA1, 0xFB, THAI_OFFSET);
	}

	/**
	 * Convert unicode Thai characters (U+0E01-U+0E5B) to TIS-620 characters.
	 */
	public static String unicodeToNative(String source) {
		return shift(source, 0x0E01, 0x0E5B, -THAI_OFFSET);
	}

	/**
	 * Move the characters from first to last by offset; the others stay.
	 */
	private static String shift(String source, int first, int last, int offset) {
		if (source == null) {
			return null;
		}
		char[] chars = source.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= first && chars[i] <= last) {
				chars[i] = (char) (chars[i] + offset);
			}
		}
		return new String(chars);
	}

	/**
	 * Split a comma separated text into its trimmed parts.
	 */
	public static String[] split(String text) {
		if (text == null) {
			return new String[0];
		}
		Vector<String> result = new Vector<String>();
		for (String part : text.split(",")) {
			result.add(part.trim());
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Escape the characters that xml element text can not hold.
	 */
	public static String preserveXML(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
