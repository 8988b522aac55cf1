/*
 * Holds four page margins and reads them from the text "left,top,right,bottom", where a missing or
 * blank part keeps its current value. toString writes the same form.
 */
package com.fs.dev.jrr.pdf;

import java.io.Serializable;

/**
 * Page margins in points.
 */
public class Margin implements Serializable {

	public int left = 0;
	public int top = 0;
	public int right = 0;
	public int bottom = 0;

	public Margin() {
	}

	public Margin(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Parse the margins text in format left,top,right,bottom ex. 0,45,0,30
	 * 
	 * @param margins
	 *            String
	 */
	public void parseMargin(String margins) {
		if (margins == null) {
			return;
		}
		String[] values = margins.split(",");
		// Starting from 10,20,0,0, the text "5,,7" gives 5,20,7,0, and parts after the fourth are
		// ignored. The fields are set only after every part has parsed, so a NumberFormatException
		// leaves all four unchanged.
		int[] result = { left, top, right, bottom };
		for (int i = 0; i < values.length && i < result.length; i++) {
			if (values[i].trim().length() > 0) {
				result[i] = Integer.parseInt(values[i].trim());
			}
		}
		left = result[0];
		top = result[1];
		right = result[2];
		bottom = result[3];
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public String toString() {
		return left + "," + top + "," + right + "," + bottom;
	}
}
