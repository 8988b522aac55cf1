/*
 * Lays out a two-page-style text report as a PDF, with even and odd pages using different top
 * margins, indents and line spacings. main registers a DBSHandler on a PDFWriter, sets 42 lines
 * per page and two margins, and applies the input, image, font, encoding and save flags.
 * beforeRender changes the render's spacing, font size and the margin returned by getMargin for
 * each line.
 */
package com.fs.dev.jrr.aps;

import com.fs.dev.jrr.pdf.Margin;
import com.fs.dev.jrr.pdf.PDFRender;
import com.fs.dev.jrr.pdf.PDFRenderListener;
import com.fs.dev.jrr.pdf.PDFWriter;

public class DBSHandler implements PDFRenderListener {
	private int size = 7;
	private int space = 8;
	
	public void beforeRender(PDFRender render, int pageNumber, int lineNumber,
			Object buffer) {
		// Every call resets spacing to 8, font size to 7 and the left margin to 0, so the per-page
		// checks below only describe the exceptions.
		render.setSpacing(space);
		render.setFontSize(size);
		render.getMargin().setLeft(0);
		
		if( pageNumber%2 == 0){
			render.getMargin().setTop(40);
			if( lineNumber > 5 && lineNumber < 10){
				render.getMargin().setLeft(15);
			}
			if( lineNumber > 10 ){
				if( lineNumber == 14){
					render.setSpacing(space+20);
				}else{
					render.setSpacing( space-4);
				}
				
				if( lineNumber == 39 ){
					render.setSpacing(space + 30);
				}
			}
		}else{
			render.getMargin().setTop(45);
			if( lineNumber > 5 && lineNumber < 10){
				render.getMargin().setLeft(20);
			}
			
			if( lineNumber >= 10 && lineNumber <= 12 ){
				render.setSpacing(space+10);
			}
			if( lineNumber == 26 ){
				render.setSpacing(space + 60);
			}
			
			if( lineNumber == 32 ){
				render.setSpacing(space + 20);
			}
		}
		
	}

	/**
	 * Does nothing, so each page is laid out only through the settings beforeRender applies.
	 */
	public void newPage(PDFRender render, int pageNumber) {
		
		
	}
	
	public static void main(String[] args) {
		try{
			if( args.length > 0 ){
				String asfile = null;
				PDFRender writer = new PDFWriter();
				writer.addPDFRenderListener( new DBSHandler() );
				writer.setLinesPerpage(42);
				// These two margins hold 40 and 45, the same numbers beforeRender passes to setTop
				// for even and odd pages.
				writer.addMargin( new Margin(0,40,0,0) );
				writer.addMargin( new Margin(0,45,0,0) );
				
				for( int i = 0, isz = args.length; i < isz;i++){
					String para = args[i];
					if( para.equalsIgnoreCase("-s") ){
						if( args.length > i + 1 ){
							asfile = args[i+1];
						}
					}else if( para.equalsIgnoreCase("-img")){
						if( args.length > i + 1 ){
							writer.addImageFile( args[i+1] );
						}
					}else if( para.equalsIgnoreCase("-i")){
						if( args.length > i + 1 ){
							writer.setInputFile(args[i+1] );
						}
					}else if( para.equalsIgnoreCase("-ff")){
						if( args.length > i + 1 ){
							writer.setFontFamily(args[i+1] );
						}
					}else if( para.equalsIgnoreCase("-en")){
						if( args.length > i + 1 ){
							writer.setEncoding(args[i+1] );
						}
					}else if( para.equals("-h") || para.equals("-?") ){
						usage();
					}
				}
				if( asfile != null ){
					writer.saveAs( asfile );
				}
			}else{
				usage();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public static void usage(){
		System.out.println( new StringBuilder()
			.append("USAGE: ").append(DBSHandler.class)
			.toString());
		
		System.out.println("\t-s save as file ");
		System.out.println("\t-i input text file");
		System.out.println("\t-en encoding");
		System.out.println("\t-img image file");
		System.out.println("\t-ff font family");
	}

}
