/*
 * Holds the layout settings of a form: size, font, background image, and the template file with
 * its page numbers, password and included-page selection. Most members are plain accessors. The
 * logic lies in the page helpers, which turn comma-separated text into int arrays and back, and in
 * obtain, which copies another instance's settings one field at a time. FormSchema extends this
 * class, fills these fields from XML attributes and writes them back out in toXML.
 */
package com.fs.dev.grm;

import java.util.Vector;

/**
 * 设置单据的基本信息，如：单据大小，背景图， 背景页(PDF专用)等
 */
public class FormHandler implements java.io.Serializable {
	/**
	 * Platform line separator; FormSchema.toXML ends each output line with it.
	 */
	public static String LF = System.getProperty("line.separator");

	/**
	 * @param array
	 *            int[]
	 * @return String
	 */
	public static String serializeArrayToString(int[] array) {
		// Joins the values with commas and no spaces, so {1, 3, 5} gives "1,3,5". A null array
		// gives null and an empty array gives an empty string.
		if (array == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				sb.append(",");
			sb.append(array[i]);
		}
		return sb.toString();
	}

	private int width = 0;
	private int height = 0;
	private String imageFile = null;

	private String fontFamily = null;

	private boolean bold = false;
	private String templatefile = null;// pdf只有第0個文件

	// /pdf文件中的页面pdfpages
	private int[] templatepages = { 1 };// 与templatefile 对应
	private String directory = "";// xml schema中的相对路径
	private String userPassword = null;

	private boolean mergence = false;

	private int[] includedPages = null;

	/**
	 * Raw text given to setIncludedPages(String). It is kept so that "*" (all pages) survives,
	 * because that case leaves includedPages null.
	 */
	private String includedAllPages = null;

	/**
	 * Image resolution, 96 unless setResolution changes it.
	 */
	private int resolution = 96;

	/**
	 * Default Constructor
	 */
	public FormHandler() {
	}

	/**
	 * @return String
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * @return String
	 */
	public String getFontFamily() {
		return fontFamily;
	}

	/**
	 * @return int
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return String
	 */
	public String getImageFile() {
		return imageFile;
	}

	/**
	 * @return String
	 */
	public String getIncludedAllPages() {
		return includedAllPages;
	}

	/**
	 * @return int[]
	 */
	public int[] getIncludedPages() {
		return includedPages;
	}

	/**
	 * @return String
	 */
	public String getTemplatefile() {
		return templatefile;
	}

	/**
	 * 获取當前配置模板中，第0個templatefile使用的頁碼，
	 * 
	 * @return int
	 */
	public int getTemplatepage() {
		// Only the first entry is reported. A null or empty array yields 0 rather than throwing.
		if (templatepages != null && templatepages.length > 0) {
			return templatepages[0];
		}
		return 0;

	}

	/**
	 * 获取template文件中的截图页（PDF专用）
	 * 
	 * @return int[]
	 */
	public int[] getTemplatepages() {
		return templatepages;
	}

	/**
	 * @return String
	 */
	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * @return int
	 */
	public int getWidth() {
		return width;
	}

	public int getResolution() {
		return resolution;
	}

	/**
	 * @return boolean
	 */
	public boolean isBold() {
		return bold;
	}

	/**
	 * @return boolean
	 */
	public boolean isIncludedAllPages() {
		// True only for "*" after trimming, such as " * "; any page list, or null, gives false.
		return includedAllPages == null ? false : "*".equals(includedAllPages.trim());
	}

	/**
	 * 是否合成
	 * 
	 * @return boolean
	 */
	public boolean isMergence() {
		return mergence;
	}

	/**
	 * 复制另一个FormHandler的设置（字体、大小、背景图、Template 文件名和对应的页等）
	 * 
	 * @param form
	 *            FormHandler
	 */
	public void obtain(FormHandler form) {
		if (form == null)
			return;
		this.setBold(form.isBold());

		this.setFontFamily(form.getFontFamily());

		this.setHeight(form.getHeight());
		this.setWidth(form.getWidth());

		this.setImageFile(form.getImageFile());

		this.setTemplatefile(form.getTemplatefile());
		// The array reference itself is stored, so later changes to its elements show in both
		// instances.
		this.setTemplatepages(form.getTemplatepages());

		this.setUserPassword(form.getUserPassword());
		this.setIncludedPages(form.getIncludedPages());
		// This runs after the array copy, so the order matters. A null string leaves the copied
		// array in place, "*" clears it to null, and a list such as "2,4" is parsed again and
		// replaces it.
		this.setIncludedPages(form.getIncludedAllPages());
		this.setResolution(form.getResolution());
	}

