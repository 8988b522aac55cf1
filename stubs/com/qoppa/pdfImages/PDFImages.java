/*
 * Stand-in for Qoppa's com.qoppa.pdfImages.PDFImages (Qoppa is served by no registry):
 * opens and draws the pages with PDFBox. setKey takes a licence key and unlocks nothing.
 */
package com.qoppa.pdfImages;

import com.qoppa.pdf.IPassword;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDFImages {

	private PDDocument document = null;

	public static void setKey(String key) {
	}

	public PDFImages(String filename, IPassword password) throws Exception {
		this(new FileInputStream(filename), password);
	}

	public PDFImages(InputStream stream, IPassword password) throws Exception {
		byte[] data = stream.readAllBytes();
		String[] passwords = password == null ? new String[0] : password.getPasswords();
		InvalidPasswordException refused = null;
		for (int i = -1; i < passwords.length && document == null; i++) {
			try {
				document = PDDocument.load(new ByteArrayInputStream(data), i < 0 ? "" : passwords[i]);
			} catch (InvalidPasswordException ex) {
				refused = ex;
			}
		}
		if (document == null) {
			throw refused;
		}
	}

	public int getPageCount() {
		return document.getNumberOfPages();
	}

	/** the page, counted from 0, drawn at the resolution in dpi */
	public BufferedImage getPageImage(int index, int dpi) throws Exception {
		return new PDFRenderer(document).renderImageWithDPI(index, dpi);
	}
}
