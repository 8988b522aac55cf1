/*
 * A canvas that draws a set of FormData text items onto a picture and can write the result out as
 * a JPEG. drawImage(width, height, title) does the work: it loads the background image once and
 * keeps it, lets that image's size override the requested size, draws each item's text aligned
 * inside its rectangle, and stores the picture in rendImage. render and saveAs encode that stored
 * picture. render draws at the configured size when nothing is stored, while saveAs then does
 * nothing. paint draws the picture again at the component's size on every repaint.
 */
package com.fs.dev.grm;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImagePlotter extends java.awt.Canvas implements DataPlotterInterface
 {
	private Color backgroundColor = Color.white;
	private Color textColor = Color.black;
	private Color titleColor = Color.black;
	/**
	 * Last picture produced by drawImage(width, height, title); render and saveAs read it, and
	 * each new draw replaces it.
	 */
	private BufferedImage rendImage ;
	private float quality = 1.0f;
		private String fTitle="Form Plotter";
		private FormDataSet dataSet = null;
		/**
		 * Background loaded from imageFile on the first draw and reused afterwards, so once one
		 * image has loaded a later setImageFile does not change it.
		 */
		private Image image = null;
		private String fileName = null;
		/**
		 * Configured size returned by the overridden getWidth and getHeight, which drawImage() and
		 * init use instead of the component's real size.
		 */
		private int fWidth=600;
		private int fHeight=500;
		private String imageFile = null;
		private String fontFamily = null;
		
		private boolean bold = false;
		private String userPassword = null;
		
		private String includedPages = null;
		
public ImagePlotter() {
	super();
	init();
}
public ImagePlotter(int width,int height) {
	super();
	// Set before init so that init can size the canvas to these values.
	setWidth(width);
	setHeight(height);
	init();
}
static void getBuilderData() {
}
public static void main(String[] args) {
	try { 
		String asfile = null;
		boolean showing = false;
		boolean demo = false;
		if (args.length>0) {
			ImagePlotter aform = new ImagePlotter();
			int isz = args.length;
			// -s names the output file, -f the background image, -demo adds three sample items,
			// and -? or -h prints usage and exits. The value after -s or -f is also checked as an
			// option in its own right.
			for(int i=0;i<isz;i++) {
				String para = args[i];
				if (para.equalsIgnoreCase("-s")) {
					if (args.length>i+1)
						asfile = args[i+1];
				} else if (para.equalsIgnoreCase("-f")) {
					if (args.length>i+1)
						aform.setImageFile(args[i+1]);
				} else if (para.equals("-demo")) {
					demo = true;
				} else if (para.equals("-?") || para.equals("-h")) {
					usage();
					System.exit(0);
				}
			}
			Frame frame = new Frame("Graph");
			frame.add("Center", aform);
			frame.setSize(aform.getSize());
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			// A window is shown only when no output file was given; with -s the run only draws and
			// saves.
			if (asfile==null)
				showing = true;
			if (showing) {
				frame.show(); 
				java.awt.Insets insets = frame.getInsets();
				frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
				frame.setVisible(true);
				frame.pack();
			}
			if (demo) {
				FormDataSet fds = new FormDataSet();
				fds.addData(new FormData("Alignment LEFT",new Rectangle(150,150,200,40),DataAlign.ALIGN_LEFT));
				fds.addData(new FormData("Alignment CENTER",new Rectangle(150,200,200,40),DataAlign.ALIGN_CENTER));
				fds.addData(new FormData("Alignment RIGHT",new Rectangle(150,250,200,40),DataAlign.ALIGN_RIGHT));
				aform.setDataSet(fds);
				aform.drawImage();
			}
			if (asfile!=null) {
				// saveAs writes nothing when no picture exists yet, so a run without -demo draws
				// at 600 by 500 first; a loaded background image still overrides that size.
				if (!demo)
					aform.drawImage(600,500);
				aform.saveAs(asfile);
			}
		} else {
			usage();
		}
	} catch (Throwable exception) {
		exception.printStackTrace();
	}
}

public static void usage() {
	System.out.println("usage: "+ImagePlotter.class);
	System.out.println("\t-s save-image-file ");
	System.out.println("\t-demo demo");
}

/**
 * Discards the specified exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {	
}
/**
 * Initializes the canvas.
 */
private void init() {
	try {
		this.setName("GraphPlotter");
		this.setSize(600, 500);
		this.setBackground(java.awt.SystemColor.info);
		// getWidth and getHeight return the configured size here, not the component's, so this
		// moves the canvas from 600 by 500 to that size.
		this.setSize(this.getWidth(),this.getHeight());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
protected void drawImage(Graphics g) {
	if (g==null)
		return;
	// Draws a fresh picture at the component's actual size on every call, so each repaint redoes
	// the whole layout and also replaces rendImage.
	Dimension dimension = getSize();
	RenderedImage render = drawImage(dimension.width,dimension.height);
	if (render==null)
		return;
	Graphics2D g2d = (Graphics2D)g;
	g2d.drawRenderedImage(render,g2d.getTransform());
	
	
}
protected RenderedImage drawImage(int width,int height,String formTitle) {
	if (image==null) {
		// A missing or unreadable image file is ignored here, and the plain background is drawn
		// instead.
		try {
			image = loadImage(getImageFile());			
		} catch (Exception e1) {
		}
	}
	// When an image is present its dimensions replace the requested ones, so the output always
	// matches the background picture.
	if (image!=null) {
		width = image.getWidth(null);
		height = image.getHeight(null);
	}
	System.out.println("image width="+width + " height="+height);

	BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	
	Graphics2D g2d = bufferedImage.createGraphics();
	if (image!=null) {
		g2d.drawImage(image,0,0,null);		
	} else {
		g2d.setColor(getBackgroundColor());
		g2d.fillRect(0,0,width,height);
		g2d.setColor(Color.black);
	}
	
	// All item text and borders are drawn in the title color.
	g2d.setColor(getTitleColor());
	
	FontMetrics fontmetrics = g2d.getFontMetrics();
	int sh = fontmetrics.getAscent();
	int ch = fontmetrics.getHeight();

	FormData[] datas = getDataSet().getDatas();
	int sw;
	Rectangle r;	
	FormData data;
	if (datas!=null) {
		for(int i=0;i<datas.length;i++) {
			data = datas[i];
			sw = fontmetrics.stringWidth(data.getText());
			r = data.getRectangle();
			if (data.isBorder()) {
				g2d.drawRect(r.x,r.y,r.width,r.height);
			}
			// An item whose alignment matches none of the three cases gets only its border, if it
			// has one, and no text.
			switch (data.getAlignment()) {
				case DataAlign.ALIGN_LEFT: {
					// By default the baseline sits one font height below the top of the rectangle.
					// With vertical alignment it is centred instead: y 150, height 40 and ascent
					// 12 give 150 + 20 + 6 = 176.
					int y1 = r.y+ch;
					if (data.isVerticalAlignment()) {
						y1 = r.y + r.height/2 + sh/2;
					}
					g2d.drawString(data.getText(), r.x+1, y1);
					break;
				}
				case DataAlign.ALIGN_CENTER: {
					// Centres the text horizontally: for x 150, width 200 and text width 80, x2 is
					// 150 + 100 - 40 = 210.
					int x2 = r.x + r.width/2 - sw/2;
					int y2 = r.y + ch;
					if (data.isVerticalAlignment()) {
						y2 = r.y + r.height/2 + sh/2;
						}
					g2d.drawString(data.getText(), x2, y2);
					break;
				}
				case DataAlign.ALIGN_RIGHT: {
					// The text ends one pixel inside the right edge: for x 150, width 200 and text
					// width 80, x3 is 150 + 120 - 1 = 269.
					int x3 = r.x + (r.width-sw) - 1;
					int y3 = r.y + ch;
					if (data.isVerticalAlignment()) {
						y3 = r.y + r.height/2 + sh/2;
					}
					g2d.drawString(data.getText(),x3,y3);
					break;
				}
			}
		}
	}
	g2d.dispose();
	this.rendImage = bufferedImage;
	return bufferedImage;
}
protected void setFileName(String fileName) {
	this.fileName = fileName;
}
public RenderedImage drawImage() {
	return drawImage(getWidth(),getHeight(),getFormTitle());
}
public RenderedImage drawImage(FormDataSet dataSet,String formTitle) {
	// A null data set returns null and leaves the current title and data untouched; a null title
	// becomes empty.
	if (dataSet==null)
		return null;
	if (formTitle==null)
		formTitle="";
	setFormTitle(formTitle);
	setDataSet(dataSet);
	return drawImage(getWidth(),getHeight());
}
public RenderedImage drawImage(int width,int height) {
	return drawImage(width,height,getFormTitle());
}
/**
 * Return the BackgroundColor property value.
 * @return java.awt.Color
 */
public Color getBackgroundColor() {
	return backgroundColor;
}
public FormDataSet getDataSet() {
	if (dataSet==null)
		dataSet = new FormDataSet();
	return dataSet;
}
/**
 * Return the FileName property value.
 * @return java.lang.String
 */
public String getFileName() {
	return fileName;
}
public String getFontFamily() {
	return fontFamily;
}
public String getFormTitle() {
	return fTitle;
}
public int getHeight() {
	return fHeight;
}
/**
 * Return the ImageFile property value.
 * @return java.lang.String
 */
public String getImageFile() {
	
	return imageFile;
}
public String getIncludedPages() {
	return includedPages;
}
public float getQuality() {
	return quality;
}
/**
 * Return the TextColor property value.
 * @return java.awt.Color
 */
public Color getTextColor() {
	return textColor;
}
/**
 * Return the TitleColor property value.
 * @return java.awt.Color
 */
public Color getTitleColor() {
	return titleColor;
}
public String getUserPassword() {
	return userPassword;
}
public int getWidth() {
	return fWidth;
}
public boolean isBold() {
	return bold;
}
public Image loadImage(String imagefile) throws Exception {
	if (imagefile==null)
		return null;
	// The path is recorded as imageFile even if loading then fails.
	setImageFile(imagefile);
	Image image = Toolkit.getDefaultToolkit().getImage(imagefile);
	// Toolkit.getImage returns before the pixels are loaded, so MediaTracker blocks here until
	// loading finishes or fails.
	MediaTracker tracker = new MediaTracker(this);
	tracker.addImage(image, 0);
	tracker.waitForAll();
	if (tracker.isErrorAny())
		throw new IOException("can not load image : "+imagefile);
	
	return image;
}
public void obtain(FormSchema fs) {
	setWidth(fs.getWidth());
	setHeight(fs.getHeight());
	setImageFile(fs.getImageFile());
	setFontFamily(fs.getFontFamily());
	setBold(fs.isBold());
	// Template settings are passed on only when the schema's template file is non-blank.
	if (fs.getTemplatefile()!=null && fs.getTemplatefile().trim().length()>0) {
		setTemplatefile(fs.getTemplatefile());
		setTemplatepages(fs.getTemplatepages());
	}  
	setWidth(fs.getWidth());
	setHeight(fs.getHeight());
	if (fs.getFontFamily()!=null && fs.getFontFamily().trim().length()>0)	
		setFontFamily(fs.getFontFamily());
}
public void paint(java.awt.Graphics g) {
		drawImage(g);	
}
public void render(OutputStream output) throws Exception {
	if (output==null)
		return;
	// With nothing drawn yet, draws at the configured width and height first.
	if (rendImage==null)
		drawImage();
	JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(output);
	JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(rendImage);
	param.setQuality(getQuality(),false);
	encoder.setJPEGEncodeParam(param);
	encoder.encode(rendImage);
}


public void saveAs(String filename) throws IOException {
		// Returns without creating the file when nothing has been drawn or no name is given.
		if (rendImage==null)
			return;
		if (filename==null)
			return;
		// The stream is closed in the finally block whether encoding succeeds or fails; failures
		// that are not IOExceptions are rethrown wrapped in one.
		FileOutputStream fout = new FileOutputStream(filename);
		try { 
			render(fout);
		} catch (IOException e){ throw e;
		} catch (Exception e){ throw new IOException(e);
		} finally { fout.close(); }
		System.out.println("saving file as : "+filename);
}
public void setBackgroundColor(java.awt.Color color) {
	backgroundColor = color;
}
public void setBold(boolean bold) {
	this.bold = bold;
}
public void setDataSet(FormDataSet data) {
	dataSet = data;
}
public void setFontFamily(String fontFamily) {
	this.fontFamily = fontFamily;
}
public void setFormTitle(String title) {
	fTitle = title;
}
public void setHeight(int height) {
	fHeight = height;
}
/**
 * Set the ImageFile property value.
 * @param filename java.lang.String
 */
public void setImageFile(String filename) {
	imageFile = filename;
}
public void setIncludedPages(String pages) {
	includedPages = pages;
}
public void setQuality(float quality) {
	this.quality = quality;
}
public void setTemplatefile(String templatefile) {
}
public void setTemplatepage(int templatepage) {
}
public void setTemplatepages(int[] templatepages) {
}
/**
 * Set the TextColor property value.
 * @param color java.awt.Color
 */
public void setTextColor(java.awt.Color color) {
	textColor = color;
}
/**
 * Set the TitleColor property value.
 * @param color java.awt.Color
 */
public void setTitleColor(java.awt.Color color) {
	titleColor = color;
}
public void setUserPassword(String userPassword) {
	this.userPassword = userPassword;
}
public void setWidth(int width) {
	fWidth = width;
}
public void update(java.awt.Graphics g) {
	// Calls paint directly instead of the default update, which would first clear the canvas to
	// its background color.
	paint(g);
}}
