/*
 * Converts images to and from fsg, which is an ordinary encoded image (jpg by default) whose first
 * four bytes are replaced by -1 and appended at the end. loadImage reads fsg files through
 * decodeStream and Toolkit and other files through ImageIO, and it stores the result in the image
 * field. The save methods redraw that field into an RGB BufferedImage and encode it with ImageIO.
 * They then either write the bytes directly or pass them through writeImageAsFsg. main drives
 * single-file or whole-directory conversion and picks the direction from each file's extension.
 */
package com.fs.dev.tool;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class FreewillImage
{
	private Image image;
	private float quality = 0.5f;
	/**
	 * Marks fsg files; it is compared, ignoring case, with the text after the last dot of a name.
	 */
	private String fileExtension = "fsg";
	/**
	 * Encoding format passed to ImageIO by the saveImageAsFsg overloads that take no explicit
	 * type.
	 */
	private String type = "jpg";

	/**
	 * Reads the whole stream and undoes the fsg layout. If the first four bytes are all -1, the
	 * last four bytes are moved back to the front and dropped: written bytes -1 -1 -1 -1 x y a b c
	 * d come back as a b c d x y. Any other data is returned unchanged. At least four bytes are
	 * needed, and the stream is not closed here.
	 */
	public static byte[] decodeStream(InputStream is)
	  throws Exception
	{
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buff = new byte[8192];
			int i = 0;
			while ((i = is.read(buff, 0, buff.length))!=-1) bout.write(buff, 0, i);
			bout.close();
			// number of trailing bytes to drop; only fsg data carries them
			int trailing = 0;
			byte[] data = bout.toByteArray();
			if (data[0] == -1 && data[1] == -1 && data[2] == -1 && data[3] == -1)
			{
				data[3] = data[data.length - 1];
				data[2] = data[data.length - 2];
				data[1] = data[data.length - 3];
				data[0] = data[data.length - 4];
				trailing = 4;
			}
			
			byte[] results = new byte[data.length - trailing];
			System.arraycopy(data, 0, results, 0, data.length - trailing);
			return results;
	}
	
	public static ByteArrayOutputStream getImageStream(Image image)
	  throws Exception
	{
		return getImageStream(image, "jpg");
	}

	/**
	 * Returns null for a null image, or when the width or height is not yet known, since
	 * getWidth(null) gives -1 until the image has loaded. Drawing into TYPE_INT_RGB drops any
	 * alpha channel. If encoding throws, the trace is printed and the stream is returned with
	 * whatever was written, possibly nothing.
	 */
	public static ByteArrayOutputStream getImageStream(Image image, String type)
	  throws Exception
	{
		if (image == null) return null;
		ByteArrayOutputStream output = null;
		try {
		   BufferedImage bimg = null;
			 output = new ByteArrayOutputStream();
			 int w = image.getWidth(null);
			 int h = image.getHeight(null);
			 if (w <= 0 || h <= 0) return null;
			 bimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			 bimg.createGraphics().drawImage(image, 0, 0, null);
       ImageIO.write(bimg, type, output);
		} 
		catch (Exception e)
		{
			e.printStackTrace(); 
		}
		return output;
	}
	
	/**
	 * The image drawn again in the given BufferedImage type (bilevel, indexed, gray, rgb or rgba).
	 */
	public static BufferedImage toImageType(BufferedImage image, int imageType)
	{
		if (image == null || image.getType() == imageType) return image;
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), imageType);
		result.createGraphics().drawImage(image, 0, 0, null);
		return result;
	}

	/**
	 * Converts a single image (-f, saved as -s) or every file of an input
	 * directory (-d, written to -o) between the fsg and jpg formats.
	 */
	public static void main(String[] args)
	{
		try {
			String imagefile = null;
			String asfile = null;
			String indir = null;
			String outdir = null;
			if (args.length > 0)
			{
				FreewillImage img = new FreewillImage();
				for (int i=0, isz=args.length; i<isz; i++)
				{
					String para = args[i];
					if (para.equalsIgnoreCase("-f"))
					{
						if (args.length>i+1) imagefile = args[i+1];
					}
					else
          if (para.equalsIgnoreCase("-s"))
          {
            if (args.length>i+1) asfile = args[i+1];
          }
					else
					if (para.equalsIgnoreCase("-d"))
					{
						if (args.length>i+1) indir = args[i+1];
					}
					else
					if (para.equalsIgnoreCase("-o"))
					{
						if (args.length>i+1) outdir = args[i+1];
					}
					else
					if (para.equalsIgnoreCase("-q"))
					{
						if (args.length>i+1) img.setQuality(Float.parseFloat(args[i+1]));
					}
					else
					if (para.equalsIgnoreCase("-e"))
					{
						// accepted but currently ignored
					}
					else
					if (para.equals("-?") || para.equals("-h"))
					{
						System.out.println("USAGE "+FreewillImage.class +" -f image-file -s save as file -q quality -d input-directory -o output-directory");
						System.exit(0);
					}
				}//for
				
				System.out.println("usage image quality "+img.getQuality());
				// In single-file mode, the extension of the -s name decides the output format
				// through saveImageAs.
				if (imagefile != null) {
					img.loadImage(imagefile);
          img.saveImageAs(asfile);
				}
				else
				if (indir != null && indir.trim().length() > 0)
				{
					// With no -o the user is asked for a directory. An empty answer keeps the
					// input directory as output, and a named directory must already exist or the
					// program exits.
					if (outdir == null || (outdir != null && outdir.trim().length() <= 0))
					{
						outdir = indir;
						BufferedReader rd = new BufferedReader(new InputStreamReader(System.in));
						System.out.println("Warning, you do not specified output directory !!!");
						System.out.println("All files in "+outdir+" will be replace with the newer one");
						System.out.println("or you may defined it now.");
						System.out.print("Enter output directory : ");
						String readin = null;
						readin = rd.readLine();
						if (!readin.trim().equals(""))
						{
							outdir = readin;
							File ofile = new File(outdir);
							if (!ofile.exists())
							{
								System.out.println("Output directory is not existing !!!");
								System.exit(0);
							}
						}
					}
					System.out.println("Convert files will be deliver to "+outdir);
					File file = new File(indir);
					if (file.exists())
					{
						File[] fi = file.listFiles();
						for (int i=0; i<fi.length; i++)
						{
							if (fi[i].isFile() && fi[i].canRead())
							{
								String fname = fi[i].getName();
								String fpath = fi[i].getAbsolutePath();
								img.loadImage(fpath);
								// The direction flips for each file: photo.fsg is written as
								// photo.jpg, and photo.jpg, or any other readable image, is
								// written as photo.fsg.
								int idx = fname.lastIndexOf(".");
								String extension = fname.substring(idx + 1);
								if (extension.equalsIgnoreCase(img.getExtension()))
								{
									fname = fname.substring(0, idx)+".jpg";
									img.saveImageAs(outdir+File.separator+fname);
								}
								else
								{
									fname = fname.substring(0, idx)+"."+img.getExtension();
									img.saveImageAs(outdir+File.separator+fname);
								}
							}//if - isFile
						}//for
					}//if
				}//if
			}// main if
			else {
				System.out.println("USAGE "+FreewillImage.class +" -f image-file -s save as file -q quality -d input-directory -o output-directory");
			}
		} catch (Exception ex) { ex.printStackTrace(); }
		
	}
	
	/**
	 * The output file is opened before the size check, so an image whose width or height is
	 * unknown leaves an empty file. Errors while encoding are printed, not thrown.
	 */
	protected void saveImageAs(Image image, String format, String filename)
		throws Exception
	{
    if (image == null) return;
    if (filename == null || (filename != null && filename.trim().equals(""))) return;
    FileOutputStream fout = null;
    try {
      fout = new FileOutputStream(filename);
      System.out.println("get image stream : "+image);
      BufferedImage bimg = null;
		  int w = image.getWidth(null);
		  int h = image.getHeight(null);
		  System.out.println("image width "+w+" height "+h);
		  if (w <= 0 || h <= 0) return;
		  bimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		  bimg.createGraphics().drawImage(image, 0, 0, null);
      ImageIO.write(bimg, format, fout);
      fout.close();
      System.out.println("save image as "+filename);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fout != null)
      {
        try {
          fout.close();
        } catch (Exception e) {}
      }
    }
	}
	
	protected void saveImageAsJpeg(Image image, String filename)
		throws Exception
	{
		saveImageAs(image, "jpg", filename);
	}
	
	/**
	 * Builds the fsg layout, which decodeStream reverses: the first four encoded bytes are saved,
	 * overwritten with -1 and appended after the data. It closes fos itself, so callers passing
	 * their own stream cannot write to it afterwards. toByteArray returns a copy, so bout stays
	 * unchanged.
	 */
	protected void writeImageAsFsg(ByteArrayOutputStream bout, OutputStream fos)
  	throws Exception
	{
		if (bout == null) return;
		if (fos == null) return;
		try {
			byte[] data = bout.toByteArray();
			byte[] head = new byte[4];
			head[0] = data[0];
			head[1] = data[1];
			head[2] = data[2];
			head[3] = data[3];
			data[0] = -1;data[1] = -1;data[2] = -1;data[3] = -1;
			fos.write(data);
			fos.write(head);
			fos.close();
		}
		catch (Exception e) { e.printStackTrace(); }
	}

  protected void writeImageAsFsg(ByteArrayOutputStream bout, String filename)
    throws Exception
  {
    if (filename == null || (filename != null && filename.trim().equals(""))) return;
    writeImageAsFsg(bout, new FileOutputStream(filename));
    System.out.println("save image as "+filename);
  }

	
	/**
	 * Toolkit.createImage loads asynchronously, so the MediaTracker wait blocks until decoding
	 * finishes. After that, getWidth and getHeight return real sizes for the later save. Returns
	 * null on null input or when the wait is interrupted.
	 */
	public Image createImage(byte[] images)
	{
		if (images == null) return null;
		try {
			Image image = Toolkit.getDefaultToolkit().createImage(images);
			MediaTracker mtrk = new MediaTracker(new Panel()); 
			mtrk.addImage(image, 0); 
			mtrk.waitForAll();
			return image;
		}catch (Exception ex) { ex.printStackTrace(); return null;}
	}
	
	public String getExtension() { return fileExtension; }

	public Image getImage() { return image; }
	
	public float getQuality() {
		return quality;
	}

	public String getType() { return type; }
	
	public Image loadImage(InputStream stream)
	{
		image = null;
		try {
      image = createImage(decodeStream(stream));
		}catch (Exception ex) {ex.printStackTrace(); }
		return image;
	}
	
	/**
	 * The field is cleared first, so a failed load leaves null rather than the previous image.
	 */
	public Image loadImage(String imagefile)
	{
		image = null;
		if (imagefile == null) return image;
		try {
			System.out.println("loading image "+imagefile);
			int idx = imagefile.lastIndexOf(".");
			String extension = imagefile.substring(idx + 1);
			if (extension.equalsIgnoreCase(getExtension()))
			{
				FileInputStream fis = new FileInputStream(imagefile);
				image = createImage(decodeStream(fis));
				fis.close();
			}
			else {
        File imgfile = new File(imagefile);
        image = ImageIO.read(imgfile);
        MediaTracker mediaTracker = new MediaTracker(new Panel());
        mediaTracker.addImage(image, 0);
        mediaTracker.waitForAll();
			}
		}catch (Exception ex) { ex.printStackTrace(); }
		return image;
	}
	
	/**
	 * Only the fsg extension is treated differently: it writes fsg with jpg encoding whatever the
	 * type field says. Every other name, out.png for example, receives jpg bytes.
	 */
	public void saveImageAs(String filename) throws Exception
	{
	  int idx = filename.lastIndexOf(".");
		String extension = filename.substring(idx + 1);
		if (extension.equalsIgnoreCase(getExtension()))
		{
			writeImageAsFsg(getImageStream(getImage()), filename);
		}
		else {
			saveImageAsJpeg(getImage(), filename);
		}
	}

public void saveImageAsFsg(Image image, OutputStream output)
	throws Exception
{
	saveImageAsFsg(image, getType(), output);
}

/**
 * Encodes with the given ImageIO format name and wraps the result as fsg; output is closed when
 * done.
 */
public void saveImageAsFsg(Image image, String imageType, OutputStream output)
	throws Exception
{
	writeImageAsFsg(getImageStream(image, imageType), output);
}

public void saveImageAsFsg(OutputStream output)
	throws Exception
{
	saveImageAsFsg(getImage(), output);
}

	public void saveImageAsJpeg(String filename)
		throws Exception
	{
		saveImageAsJpeg(getImage(), filename);
	}
	
	public void setQuality(float quality) {
		this.quality = quality;
	}
	
	public void setType(String type) { this.type = type; }
}
