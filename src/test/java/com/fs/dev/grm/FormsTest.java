/*
 * Runs the form tools end to end against a DEFAULT database and a temporary directory. A three-row
 * product table is created once, before all tests. Each test writes its schema and data files into
 * the directory, runs a tool through its main method or its API, then reads the produced images
 * and PDFs back with ImageIO and PDFBox. Schemas are checked by printing and reloading them,
 * composing by the text each form receives, and output by page counts, extracted text and pixel
 * comparison.
 */
package com.fs.dev.grm;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.dev.jrr.pdf.PDFGenerator;
import com.fs.dev.jrr.pdf.PDFNarrator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormsTest {

	static final String SCHEMA = "<root width=\"400\" height=\"300\">\n<query>\n<sql>select code, name, amount, sold from fs_test_product order by code</sql>\n"
			+ "</query>\n<blocks>\n<block line=\"0\" x=\"20\" y=\"20\" width=\"360\" height=\"30\" align=\"center\" border=\"false\">INVOICE</block>\n"
			+ "<block line=\"0\" x=\"20\" y=\"80\" width=\"100\" height=\"24\">CODE</block>\n"
			+ "<block line=\"0\" x=\"130\" y=\"80\" width=\"250\" height=\"24\">NAME</block>\n"
			+ "<block line=\"0\" x=\"130\" y=\"120\" width=\"250\" height=\"24\" align=\"right\" format=\"#,##0.00\">AMOUNT</block>\n"
			+ "<block line=\"0\" x=\"20\" y=\"160\" width=\"200\" height=\"24\" format=\"dd/MM/yyyy\">SOLD</block>\n</blocks>\n</root>\n";

	/**
	 * JUnit gives each test its own fresh directory, so file names can repeat between tests.
	 */
	@TempDir
	File dir;

	@BeforeAll
	static void table() throws Exception {
		try (Connection connection = DataManager.getNewConnection("DEFAULT", false); Statement stmt = connection.createStatement()) {
			// Dropping the table first lets every run start from the same three rows.
			stmt.execute("drop table if exists fs_test_product");
			stmt.execute("create table fs_test_product(code varchar(10), name varchar(40), amount decimal(10,2), sold date)");
			stmt.execute("insert into fs_test_product values('P1','Pear',1500.5,'2026-05-06'),('P2','Plum',20,'2026-07-08'),"
					+ "('P3','Peach',3.25,'2026-12-01')");
		}
	}

	/**
	 * Writes the text as UTF-8 and returns the path, for use as a tool argument.
	 */
	private String write(String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	/**
	 * PDFBox refuses a PDF opened with the wrong password, and the encryption check relies on
	 * that.
	 */
	static String text(String pdf, String password) throws Exception {
		try (PDDocument document = PDDocument.load(new File(pdf), password)) {
			return new PDFTextStripper().getText(document);
		}
	}

	static int pages(String pdf) throws Exception {
		try (PDDocument document = PDDocument.load(new File(pdf))) {
			return document.getNumberOfPages();
		}
	}

	@Test
	void schemaAndConfigPrintBackWhatTheyLoaded() throws Exception {
		FormSchema fs = new FormSchema();
		fs.load(new ByteArrayInputStream(SCHEMA.getBytes()));
		FormSchema copy = new FormSchema();
		// Printing, reloading and printing again must give the same XML, which shows that toXML
		// keeps everything load reads.
		copy.load(new ByteArrayInputStream(fs.toXML().getBytes()));
		assertEquals(fs.toXML(), copy.toXML());
		assertEquals(5, copy.getBlocks().size());
		assertTrue(copy.getSQL().toString().contains("from fs_test_product"));

		FormSchemaConfig config = new FormSchemaConfig();
		// Two root elements in one config become two pages, whose blocks add up to ten.
		config.load(new ByteArrayInputStream(("<config>" + SCHEMA + SCHEMA.replace("INVOICE", "RECEIPT") + "</config>").getBytes()));
		assertEquals(2, config.getPages().size());
		assertEquals(10, config.getBlocks().size());
		assertTrue(config.toXML().contains(">RECEIPT</block>"));

		FormSchema marked = new FormSchema();
		// Entities in attributes decode on load, and toXML must escape them again so the second
		// load gets the same format and condition.
		marked.load(new ByteArrayInputStream("<root><blocks><block format=\"0 &quot;B&quot;\" condition=\"a &lt; b &amp;&amp; c\">X</block></blocks></root>".getBytes()));
		FormSchema back = new FormSchema();
		back.load(new ByteArrayInputStream(marked.toXML().getBytes()));
		assertEquals("0 \"B\"", back.getBlocks().get(0).getFormat());
		assertEquals("a < b && c", back.getBlocks().get(0).getCondition());
	}

	@Test
	void fieldValuesAreFormattedAndUnknownFieldsKeepTheBlockText() throws Exception {
		try (Connection connection = DataManager.getNewConnection("DEFAULT", false); Statement stmt = connection.createStatement()) {
			ResultSet rs = stmt.executeQuery("select code, amount, sold from fs_test_product where code = 'P1'");
			rs.next();
			DataBlock amount = new DataBlock("AMOUNT");
			amount.setFormat("#,##0.00");
			DataBlock sold = new DataBlock("sold");
			sold.setFormat("dd/MM/yyyy");
			// 1500.5 with "#,##0.00" gives "1,500.50". "sold" and "Code" find their columns
			// ignoring case, and TITLE, which matches no column, returns itself.
			assertEquals("1,500.50", DataManager.getFieldValue(rs, rs.getMetaData(), amount));
			assertEquals("06/05/2026", DataManager.getFieldValue(rs, rs.getMetaData(), sold));
			assertEquals("P1", DataManager.getFieldValue(rs, rs.getMetaData(), new DataBlock("Code")));
			assertEquals("TITLE", DataManager.getFieldValue(rs, rs.getMetaData(), new DataBlock("TITLE")));
		}
	}

	@Test
	void recordsFillFormsByTheirLine() throws Exception {
		FormSchema fs = new FormSchema();
		fs.load(new ByteArrayInputStream(("<root lines=\"2\"><blocks><block line=\"0\">code</block><block line=\"1\">code</block>"
				+ "<block line=\"1\">name</block></blocks></root>").getBytes()));
		PDFManager manager = new PDFManager();
		try (Connection connection = DataManager.getNewConnection("DEFAULT", false); Statement stmt = connection.createStatement()) {
			Vector<DataPlotterInterface> forms = manager.compose(fs, stmt.executeQuery("select * from fs_test_product order by code"));
			assertEquals(2, forms.size());
			FormData[] first = forms.get(0).getDataSet().getDatas();
			assertEquals("P1 P2 Plum", first[0].getText() + " " + first[1].getText() + " " + first[2].getText());
			assertEquals(1, forms.get(1).getDataSet().getDatas().length);
			assertEquals("P3", forms.get(1).getDataSet().getDatas()[0].getText());
		}
	}

	@Test
	void formManagerWritesOneImagePerXmlRecord() throws Exception {
		String schema = write("schema.xml", SCHEMA);
		// The first item holds CODE as a child element and the second as an attribute; both must
		// be found.
		String data = write("data.xml", "<data><item><CODE>A01</CODE><NAME>Apple</NAME></item><item CODE=\"B02\"><NAME>Banana</NAME></item></data>");
		// Output names get the record index, so form.jpg yields form_0.jpg and form_1.jpg.
		FormManager.main(new String[] { "-f", schema, "-xml", data, "-tag", "item", "-d", dir.getPath(), "-s", "form.jpg" });
		BufferedImage first = ImageIO.read(new File(dir, "form_0.jpg"));
		BufferedImage second = ImageIO.read(new File(dir, "form_1.jpg"));
		assertEquals(400, first.getWidth());
		assertEquals(300, second.getHeight());
		// The CODE block region must differ between the two images, which shows each image got its
		// own record.
		assertFalse(java.util.Arrays.equals(first.getRGB(20, 80, 100, 24, null, 0, 100), second.getRGB(20, 80, 100, 24, null, 0, 100)));
		FormManager manager = new FormManager();
		Vector<DataPlotterInterface> forms = manager.compose(schema, data);
		// Without setTag the default element name matches no item, so nothing is composed.
		assertEquals(0, forms.size());
		manager.setTag("item");
		// Index 1 is the CODE block, second in schema order, and here it is filled from the
		// attribute.
		assertEquals("B02", manager.compose(schema, data).get(1).getDataSet().getDatas()[1].getText());
	}

	@Test
	void pdfManagerWritesOnePdfPerRowAndMergesThem() throws Exception {
		String schema = write("schema.xml", SCHEMA);
		// -ms reads the rows through the schema query. Each row gets f_<index>.pdf, and all of
		// them are merged in row order.
		PDFManager.main(new String[] { "-f", schema, "-ms", "DEFAULT", "-d", dir.getPath(), "-s", "f.pdf", "-merge", "all.pdf" });
		assertTrue(text(path("f_0.pdf"), "").contains("1,500.50"));
		assertTrue(text(path("f_2.pdf"), "").contains("01/12/2026"));
		assertEquals(3, pages(path("all.pdf")));
		assertTrue(text(path("all.pdf"), "").contains("Plum"));

		// The template's title sits at y 250, apart from the form's own INVOICE at y 20, so both
		// texts can be found on the combined page.
		String template = write("template.xml", SCHEMA.replace("y=\"20\"", "y=\"250\"").replace("INVOICE", "TEMPLATE"));
		PDFManager.main(new String[] { "-f", template, "-d", dir.getPath(), "-s", "tm.pdf", "-merge", "tm.pdf" });
		// -tm names the merged file as the template, -p 2 asks for its page 2, and -pwd encrypts
		// the output.
		PDFManager.main(new String[] { "-f", schema, "-d", dir.getPath(), "-s", "t.pdf", "-tm", path("tm.pdf"), "-p", "2", "-pwd", "pw" });
		String page = text(path("t_0.pdf"), "pw");
		assertTrue(page.contains("INVOICE") && page.contains("TEMPLATE"), page);
		// Without the password the file cannot be opened.
		assertThrows(Exception.class, () -> text(path("t_0.pdf"), ""));
	}

	@Test
	void mergerKeepsEveryPageOfEachFile() throws Exception {
		String schema = write("schema.xml", SCHEMA);
		PDFManager.main(new String[] { "-f", schema, "-d", dir.getPath(), "-s", "f.pdf", "-merge", "three.pdf" });
		// The three-page merge plus f_1.pdf must give four pages, ending with the second row's
		// form.
		PDFMerger.main(new String[] { "-f", path("three.pdf"), "-f", path("f_1.pdf"), "-s", path("four.pdf") });
		assertEquals(4, pages(path("four.pdf")));
		assertTrue(text(path("four.pdf"), "").endsWith("08/07/2026\n"));
	}

	@Test
	void generatorPlacesReportLinesAndNarratorPlacesRows() throws Exception {
		String report = write("report.txt", "TITLE ONE\nskip\nSECOND LINE\nTITLE TWO\nskip\nLAST\n");
		String schema = write("gen.xml", "<root width=\"400\" height=\"300\" lines=\"3\"><blocks><block line=\"0\" x=\"10\" y=\"10\" width=\"300\" height=\"20\">T</block>"
				+ "<block line=\"2\" x=\"10\" y=\"100\" width=\"300\" height=\"20\">L</block></blocks></root>");
		PDFGenerator.main(new String[] { "-i", report, "-f", schema, "-s", path("gen.pdf") });
		assertEquals(2, pages(path("gen.pdf")));
		String text = text(path("gen.pdf"), "");
		assertTrue(text.contains("TITLE ONE") && text.contains("SECOND LINE") && text.contains("LAST"), text);
		assertFalse(text.contains("skip"));

		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(path("back.png")));
		String narr = write("narr.xml", "<root width=\"400\" height=\"300\" lines=\"2\" image=\"" + path("back.png") + "\"><blocks>"
				+ "<block line=\"0\" x=\"10\" y=\"10\" width=\"100\" height=\"20\">CODE</block>"
				+ "<block line=\"1\" x=\"10\" y=\"100\" width=\"100\" height=\"20\" format=\"0.0\">AMOUNT</block></blocks></root>");
		PDFNarrator.main(new String[] { "-f", narr, "-ms", "DEFAULT", "-table", "fs_test_product", "-s", path("narr.pdf") });
		assertEquals(2, pages(path("narr.pdf")));
		try (PDDocument document = PDDocument.load(new File(path("narr.pdf")))) {
			PDFTextStripper stripper = new PDFTextStripper();
			// With overlap suppression off, text drawn twice would show twice.
			stripper.setSuppressDuplicateOverlappingText(false);
			assertEquals("P1\n20.0\nP3\n", stripper.getText(document).replace("\r", ""));
			PDFStreamParser parser = new PDFStreamParser(document.getPage(0));
			parser.parse();
			// Exactly one Do operator on page one means the background image is painted once for
			// that page.
			assertEquals(1, parser.getTokens().stream().filter(token -> token instanceof Operator && ((Operator) token).getName().equals("Do")).count());
		}
	}

	@Test
	void missingSchemaIsAClearError() {
		PDFManager manager = new PDFManager();
		// The missing schema fails at load, and the message names the file.
		FileNotFoundException ex = assertThrows(FileNotFoundException.class, () -> manager.compose(path("none.xml"), path("data.xml")));
		assertTrue(ex.getMessage().contains("none.xml"));
	}

	@Test
	void imagePlotterAndTransformSaveTheirImages() throws Exception {
		BufferedImage background = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		background.getGraphics().fillRect(0, 0, 300, 200);
		ImageIO.write(background, "png", new File(path("bg.png")));
		// -demo draws onto the given background, keeping its 300-pixel width; hasInk finds the
		// marks.
		ImagePlotter.main(new String[] { "-f", path("bg.png"), "-s", path("plot.jpg"), "-demo" });
		BufferedImage plot = ImageIO.read(new File(path("plot.jpg")));
		assertEquals(300, plot.getWidth());
		assertTrue(hasInk(plot));
		// A missing background file still gives an image, 600 pixels wide.
		ImagePlotter.main(new String[] { "-f", path("none.png"), "-s", path("blank.jpg"), "-demo" });
		assertEquals(600, ImageIO.read(new File(path("blank.jpg"))).getWidth());

		// A zoom of 1.5 turns 300 pixels into 450.
		ImageTransform.main(new String[] { "-f", path("bg.png"), "-s", path("big.jpg"), "-z", "1.5", "-noframe" });
		assertEquals(450, ImageIO.read(new File(path("big.jpg"))).getWidth());
		ImageTransform.main(new String[] { "-f", path("bg.png"), "-s", path("mark.jpg"), "-m", "-mt", "DRAFT", "-noframe" });
		assertTrue(hasInk(ImageIO.read(new File(path("mark.jpg")))));
		ImageTransform turned = new ImageTransform();
		turned.loadImage(path("bg.png"));
		// A 90-degree turn swaps the sides: 300x200 zoomed by 1.5 is 450x300, and is reported as
		// 300 wide and 450 high.
		turned.setAngle(90);
		turned.zoom(1.5, 1.5);
		assertEquals(new java.awt.Dimension(300, 450), turned.getSize());
	}

	private boolean hasInk(BufferedImage image) {
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// Only the low byte, the blue channel, is checked: any pixel with blue below 0x80
				// counts as ink.
				if ((image.getRGB(x, y) & 0xff) < 0x80) {
					return true;
				}
			}
		}
		return false;
	}
}
