/*
 * Converts the pages of a PDF into raster images with PDFBox, either as an in-memory array or as
 * one image file per page, and also runs as a command-line tool. The source is a file path or an
 * InputStream. getDocument prefers the path and falls back to the stream. Every public rendering
 * call opens its own PDDocument and closes it in a finally block. Colour type and DPI held in
 * fields are the defaults for the shorter overloads. The resolution can be preset from the global
 * setting PDF2IMAGE_RESOLUTION when the object is built.
 */
package com.fs.dev.tool;

import com.fs.bean.util.GlobalVariable;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Usage: <br>
 * [-f PDF file] [-o output folder] [-c The color depth (valid: bilevel,<br>
 * indexed, gray, rgb, rgba)](e.g: rgb) [-r The bitmap resolution in dpi<br>
 * (e.g:96)] [-p Password to decrypt document] [-t image file type (e.g: png)]<br>
 */

public class Pdf2Image {

	/**
	 * Path of the PDF to read; when set it takes precedence over inputStream in getDocument().
	 */
	private String filename = null;

	private float quality = 1.0f;

	private int imageType = BufferedImage.TYPE_INT_RGB;

	/**
	 * Dots per inch passed to the PDFBox renderer; a numeric PDF2IMAGE_RESOLUTION global replaces
	 * this default in initialize().
	 */
	private int resolution = 96;

	private String password = null;

	private boolean noneSequenced = false; // '-none'

	private String fontfiles = null; // -ttf

	/**
	 * Alternative source used only when no file name is set; getDocumentStream may swap it for an
	 * in-memory ByteArrayInputStream copy.
	 */
	private InputStream inputStream = null;

	public Pdf2Image() {
		this((String) null);
	}

	public Pdf2Image(InputStream stream) {
		inputStream = stream;
		initialize();
	}

	public Pdf2Image(String filename) {
		this.filename = filename;
		initialize();
	}

