/*
 * Converts PDF pages into images with the com.sun.pdfview renderer, working only from a file path.
 * Each call maps the whole file read-only, builds a PDFFile, and closes the RandomAccessFile in a
 * finally block. Each page's bounding box, in points, is scaled to the configured DPI. The page is
 * drawn onto a white background, then passed to FreewillImage.toImageType with the stored colour
 * type. A command-line entry point, the colour and resolution settings and the
 * PDF2IMAGE_RESOLUTION global preset behave like those of Pdf2Image.
 */
package com.fs.dev.tool;

import com.fs.bean.util.GlobalVariable;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.imageio.ImageIO;

/**
 * Usage: <br>
 * [-f PDF file] [-o output folder] [-c The color depth (valid: bilevel,<br>
 * indexed, gray, rgb, rgba)](e.g: rgb) [-r The bitmap resolution in dpi<br>
 * (e.g:96)] [-p Password to decrypt document] [-t image file type (e.g: png)]<br>
 */

public class PdfRender2Image {

	private String filename = null;

	private float quality = 1.0f;

	private int imageType = BufferedImage.TYPE_INT_RGB;

	/**
	 * Output DPI; page sizes are multiplied by it and divided by 72 points per inch.
	 */
	private int resolution = 96;

	private String password = null;

	public PdfRender2Image() {
		this((String) null);
	}

	public PdfRender2Image(String filename) {
		this.filename = filename;
		initialize();
	}

	public static void main(String[] args) {
		try {
			int resolution = Toolkit.getDefaultToolkit().getScreenResolution();
			System.out.println("resolution = " + resolution);
			if (args.length > 0) {
				PdfRender2Image p = new PdfRender2Image();
				// A bare first argument is taken as the file; -f overrides it.
				String filename = args[0];
				String outpath = "";
				String type = "png";
				int index = -1;
				String para = null;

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
					} else if (para.equalsIgnoreCase("-p")) {
						if (args.length > i + 1)
							p.setPassword(args[i + 1]);
					} else if (para.equalsIgnoreCase("-t")) {
						if (args.length > i + 1)
							type = args[i + 1];
					} else if (para.equalsIgnoreCase("-idx")) {
						if (args.length > i + 1)
							index = Integer.parseInt(args[i + 1]);
					}
				}

				if (filename != null) {
					p.setFilename(filename);

					// A positive -idx writes only that page to outpath + "." + type; otherwise all
					// pages are written by saveAs(String, String).
					if (index > 0) {
						Image image = p.getImageAt(index);
						p.saveAs(image, outpath, type);
					} else
						p.saveAs(outpath, type);

					System.out.println("convert successfully");
				}

			} else {
				System.out.println("Usage : " + PdfRender2Image.class);
				System.out.println("\t-f PDF file.\n");
				System.out.println("\t-o output folder.\n");
				System.out
						.println("\t-c The color depth (valid: bilevel, indexed, gray, rgb, rgba)\n");
				System.out.println("\t-r The bitmap resolution in dpi(default=96)\n");
				System.out.println("\t-p Password to decrypt document\n");
				System.out.println("\t-t image file type (default=png)\n");
				System.out.println("\t-idx page index\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A non-numeric PDF2IMAGE_RESOLUTION value is ignored and the resolution stays as it was.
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

	public String getFilename() {
		return filename;
	}

	public Image getImageAt(int index) throws Exception {
		return getImageAt(index, getResolution());
	}

	/**
	 * index is one-based, the same numbering PDFFile.getPage uses, so it is passed unchanged.
	 * Returns null for index below 1 or past the page count, and throws on a blank file name.
	 */
	public Image getImageAt(int index, int resolution) throws Exception {
		if (index < 1)
			return null;
		if (filename == null || filename.trim().length() <= 0) {
			throw new Exception("File name is not specified");
		}

		File file = new File(filename);
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			FileChannel channel = raf.getChannel();
			// Maps the whole file into memory read-only; the mapping stays valid after raf is
			// closed.
			ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			// A null password opens the file without decryption.
			PDFFile pdffile = new PDFFile(buf, getPassword() == null ? null : new com.sun.pdfview.decrypt.PDFPassword(getPassword()));

			int num = pdffile.getNumPages();
			if (num < index)
				return null;

			PDFPage page = pdffile.getPage(index);
			// Bounding-box size in points, truncated toward zero by the int cast.
			int width = (int) page.getBBox().getWidth();
			int height = (int) page.getBBox().getHeight();
			System.out.println("page width = " + page.getWidth() + ", height = " + page.getHeight());
			System.out.println("box width = " + width + ", height = " + height + ", resolution = " + resolution);

			Rectangle rect = new Rectangle(0, 0, width, height);
			int rotation = page.getRotation();
			Rectangle clip = rect;
			// For pages rotated a quarter turn, the clip swaps width and height so the rotated
			// content fits the box.
			if (rotation == 90 || rotation == 270) {
				clip = new Rectangle(0, 0, rect.height, rect.width);
			}
			// Pixel size is points * dpi / 72 in integer arithmetic: a 612 x 792 box at 96 dpi
			// gives 816 x 1056, and the multiplication comes first so nothing is lost before the
			// division.
			return FreewillImage.toImageType((BufferedImage) page.getImage(rect.width * resolution / 72,
					rect.height * resolution / 72, // width & height at the resolution
					clip, // clip rect
					null, // null for the ImageObserver
					true, // fill background with white
					true // block until drawing is done
					), getImageType());

		} finally {
			raf.close();
		}
	}

	public Image[] getImages() throws Exception {
		return getImages(filename);
	}

	public Image[] getImages(String filename) throws Exception {
		return getImages(filename, getResolution());
	}

	/**
	 * Returns null, not an empty array, when the file has no pages; otherwise slot i holds page i
	 * + 1 drawn the same way as in getImageAt.
	 */
	public Image[] getImages(String filename, int resolution) throws Exception {
		if (filename == null || filename.trim().length() <= 0) {
			throw new Exception("File name is not specified");
		}
		
		Image[] result = null;

		File file = new File(filename);
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			FileChannel channel = raf.getChannel();
			ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			PDFFile pdffile = new PDFFile(buf, getPassword() == null ? null : new com.sun.pdfview.decrypt.PDFPassword(getPassword()));

			int num = pdffile.getNumPages();
			if (num > 0) {
				result = new BufferedImage[num];

				for (int i = 0; i < num; i++) {
					PDFPage page = pdffile.getPage(i + 1);
					int width = (int) page.getBBox().getWidth();
					int height = (int) page.getBBox().getHeight();
					System.out.println("page width = " + page.getWidth() + ", height = " + page.getHeight());
					System.out.println("box width = " + width + ", height = " + height + ", resolution = " + resolution);

					Rectangle rect = new Rectangle(0, 0, width, height);
					int rotation = page.getRotation();
					Rectangle clip = rect;
					if (rotation == 90 || rotation == 270) {
						clip = new Rectangle(0, 0, rect.height, rect.width);
					}
					Image image = FreewillImage.toImageType((BufferedImage) page.getImage(rect.width * resolution / 72,
							rect.height * resolution / 72, // width & height at the resolution
							clip, // clip rect
							null, // null for the ImageObserver
							true, // fill background with white
							true // block until drawing is done
							), getImageType());
					result[i] = image;
				}
			}
		} finally {
			raf.close();
		}

		return result;
	}

