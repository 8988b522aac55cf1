/*
 * Holds the text, position, alignment, border, vertical alignment flag and font size of one form
 * content block. It is filled either by the constructor or by copying a DataBlock in obtain. Text
 * is never null, because setText turns null into "".
 */
package com.fs.dev.grm;

import java.awt.Rectangle;

/**
 * 单据上一个内容块的文字和位置
 */
public class FormData implements java.io.Serializable {

	private String text = "";
	private Rectangle rectangle = new Rectangle();
	private int alignment = DataAlign.ALIGN_LEFT;
	private boolean border = false;
	private boolean verticalAlignment = false;
	private int fontSize = 14;

	public FormData() {
	}

	public FormData(String text, Rectangle rectangle, int alignment) {
		setText(text);
		// The rectangle is stored as given, not copied, and may be null; border, vertical
		// alignment and font size keep their defaults.
		this.rectangle = rectangle;
		this.alignment = alignment;
	}

	/**
	 * 复制内容块的文字、位置、对齐和边框
	 * 
	 * @param block
	 *            DataBlock
	 */
	public void obtain(DataBlock block) {
		setText(block.getText());
		// The int casts drop any fractional part of width and height, so a width of 10.9 becomes
		// 10.
		rectangle = new Rectangle(block.getX(), block.getY(), (int) block.getWidth(), (int) block.getHeight());
		alignment = block.getAlignment();
		border = block.isBorder();
		verticalAlignment = block.isVerticalAlignment();
		fontSize = block.getFontSize();
	}

	public int getAlignment() {
		return alignment;
	}

	public int getFontSize() {
		return fontSize;
	}

	public Rectangle getRectangle() {
		return rectangle;
	}

	public String getText() {
		return text;
	}

	public boolean isBorder() {
		return border;
	}

	public boolean isVerticalAlignment() {
		return verticalAlignment;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}
}