	public static void main(String[] args) {
		try {
			int resolution = Toolkit.getDefaultToolkit().getScreenResolution();
			System.out.println("resolution = " + resolution);
			if (args.length > 0) {
				Pdf2Image p = new Pdf2Image();
				// The first argument is the default file, so a bare path works; a later -f value
				// overrides it.
				String filename = args[0];
				String outpath = "";
				String type = "png";
				int index = -1;
				String para = null;

				// Each flag takes the next argument as its value and is ignored when it is the
				// last argument; parse errors from -r or -idx end in the catch below.
				for (int i = 0, isz = args.length; i < isz; i++) {
					para = args[i];
					if (para.equalsIgnoreCase("-f")) {
						if (args.length > i + 1)
							filename = args[i + 1];
					} else if (para.equalsIgnoreCase("-o")) {
						if (args.length > i + 1)
							outpath = args[i + 1];
					} else if (para.equalsIgnoreCase("-c")) {
						if (args.length > i + 1)
							p.setColor(args[i + 1]);
					} else if (para.equalsIgnoreCase("-r")) {
						if (args.length > i + 1)
							p.setResolution(Integer.parseInt(args[i + 1]));
					} else if (para.equalsIgnoreCase("-none")) {
						if (args.length > i + 1)
							p.setNoneSequenced(Boolean.valueOf(args[i + 1]));
					} else if (para.equalsIgnoreCase("-p")) {
						if (args.length > i + 1)
							p.setPassword(args[i + 1]);
					} else if (para.equalsIgnoreCase("-t")) {
						if (args.length > i + 1)
							type = args[i + 1];
					} else if (para.equalsIgnoreCase("-ttf")) {
						if (args.length > i + 1)
							p.setFontfiles(args[i + 1]);
					} else if (para.equalsIgnoreCase("-idx")) {
						if (args.length > i + 1)
							index = Integer.parseInt(args[i + 1]);
					}
				}

				if (filename != null) {
					p.setFilename(filename);

					// A positive -idx saves only that page as outpath plus "." plus type;
					// otherwise every page is written with a numbered suffix by saveAs(String,
					// String).
					if (index > 0) {
						Image image = p.getImageAt(index);
						System.out.println("image at " + index + " = " + image);
						p.saveAs(image, outpath, type);
					} else
						p.saveAs(outpath, type);

					System.out.println("convert successfully");
				}

			} else {
				System.out.println("Usage : " + Pdf2Image.class);
				System.out.println("\t-f PDF file.");
				System.out.println("\t-o output folder.");
				System.out
						.println("\t-c The color depth (valid: bilevel, indexed, gray, rgb, rgba)");
				System.out.println("\t-r The bitmap resolution in dpi(default=96)");
				System.out.println("\t-p Password to decrypt document");
				System.out.println("\t-t image file type (default=png)");
				System.out
						.println("\t-none Enables the new non-sequential parser(true/false)");
				System.out.println("\t-ttf  true type fonts file");
				System.out.println("\t-idx page index");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the global resolution setting; a missing or non-numeric value leaves the current
	 * resolution unchanged.
	 */
	private void initialize() {
		Object dpi = GlobalVariable.getVariable("PDF2IMAGE_RESOLUTION");
		if (dpi != null) {
			try {
				int res = Integer.parseInt(dpi.toString());
				this.setResolution(res);
			} catch (Exception e) {
				// invalid setting, keep the default resolution
			}
		}
	}

	/**
	 * Returns an open document the caller must close; throws when neither a file name nor a stream
	 * is set.
	 */
	protected PDDocument getDocument() throws Exception {
		if (getFilename() != null) {
			return getDocument(getFilename());
		} else if (getInputStream() != null) {
			return getDocumentStream(getInputStream());
		}

		throw new Exception("No document found");
	}

	protected PDDocument getDocument(String filename) throws Exception {
		PDDocument document = null;

		// A blank or whitespace-only name falls back to the stored stream instead of failing at
		// once.
		if (filename != null && filename.trim().length() > 0) {
			File file = new File(filename);
			if (!file.exists()) {
				throw new Exception("File '" + filename + "' not found");
			}

			if (getPassword() == null) {
				document = PDDocument.load(file);
			} else {
				document = PDDocument.load(file, getPassword());
			}

		} else {
			if (getInputStream() != null) {
				return getDocumentStream(getInputStream());
			} else {
				throw new Exception("File name is not specified");
			}
		}
		return document;
	}

	protected PDDocument getDocumentStream(InputStream stream) throws Exception {

		PDDocument document = null;

		if (stream != null) {
			// kept in memory, so that every call reads the whole document
			if (!(stream instanceof ByteArrayInputStream))
				stream = inputStream = new ByteArrayInputStream(stream.readAllBytes());
			// Rewinds to the mark, which is position 0 for a new ByteArrayInputStream, because an
			// earlier load leaves the stream at its end.
			stream.reset();
			if (getPassword() == null) {
				document = PDDocument.load(stream);
			} else {
				document = PDDocument.load(stream, getPassword());
			}

		} else {
			throw new Exception("Input stream is not specified");
		}

		return document;
	}

	public String getFilename() {
		return filename;
	}

	public String getFontfiles() {
		return fontfiles;
	}

	public Image getImageAt(int index) throws Exception {
		return getImageAt(index, this.getImageType(), getResolution());
	}

	public Image getImageAt(int index, int resolution) throws Exception {
		return getImageAt(index, this.getImageType(), resolution);
	}

	/**
	 * index is one-based, while PDFBox numbers pages from zero, so page 1 is rendered as 0.
	 * Returns null for index below 1 or past the last page. Each call parses the whole document
	 * again and closes it before returning.
	 */
	public Image getImageAt(int index, int imageType, int resolution)
			throws Exception {
		if (index < 1)
			return null;

		PDDocument document = getDocument();
		try {

			int num = document.getNumberOfPages();
			if (num < index)
				return null;

			PDFRenderer render = new PDFRenderer(document);
			return FreewillImage.toImageType(render.renderImageWithDPI(index - 1, resolution), imageType);

		} finally {
			document.close();
		}
	}

	public Image[] getImages() throws Exception {
		return getImages(getFilename());
	}

	public Image[] getImages(String filename) throws Exception {
		return getImages(filename, this.getImageType(), getResolution());
	}

	/**
	 * Renders every page in order at the given type and DPI; the array length equals the page
	 * count, and a zero-page document gives an empty array.
	 */
	public Image[] getImages(String filename, int imageType, int resolution)
			throws Exception {
		BufferedImage[] result = null;

		PDDocument document = getDocument(filename);

		try {
			int numofpages = document.getNumberOfPages();
			System.out.println("num of pages = " + numofpages);

			PDFRenderer render = new PDFRenderer(document);

			result = new BufferedImage[numofpages];

			for (int i = 0; i < numofpages; i++) {
				BufferedImage image = FreewillImage.toImageType(render.renderImageWithDPI(i, resolution), imageType);

				System.out.println(i + ". " + render.getClass().getName()
						+ " = " + image.getWidth() + " x " + image.getHeight());

				result[i] = image;
			}
		} finally {
			document.close();
		}

		return result;
	}

	public int getImageType() {
		return imageType;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	/**
	 * Opens the document only to count its pages, then closes it.
	 */
	public int getPages() throws Exception {
		PDDocument document = getDocument();
		try {
			if (document == null)
				return 0;
			else
				return document.getNumberOfPages();
		} finally {
			document.close();
		}
	}

	public String getPassword() {
		return password;
	}

	public float getQuality() {
		return quality;
	}

	public int getResolution() {
		return resolution;
	}

	public boolean isNoneSequenced() {
		return noneSequenced;
	}

	/**
	 * Always encodes as JPEG whatever the configured file type; a null stream or image makes the
	 * call return without writing.
	 */
	public void render(BufferedImage rendImage, OutputStream output)
			throws Exception {
		if (output == null)
			return;
		if (rendImage == null)
			return;

		ImageIO.write(rendImage, "jpg", output);
	}

	public void render(Image rendImage, OutputStream output) throws Exception {
		render((BufferedImage) rendImage, output);
	}

	/**
	 * Writes exactly one file named filename + "." + filetype, e.g. "page" and "png" give
	 * page.png. The image must be a BufferedImage. When ImageIO has no writer for the type, write
	 * returns false and an IOException is thrown.
	 */
	public void saveAs(Image image, String filename, String filetype)
			throws Exception {
		if (image != null) {
			String fullfilename = filename + "." + filetype;
			BufferedImage imgbuf = (BufferedImage) image;
			if (!ImageIO.write(imgbuf, filetype, new File(fullfilename)))
				throw new IOException("No image writer for " + filetype);
			System.out.println("saving : " + fullfilename + " ("
					+ imgbuf.getWidth() + " x " + imgbuf.getHeight() + ")");
		}
	}

	public void saveAs(String filename, String filetype) throws Exception {
		saveImages(getFilename(), getImageType(), getResolution(), filename,
				filetype);
	}

	/**
	 * Renders and writes one page at a time, so only one page image is held at once. Names use a
	 * zero-based suffix: "out" and "png" on a 3-page file give out_0.png, out_1.png and out_2.png.
	 * Returns the written names, or null rather than an empty array when nothing was written.
	 */
	public String[] saveImages(String filename, int imageType, int resolution,
			String saveAsFileName, String filetype) throws Exception {
		ArrayList<String> list = new ArrayList<String>();

		PDDocument document = getDocument(filename);

		try {
			if (document != null) {
				PDFRenderer render = new PDFRenderer(document);

				int num = document.getNumberOfPages();
				for (int i = 0; i < num; i++) {
					BufferedImage image = FreewillImage.toImageType(render.renderImageWithDPI(i,
							resolution), imageType);

					String fullfilename = saveAsFileName + "_" + i + "."
							+ filetype;
					if (!ImageIO.write(image, filetype, new File(fullfilename)))
						throw new IOException("No image writer for " + filetype);
					list.add(fullfilename);
					System.out.println("saving : " + fullfilename + " ("
							+ image.getWidth() + " x " + image.getHeight() + ")");

					image = null;
				}
			}
		} finally {
			document.close();
		}

		String[] result = null;
		if (list.size() > 0) {
			result = new String[list.size()];
			list.toArray(result);
		}

		return result;
	}

	public String[] saveImages(String saveAsFileName, String filetype)
			throws Exception {
		return saveImages(getFilename(), saveAsFileName, filetype);
	}

	public String[] saveImages(String filename, String saveAsFileName,
			String filetype) throws Exception {
		return saveImages(filename, getImageType(), getResolution(),
				saveAsFileName, filetype);
	}

	/**
	 * Maps a colour-depth name, case-insensitively, to a BufferedImage type; null or an unknown
	 * name keeps the current type.
	 */
	public void setColor(String color) {
		if (color == null)
			return;

		if ("bilevel".equalsIgnoreCase(color))
			this.imageType = BufferedImage.TYPE_BYTE_BINARY;
		else if ("indexed".equalsIgnoreCase(color))
			this.imageType = BufferedImage.TYPE_BYTE_INDEXED;
		else if ("gray".equalsIgnoreCase(color))
			this.imageType = BufferedImage.TYPE_BYTE_GRAY;
		else if ("rgb".equalsIgnoreCase(color))
			this.imageType = BufferedImage.TYPE_INT_RGB;
		else if ("rgba".equalsIgnoreCase(color))
			this.imageType = BufferedImage.TYPE_INT_ARGB;

	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFontfiles(String fontfiles) {
		this.fontfiles = fontfiles;
	}

	public void setImageType(int imagetype) {
		this.imageType = imagetype;
	}

	public void setNoneSequenced(boolean noneSequenced) {
		this.noneSequenced = noneSequenced;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setQuality(float quality) {
		this.quality = quality;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

}
