/*
 * Holds the shared settings for PDF renderers: page size, font, colors, margins, template pages,
 * passwords and image names, with empty render and saveAs bodies. Per-page values live in vectors
 * that are created on first use: lines per page, margins, images and template pages. The
 * single-value getters for these lists read only the first entry. The constructor sets an A4 page
 * size and template page 1. obtain copies another renderer's settings into this one; Vector.addAll
 * copies references, so both renderers then share the same Margin objects.
 */
package com.fs.dev.jrr.pdf;

import com.fs.bean.util.BeanUtility;
import com.lowagie.text.PageSize;

import java.awt.Color;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * PDFRender is a base class for any implementation and is not to be used
 * directly.
 */
public class PDFRender extends PDFHandler implements Serializable {

	/**
	 * default owner password
	 */
	public final static String OWNER_PASSWORD = "freewill";
	/**
	 * Points per centimetre: PDF user space has 72 points per inch, and 72 / 2.54 ≈ 28.35.
	 */
	public static double ONE_CM = 28.35;


	/**
	 * Prints the width and height in points of the library's A, B, ledger, legal and letter page
	 * sizes as a quick reference.
	 */
	public static void main(String args[]) {
		System.out.println("A1 w=" + PageSize.A1.getWidth() + " h=" + PageSize.A1.getHeight());
		System.out.println("A2 w=" + PageSize.A2.getWidth() + " h=" + PageSize.A2.getHeight());
		System.out.println("A3 w=" + PageSize.A3.getWidth() + " h=" + PageSize.A3.getHeight());
		System.out.println("A4 w=" + PageSize.A4.getWidth() + " h=" + PageSize.A4.getHeight());
		System.out.println("A5 w=" + PageSize.A5.getWidth() + " h=" + PageSize.A5.getHeight());
		System.out.println("A6 w=" + PageSize.A6.getWidth() + " h=" + PageSize.A6.getHeight());
		System.out.println("A7 w=" + PageSize.A7.getWidth() + " h=" + PageSize.A7.getHeight());
		System.out.println("A8 w=" + PageSize.A8.getWidth() + " h=" + PageSize.A8.getHeight());
		System.out.println("A9 w=" + PageSize.A9.getWidth() + " h=" + PageSize.A9.getHeight());

		System.out.println("B1 w=" + PageSize.B1.getWidth() + " h=" + PageSize.B1.getHeight());
		System.out.println("B2 w=" + PageSize.B2.getWidth() + " h=" + PageSize.B2.getHeight());
		System.out.println("B3 w=" + PageSize.B3.getWidth() + " h=" + PageSize.B3.getHeight());
		System.out.println("B4 w=" + PageSize.B4.getWidth() + " h=" + PageSize.B4.getHeight());
		System.out.println("B5 w=" + PageSize.B5.getWidth() + " h=" + PageSize.B5.getHeight());

		System.out.println("LEDGER w=" + PageSize.LEDGER.getWidth() + " h=" + PageSize.LEDGER.getHeight());
		System.out.println("LEGAL w=" + PageSize.LEGAL.getWidth() + " h=" + PageSize.LEGAL.getHeight());
		System.out.println("LETTER w=" + PageSize.LETTER.getWidth() + " h=" + PageSize.LETTER.getHeight());
	}

	protected String convertToNative(String source) {
		// Null is passed straight back; any other text is converted by BeanUtility.
		if (source == null) {
			return source;
		}
		return BeanUtility.unicodeToNative(source);
	}

	protected String convertToUnicode(String source) {
		// Same null pass-through as convertToNative, converting in the opposite direction.
		if (source == null) {
			return source;
		}
		return BeanUtility.nativeToUnicode(source);
	}

	/**
	 * Stays null unless the font.family system property was set at construction or setFontFamily
	 * is called.
	 */
	private String fontFamily = null;
	private Color backgroundColor = Color.white;
	private Color textColor = Color.black;
	/**
	 * The constructor overwrites these two initial values with the A4 size, so a new instance
	 * never reports 600 by 500.
	 */
	private int fWidth = 600;
	private int fHeight = 500;
	/**
	 * Fallback for getLinesPerpage, read only while lpplist is empty; within this class only
	 * obtain writes it, since setLinesPerpage fills lpplist instead.
	 */
	private int linesPerpage = 0;
	private int fontSize = 14;
	private boolean bold = false;
	private int spacing = 0;

	private boolean applyImage = false;

	public void addImageFile(String imageFile) {
		// A null name is ignored; every other name is appended, and getImageFile reports only the
		// first.
		if (imageFile == null) {
			return;
		}

		if (this.imagelist == null) {
			this.imagelist = new Vector<String>();
		}
		this.imagelist.addElement(imageFile);
	}

