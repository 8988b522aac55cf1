/*
 * Turns the rows of a JDBC result set into a PDF, placing each row's fields where a form schema's
 * blocks say, on top of optional background images or a PDF template page. A caller supplies rows
 * either with setResultSet or with createResultSet, which runs a select of every column of a named
 * table; render then walks the rows, groups them into pages and hands each page's collected field
 * data to a PDFPlotter. getNewConnection opens a JDBC connection from global variables keyed by an
 * optional section prefix, or takes one from a pool. main reads command-line flags, connects,
 * queries, calls saveAs, then calls close and closes the connection.
 */
package com.fs.dev.jrr.pdf;

import com.fs.bean.misc.ConnectionAdapter;
import com.fs.bean.misc.DBConnection;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.grm.DataBand;
import com.fs.dev.grm.DataBlock;
import com.fs.dev.grm.DataManager;
import com.fs.dev.grm.FormData;
import com.fs.dev.grm.FormDataSet;
import com.fs.dev.grm.FormSchema;
import com.fs.dev.grm.PDFPlotter;
import com.fs.dev.jrr.Version;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

public class PDFNarrator extends PDFGenerator{
  /**
   * Reset to 0 at each render and advanced once per page break while images are loaded, wrapping
   * back to 0 when it reaches the image count.
   */
  private int currentIndex = 0;

  private ResultSet resultSet = null;

  private String section = null;

  public static Connection getNewConnection(String section) throws Exception{
    return getNewConnection(section, false);
  }

  public static Connection getNewConnection(String section, boolean pool) throws Exception{
    if(pool){
      return DBConnection.getConnection(section);
    }
    // The section becomes a key prefix: with section "HR" the lookup is "HR_USER", while a null or
    // empty section looks up plain "USER".
    String USER = (String) GlobalVariable.getVariable(((section != null && section.length() > 0) ? (section + "_") : "") + "USER");
    String PASSWORD = (String) GlobalVariable.getVariable(((section != null && section.length() > 0) ? (section + "_") : "") + "PASSWORD");
    String URL = (String) GlobalVariable.getVariable(((section != null && section.length() > 0) ? (section + "_") : "") + "URL");
    String DRIVER = (String) GlobalVariable.getVariable(((section != null && section.length() > 0) ? (section + "_") : "") + "DRIVER");

    // Checked in this order, so when several settings are absent only the missing driver is
    // reported.
    if(DRIVER==null){
      throw new SQLException("Driver name is not specified ("+ section +")");
    }else if(USER==null){
      throw new SQLException("User is not specified ("+ section +")");
    }else if(PASSWORD==null){
      throw new SQLException("Password is not defined ("+ section +")");
    }else if(URL==null){
      throw new SQLException("URL is not specified ("+ section +")");
    }
    Class.forName(DRIVER);
    Properties p = new Properties();
    p.put("driver", DRIVER);
    p.put("user", USER);
    p.put("url",  URL);
    // The properties handed to the adapter hold driver, user and url but not the password.
    ConnectionAdapter adapter = new ConnectionAdapter(DriverManager.getConnection( URL , USER, PASSWORD ), section, p);
    adapter.setRelease(false);
    return adapter;
  }
  public void setSection(String section){
    this.section = section;
  }
  public String getSection(){
    return section;
  }

  /**
   * Returns without touching the current result set when the connection is null or the table name
   * is blank. The statement is left open here and is closed later through close(ResultSet).
   */
  public void createResultSet(Connection connection, String tableName) throws Exception{
    if(connection == null) return;
    if(tableName == null || tableName.trim().length() <= 0) return;
    StringBuffer sql = new StringBuffer();
    sql.append("select * from ");
    sql.append(tableName);
    Statement stmt = connection.createStatement();
    ResultSet rs = stmt.executeQuery(sql.toString());
    setResultSet(rs);
  }

