/*
 * Turns the first column of every sheet of a spreadsheet into QR code images, one per data row,
 * stored under a subdirectory named after the sheet. main reads the command-line flags, puts the
 * size, margin and logo settings on the single QRCodeLogo held by the instance, and then calls
 * execute. execute opens the workbook and, for each row, clears that shared object, fills its text
 * through obtain and calls create with a file name built from the text. Every path built from a
 * sheet name or cell text is checked with isInside before anything is written.
 */
package com.fs.dev.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class Excel2QRLogo
{
	/**
	 * Shared by every row: the command-line settings are put on it once, and it is cleared,
	 * refilled and created again for each row.
	 */
	private QRCodeLogo qrcode = new QRCodeLogo();
	
	public Excel2QRLogo() {}
	
	public static void main(String[] args)
	{
		try {
			if (args.length > 0)
			{
				String excelfile = null;
				// An empty directory resolves through getAbsoluteFile in execute to the current
				// working directory.
				String directory = "";
				int headerRows = 1;
				Excel2QRLogo qr = new Excel2QRLogo();
				// Each flag takes the next argument as its value, so a flag given as the last
				// argument is ignored. A non-numeric value for -head, -w, -h or -m makes parseInt
				// throw, and the outer catch prints the trace.
				for (int i=0,isz=args.length; i<isz; i++)
				{
					String para = args[i];
					if (para.equalsIgnoreCase("-excel"))
					{
						if (args.length>i+1) excelfile = args[i+1];
					}
					else
					if (para.equalsIgnoreCase("-dir"))
					{
						if (args.length>i+1) directory = args[i+1];
					}
					else
					if (para.equalsIgnoreCase("-head"))
					{
						if (args.length>i+1) headerRows = Integer.parseInt(args[i+1]);
					}
					else
					if (para.equalsIgnoreCase("-w"))
					{
						if (args.length>i+1) qr.getQRCode().setWidth(Integer.parseInt(args[i+1]));
					}
					else
					if (para.equalsIgnoreCase("-h"))
					{
						if (args.length>i+1) qr.getQRCode().setHeight(Integer.parseInt(args[i+1]));
					}
					else
					if (para.equalsIgnoreCase("-m"))
					{
						if (args.length>i+1) qr.getQRCode().setMargin(Integer.parseInt(args[i+1]));
					}
					else
					if (para.equalsIgnoreCase("-img"))
					{
						if (args.length>i+1) qr.getQRCode().setLogoFile(args[i+1]);
					}
				}
				// Without a non-blank -excel value nothing is processed and no message is printed.
				if (excelfile != null && excelfile.trim().length() > 0)
				{
					qr.execute(excelfile, headerRows, directory);
				}
			}
			else
			{
    			System.out.println("USAGE : "+Excel2QRLogo.class);
    			System.out.println("\t-excel excel-file-name");
    			System.out.println("\t-dir output directory");
    			System.out.println("\t-head number of header rows");
    			System.out.println("\t-w qr-width");
    			System.out.println("\t-h qr-height");
    			System.out.println("\t-m qr-margin");
    			System.out.println("\t-img log file");
			}
		} catch (Exception ex) { ex.printStackTrace(); }
	}
	
	protected Workbook getWorkbook(String filename)
		throws Exception
	{
		// The workbook is built from the stream inside the try, and try-with-resources closes the
		// stream once create returns or throws.
		try (FileInputStream fis = new FileInputStream(filename))
		{
			System.out.println("reading : "+filename);
			return WorkbookFactory.create(fis);
		}
	}
	
	/**
	 * Returns null only when the first cell exists, is not an error cell and has blank text. A
	 * missing cell or an error cell returns the object unchanged, so execute still checks the text
	 * before writing.
	 */
	protected QRCodeLogo obtain(Row row, QRCodeLogo qrcode)
		throws Exception
	{
		{
			Cell cell = row.getCell(0);
			if (cell != null)
			{
				int cellType = cell.getCellType();
				if (cellType != Cell.CELL_TYPE_ERROR)
				{
					String value = Excel2QR.getText(cell);
					if (value != null && value.trim().length() > 0)
					{
						qrcode.setText(value);
					}
					else
						return null;
				}
			}					
		}		
		return qrcode;
	}
	
	public void execute(String filename, int headerRows, String directory)
		throws Exception
	{
		File dir = new File(directory).getAbsoluteFile();
		if (!dir.exists()) throw new Exception(directory+" not found");
		Workbook wb = getWorkbook(filename);
		System.out.println("workbook = "+wb);
		System.out.println("number of sheets : "+wb.getNumberOfSheets());
		for (int i=0,isz=wb.getNumberOfSheets(); i<isz; i++)
		{
			Sheet cursheet = wb.getSheetAt(i);
			String sheetname = wb.getSheetName(i);
			// Sheet names become directory names, so a sheet named ../x resolves outside dir and
			// is skipped.
			File sdir = new File(dir.getPath()+File.separator+sheetname);
			if (!isInside(dir, sdir))
			{
				System.out.println("skip sheet "+i+", name="+sheetname+" : outside of "+directory);
				continue;
			}
			if (!sdir.exists()) sdir.mkdirs();
			System.out.println("sheet = "+i+", name="+wb.getSheetName(i));
			// getLastRowNum is zero-based: with headerRows 1 and a last index of 10, rows 1 to 10
			// are read. getRow gives null for rows never written, and those rows are skipped.
			int rows = cursheet.getLastRowNum() + 1;
			System.out.println("sheet("+i+") = rows="+rows+", header = "+headerRows);
			System.out.println("header rows = "+headerRows);
			for (int r=headerRows; r<rows; r++)
			{
				Row row = cursheet.getRow(r);
				if (row != null)
				{
					System.out.println("reading row #"+r+" @"+sheetname+"("+i+")");
					getQRCode().clear();
					QRCodeLogo qr = obtain(row, getQRCode());
					if (qr != null && qr.getText() != null && 
							qr.getText().trim().length() > 0)
					{
						// The cell text becomes the file name, and text holding separators or ..
						// could point elsewhere, so the path is checked against the sheet
						// directory.
						String imgfile = sdir.getPath()+File.separator+qr.getText()+".png";
						if (!isInside(sdir, new File(imgfile)))
						{
							System.out.println("skip row #"+r+" @"+sheetname+"("+i+") : outside of "+sdir.getPath());
							continue;
						}
						qr.setFileName(imgfile);
						qr.create();
						System.out.println("generate : "+imgfile);
					}
				}
			}
		}
		wb.close();
	}
	
	public QRCodeLogo getQRCode() { return qrcode; }
	
	/**
	 * Compares canonical paths, which resolve .. and links, and appends a separator to the base so
	 * that /out/ab is not counted as inside /out. The base itself is not inside, so a sheet named
	 * . is skipped.
	 */
	private static boolean isInside(File base, File file)
		throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}
}
