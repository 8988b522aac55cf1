/*
 * Round-trips the code and image tools: each test writes with a tool's main or methods into a
 * per-test temporary folder and reads the result back. Most results are checked by decoding them
 * with QRCode.read or BarCode.read and comparing the text. The tests cover QR codes with and
 * without a centred logo, barcodes of four symbologies, vCard codes as image and PDF, and
 * per-sheet folders of codes built from workbooks. They also cover the fsg image form and its
 * folder mode, base64 text, a fixed-path cropper, and a background thread that deletes old files.
 */
package com.fs.dev.tool;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.dev.test.ImageCropper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QrImageTest {

	/**
	 * A round trip with this text passes only if every character, the escaped ones included,
	 * survives the tools' text encoding and decoding.
	 */
	static final String THAI = "\u0e2a\u0e27\u0e31\u0e2a\u0e14\u0e35 QR";

	@TempDir
	File dir;

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	/**
	 * Decodes the code in an image file back to its text; the barcode test uses BarCode.read
	 * instead.
	 */
	private static String read(File image) throws Exception {
		return new QRCode().read(image);
	}

	/**
	 * Writes a solid orange 40 by 40 PNG and returns its path; each call overwrites the same file.
	 */
	private String logo() throws Exception {
		BufferedImage logo = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = logo.createGraphics();
		g.setColor(Color.orange);
		g.fillRect(0, 0, 40, 40);
		ImageIO.write(logo, "png", new File(path("logo.png")));
		return path("logo.png");
	}

	@Test
	void qrCodeKeepsThaiTextThroughItsEncoding() throws Exception {
		QRCode.main(new String[] { "-opt", "create", "-txt", THAI, "-f", path("qr.png") });
		assertEquals(THAI, read(new File(path("qr.png"))));
	}

	@Test
	void logoSitsInTheCentreAndTheCodeStillReads() throws Exception {
		QRCodeLogo.main(new String[] { "-opt", "create", "-txt", THAI, "-f", path("qrl.png"), "-logo", logo(), "-w", "300", "-h", "300" });
		BufferedImage image = ImageIO.read(new File(path("qrl.png")));
		// The centre pixel of the 300 by 300 image must be exactly the logo's orange, which places
		// the logo over the middle of the code.
		assertEquals(Color.orange.getRGB(), image.getRGB(150, 150));
		assertEquals(THAI, read(new File(path("qrl.png"))));
		// The JPEG run sets no -w or -h and must still decode after lossy compression; the run
		// after it leaves out -logo and must give a plain, readable code.
		QRCodeLogo.main(new String[] { "-opt", "create", "-txt", THAI, "-f", path("qrl.jpg"), "-logo", logo(), "-fmt", "jpg" });
		assertEquals(THAI, read(new File(path("qrl.jpg"))));
		QRCodeLogo.main(new String[] { "-opt", "create", "-txt", THAI, "-f", path("plain.png") });
		assertEquals(THAI, read(new File(path("plain.png"))));
	}

	@Test
	void barcodesOfEachKindReadBack() throws Exception {
		// EAN13 takes digits only, so it gets a numeric value, while the other types share
		// ABC-123.
		String[][] codes = { { "128", "ABC-123" }, { "EAN13", "5901234123457" }, { "PDF417", "ABC-123" }, { "AZTEC", "ABC-123" } };
		for (String[] code : codes) {
			String file = path("bc" + code[0] + ".png");
			// Every code is 300 by 150 with -m 10. The type name serves as the assertion message,
			// so a failure names the symbology.
			BarCode.main(new String[] { "-opt", "create", "-bt", code[0], "-txt", code[1], "-f", file, "-w", "300", "-h", "150", "-m", "10" });
			BarCode reader = new BarCode();
			assertEquals(code[1], reader.read(new File(file)), code[0]);
		}
	}

	@Test
	void vCardImageAndPdfHoldTheContact() throws Exception {
		QRvCard.main(new String[] { "-img", path("card.png"), "-pdf", path("card.pdf"), "-name", "Somchai Jaidee", "-comp", "ACME",
				"-phone", "021234567", "-email", "s@acme.example", "-w", "300", "-h", "300" });
		String card = read(new File(path("card.png")));
		// The decoded text must be a vCard whose name, organisation, work phone and email lines
		// come from the arguments.
		assertTrue(card.startsWith("BEGIN:VCARD") && card.contains("N:Somchai Jaidee") && card.contains("ORG:ACME")
				&& card.contains("TEL;TYPE=WORK:021234567") && card.contains("EMAIL:s@acme.example"), card);
		try (PDDocument pdf = PDDocument.load(new File(path("card.pdf")))) {
			// Rendering page 0 of the PDF at 144 dpi and decoding it must give the very text read
			// from the PNG, so both outputs carry the same code.
			assertEquals(card, new QRCode().read(new PDFRenderer(pdf).renderImageWithDPI(0, 144)));
		}
	}

	/**
	 * Builds book.xlsx with one sheet per name. Row 0 is a header; rows 1 and 2 hold the sheet
	 * name plus Co, the number 100 plus the row, a person, and a phone number in column 4, leaving
	 * column 3 empty. For sheet Support, row 2 holds Support Co, 102, Person 2 and 21234562.
	 */
	private String workbook(String... sheets) throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			for (String name : sheets) {
				XSSFSheet sheet = wb.createSheet(name);
				sheet.createRow(0).createCell(0).setCellValue("Company");
				for (int i = 1; i <= 2; i++) {
					XSSFRow row = sheet.createRow(i);
					row.createCell(0).setCellValue(name + " Co");
					row.createCell(1).setCellValue(100 + i);
					row.createCell(2).setCellValue("Person " + i);
					row.createCell(4).setCellValue(21234560 + i);
				}
			}
			try (FileOutputStream out = new FileOutputStream(path("book.xlsx"))) {
				wb.write(out);
			}
		}
		return path("book.xlsx");
	}

	@Test
	void excelRowsBecomeOneVCardPerRowInAFolderPerSheet() throws Exception {
		new File(path("out")).mkdir();
		Excel2QR.main(new String[] { "-excel", workbook("Sales", "Support"), "-dir", path("out"), "-w", "300", "-h", "300" });
		// Files are named after column 1, so Support's second data row becomes 102.png. Its vCard
		// takes ORG from column 0, N from column 2, NOTE from column 1 and TEL from column 4, with
		// the number written without a decimal part.
		String card = read(new File(path("out/Support/102.png")));
		assertTrue(card.contains("ORG:Support Co") && card.contains("N:Person 2") && card.contains("NOTE:102")
				&& card.contains("TEL;TYPE=WORK:21234562"), card);
		// Two files for two data rows shows that the header row is skipped.
		assertEquals(2, new File(path("out/Sales")).list().length);
		// with no -dir the folders go in the working folder
		Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				Excel2QR.class.getName(), "-excel", path("book.xlsx"), "-w", "300", "-h", "300").directory(dir).start();
		// A separate JVM started in dir is how the tool gets a different working folder. Exit code
		// 0 means main ended without an uncaught exception or a non-zero exit.
		assertEquals(0, run.waitFor());
		assertTrue(read(new File(path("Sales/101.png"))).contains("NOTE:101"));
	}

	@Test
	void excelTextsBecomeLogoCodesAndStayInsideTheFolder() throws Exception {
		new File(path("out")).mkdir();
		// The settings go in through getQRCode before execute, so the codes are drawn with the
		// logo at 300 by 300.
		Excel2QRLogo qr = new Excel2QRLogo();
		qr.getQRCode().setLogoFile(logo());
		qr.getQRCode().setWidth(300);
		qr.getQRCode().setHeight(300);
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			wb.createSheet("A").createRow(0).createCell(0).setCellValue("first");
			wb.getSheet("A").createRow(1).createCell(0).setCellValue("../../escaped");
			wb.createSheet("B").createRow(0).createCell(0).setCellValue("second");
			// A numeric cell; the test expects both its decoded text and its file name as 12345,
			// with no decimal part.
			wb.getSheet("B").createRow(1).createCell(0).setCellValue(12345);
			try (FileOutputStream out = new FileOutputStream(path("texts.xlsx"))) {
				wb.write(out);
			}
		}
		qr.execute(path("texts.xlsx"), 0, path("out"));
		assertEquals("first", read(new File(path("out/A/first.png"))));
		assertEquals("second", read(new File(path("out/B/second.png"))));
		assertEquals("12345", read(new File(path("out/B/12345.png"))));
		// Resolving ../../escaped from out/A would land in dir itself. No file may appear there,
		// and out/A must hold only first.png.
		assertFalse(new File(path("escaped.png")).exists());
		assertEquals(1, new File(path("out/A")).list().length);
	}

	@Test
	void fsgSwapsTheFirstFourBytesAndComesBackAsTheSameImage() throws Exception {
		// A new Graphics2D on a BufferedImage paints white by default, so the image is black with
		// a white rectangle from 10,10 to 60,40.
		BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		image.createGraphics().fillRect(10, 10, 50, 30);
		ImageIO.write(image, "jpg", new File(path("in.jpg")));
		FreewillImage.main(new String[] { "-f", path("in.jpg"), "-s", path("in.fsg") });
		byte[] fsg = Files.readAllBytes(new File(path("in.fsg")).toPath());
		// The fsg must begin with four 0xFF bytes and hold the JPEG's 0xD8 byte third from its
		// end. decodeStream must then give back a stream opening with the JPEG start marker 0xFF
		// 0xD8.
		assertArrayEquals(new byte[] { -1, -1, -1, -1 }, java.util.Arrays.copyOf(fsg, 4));
		assertEquals((byte) 0xD8, fsg[fsg.length - 3]);
		byte[] jpeg = FreewillImage.decodeStream(new FileInputStream(path("in.fsg")));
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		// Given an .fsg file, main converts back to JPEG. The result must still be 120 wide, with
		// the white area at 30,20 and the black background at 100,70.
		FreewillImage.main(new String[] { "-f", path("in.fsg"), "-s", path("back.jpg") });
		BufferedImage back = ImageIO.read(new File(path("back.jpg")));
		assertEquals(120, back.getWidth());
		assertTrue((back.getRGB(30, 20) & 0xff) > 0xc0 && (back.getRGB(100, 70) & 0xff) < 0x40);

		new File(path("fsgs")).mkdir();
		new File(path("jpgs")).mkdir();
		Files.copy(new File(path("in.jpg")).toPath(), new File(path("jpgs/a.jpg")).toPath());
		// With -d and -o, a.jpg in the source folder comes out as a.fsg in the output folder.
		FreewillImage.main(new String[] { "-d", path("jpgs"), "-o", path("fsgs") });
		assertTrue(new File(path("fsgs/a.fsg")).exists());
	}

	@Test
	void base64TextGivesBackTheSameBytes() throws Exception {
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(path("i.png")));
		// -f turns an image into base64 text and -t turns the text back; the PNG bytes must match
		// exactly.
		TheImage.main(new String[] { "-f", path("i.png"), "-o", path("i.txt") });
		TheImage.main(new String[] { "-t", path("i.txt"), "-o", path("j.png") });
		assertArrayEquals(Files.readAllBytes(new File(path("i.png")).toPath()), Files.readAllBytes(new File(path("j.png")).toPath()));
	}

	@Test
	void cropperCutsItsFixedSquare() throws Exception {
		// ImageCropper takes no arguments and works on these fixed paths, so the test writes its
		// input there and deletes both files in finally.
		File in = new File("D:\\jrr\\page_1.png");
		File out = new File("D:\\jrr\\page_1_sub.png");
		try {
			BufferedImage page = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
			// The single red pixel at 300,150 must land at 0,0 of the 200 by 200 crop, which puts
			// the cut's top-left corner at that point.
			page.setRGB(300, 150, Color.red.getRGB());
			ImageIO.write(page, "png", in);
			ImageCropper.main(new String[0]);
			BufferedImage crop = ImageIO.read(out);
			assertEquals(200, crop.getWidth());
			assertEquals(200, crop.getHeight());
			assertEquals(Color.red.getRGB(), crop.getRGB(0, 0));
		} finally {
			in.delete();
			out.delete();
		}
	}

	@Test
	void clearingDeletesOnlyOlderFilesWithTheSuffix() throws Exception {
		File old = new File(path("old.pdf"));
		File other = new File(path("old.txt"));
		Files.write(old.toPath(), new byte[1]);
		Files.write(other.toPath(), new byte[1]);
		// Both files are dated a minute back, well before the cutoff of one second ago, so only
		// the suffix decides which one is deleted.
		old.setLastModified(System.currentTimeMillis() - 60000);
		other.setLastModified(System.currentTimeMillis() - 60000);
		FileClearing clearing = new FileClearing(dir.getPath(), ".pdf", new Date(System.currentTimeMillis() - 1000));
		clearing.start();
		// FileClearing runs as a thread; join waits for its run to finish before the checks.
		clearing.join();
		assertFalse(old.exists());
		assertTrue(other.exists());
	}
}