  public static void main( String args[]){
    System.out.println((new Version()).fetchVersion()) ;
    try{
      if(args.length>0){
        String asfile = null, section=null;
        // Used when no -table flag is given.
        String table = "tso";
        PDFNarrator writer = new PDFNarrator();
        writer.readArguments(args);
        // Each flag takes the argument after it, matched without regard to case; a flag in last
        // position is ignored, and a repeated flag keeps its last value.
        for(int i=0, isz=args.length; i < isz; i++){
          String para = args[i];
          if(para.equalsIgnoreCase("-ms")){
            if(args.length > i + 1){
              section = args[i + 1];
            }
          }else if(para.equalsIgnoreCase("-table")){
            if(args.length > i + 1){
              table = args[i + 1];
            }
          }else if(para.equalsIgnoreCase("-s")){
            if(args.length > i + 1){
              asfile = args[i +1];
            }
          }
        }
        // Without -s nothing is queried or written.
        if(asfile!=null){
          Connection connection = getNewConnection(section);
          writer.createResultSet(connection, table);
          writer.saveAs(asfile);
          writer.close();
          connection.close();
        }
      }else{
        PDFNarrator.usage();
      }
    }catch(Throwable ex){
      ex.printStackTrace();
    }
  }

  public void close(){
    try{
      if(getResultSet()!=null) this.close(getResultSet());
    }catch(Exception ex){
    }
  } // end close

  /**
   * Closes the owning statement first, then the result set itself. If fetching or closing the
   * statement throws, only the result set is closed. Every failure here is swallowed.
   */
  public void close(ResultSet rs){
    if(rs==null) return;
    try{
      Statement stm = rs.getStatement();
      if(stm!=null){
        stm.close();
      }
    }catch(Throwable ex){
      try{
        rs.close();
      }catch(Throwable closeEx){
      }
      return;
    }
    try{
      rs.close();
    }catch(Throwable ex){
    }
  } // end close

