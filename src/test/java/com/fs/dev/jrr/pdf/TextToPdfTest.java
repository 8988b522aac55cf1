/*
 * Drives the text-to-PDF converter from end to end. Plain text reports are written to a temporary
 * folder and turned into PDFs through the command-line entry points or a configuration file.
 * PDFBox then reads the files back to check page breaks, cut columns, passwords, templates and
 * glyph positions. Helpers extract each page's text, collect the glyphs of chosen strings on the
 * first page, and capture standard output, and settings round-trip through toXML and readFrom. One
 * test sets a system property and clears it again before it finishes.
 */
package com.fs.dev.jrr.pdf;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.dev.grm.DataBound;
import com.fs.dev.jrr.aps.BPR010Handler;
import com.fs.dev.jrr.aps.DBSHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextToPdfTest {

	/**
	 * JUnit gives each test a fresh directory, so output files never collide between tests.
	 */
	@TempDir
	File dir;

	/** a report of three pages of ten lines: title, heading, six items, total, end */
	private File report() throws Exception {
		List<String> lines = new ArrayList<String>();
		for (int p = 1; p <= 3; p++) {
			lines.add("ACME CORPORATION            SALES REPORT        PAGE " + p);
			lines.add("CODE   NAME                 AMOUNT");
			for (int i = 1; i <= 6; i++) {
				// Each item line puts the four-digit code at characters 1 to 4, the item name from
				// character 8, and an eight-wide amount field from character 29. Page 1 item 1
				// reads 0101, ITEM-1-1 and 10.50, which the bound tests cut at those positions.
				lines.add(String.format("%04d   ITEM-%d-%d             %8.2f", p * 100 + i, p, i, p * i * 10.5));
			}
			lines.add("TOTAL PAGE " + p);
			lines.add("END OF PAGE");
		}
		File file = new File(dir, "report.txt");
		Files.write(file.toPath(), lines);
		return file;
	}

	/**
	 * Pass an empty password for files without encryption. Each page is stripped alone by setting
	 * the start and end page to the same number, so result[i] holds page i+1.
	 */
	static String[] pages(File pdf, String password) throws Exception {
		try (PDDocument document = PDDocument.load(pdf, password)) {
			String[] result = new String[document.getNumberOfPages()];
			PDFTextStripper stripper = new PDFTextStripper();
			for (int i = 0; i < result.length; i++) {
				stripper.setStartPage(i + 1);
				stripper.setEndPage(i + 1);
				result[i] = stripper.getText(document);
			}
			return result;
		}
	}

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	@Test
	void writerPutsEachPageOfLinesOnItsOwnPage() throws Exception {
		// The margins are given as left, top, right, bottom, and -lpp 10 matches the ten lines the
		// report writes per page.
		PDFWriter.main(new String[] { "-i", report().getPath(), "-s", path("out.pdf"), "-lpp", "10", "-margin", "20,30,0,20" });
		String[] pages = pages(new File(path("out.pdf")), "");
		assertEquals(3, pages.length);
		for (int p = 1; p <= 3; p++) {
			assertTrue(pages[p - 1].contains("PAGE " + p), pages[p - 1]);
			assertTrue(pages[p - 1].contains("ITEM-" + p + "-6"));
			// p % 3 + 1 names the next page and wraps 3 back to 1, so page 1 must not hold
			// ITEM-2-1 and page 3 must not hold ITEM-1-1.
			assertFalse(pages[p - 1].contains("ITEM-" + (p % 3 + 1) + "-1"));
		}
	}

	@Test
	void writerOptionsPasswordTemplateAndImage() throws Exception {
		File report = report();
		// The template is itself a converter output, written with a large top margin.
		PDFWriter.main(new String[] { "-i", report.getPath(), "-s", path("template.pdf"), "-lpp", "10", "-margin", "0,500,0,0" });
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(50, 50, java.awt.image.BufferedImage.TYPE_INT_RGB), "png",
				new File(path("back.png")));
		// The test expects -tmp with -page 2 to put the template's second page under the output's
		// first page, so that page shows both PAGE 1 and PAGE 2. -img adds an XObject to the page,
		// and -pwd encrypts the file.
		PDFWriter.main(new String[] { "-i", report.getPath(), "-s", path("over.pdf"), "-lpp", "10", "-pwd", "secret", "-tmp",
				path("template.pdf"), "-page", "2", "-img", path("back.png") });
		assertThrows(InvalidPasswordException.class, () -> PDDocument.load(new File(path("over.pdf"))).close());
		String[] pages = pages(new File(path("over.pdf")), "secret");
		assertEquals(3, pages.length);
		assertTrue(pages[0].contains("PAGE 1") && pages[0].contains("PAGE 2"), pages[0]);
		try (PDDocument document = PDDocument.load(new File(path("over.pdf")), "secret")) {
			assertTrue(document.getPage(0).getResources().getXObjectNames().iterator().hasNext());
		}
	}

	@Test
	void configAsSmartConverterSavesItPlacesTheBounds() throws Exception {
		// Sizes in cm become points: 21 / 2.54 * 72 is 595.3, read as 595, and 29.7 cm gives 842.
		// The page must not show SALES REPORT, although the title line carries it.
		String config = "<?xml version=\"1.0\" encoding=\"TIS-620\"?>\n<config>\n<scaletype>cm</scaletype>\n<width>21</width>\n"
				+ "<height>29.7</height>\n<left>20</left>\n<right>0</right>\n<top>30</top>\n<bottom>20</bottom>\n<spacing>0</spacing>\n"
				+ "<fontfile></fontfile>\n<fontsize>10</fontsize>\n<fontbold>false</fontbold>\n<imagefile></imagefile>\n"
				+ "<lineperpage>10</lineperpage>\n<textfile>" + report().getPath() + "</textfile>\n<outputfile>" + path("cfg.pdf")
				+ "</outputfile>\n<header>2</header>\n<wording></wording>\n<headers>\n"
				+ new DataBound(1, 200, 0, 0, 0, 1, 17).toXML() + "\n</headers>\n<bounds>\n"
				+ new DataBound(0, 300, 0, 0, 0, 8, 29).toXML() + "\n" + new DataBound(0, 40, 0, 0, 0, 1, 5).toXML()
				+ "\n</bounds>\n</config>\n";
		// The bytes are written in TIS-620 to match the encoding named in the XML declaration.
		Files.write(new File(path("config.xml")).toPath(), config.getBytes("TIS-620"));
		PDFWriter writer = new PDFWriter();
		writer.readFrom(path("config.xml"));
		// An empty wording element reads back as null rather than as an empty string.
		assertNull(writer.getExceptWording());
		assertEquals(595, writer.getWidth());
		assertEquals(842, writer.getHeight());
		assertEquals(path("cfg.pdf"), writer.getFileName());

		// With -f alone, main takes every setting from the file.
		PDFWriter.main(new String[] { "-f", path("config.xml") });
		String page = pages(new File(path("cfg.pdf")), "")[0];
		// The item rows keep their code and name, but the amount 10.50 must be gone.
		assertTrue(page.contains("ITEM-1-1") && page.contains("0101"), page);
		assertFalse(page.contains("10.50"), page);
		assertFalse(page.contains("SALES REPORT"), page);
	}

	@Test
	void toXmlReadsBackTheSameSettings() throws Exception {
		PDFWriter writer = new PDFWriter();
		// Every option must come back from the XML: repeated -bound options are gathered as a
		// list, and -header and -footer each give one bound.
		writer.readArguments(new String[] { "-i", "in.txt", "-s", "out.pdf", "-lpp", "40", "-margin", "1,2,3,4", "-fz", "9", "-bold",
				"-head", "2", "-foot", "1", "-except", "Total,End", "-bound", "x=300,startIndex=8,endIndex=29", "-bound",
				"line=0,x=40,startIndex=1,endIndex=5", "-header", "line=1,x=200,startIndex=1", "-footer", "line=40,x=10,startIndex=3" });
		PDFWriter copy = new PDFWriter();
		copy.readFrom(new ByteArrayInputStream(writer.toXML().getBytes("UTF-8")));
		// Equal XML texts show that a second round trip loses and reorders nothing.
		assertEquals(writer.toXML(), copy.toXML());
		assertEquals("1,2,3,4", copy.getMargin().toString());
		assertEquals(40, copy.getLinesPerpage());
		assertTrue(copy.isBold());
		assertEquals("Total,End", copy.getExceptWording());
		// Grand Total is expected to count as excepted, although only Total is listed.
		assertTrue(copy.isWordingExcepted("Grand Total"));
		assertEquals(2, copy.getHeaderRows());
		assertEquals(1, copy.getFooterRows());
		assertEquals(1, copy.getHeaderBounds().size());
		assertEquals(1, copy.getFooterBounds().size());
	}

	@Test
	void boundsAreOrderedByLineAndStartAndCutTheirColumns() {
		PDFWriter writer = new PDFWriter();
		// The bounds are added out of order, and getDataBounds must return them sorted by line and
		// then by start index.
		writer.addDataBound("line=2,x=1,startIndex=3");
		writer.addDataBound("line=1,x=1,startIndex=9");
		writer.addDataBound("line=1,x=1,startIndex=4,endIndex=7");
		List<DataBound> bounds = new ArrayList<DataBound>(writer.getDataBounds());
		assertEquals("1:4 1:9 2:3", bounds.get(0).getLine() + ":" + bounds.get(0).getStartIndex() + " " + bounds.get(1).getLine() + ":"
				+ bounds.get(1).getStartIndex() + " " + bounds.get(2).getLine() + ":" + bounds.get(2).getStartIndex());
		// startIndex 4 and endIndex 7 yield def, so indexes count from one and the end is
		// exclusive. With no endIndex the part runs to the end of the line, here from i at index
		// 9.
		assertEquals("def", bounds.get(0).getText("abcdefghij"));
		assertEquals("ij", bounds.get(1).getText("abcdefghij"));
	}

	@Test
	void marginsParseInOrderLeftTopRightBottom() {
		Margin margin = new Margin();
		// Two values fill left and top, the missing right and bottom default to 0, and a space
		// after a comma is allowed.
		margin.parseMargin("5, 45");
		assertEquals("5,45,0,0", margin.toString());
		margin.parseMargin("0,45,0,30");
		// The fourth value is the bottom margin.
		assertEquals(30, margin.bottom);
	}

	@Test
	void renderPrintsThePageSizesAndNoArgumentsPrintUsage() throws Exception {
		// Both calls run while System.out is redirected, so the page sizes and the usage text land
		// in one buffer.
		String out = capture(() -> {
			PDFRender.main(new String[0]);
			PDFWriter.main(new String[0]);
		});
		assertTrue(out.contains("A4 w=595.0 h=842.0"), out);
		assertTrue(out.contains("LETTER w=612.0 h=792.0"));
		assertTrue(out.contains("usage: class com.fs.dev.jrr.pdf.PDFWriter"));
	}

	@Test
	void handlersLayEachLineOut() throws Exception {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < 90; i++) {
			// i % 45 makes each FORM LINE label appear twice, once in each half of the ninety
			// lines, while VALUE keeps each line unique.
			lines.add(String.format("FORM LINE %02d VALUE %d", i % 45, i));
		}
		File form = new File(dir, "form.txt");
		Files.write(form.toPath(), lines);
		DBSHandler.main(new String[] { "-i", form.getPath(), "-s", path("dbs.pdf") });
		// The handler must split the ninety lines into three pages.
		assertEquals(3, pages(new File(path("dbs.pdf")), "").length);
		// Only the first page is searched for the two labels.
		List<List<TextPosition>> starts = strings(new File(path("dbs.pdf")), "FORM LINE 00", "FORM LINE 07");
		float x0 = starts.get(0).get(0).getXDirAdj(), x7 = starts.get(1).get(0).getXDirAdj();
		assertTrue(x7 > x0 + 10, x0 + " " + x7);
		assertEquals(7f, starts.get(0).get(0).getFontSizeInPt(), 0.01f);
		BPR010Handler.main(new String[] { "-i", form.getPath(), "-s", path("bpr.pdf") });
		BPR010Handler.main(new String[] { "-i", form.getPath(), "-s", path("bpr-a4.pdf"), "-A4" });
		try (PDDocument plain = PDDocument.load(new File(path("bpr.pdf"))); PDDocument a4 = PDDocument.load(new File(path("bpr-a4.pdf")))) {
			// Without -A4 the page is 575 points wide; -A4 gives the 595-point A4 width.
			assertEquals(575f, plain.getPage(0).getMediaBox().getWidth());
			assertEquals(595f, a4.getPage(0).getMediaBox().getWidth());
		}
		assertTrue(pages(new File(path("bpr.pdf")), "")[0].contains("FORM LINE 03 VALUE 3"));
	}

	@Test
	void boundPartStandsOnTheRowOfItsLine() throws Exception {
		// Two header and two footer rows frame the six item rows, and the bound moves characters 8
		// to 28 to x 300.
		PDFWriter.main(new String[] { "-i", report().getPath(), "-s", path("bound.pdf"), "-lpp", "10", "-head", "2", "-foot", "2",
				"-margin", "20,30,0,20", "-bound", "x=300,startIndex=8,endIndex=29" });
		List<List<TextPosition>> row = strings(new File(path("bound.pdf")), "0101", "ITEM-1-1");
		// The code and the moved name are drawn as separate strings, so their y positions are
		// compared within half a point.
		assertEquals(row.get(0).get(0).getYDirAdj(), row.get(1).get(0).getYDirAdj(), 0.5f);
	}

	@Test
	void partLeftOfABoundEndsBeforeItsStartIndex() throws Exception {
		PDFWriter.main(new String[] { "-i", report().getPath(), "-s", path("left.pdf"), "-lpp", "10", "-head", "2", "-foot", "2",
				"-bound", "x=300,startIndex=8,endIndex=29" });
		// The trimmed code string must be 0101 alone, so the part left of the bound stops before
		// character 8.
		assertEquals("0101", text(strings(new File(path("left.pdf")), "0101").get(0)));
		// with no lines per page the bound still cuts the rows after the header
		PDFWriter.main(new String[] { "-i", report().getPath(), "-s", path("nolpp.pdf"), "-head", "2", "-bound", "x=300,startIndex=8,endIndex=29" });
		assertFalse(pages(new File(path("nolpp.pdf")), "")[0].contains("10.50"));
		// The direct value of pdf.writer is set only around this run and cleared in finally, so
		// other tests never see it.
		System.setProperty("pdf.writer", "direct");
		try {
			PDFWriter.main(new String[] { "-i", report().getPath(), "-s", path("direct.pdf"), "-head", "2", "-bound", "x=300,startIndex=8,endIndex=29" });
		} finally {
			System.clearProperty("pdf.writer");
		}
		assertFalse(pages(new File(path("direct.pdf")), "")[0].contains("10.50"));
	}

	@Test
	void clearedImagesAndLinesPerPageFallBackToNone() {
		PDFRender render = new PDFRender();
		render.addImageFile("back.png");
		render.setLinesPerpage(20);
		render.clearImages();
		render.clearLinesperpage();
		// Clearing drops the added image and resets lines per page to 0, meaning none.
		assertNull(render.getImageFile());
		assertEquals(0, render.getLinesPerpage());
	}

	@Test
	void everyRowOfABprPageStandsAtItsOwnHeight() throws Exception {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < 42; i++) {
			// The ROW labels are numbered in order, so checking each row against the one before
			// shows that every row sits strictly lower on the page; PDFBox's adjusted y grows
			// downward.
			lines.add(String.format("ROW%02d", i));
		}
		File form = new File(dir, "bpr.txt");
		Files.write(form.toPath(), lines);
		BPR010Handler.main(new String[] { "-i", form.getPath(), "-s", path("rows.pdf") });
		List<List<TextPosition>> rows = strings(new File(path("rows.pdf")), lines.toArray(new String[0]));
		for (int i = 1; i < 42; i++) {
			assertTrue(rows.get(i).get(0).getYDirAdj() > rows.get(i - 1).get(0).getYDirAdj(), lines.get(i));
		}
	}

	/** the glyphs of the strings of the first page that hold each of the texts */
	private List<List<TextPosition>> strings(File pdf, String... texts) throws Exception {
		// One null slot per text marks it as not yet found, so the final check fails if any text
		// never appears whole inside one string.
		List<List<TextPosition>> found = new ArrayList<List<TextPosition>>();
		for (String text : texts) {
			found.add(null);
		}
		try (PDDocument document = PDDocument.load(pdf)) {
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String text, List<TextPosition> positions) {
					for (int i = 0; i < texts.length; i++) {
						// Every string that contains a text overwrites its slot, so when a text
						// occurs more than once the last string in position order wins.
						if (text.contains(texts[i])) {
							found.set(i, positions);
						}
					}
				}
			};
			// Sorting by position puts the strings in reading order, and setEndPage(1) stops after
			// the first page.
			stripper.setSortByPosition(true);
			stripper.setEndPage(1);
			stripper.getText(document);
		}
		assertFalse(found.contains(null), "a text is not whole on the page");
		return found;
	}

	private static String text(List<TextPosition> positions) {
		StringBuilder text = new StringBuilder();
		for (TextPosition position : positions) {
			text.append(position.getUnicode());
		}
		// trim drops the spaces a string carries at its ends.
		return text.toString().trim();
	}

	interface Action {
		void run() throws Exception;
	}

	static String capture(Action action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The autoflush flag makes everything printed reach the buffer before it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			// System.out is restored even when the action throws.
			System.setOut(out);
		}
		return buffer.toString();
	}
}
