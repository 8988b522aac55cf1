/*
 * DataBound holds a text-layout record: an integer x/y position, a double width and height, a line
 * number, a start/end character range, and style, bold and italic flags. Values arrive through the
 * constructors, from a DOM element (init reads attributes, then child elements), from a
 * "name=value,..." string (parse, parseDataBounds), or one at a time by name (setProperty). They
 * leave through toString, toXML and getProperty. getText cuts a substring out of a caller's text
 * using the range, and compareTo orders bounds by line and then by start index.
 */
package com.fs.dev.grm;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * define diferent data bound
 */
public class DataBound
		implements java.lang.Cloneable, java.lang.Comparable<DataBound>,
		java.io.Serializable {

	/**
	 * Pixel coordinates are whole numbers; the XML and setProperty paths read them as doubles and
	 * truncate, so "3.7" becomes 3.
	 */
	private int x = 0, y = 0;

	private double width = 0.0, height = 0.0;

	/**
	 * getText treats both as 1-based character positions with the end exclusive, and treats 0 as
	 * unset; hasData also counts only positive values.
	 */
	private int startIndex = 0, endIndex = 0;

	private int line = 0;

	/**
	 * Starts as an empty string but setStyle accepts null, so every output method substitutes ""
	 * for a null style.
	 */
	private String style = "";

	private boolean bold = false, italic = false;

	/**
	 * Leaves every number at zero, the style empty and both flags false; parseDataBounds fills
	 * such an instance.
	 */
	public DataBound() {
		super();
	}

	public DataBound(Element bound) {
		super();
		init(bound);
	}

	/**
	 * The shorter constructors chain to the longer ones with start and end at 0, and the style at
	 * "" unless one is passed.
	 */
	public DataBound(int line, int x, int y, double width, double height) {
		this(line, x, y, width, height, 0, 0);
	}

	public DataBound(int line, int x, int y, double width, double height,
			String style) {
		this(line, x, y, width, height, 0, 0, style);
	}

	public DataBound(int line, int x, int y, double width, double height,
			String style, boolean bold, boolean italic) {
		this(line, x, y, width, height, 0, 0, style, bold, italic);
	}

	public DataBound(int line, int x, int y, double width, double height,
			int startIndex, int endIndex) {
		this.line = line;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public DataBound(int line, int x, int y, double width, double height,
			int startIndex, int endIndex, String style) {
		this.line = line;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.style = style;
	}

	public DataBound(int line, int x, int y, double width, double height,
			int startIndex, int endIndex, String style, boolean bold,
			boolean italic) {
		this.line = line;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.style = style;
		this.bold = bold;
		this.italic = italic;
	}

	/**
	 * Returns null instead of throwing when parse fails, for example "x=abc" or a null string;
	 * values parsed before the failure are discarded along with the instance.
	 */
	public static DataBound parseDataBounds(String bounds) {
		try {
			DataBound bound = new DataBound();
			bound.parse(bounds);
			return bound;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Attributes are applied first and child elements second, so a child element such as <x>5</x>
	 * overrides an x attribute on the same element.
	 */
	protected void init(Element bound) {
		// init atributes
		initAttributes(bound);
		// init childs
		NodeList child = bound.getChildNodes();
		// Only element children are considered; text, comments and unknown element names are
		// skipped, and for a repeated name the later element wins.
		for (int i = 0; i < child.getLength(); i++) {
			Node node = child.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals("line")) {
					// An empty element like <line/> has no first child and leaves the current
					// value unchanged; otherwise the first child's text is parsed as a double and
					// truncated.
					if (node.getFirstChild() != null)
						setLine(Double.valueOf(
								node.getFirstChild().getNodeValue()).intValue());
				} else if (node.getNodeName().equals("x")) {
					if (node.getFirstChild() != null)
						setX(Double.valueOf(node.getFirstChild().getNodeValue())
								.intValue());
				} else if (node.getNodeName().equals("y")) {
					if (node.getFirstChild() != null)
						setY(Double.valueOf(node.getFirstChild().getNodeValue())
								.intValue());
				} else if (node.getNodeName().equals("width")) {
					if (node.getFirstChild() != null)
						setWidth(Double.parseDouble(node.getFirstChild()
								.getNodeValue()));
				} else if (node.getNodeName().equals("height")) {
					if (node.getFirstChild() != null)
						setHeight(Double.parseDouble(node.getFirstChild()
								.getNodeValue()));
				} else if (node.getNodeName().equals("start")) {
					// Both "start" and "startIndex" set the same field, as do "end" and "endIndex"
					// below.
					if (node.getFirstChild() != null)
						setStartIndex(Double.valueOf(
								node.getFirstChild().getNodeValue()).intValue());
				} else if (node.getNodeName().equals("startIndex")) {
					if (node.getFirstChild() != null)
						setStartIndex(Double.valueOf(
								node.getFirstChild().getNodeValue()).intValue());
				} else if (node.getNodeName().equals("end")) {
					if (node.getFirstChild() != null)
						setEndIndex(Double.valueOf(
								node.getFirstChild().getNodeValue()).intValue());
				} else if (node.getNodeName().equals("endIndex")) {
					if (node.getFirstChild() != null)
						setEndIndex(Double.valueOf(
								node.getFirstChild().getNodeValue()).intValue());
				} else if (node.getNodeName().equals("style")) {
					if (node.getFirstChild() != null)
						setStyle(node.getFirstChild().getNodeValue());
				} else if (node.getNodeName().equals("bold")) {
					// Boolean.valueOf yields true only for "true" in any letter case; any other
					// text sets the flag to false.
					if (node.getFirstChild() != null)
						setBold(Boolean.valueOf(node.getFirstChild()
								.getNodeValue()));
				} else if (node.getNodeName().equals("italic")) {
					if (node.getFirstChild() != null)
						setItalic(Boolean.valueOf(node.getFirstChild()
								.getNodeValue()));
				}

			}
		}
	}

	/**
	 * DOM getAttribute returns an empty string for an absent attribute, so the empty checks leave
	 * the defaults in place.
	 */
	protected void initAttributes(Element bound) {
		String value = bound.getAttribute("line");
		if (value != null && !value.equals("")) {
			setLine(Double.valueOf(value).intValue());
		}
		value = bound.getAttribute("x");
		if (value != null && !value.equals("")) {
			setX(Double.valueOf(value).intValue());
		}
		value = bound.getAttribute("y");
		if (value != null && !value.equals("")) {
			setY(Double.valueOf(value).intValue());
		}
		value = bound.getAttribute("width");
		if (value != null && !value.equals("")) {
			setWidth(Double.parseDouble(value));
		}
		value = bound.getAttribute("height");
		if (value != null && !value.equals("")) {
			setHeight(Double.parseDouble(value));
		}
		value = bound.getAttribute("start");
		if (value != null && !value.equals("")) {
			setStartIndex(Double.valueOf(value).intValue());
		}
		// Checked after "start", so when both attributes are present startIndex wins; "endIndex"
		// likewise wins over "end".
		value = bound.getAttribute("startIndex");
		if (value != null && !value.equals("")) {
			setStartIndex(Double.valueOf(value).intValue());
		}
		value = bound.getAttribute("end");
		if (value != null && !value.equals("")) {
			setEndIndex(Double.valueOf(value).intValue());
		}
		value = bound.getAttribute("endIndex");
		if (value != null && !value.equals("")) {
			setEndIndex(Double.valueOf(value).intValue());
		}
		value = bound.getAttribute("style");
		if (value != null && !value.equals("")) {
			setStyle(value);
		}
		value = bound.getAttribute("bold");
		if (value != null && !value.equals("")) {
			setBold(Boolean.valueOf(value));
		}
		value = bound.getAttribute("italic");
		if (value != null && !value.equals("")) {
			setItalic(Boolean.valueOf(value));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// The class implements Cloneable, so super.clone yields a field-by-field copy; all fields
		// are primitives or an immutable String, so the copy shares nothing mutable.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Compare this object with argument
	 */
	public int compareTo(DataBound db) {
		// A null argument sorts before this bound.
		if (db == null) {
			return 1;
		}
		if (this.line == db.line) {
			if (this.startIndex == db.startIndex) {
				return 0;
			} else if (this.startIndex > db.startIndex) {
				return 1;
			}
		} else if (this.line > db.line) {
			return 1;
		}
		return -1;
	}

	/**
	 * @return the endIndex
	 */
	public int getEndIndex() {
		return endIndex;
	}

	/**
	 * @return the height
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * @return the line
	 */
	public int getLine() {
		return line;
	}

	/**
	 * Return atribute names x, y, width, height, line, startIndex, endIndex,
	 * style, bold, italic with their values and types
	 */
	public Object[][] getProperty() {
		// Each row is name, value as text, value type; the doubles are formatted by string
		// concatenation, so a width of 12 appears as "12.0".
		Object[][] props = new Object[][] { { "x", getX() + "", Integer.class },
				{ "y", getY() + "", Integer.class },
				{ "width", getWidth() + "", Double.class },
				{ "height", getHeight() + "", Double.class },
				{ "line", getLine() + "", Integer.class },
				{ "startIndex", getStartIndex() + "", Integer.class },
				{ "endIndex", getEndIndex() + "", Integer.class },
				{ "style", getStyle() == null ? "" : getStyle(), String.class },
				{ "bold", isBold() + "", Boolean.class },
				{ "italic", isItalic() + "", Boolean.class }, };
		return props;
	}

	/**
	 * @return the startIndex
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * Extract from text file part by startIndex and endIndex index (bounds).
	 */
	public String getText(String text) {
		// A start at or past the text length yields null before any slicing.
		if (text == null || getStartIndex() >= text.length()) {
			return null;
		}
		// With both positions set, the range is used only when end is after start; start 5 with
		// end 5 falls through to null.
		if (getStartIndex() > 0 && getEndIndex() > 0) {
			if (getEndIndex() > getStartIndex()) {
				if (getEndIndex() <= text.length()) {
					try {
						// Positions shift down by one: on "hello world", start 1 end 6 gives
						// substring(0, 5) = "hello".
						return text.substring(getStartIndex() - 1,
								getEndIndex() - 1);
					} catch (Exception e1) {
						e1.printStackTrace();
						System.err.println("error substring("
								+ (getStartIndex() - 1) + ","
								+ (getEndIndex() - 1) + ") [" + text + "]");
						return null;
					}
				} else {
					try {
						// An end beyond the text means everything from the start position onward.
						return text.substring(getStartIndex() - 1);
					} catch (Exception e1) {
						e1.printStackTrace();
						System.err.println("error substring("
								+ (getStartIndex() - 1) + ") [" + text + "]");
						return null;
					}
				}
			}
		} else {
			// A positive start with no positive end returns the rest of the text from that
			// position.
			if (getStartIndex() > 0) {
				try {
					return text.substring(getStartIndex() - 1);
				} catch (Exception e1) {
					e1.printStackTrace();
					System.err.println("error substring("
							+ (getStartIndex() - 1) + ") [" + text + "]");
					return null;
				}
			}
			// A zero start with a positive end takes the text up to end - 1, so end 4 on "abcdef"
			// gives "abc"; an end past the length returns the whole text. Both zero, or a negative
			// start, ends at the final null.
			if (getStartIndex() == 0 && getEndIndex() > 0) {
				if (getEndIndex() <= text.length()) {
					try {
						return text.substring(getStartIndex(),
								getEndIndex() - 1);
					} catch (Exception e1) {
						e1.printStackTrace();
						System.err.println("error substring("
								+ (getStartIndex() - 1) + ","
								+ (getEndIndex() - 1) + ") [" + text + "]");
						return null;
					}
				} else {
					return text;
				}
			}
		}
		return null;
	}

	/**
	 * @return the width
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}

	/**
	 * @return the y
	 */
	public int getY() {
		return y;
	}

	/**
	 * True when any numeric field is positive; style, bold and italic are ignored, and negative
	 * values count as no data.
	 */
	public boolean hasData() {
		if (x > 0) {
			return true;
		}
		if (y > 0) {
			return true;
		}
		if (width > 0) {
			return true;
		}
		if (height > 0) {
			return true;
		}
		if (startIndex > 0) {
			return true;
		}
		if (endIndex > 0) {
			return true;
		}
		if (line > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Parse string of typ: name1=value1,name2=value2, ....
	 * 
	 * @param text
	 *            string to extract params name and values
	 */
	public void parse(String text) throws Exception {
		int index = 0;
		do {
			index = text.indexOf(",");
			String param = text;
			if (index > 0) {
				param = text.substring(0, index);
				text = text.substring(index + 1);
			}
			// Only the whole pair is trimmed, so "x= 5" keeps the space in the value and
			// Integer.parseInt throws.
			param = param.trim();

			int idx = param.indexOf("=");
			// Pieces without "=" or with nothing before it are ignored, as are names not listed
			// below; names match in any letter case.
			if (idx > 0) {
				String aname = param.substring(0, idx);
				String avalue = param.substring(idx + 1);
				if ("line".equalsIgnoreCase(aname)) {
					// Integer fields use Integer.parseInt here, so "x=3.5" throws, unlike
					// setProperty and the XML path, which truncate. Fields set before a failing
					// pair keep their new values.
					line = Integer.parseInt(avalue);
				} else if ("x".equalsIgnoreCase(aname)) {
					x = Integer.parseInt(avalue);
				} else if ("y".equalsIgnoreCase(aname)) {
					y = Integer.parseInt(avalue);
				} else if ("width".equalsIgnoreCase(aname)) {
					width = Double.parseDouble(avalue);
				} else if ("height".equalsIgnoreCase(aname)) {
					height = Double.parseDouble(avalue);
				} else if ("startIndex".equalsIgnoreCase(aname)) {
					startIndex = Integer.parseInt(avalue);
				} else if ("endIndex".equalsIgnoreCase(aname)) {
					endIndex = Integer.parseInt(avalue);
				} else if ("start".equalsIgnoreCase(aname)) {
					startIndex = Integer.parseInt(avalue);
				} else if ("end".equalsIgnoreCase(aname)) {
					endIndex = Integer.parseInt(avalue);
				} else if ("style".equalsIgnoreCase(aname)) {
					style = avalue;
				} else if ("bold".equalsIgnoreCase(aname)) {
					bold = Boolean.valueOf(avalue);
				} else if ("italic".equalsIgnoreCase(aname)) {
					italic = Boolean.valueOf(avalue);
				}
			}

		} while (index > 0);
	}

	/**
	 * @param endIndex
	 *            the endIndex to set
	 */
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(double height) {
		this.height = height;
	}

	/**
	 * @param line
	 *            the line to set
	 */
	public void setLine(int line) {
		this.line = line;
	}

	/**
	 * Set property by name: "x" (x coord top left), "y" (y coord top left),
	 * "width", "height", "line", "startIndex" or "start", "endIndex" or "end",
	 * "style", "bold", "italic".
	 * 
	 * @param name
	 *            property name (case insensitive)
	 * @param value
	 *            value
	 */
	public void setProperty(String name, String value) throws Exception {
		// A null name or value is ignored silently.
		if (name == null)
			return;
		if (value == null)
			return;
		// Every name is tested independently without else, and a name matching nothing changes
		// nothing.
		if (name.equalsIgnoreCase("x")) {
			setX(Double.valueOf(value).intValue());
		}
		if (name.equalsIgnoreCase("y")) {
			setY(Double.valueOf(value).intValue());
		}
		if (name.equalsIgnoreCase("width")) {
			setWidth(Double.parseDouble(value));
		}
		if (name.equalsIgnoreCase("height")) {
			setHeight(Double.parseDouble(value));
		}
		if (name.equalsIgnoreCase("line")) {
			// Unlike the other integer fields, line uses Integer.parseInt, so "2.0" throws
			// NumberFormatException while x accepts "2.9" as 2.
			setLine(Integer.parseInt(value));
		}
		if (name.equalsIgnoreCase("startIndex")) {
			setStartIndex(Double.valueOf(value).intValue());
		}
		if (name.equalsIgnoreCase("endIndex")) {
			setEndIndex(Double.valueOf(value).intValue());
		}
		if (name.equalsIgnoreCase("start")) {
			setStartIndex(Double.valueOf(value).intValue());
		}
		if (name.equalsIgnoreCase("end")) {
			setEndIndex(Double.valueOf(value).intValue());
		}
		if (name.equalsIgnoreCase("style")) {
			setStyle(value);
		}
		if (name.equalsIgnoreCase("bold")) {
			setBold(Boolean.valueOf(value));
		}
		if (name.equalsIgnoreCase("italic")) {
			setItalic(Boolean.valueOf(value));
		}

	}

	/**
	 * @param startIndex
	 *            the startIndex to set
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(double width) {
		this.width = width;
	}

	/**
	 * @param x
	 *            the x to set
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Get String representation <BR>
	 */
	public String toString() {
		// Writes the same name=value pairs that parse reads; the spaces after the commas before
		// style, bold and italic are removed by parse's trim.
		return "line=" + line + ",x=" + x + ",y=" + y + ",width=" + width
				+ ",height=" + height + ",startIndex=" + startIndex
				+ ",endIndex=" + endIndex + ", style="
				+ (style == null ? "" : style) + ", bold=" + bold + ", italic="
				+ italic;
	}

	/**
	 * Writes the attribute names start and end, which initAttributes reads back; a null style is
	 * written as an empty attribute, which initAttributes skips, leaving the style at "".
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<bound line=\"" + getLine() + "\" x=\"" + getX() + "\" y=\""
				+ getY() + "\" ");
		buf.append("width=\"" + getWidth() + "\" height=\"" + getHeight()
				+ "\" ");
		// Only the style needs escaping; numbers and booleans never contain quote, ampersand or
		// angle-bracket characters.
		buf.append("style=\"" + (getStyle() == null ? "" : escapeAttribute(getStyle()))
				+ "\" bold=\"" + isBold() + "\" italic=\"" + isItalic() + "\" ");
		buf.append("start=\"" + getStartIndex() + "\" end=\"" + getEndIndex()
				+ "\"></bound>");
		return buf.toString();
	}

	/**
	 * Escape characters that are not allowed inside a quoted XML attribute.
	 */
	private static String escapeAttribute(String value) {
		// The ampersand is replaced first so the entities produced by the later replacements are
		// not escaped again; "a<b" becomes "a&lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public void setStyle(String style) {
		// Accepts null; getProperty, toString and toXML print a null style as "".
		this.style = style;
	}

	/**
	 * @return the style
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @param bold
	 *            the bold to set
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/**
	 * @return the bold
	 */
	public boolean isBold() {
		return bold;
	}

	/**
	 * @param italic
	 *            the italic to set
	 */
	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	/**
	 * @return the italic
	 */
	public boolean isItalic() {
		return italic;
	}
}