  public static void usage(){
    usage(PDFNarrator.class);
  }
  public void setResultSet(ResultSet rs){
    this.resultSet = rs;
  }
  public ResultSet getResultSet(){
    return resultSet;
  }
  @Override
  public void render(OutputStream output, FormSchema fs) throws Exception{
    render(output, fs, getResultSet());
  }
  /**
   * Writes nothing when the output is null, when no schema is passed and none can be loaded from
   * the schema file, or when rs is null.
   */
  public void render(OutputStream output, FormSchema fs, ResultSet rs) throws Exception{
    if(output==null) return;
    if(fs == null && getSchemaFile()!=null){
      fs = load(new FileInputStream(getSchemaFile()));
    }
    if(fs == null) return;
    if(rs!=null){
      PDFPlotter plotter = new PDFPlotter();
      plotter.obtain(fs);
      plotter.setFitImage(true);
      if(getTemplatefile() != null && getTemplatefile().trim().length() > 0){
        plotter.setTemplatefile(getTemplatefile());
        plotter.setTemplatepages(getTemplatepages());
      }
      addImageFile(fs.getImageFile());
      if(fs.getLines() > 0) this.setLinesPerpage(fs.getLines());
      currentIndex = 0;
      int lpp   = -1;
      int imgIdx    = 0;
      Image[] imgs   = null;
      Image img   = null;
      // Every image is loaded before rendering starts, and the first one becomes the background of
      // page 0.
      if(imagelist != null && imagelist.size() > 0){
        imgs = new Image[ imagelist.size()];
        for(int i=0, isz=imagelist.size(); i < isz; i++){
          String imageFile = imagelist.elementAt(i);
          Image image = Image.getInstance(imageFile);
          image.setAbsolutePosition(0,0);
          imgs[i]=image;
        }
        img = imgs[imgIdx];
      }
      int width  = plotter.getWidth();
      int height = plotter.getHeight();
      Rectangle pageSize = new Rectangle(width, height);
      
      // The page takes the first image's size only when applyImage is on and an image exists.
      if(this.isApplyImage() && img != null){
        pageSize   = new Rectangle(img.getWidth(), img.getHeight());
        width  = (int)img.getWidth();
        height = (int)img.getHeight();
      }
      PdfReader reader = null;
      System.out.println("template = " + plotter.getTemplatefile() + ", page=" + plotter.getTemplatepage() );
      // A template overrides both sizes above, but only when its file exists and has at least the
      // requested page number.
      if(plotter.getTemplatefile() != null){
        File f = new File(plotter.getTemplatefile());
        if(f.exists()){
          FileInputStream fis = new FileInputStream(f);
          reader = new PdfReader(fis);
          fis.close();
          int n = reader.getNumberOfPages();
          if(n >= plotter.getTemplatepage()){
            pageSize = reader.getPageSize(plotter.getTemplatepage());
          }
        }
      }
      System.out.println("page size : " + pageSize + ", reader=" + reader);
      System.out.println("Page size width=" + pageSize.getWidth() + " height=" + pageSize.getHeight());
      pageSize.setBackgroundColor(getBackgroundColor());
      Document document = new Document(pageSize, 0, 0, 0, 0);
      PdfWriter writer = PdfWriter.getInstance(document, output);
      // Encryption runs only with a non-empty user password, and the owner password must then be
      // non-null because its bytes are read.
      if(getUserPassword() != null && getUserPassword().length() > 0){
        writer.setEncryption(getUserPassword().getBytes(), getOwnerPassword().getBytes(), 3868, PdfWriter.ENCRYPTION_AES_128);
      }
     
      document.open();
      firedPage(this, 0);
      // Lines per page for the first page come from lpplist at image index 0. A missing entry or a
      // lookup error leaves lpp at -1, and then the break test below never fires, so every row
      // lands on one page.
      if(lpplist != null){
        Integer value = null;
        try{
          value = this.lpplist.elementAt(imgIdx);
          if(value != null) lpp = value.intValue();
        }catch(Exception ex){}
      }
      BaseFont bf = null;
      if(getFontFamily() != null && ! getFontFamily().trim().equals("")){
         bf = BaseFont.createFont(getFontFamily(), BaseFont.IDENTITY_H, true);
      }
      plotter.setBackgroundColor(this.getBackgroundColor());
      plotter.setImage(img);
      plotter.setBaseFont(bf);
      List<DataBlock> vec = fs.getBlocks();
      FormDataSet ds = plotter.getDataSet();
      ds.clear();
      FormData[] fds = null;
      int pages   = 0;
      int lines   = 0;
      ResultSetMetaData met = rs.getMetaData();
      while(rs.next()){
        // Example with lpp 20: rows 0 to 19 fill page 0; on the 21st row lines is 20, so the page
        // is flushed and lines restarts at 0.
        if(lines >= lpp && lpp > 0){
          pages++;
          lines = 0;
          if(imgs != null){
            currentIndex ++;
            if(currentIndex >= imgs.length) currentIndex = 0;
          }
          // lines was already reset to 0, so this band is always (0, 0).
          plotter.render(output, document, writer, reader, new DataBand(0, lines *100));
          document.newPage();
          this.firedPage(this, pages);
          // Images cycle by page: with 3 images, pages use images 0, 1, 2, 0 and so on, and each
          // page's lpp is read from lpplist at the same index.
          if(imgs != null){
            imgIdx ++;
            if(imgIdx >= imgs.length) { imgIdx = 0; currentIndex = 0; }
            img = imgs[imgIdx];
            if(img != null) plotter.setImage(img);
            if(lpplist != null){
              Integer value = null;
              try{
                value = this.lpplist.elementAt(imgIdx);
                if(value != null) lpp = value.intValue();
              }catch(Exception ex){}
            }
         }
          // Empties the data set so the new page starts with no field data from the previous one.
          ds.clear();
        }
        firedRender(this, pages, lines, rs);
        if(System.getProperty("debug")!=null) System.out.println("page=" + pages + " line=" + lines+" " + rs);
        for(int i=0, isz = vec.size(); i < isz; i++){
          DataBlock bk = vec.get(i);
          // A row fills only the blocks whose line number equals the row's position on the page,
          // so the first row of a page feeds line-0 blocks, the second row line-1 blocks, and so
          // on.
          if(bk == null || bk.getLine() != lines) continue;
          FormData fd = new FormData();
          fd.obtain(bk);
          fd.setText(BeanUtility.nativeToUnicode(bk.getText()));
          try{
            // Overwrites the block's own text with the field value; if fetching the value throws,
            // the block keeps its schema text.
            fd.setText(BeanUtility.nativeToUnicode(DataManager.getFieldValue(rs, met, bk)));
          }catch(Exception ex){
            ex.printStackTrace();
          }
          ds.addData(fd);
        }
        fds = ds.getDatas();
        // The data set is not cleared per row, so this call receives every field collected on the
        // current page so far; it is skipped while none has been collected.
        if(fds != null && fds.length>0) plotter.render(output, document, writer, reader, new DataBand(0, lines *200));
        lines++;
      }
      // No extra render follows the loop; the last page holds only what the per-row calls above
      // drew.
      document.close();
      if(reader != null) reader.close();
    }
  }
 
}
