/*
 * Turns BigDecimal values into text with DecimalFormat patterns, and JDBC date, time and timestamp
 * values with SimpleDateFormat patterns. A null value gives "". Each call builds its own format
 * object, so no formatter is shared between threads.
 */
package com.fs.bean.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Formats numbers, dates and times by pattern.
 */
public class BeanFormat implements java.io.Serializable {

	public String formatDecimal(BigDecimal value, String pattern) {
		if (value == null) {
			return "";
		}
		DecimalFormat format = new DecimalFormat(pattern);
		// DecimalFormat rounds HALF_EVEN by default; with HALF_UP, 2.5 under pattern "#,##0" gives
		// "3", not "2".
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(value);
	}

	public String formatDecimal(BigDecimal value, int decimals) {
		if (value == null) {
			return "";
		}
		// With decimals 2 the pattern is "#,##0.00", so 1234.565 gives "1,234.57"; zero or a
		// negative count gives no fraction digits.
		StringBuilder pattern = new StringBuilder("#,##0");
		for (int i = 0; i < decimals; i++) {
			pattern.append(i == 0 ? ".0" : "0");
		}
		return formatDecimal(value, pattern.toString());
	}

	public String formatDate(java.sql.Date value, String pattern) {
		return format(value, pattern);
	}

	public String formatTime(java.sql.Time value, String pattern) {
		return format(value, pattern);
	}

	public String formatTime(java.sql.Timestamp value, String pattern) {
		return format(value, pattern);
	}

	/**
	 * Time and Timestamp are subclasses of java.util.Date, so one helper serves all three public
	 * methods.
	 */
	private String format(java.util.Date value, String pattern) {
		if (value == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(value);
	}
}
