/*
 * Extracts the text of a PDF into a text file, page by page, using iText's content parser with a
 * custom strategy whose listener writes each text chunk to the output as it is found. main uses
 * default paths that the first two command-line arguments override.
 */
package com.fs.dev.test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class ExtractPdf3
{
  public void parsePdf(String pdf, String txt) throws IOException 
  {
    PdfReader reader = new PdfReader(pdf);
    final PrintWriter out = new PrintWriter(new FileOutputStream(txt));
    PdfReaderContentParser parser = new PdfReaderContentParser(reader);
    
    // iText numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive.
    for(int i = 1; i<=reader.getNumberOfPages(); i++)
      {
      // each rendered text chunk is written out as it is found
      TextExtractionStrategy strategy = parser.processContent(i, new CustomTextExtractionStrategy(new TextExtractListener() 
      {
        public void renderText(String text)
        {
          out.println(text);
        }
      }));
      
      
      // processContent returns the strategy it was given, so this reads whatever that strategy
      // gathered for the current page and prints it after the chunks the listener already wrote.
      String line = strategy.getResultantText();
      out.println(line);
      }

    reader.close();
    // The writer is flushed before closing so buffered text reaches the file.
    out.flush();
    out.close();
  }
  public static void main(String args[])
  {
    try
    {
      String pdffile = "c:\\pdf\\tfs030_dpf.pdf";
      String txtfile = "c:\\pdf\\tfs030_dpf.txt";
      
      // The first argument replaces the PDF path and the second replaces the text path, and any
      // further arguments are ignored.
      if(args.length>0)
        pdffile = args[0];
      
      if(args.length>1)
        txtfile = args[1];
      
      ExtractPdf3 ins = new ExtractPdf3(); 
      ins.parsePdf(pdffile, txtfile);
      System.out.println("extracting "+pdffile+" into "+txtfile+" finish.");
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
}
