/*
 * Copies every page of a PDF into a new PDF by importing each page as a template and stamping it
 * onto a fresh page of a new document. The arguments are the input path, the output path and an
 * optional owner password, in that order, with defaults for the first two.
 */
package com.fs.dev.test;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PDFReader
{
  public static void main(String[] args)
  {
    try
    {
        String infile = "pdfwriter_11.pdf";
        String outfile = "pdfwriter_11_as.pdf";
        String ownerpassword = null;
        
        if(args.length>0)
          infile = args[0];
        
        if(args.length>1)
          outfile = args[1];
        
        if(args.length>2)
          ownerpassword = args[2];
        
        FileInputStream fin = new FileInputStream(infile);
        FileOutputStream fos = new FileOutputStream(outfile);
        System.out.println("reading : "+infile);
        System.out.println("writing : "+outfile);
        
        PdfReader reader = null;
        // The password is turned into bytes with the platform default charset before it is given
        // to the reader.
        if(ownerpassword!=null)
          reader = new PdfReader(fin, ownerpassword.getBytes());
        else
          reader = new PdfReader(fin);
        
        // step 1: creation of a document-object
        Document document = new Document();
        // step 2: we create a writer that listens to the document
        PdfWriter writer = PdfWriter.getInstance(document, fos);
        // step 3: we open the document
        document.open();
        PdfContentByte cb = writer.getDirectContent();
        
        PdfImportedPage page;
        
        int isz = reader.getNumberOfPages();
        int currentPage = 0;
        float y = 0f;
        // currentPage is incremented before use, so imported pages run from 1 to isz, matching
        // iText's 1-based numbering.
        for (; currentPage < isz; ) 
        {
            ++currentPage;
            document.newPage();
            page = writer.getImportedPage(reader, currentPage);
            // y aligns the imported page's top edge with the top of the new page, since PDF
            // coordinates start at the bottom. For example, a new page 842 high and a source page
            // 792 high give y = 50, and a taller source gives a negative y whose lower part falls
            // off the page.
            y = document.getPageSize().getHeight() - page.getHeight();
            cb.addTemplate(page, 0, y);
        }
        
        // The stream is flushed first, document.close then writes the rest of the PDF, and the
        // stream is closed last.
        fos.flush();
        document.close();
        fos.close();
        
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
