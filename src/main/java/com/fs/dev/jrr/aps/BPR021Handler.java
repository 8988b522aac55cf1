/*
 * Formats a fixed-layout text report as a PDF by adjusting spacing, left margin and font size for
 * each numbered line, with a command-line entry point. main creates the writer and a BPR021Handler
 * and registers the handler on it. It then sets 42 lines per page and a default page size, and
 * applies flags in order to the writer or to the handler's size, space, left, A4 and newStyle
 * fields. beforeRender chooses a layout from A4 and then newStyle. Each layout applies the base
 * values and then per-line offsets. Two of the layouts print each call to standard output.
 */
package com.fs.dev.jrr.aps;

import com.fs.dev.jrr.pdf.Margin;
import com.fs.dev.jrr.pdf.PDFRender;
import com.fs.dev.jrr.pdf.PDFRenderListener;
import com.fs.dev.jrr.pdf.PDFWriter;

public class BPR021Handler implements PDFRenderListener{
	/**
	 * Points per centimetre, used to convert centimetre page sizes to the integer values passed to
	 * setWidth and setHeight.
	 */
	public static double ONE_CM = 28.35;
	
	
	/**
	 * Base values from which each layout's per-line settings are derived; the -fz, -sp, -l, -A4
	 * and -old flags change them before saving.
	 */
	private int size = 8;
	private int space = 3;
	private int left  = 25;
	private boolean A4 = false;
	private boolean newStyle = true;
	
	
	/**
	 * When A4 is set, beforeRender1 runs whatever newStyle holds. A buffer that is not a
	 * StringBuffer causes a ClassCastException.
	 */
	public void beforeRender(PDFRender render, int pageNumber, int lineNumber,
			Object buffer) {
		if( isA4() ){
			beforeRender1(render, pageNumber, lineNumber, (StringBuffer)buffer);
		}else{
			if(isNewStyle()){
				beforeRender2(render, pageNumber, lineNumber, (StringBuffer)buffer);
			}else{
				beforeRender3(render, pageNumber, lineNumber, (StringBuffer)buffer);
			}
		}
	}

	public void beforeRender1(PDFRender render, int pageNumber, int lineNumber,
			StringBuffer buffer) {
		System.out.println("JNK Render1 line : " + lineNumber + " String : " + buffer);
		render.setLeftMargin( left );
		render.setSpacing(space);
		render.setFontSize(size);
		if( lineNumber == 1){
			render.setSpacing(space+25);
		}
		
		if( lineNumber == 4 ){
			render.setLeftMargin( left+10 );
		}
		
		if( lineNumber >= 4 ){
			render.setSpacing(space+3);
		}
		
		if( lineNumber == 8){
			String text = buffer.toString();
			int idx = text.lastIndexOf(" ");
			if( idx > 0){
				buffer.setLength(0);
				buffer.append( text.substring(0, idx))
					  .append("     ")
					  .append( text.substring(idx+1));
			}
		}
		
		if( lineNumber >= 10){
			render.setLeftMargin( left-15 );
		}
		
		if( lineNumber == 29){
			render.setSpacing(space+10);
		}
	}
	
	
	public void beforeRender2(PDFRender render, int pageNumber, int lineNumber,
			StringBuffer buffer){
		render.setLeftMargin( left );
		render.setSpacing(space);
		render.setFontSize(size);
		
		if( lineNumber == 0 ){
			render.setSpacing(space+3);
		}
		
		if( lineNumber == 3){
			render.setSpacing(space+3);
			render.setLeftMargin( left-10);
		}
		if( lineNumber >=4 ){
			render.setSpacing( space+1);
		}
		if( lineNumber >= 5 && lineNumber <= 9){
			render.setSpacing( space+2);
			render.setLeftMargin(left -8);
		}
		
		if( lineNumber >= 7 && lineNumber <= 9){
			render.setSpacing( space+1);
		}
		
		if( lineNumber == 8){
			String text = buffer.toString();
			int idx = text.lastIndexOf(" ");
			if( idx > 0){
				buffer.setLength(0);
				buffer.append( text.substring(0, idx))
					  .append("     ")
					  .append( text.substring(idx+1));
			}
		}
		
		if( lineNumber >= 10){
			render.setLeftMargin( left-15 );
		}
		
		if( lineNumber >= 36){
			render.setSpacing( 0);
		}
		if( lineNumber == 39){
			render.setSpacing( space+2);
		}
		
	}
	
	public void beforeRender3(PDFRender render, int pageNumber, int lineNumber,
			StringBuffer buffer){
		// Prints a fixed message on every call, without the line number.
		System.out.println("JNK Render3");
		render.setLeftMargin( left );
		render.setSpacing(space);
		render.setFontSize(size);
		
		if( lineNumber == 1){
			render.setSpacing(space+3);
		}
		
		if( lineNumber == 3){
			render.setSpacing(space+4);
			render.setLeftMargin( left-10);
		}
		
		if( lineNumber >=4 ){
			render.setSpacing( space+1);
		}
		
		if( lineNumber >=4 && lineNumber <= 9){
			render.setSpacing( space+2);
			render.setLeftMargin( left-10);
		}
		
		if( lineNumber == 10){
			render.setSpacing( space+3);
		}
		
		if( lineNumber == 8){
			String text = buffer.toString();
			int idx = text.lastIndexOf(" ");
			if( idx > 0){
				buffer.setLength(0);
				buffer.append( text.substring(0, idx))
					  .append("     ")
					  .append( text.substring(idx+1));
			}
		}
		
		if( lineNumber >= 10){
			render.setLeftMargin( left-15 );
		}
		
		if( lineNumber == 29){
			render.setSpacing(space+10);
		}
	}
	
