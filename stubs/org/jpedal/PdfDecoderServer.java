/*
 * Stand-in for JPedal's org.jpedal.PdfDecoderServer (JPedal is served by no registry):
 * opens and draws the pages with PDFBox.
 */
package org.jpedal;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDecoderServer implements PdfDecoderInt {

	private PDDocument document = null;

	private boolean passwordSupplied = false;

	private float scaling = 1.0f;

	public PdfDecoderServer(boolean render) {
	}

	public void useHiResScreenDisplay(boolean value) {
	}

	public void openPdfFile(String filename) throws Exception {
		openPdfFile(filename, "");
	}

	public void openPdfFile(String filename, String password) throws Exception {
		document = PDDocument.load(new File(filename), password);
		passwordSupplied = password.length() > 0;
	}

	public void openPdfFileFromInputStream(InputStream stream, boolean keepCaches) throws Exception {
		openPdfFileFromInputStream(stream, keepCaches, "");
	}

	public void openPdfFileFromInputStream(InputStream stream, boolean keepCaches, String password) throws Exception {
		document = PDDocument.load(stream, password);
		passwordSupplied = password.length() > 0;
	}

	/**
	 * The mode is ignored and only the scaling is kept, for getPageAsImage to pass to PDFBox as
	 * the render scale. JPedal uses the mode to choose what it extracts.
	 */
	public void setExtractionMode(int mode, float scaling) {
		this.scaling = scaling;
	}

	public boolean isEncrypted() {
		return document.isEncrypted();
	}

	public boolean isPasswordSupplied() {
		return passwordSupplied;
	}

	public boolean isExtractionAllowed() {
		return document.getCurrentAccessPermission().canExtractContent();
	}

	public int getPageCount() {
		return document.getNumberOfPages();
	}

	public BufferedImage getPageAsImage(int page) throws Exception {
		return new PDFRenderer(document).renderImage(page - 1, scaling);
	}

	public void flushObjectValues(boolean reset) {
	}

	public void closePdfFile() {
		try {
			document.close();
		} catch (java.io.IOException ex) {
			ex.printStackTrace();
		}
	}
}
