/*
 * Joins PDF documents into one output using the iText library, can encrypt the result with the
 * inherited user password, and can stamp page numbers. The command-line entry collects input files
 * and a target name. Every overload ends in mergePDF(List, OutputStream, boolean): the file-name
 * overloads open existing files as streams, and the file-target overloads open a FileOutputStream.
 * The core method reads every input first and then copies each page in order into a new document.
 */
package com.fs.dev.grm;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * merge pdf files
 */
public class PDFMerger extends PlotterHandler {

	/**
	 * main
	 * @param args directive arguments
	 */
	public static void main(String[] args) {
		// Builds the input list from -f flags in argument order and skips paths that do not exist
		// without a message. It merges only when there is both a -s target and at least one input.
		try {
			java.util.Vector<java.io.InputStream> vector = new java.util.Vector<java.io.InputStream>();
			PDFMerger merger = new PDFMerger();
			if (args.length > 0) {
				int isz = args.length;
				String para;
				for (int i = 0; i < isz; i++) {
					para = args[i];
					if (para.equalsIgnoreCase("-s")) {
						if (args.length > i + 1) {
							merger.setFileName(args[i + 1]);
						}
					}else if (para.equalsIgnoreCase("-f")) {
						if (args.length > i + 1) {
							java.io.File f = new java.io.File(args[i + 1]);
							if(f.exists()){
								vector.addElement(new java.io.FileInputStream(f));
							}
						}
					} else if (para.equalsIgnoreCase("-pwd")) {
						if (args.length > i + 1) {
							merger.setUserPassword(args[i + 1]);
						}
					} else if (para.equalsIgnoreCase("-t")) {
						if (args.length > i + 1) {
							merger.setFontFamily(args[i + 1]);
						}
					} else if (para.equals("-?") || para.equals("-h")) {
						usage();
					}
				}
				if(merger.getFileName()!=null && vector.size() > 0){
					merger.mergePDF(vector, merger.getFileName());
				}
			} else {
				usage();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * instructions
	 */
	public static void usage() {
		System.out.println("USAGE : " + PDFMerger.class);
		System.out.println("\t-s save as file");
		System.out.println("\t-f pdf input file");
		System.out.println("\t-t true type font file");
		System.out.println("\t-pwd  user's password");
	}

	/**
	 * merge file input-streams
	 * @param pdfFiles pdf input stream file
	 * @param outputStream output stream
	 * @throws Exception general exception
	 */
	public void mergePDF(java.util.List<InputStream> pdfFiles, OutputStream outputStream) throws Exception {
		// Merges without page numbers.
		mergePDF(pdfFiles, outputStream, false);
	}
	
	/**
	 * merge file input-streams
	 * @param pdfFiles pdf input stream file
	 * @param outputStream output stream
	 * @param paginate want to paginate?
	 * @throws Exception general exception
	 */
	public void mergePDF(java.util.List<InputStream> pdfFiles, OutputStream outputStream, boolean paginate) throws Exception {
		// A null input list or a null output returns without writing anything.
		if (pdfFiles == null)
			return;
		if (outputStream == null)
			return;

		System.out.println("start merge PDF ...");
		Document document = new Document();
		try {
			// All inputs are parsed before any output starts so that totalPages is known for the
			// "n of total" footer; a malformed input throws here, before anything is written.
			List<PdfReader> readers = new ArrayList<PdfReader>();
			int totalPages = 0;
			Iterator<InputStream> iteratorPDFs = pdfFiles.iterator();
			while (iteratorPDFs.hasNext()) {
				InputStream pdf = iteratorPDFs.next();
				PdfReader pdfReader = new PdfReader(pdf);
				readers.add(pdfReader);
				totalPages += pdfReader.getNumberOfPages();
			}
			System.out.println("total pages = "+totalPages);
			PdfWriter writer = PdfWriter.getInstance(document, outputStream);
			
			// Encryption is set only for a non-empty user password, and it is set before
			// document.open because iText requires that order; the owner password comes from the
			// inherited getOwnerPassword.
			if(this.getUserPassword()!=null && this.getUserPassword().length()>0){			
				writer.setEncryption(
						this.getUserPassword().getBytes(),
						this.getOwnerPassword().getBytes(),
						3868,
						PdfWriter.ENCRYPTION_AES_128);
			}
			document.open();
			
			// The font falls back from the inherited base font to an embedded font file with
			// Identity-H encoding, and then to standard Helvetica in CP1252, not embedded; it is
			// used only for page numbers.
			BaseFont bf = this.getBaseFont();
			if (bf == null) {
				if (this.getFontFamily() != null
						&& this.getFontFamily().trim().equals("") == false) {
					bf = BaseFont.createFont(this.getFontFamily(),
							BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
				} else {
					bf = BaseFont.createFont(BaseFont.HELVETICA,
							BaseFont.CP1252, false);
				}
			}
			PdfContentByte cb = writer.getDirectContent();
			PdfImportedPage page;
			int currentPageNumber = 0;
			Iterator<PdfReader> iteratorPDFReader = readers.iterator();
			// Loop through the PDF files and add to the output.
			while (iteratorPDFReader.hasNext()) {
				PdfReader pdfReader = iteratorPDFReader.next();
				System.out.println("number of pages = "+pdfReader.getNumberOfPages());
				// Create a new page in the target for each source page.
				int isz = pdfReader.getNumberOfPages();
				// iText counts source pages from 1, hence currentPage + 1; currentPageNumber
				// counts across all inputs for the footer.
				for (int currentPage = 0; currentPage < isz; currentPage++) {
					document.newPage();
					currentPageNumber++;
					page = writer.getImportedPage(pdfReader,
							currentPage + 1);
					// Shifts the imported page so its top edge meets the top of the output page. A
					// source page shorter than the output page leaves a gap at the bottom, and a
					// taller one is cut off at the bottom.
					float y = document.getPageSize().getHeight()
							- page.getHeight();
					cb.addTemplate(page, 0, y);
					// Code for pagination.
					if (paginate) {
						cb.beginText();
						cb.setFontAndSize(bf, 9);
						// Centred at the fixed point (520, 5) with no rotation; the third page of
						// ten reads "3 of 10".
						cb.showTextAligned(PdfContentByte.ALIGN_CENTER, currentPageNumber + " of " + totalPages, 520, 5, 0);
						cb.endText();
					}
				}
				
			}
			// The output stream is closed here, so callers must not reuse it; the input streams
			// are left open for the caller.
			outputStream.flush();
			document.close();
			outputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// On failure the document and the stream are still closed; errors from closing the
			// stream are printed, not rethrown.
			if (document.isOpen()){
				document.close();
			}
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}
	
	/**
	 * merge file input-streams
	 * @param pdfFiles pdf input stream file
	 * @param outputfile output file
	 * @throws Exception general exception
	 */
	public void mergePDF(java.util.List<InputStream> pdfFiles, String outputfile) throws Exception {
		if (pdfFiles == null)
			return;
		if (outputfile == null)
			return;
		// Opens the target file, creating or truncating it, before merging; the core method closes
		// it.
		mergePDF(pdfFiles, new FileOutputStream(outputfile), false);
	}
	
	/**
	 * merge pdf files
	 * @param pdfFiles pdf file names
	 * @param outputStream saving output stream
	 * @throws Exception general exception
	 */
	public void mergePDF(String[] pdfFiles, OutputStream outputStream) throws Exception{
		
		// Null names and missing files are skipped, and the opened streams are closed in finally
		// whether or not the merge succeeds.
		if (pdfFiles != null) {
			Vector<InputStream> vector = new Vector<InputStream>();
			for(String filename : pdfFiles){
				if(filename!=null){
					File file = new File(filename);
					if(file.exists()){
						vector.addElement(new FileInputStream(file));
					}
				}
			}
			try {
				mergePDF(vector, outputStream);
			} finally {
				for (InputStream in : vector) {
					in.close();
				}
			}
		}
	}
	
	/**
	 * merge pdf files
	 * @param pdfFiles pdf files
	 * @param outputfile output file
	 * @throws Exception general exception
	 */
	public void mergePDF(String[] pdfFiles, String outputfile) throws Exception {
		if (pdfFiles == null)
			return;
		if (outputfile == null)
			return;
		mergePDF(pdfFiles, new FileOutputStream(outputfile));
		// Printed only when the merge returns without throwing.
		System.out.println("saving as : "+outputfile);
	}
	
	
}