	public void beforeRender4(PDFRender render, int pageNumber, int lineNumber,
			StringBuffer buffer){
		render.setLeftMargin( left );
		render.setSpacing(space);
		render.setFontSize(size);
		
		if( lineNumber == 0){
			render.setSpacing(space+1);
		}
		
		if( lineNumber == 1){
			render.setSpacing(space+3);
		}
		
		if( lineNumber == 3){
			render.setSpacing(space+2);
			render.setLeftMargin( left-10);
		}
		
		if( lineNumber >=4 ){
			render.setSpacing( space);
		}
		
		if( lineNumber >=4 && lineNumber <= 9){
			render.setSpacing( space+3);
			render.setLeftMargin( left-10);
		}
		
		if( lineNumber == 10){
			render.setSpacing( space+5);
		}
		
		if( lineNumber == 8){
			String text = buffer.toString();
			int idx = text.lastIndexOf(" ");
			if( idx > 0){
				buffer.setLength(0);
				buffer.append( text.substring(0, idx))
					  .append("     ")
					  .append( text.substring(idx+1));
			}
		}
		
		if( lineNumber >= 10){
			render.setLeftMargin( left-15 );
		}
		
		if( lineNumber == 29){
			render.setSpacing(space+35);
		}
		
		if( lineNumber >= 31 ){
			render.setSpacing(space+2);
		}
		
		if( lineNumber >= 35 ){
			render.setSpacing(0);
		}
	}

	public int getLeft() {
		return left;
	}

	public int getSize() {
		return size;
	}

	public int getSpace() {
		return space;
	}

	public boolean isA4() {
		return A4;
	}

	public boolean isNewStyle() {
		return newStyle;
	}

	/**
	 * Prints usage when there are no arguments. Otherwise it configures the writer and saves only
	 * if -s gave a file name.
	 */
	public static void main(String[] args) {
		try{
			if( args.length > 0 ){
				String asfile = null;
				BPR021Handler handle = new BPR021Handler();
				PDFRender writer = new PDFWriter();
				writer.addPDFRenderListener( handle );
				
				// The default page of 20.3 by 17.8 cm truncates to 575 by 504 points.
				writer.setLinesPerpage(42);
				writer.addMargin( new Margin(0,15,0,0) );
				
				double w = 20.3 * ONE_CM;
				double h = 17.8 * ONE_CM;
				writer.setWidth( (int)w);
				writer.setHeight( (int)h);	
				
				
				// Flags are handled in order, so "-A4 -l 20" keeps left 20 while "-l 20 -A4"
				// resets it to 30.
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
					}else if( para.equalsIgnoreCase("-w")){
						// "12cm" becomes 12 * 28.35 = 340.2, rounded to 340. A plain number is
						// taken as points. An unparsable value throws and skips the save.
						if( args.length > i + 1 ){
							String arg = args[i+1];
							int idx = arg.indexOf("cm");
							if( idx > 0 ){
								arg = arg.substring(0,idx);
							}
							double value = Double.parseDouble(arg);
							if( idx > 0 ){
								value = Math.round( (value*ONE_CM));
							}
							writer.setWidth( (int)value);
						}
					}else if( para.equalsIgnoreCase("-h")){
						if( args.length > i + 1 ){
							String arg = args[i+1];
							int idx = arg.indexOf("cm");
							if( idx > 0 ){
								arg = arg.substring(0,idx);
							}
							double value = Double.parseDouble(arg);
							if( idx > 0 ){
								value = Math.round( (value*ONE_CM));
							}
							writer.setHeight( (int)value);
						}
					}else if( para.equalsIgnoreCase("-sp")){
						if( args.length > i + 1 ){
							handle.setSpace(Integer.parseInt(args[i+1]));
						}
					}else if( para.equalsIgnoreCase("-fz")){
						if( args.length > i + 1 ){
							handle.setSize(Integer.parseInt(args[i+1]));
						}
					}else if( para.equalsIgnoreCase("-l")){
						if( args.length > i + 1 ){
							handle.setLeft(Integer.parseInt(args[i+1]));
						}
					}else if( para.equalsIgnoreCase("-A4")){
						handle.setA4(true);
						handle.setSize(8);
						handle.setSpace(8);
						handle.setLeft(30);
						writer.setWidth( 595 );
						writer.setHeight( 842 );
					}else if( para.equalsIgnoreCase("-old")){
						handle.setLeft(30);
						handle.setNewStyle(false);
					}else if( para.equals("-h") || para.equals("-?") ){
						usage();
					}
				}
				// The file is written once, after all flags, so the flag order only matters
				// between flags that set the same value.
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

	/**
	 * Sets spacing to space+3 for the new page.
	 */
	public void newPage(PDFRender render, int pageNumber) {
		render.setSpacing(space+3);
	}

	public void setA4(boolean a4) {
		A4 = a4;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setNewStyle(boolean newStyle) {
		this.newStyle = newStyle;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public static void usage(){
		System.out.println( new StringBuilder()
			.append("USAGE: ").append(BPR021Handler.class)
			.toString());
		
		System.out.println("\t-s save as file ");
		System.out.println("\t-i input text file");
		System.out.println("\t-en encoding");
		System.out.println("\t-img image file");
		System.out.println("\t-ff font family");
		System.out.println("\t-fz font size");
		System.out.println("\t-sp spacing");
		System.out.println("\t-l left margin");
		System.out.println("\t-w width");
		System.out.println("\t-h height");
		System.out.println("\t-A4 paper size");
	}
	
}
