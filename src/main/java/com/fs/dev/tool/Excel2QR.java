/*
 * Reads every sheet of a spreadsheet workbook and writes one QR vCard PNG per data row. main turns
 * flag/value pairs into a file name, output directory, header-row count and image size, then calls
 * execute. execute makes a subdirectory per sheet, skips the header rows, and for each present row
 * clears the single shared QRvCard, fills it through obtain from columns 0 to 6 and renders it to
 * a file named after column 1. obtain leaves a field untouched when its cell is missing or holds
 * an error, so the clear call before each row is all that stops an earlier row's value from
 * carrying over.
 */
package com.fs.dev.tool;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Utility to generate QR vCard images from contacts in a spreadsheet.
 */
public class Excel2QR 
{

    /**
     * Main program
     * @param args
     */
    public static void main(String[] args) {
      
        try {
            if (args.length>0) {
                String excelfile = null;
                // An empty directory becomes the current working directory in execute through
                // getAbsoluteFile, so it passes the existence check.
                String directory = "";
                // With the default of 1 the row at index 0 is skipped.
                int headerRows = 1;
                Excel2QR qr = new Excel2QR();
                // Each flag takes the following argument as its value. Flags match
                // case-insensitively, unknown arguments are ignored, and a repeated flag keeps its
                // last value. -w and -h go straight to the shared card, so they size every image
                // of the run.
                for (int i=0, isz=args.length;i<isz;i++) {
                    String para = args[i];
                    if (para.equalsIgnoreCase("-excel")) {
                        if (args.length>i+1)
                            excelfile = args[i+1];
                    }else
                    if (para.equalsIgnoreCase("-dir")) {
                        if (args.length>i+1)
                            directory = args[i+1];
                    }else
                    if (para.equalsIgnoreCase("-head")) {
                        if (args.length>i+1)
                            headerRows = Integer.parseInt(args[i+1]);
                    }                    
                    else
                    if (para.equalsIgnoreCase("-w")) {
                        if (args.length>i+1)
                          qr.getCard().setWidth(Integer.parseInt(args[i+1]));
                    }
                    else
                    if (para.equalsIgnoreCase("-h")) {
                        if (args.length>i+1)
                          qr.getCard().setHeight(Integer.parseInt(args[i+1]));
                    }
                }
                // Without a non-blank -excel value nothing is generated and no message is printed.
                if ((excelfile!=null) && (excelfile.trim().length()>0)) {
                    qr.execute(excelfile,headerRows,directory);
                }

            } else
            {
              System.out.println("USAGE : "+Excel2QR.class);
              System.out.println("\t-excel excel-file-name");
              System.out.println("\t-dir output directory");              
              System.out.println("\t-head number of header rows");
              System.out.println("\t-w qr-width");
              System.out.println("\t-h qr-height");
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
      
    }
    
    /**
     * The pattern prints a number with no decimals or grouping, rounding half-even: 12345.0 gives
     * "12345", 2.5 gives "2", and 1234567 is still printed in full.
     */
    private static DecimalFormat formater = new DecimalFormat("#####");    
    private QRvCard qr = null;


    public Excel2QR() {
        qr = new QRvCard();        
    }
    
    
    protected Workbook getWorkbook(String filename) throws Exception {
        Workbook wb = null;               
      // try-with-resources closes the stream once WorkbookFactory has read the workbook.
      try (FileInputStream fis= new FileInputStream(filename)) {
        System.out.println("reading : "+filename);        
        wb = WorkbookFactory.create(fis);
      }
        return wb;        
    }

    /**
     * text of a cell; a number, or a formula that gives one, is written as a whole number
     */
    public static String getText(Cell cell) {
        // For a formula the cached result type decides, so a formula yielding 42 prints "42"
        // rather than going to getStringCellValue.
        int celltype = cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        if (celltype == Cell.CELL_TYPE_NUMERIC)
            return formater.format(cell.getNumericCellValue());
        return cell.getStringCellValue();
    }


    /**
     * Returns null only when column 0 is present, not an error, and blank after trimming; a
     * missing column 0 still lets the row through without a company.
     */
    protected QRvCard obtain(Row row, QRvCard card) throws Exception {
      
      Cell cell0 = row.getCell(0);
      if (cell0!=null) {
        int celltype = cell0.getCellType();
        switch(celltype){
          case Cell.CELL_TYPE_ERROR:{
            // ignore
            break;
          }
          default : {
            String disp = getText(cell0);
            if ((disp!=null) && (disp.trim().length()>0)) {
              card.setContactCompany(disp);
            } else return null;              
            break;
          }          
        }
        
      }
      
        Cell cell1 = row.getCell(1);
        if (cell1!=null) {
          int celltype = cell1.getCellType();
          switch (celltype){
            case Cell.CELL_TYPE_ERROR:{
              // ignore
              break;
            }
            // A numeric cell gets the same whole-number text getText would give; a formula cell
            // falls to default, where getText checks its cached result.
            case Cell.CELL_TYPE_NUMERIC: {
              card.setNotes(formater.format(cell1.getNumericCellValue()));
              break;
            }
            default : {
              card.setNotes(getText(cell1));
              break;
            }
            
          }
        }
        
        Cell cell2 = row.getCell(2);
        if (cell2!=null) {
          int celltype = cell2.getCellType();
          switch (celltype){
            case Cell.CELL_TYPE_ERROR:{
              // ignore
              break;
            }
            default : {
              card.setContactName(getText(cell2));
              break;
            }            
          }
        }
        Cell cell3 = row.getCell(3);
        if (cell3!=null) {
          int celltype = cell3.getCellType();
          switch (celltype){
            case Cell.CELL_TYPE_ERROR:{
              // ignore
              break;
            }
            default : {
              card.setDepartment(getText(cell3));
              break;
            }            
          }
        }
        
        Cell cell4 = row.getCell(4);
        if (cell4!=null) {
          int celltype = cell4.getCellType();
          switch (celltype){
            case Cell.CELL_TYPE_ERROR:{
              // ignore
              break;
            }
            default : {
              card.setPhoneNumber(getText(cell4));
              break;
            }            
          }
        }

        Cell cell5 = row.getCell(5);
        if (cell5!=null) {
          int celltype = cell5.getCellType();
          switch (celltype){
            case Cell.CELL_TYPE_ERROR:{
              // ignore
              break;
            }
            default : {
              card.setMobileNumber(getText(cell5));
              break;
            }            
          }
        }
        
        Cell cell6 = row.getCell(6);
        if (cell6!=null) {
          int celltype = cell6.getCellType();
          switch (celltype){
            case Cell.CELL_TYPE_ERROR:{
              // ignore
              break;
            }
            default : {
              card.setEmail(getText(cell6));
              break;
            }            
          }
        }
        
        return card;        
    }
    

    public void execute(String filename, int headerRows, String directory) throws Exception {
        
        // Only the base directory must exist; the per-sheet folders below it are created on
        // demand.
        File dir = new File(directory).getAbsoluteFile();
        if (!dir.exists()) throw new Exception(directory+" not found");
        
        Workbook wb = getWorkbook(filename);
        System.out.println("workbook = "+wb);        
        
        System.out.println("number of sheets : "+wb.getNumberOfSheets());
        for (int i=0,isz=wb.getNumberOfSheets();i<isz;i++) {
            Sheet cursheet = wb.getSheetAt(i);
            
            String sheetname = wb.getSheetName(i);
            // The sheet name is used unchanged as the folder name.
            File sdir = new File(dir.getPath()+File.separator+sheetname);
            if (!sdir.exists())
                sdir.mkdirs();
            
            System.out.println("sheet = "+i+", name="+wb.getSheetName(i));
            
            // getLastRowNum is zero-based, so adding 1 gives the count: last index 9 gives 10
            // rows, and with headerRows 1 indexes 1 to 9 are read. Rows missing from the sheet
            // come back null and are skipped.
            int rows = cursheet.getLastRowNum()+1;
            System.out.println("sheet("+i+") = rows="+rows+", header = "+headerRows);

            System.out.println("header rows = "+headerRows);
                        
            for (int r=headerRows;r<rows;r++) {
                Row row = cursheet.getRow(r);
                
                if (row!=null) {
                    System.out.println("reading row #"+r+" @"+sheetname+"("+i+")");
                    
                    // clear memory 
                    getCard().clear();

                    QRvCard qr = obtain(row, getCard());
                    // A row is rendered only when obtain kept it and notes is set. Notes is the
                    // file name, so two rows of one sheet with equal notes target the same path.
                    if ((qr!=null) && (qr.getNotes()!=null)) {
                        String imgfile = sdir.getPath()+File.separator+qr.getNotes()+".png";
                        qr.setImageFile(imgfile);
                        qr.execute();
                        
                        System.out.println("generate : "+imgfile);
                                                
                    }                    
                }
                
            }
        }
        // Reached only when every sheet completes; an exception from any row propagates to main,
        // which prints its stack trace.
        wb.close();
    }


  /**
   * The same card serves every row of every sheet, so settings made through it before execute,
   * such as the size from main, hold for all images.
   */
  public QRvCard getCard()
  {
    return qr;
  }
}
