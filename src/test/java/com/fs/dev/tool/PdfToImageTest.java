/*
 * Checks the command-line PDF-to-image tools and their page-reading objects against generated
 * three-page PDFs. The tests tell pages apart by how much of a left-edge column is dark, not by
 * pixel-exact output. Before each test, pdfs writes a plain copy and a password-locked copy into
 * the per-test temporary folder. Each test then runs a tool's main or constructor and measures the
 * written PNGs or returned images with quarters. Together the tests pin down how each tool numbers
 * its output files and its -idx argument, which differ between tools, and that -c, -r and
 * passwords are honoured and files end up closed.
 */
package com.fs.dev.tool;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.dev.test.ExtractPdf3;
import com.fs.dev.test.PDFReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfToImageTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so one test's outputs
	 * never show up in another test's file listings.
	 */
	@TempDir
	File dir;

	/**
	 * Path of the unprotected three-page PDF, set anew by pdfs before each test.
	 */
	String pdf;

	/**
	 * Path of the same pages saved with owner password owner and user password user.
	 */
	String locked;

	/** three pages: page n has a black band n quarters of the page high, and the text PAGE n */
	@BeforeEach
	void pdfs() throws Exception {
		pdf = new File(dir, "pages.pdf").getPath();
		locked = new File(dir, "locked.pdf").getPath();
		// Both paths get identical pages; only the pass for locked encrypts before saving.
		for (String name : new String[] { pdf, locked }) {
			try (PDDocument document = new PDDocument()) {
				for (int n = 1; n <= 3; n++) {
					PDPage page = new PDPage(PDRectangle.A6);
					document.addPage(page);
					float height = page.getMediaBox().getHeight();
					try (PDPageContentStream content = new PDPageContentStream(document, page)) {
						// PDF y runs upward, so a rectangle from height minus n quarters up to
						// height hangs from the top edge. It spans x 0 to 40, which keeps the
						// column that quarters samples at pixel x 5 inside the band.
						content.addRect(0, height - height * n / 4, 40, height * n / 4);
						content.fill();
						content.beginText();
						content.setFont(PDType1Font.HELVETICA, 12);
						// The label starts at x 60, right of the band, so the text does not darken
						// the sampled column.
						content.newLineAtOffset(60, 20);
						content.showText("PAGE " + n);
						content.endText();
					}
				}
				// Identity comparison works because name takes the very String objects held in pdf
				// and locked.
				if (name == locked) {
					// A fresh AccessPermission has every permission set, so the user password is
					// the only barrier the tests exercise.
					document.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
				}
				document.save(name);
			}
		}
	}

	/** the share of the image's height that the black band covers, in quarters */
	static int quarters(File image) throws Exception {
		return quarters(ImageIO.read(image));
	}

	/**
	 * Counts the rows whose pixel at x 5 has a blue byte under 0x80, then scales that to quarters
	 * of the height, rounded to the nearest. An A6 page at 72 dpi is about 420 rows high; page 2
	 * has about 210 dark rows, and 210 * 4 / 420 gives 2. The rounding absorbs a row or two of
	 * anti-aliasing at the band's edge.
	 */
	static int quarters(BufferedImage img) {
		int dark = 0;
		for (int y = 0; y < img.getHeight(); y++) {
			if ((img.getRGB(5, y) & 0xff) < 0x80) {
				dark++;
			}
		}
		return Math.round(dark * 4f / img.getHeight());
	}

	private String out(String name) {
		return new File(dir, name).getPath();
	}

	/**
	 * The three files must show bands of one, two and three quarters, that is pages 1, 2 and 3 in
	 * that order.
	 */
	private void assertPages(String first, String second, String third) throws Exception {
		assertEquals(1, quarters(new File(dir, first)));
		assertEquals(2, quarters(new File(dir, second)));
		assertEquals(3, quarters(new File(dir, third)));
	}

	@Test
	void jpedalConvertersGiveEveryPageInOrder() throws Exception {
		// Both tools number their files from _1.
		PdfToImage.main(new String[] { pdf, "-o", out("p"), "-t", "png" });
		assertPages("p_1.png", "p_2.png", "p_3.png");
		JPdfToImage.main(new String[] { pdf, "-o", out("j"), "-t", "png", "-r", "72" });
		assertPages("j_1.png", "j_2.png", "j_3.png");
	}

	@Test
	void qoppaAndPdfBoxConvertersGiveEveryPageInOrder() throws Exception {
		// These two tools number their files from _0, so the same pages come out one suffix lower
		// than in the test above.
		QPdfToImage.main(new String[] { pdf, "-o", out("q"), "-t", "png" });
		assertPages("q_0.png", "q_1.png", "q_2.png");
		Pdf2Image.main(new String[] { pdf, "-o", out("b"), "-t", "png" });
		assertPages("b_0.png", "b_1.png", "b_2.png");
	}

	@Test
	void pdfRendererCountsPagesFromOne() throws Exception {
		// PdfRender2Image numbers its files from 0 with no underscore, yet its -idx counts pages
		// from 1. So -idx 3 yields the last page, as a single file named after -o plus .png.
		PdfRender2Image.main(new String[] { pdf, "-o", out("r"), "-t", "png" });
		assertPages("r0.png", "r1.png", "r2.png");
		PdfRender2Image.main(new String[] { pdf, "-o", out("last"), "-t", "png", "-idx", "3" });
		assertEquals(3, quarters(new File(dir, "last.png")));
	}

	@Test
	void onePageByIndexCountsFromZeroThroughJPedal() throws Exception {
		// For PdfToImage, -idx counts from 0, so -idx 1 gives the second page, a two-quarter band.
		PdfToImage.main(new String[] { pdf, "-o", out("one"), "-t", "png", "-idx", "1" });
		assertEquals(2, quarters(new File(dir, "one.png")));
		// Each tool is called by class name through reflection. The cast to Object passes the
		// array as main's one argument instead of spreading it as varargs.
		for (String tool : new String[] { "PdfToImage", "JPdfToImage", "QPdfToImage" }) {
			Class.forName("com.fs.dev.tool." + tool).getMethod("main", String[].class)
					.invoke(null, (Object) new String[] { pdf, "-o", out(tool), "-t", "png", "-idx", "0" });
			assertEquals(1, quarters(new File(dir, tool + ".png")), tool);
		}
		// one.png plus the three files named by tool make four, so a single-page call writes
		// exactly one file and no numbered siblings.
		assertEquals(4, dir.list((d, name) -> name.endsWith(".png")).length);
		// Counting from 0, index 3 is past the last of three pages, and both classes answer null
		// rather than throwing.
		assertNull(new PdfToImage(pdf).getImageAt(3));
		assertNull(new QPdfToImage(pdf).getImageAt(3));
		PdfToImage p = new PdfToImage(pdf);
		assertEquals(3, p.getPages());
	}

	@Test
	void colourAndResolutionAreTheOnesAskedFor() throws Exception {
		for (String tool : new String[] { "PdfToImage", "JPdfToImage", "QPdfToImage", "Pdf2Image", "PdfRender2Image" }) {
			Class.forName("com.fs.dev.tool." + tool).getMethod("main", String[].class)
					.invoke(null, (Object) new String[] { pdf, "-o", out(tool), "-t", "png", "-c", "gray", "-r", "144", "-idx", "1" });
			BufferedImage image = ImageIO.read(new File(dir, tool + ".png"));
			assertEquals(BufferedImage.TYPE_BYTE_GRAY, image.getType(), tool);
			// A6 is about 297.6 points wide; at 144 dpi that is 297.6 * 2, about 595 pixels, with
			// one pixel allowed either way for rounding.
			assertEquals(595, image.getWidth(), 1, tool);
		}
	}

	@Test
	void streamsServeEveryCallAndFilesAreClosed() throws Exception {
		// Each reader gets its own stream, since reading one stream consumes it.
		try (FileInputStream ps = new FileInputStream(pdf); FileInputStream js = new FileInputStream(pdf);
				FileInputStream qs = new FileInputStream(pdf); FileInputStream bs = new FileInputStream(pdf)) {
			PdfToImage p = new PdfToImage(ps);
			JPdfToImage j = new JPdfToImage(js);
			QPdfToImage q = new QPdfToImage(qs);
			Pdf2Image b = new Pdf2Image(bs);
			assertEquals(3, p.getPages());
			assertEquals(3, j.getPages());
			assertEquals(3, q.getPages());
			assertEquals(3, b.getPages());
			// Index 2 is the third page for the first three readers, but Pdf2Image's getImageAt
			// needs 3 for that page.
			assertEquals(3, quarters((BufferedImage) p.getImageAt(2)));
			assertEquals(3, quarters((BufferedImage) j.getImageAt(2)));
			assertEquals(3, quarters((BufferedImage) q.getImageAt(2)));
			assertEquals(3, quarters((BufferedImage) b.getImageAt(3)));
		}

		// The test builds these instances from the path and never closes them, so any descriptor
		// still open on the PDF afterwards shows up in the check below.
		new PdfToImage(pdf).getImageAt(0);
		new PdfToImage(pdf).getPages();
		new PdfToImage(pdf).getImages();
		new PdfToImage(pdf).saveImages(out("p"), "png");
		new JPdfToImage(pdf).getImageAt(0);
		new JPdfToImage(pdf).getImages();
		String file = new File(pdf).getCanonicalPath();
		// Lists this process's open descriptors, which only Linux provides, and resolves each
		// link; none may point at the PDF's canonical path.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			assertEquals(0, fds.filter(fd -> file.equals(target(fd))).count());
		}
	}

	/**
	 * Gives null for any link that can no longer be read, for example a descriptor closed after
	 * the listing was taken, and null never equals the file path.
	 */
	private static String target(Path link) {
		try {
			return Files.readSymbolicLink(link).toString();
		} catch (Exception ex) {
			return null;
		}
	}

	@Test
	void passwordOpensALockedPdfAndAWrongOneWritesNothing() throws Exception {
		// Each tool runs twice: once with the right user password and -idx 2, and once with a
		// wrong password and an output name prefixed bad.
		for (String tool : new String[] { "PdfToImage", "QPdfToImage", "Pdf2Image", "PdfRender2Image" }) {
			Class.forName("com.fs.dev.tool." + tool).getMethod("main", String[].class)
					.invoke(null, (Object) new String[] { locked, "-o", out(tool), "-t", "png", "-p", "user", "-idx", "2" });
			Class.forName("com.fs.dev.tool." + tool).getMethod("main", String[].class)
					.invoke(null, (Object) new String[] { locked, "-o", out("bad" + tool), "-t", "png", "-p", "wrong" });
		}
		// The right password yields three quarters for PdfToImage and QPdfToImage, so -idx counts
		// from 0 there. Pdf2Image and PdfRender2Image yield two quarters, so they count it from 1.
		assertEquals(3, quarters(new File(dir, "PdfToImage.png")));
		assertEquals(3, quarters(new File(dir, "QPdfToImage.png")));
		assertEquals(2, quarters(new File(dir, "Pdf2Image.png")));
		assertEquals(2, quarters(new File(dir, "PdfRender2Image.png")));
		// A wrong password must leave no file behind at all, not even an empty one.
		assertEquals(0, dir.list((d, name) -> name.startsWith("bad")).length);
	}

	@Test
	void extractWritesEachPagesText() throws Exception {
		ExtractPdf3.main(new String[] { pdf, out("text.txt") });
		String text = new String(Files.readAllBytes(new File(dir, "text.txt").toPath()));
		// indexOf returns -1 for missing text, so the first check catches an absent PAGE 1, and
		// the chained comparisons demand the pages in order.
		assertTrue(text.indexOf("PAGE 1") >= 0 && text.indexOf("PAGE 1") < text.indexOf("PAGE 2")
				&& text.indexOf("PAGE 2") < text.indexOf("PAGE 3"), text);
	}

	@Test
	void readerRewritesEveryPageWithTheOwnerPassword() throws Exception {
		// Given the owner password, PDFReader rewrites the locked file. Loading the copy with no
		// password must then succeed and show text from the first and last pages.
		PDFReader.main(new String[] { locked, out("copy.pdf"), "owner" });
		try (PDDocument copy = PDDocument.load(new File(dir, "copy.pdf"))) {
			assertEquals(3, copy.getNumberOfPages());
			String text = new PDFTextStripper().getText(copy);
			assertTrue(text.contains("PAGE 1") && text.contains("PAGE 3"), text);
		}
	}
}
