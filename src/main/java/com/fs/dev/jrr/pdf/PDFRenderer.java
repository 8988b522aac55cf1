/*
 * Extends PDFRender with an output file name, header and footer row counts, and sorted sets of
 * DataBound for the header, detail and footer areas. readFrom parses a config xml document and
 * passes each present element to its setter, keeping the current value for absent or empty ones.
 * toXML writes the settings back under the same element names. Bounds arrive either as text
 * through the add methods or as bound elements in readFrom, and both routes add to the same sets.
 */
package com.fs.dev.jrr.pdf;

import com.fs.dev.grm.DataBound;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PDFRenderer adds the output file, the &lt;config&gt; xml settings and the
 * header, detail and footer bounds to PDFRender.
 */
public class PDFRenderer extends PDFRender implements Serializable {

	private String fileName = null;
	private int headerRows = 0;
	private int footerRows = 0;

	/**
	 * TreeSet keeps the bounds in DataBound's natural order and drops a bound that compares equal
	 * to one already held.
	 */
	private TreeSet<DataBound> dataBounds = new TreeSet<DataBound>();
	private TreeSet<DataBound> headerBounds = new TreeSet<DataBound>();
	private TreeSet<DataBound> footerBounds = new TreeSet<DataBound>();

	public void addDataBound(String bound) {
		addBound(dataBounds, DataBound.parseDataBounds(bound));
	}

	public void addFooterBound(String bound) {
		addBound(footerBounds, DataBound.parseDataBounds(bound));
	}

	public void addHeaderBound(String bound) {
		addBound(headerBounds, DataBound.parseDataBounds(bound));
	}

	/**
	 * A null bound from parsing is skipped, so text that gives no bound adds nothing.
	 */
	private void addBound(Set<DataBound> bounds, DataBound bound) {
		if (bound != null) {
			bounds.add(bound);
		}
	}

	/**
	 * The live set is returned, so a caller's changes show up in this object and in toXML.
	 */
	public Set<DataBound> getDataBounds() {
		return dataBounds;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFooterRows() {
		return footerRows;
	}

	public Set<DataBound> getFooterBounds() {
		return footerBounds;
	}

	public int getHeaderRows() {
		return headerRows;
	}

	public Set<DataBound> getHeaderBounds() {
		return headerBounds;
	}

	/**
	 * Read the settings from the specified &lt;config&gt; xml file.
	 * 
	 * @param fileName
	 *            String
	 */
	public void readFrom(String fileName) throws Exception {
		// Try-with-resources closes the file even when parsing throws.
		try (InputStream is = new FileInputStream(fileName)) {
			readFrom(is);
		}
	}

	/**
	 * Read the settings from a &lt;config&gt; xml stream. An empty element
	 * counts as absent.
	 * 
	 * @param is
	 *            InputStream
	 */
	public void readFrom(InputStream is) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		String scale = getValue(root, "scaletype");
		// Only width and height are scaled: with scaletype cm, a width of 21 becomes round(21 *
		// ONE_CM). Margins, spacing and font size are read as plain ints whatever the scale.
		double unit = "cm".equalsIgnoreCase(scale) ? ONE_CM : 1;
		if (scale != null) {
			setScaletype(scale);
		}
		String value = getValue(root, "width");
		if (value != null) {
			setWidth((int) Math.round(Double.parseDouble(value) * unit));
		}
		value = getValue(root, "height");
		if (value != null) {
			setHeight((int) Math.round(Double.parseDouble(value) * unit));
		}
		// getInt takes the current value as its fallback, so an absent element changes nothing;
		// text such as "1.5" makes Integer.parseInt throw.
		setLeftMargin(getInt(root, "left", getLeftMargin()));
		setRightMargin(getInt(root, "right", getRightMargin()));
		setTopMargin(getInt(root, "top", getTopMargin()));
		setBottomMargin(getInt(root, "bottom", getBottomMargin()));
		setSpacing(getInt(root, "spacing", getSpacing()));
		value = getValue(root, "fontfile");
		if (value != null) {
			setFontFamily(value);
		}
		setFontSize(getInt(root, "fontsize", getFontSize()));
		value = getValue(root, "fontbold");
		if (value != null) {
			// Boolean.valueOf gives true only for "true" in any letter case; any other text gives
			// false.
			setBold(Boolean.valueOf(value).booleanValue());
		}
		// Unlike the other settings, this one is passed on even when the element is absent, as
		// null.
		addImageFile(getValue(root, "imagefile"));
		value = getValue(root, "lineperpage");
		if (value != null) {
			setLinesPerpage(Integer.parseInt(value));
		}
		value = getValue(root, "textfile");
		if (value != null) {
			setInputFile(value);
		}
		value = getValue(root, "outputfile");
		if (value != null) {
			setFileName(value);
		}
		setHeaderRows(getInt(root, "header", getHeaderRows()));
		setFooterRows(getInt(root, "footer", getFooterRows()));
		value = getValue(root, "wording");
		if (value != null) {
			setExceptWording(value);
		}
		// The bounds are added to the sets already held, which are not cleared first, so a second
		// readFrom merges with the first.
		readBounds(root, "headers", headerBounds);
		readBounds(root, "bounds", dataBounds);
		readBounds(root, "footers", footerBounds);
	}