	public int getImageType() {
		return imageType;
	}

	/**
	 * Maps the file only to count its pages; the file name is not checked for blankness here,
	 * unlike in the image methods.
	 */
	public int getPages() throws Exception {
		File file = new File(filename);
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			FileChannel channel = raf.getChannel();
			ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			PDFFile pdffile = new PDFFile(buf, getPassword() == null ? null : new com.sun.pdfview.decrypt.PDFPassword(getPassword()));

			return pdffile.getNumPages();
		} finally {
			raf.close();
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
	 * Renders every page into memory first, then writes each as filename + i + "." + filetype with
	 * no separator: "out" and "png" give out0.png, out1.png. A missing image writer raises an
	 * IOException.
	 */
	public void saveAs(String filename, String filetype) throws Exception {
		Image[] imgs = getImages();
		if (imgs != null) {
			for (int i = 0; i < imgs.length; i++) {
				String fullfilename = filename + i + "." + filetype;
				if (!ImageIO.write((BufferedImage) imgs[i], filetype, new File(fullfilename)))
					throw new IOException("No image writer for " + filetype);
				System.out.println("saving : " + fullfilename);
			}
		}
	}

	/**
	 * Writes one file, filename + "." + filetype; a null image writes nothing.
	 */
	public void saveAs(Image image, String filename, String filetype) throws Exception {
		if (image != null) {
			String fullfilename = filename + "." + filetype;
			BufferedImage imgbuf = (BufferedImage) image;
			if (!ImageIO.write(imgbuf, filetype, new File(fullfilename)))
				throw new IOException("No image writer for " + filetype);
			System.out.println("saving : " + fullfilename);
		}
	}

	/**
	 * Case-insensitive colour-depth name to BufferedImage type; null or an unknown name keeps the
	 * current type.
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

	public void setImageType(int imageType) {
		this.imageType = imageType;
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
