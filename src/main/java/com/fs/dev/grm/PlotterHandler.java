/*
 * Adds the output file name, an owner password and a PDF base font to FormHandler. The owner
 * password starts as PDFRender.OWNER_PASSWORD and has no setter here. The font is transient, so it
 * is not serialized and is null after deserialization.
 */
package com.fs.dev.grm;

import com.lowagie.text.pdf.BaseFont;

/**
 * 输出文件、密码和字体的设置 (PDFMerger, PDFPlotter)
 */
public class PlotterHandler extends FormHandler implements java.io.Serializable {

	private String fileName = null;

	private String ownerPassword = com.fs.dev.jrr.pdf.PDFRender.OWNER_PASSWORD;

	private transient BaseFont baseFont = null;

	public BaseFont getBaseFont() {
		return baseFont;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * @return String never null
	 */
	public String getOwnerPassword() {
		return ownerPassword;
	}

	public void setBaseFont(BaseFont baseFont) {
		this.baseFont = baseFont;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
