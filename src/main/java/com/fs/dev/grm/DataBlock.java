/*
 * Describes one content block: its text plus display settings (border, vertical centering,
 * horizontal alignment, font size and name, a format string and a condition expression), added to
 * the position and size values it inherits from DataBound. Settings come from a DOM block element
 * via init, from name and value pairs via setProperty, or from the setters. getProperty exposes
 * them as rows of name, string value and type, and toXML writes them back as a block element. Both
 * the XML and the property paths let DataBound handle its part first.
 */
package com.fs.dev.grm;

import com.fs.bean.util.BeanUtility;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表示一个内容块
 * 
 */
public class DataBlock extends DataBound {
	// 文字部分
	private String text = null;
	// 是否有边框
	private boolean border = true;
	// 是否垂直居中
	private boolean verticalAlign = true;
	// 左右如何对齐
	private int align = DataAlign.ALIGN_LEFT;
	// 字体大小
	private int fontSize = 14;
	// 字体名称
	private String fontName = null;
	// 格式化字符串
	private String format = null;
	// 条件表达式
	private String condition = null;

	public DataBlock() {
		super();
	}

	public DataBlock(Element root) {
		super();
		this.init(root);
	}

	public DataBlock(String text) {
		super();
		setText(text);
	}

	/**
	 * Attributes are read first, then children: a text element sets the text from its first child
	 * node, and a direct text node also sets it, so the last such child read wins.
	 */
	protected void init(Element root) {
		initAttributes(root);
		NodeList nlist = root.getChildNodes();
		for (int i = 0; i < nlist.getLength(); i++) {
			Node node = nlist.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals("text"))
					setText(node.getFirstChild().getNodeValue());
			} else if (node.getNodeType() == Node.TEXT_NODE) {
				setText(node.getNodeValue());
			}
		}
	}

	/**
	 * Each attribute is applied only when present and non-empty, so the defaults (border on,
	 * vertical centering on, left alignment, size 14) otherwise stay. Boolean.valueOf yields false
	 * for anything but "true" in any case, and a non-numeric fontsize throws
	 * NumberFormatException.
	 */
	protected void initAttributes(Element root) {
		super.initAttributes(root);
		String attr = root.getAttribute("align");
		if (attr != null && !attr.equals("")) {
			// align may be a word or a number, as DataAlign.parseAlign accepts both.
			setAlignment(DataAlign.parseAlign(attr));
		}
		attr = root.getAttribute("vertical");
		if (attr != null && !attr.equals("")) {
			setVerticalAlignment(Boolean.valueOf(attr).booleanValue());
		}
		attr = root.getAttribute("border");
		if (attr != null && !attr.equals("")) {
			setBorder(Boolean.valueOf(attr).booleanValue());
		}
		attr = root.getAttribute("fontsize");
		if (attr != null && !attr.equals("")) {
			setFontSize(Integer.parseInt(attr));
		}
		attr = root.getAttribute("fontname");
		if (attr != null && !attr.equals("")) {
			setFontName(attr);
		}
		attr = root.getAttribute("format");
		if (attr != null && !attr.equals("")) {
			setFormat(attr);
		}
		attr = root.getAttribute("condition");
		if (attr != null && !attr.equals("")) {
			setCondition(attr);
		}
	}

	@Override
	public Object clone() {
		// Fields of this class are primitives or Strings, so nothing more is copied here.
		return super.clone();
	}

	public int getAlignment() {
		return align;
	}

	public String getCondition() {
		return condition;
	}

	public String getFontName() {
		return fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Each row holds a name, the current value as a String and a type tag; alignment is given as
	 * its word, null format and condition become empty strings, and text is passed as is, so it
	 * may be null.
	 */
	public Object[][] getProperty() {
		Object[][] props = {
				{ "text", getText(), String.class },
				{ "fontsize", getFontSize() + "", Integer.class },
				{ "align", DataAlign.parseAlign(getAlignment()), DataAlign.class },
				{ "border", isBorder() + "", Boolean.class },
				{ "vertical", isVerticalAlignment() + "", Boolean.class },
				{ "x", getX() + "", Integer.class },
				{ "y", getY() + "", Integer.class },
				{ "width", getWidth() + "", Double.class },
				{ "height", getHeight() + "", Double.class },
				{
						"format",
						(getFormat() == null ? "" : getFormat()),
						String.class },
				{ "line", getLine() + "", Integer.class },
				{ "startIndex", getStartIndex() + "", Integer.class },
				{ "endIndex", getEndIndex() + "", Integer.class },
				{
						"condition",
						(getCondition() == null ? "" : getCondition()), String.class } };
		return props;
	}

	public String getText() {
		return text;
	}

	public boolean isBorder() {
		return border;
	}

	public boolean isVerticalAlignment() {
		return verticalAlign;
	}

	public void setAlignment(int alignment) {
		align = alignment;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * DataBound sees the pair first; after that a null name or value ends the call. Names match
	 * ignoring case, and a non-numeric fontsize throws NumberFormatException.
	 */
	public void setProperty(String name, String value) throws Exception {
		super.setProperty(name, value);
		if (name == null)
			return;
		if (value == null)
			return;
		if (name.equalsIgnoreCase("text")) {
			setText(value);
		}
		if (name.equalsIgnoreCase("fontsize")) {
			setFontSize(Integer.parseInt(value));
		}
		if (name.equalsIgnoreCase("align")) {
			setAlignment(DataAlign.parseAlign(value));
		}
		if (name.equalsIgnoreCase("border")) {
			setBorder(Boolean.valueOf(value).booleanValue());
		}
		if (name.equalsIgnoreCase("vertical")) {
			setVerticalAlignment(Boolean.valueOf(value).booleanValue());
		}
		if (name.equalsIgnoreCase("format")) {
			setFormat(value);
		}
		if (name.equalsIgnoreCase("condition")) {
			setCondition(value);
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setVerticalAlignment(boolean vertical) {
		verticalAlign = vertical;
	}

	/**
	 * Returns only the text, which can be null.
	 */
	public String toString() {
		return text;
	}

	public String toXML() {
		return toXML(false);
	}

	/**
	 * Writes every setting as attributes of one block element with the text as its body; text,
	 * format and condition pass through BeanUtility.preserveXML, and a font name is written only
	 * when it is not blank.
	 */
	public String toXML(boolean nativeflag) {
		StringBuffer buf = new StringBuffer();
		buf.append("<block" + " line=\"" + getLine() + "\"" + " x=\"" + getX()
				+ "\"" + " y=\"" + getY() + "\" ");
		buf.append("width=\"" + getWidth() + "\" height=\"" + getHeight()
				+ "\" ");
		buf.append("border=\"" + isBorder() + "\" vertical=\""
				+ isVerticalAlignment() + "\" ");
		buf.append("fontsize=\"" + getFontSize() + "\" ");
		if (getFontName() != null && !getFontName().trim().equals("")) {
			buf.append("fontname=\"" + getFontName() + "\" ");
		}
		String xmlText = BeanUtility.preserveXML(getText() == null ? ""
				: getText());
		// Only the body text is converted with BeanUtility.unicodeToNative, after escaping;
		// attribute values are left as they are.
		if (nativeflag) {
			xmlText = BeanUtility.unicodeToNative(xmlText);
		}
		buf.append("format=\"" + (getFormat() == null ? "" : BeanUtility.preserveXML(getFormat()))
				+ "\" ");
		buf.append("condition=\""
				+ (getCondition() == null ? "" : BeanUtility.preserveXML(getCondition())) + "\" ");
		// The indexes are written as start and end, while getProperty names them startIndex and
		// endIndex.
		buf.append("start=\"" + getStartIndex() + "\" end=\"" + getEndIndex()
				+ "\" ");
		buf.append("align=\"" + DataAlign.parseAlign(getAlignment()) + "\">"
				+ xmlText + "</block>");
		return buf.toString();
	}
}