	/**
	 * The trimmed text of the first child element with the specified name, null
	 * when it is absent or empty.
	 */
	private String getValue(Element root, String name) {
		// getElementsByTagName searches all descendants in document order, so the first match may
		// be nested below another element.
		NodeList nodes = root.getElementsByTagName(name);
		if (nodes.getLength() <= 0) {
			return null;
		}
		// getTextContent joins the text of any nested elements as well.
		String value = nodes.item(0).getTextContent().trim();
		return value.length() > 0 ? value : null;
	}

	private int getInt(Element root, String name, int value) {
		String text = getValue(root, name);
		return text == null ? value : Integer.parseInt(text);
	}

	private void readBounds(Element root, String name, Set<DataBound> bounds) {
		NodeList nodes = root.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			// Every element with this name is read, but only its direct child elements named bound
			// count.
			NodeList children = nodes.item(i).getChildNodes();
			for (int j = 0; j < children.getLength(); j++) {
				Node child = children.item(j);
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("bound")) {
					bounds.add(new DataBound((Element) child));
				}
			}
		}
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFooterRows(int footerRows) {
		this.footerRows = footerRows;
	}

	public void setHeaderRows(int headerRows) {
		this.headerRows = headerRows;
	}

	/**
	 * The settings as a &lt;config&gt; xml text, as readFrom reads it.
	 * 
	 * @return String
	 */
	public String toXML() {
		// The line separator is the platform's own, so the text differs between systems.
		String LF = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		result.append("<config>" + LF);
		// pixel is always written because width and height are held already converted, so reading
		// the text back gives the same size.
		result.append("\t<scaletype>pixel</scaletype>" + LF);
		result.append("\t<width>" + getWidth() + "</width>" + LF);
		result.append("\t<height>" + getHeight() + "</height>" + LF);
		result.append("\t<left>" + getLeftMargin() + "</left>" + LF);
		result.append("\t<right>" + getRightMargin() + "</right>" + LF);
		result.append("\t<top>" + getTopMargin() + "</top>" + LF);
		result.append("\t<bottom>" + getBottomMargin() + "</bottom>" + LF);
		result.append("\t<spacing>" + getSpacing() + "</spacing>" + LF);
		// A null text is written as an empty element, which readFrom treats as absent, so the
		// value read back stays at its default.
		result.append("\t<fontfile>" + preserve(getFontFamily()) + "</fontfile>" + LF);
		result.append("\t<fontsize>" + getFontSize() + "</fontsize>" + LF);
		result.append("\t<fontbold>" + isBold() + "</fontbold>" + LF);
		result.append("\t<imagefile>" + preserve(getImageFile()) + "</imagefile>" + LF);
		result.append("\t<lineperpage>" + getLinesPerpage() + "</lineperpage>" + LF);
		result.append("\t<textfile>" + preserve(getInputFile()) + "</textfile>" + LF);
		result.append("\t<outputfile>" + preserve(getFileName()) + "</outputfile>" + LF);
		result.append("\t<header>" + getHeaderRows() + "</header>" + LF);
		result.append("\t<footer>" + getFooterRows() + "</footer>" + LF);
		result.append("\t<wording>" + preserve(getExceptWording()) + "</wording>" + LF);
		appendBounds(result, "headers", headerBounds, LF);
		appendBounds(result, "bounds", dataBounds, LF);
		appendBounds(result, "footers", footerBounds, LF);
		result.append("</config>" + LF);
		return result.toString();
	}

	private String preserve(String text) {
		return text == null ? "" : com.fs.bean.util.BeanUtility.preserveXML(text);
	}

	/**
	 * Each bound's xml is inserted as DataBound.toXML gives it; an empty set still writes the open
	 * and close tags.
	 */
	private void appendBounds(StringBuffer result, String name, Set<DataBound> bounds, String LF) {
		result.append("\t<" + name + ">" + LF);
		for (DataBound db : bounds) {
			result.append("\t\t" + db.toXML() + LF);
		}
		result.append("\t</" + name + ">" + LF);
	}
}
