/*
 * Maps a style name to an int constant: "strike" or "underline" in any letter case; null or any
 * other text gives STYLE_NONE.
 */
package com.fs.dev.grm;

import java.io.Serializable;

public class DataStyle implements Serializable{
	public static final int STYLE_NONE = 0;
	public static final int STYLE_STRIKE = 1;
	public static final int STYLE_UNDERLINE = 2;

	private DataStyle(){}

	public static int parseStyle(String style){
		if(style==null) return STYLE_NONE;

		if(style.equalsIgnoreCase("strike")){
			return STYLE_STRIKE;
		}else if(style.equalsIgnoreCase("underline")){
			return STYLE_UNDERLINE;
		}
		return STYLE_NONE;
	}
}
