/*
 * Renders a plain text file into a PDF, page by page, with the iText library, giving each input
 * line one band of font size plus spacing. Settings come from command-line options in
 * readArguments or from a config file. run calls saveAs, which opens the input file, and render
 * then picks ColumnText drawing or direct template drawing from the pdf.writer system property;
 * rendering(OutputStream) is a simpler variant that draws templates only. Each renderer starts a
 * new page when the next line would cross the bottom margin or a lines-per-page limit, paints a
 * cycling background image and a template PDF page under the text, and calls firedPage and
 * firedRender so listeners see each page and can rewrite each line. DataBound sets for body,
 * header and footer rows place text that the bound derives from the line at its own position.
 * currentIndex is shared page state that makes getMargin pick a per-page margin, and fontmap
 * caches styled fonts for the ColumnText path.
 */
package com.fs.dev.jrr.pdf;

import com.fs.bean.util.BeanUtility;
import com.fs.dev.grm.DataBound;
import com.fs.dev.grm.DataStyle;
import com.fs.dev.jrr.Version;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * Adds text-to-PDF drawing on top of PDFRenderer, reading sizes, margins, passwords and bounds
 * through inherited getters and the inherited lists imagelist, lpplist and marginlist.
 */
public class PDFWriter extends PDFRenderer
    implements Serializable {

  /**
   * Caches styled fonts keyed only by their combined style bits, so each style is built once; the
   * size and colour of the first request for a style stay in its entry until the map is cleared,
   * which renderColumnText does when listeners change the font size.
   */
  private HashMap<Integer, Font> fontmap = new HashMap<>();

  /**
   * Index into marginlist that getMargin uses. Each render resets it to zero, advances it on every
   * new page when background images are set, and wraps it to zero at the image count or whenever
   * the image index wraps.
   */
  private int currentIndex = 0;

  /**
   * Leaves width and height as PDFRenderer sets them and only switches on native text conversion.
   */
  public PDFWriter() {
    init();
  }

  /**
   * Stores the page width and height used for the page rectangle, unless an applied image or a
   * template page replaces it, before init switches on native conversion.
   */
  public PDFWriter(int width, int height) {
    setWidth(width);
    setHeight(height);
    init();
  }

  /**
   * @param args String[]
   */
  public static void main(String[] args) {
    // The version banner prints first, so it appears even when only usage is shown.
    System.out.println(new Version().fetchVersion());
    try {
      // Any argument triggers a full run: options are parsed, run writes the PDF to the -s file if
      // one was given, and the final settings are printed as XML.
      if (args.length > 0) {
        PDFWriter writer = new PDFWriter();
        writer.readArguments(args);
        writer.run();
        System.out.println(writer.toXML());
      }
      else {
        // With no arguments nothing is rendered; only the option help is printed.
        usage();
      }
    }
    catch (Throwable ex) {
      // Every failure, including errors, ends here as a printed stack trace rather than
      // propagating out of main.
      ex.printStackTrace();
    }

  }

  /**
   * usage
   */
  public static void usage() {
    // Passes this class so the banner names PDFWriter; readArguments passes the runtime class
    // instead, so a subclass names itself.
    usage(PDFWriter.class);
  }

  public static void usage(Class clazz) {
    // Prints one line per option to standard output; parsing in readArguments does not depend on
    // this text.
    System.out.println("usage: " + clazz);
    System.out.println("\t-i\tinput text file");
    System.out.println("\t-s\tsave as file ");
    System.out.println("\t-f\txml config file");
    System.out.println("\t-t\tfont file");
    System.out.println("\t-h \theight");
    System.out.println("\t-w \twidth");
    System.out.println("\t-img\timage file");
    System.out.println("\t-en\tencoding");
    System.out.println("\t-fz\tfont size");
    System.out.println("\t-ff\tfont family");
    System.out.println("\t-left\tleft margin");
    System.out.println("\t-top\ttop margin");
    System.out.println("\t-right\tright margin");
    System.out.println("\t-bottom\tbottom margin");
    System.out.println("\t-space\tline space");
    System.out.println("\t-lpp\tline per page");
    // The four margin values are handed whole to parseMargins by the -margin option.
    System.out.println(
        "\t-margin\tin format(left,top,right,bottom) ex. 0,45,0,30");
    System.out.println("\t-apply\tapply image size to be paper size");
    System.out.println("\t-class\thandler class instance of PDFRenderListener");
    System.out.println("\t-cfg\txml config file");
    System.out.println("\t-bold [true/false]");
    System.out.println("\t-pwd\tuser password");
    System.out.println("\t-own\towner password");
    System.out.println("\t-tmp \ttemplate");
    System.out.println("\t-page page no.");
    System.out.println("\t-head\tnumber of header rows.");
    System.out.println("\t-foot\tnumber of footer rows.");
    // Bound specs are passed unparsed to addDataBound, addHeaderBound and addFooterBound, so the
    // key=value syntax shown is defined by those methods.
    System.out.println(
        "\t-bound data bound ex. -bound \"x=400,startIndex=95\" -bound \"x=100,startIndex=24,endIndex=95\"");
    System.out.println(
        "\t-header header bound ex. -header \"line=3,x=400,startIndex=34\"");
    System.out.println(
        "\t-footer footer bound ex. -footer \"line=40,x=400,startIndex=79\"");
    System.out.println(
        "\t-except wording to be excepted ex. Total,End,-----");
  }

  private void init() {
    // With the flag on, convertToNative delegates to PDFRenderer for bound text and for body text
    // in the ColumnText path.
    setConvertToNative(true);
  }

  /**
   * Gates on the native-conversion flag: when it is off the text passes through unchanged,
   * otherwise the superclass conversion applies.
   */
  protected String convertToNative(String text) {
    if (!isConvertToNative()) {
      return text;
    }
    return super.convertToNative(text);

  }

  /**
   * Builds the Font for one piece of text by OR-ing style bits: the base font's own style, bold
   * from the global switch, then bold, italic and one strike or underline choice from the bound.
   * For example, a normal base font with global bold on and an italic bound gives BOLD|ITALIC, and
   * every later call with that combination returns the same cached Font.
   */
  protected Font createStyle(Font baseFont, DataBound db) {
    int style = baseFont.getStyle();
    if (isBold()) {
      style |= Font.BOLD;
    }
    if (db != null) {
      if (db.isBold()) {
        style |= Font.BOLD;
      }
      if (db.isItalic()) {
        style |= Font.ITALIC;
      }
      // parseStyle yields a single value, so through these checks a bound can add strikethrough or
      // underline but not both.
      int dataStyle = DataStyle.parseStyle(db.getStyle());
      if (dataStyle == DataStyle.STYLE_STRIKE) {
        style |= Font.STRIKETHRU;
      }
      if (dataStyle == DataStyle.STYLE_UNDERLINE) {
        style |= Font.UNDERLINE;
      }
    }
    // Lookup is by style alone, so a different baseFont with the same style bits still gets the
    // cached Font; for that reason callers clear fontmap when the base font's size changes.
    Font result = fontmap.get(style);
    if (result == null) {
      result = new Font(baseFont);
      result.setStyle(style);
      // Text colour is captured when the entry is created, so a later colour change reaches only
      // styles not yet cached.
      result.setColor(getTextColor());
      fontmap.put(style, result);
    }
    return result;
  }

  /**
   * Writes the configured input file as a PDF, drawing one template per line with no header,
   * footer, bound or exception handling. It opens the input file itself, closes the reader in the
   * finally block even when drawing fails, and returns without output when there is no output
   * stream or input file.
   */
  protected void rendering(OutputStream output) throws Exception {
    if (output == null) {
      return;
    }
    if (getInputFile() != null) {
      FileInputStream fin = new FileInputStream(getInputFile());
      BufferedReader br = null;
      // A blank or absent encoding falls back to the platform default charset of
      // InputStreamReader.
      if (getEncoding() != null && !getEncoding().trim().equals("")) {
        br = new BufferedReader(new InputStreamReader(fin, getEncoding()));
      }
      else {
        br = new BufferedReader(new InputStreamReader(fin));
      }
      try {
        currentIndex = 0;
        int lpp = -1;
        int imgIdx = 0;
        Image[] imgs = null;
        Image img = null;
        // Every image file is loaded up front, so an unreadable image fails the render before any
        // page is written; imgs stays null when no images are listed, which later turns off
        // per-page image, lpp and margin cycling.
        if (imagelist != null && imagelist.size() > 0) {
          imgs = new Image[imagelist.size()];
          int isz = imagelist.size();
          for (int i = 0; i < isz; i++) {
            String imageFile = imagelist.elementAt(i);
            Image image = Image.getInstance(imageFile);
            image.setAbsolutePosition(0, 0);
            imgs[i] = image;
          }
          img = imgs[imgIdx];
        }
        int width = getWidth();
        int height = getHeight();
        Rectangle pageSize = new Rectangle(width, height);
        // With -apply, the first image's size becomes both the page size and the drawing width and
        // height; an image 600 by 800 gives a 600 by 800 page.
        if (isApplyImage() && img != null) {
          pageSize = new Rectangle(img.getWidth(), img.getHeight());
          width = (int) img.getWidth();
          height = (int) img.getHeight();
        }
        PdfReader reader = null;
        System.out.println("template = " + getTemplatefile() + ", page=" + getTemplatepage());
        // A template page's size overrides both the configured size and the image-derived size,
        // but only when the file exists and has at least that many pages; a file that does not
        // exist leaves reader null, so no overlay is drawn.
        if (getTemplatefile() != null) {
          File file = new File(getTemplatefile());
          if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            reader = new PdfReader(fis);
            int n = reader.getNumberOfPages();
            if (n >= getTemplatepage()) {
              pageSize = reader.getPageSize(getTemplatepage());
            }
          }
        }
        System.out.println("Page size width=" + pageSize.getWidth()
                               + " height=" + pageSize.getHeight());
        // The background colour goes on the rectangle before the Document is built from it.
        pageSize.setBackgroundColor(getBackgroundColor());
        // The document has zero margins, so document.top() equals the page height and all
        // placement comes from getMargin().
        Document document = new Document(pageSize, 0, 0, 0, 0);
        // Binding the writer to the output stream here means everything drawn from now on goes
        // straight to that stream.
        PdfWriter writer = PdfWriter.getInstance(document, output);
        // Encryption is applied only when a non-empty user password is set, using AES-128 together
        // with the owner password, and it is configured before document.open because the writer
        // accepts it only then.
        if (getUserPassword() != null && getUserPassword().length() > 0) {
          writer.setEncryption(getUserPassword().getBytes(),
                               getOwnerPassword().getBytes(),
                               3868,
                               PdfWriter.ENCRYPTION_AES_128);
        }
        document.open();
        // Page 0 is announced right after open and before top is read from getMargin(), the same
        // order used for every later page.
        firedPage(this, 0);
        // Worked start: an 842-high page with a top margin of 45 gives top 797, and each line then
        // moves it down by font size plus spacing.
        float top = document.top() - getMargin().top;
        BaseFont bf = null;
        if (getFontFamily() != null && !getFontFamily().trim().equals("")) {
          // A named font file is loaded as Identity-H and embedded; without one, the standard
          // Helvetica with CP1252 is used unembedded, which limits text to that code page.
          bf = BaseFont.createFont(getFontFamily(), BaseFont.IDENTITY_H, true);
        }
        else {
          bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
        }
        PdfContentByte cb = writer.getDirectContent();
        // The background image is drawn first so the template page and the text land on top of it;
        // the matrix passed to addImage stretches it over the full page width and height from the
        // lower-left corner.
        if (img != null) {
          img.setAbsolutePosition(0, 0);
          if (height > img.getHeight()) {
            img.setAbsolutePosition(0, height - img.getHeight());
          }
          cb.addImage(img, pageSize.getWidth(), 0, 0, pageSize.getHeight(), 0,
                      0);
        }
        // The first page always uses getTemplatepage(), while later pages take their template page
        // from getTemplatepages() by page index.
        if (reader != null) { // overlay over a template
          int pageNo = getTemplatepage();
          int n = reader.getNumberOfPages();
          System.out.println("template page = " + pageNo + ", total pages = " + n);
          if (n >= pageNo) {
            PdfImportedPage apage = writer.getImportedPage(reader, pageNo);
            cb.addTemplate(apage, 0, 0);
          }
        }
        // Lines per page come from lpplist by image index; an absent entry throws and is ignored,
        // leaving lpp at -1, which turns off the line-count page break.
        if (lpplist != null) {
          try {
            Integer value = lpplist.elementAt(imgIdx);
            if (value != null) {
              lpp = value.intValue();
            }
          }
          catch (Exception e) {}
        }
        int pages = 0, lines = 0, counter = 0;
        if (System.getProperty("debug") != null) {
          System.out.println("page=" + pages + ", top=" + top + ", margin=" +
                             getMargin());
        }
        // Each pass draws one input line, after first starting a new page if the last line placed
        // reached the bottom margin or the page already holds lpp lines.
        String line = br.readLine();
        while (line != null) {
          // The test uses top as the previous line left it, before this line's band is subtracted.
          if ( (top - getMargin().bottom) < 0 ||
              (lines >= lpp && lpp > 0)) {
            if (lpp > 0) { // reading to the end of line
              while (lines < lpp) {
                counter++;
                line = br.readLine();
                lines++;
              }
              // End of input inside the dropped block ends the loop without starting an empty
              // trailing page.
              if (line == null) {
                break;
              }
            }
            pages++; // next page
            lines = 0;
            // currentIndex steps with the page so getMargin picks the next margin set, wrapping at
            // the image count.
            if (imgs != null) {
              currentIndex++;
              if (currentIndex >= imgs.length) {
                currentIndex = 0;
              }
            }
            // newPage comes before firedPage and before top is recomputed, so the margin chosen
            // through currentIndex sets the new top.
            document.newPage();
            firedPage(this, pages);
            top = document.top() - getMargin().top;
            if (System.getProperty("debug") != null) {
              System.out.println("page=" + pages + ", top=" + top + ", margin=" +
                                 getMargin());
            }
            // The direct content is fetched again after newPage so drawing goes to the new page.
            cb = writer.getDirectContent();
            if (imgs != null) {
              // Images cycle one per page, and on wrap both imgIdx and currentIndex return to
              // zero; with three images, pages 0, 1, 2 and 3 use images 0, 1, 2 and 0.
              imgIdx++;
              if (imgIdx >= imgs.length) {
                imgIdx = 0;
                currentIndex = 0;
              }
              img = imgs[imgIdx];
              if (img != null) {
                img.setAbsolutePosition(0, 0);
                if (height > img.getHeight()) {
                  img.setAbsolutePosition(0, height - img.getHeight());
                }
                cb.addImage(img, pageSize.getWidth(), 0, 0, pageSize.getHeight(), 0, 0);
              }
              // lpp is refreshed only inside the image branch, so without images it keeps its
              // first value, and a shorter lpplist keeps the previous value because the
              // out-of-range exception is ignored.
              if (lpplist != null) {
                try {
                  Integer value = lpplist.elementAt(imgIdx);
                  if (value != null) {
                    lpp = value.intValue();
                  }
                }
                catch (Exception e) {}
              }
            }

            if (reader != null) { // overlay over a template
              // pageNo 0 means no overlay, which covers pages past the end of getTemplatepages()
              // and entries of 0; with pages {1,3}, the second output page gets template page 3
              // and later pages get none.
              int pageNo = 0;
              int n = reader.getNumberOfPages();
              int pgs[] = getTemplatepages();
              if (pgs.length > pages) {
                pageNo = pgs[pages];
              }
              if (pageNo > 0 && n >= pageNo) {
                System.out.println("template page = " + pageNo + ", total pages = " + n);
                PdfImportedPage apage = writer.getImportedPage(reader, pageNo);
                cb.addTemplate(apage, 0, 0);
              }
            }
          }
          // convertToUnicode runs before listeners see the line, and whatever the buffer holds
          // after firedRender is what gets drawn.
          StringBuffer buffer = new StringBuffer(convertToUnicode(line == null ?
              "" : line));
          firedRender(this, pages, lines, buffer);
          // The awt Rectangle has x and y of 0, so the band is width minus the right margin wide
          // and font size plus spacing high, and top drops by exactly that height: font 10 with
          // spacing 2 lowers top by 12.
          java.awt.Rectangle r = new java.awt.Rectangle(width - getMargin().right,
              getFontSize() + getSpacing());
          top = top - (r.y + r.height);
          String text = buffer.toString();
          // create the text template
          PdfTemplate template = cb.createTemplate(r.width, r.height);
          // The line is drawn into its own template at offset (2,5) inside the band, and the
          // template is then placed at the left margin and the new top.
          template.setColorFill(getTextColor());
          int fz = getFontSize();
          int x = 2, y = 5;
          int x1 = x, y1 = y;

          template.beginText();
          template.setFontAndSize(bf, fz);
          // Bold is produced by filling and stroking the glyphs, since the single BaseFont has no
          // separate bold face here.
          if (isBold()) {
            template.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
          }
          template.showTextAligned(Element.ALIGN_LEFT, text, x1, y1, 0);
          template.endText();
          if (System.getProperty("debug") != null) {
            System.out.println("page=" + pages + ", no=" + counter + ", line=" +
                               lines + ", top=" + top + ", left=" +
                               getMargin().left + ", x=" +
                               (r.x + getMargin().left) + ", text=" + text);
          }
          // r.x is 0, so the template lands exactly at the left margin.
          cb.addTemplate(template, r.x + getMargin().left, top);
          line = br.readLine();
          lines++;
          counter++;
        } //of while

        // close is reached only when the loop completes; an exception skips it, while the finally
        // block still closes the reader.
        document.close();
      }
      finally {
        if (br != null) {
          br.close();
        }
      }
    }
  }

  /**
   * Picks the margin for the current page. With no list it returns what addMargin gives back for a
   * new default Margin; with a list it returns the entry at currentIndex, or the first entry when
   * currentIndex runs past the end, so two margins and currentIndex 3 yield entry 0. An empty list
   * gives a fresh default Margin on each call.
   */
  public Margin getMargin() {
    if (marginlist == null) {
      return addMargin(new Margin());
    }
    else
        if (marginlist.size() > 0) {
      if (marginlist.size() > currentIndex) {
        return marginlist.elementAt(currentIndex);
      }
      else {
        return marginlist.elementAt(0);
      }
    }
    else {
      return new Margin();
    }
  }

  /**
   *
   * @param args String[]
   */
  public void readArguments(String args[]) throws Exception {
    // Scans options left to right, so later values override earlier ones for single settings,
    // while -img, -class, -bound, -header, -footer and repeated -page add to lists. Option names
    // match in any case except -?. A value after an option is not skipped, so it is also tested as
    // an option and ignored unless it spells one.
    if (args != null) {
      String para;
      // Counts -page occurrences so the first one sets the main template page and the rest are
      // appended to the per-page list.
      int pageround = 0;
      int isz = args.length;
      for (int i = 0; i < isz; i++) {
        para = args[i];
        if (para.equalsIgnoreCase("-s")) {
          if (args.length > i + 1) {
            setFileName(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-img")) {
          if (args.length > i + 1) {
            addImageFile(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-h")) {
          // -h takes a plain number or a value with a cm suffix: "29.7cm" is cut to 29.7,
          // multiplied by ONE_CM and rounded, while a plain "842" is used as is. A suffix at the
          // very start leaves unparsable text, and the NumberFormatException leaves readArguments.
          if (args.length > i + 1) {
            String arg = args[i + 1];
            int idx = arg.indexOf("cm");
            if (idx > 0) {
              arg = arg.substring(0, idx);
            }
            double value = Double.parseDouble(arg);
            if (idx > 0) {
              value = Math.round(value * ONE_CM);
            }
            setHeight((int) value);
          }
        }
        else
            if (para.equalsIgnoreCase("-w")) {
          // -w follows the same cm rule as -h.
          if (args.length > i + 1) {
            String arg = args[i + 1];
            int idx = arg.indexOf("cm");
            if (idx > 0) {
              arg = arg.substring(0, idx);
            }
            double value = Double.parseDouble(arg);
            if (idx > 0) {
              value = Math.round(value * ONE_CM);
            }
            setWidth((int) value);
          }
        }
        else
            if (para.equalsIgnoreCase("-t")) {
          // -t and -ff both set the font family, so the last one given wins.
          if (args.length > i + 1) {
            setFontFamily(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-i")) {
          if (args.length > i + 1) {
            setInputFile(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-en")) {
          if (args.length > i + 1) {
            setEncoding(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-fz")) {
          // An unparsable number for -fz or for the margin, spacing and lpp options is ignored and
          // the previous value kept; -head, -foot, -page and -pages do not catch it, and parsing
          // stops with the exception.
          if (args.length > i + 1) {
            try {
              setFontSize(Integer.parseInt(args[i + 1]));
            }
            catch (Exception e) {}
          }
        }
        else
            if (para.equalsIgnoreCase("-ff")) {
          if (args.length > i + 1) {
            setFontFamily(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-left")) {
          if (args.length > i + 1) {
            try {
              setLeftMargin(Integer.parseInt(args[i + 1]));
            }
            catch (Exception e) {}
          }
        }
        else
            if (para.equalsIgnoreCase("-top")) {
          if (args.length > i + 1) {
            try {
              setTopMargin(Integer.parseInt(args[i + 1]));
            }
            catch (Exception e) {}
          }
        }
        else
            if (para.equalsIgnoreCase("-right")) {
          if (args.length > i + 1) {
            try {
              setRightMargin(Integer.parseInt(args[i + 1]));
            }
            catch (Exception e) {}
          }
        }
        else
            if (para.equalsIgnoreCase("-bottom")) {
          if (args.length > i + 1) {
            try {
              setBottomMargin(Integer.parseInt(args[i + 1]));
            }
            catch (Exception e) {}
          }
        }
        else
            if (para.equalsIgnoreCase("-space")) {
          if (args.length > i + 1) {
            try {
              setSpacing(Integer.parseInt(args[i + 1]));
            }
            catch (Exception e) {}
          }
        }
        else
            if (para.equalsIgnoreCase("-lpp")) {
          if (args.length > i + 1) {
            try {
              setLinesPerpage(Integer.parseInt(args[i + 1]));
            }
            catch (Exception e) {}
          }
        }
        else
            if (para.equalsIgnoreCase("-margin")) {
          if (args.length > i + 1) {
            // The whole left,top,right,bottom string goes to parseMargins in one call.
            parseMargins(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-class")) {
          if (args.length > i + 1) {
            addHandler(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-apply")) {
          // -apply takes no value; it makes the first image's size the page size.
          setApplyImage(true);
        }
        else
            if (para.equalsIgnoreCase("-f")
                || para.equalsIgnoreCase("-cfg")) {
          if (args.length > i + 1) {
            // The config file is read at the moment the option is met, in order with the other
            // options.
            readFrom(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-bold")) {
          // -bold alone turns bold on; a following value that does not start with '-' is parsed by
          // Boolean.valueOf, so "false", or any text other than "true" in any case, turns it off.
          setBold(true);
          if (args.length > i + 1 && (args[i + 1].charAt(0) != '-')) {
            setBold(Boolean.valueOf(args[i + 1]).booleanValue());
          }
        }
        else
            if (para.equalsIgnoreCase("-pwd")) {
          // The password and template values are taken only when the next argument does not begin
          // with '-', so -pwd followed by another option leaves the password unset.
          if (args.length > i + 1 && (args[i + 1].charAt(0) != '-')) {
            setUserPassword(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-own")) {
          if (args.length > i + 1 && (args[i + 1].charAt(0) != '-')) {
            setOwnerPassword(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-tmp")) {
          if (args.length > i + 1 && (args[i + 1].charAt(0) != '-')) {
            setTemplatefile(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-page")) {
          if (args.length > i + 1 && (args[i + 1].charAt(0) != '-')) {
            // Example: "-page 2 -page 1 -page 3" sets main template page 2 and appends 1 and 3 to
            // the per-page list.
            if (pageround > 0) {
              addTemplatepage(Integer.parseInt(args[i + 1]));
            }
            else {
              setTemplatepage(Integer.parseInt(args[i + 1]));
            }
            pageround++;
          }
        }
        else
            if (para.equalsIgnoreCase("-pages")) {
          if (args.length > i + 1 && (args[i + 1].charAt(0) != '-')) {
            // -pages replaces the per-page template list: it is cleared, then each part returned
            // by BeanUtility.split is parsed and appended.
            String pages[] = BeanUtility.split(args[i + 1]);
            setTemplatepages(null);
            for (String p : pages) {
              addTemplatepage(Integer.parseInt(p));
            }
          }
        }
        else
            if (para.equalsIgnoreCase("-head")) {
          if (args.length > i + 1) {
            setHeaderRows(Integer.parseInt(args[i + 1]));
          }
        }
        else
            if (para.equalsIgnoreCase("-foot")) {
          if (args.length > i + 1) {
            setFooterRows(Integer.parseInt(args[i + 1]));
          }
        }
        else
            if (para.equalsIgnoreCase("-bound")) {
          if (args.length > i + 1) {
            // Each -bound adds one body bound, so several of them build the set that is checked on
            // every line.
            addDataBound(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-header")) {
          if (args.length > i + 1) {
            addHeaderBound(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-footer")) {
          if (args.length > i + 1) {
            addFooterBound(args[i + 1]);
          }
        }
        else
            if (para.equalsIgnoreCase("-except")) {
          if (args.length > i + 1) {
            // Sets the wording that isWordingExcepted checks; a matching line bypasses all bounds
            // and is drawn whole.
            setExceptWording(args[i + 1]);
          }
        }
        else
            if (para.equals("-?")) {
          // Only the exact "-?" prints usage, and parsing continues after it.
          usage(this.getClass());
        }
      }
    }
  }

  public void render(InputStream input, OutputStream output) throws Exception {
    // "direct" in any case selects template drawing with a BaseFont; anything else, including an
    // unset property, selects ColumnText with a Font.
    if ("direct".equalsIgnoreCase(System.getProperty("pdf.writer"))) {
      renderDirectText(input, output);
    }
    else {
      renderColumnText(input, output);
    }
  }

  /**
   *
   * @param output OutputStream
   * @throws Exception
   */
  public void render(OutputStream output) throws Exception {
    // Does nothing without an output stream or an input file name; otherwise it opens the input
    // file and hands both streams on.
    if (output == null) {
      return;
    }
    if (getInputFile() != null) {
      render(new FileInputStream(getInputFile()), output);
    }
  }

  /**
   * Lays out each line with ColumnText, so fonts come from FontFactory and per-bound styles from
   * createStyle. It proceeds only when an input file name is set, although the text itself is read
   * from input.
   */
  public void renderColumnText(InputStream input, OutputStream output)
      throws Exception {
    if (output == null) {
      return;
    }
    if (getInputFile() != null) {
      BufferedReader br = null;
      if (getEncoding() != null && !getEncoding().trim().equals("")) {
        br = new BufferedReader(new InputStreamReader(input, getEncoding()));
      }
      else {
        br = new BufferedReader(new InputStreamReader(input));
      }
      // Per-render state: the margin index restarts at zero so each render begins with the first
      // margin set.
      currentIndex = 0;
      int lpp = -1;
      int imgIdx = 0;
      Image[] imgs = null;
      Image img = null;
      if (imagelist != null && imagelist.size() > 0) {
        imgs = new Image[imagelist.size()];
        int isz = imagelist.size();
        for (int i = 0; i < isz; i++) {
          String imageFile = imagelist.elementAt(i);
          Image image = Image.getInstance(imageFile);
          image.setAbsolutePosition(0, 0);
          imgs[i] = image;
        }
        // The first image is also the one -apply uses for sizing, and it is drawn on page 0.
        img = imgs[imgIdx];
      }
      int width = getWidth();
      int height = getHeight();
      Rectangle pageSize = new Rectangle(width, height);
      if (isApplyImage() && img != null) {
        pageSize = new Rectangle(img.getWidth(), img.getHeight());
        width = (int) img.getWidth();
        height = (int) img.getHeight();
      }

      PdfReader reader = null;
      // The template file is looked up again on every render, so changing it between renders takes
      // effect.
      System.out.println(this + " template = " + getTemplatefile() + ", page=" + getTemplatepage());
      if (getTemplatefile() != null) {
        File file = new File(getTemplatefile());
        if (file.exists()) {
          FileInputStream fis = new FileInputStream(file);
          reader = new PdfReader(fis);
          int n = reader.getNumberOfPages();
          if (n >= getTemplatepage()) {
            pageSize = reader.getPageSize(getTemplatepage());
          }
        }
      }

      System.out.println("Page size width=" + pageSize.getWidth()
          + " height=" + pageSize.getHeight());
      pageSize.setBackgroundColor(getBackgroundColor());
      Document document = new Document(pageSize, 0, 0, 0, 0);
      PdfWriter writer = PdfWriter.getInstance(document, output);
      if (getUserPassword() != null && getUserPassword().length() > 0) {
        writer.setEncryption(getUserPassword().getBytes(),
                             getOwnerPassword().getBytes(),
                             3868,
                             PdfWriter.ENCRYPTION_AES_128);
      }
      document.open();
      firedPage(this, 0);
      float top = document.top() - getMargin().top;
      // fz is read once here; later size changes by listeners reach the font through the size
      // check inside the loop.
      int fz = getFontSize();
      Font font = null;
      if (getFontFamily() != null && !getFontFamily().trim().equals("")) {
        // Unlike the direct mode, the family is resolved by FontFactory name lookup rather than
        // loaded as a font file.
        font = FontFactory.getFont(getFontFamily(), fz, Font.NORMAL);
      }
      else {
        font = FontFactory.getFont(FontFactory.HELVETICA, fz, Font.NORMAL);
      }
      PdfContentByte cb = writer.getDirectContent();
      if (img != null) {
        img.setAbsolutePosition(0, 0);
        if (height > img.getHeight()) {
          img.setAbsolutePosition(0, height - img.getHeight());
        }
        cb.addImage(img, pageSize.getWidth(), 0, 0, pageSize.getHeight(), 0,
                    0);
      }
      // Page 0 overlays getTemplatepage(), the same page that set the page size.
      if (reader != null) { // overlay over a template
        int pageNo = getTemplatepage();
        int n = reader.getNumberOfPages();
        System.out.println(this + " template page = " + pageNo + ", total pages = " + n);
        if (n >= pageNo) {
          PdfImportedPage apage = writer.getImportedPage(reader, pageNo);
          cb.addTemplate(apage, 0, 0);
        }
      }
      // lpp for page 0 comes from the first lpplist entry; with no entry it stays -1 and only page
      // height forces breaks.
      if (lpplist != null) {
        try {
          Integer value = lpplist.elementAt(imgIdx);
          if (value != null) {
            lpp = value.intValue();
          }
        }
        catch (Exception e) {}
      }
      System.out.println("margin : " + getMargin());
      int pages = 0, lines = 0, counter = 0;
      if (System.getProperty("debug") != null) {
        System.out.println("page=" + pages + ", top=" + top + ", margin=" +
                           getMargin() + ", lpp=" + lpp);
      }
      String line = br.readLine();
      while (line != null) {
        if ( (top - getMargin().bottom) < 0 ||
            (lines >= lpp && lpp > 0)) {
          // Same block-skipping rule as rendering: a page filled by height drops the rest of its
          // lpp block.
          if (lpp > 0) { // reading to the end of line
            while (lines < lpp) {
              counter++;
              line = br.readLine();
              lines++;
            }
            if (line == null) {
              break;
            }
          }
          pages++; // next page
          lines = 0;
          if (imgs != null) {
            currentIndex++;
            if (currentIndex >= imgs.length) {
              currentIndex = 0;
            }
          }
          // The new page is opened before listeners hear of it and before the margin for the new
          // currentIndex is read.
          document.newPage();
          firedPage(this, pages);
          top = document.top() - getMargin().top;
          if (System.getProperty("debug") != null) {
            System.out.println("page=" + pages + ", top=" + top + ", margin=" +
                               getMargin());
          }
          cb = writer.getDirectContent();
          if (imgs != null) {
            // imgIdx and currentIndex wrap together, keeping image, lpp entry and margin in step
            // page by page.
            imgIdx++;
            if (imgIdx >= imgs.length) {
              imgIdx = 0;
              currentIndex = 0;
            }
            img = imgs[imgIdx];
            if (img != null) {
              img.setAbsolutePosition(0, 0);
              if (height > img.getHeight()) {
                img.setAbsolutePosition(0, height - img.getHeight());
              }
              cb.addImage(img, pageSize.getWidth(), 0, 0, pageSize.getHeight(), 0,
                          0);
            }
            if (lpplist != null) {
              try {
                Integer value = lpplist.elementAt(imgIdx);
                if (value != null) {
                  lpp = value.intValue();
                }
              }
              catch (Exception e) {}
            }
          }
          if (reader != null) { // overlay over a template
            int pageNo = 0;
            int n = reader.getNumberOfPages();
            // Pages after the first read their template page from getTemplatepages() by output
            // page index; an entry of 0 or past the end draws no template.
            int pgs[] = getTemplatepages();
            if (pgs.length > pages) {
              pageNo = pgs[pages];
            }
            if (pageNo > 0 && n >= pageNo) {
              System.out.println("template page = " + pageNo + ", total pages = " + n);
              PdfImportedPage apage = writer.getImportedPage(reader, pageNo);
              cb.addTemplate(apage, 0, 0);
            }
          }
        }
        StringBuffer buffer = new StringBuffer(convertToUnicode(line == null ?
            "" : line));
        // Listeners may rewrite the text and may change the font size, which the next check picks
        // up.
        firedRender(this, pages, lines, buffer);
        if (font.getSize() != getFontSize()) { // the size the handlers leave
          font.setSize(getFontSize());
          // Clearing the cache makes createStyle rebuild styled fonts at the new size; cached
          // entries would otherwise keep the old size.
          fontmap.clear();
        }
        java.awt.Rectangle r = new java.awt.Rectangle(width - getMargin().right,
            getFontSize() + getSpacing());
        // top now marks the top of this line's band, and all columns below are placed relative to
        // it.
        top = top - (r.y + r.height);
        String text = buffer.toString();

        // check if it's header or footer.
        boolean headerflag = lines < getHeaderRows();
        boolean footerflag = lpp > 0 && (lpp - lines) <= getFooterRows();
        // An excepted line skips all bound handling and is drawn whole as a normal line.
        boolean except = isWordingExcepted(text);

        if (System.getProperty("debug") != null) {
          System.out.println("page=" + pages + ", no=" + counter + ", line=" +
                             lines + ", top=" + top + ", left=" +
                             getMargin().left + ", x=" +
                             (r.x + getMargin().left)
                             + ", header=" + headerflag
                             + ", footer=" + footerflag
                             + ", lpp=" + lpp
                             + ", except=" + except
                             + ", text=" + text);
        }
        // x1 and y1 are fixed offsets of 2 and 5 points added to every column origin.
        int x = 2, y = 5;
        int x1 = x, y1 = y;
        boolean renderflag = true;
        if (! except) {
          // A line that is both header and footer is treated as header, because header is tested
          // before footer.
          if ( !headerflag && !footerflag) {
            int index = -1;
            Set<DataBound> dbs = getDataBounds();
            if (dbs != null && dbs.size() > 0) {
              for (DataBound db : dbs) {
                if (db != null) {
                  if (db.getLine() <= 0 || (db.getLine() == (lines + 1))) {
                    String str = db.getText(text);
                    // Any matching bound suppresses the whole-line draw, even when its text is
                    // null.
                    renderflag = false;
                    // index keeps the start index of the first matching bound in the set's
                    // iteration order.
                    if (index == -1) {
                      index = db.getStartIndex();
                    }
                    if (str != null) {
                      str = convertToNative(str);
                      Font f = createStyle(font, db);
                      ColumnText ct = new ColumnText(cb);
                      Phrase ps = new Phrase(str, f);
                      // The column spans one band width from the bound's x, with its upper edge
                      // lowered from the line's top by the bound's y.
                      ct.setSimpleColumn(ps,
                                         x1 + db.getX(),
                                         y1 + db.getY() + r.height,
                                         x1 + db.getX() + r.width,
                                         top - db.getY(),
                                         0,
                                         Element.ALIGN_LEFT);
                      ct.go();
                    }
                  }
                }
              }
            }
            // A positive start index restores the whole-line draw for the part before it: with
            // startIndex 95 and a 120-character line, the first 94 characters are drawn normally,
            // and a line of 95 characters or fewer is drawn unchanged.
            if (index > 0) {
              renderflag = true;
              if (index < text.length()) {
                text = text.substring(0, index - 1);
              }
            }
          }
          else
              if (headerflag) {
            int index = -1;
            Set<DataBound> dbs = getHeaderBounds();
            if (dbs != null && dbs.size() > 0) {
              for (DataBound db : dbs) {
                if (db != null) {
                  if (db.getLine() <= 0 || (db.getLine() == (lines + 1))) {
                    String str = db.getText(text);
                    renderflag = false;
                    if (index == -1) {
                      index = db.getStartIndex();
                    }
                    if (str != null) {
                      str = convertToNative(str);
                      Font f = createStyle(font, db);
                      ColumnText ct = new ColumnText(cb);
                      Phrase ps = new Phrase(str, f);
                      ct.setSimpleColumn(ps,
                                         x1 + db.getX(),
                                         y1 + db.getY() + r.height,
                                         x1 + db.getX() + r.width,
                                         top - db.getY(),
                                         0,
                                         Element.ALIGN_LEFT);
                      ct.go();
                    }
                  }
                }
              }
            }
            if (index > 0) {
              renderflag = true;
              if (index < text.length()) {
                text = text.substring(0, index - 1);
              }
            }
          }
          else
              if (footerflag) {
            int index = -1;
            Set<DataBound> dbs = getFooterBounds();
            if (dbs != null && dbs.size() > 0) {
              for (DataBound db : dbs) {
                if (db != null) {
                  if (db.getLine() <= 0 || (db.getLine() == (lines + 1))) {
                    String str = db.getText(text);
                    renderflag = false;
                    if (index == -1) {
                      index = db.getStartIndex();
                    }
                    if (str != null) {
                      str = convertToNative(str);
                      Font f = createStyle(font, db);
                      ColumnText ct = new ColumnText(cb);
                      Phrase ps = new Phrase(str, f);
                      ct.setSimpleColumn(ps,
                                         x1 + db.getX(),
                                         y1 + db.getY() + r.height,
                                         x1 + db.getX() + r.width,
                                         top - db.getY(),
                                         0,
                                         Element.ALIGN_LEFT);
                      ct.go();
                    }
                  }
                }
              }
            }
            if (index > 0) {
              renderflag = true;
              if (index < text.length()) {
                text = text.substring(0, index - 1);
              }
            }
          }
        }
        // Because r.width is the width minus the right margin, the column's right edge works out
        // to the width plus 2, and it stands one band high under top.
        if (renderflag) {
          text = convertToNative(text);
          Font f = createStyle(font, null);
          ColumnText ct = new ColumnText(cb);
          Phrase ps = new Phrase(text, f);
          Margin m = getMargin();
          ct.setSimpleColumn(ps,
                             x1 + r.x + m.left,
                             top - r.height,
                             x1 + m.right + r.width,
                             top,
                             0,
                             Element.ALIGN_LEFT);
          ct.go();
        }
        // lines and counter advance after drawing; counter is never reset within a render and
        // numbers input lines for debug output, skipped ones included.
        line = br.readLine();
        lines++;
        counter++;
      } //of while

      // Closing the document finishes the PDF; an exception before this point leaves it
      // unfinished.
      document.close();
    }
  }

  /**
   *
   * @param output OutputStream
   * @throws Exception
   */
  public void renderDirectText(InputStream input, OutputStream output) throws
      Exception {
    // Uses the same pagination, images, templates and bound selection as renderColumnText, but
    // draws every piece of text into a PdfTemplate with a BaseFont at a fixed offset, so text is
    // not wrapped and the only bound style applied is bold.
    if (output == null) {
      return;
    }
    if (getInputFile() != null) {
      BufferedReader br = null;
      if (getEncoding() != null && !getEncoding().trim().equals("")) {
        br = new BufferedReader(new InputStreamReader(input, getEncoding()));
      }
      else {
        br = new BufferedReader(new InputStreamReader(input));
      }
      // Each render restarts margin selection from the first margin set.
      currentIndex = 0;
      int lpp = -1;
      int imgIdx = 0;
      Image[] imgs = null;
      Image img = null;
      if (imagelist != null && imagelist.size() > 0) {
        imgs = new Image[imagelist.size()];
        int isz = imagelist.size();
        for (int i = 0; i < isz; i++) {
          String imageFile = imagelist.elementAt(i);
          Image image = Image.getInstance(imageFile);
          image.setAbsolutePosition(0, 0);
          imgs[i] = image;
        }
        img = imgs[imgIdx];
      }
      int width = getWidth();
      int height = getHeight();
      Rectangle pageSize = new Rectangle(width, height);
      if (isApplyImage() && img != null) {
        pageSize = new Rectangle(img.getWidth(), img.getHeight());
        width = (int) img.getWidth();
        height = (int) img.getHeight();
      }

      PdfReader reader = null;
      // The template file and main template page are looked up the same way as in the ColumnText
      // path.
      System.out.println(this + " template = " + getTemplatefile() + ", page=" + getTemplatepage());
      if (getTemplatefile() != null) {
        File file = new File(getTemplatefile());
        if (file.exists()) {
          FileInputStream fis = new FileInputStream(file);
          reader = new PdfReader(fis);
          int n = reader.getNumberOfPages();
          if (n >= getTemplatepage()) {
            pageSize = reader.getPageSize(getTemplatepage());
          }
        }
      }

      System.out.println("Page size width=" + pageSize.getWidth()
          + " height=" + pageSize.getHeight());
      pageSize.setBackgroundColor(getBackgroundColor());
      Document document = new Document(pageSize, 0, 0, 0, 0);
      PdfWriter writer = PdfWriter.getInstance(document, output);
      if (getUserPassword() != null && getUserPassword().length() > 0) {
        writer.setEncryption(getUserPassword().getBytes(),
                             getOwnerPassword().getBytes(),
                             3868,
                             PdfWriter.ENCRYPTION_AES_128);
      }
      document.open();
      firedPage(this, 0);
      float top = document.top() - getMargin().top;
      // fz starts from the configured size and is re-read after each firedRender, so a listener
      // can change the size line by line.
      int fz = getFontSize();
      BaseFont bf = null;
      if (getFontFamily() != null && !getFontFamily().trim().equals("")) {
        // A named font file is embedded with Identity-H; otherwise unembedded Helvetica in CP1252
        // is used.
        bf = BaseFont.createFont(getFontFamily(), BaseFont.IDENTITY_H, true);
      }
      else {
        bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
      }
      PdfContentByte cb = writer.getDirectContent();
      if (img != null) {
        img.setAbsolutePosition(0, 0);
        if (height > img.getHeight()) {
          img.setAbsolutePosition(0, height - img.getHeight());
        }
        cb.addImage(img, pageSize.getWidth(), 0, 0, pageSize.getHeight(), 0,
                    0);
      }
      if (reader != null) { // overlay over a template
        int pageNo = getTemplatepage();
        int n = reader.getNumberOfPages();
        System.out.println(this + " template page = " + pageNo + ", total pages = " + n);
        if (n >= pageNo) {
          PdfImportedPage apage = writer.getImportedPage(reader, pageNo);
          cb.addTemplate(apage, 0, 0);
        }
      }
      if (lpplist != null) {
        try {
          Integer value = lpplist.elementAt(imgIdx);
          if (value != null) {
            lpp = value.intValue();
          }
        }
        catch (Exception e) {}
      }
      System.out.println("margin : " + getMargin());
      int pages = 0, lines = 0, counter = 0;
      if (System.getProperty("debug") != null) {
        System.out.println("page=" + pages + ", top=" + top + ", margin=" +
                           getMargin() + ", lpp=" + lpp);
      }
      String line = br.readLine();
      while (line != null) {
        if ( (top - getMargin().bottom) < 0 ||
            (lines >= lpp && lpp > 0)) {
          // Same block-skipping rule as the other renderers: a page filled by height drops the
          // rest of its lpp block.
          if (lpp > 0) { // reading to the end of line
            while (lines < lpp) {
              counter++;
              line = br.readLine();
              lines++;
            }
            if (line == null) {
              break;
            }
          }
          pages++; // next page
          lines = 0;
          if (imgs != null) {
            currentIndex++;
            if (currentIndex >= imgs.length) {
              currentIndex = 0;
            }
          }
          document.newPage();
          firedPage(this, pages);
          top = document.top() - getMargin().top;
          if (System.getProperty("debug") != null) {
            System.out.println("page=" + pages + ", top=" + top + ", margin=" +
                               getMargin());
          }
          cb = writer.getDirectContent();
          if (imgs != null) {
            // Image, lpp entry and margin index stay in step, all wrapping to the first entry
            // together.
            imgIdx++;
            if (imgIdx >= imgs.length) {
              imgIdx = 0;
              currentIndex = 0;
            }
            img = imgs[imgIdx];
            if (img != null) {
              img.setAbsolutePosition(0, 0);
              if (height > img.getHeight()) {
                img.setAbsolutePosition(0, height - img.getHeight());
              }
              cb.addImage(img, pageSize.getWidth(), 0, 0, pageSize.getHeight(), 0,
                          0);
            }
            if (lpplist != null) {
              try {
                Integer value = lpplist.elementAt(imgIdx);
                if (value != null) {
                  lpp = value.intValue();
                }
              }
              catch (Exception e) {}
            }
          }
          if (reader != null) { // overlay over a template
            int pageNo = 0;
            int n = reader.getNumberOfPages();
            int pgs[] = getTemplatepages();
            if (pgs.length > pages) {
              pageNo = pgs[pages];
            }
            if (pageNo > 0 && n >= pageNo) {
              System.out.println("template page = " + pageNo + ", total pages = " + n);
              PdfImportedPage apage = writer.getImportedPage(reader, pageNo);
              cb.addTemplate(apage, 0, 0);
            }
          }
        }
        StringBuffer buffer = new StringBuffer(convertToUnicode(line == null ?
            "" : line));
        firedRender(this, pages, lines, buffer);
        // Taking the size after firedRender lets a listener's change apply to this very line.
        fz = getFontSize();
        java.awt.Rectangle r = new java.awt.Rectangle(width - getMargin().right,
            getFontSize() + getSpacing());
        top = top - (r.y + r.height);
        String text = buffer.toString();
        // check if it's header or footer.
        boolean headerflag = lines < getHeaderRows();
        boolean footerflag = lpp > 0 && (lpp - lines) <= getFooterRows();
        // is the text excepted ?
        boolean except = isWordingExcepted(text);
        if (System.getProperty("debug") != null) {
          System.out.println("page=" + pages + ", no=" + counter + ", line=" +
                             lines + ", top=" + top + ", left=" +
                             getMargin().left + ", x=" +
                             (r.x + getMargin().left)
                             + ", header=" + headerflag
                             + ", footer=" + footerflag
                             + ", lpp=" + lpp
                             + ", except=" + except
                             + ", text=" + text);
        }
        int x = 2, y = 5;
        int x1 = x, y1 = y;
        boolean renderflag = true;
        if (! except) {
          if ( !headerflag && !footerflag) {
            int index = -1;
            Set<DataBound> dbs = getDataBounds();
            if (dbs != null && dbs.size() > 0) {
              for (DataBound db : dbs) {
                if (db != null) {
                  if (db.getLine() <= 0 || (db.getLine() == (lines + 1))) {
                    String str = db.getText(text);
                    renderflag = false;
                    if (index == -1) {
                      index = db.getStartIndex();
                    }
                    if (str != null) {
                      // Each bound's text gets its own band-sized template, placed at the bound's
                      // x and at the bound's y below top; that x is not offset by the left margin.
                      PdfTemplate template = cb.createTemplate(r.width, r.height);
                      template.setColorFill(getTextColor());
                      template.beginText();
                      template.setFontAndSize(bf, fz);
                      if (isBold()) {
                        template.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
                      }
                      // Either the global bold or the bound's bold switches to fill-and-stroke; a
                      // bound cannot turn bold off here.
                      if (db.isBold()) {
                        template.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
                      }
                      template.showTextAligned(Element.ALIGN_LEFT, str, x1, y1, 0);
                      template.endText();
                      cb.addTemplate(template, db.getX(), top - db.getY());
                    }
                  }
                }
              }
            }
            // A positive start index brings back the whole-line draw for the text before it, cut
            // to index minus one characters when the line is longer.
            if (index > 0) {
              renderflag = true;
              if (index < text.length()) {
                text = text.substring(0, index - 1);
              }
            }
          }
          else
              if (headerflag) {
            int index = -1;
            Set<DataBound> dbs = getHeaderBounds();
            if (dbs != null && dbs.size() > 0) {
              for (DataBound db : dbs) {
                if (db != null) {
                  if (db.getLine() <= 0 || (db.getLine() == (lines + 1))) {
                    String str = db.getText(text);
                    renderflag = false;
                    if (index == -1) {
                      index = db.getStartIndex();
                    }
                    if (str != null) {
                      // Header bounds are drawn exactly like body bounds, but come from
                      // getHeaderBounds().
                      PdfTemplate template = cb.createTemplate(r.width, r.height);
                      template.setColorFill(getTextColor());
                      template.beginText();
                      template.setFontAndSize(bf, fz);
                      if (isBold()) {
                        template.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
                      }
                      if (db.isBold()) {
                        template.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
                      }
                      template.showTextAligned(Element.ALIGN_LEFT, str, x1, y1, 0);
                      template.endText();
                      cb.addTemplate(template, db.getX(), top - db.getY());
                    }
                  }
                }
              }
            }
            if (index > 0) {
              renderflag = true;
              if (index < text.length()) {
                text = text.substring(0, index - 1);
              }
            }
          }
          else
              if (footerflag) {
            int index = -1;
            Set<DataBound> dbs = getFooterBounds();
            if (dbs != null && dbs.size() > 0) {
              for (DataBound db : dbs) {
                if (db != null) {
                  if (db.getLine() <= 0 || (db.getLine() == (lines + 1))) {
                    String str = db.getText(text);
                    renderflag = false;
                    if (index == -1) {
                      index = db.getStartIndex();
                    }
                    if (str != null) {
                      // Footer bounds are drawn exactly like body bounds, but come from
                      // getFooterBounds().
                      PdfTemplate template = cb.createTemplate(r.width, r.height);
                      template.setColorFill(getTextColor());
                      template.beginText();
                      template.setFontAndSize(bf, fz);
                      if (isBold()) {
                        template.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
                      }
                      if (db.isBold()) {
                        template.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
                      }
                      template.showTextAligned(Element.ALIGN_LEFT, str, x1, y1, 0);
                      template.endText();
                      cb.addTemplate(template, db.getX(), top - db.getY());
                    }
                  }
                }
              }
            }
            if (index > 0) {
              renderflag = true;
              if (index < text.length()) {
                text = text.substring(0, index - 1);
              }
            }
          }
        }
        if (renderflag) {
          // create the text template
          PdfTemplate template = cb.createTemplate(r.width, r.height);
          template.setColorFill(getTextColor());
          template.beginText();
          template.setFontAndSize(bf, fz);
          if (isBold()) {
            template.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
          }
          template.showTextAligned(Element.ALIGN_LEFT, text, x1, y1, 0);
          template.endText();
          // The remaining text is placed at the left margin, drawn at (2,5) inside its band.
          cb.addTemplate(template, r.x + getMargin().left, top);
        }
        line = br.readLine();
        lines++;
        counter++;
      } //of while

      document.close();
    }
  }

  public void run() throws Exception {
    // Writes only when a file name has been set; otherwise run does nothing.
    if (getFileName() != null) {
      saveAs(getFileName());
    }
  }

  /**
   *
   * @param filename String
   * @throws Exception
   */
  public void saveAs(String filename) throws Exception {
    // Opens the file for writing, which truncates any existing file, renders into it and then
    // records the name; if rendering throws, the name is not recorded.
    if (filename == null) {
      return;
    }
    System.out.println("rendering file : " + filename);
    FileOutputStream fout = new FileOutputStream(filename);
    render(fout);
    fout.close();
    setFileName(filename);
    System.out.println("saving file as : " + filename);
  }
}
