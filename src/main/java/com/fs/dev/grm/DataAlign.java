/*
 * Converts horizontal alignment between the int codes 0, 1 and 2 and the words left, center and
 * right, in both directions, falling back to left on unknown input.
 */
package com.fs.dev.grm;

import java.io.Serializable;

public class DataAlign implements Serializable{
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	
	/**
	 * Only static helpers, so no instances are made.
	 */
	private DataAlign(){}

	/**
	 * Any code outside 0 to 2 yields "left".
	 */
	public static String parseAlign(int alignment){
		String align=null;
		switch(alignment){
			case ALIGN_LEFT:align = "left";break;
			case ALIGN_CENTER:align = "center";break;
			case ALIGN_RIGHT:align ="right";break;
			default:
				align = "left";
		}
		return align;
	}

	/**
	 * Words match ignoring case; any other text is tried as a number, e.g. "2" gives ALIGN_RIGHT;
	 * null or unparsable text gives ALIGN_LEFT.
	 */
	public static int parseAlign(String align){
		if(align==null) return ALIGN_LEFT;
		
		if(align.equalsIgnoreCase("left")){
			return ALIGN_LEFT;
		}else if(align.equalsIgnoreCase("right")){
			return ALIGN_RIGHT;
		}else if(align.equalsIgnoreCase("center")){
			return ALIGN_CENTER;
		}
		try {
			return Integer.parseInt(align);
		} catch (Exception e) {
			return ALIGN_LEFT;
		}
	}
}