	/**
	 * 获取templatePages对应的字符串
	 * 
	 * @return String
	 */
	public String parseTemplatepages() {
		// Same format as serializeArrayToString, but a null array gives an empty string instead of
		// null.
		StringBuilder sb = new StringBuilder();
		if (templatepages != null) {
			for (int i = 0; i < templatepages.length; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(templatepages[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * @param bold
	 *            boolean
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/**
	 * @param directory
	 *            String
	 */
	public void setDirectory(String directory) {
		this.directory = directory;
	}

	/**
	 * @param fontFamily
	 *            String
	 */
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	/**
	 * @param height
	 *            int
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @param imageFile
	 *            String
	 */
	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	/**
	 * 設置 需要保存或讀取的頁碼（PDF專用功能）
	 * 
	 * @param pages
	 *            int[]
	 */
	public void setIncludedPages(int[] pages) {
		this.includedPages = pages;
	}

	/**
	 * 設置 需要保存或讀取的頁碼（PDF專用功能） "*"為所有
	 * 
	 * @param pages
	 *            String
	 */
	public void setIncludedPages(String pages) {
		this.includedAllPages = pages;
		// Null stores nothing further, so any array set earlier stays in includedPages.
		if (pages == null)
			return;

		// For all pages the array is cleared to null, and isIncludedAllPages then reports true
		// from the stored text.
		if ("*".equals(pages.trim())) {
			this.includedPages = null;
			return;
		}
		String[] ps = pages.split(",");
		if (ps != null) {
			Vector<Integer> vec = new Vector<Integer>();
			for (int i = 0; i < ps.length; i++) {
				try {
					// Entries that fail to parse are dropped silently, so "1, x ,3" gives {1, 3}.
					vec.add(Integer.parseInt(ps[i].trim()));
				} catch (Exception ex) {
				}
			}
			// Unboxes into an array of exact size. An input with no valid numbers gives an empty
			// array, not null.
			int[] result = new int[vec.size()];
			for (int i = 0, isz = vec.size(); i < isz; i++) {
				result[i] = vec.get(i);
			}
			this.includedPages = result;
		}
	}

	/**
	 * 是否合成
	 * 
	 * @param merge
	 *            boolean
	 */
	public void setMergence(boolean merge) {
		this.mergence = merge;
	}

	/**
	 * @param templatefile
	 *            String
	 */
	public void setTemplatefile(String templatefile) {
		this.templatefile = templatefile;
	}

	/**
	 * 配置第0個templatefile使用的頁碼，
	 * 
	 * @param page
	 *            int
	 */
	public void setTemplatepage(int page) {
		this.setTemplatepages(new int[] { page });
	}

	public void setTemplatepage(String pages) {
		// Null leaves the current pages unchanged; they start as {1}.
		if (pages != null) {
			String[] pageString = com.fs.bean.util.BeanUtility.split(pages);
			int[] pgs = new int[pageString.length];
			int index = 0;
			for (String p : pageString) {
				try {
					pgs[index] = Integer.parseInt(p);
				} catch (Exception ex) {
					// A piece that is not an integer becomes page 0 rather than being dropped, so
					// the result keeps one slot per piece, unlike setIncludedPages(String).
					pgs[index] = 0;
				}
				index++;
			}
			this.setTemplatepages(pgs);
		}
	}

	/**
	 * 设置使用template文件中的截图页（PDF专用）
	 * 
	 * @param pages
	 *            int[]
	 */
	public void setTemplatepages(int[] pages) {
		// Stores the reference as given. Null is allowed and makes getTemplatepage return 0.
		this.templatepages = pages;
	}

	/**
	 * @param userPassword
	 *            String
	 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/**
	 * @param width
	 *            int
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 設置image 分辨率，缺省為96
	 * 
	 * @param resolution
	 *            int
	 */
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}
}
