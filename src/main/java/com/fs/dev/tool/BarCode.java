/*
 * Wraps ZXing to encode text into a barcode image file or decode a barcode from an image. Settings
 * live in instance fields that setters fill, either directly or from main's command-line flags.
 * create renders with the chosen bar type, size and margin hint. The read and readIn overloads
 * narrow a file to a stream, then a stream to an image, before decoding, and both store the
 * decoded text in the text field. read throws when no barcode is found, while readIn returns
 * false.
 */
package com.fs.dev.tool;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BarCode
{
  /**
   * These codes are the values accepted by -bt and setBartype, and parseBartype maps each to a
   * ZXing format.
   */
  public static String TYPE_128 = "128";
  public static String TYPE_39 = "39";
  public static String TYPE_EAN8 = "EAN8";
  public static String TYPE_EAN13 = "EAN13";
  public static String TYPE_PDF417 = "PDF417";
  public static String TYPE_93 = "93";
  public static String TYPE_AZTEC = "AZTEC";
  public static String TYPE_CODABAR = "CODABAR";
  public static String TYPE_ITF = "ITF";
  public static String TYPE_MAXICODE = "MAXICODE";
  public static String TYPE_RSS14 = "RSS14";
  public static String TYPE_RSS_EXPANDED = "RSSEXP";
  public static String TYPE_UPC_A = "UPCA";
  public static String TYPE_UPC_E = "UPCE";
  public static String TYPE_UPC_EAN_EXT = "UPCEANEXT"; 
  
  /**
   * Defaults are Code 128, PNG output, UTF-8, a 300 by 150 size and a margin of 2.
   */
  private String barType = TYPE_128;
  private String format = "png";
  private String encoding = "UTF-8";
  private String fileName = null;
  private String text = null;
  private int width = 300;
  private int height = 150;
  private int margin = 2;

  public static void main(String[] args)
  {
    try
    {
      if(args.length>0)
      {
        String option = "create";
        BarCode bc = new BarCode();
        // Each flag takes the next argument as its value, and a flag in last position is ignored.
        // Values are not skipped, so a value that happens to equal a flag name is also read as a
        // flag.
        for(int i=0, ii=args.length; i<ii; i++)
        {
          String para = args[i];
          
          if(para.equalsIgnoreCase("-txt"))
          {
            if(args.length>i+1)
            {
              bc.setText(args[i+1]);
            }
          }
          else if(para.equalsIgnoreCase("-f"))
          {
            if(args.length>i+1)
            {
              bc.setFileName(args[i+1]);
            }
          }
          else if(para.equalsIgnoreCase("-enc"))
          {
            if(args.length>i+1)
            {
              bc.setEncoding(args[i+1]);
            }
          }
          else if(para.equalsIgnoreCase("-fmt"))
          {
            if(args.length>i+1)
            {
              bc.setFormat(args[i+1]);
            }
          }
          else if(para.equalsIgnoreCase("-w"))
          {
            if(args.length>i+1)
            {
              // A non-numeric width, height or margin throws NumberFormatException, which the
              // catch below prints.
              bc.setWidth(Integer.parseInt(args[i+1]));
            }
          }
          else if(para.equalsIgnoreCase("-h"))
          {
            if(args.length>i+1)
            {
              bc.setHeight(Integer.parseInt(args[i+1]));
            }
          }
          else if(para.equalsIgnoreCase("-m"))
          {
            if(args.length>i+1)
            {
              bc.setMargin(Integer.parseInt(args[i+1]));
            }
          }
          else if(para.equalsIgnoreCase("-bt"))
          {
            if(args.length>i+1)
            {
              bc.setBartype(args[i+1]);
            }
          }
          else if(para.equalsIgnoreCase("-opt"))
          {
            if(args.length>i+1)
            {
              option = args[i+1];
            }
          }
        }
        
        // Options are compared case-sensitively, unlike the flags, and any value other than create
        // or read does nothing.
        if("create".equals(option))
        {
          bc.create();
          System.out.println("saving as : "+bc.getFileName());
        }
        else if ("read".equals(option))
        {
          String text = bc.read();
          System.out.println("text = "+text);
        }
      }
      else
      {
        // With no arguments at all, only the usage text is printed.
        usage();
      }
    }
    catch(Throwable ex)
    {
      ex.printStackTrace();
    }

  }

  public static void usage()
  {
    System.out.println("USAGE : "+BarCode.class);
    System.out.println("\t-opt option to 'read' or 'create'");
    System.out.println("\t-f file input or output stream");
    System.out.println("\t-txt data text to be create");
    System.out.println("\t-fmt image format extension default as png");
    System.out.println("\t-enc text encoding default as UTF-8");
    System.out.println("\t-w width");
    System.out.println("\t-h hieght");
    System.out.println("\t-m margin");
  }

  /**
   * The map holds only the margin hint and is returned raw so that both the writer and the reader
   * can accept it.
   */
  protected Map getHints()
  {
    Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
    hintMap.put(EncodeHintType.MARGIN, getMargin());
    return hintMap;
  }

  protected BarcodeFormat parseBartype()
  {
    // Matching is exact and case-sensitive, so anything that matches no constant falls to CODABAR,
    // for example "ean13". A null bar type throws NullPointerException here.
    if (getBartype().equals(TYPE_128))
      return BarcodeFormat.CODE_128;
    else if(getBartype().equals(TYPE_EAN8))
      return BarcodeFormat.EAN_8;
    else if(getBartype().equals(TYPE_EAN13))
      return BarcodeFormat.EAN_13;
    else if(getBartype().equals(TYPE_39))
      return BarcodeFormat.CODE_39;
    else if(getBartype().equals(TYPE_93))
      return BarcodeFormat.CODE_93;
    else if(getBartype().equals(TYPE_AZTEC))
      return BarcodeFormat.AZTEC;
    else if(getBartype().equals(TYPE_PDF417))
      return BarcodeFormat.PDF_417;
    else if(getBartype().equals(TYPE_ITF))
      return BarcodeFormat.ITF;
    else if(getBartype().equals(TYPE_MAXICODE))
      return BarcodeFormat.MAXICODE;
    else if(getBartype().equals(TYPE_RSS14))
      return BarcodeFormat.RSS_14;
    else if(getBartype().equals(TYPE_RSS_EXPANDED))
      return BarcodeFormat.RSS_EXPANDED;
    else if(getBartype().equals(TYPE_UPC_A))
      return BarcodeFormat.UPC_A;
    else if(getBartype().equals(TYPE_UPC_E))
      return BarcodeFormat.UPC_E;
    else if(getBartype().equals(TYPE_UPC_EAN_EXT))
      return BarcodeFormat.UPC_EAN_EXTENSION;
    else
      return BarcodeFormat.CODABAR;
  }

  public void create() throws Exception
  {
    // A null or empty file name is rejected with an IOException before any file is touched.
    if( getFileName()!=null && getFileName().length()>0 )
        create( new File(getFileName()), getText(), getEncoding(), getWidth(), getHeight());
    else
        throw new IOException("File name not specified");
  }

  public void create(File output, String data, String encoding, int width, int height) throws Exception
  {
    // try-with-resources closes the file stream even when encoding or writing fails, and the file
    // is created or truncated on open.
    try (FileOutputStream out = new FileOutputStream(output))
    {
      create(out, data, encoding, width, height);
    }
  }

  public void create(OutputStream output, String data, String encoding, int width, int height) throws Exception
  {
      // The data is turned into bytes in the given charset and back again, so characters that
      // charset cannot hold are replaced. For example, with ISO-8859-1 the text "€5" becomes "?5".
      // A null data value throws NullPointerException, and an unknown charset name throws
      // UnsupportedEncodingException.
      BitMatrix matrix = new MultiFormatWriter().encode(new String(data.getBytes(encoding), encoding), parseBartype(), width, height, getHints());
      MatrixToImageWriter.writeToStream(matrix, getFormat(), output);
  }

  public String getBartype()
  {
    return barType;
  }

  public String getEncoding()
  {
    return encoding;
  }

  public String getFileName()
  {
    return fileName;
  }

  public String getFormat()
  {
    return format;
  }

  public int getHeight()
  {
    return height;
  }

  public int getMargin()
  {
    return margin;
  }

  public String getText()
  {
    return text;
  }

  public int getWidth()
  {
    return width;
  }

  public String read() throws Exception
  {
    // The file name must already be set, because a null name makes the File constructor throw.
    return read(new File(getFileName()), getEncoding());
  }

  public String read(BufferedImage input) throws Exception
  {
    return read(input,getEncoding());
  }

  /**
   * Decode the barcode in the given image
   */
  public String read(BufferedImage input, String encoding) throws Exception
  {
      // Image luminance is binarized and then decoded, and decode throws NotFoundException when no
      // barcode is recognized.
      BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(input)));
      Result result = new MultiFormatReader().decode(binaryBitmap, getHints());
      // The decoded text overwrites the text field, so getText afterwards returns it instead of
      // any text set for create.
      setText(result.getText());
      return result.getText();
  }

  /**
   * Read image from file
   */
  public String read(File input) throws Exception
  {
    return read(input, getEncoding());
  }

  /**
   * Read image from file
   */
  public String read(File input, String encoding) throws Exception
  {
      // Existence is checked first so that the error names the missing file, and the opened stream
      // is closed by try-with-resources.
      if (!input.exists())
      {
        throw new IOException("File not found '"+input.getName()+"'");
      }
      try (FileInputStream in = new FileInputStream(input))
      {
        return read(in, encoding);
      }
  }

  /**
   * Read image from stream
   */
  public String read(InputStream input) throws Exception
  {
    return read(input,getEncoding());
  }

  /**
   * Read image from stream
   */
  public String read(InputStream input, String encoding) throws Exception
  {
    // ImageIO.read returns null when no registered reader recognizes the image format.
    return read(ImageIO.read(input), encoding);
  }

  /**
   * Try to recognize BarCode, returning false instead of throwing when none is found
   */
  public boolean readIn() throws Exception
  {
    return readIn(new File(getFileName()), getEncoding());
  }

  /**
   * Try to recognize BarCode, returning false instead of throwing when none is found
   */
  public boolean readIn(BufferedImage input) throws Exception
  {
    return readIn(input, getEncoding());
  }

  /**
   * Try to recognize BarCode, returning false instead of throwing when none is found
   */
  public boolean readIn(BufferedImage input, String encoding) throws Exception
  {
      // The text is cleared first so that after a false result getText returns null rather than an
      // earlier decode.
      setText(null);
      try
      {
      BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(input)));
      Result result = new MultiFormatReader().decode(binaryBitmap, getHints());
      setText(result.getText());
      return true;
      }
      catch (NotFoundException ex)
      {
        return false;
      }
      catch (Exception ex)
      {
        throw ex;
      }
  }

  /**
   * Try to recognize BarCode, returning false instead of throwing when none is found
   */
  public boolean readIn(File input) throws Exception
  {
    return readIn(input, getEncoding());
  }

  /**
   * Try to recognize BarCode, returning false instead of throwing when none is found
   */
  public boolean readIn(File input, String encoding) throws Exception
  {
      if (!input.exists())
      {
        throw new IOException("File not found '"+input.getName()+"'");
      }
      try (FileInputStream in = new FileInputStream(input))
      {
        // This goes through the stream and image overloads, so an unreadable image format surfaces
        // from the image overload.
        return readIn(in, encoding);
      }
  }

  /**
   * Try to recognize BarCode, returning false instead of throwing when none is found
   */
  public boolean readIn(InputStream input) throws Exception
  {
    return readIn(input,getEncoding());
  }

  /**
   * Try to recognize BarCode, returning false instead of throwing when none is found
   */
  public boolean readIn(InputStream input, String encoding) throws Exception
  {
    return readIn(ImageIO.read(input), encoding);
  }

  /**
   * The type must equal one of the TYPE_ constants exactly, otherwise parseBartype uses CODABAR.
   */
  public void setBartype(String type)
  {
    this.barType = type;
  }

  public void setEncoding(String encoding)
  {
    this.encoding = encoding;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  /**
   * The format name is handed to the image writer in create, for example "png".
   */
  public void setFormat(String format)
  {
    this.format = format;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public void setMargin(int margin)
  {
    // The margin is sent to the encoder as a hint through getHints on every create and read.
    this.margin = margin;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public void setWidth(int width)
  {
    this.width = width;
  }
}
