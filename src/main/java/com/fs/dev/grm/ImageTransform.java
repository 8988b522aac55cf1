/*
 * Displays an image on an AWT canvas, with zoom, rotation, covering rectangles ("clips") and an
 * optional tiled watermark, and can save the result as a JPEG. A render draws the image centred in
 * an offscreen buffer the size of the canvas. It zooms about a chosen point, rotates about the
 * canvas centre, fills the clips on top and, if enabled, tiles a watermark image or text over an
 * enlarged buffer. Clips come from "{x,y,w,h}" strings, clip files or mouse gestures. The mouse
 * handlers share pt1, pt2 and zpt with the renderer, and insertClip reuses the transform the last
 * render stored. An image must be loaded through setImage before anything paints, and render and
 * saveAs write only what an earlier buffered render kept in rendImage.
 */
package com.fs.dev.grm;

import com.fs.dev.tool.FreewillImage;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageTransform extends java.awt.Canvas {

	/**
	 * Action states that mouseClicked compares with getAction(): double-clicks zoom in the two
	 * zoom states and mark clip corners in CLIP_STATE, which is the default.
	 */
	public static int CLIP_STATE=0;
	public static int ZOOM_IN_STATE=1;
	public static int ZOOM_OUT_STATE=2;
  /**
   * True only after the MediaTracker loaded the current image without error; painting, clip
   * repaints and canvas resizing all depend on it.
   */
  private boolean loadedImage;
  private java.awt.Image image;
  /**
   * The last rendering made with buffering on; render and saveAs write this image.
   */
  private java.awt.image.BufferedImage rendImage;
  /**
   * Rotation in degrees used by renderImage, kept in 0..359 by setAngle.
   */
  private int angle=0;
  /**
   * Running total of the values passed to setRadian, kept in 0..359; rotate copies it into angle.
   */
  private int radian = 0;

  /**
   * Rectangles relative to the image's top-left corner as drawn; clipImage adds the centring
   * offset when it fills them.
   */
  private java.util.Vector clips;

  private double scaleX=1;
  private double scaleY=1;
  private boolean buffered=true;
	/**
	 * setScaleX and setScaleY ignore values at or below this, so zooming out from 0.25 to 0.15 is
	 * accepted but from 0.15 to 0.05 is not.
	 */
	private double MIN_SCALE=0.1;
	
	/**
	 * Fills every clip with the clip colour, shifted by (tx, ty), the image's top-left corner in
	 * the buffer. A negative width or height stands for the full image width or height, so
	 * {10,20,-1,50} over a 200-wide image fills 200x50 starting at (tx+10, ty+20). The caller's
	 * colour is put back afterwards.
	 */
	protected void clipImage(Graphics g, int tx, int ty)
	{
		if (g==null) return;

		if (clips == null) return;
		Color org=g.getColor();
		g.setColor(this.getClipColor());
    int isz=clips.size();
    for (int i = 0; i < isz; i++) {
  		java.awt.Rectangle c=(java.awt.Rectangle) clips.elementAt(i);
  		if (c == null)
  			continue;
  		int w = c.width;
  		int h = c.height;
  		
  		if (w < 0)
  		{
  			w = this.getImage().getWidth(null);
  		}
  		if (h < 0)
  		{
  			h = this.getImage().getHeight(null);
  		}
  		
  		g.fillRect(tx + c.x, ty + c.y, w, h);
    }
		g.setColor(org);
	}

	/**
	 * Loads the watermark image on first use if only its file name has been set; renderImage calls
	 * this before tiling.
	 */
	protected void ensureMaskImage()
	{
		if (this.maskImage == null && getMaskImageFile() != null)
		{
			this.loadMaskImage(this.getMaskImageFile());
		}
	}

  protected boolean getBuffered() {
    return buffered;
  }

  /**
   * Turns two corner points into a rectangle, ignoring null or equal points. With a stored render
   * transform, each point is mapped through its inverse, so the rectangle is in the buffer's
   * coordinates before zoom and rotation. addClip then subtracts the centring offset. Example with
   * no zoom or rotation, a 400x300 canvas and a 200x100 image (offset 100,100): dragging from
   * (150,120) to (110,180) gives (110,120,40,60), stored as (10,20,40,60).
   */
  protected void insertClip(Point pt1,Point pt2) {
    if ( (pt1 == null) || (pt2 == null))
      return;
    if (pt1.equals(pt2))
      return;
    int x1=Math.min(pt1.x,pt2.x);
    int y1=Math.min(pt1.y,pt2.y);
    int x2=Math.max(pt1.x,pt2.x);
    int y2=Math.max(pt1.y,pt2.y);
    java.awt.Rectangle rect=new java.awt.Rectangle(x1, y1, x2 - x1, y2 - y1);
    if (this.renderTransform!=null)
    {
    	// map the screen points back through the inverse of the last render transform
    	AffineTransform afx=renderTransform;
    	// If the transform cannot be inverted, afx keeps the forward transform and the points are
    	// mapped through that instead.
    	try {
				afx=renderTransform.createInverse();
			} catch (Exception e) {
				e.printStackTrace();
			}
			double scx=afx.getScaleX();
			double scy=afx.getScaleY();
			double shx=afx.getShearX();
			double shy=afx.getShearY();
			double tsx=afx.getTranslateX();
			double tsy=afx.getTranslateY();
    
			// Applies the matrix by hand: x' = scaleX*x + shearX*y + translateX and y' = shearY*x
			// + scaleY*y + translateY.
			double xp1=pt1.getX()*scx + pt1.getY()*shx + tsx;
			double yp1=pt1.getX()*shy + pt1.getY()*scy + tsy;

			double xp2=pt2.getX()*scx + pt2.getY()*shx + tsx;
			double yp2=pt2.getX()*shy + pt2.getY()*scy + tsy;

			// Negative mapped coordinates are folded to their absolute values before the corners
			// are ordered again.
			xp1=Math.abs(xp1);
			yp1=Math.abs(yp1);
			xp2=Math.abs(xp2);
			yp2=Math.abs(yp2);
			
			x1=(int)Math.min(xp1,xp2);
			y1=(int)Math.min(yp1,yp2);
			x2=(int)Math.max(xp1,xp2);
			y2=(int)Math.max(yp1,yp2);
			
 		rect=new java.awt.Rectangle(x1, y1, x2 - x1, y2 - y1);
    }
    this.addClip(rect);
  }

  /**
   * Blocks until the MediaTracker finishes loading the image; returns false if loading reported an
   * error or the wait threw.
   */
  protected boolean loadImage(Image image) {
    MediaTracker tracker = new MediaTracker(this);
    try {
      tracker.addImage(image, 0);
      tracker.waitForAll();
      return ! (tracker.isErrorAny());
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

	protected java.awt.image.RenderedImage renderImage(Image image,Graphics g,double scaleX,double scaleY)
	{
		return renderImage(image, g,scaleX,scaleY, this.getBuffered());
	}

  /**
   * Builds a canvas-sized RGB buffer, draws the transformed image, its clips and the watermark
   * into it, and copies the result onto g when g is not null. The transform used is stored for
   * insertClip. When buffered is true the buffer also becomes rendImage.
   */
  protected java.awt.image.RenderedImage renderImage(Image image,
      Graphics g, double scaleX, double scaleY, boolean buffered) {
    // Source size is used only to centre the image; the buffer always takes the canvas size.
    int width = image.getWidth(null);
    int height = image.getHeight(null);
    java.awt.Dimension d = getSize();

    int bwidth = d.width;
    int bheight = d.height;

    System.out.println("dimension = "+d);
    BufferedImage bufferImage=null;
    
    Graphics2D wg=null;
    int bw=bwidth;
    int bh=bheight;
    // For a watermark the real buffer is maskGap larger in each dimension. bufferImage is a
    // centred subimage that shares its pixels, so the image drawn through g2d and the tiles drawn
    // through wg land in the same raster. Example: a 250x250 canvas with gap 600 gives an 850x850
    // buffer, with the visible part at (300,300).
    if (isWaterMask())
    {
    	this.ensureMaskImage();
    	bw=bw+getMaskGap();
    	bh=bh+getMaskGap();
    	BufferedImage maskedImage = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_RGB);
  		bufferImage=maskedImage.getSubimage(getMaskGap()/2, getMaskGap()/2, bwidth, bheight);
    	wg=maskedImage.createGraphics();
    }
    else
    {
   		bufferImage = new BufferedImage(bwidth, bheight, BufferedImage.TYPE_INT_RGB);
    }
		System.out.println("buffer image = "+bufferImage);
    Graphics2D g2d = bufferImage.createGraphics();
    AffineTransform afx1 = g2d.getTransform();
    AffineTransform afx2 = (AffineTransform) (afx1.clone());
    // Rotation always pivots on the canvas centre; only the zoom pivot can move.
    double xRot = d.getWidth() / 2.0;
    double yRot = d.getHeight() / 2.0;
    
    double zx=xRot;
    double zy=yRot;
    // A point set by a zoom double-click becomes the zoom pivot for this render only; it is
    // cleared below, so later renders zoom about the centre.
    if (this.zpt!=null)
    {
    	zx=zpt.getX();
    	zy=zpt.getY();
    }
    
    // Translate, scale, translate back keeps (zx, zy) fixed. At scale 2 about (100,100), that
    // point stays put while (150,100) moves to (200,100).
    afx2.translate(zx, zy);
    afx2.scale(scaleX, scaleY);
    afx2.translate(-zx, -zy);
    this.zpt=null;
    
    // Each call concatenates on the right, so drawn points are rotated first and then zoomed.
    afx2.rotate(Math.toRadians(getAngle()), xRot, yRot);

    // Saved so that insertClip can map mouse points back into untransformed buffer coordinates.
    renderTransform = afx2;

    g2d.setTransform(afx2);
    // center the image in the canvas
    int x = (int) (d.getWidth() - width) / 2;
    // A negative offset results when the image is larger than the canvas. A 400-wide canvas and a
    // 200-wide image give x = 100.
    int y = (int) (d.getHeight() - height) / 2;

    g2d.drawImage(image, x, y, null);

    // Clips are filled under the same transform, so they zoom and rotate with the image.
    this.clipImage(g2d,x, y);
    
    if (this.isWaterMask())
    {
    	if (this.maskImage!=null)
    	{
    		// Tiles are rotated by rotateRadian degrees about (xRot, yRot) in the enlarged
    		// buffer's own coordinates.
    		AffineTransform afx3 = wg.getTransform();
    		afx3.rotate(Math.toRadians(getRotateRadian()), xRot, yRot);
    		wg.setTransform(afx3);
    		
    		int maskwidth=this.maskImage.getWidth(null);
    		int maskheight=this.maskImage.getHeight(null);
    		
    		int xgap=getMaskXGap();
    		int ygap=getMaskYGap();
    		// Tiles step by tile size plus gap over the whole enlarged area. An 80-wide mask with
    		// xgap 100 puts columns at 0, 180, 360 and so on.
    		for (int i=0;i<bw;i+=maskwidth+xgap)
    		{
    			for (int j=0;j<bh;j+=maskheight+ygap)
    			{
    		  	wg.drawImage(this.maskImage, i, j, null);
    			}
    		}
    	}
    	else
    	{
    		// With no mask image, the text title is tiled instead, and only when it is non-empty.
    		if (this.getMaskTitle()!=null && !this.getMaskTitle().equals(""))
    		{
    			AffineTransform afx3 = wg.getTransform();
    			afx3.rotate(Math.toRadians(getRotateRadian()), xRot, yRot);
    			wg.setTransform(afx3);
    			Color color=g2d.getColor();
    			wg.setColor(this.getMaskColor());

    			if (this.getMaskFont()!=null)
    			{
    				wg.setFont(this.getMaskFont());
    			}
    			
     			FontMetrics fm = wg.getFontMetrics();
    			// A text tile is the string width plus 15 pixels wide and one line plus leading
    			// high. drawString puts the baseline at j, so the row at j=0 sits mostly above the
    			// top edge.
    			int maskwidth = fm.stringWidth(this.getMaskTitle())+15;
    			int maskheight = fm.getHeight() + fm.getLeading();

    			int xgap=getMaskXGap();
    			int ygap=getMaskYGap();
    			for (int i = 0; i < bw; i += maskwidth+xgap)
    			{
    				for (int j = 0; j < bh; j += maskheight+ygap)
    				{
    					wg.drawString(getMaskTitle(), i, j);
    				}
    			}		
    			wg.setColor(color);
    		}
    	}
    }

    // Restores the untransformed state so the drag outline below is drawn in plain canvas
    // coordinates.
    g2d.setTransform(afx1);

    // pt1 and pt2 are set while dragging, so a rubber-band outline is drawn. Buffering is turned
    // off for this call so a frame showing the outline never becomes rendImage.
    if ( (pt1 != null) && (pt2 != null)) {
      int x1 = Math.min(pt1.x, pt2.x);
      int y1 = Math.min(pt1.y, pt2.y);
      int x2 = Math.max(pt1.x, pt2.x);
      int y2 = Math.max(pt1.y, pt2.y);
      g2d.drawRect(x1, y1, x2 - x1, y2 - y1);
      buffered=false;
    }

    // paint sets buffering back on after each render, so the render right after a zoom does not
    // update rendImage, but the next one does.
    if (buffered) {
      this.rendImage = bufferImage;
    }
    
    if (g != null) {
      try {
        Graphics2D org = (Graphics2D) g;
        // afx1 is the buffer graphics' starting transform, the identity for a new BufferedImage,
        // so the buffer is copied onto g unscaled at (0,0).
        org.drawRenderedImage(bufferImage, afx1);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        System.out.println(g);
      }
    }
    // In watermark mode this is the centred subimage, not the enlarged buffer.
    return bufferImage;
  }

  protected void setBuffered(boolean buffer) {
    buffered = buffer;
  }

  protected void setScaleX(double xScale) {
    if (xScale <= MIN_SCALE)
      return;
    scaleX = xScale;
  }

  protected void setScaleY(double yScale) {
    if (yScale <= MIN_SCALE)
      return;
    scaleY = yScale;
  }

  /**
   * Parses each "{x,y,w,h}" group into a Hashtable with string values under "x", "y", "width" and
   * "height". Text between groups is skipped, since the search starts again at the next "{".
   * "{1,2,3,4},{5,6,7,8}" yields two tables. A malformed group, or one with spaces that parseInt
   * rejects, stops the parse, and the groups read so far are returned.
   */
  protected java.util.Vector tokenClips(String clips) {
    if (clips == null)
      return null;
    java.util.Vector result = new java.util.Vector();
    try {
      int idx1 = clips.indexOf("{");
      while (idx1 >= 0) {
        // The closing brace is searched from the start of the remaining text, which is cut after
        // each group at the end of the loop.
        int idx2 = clips.indexOf("}");
        String data = clips.substring(idx1 + 1, idx2);
        int i = data.indexOf(",");
        int x = Integer.parseInt(data.substring(0, i));
        data = data.substring(i + 1);
        i = data.indexOf(",");
        int y = Integer.parseInt(data.substring(0, i));
        data = data.substring(i + 1);
        i = data.indexOf(",");
        int w = Integer.parseInt(data.substring(0, i));
        int h = Integer.parseInt(data.substring(i + 1));
        clips = clips.substring(idx2 + 1);
        idx1 = clips.indexOf("{");
        java.util.Hashtable hat = new java.util.Hashtable();
        hat.put("x", "" + x);
        hat.put("y", "" + y);
        hat.put("width", "" + w);
        hat.put("height", "" + h);
        result.addElement(hat);
      }
      return result;
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  public ImageTransform() {
    super();
    init();
  }

  /**
   * Converts the tables made by tokenClips into rectangles without the centring adjustment, so the
   * values are taken as image-relative. An entry with a missing or non-numeric value fails
   * parseInt and is skipped silently.
   */
  public void addClip(java.util.Vector cliplist) {
    if (cliplist == null) {
      return;
    }
    int isz=cliplist.size();
    for (int i = 0; i < isz; i++) {
      java.util.Hashtable hat = (java.util.Hashtable) cliplist.elementAt(i);
      if (hat == null) {
        continue;
      }
      String xs = (String) hat.get("x");
      String ys = (String) hat.get("y");
      String ws = (String) hat.get("width");
      String hs = (String) hat.get("height");
      try {
        int x = Integer.parseInt(xs);
        int y = Integer.parseInt(ys);
        int w = Integer.parseInt(ws);
        int h = Integer.parseInt(hs);
        addClip(new java.awt.Rectangle(x, y, w, h),false);
      }
      catch (Exception ex) {
      }
    }
  }
  
  /**
   * Once an image is loaded, the rectangle is treated as canvas coordinates and shifted to be
   * image-relative.
   */
  public void addClip(java.awt.Rectangle rect) {
	  addClip(rect,this.loadedImage());
  }

  /**
   * With adjust, the current centring offset is subtracted: a 400x300 canvas and a 200x100 image
   * move (110,120) to (10,20). The rectangle object itself is moved and stored, so the caller's
   * instance changes. Adjusting needs an image, and repainting happens only once one is loaded.
   */
  public void addClip(java.awt.Rectangle rect,boolean adjust) {
    if (rect == null) {
      return;
    }
    if (clips == null) {
      clips = new java.util.Vector();
    }
    if (adjust) {
  		java.awt.Dimension d=this.getSize();
			int width=this.getImage().getWidth(null);
			int height=this.getImage().getHeight(null);
   
			int x = (int) (d.getWidth() - width) / 2;
			int y = (int) (d.getHeight() - height) / 2;
			
			rect.setLocation(rect.x-x, rect.y-y);
    }
    clips.addElement(rect);
    if (this.loadedImage()) {
      repaint();
    }
  }

  /**
   * String clips go through the table path, so they are stored without the canvas-to-image
   * adjustment.
   */
  public void addClip(String rectangle) {
    if (rectangle == null) {
      return;
    }
    java.util.Vector clips = tokenClips(rectangle);
    addClip(clips);
  }

  /**
   * Each line is parsed on its own, so a group split across lines is not read. The file name is
   * recorded before any line is read.
   */
  public void addClipFromFile(String filename) throws Exception {
    if (filename == null) {
      return;
    }
    java.io.FileReader fr = new java.io.FileReader(filename);
    setClipFile(filename);

    java.io.BufferedReader br = new java.io.BufferedReader(fr);
    String line = br.readLine();
    while (line != null) {
      java.util.Vector clips = tokenClips(line);
      addClip(clips);

      line = br.readLine();
    }
    br.close();
    fr.close();
  }

	public void displayImage(Graphics g) {
		if (this.loadedImage)
		{
			renderImage(getImage(), g);
		}
	}
	
	public int getAction() {
		return this.actionState;
	}
	
  public int getAngle() {
    return angle;
  }
  
  public Color getClipColor() {
    return this.clipColor;
  }

  public String getClipFile() {
    return this.clipFile;
  }

  public java.util.Vector getClips() {
    return clips;
  }

  /**
   * Serialises the clips in the same "{x,y,w,h}" comma-separated form that addClip(String) reads,
   * so "{10,20,40,60},{0,0,5,5}" reads back as the same two rectangles.
   */
  public String getClipses() {
    java.util.Vector clips=getClips();
    StringBuffer result = new StringBuffer();
    if (clips != null && clips.size()>0) {
      int isz=clips.size();
      for (int i = 0; i < isz; i++) {
        java.awt.Rectangle rect = (java.awt.Rectangle) clips.elementAt(i);
        if (rect != null) {
          if (i > 0) {
        	  result.append(",");
          }
          result.append("{").append(rect.x).append(",").append(rect.y).append(",").
              append(rect.width).append(",").
              append(rect.height).append("}");
        }
      }
    }
    return result.toString();
  }

  public java.awt.Image getImage() {
    return this.image;
  }

  public String getImageFile() {
    return this.imageFile;
  }

  public Color getMaskColor() {
    return maskColor;
  }

  public Font getMaskFont() {
    return this.maskFont;
  }

  public int getMaskGap() {
    return this.maskGap;
  }

  public Image getMaskImage() {
    return this.maskImage;
  }

  public String getMaskImageFile() {
    return this.maskImageFile;
  }

  public String getMaskTitle() {
    return this.mask;
  }

  public int getMaskXGap() {
    return this.maskXGap;
  }

  public int getMaskYGap() {
    return this.maskYGap;
  }

  public float getQuality() {
    return quality;
  }

  public int getRadian() {
    return this.radian;
  }

  public int getRotateRadian() {
    return this.rotateRadian;
  }

  public double getScaleX() {
    return scaleX;
  }

  public double getScaleY() {
    return scaleY;
  }

  private void handleException(Throwable exception) {}

  /**
   * Default size is 250x250 until an image is set; the mouse handlers are registered here, and any
   * throwable goes to handleException, whose body is empty.
   */
  private void init() {
    try {
      setName("ImageTransform");
      setSize(250, 250);
      addMouseListener(mouseHandler);
      addMouseMotionListener(motionHandler);
    }
    catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  public boolean isClip() {
    return clipflag;
  }

  public boolean isWaterMask() {
    return this.maskflag;
  }

  public boolean loadedImage() {
    return loadedImage;
  }

  /**
   * Unlike loadImage(String), this records no image file name.
   */
  public void loadImage(InputStream stream) {
    if (stream == null) {
      return;
    }
    try {
      FreewillImage fimg = new FreewillImage();
      Image image = fimg.loadImage(stream);
      setImage(image);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

	public void loadImage(String imagefile) {
		if (imagefile == null) {
			return;
		}
		try {
			FreewillImage fimg = new FreewillImage();
			Image image = fimg.loadImage(imagefile);
			setImage(image);
			setImageFile(imagefile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A missing file returns quietly and leaves maskImage null, so renderImage tiles the text
	 * title instead. ImageIO.read returns null for a format it cannot read, yet the file name is
	 * still recorded.
	 */
	public void loadMaskImage(String imagefile) {
		if (imagefile == null) {
			return;
		}
		try {
			File file=new File(imagefile);
			if (!file.exists()) return;
			maskImage = javax.imageio.ImageIO.read(file);
			setMaskImageFile(imagefile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

  /**
   * Buffering is turned back on after each paint; see the note on buffering in renderImage.
   */
  public void paint(Graphics g) {
    if (loadedImage) {
      displayImage(g);
      setBuffered(true);
    }
  }

  public void removeClip(java.awt.Rectangle rect) {
    if (clips == null)
      return;
    if (rect == null)
      return;
    clips.removeElement(rect);
    if (loadedImage()) {
      repaint();
    }
  }

  public void removeClips() {
    if (clips == null)
      return;
    clips.removeAllElements();
    if (loadedImage()) {
      repaint();
    }
  }

	/**
	 * Writes rendImage as JPEG through ImageIO; nothing is written until a buffered render has
	 * run.
	 */
	public void render(OutputStream output) throws Exception {
		if (output == null)
			return;
		if (this.rendImage == null)
			return;

		javax.imageio.ImageIO.write(this.rendImage, "jpg", output);
	}
  
  /**
   * Renders off screen with buffering on, so rendImage is refreshed. The returned image is still
   * canvas-sized; the image-sized buffer only receives a copy. main uses this when no frame is
   * shown.
   */
  public java.awt.image.RenderedImage renderImage() {
    java.awt.Image img=this.getImage();
    if (img!=null)
    {
	    int width=img.getWidth(null);
	    int height=img.getHeight(null);
    	java.awt.image.BufferedImage buffer = new java.awt.image.BufferedImage(width, height,java.awt.image.BufferedImage.TYPE_INT_RGB);
    	return renderImage(img,buffer.createGraphics(),getScaleX(),getScaleY(),true);
    }
    return null;
  }

  public java.awt.image.RenderedImage renderImage(Graphics g) {
    return renderImage(getImage(), g);
  }

  public java.awt.image.RenderedImage renderImage(Image image, Graphics g) {
    return renderImage(image, g, this.getScaleX(), this.getScaleY());
  }

  /**
   * Going back to scale 1,1 also resizes the canvas to the image size, swapped for 90 and 270
   * degrees.
   */
  public void restore() {
    zoom(1, 1);
  }
	
  /**
   * Relative rotation: the value is added to the running total, which then becomes the absolute
   * angle, so rotate(90) twice ends at 180. A negative value leaves the total unchanged.
   */
  public void rotate(int angle) {
    setRadian(angle);
    setAngle(getRadian());
  }

	/**
	 * Non-IO failures from render are wrapped in IOException, and the stream is closed in every
	 * case. The call returns without writing when nothing has been rendered yet.
	 */
	public void saveAs(String filename) throws IOException {
		if (this.rendImage == null) {
			return;
		}
		if (filename == null) {
			return;
		}

		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(filename);
			this.render(fout);
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IOException(ex);
		} finally {
			if (fout != null) {
				fout.close();
			}
		}
		System.out.println("saving image as : " + filename);
	}
  
  /**
   * Writes all clips on one line in the "{x,y,w,h}" form that addClipFromFile reads back. An empty
   * list creates no file.
   */
  public void saveClipToFile(String filename) throws IOException {
    if (filename == null) {
      return;
    }
    if (clips == null) {
      return;
    }
    if (clips.size() > 0) {
      java.io.FileOutputStream fileoutput = new java.io.FileOutputStream(filename);
      java.io.PrintStream ps = new java.io.PrintStream(fileoutput);
      int isz=clips.size();
      for (int i = 0; i < isz; i++) {
        java.awt.Rectangle rect = (java.awt.Rectangle) clips.elementAt(i);
        if (rect != null) {
          if (i > 0) {
            ps.print(",");
          }
          ps.print("{" + rect.x + "," + rect.y + "," + rect.width + "," +
                   rect.height + "}");
        }
      }
      ps.close();
      fileoutput.close();
      System.out.println("saving clip "+filename);
    }
  }

  public void setAction(int action) {
  	this.actionState=action;
  }
    

  /**
   * Negative angles are ignored and others are reduced mod 360, so 450 becomes 90. At 90 or 270
   * the canvas only grows, to fit the swapped image: a 300x200 image on a 250x250 canvas gives
   * 250x300.
   */
  public void setAngle(int angle) {
    if (angle < 0)
      return;
    this.angle = angle;
    if (this.angle >= 360) {
      this.angle = this.angle % 360;
    }
    if (!loadedImage()) {
      return;
    }

		if (getAngle()==90 || getAngle()==270)
		{
			int width=getImage().getWidth(null);
			int height=getImage().getHeight(null);
			java.awt.Dimension d=this.getSize();
	
			int mh=Math.max(width,d.height);
			int mw=Math.max(height,d.width);
			this.setSize(mw,mh);
			if (this.getParent()!=null)
			{
				this.getParent().validate();
			}
		}
    repaint();
  }

  public void setClip(boolean enable) {
    clipflag = enable;
  }

  /**
   * Replaces all clips with this one; a null rectangle just clears them.
   */
  public void setClip(java.awt.Rectangle rect) {
    if (clips != null) {
      clips.removeAllElements();
    }
    addClip(rect);
  }
  /**
   * @param clipColor The clipColor to set
   */
  public void setClipColor(Color clipColor) {
    this.clipColor = clipColor;
  }

  public void setClipFile(String filename) {
    this.clipFile = filename;
  }

  /**
   * loadedImage stays false while the MediaTracker waits, so paint skips the half-loaded image.
   * The canvas is then sized to the image and the parent laid out again.
   */
  public void setImage(Image image) {
    loadedImage = false;
    this.image = image;
    loadedImage = loadImage(image);

    int width = image.getWidth(null);
    int height = image.getHeight(null);

    setSize(width, height);

    repaint();
    if (this.getParent()!=null)
    {
    	this.getParent().validate();
    }
  }

  public void setImageFile(String filename) {
    this.imageFile = filename;
  }

  public void setMaskColor(Color color) {
    this.maskColor = color;
  }

  public void setMaskFont(Font font) {
    this.maskFont = font;
  }

  public void setMaskGap(int gap) {
    this.maskGap = gap;
  }

  public void setMaskImage(Image image) {
    this.maskImage = image;
  }

  public void setMaskImageFile(String maskImageFile) {
    this.maskImageFile = maskImageFile;
  }

  public void setMaskTitle(String mask) {
    this.mask = mask;
  }

  public void setMaskXGap(int gap) {
    this.maskXGap = gap;
  }

  public void setMaskYGap(int gap) {
    this.maskYGap = gap;
  }

  public void setQuality(float quality) {
    this.quality = quality;
  }

  /**
   * Adds to the running total rather than replacing it: 300 then 100 leaves 40.
   */
  public void setRadian(int radian) {
    if (radian < 0)
      return;
    this.radian += radian;
    if (this.radian >= 360) {
      this.radian = this.radian % 360;
    }
  }

  public void setRotateRadian(int radian) {
    this.rotateRadian = radian;
  }

  public void setWaterMask(boolean enable) {
    this.maskflag = enable;
  }

  /**
   * Removes only the most recently added clip.
   */
  public void unclip() {
    if (clips == null)
      return;
    if (clips.size() > 0) {
      clips.removeElementAt(clips.size()-1);

      if (loadedImage()) {
        repaint();
      }
    }
  }

  /**
   * Paints directly instead of letting the default update clear the canvas first.
   */
  public void update(Graphics g) {
    paint(g);
  }

  /**
   * Stores the new scales, which are rejected at or below MIN_SCALE. If an image is loaded and
   * either requested scale is at least 1, the canvas is resized to the scaled image, swapped at 90
   * or 270 degrees. Example: a 200x100 image at scale 2 on a 250x250 canvas becomes 400x200. Only
   * a real change in scale clears buffering and repaints.
   */
  public void zoom(double scaleX, double scaleY) {
    double osx = this.getScaleX();
    double osy = this.getScaleY();
    this.setScaleX(scaleX);
    this.setScaleY(scaleY);
    if (loadedImage() && (scaleX >= 1 || scaleY >= 1)) {
      int osw = getSize().width;
      int osh = getSize().height;

      int width = getImage().getWidth(null);
      int height = getImage().getHeight(null);

      if (scaleX > 1) {
        width = (int) (scaleX * width);
      }

			if (scaleY > 1) {
				height = (int) (scaleY * height);
			}
			if (osw < width || osh < height) {
				if (getAngle() == 90 || getAngle() == 270) {
					int imageHeight = height;
					height = Math.max(width, osh);
					width = Math.max(imageHeight, osw);
				}
				setSize(width, height);
			}

			// At exactly 1,1 the canvas is set to the image size even when that shrinks it.
			if (scaleX == 1 && scaleY == 1) {
				if (getAngle() == 90 || getAngle() == 270) {
					int imageHeight = height;
					height = Math.max(width, osh);
					width = Math.max(imageHeight, osw);
				}
				setSize(width, height);
			}
      if (this.getParent()!=null)
      {
      	this.getParent().validate();
      }
    }
    if (osx == this.getScaleX() && osy == getScaleY()) {
      return;
    }
    this.setBuffered(false);
    repaint();
  }

	/**
	 * Steps of 0.1; a double-click in a zoom state sets zpt first so the step pivots on the
	 * clicked point.
	 */
	public void zoomIn()
	{
		this.zoom(getScaleX() + 0.1, getScaleY() + 0.1);
	}

	public void zoomOut()
	{
		this.zoom(getScaleX() - 0.1, getScaleY() - 0.1);
	}
	static void getBuilderData() {
}
	/**
	 * Parses the options, builds the canvas and, unless -noframe is given, shows it in a frame. It
	 * then loads clips, the image, the extra rectangle, zoom and angle, in that order, and saves
	 * if asked. "-z" and "-m" are matched case-sensitively; most other options ignore case.
	 */
	public static void main(String[] args) {
		try {
			String imagefile = null;
			String asfile = null;
			String clipfile = null;
			String angle = null;
			String rectangle = null;
			String scale = null;
			boolean framing=true;

			if (args.length > 0) {
				ImageTransform aform = new ImageTransform();
				for (int i = 0, isz = args.length; i < isz; i++) {
					String para = args[i];
					if (para.equalsIgnoreCase("-f")) {
						if (args.length > i + 1) {
							imagefile = args[i + 1];
						}
					} else if (para.equalsIgnoreCase("-c")) {
						if (args.length > i + 1) {
							clipfile = args[i + 1];
						}
					} else if (para.equalsIgnoreCase("-s")) {
						if (args.length > i + 1) {
							asfile = args[i + 1];
						}
					} else if (para.equalsIgnoreCase("-a")) {
						if (args.length > i + 1) {
							angle = args[i + 1];
						}
					} else if (para.equalsIgnoreCase("-r")) {
						if (args.length > i + 1) {
							rectangle = args[i + 1];
						}
					} else if (para.equals("-z")) {
						scale = args[i + 1];
					} else if (para.equals("-m")) {
						aform.setWaterMask(true);
					} else if (para.equalsIgnoreCase("-mt")) {
						if (args.length > i + 1) {
							aform.setMaskTitle(args[i + 1]);
						}
					} else if (para.equalsIgnoreCase("-gap")) {
						if (args.length > i + 1) {
							aform.setMaskGap(Integer.parseInt(args[i + 1]));
						}
					} else if (para.equalsIgnoreCase("-xgap")) {
						if (args.length > i + 1) {
							aform.setMaskXGap(Integer.parseInt(args[i + 1]));
						}
					} else if (para.equalsIgnoreCase("-ygap")) {
						if (args.length > i + 1) {
							aform.setMaskYGap(Integer.parseInt(args[i + 1]));
						}
					} else if (para.equalsIgnoreCase("-mf")) {
						if (args.length > i + 1) {
							aform.setMaskImageFile(args[i + 1]);
						}
					} else if (para.equalsIgnoreCase("-rad")) {
						if (args.length > i + 1) {
							aform.setRotateRadian(Integer.parseInt(args[i + 1]));
						}
					} else if (para.equals("-noframe")) {
						framing=false;							
					} else if (para.equals("-?") || para.equals("-h")) {
						usage();
						System.exit(0);
					}
				}

				// A copy that is never reassigned, so the anonymous window listener can capture
				// it; asfile is reassigned in the loop and cannot be captured.
				String saveasfile=asfile;
				Frame frame=null;
				if (framing)
				{
    			frame=new Frame();
    			frame.add("Center", aform);
    			frame.setSize(aform.getSize());
    			frame.addWindowListener(new WindowAdapter() {
    				public void windowClosing(WindowEvent e) {
    					try {
    						if (saveasfile!=null)
    						{
    							aform.saveAs(saveasfile);
     						}
    					} catch (Exception e2) {
    					}
    					System.exit(0);
    				}
    			});

    			// The frame is widened by its insets so the canvas keeps its full size inside the
    			// border.
    			Insets insets = frame.getInsets();
    			frame.setSize(frame.getWidth() + insets.left
    					+ insets.right, frame.getHeight() + insets.top
    					+ insets.bottom);

 					frame.setVisible(true);
				}
				aform.addClipFromFile(clipfile);
				aform.loadImage(imagefile);
				if (rectangle != null) {
					aform.addClip(rectangle);
				}
				if (scale != null) {
					try {
						double zscale=Double.parseDouble(scale);
						aform.zoom(zscale,zscale);
					}
					catch (Exception e1)
					{
					}
				}
				
        if (angle != null) {
        	try
        	{
        		aform.setAngle(Integer.parseInt(angle));
        	}
        	catch (Exception e1)
        	{
        	}
				}
				if (framing)
				{
					frame.pack();
				}
				else
				{
					// Without a frame nothing paints, so an explicit render is needed to fill
					// rendImage before saveAs.
					aform.renderImage();
				}
        if (asfile != null) {
        	aform.saveAs(asfile);
        }
				return;
			}
			usage();

		} catch (Throwable exception) {
			exception.printStackTrace(System.out);
		}
	}

  public static void usage()
  {
    System.out.println("usage: "+ImageTransform.class+" -f image-file ");
    System.out.println("-c clip file");
    System.out.println("-s save as file");
    System.out.println("-a rotate angle");
    System.out.println("-r rectangle in format {x,y,width,height}");
    System.out.println("-z zoom scale");
    System.out.println("-m display water mask");
    System.out.println("-mt set water mask title");
    System.out.println("-gap set mask gap");
    System.out.println("-xgap set mask x axis gap");
    System.out.println("-ygap set mask y axis gap");
    System.out.println("-mf set mark image file");
    System.out.println("-rad set radian rotate");
   }

	  /**
	   * While clipping is on, the first drag event after a press sets pt1, and later ones move pt2
	   * and repaint to show the outline. mouseReleased then turns the pair into a clip.
	   */
	  class MotionHandler implements java.awt.event.MouseMotionListener {
	    public void mouseDragged(java.awt.event.MouseEvent event) {
	      if (! (isClip())) {
	        return;
	      }
	      if (pt1 == null) {
	        pt1 = event.getPoint();
	      }
	      else {
	        pt2 = event.getPoint();
	        repaint();
	      }
	    }

	    public void mouseMoved(java.awt.event.MouseEvent event) {}
	  }

	  /**
	   * Double-clicks zoom about the clicked point in the zoom states; in clip state they collect
	   * two corners in p1 and p2, which are kept apart from the drag points.
	   */
	  class MouseHandler implements java.awt.event.MouseListener {
	    private Point p1 = null;
	    private Point p2 = null;

	    public void mouseClicked(java.awt.event.MouseEvent event) {
					if (event.getClickCount() == 2) {
						if (getAction() == ZOOM_IN_STATE)
						{
							zpt=event.getPoint();
							zoomIn();
						}
						else if (getAction() == ZOOM_OUT_STATE)
						{
							zpt=event.getPoint();
							zoomOut();
						}
						else
						{
							if (!isClip()) {
								return;
							}
							
							// two double-clicks mark the opposite corners of a clip
							if (p1 == null) {
								p1 = event.getPoint();
							} else {
								p2 = event.getPoint();

								if (loadedImage()) {
									insertClip(p1, p2);
								}
								p1 = null;
								p2 = null;
							}
						}
					}
		    }

	    public void mouseEntered(java.awt.event.MouseEvent event) {}

	    public void mouseExited(java.awt.event.MouseEvent event) {}

	    /**
	     * Clears the drag start so the next drag sets a new first corner.
	     */
	    public void mousePressed(java.awt.event.MouseEvent event) {
	      pt1 = null;
	    }

	    /**
	     * A click without a drag leaves pt2 null, which insertClip ignores.
	     */
	    public void mouseReleased(java.awt.event.MouseEvent event) {
	      if (loadedImage()) {
	        insertClip(pt1, pt2);
	      }
	      pt1 = null;
	      pt2 = null;
	    }

	  }
	  
	  private MouseHandler mouseHandler = new MouseHandler();
	  private MotionHandler motionHandler = new MotionHandler();
	  /**
	   * Drag corners shared by the two handlers and renderImage, which draws the outline while
	   * both are set.
	   */
	  private Point pt1 = null;
	  private Point pt2 = null;
	  /**
	   * Null until the first render; insertClip then uses the raw mouse points.
	   */
	  private AffineTransform renderTransform = null;
	  private Color clipColor = SystemColor.black;
		private int actionState=CLIP_STATE;
		/**
		 * One-shot zoom pivot set by a double-click and cleared by the next render.
		 */
		private Point zpt=null;
		
	  private boolean clipflag = true;
	  private String clipFile = null;
	  private boolean maskflag = false;
	  private String mask = "FREEWILL SOLUTIONS";
	  private Color maskColor = SystemColor.red;
	  /**
	   * Extra pixels added to each dimension of the watermark buffer.
	   */
	  private int maskGap = 600;
	  private float quality = 1.0f;
	  private Font maskFont = null;
	  private int maskXGap = 100;
	  private int maskYGap = 100;
	  private String maskImageFile = null;
	  private Image maskImage=null;
	  private String imageFile = null;
	  /**
	   * Watermark rotation in degrees, turned into radians with Math.toRadians in renderImage.
	   */
	  private int rotateRadian = 320;

	}