	public Margin addMargin(Margin margin) {
		// Appends without replacing, so the margin getters keep reading the first margin; null
		// adds nothing and returns null.
		if (margin == null) {
			return null;
		}

		if (this.marginlist == null) {
			this.marginlist = new Vector<Margin>();
		}
		this.marginlist.addElement(margin);

		return margin;
	}

	/**
	 * Appends the specified page number to the template page list.
	 * 
	 * @param templatepage
	 *            int
	 */
	public void addTemplatepage(int templatepage) {
		// The constructor already put page 1 in the list, so adding 3 to a new instance gives
		// pages [1, 3]; setTemplatepages replaces the list instead.
		if (this.pagelist == null) {
			this.pagelist = new Vector<Integer>();
		}
		this.pagelist.addElement(new Integer(templatepage));
	}

	/**
	 * Clear the internal image list.
	 */
	public void clearImages() {
		if (this.imagelist == null) {
			return;
		}

		this.imagelist.removeAllElements();
	}

	/**
	 * Clear the internal lines-per-page list
	 */
	public void clearLinesperpage() {
		if (this.lpplist == null) {
			return;
		}
		this.lpplist.removeAllElements();
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public int getBottomMargin() {
		if (this.marginlist == null) {
			return 0;
		}
		// Margin getters read only the first margin; later ones appended by setMargins, addMargin
		// or parseMargins are reached through getMargin(index).
		Margin m = this.marginlist.elementAt(0);
		return m.bottom;
	}

	public String getEncoding() {
		return encoding;
	}

	private String encoding = null;
	private String userPassword = null;
	/**
	 * Starts as the class constant, so an owner password is present even when none is set.
	 */
	private String ownerPassword = OWNER_PASSWORD;
	private String templatefile = null;
	private String scaletype = null;
	private String exceptWording = null;

	public String getExceptWording() {
		return exceptWording;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getHeight() {
		return fHeight;
	}

	public String getImageFile() {
		// Returns null before any image is added or after clearImages.
		if (this.imagelist == null || this.imagelist.isEmpty()) {
			return null;
		}
		return this.imagelist.elementAt(0);
	}

	public String getInputFile() {
		return inputFile;
	}

	public int getLeftMargin() {
		if (this.marginlist == null) {
			return 0;
		}
		Margin m = this.marginlist.elementAt(0);
		return m.left;
	}

	public int getLinesPerpage() {
		// The first appended value wins: after setLinesPerpage(40) then setLinesPerpage(50) this
		// returns 40 until clearLinesperpage empties the list.
		if (this.lpplist != null && !this.lpplist.isEmpty()) {
			return this.lpplist.elementAt(0).intValue();
		}
		return linesPerpage;
	}

	public Margin getMargin() {
		return this.getMargin(0);
	}

	public Margin getMargin(int index) {
		if (this.marginlist == null) {
			return null;
		}

		// An index at or past the list size makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException.
		return this.marginlist.elementAt(index);
	}

	public String getOwnerPassword() {
		return ownerPassword;
	}

	/**
	 * Get the resolution.
	 * 
	 * @return int
	 */
	public int getResolution() {
		return resolution;
	}

	public int getRightMargin() {
		if (this.marginlist == null) {
			return 0;
		}
		Margin m = this.marginlist.elementAt(0);
		return m.right;
	}

	public String getScaletype() {
		return scaletype;
	}

	public int getSpacing() {
		return spacing;
	}

	public String getTemplatefile() {
		return templatefile;
	}

	public int getTemplatepage() {
		if ((this.pagelist != null) && (this.pagelist.size() > 0)) {
			return this.pagelist.elementAt(0).intValue();
		}
		// An empty list, such as the one setTemplatepages(null) leaves, falls back to page 1.
		return 1;
	}

	/**
	 * Get all template page numbers
	 * 
	 * @return int[]
	 */
	public int[] getTemplatepages() {
		if ((this.pagelist != null) && (this.pagelist.size() > 0)) {
			int index = 0;
			// The array is sized to the whole list, so a skipped null leaves a 0 at the end: [2,
			// null, 5] gives {2, 5, 0}.
			int[] result = new int[this.pagelist.size()];
			for (Integer p : this.pagelist) {
				if (p == null) {
					continue;
				}
				result[index++] = p.intValue();
			}
			return result;
		}
		// Matches getTemplatepage, which also assumes page 1 when no page is listed.
		return new int[] { 1 };
	}

	public Color getTextColor() {
		return textColor;
	}

	public int getTopMargin() {
		if (this.marginlist == null) {
			return 0;
		}
		Margin m = this.marginlist.elementAt(0);
		return m.top;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public int getWidth() {
		return fWidth;
	}

	public boolean isApplyImage() {
		return applyImage;
	}

	public boolean isBold() {
		return bold;
	}

	/**
	 * Whether the final pdf content is to be converted to native
	 * 
	 * @return boolean
	 */
	public boolean isConvertToNative() {
		return this.convertToNative;
	}

	/**
	 * Check whether the specified text contains any wording listed as
	 * exception. User may call setExceptWording to specify a comma separated
	 * list of wording marked as exception
	 * 
	 * @param source
	 * @return boolean
	 */
	public boolean isWordingExcepted(String source) {
		if (source == null) {
			return false;
		}

		if (this.getExceptWording() == null) {
			return false;
		}

		// Entries are not trimmed, so "VOID, COPY" yields " COPY" with a leading space;
		// "VOID,COPY" makes "COPY 2" match through indexOf.
		String[] wording = this.getExceptWording().split(",");
		for (int i = 0; i < wording.length; i++) {
			if (source.indexOf(wording[i]) >= 0) {
				return true;
			}
		}

		return false;
	}

	public void obtain(PDFRender render) {
		if (render == null) {
			return;
		}

		// Lets the parent class copy its own state before the settings kept in this class.
		super.obtain(render);
		// PDFRender container setting
		this.fontFamily = render.fontFamily;
		this.backgroundColor = render.backgroundColor;
		this.textColor = render.textColor;
		fWidth = render.fWidth;
		fHeight = render.fHeight;
		this.linesPerpage = render.linesPerpage;
		fontSize = render.fontSize;
		bold = render.bold;
		this.spacing = render.spacing;
		this.applyImage = render.applyImage;

		// per page lists
		if (render.lpplist != null) {
			if (this.lpplist == null) {
				this.lpplist = new Vector<Integer>();
			}
			this.lpplist.clear();
			this.lpplist.addAll(render.lpplist);
		}

		if (render.marginlist != null) {
			if (this.marginlist == null) {
				this.marginlist = new Vector<Margin>();
			}
			this.marginlist.clear();
			this.marginlist.addAll(render.marginlist);
		}

		if (render.imagelist != null) {
			if (this.imagelist == null) {
				this.imagelist = new Vector<String>();
			}
			this.imagelist.clear();
			this.imagelist.addAll(render.imagelist);
		}

		if (render.pagelist != null) {
			if (this.pagelist == null) {
				this.pagelist = new Vector<Integer>();
			}
			this.pagelist.clear();

			this.pagelist.addAll(render.pagelist);
		}

		// Copied as plain references, so both renderers then share the same strings.
		this.inputFile = render.inputFile;
		this.encoding = render.encoding;

		// PDF password setting
		this.userPassword = render.userPassword;
		this.ownerPassword = render.ownerPassword;

		// PDF template setting
		this.templatefile = render.templatefile;
		this.scaletype = render.scaletype;
		this.exceptWording = render.exceptWording;
	}

	/**
	 * Parse the margins text and append the result to the margin list.
	 * 
	 * @param margins
	 *            String
	 */
	public void parseMargins(String margins) {
		// Null is ignored; any other text becomes a new Margin appended after any existing ones.
		if (margins == null) {
			return;
		}
		Margin m = new Margin();
		m.parseMargin(margins);
		this.addMargin(m);
	}

	/**
	 * Rendering the content into an exposed stream.
	 * 
	 * @param out
	 *            OutputStream
	 * @throws Exception
	 */
	public void render(OutputStream out) throws Exception {
	}

	/**
	 * Rendering the content into specified pdf file.
	 * 
	 * @param fileName
	 *            String
	 */
	public void saveAs(String fileName) throws Exception {
	}

	public void setApplyImage(boolean applyImage) {
		this.applyImage = applyImage;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setBottomMargin(int bottomMargin) {
		if (this.marginlist == null) {
			this.marginlist = new Vector<Margin>();
		}
		// Edits the first margin in place, creating it when the list is empty, so unlike
		// setMargins it never adds a second margin; the other side setters follow the same rule.
		Margin m = null;
		if (this.marginlist.size() > 0) {
			m = this.marginlist.elementAt(0);
		}
		else {
			m = new Margin();
			this.marginlist.addElement(m);
		}
		m.bottom = bottomMargin;
	}

	public void setConvertToNative(boolean convertToNative) {
		this.convertToNative = convertToNative;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setExceptWording(String exceptWording) {
		this.exceptWording = exceptWording;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setHeight(int height) {
		fHeight = height;
	}

	public void setInputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	public void setLeftMargin(int leftMargin) {
		if (this.marginlist == null) {
			this.marginlist = new Vector<Margin>();
		}
		Margin m = null;
		if (this.marginlist.size() > 0) {
			m = this.marginlist.elementAt(0);
		}
		else {
			m = new Margin();
			this.marginlist.addElement(m);
		}
		m.left = leftMargin;
	}

	public void setLinesPerpage(int linesPerpage) {
		if (this.lpplist == null) {
			this.lpplist = new Vector<Integer>();
		}
		// Appends rather than replacing, so only the first call shows in getLinesPerpage until
		// clearLinesperpage runs.
		this.lpplist.addElement(new Integer(linesPerpage));
	}

	public void setMargins(int left, int top, int right, int bottom) {
		// Always appends a new margin; if one already exists, the side getters keep reporting the
		// older first margin.
		if (this.marginlist == null) {
			this.marginlist = new Vector<Margin>();
		}
		Margin m = new Margin();
		m.left = left;
		m.top = top;
		m.right = right;
		m.bottom = bottom;

		this.marginlist.addElement(m);
	}

	public void setOwnerPassword(String ownerPassword) {
		this.ownerPassword = ownerPassword;
	}

	/**
	 * Set the resolution.
	 * 
	 * @param resolution
	 */
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public void setRightMargin(int rightMargin) {
		if (this.marginlist == null) {
			this.marginlist = new Vector<Margin>();
		}
		Margin m = null;
		if (this.marginlist.size() > 0) {
			m = this.marginlist.elementAt(0);
		}
		else {
			m = new Margin();
			this.marginlist.addElement(m);
		}
		m.right = rightMargin;
	}

	public void setScaletype(String scaletype) {
		this.scaletype = scaletype;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setTemplatefile(String templatefile) {
		this.templatefile = templatefile;
	}

	/**
	 * Set the template page number starting from 1. The default value is 1.
	 * Invoke this api would reset the page list and append this page into the
	 * page list
	 * 
	 * @param templatepage
	 *            int
	 */
	public void setTemplatepage(int templatepage) {
		// Replaces the whole page list, dropping the default page 1 and any pages added before.
		this.setTemplatepages(new int[] { templatepage });
	}

	/**
	 * Set the specific template page numbers starting from 1. The same template
	 * might be applied to different pages
	 * 
	 * @param templatepages
	 *            int[]
	 */
	public void setTemplatepages(int[] templatepages) {
		if (this.pagelist == null) {
			this.pagelist = new Vector<Integer>();
		}
		// Clearing first makes the given array the complete list; null leaves the list empty, and
		// the getters then report page 1.
		this.pagelist.clear();

		if (templatepages != null) {
			for (int p : templatepages) {
				this.pagelist.addElement(new Integer(p));
			}
		}
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public void setTopMargin(int topMargin) {
		if (this.marginlist == null) {
			this.marginlist = new Vector<Margin>();
		}
		Margin m = null;
		if (this.marginlist.size() > 0) {
			m = this.marginlist.elementAt(0);
		}
		else {
			m = new Margin();
			this.marginlist.addElement(m);
		}
		m.top = topMargin;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setWidth(int width) {
		fWidth = width;
	}

	/**
	 * Created on first use and protected so subclasses can read every per-page entry, not just the
	 * first.
	 */
	protected Vector<Integer> lpplist = null;
	protected Vector<Margin> marginlist = null;
	protected Vector<String> imagelist = null;

	private String inputFile = null;

	protected Vector<Integer> pagelist = null;

	/**
	 * convert the final pdf file to native encoding or no
	 */
	private boolean convertToNative = false;

	public PDFRender() {
		// A non-blank font.family system property becomes the default font; a blank or missing one
		// leaves fontFamily null.
		String fontfile = System.getProperty("font.family");
		if ((fontfile != null) && (!fontfile.trim().equals(""))) {
			this.fontFamily = fontfile;
		}

		// The casts drop any fractional part of the A4 size in points.
		fWidth = (int) PageSize.A4.getWidth();
		fHeight = (int) PageSize.A4.getHeight();

		// Seeds template page 1 so getTemplatepage and getTemplatepages report it before any page
		// is set.
		pagelist = new Vector<Integer>();
		// default is the first page
		pagelist.add(new Integer(1));
	}

	/**
	 * the resolution, default is 96
	 */
	private int resolution = 96;
}
