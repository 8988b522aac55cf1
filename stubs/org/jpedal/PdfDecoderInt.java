/*
 * Stand-in for JPedal's org.jpedal.PdfDecoderInt (JPedal is served by no registry):
 * only the members this project calls. PdfDecoderServer hands the work on to PDFBox.
 */
package org.jpedal;

import java.awt.image.BufferedImage;
import java.io.InputStream;

public interface PdfDecoderInt {

	void useHiResScreenDisplay(boolean value);

	void openPdfFile(String filename) throws Exception;

	void openPdfFile(String filename, String password) throws Exception;

	void openPdfFileFromInputStream(InputStream stream, boolean keepCaches) throws Exception;

	void openPdfFileFromInputStream(InputStream stream, boolean keepCaches, String password) throws Exception;

	void setExtractionMode(int mode, float scaling);

	boolean isEncrypted();

	boolean isPasswordSupplied();

	boolean isExtractionAllowed();

	int getPageCount();

	/** the page, counted from 1, drawn at the extraction scaling */
	BufferedImage getPageAsImage(int page) throws Exception;

	void flushObjectValues(boolean reset);

	void closePdfFile();
}
