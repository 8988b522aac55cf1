/*
 * Parses a form layout XML document into page settings, an optional SQL query, a list of blocks
 * and a list of typed bands, and can write them back as XML. load builds a DOM with external
 * entities and external DTD loading switched off, then passes the root element to init. init
 * clears the block and band lists, reads the root attributes into the inherited FormHandler
 * fields, and walks the child elements. getBands and getBlocks filter the parsed bands by
 * BandType. toXML rebuilds the document from the current state, using the inherited settings and
 * LF line ends.
 */
package com.fs.dev.grm;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 打印 xml schema
 */
public class FormSchema extends FormHandler implements java.io.Serializable {

	/**
	 * Filled from <block> elements under <blocks>; these are separate from the blocks held inside
	 * each band.
	 */
	private java.util.Vector<DataBlock> blocks = new java.util.Vector<DataBlock>();
	private java.util.Vector<DataBand> bands = new java.util.Vector<DataBand>();
	/**
	 * Query text, one line per <sql> element, each ending in " \n". It is null when the document
	 * has no query.
	 */
	private StringBuffer sql = null;

	/**
	 * 打印的行数
	 */
	private int lines = -1;

	/**
	 * Default Constructor
	 */
	public FormSchema() {
	}

	/**
	 * Constructor with nodeElement
	 * 
	 * @param root
	 *            Element
	 */
	public FormSchema(org.w3c.dom.Element root) {
		// Fills the schema directly from a DOM element, without the parsing that load does.
		this.init(root);
	}

	/**
	 * Main method
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {
		try {
			if (args.length > 0) {
				String filename = args[0];
				FormSchema fs = new FormSchema();
				// Loads the file named by the first argument and prints the schema as regenerated
				// by toXML.
				fs.load(new java.io.FileInputStream(filename));
				System.out.println(fs.toXML());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取SQL的值
	 * 
	 * @param root
	 *            Element
	 * @return StringBuffer
	 */
	protected StringBuffer getQuery(org.w3c.dom.Element root) {
		// Stays null when no <sql> child exists, which keeps toXML from writing a query element.
		StringBuffer result = null;
		org.w3c.dom.NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				if (child.getNodeName().equals("sql")) {// 1st nodeList
					if (result == null)
						result = new StringBuffer();
					// Takes the first child's text, trims it and appends " \n": <sql>select
					// *</sql><sql>from t</sql> gives "select * \nfrom t \n".
					result.append(child.getFirstChild().getNodeValue().trim());
					result.append(" \n");
				}
			}
		}

		return result;
	}

	/**
	 * init
	 * 
	 * @param root
	 *            Element
	 */
	protected void init(org.w3c.dom.Element root) {
		// Clearing first means a second init, such as the nested root found by load, replaces the
		// lists instead of adding to them. The inherited attributes are not reset.
		blocks.removeAllElements();
		bands.removeAllElements();
		initAttributes(root);
		org.w3c.dom.NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				if (child.getNodeName().equals("blocks")) {// 1st nodeList
					initBlock((org.w3c.dom.Element) child);
				} else if (child.getNodeName().equals("bands")) {// 2ndnodeList
					initBand((org.w3c.dom.Element) child);
				} else if (child.getNodeName().equals("query")) {
					// A later <query> element replaces the SQL from an earlier one.
					this.setSQL(getQuery((org.w3c.dom.Element) child));
				} // if
			}
		}

	}

	protected void initAttributes(org.w3c.dom.Element root) {
		// getAttribute yields an empty string for a missing attribute, so only the attributes
		// present change a field. Numeric ones throw NumberFormatException if they are not
		// integers.
		String attr = root.getAttribute("width");
		if (attr != null && !attr.equals(""))
			this.setWidth(Integer.parseInt(attr));

		attr = root.getAttribute("height");
		if (attr != null && !attr.equals(""))
			this.setHeight(Integer.parseInt(attr));

		attr = root.getAttribute("image");
		if (attr != null && !attr.equals(""))
			this.setImageFile(attr);

		attr = root.getAttribute("fontfamily");
		if (attr != null && !attr.equals(""))
			this.setFontFamily(attr);

		attr = root.getAttribute("lines");
		if (attr != null && !attr.equals(""))
			this.setLines(Integer.parseInt(attr));

		attr = root.getAttribute("fontbold");
		// Boolean.valueOf is true only for "true" ignoring case; any other text sets false.
		if (attr != null && !attr.equals(""))
			this.setBold(Boolean.valueOf(attr));

		attr = root.getAttribute("template");
		if (attr != null && !attr.equals(""))
			this.setTemplatefile(attr);

		attr = root.getAttribute("page");
		// Goes through the String overload, so a list of pages is accepted and entries that fail
		// to parse become 0.
		if (attr != null && !attr.equals(""))
			this.setTemplatepage(attr);

		attr = root.getAttribute("merge");
		if (attr != null && !attr.equals(""))
			this.setMergence(Boolean.valueOf(attr));

		attr = root.getAttribute("included");
		// Accepts "*" or a comma-separated list, parsed by setIncludedPages(String).
		if (attr != null && !attr.equals(""))
			this.setIncludedPages(attr);
	}

	/**
	 * @param root
	 *            Element
	 */
	protected void initBand(org.w3c.dom.Element root) {
		org.w3c.dom.NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				if (child.getNodeName().equals("band")) {// 1st nodeList
					// Only <band> children count; other elements and text nodes are skipped, and
					// each DataBand parses its own element.
					bands.addElement(new DataBand((org.w3c.dom.Element) child));
				}
			}
		}

	}

	/**
	 * @param root
	 *            Element
	 */
	protected void initBlock(org.w3c.dom.Element root) {
		org.w3c.dom.NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				if (child.getNodeName().equals("block")) {// 1st nodeList
					blocks.addElement(new DataBlock((org.w3c.dom.Element) child));
				}
			}
		}

	}

	/**
	 * 获取主表（行）的 band信息列表 （可能是多种类型）, 每種類型的band
	 * 可能有四種的block（單元格式信息）
	 * 
	 * @return List
	 */
	public java.util.List<DataBand> getBands() {
		return bands;
	}

	public java.util.List<DataBand> getBands(BandType type) {
		java.util.Vector<DataBand> result = new java.util.Vector<DataBand>();
		if (this.bands != null) {
			for (DataBand db : bands) {
				if (db != null) {
					// Matches bands with equals on their type and keeps them in their stored
					// order.
					if (db.getType().equals(type)) {
						result.addElement(db);
					}
				}
			}
			return result;
		} else
			return result;

	}

	/**
	 * 获取 block信息列表
	 * 
	 * @return List
	 */
	public java.util.List<DataBlock> getBlocks() {
		return blocks;
	}

	public java.util.List<DataBlock> getBlocks(BandType type) {
		java.util.Vector<DataBlock> result = new java.util.Vector<DataBlock>();
		if (this.bands != null) {
			for (DataBand db : bands) {
				if (db != null) {
					if (db.getType().equals(type)) {
						// Collects the blocks of the matching bands, not the top-level blocks
						// list, in band order.
						java.util.List<DataBlock> list = db.getBlocks();
						if (list != null)
							result.addAll(list);
					}
				}
			}
			return result;
		} else
			return result;

	}

	/**
	 * @return int
	 */
	public int getLines() {
		return lines;
	}

	/**
	 * 获取SQl 语句
	 * 
	 * @return StringBuffer
	 */
	public StringBuffer getSQL() {
		return sql;
	}

	/**
	 * Load from XML file ---- DOM
	 * 
	 * @param is
	 *            InputStream
	 * @throws Exception
	 */
	public void load(java.io.InputStream is) throws Exception {
		if (is == null)
			return;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		DocumentBuilder db;
		try {
			// 不加载外部实体和外部DTD
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			db = dbf.newDocumentBuilder();
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new org.xml.sax.SAXException("Error creating document builder", e);
		}
		org.w3c.dom.Document doc = db.parse(is);
		org.w3c.dom.Element root = doc.getDocumentElement();
		// A document whose top element is named root is read directly, and the loop below still
		// looks one level down.
		if (root.getNodeName().equals("root")) {
			this.init(root);
		} // if
		org.w3c.dom.NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			org.w3c.dom.Node child = children.item(i);
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				// The first nested root element is read again with init, which replaces blocks and
				// bands. Attributes it omits keep the values from the outer root.
				if (child.getNodeName().equals("root")) {// 1st nodeList
					root = (org.w3c.dom.Element) child;
					this.init(root);
					break;
				}
			}
		} // for

	}

	/**
	 * Setting
	 * 
	 * @param lines
	 *            int
	 */
	public void setLines(int lines) {
		this.lines = lines;
	}

	/**
	 * Setting
	 * 
	 * @param sql
	 *            StringBuffer
	 */
	public void setSQL(StringBuffer sql) {
		this.sql = sql;
	}

	/**
	 * 转换为XML字符串
	 * 
	 * @return String
	 */
	public String toXML() {
		StringBuffer result = new StringBuffer();
		result.append("<root");
		// Width, height, lines and fontbold are always written, even at their defaults.
		result.append(" width=\"" + this.getWidth() + "\" height=\"" + this.getHeight() + "\"");
		if (this.getImageFile() != null) {
			result.append(" image=\"" + this.getImageFile() + "\"");
		}
		if (this.getFontFamily() != null && !this.getFontFamily().trim().equals("")) {
			result.append(" fontfamily=\"" + this.getFontFamily() + "\"");
		}
		result.append(" lines=\"" + this.getLines() + "\"");

		result.append(" fontbold=\"" + this.isBold() + "\"");
		if (this.getTemplatefile() != null && this.getTemplatefile().trim().length() > 0) {
			result.append(" template=\"" + this.getTemplatefile() + "\"");
			// Only the first template page is written, so pages "1,3" come out as page="1".
			result.append(" page=\"" + this.getTemplatepage() + "\"");
			// An explicit page list takes priority; otherwise the stored text, such as "*", is
			// written. Neither appears without a template.
			if (this.getIncludedPages() != null)
				result.append(" included=\"" + serializeArrayToString(this.getIncludedPages()) + "\"");
			else if (this.getIncludedAllPages() != null)
				result.append(" included=\"" + this.getIncludedAllPages() + "\"");
		}

		result.append(">" + LF);
		// sql
		if (sql != null) {
			result.append("\t" + "<query>" + LF);
			// Splits on newlines so each stored line becomes one <sql> element again; the trailing
			// space added by getQuery stays inside it.
			java.util.StringTokenizer token = new java.util.StringTokenizer(sql.toString(), "\n");
			while (token.hasMoreTokens()) {
				String item = token.nextToken();
				result.append("\t\t" + "<sql>" + item + "</sql>" + LF);
			}
			result.append("\t" + "</query>" + LF);
		}
		// blocks
		if (blocks != null) {
			// The wrapper tags are written even when the list is empty.
			result.append("\t" + "<blocks>" + LF);
			int isz = blocks.size();
			for (int i = 0; i < isz; i++) {
				DataBlock blk = blocks.elementAt(i);
				if (blk != null) {
					// Null entries are skipped, and each block writes its own element.
					result.append("\t\t" + blk.toXML() + LF);
				}
			}
			result.append("\t" + "</blocks>" + LF);
		} // blocks

		// bands
		if (bands != null) {
			result.append("\t" + "<bands>" + LF);
			int isz = bands.size();
			for (int i = 0; i < isz; i++) {
				DataBand band = bands.elementAt(i);
				if (band != null) {
					result.append("\t\t" + band.toXML() + LF);
				}
			}
			result.append("\t" + "</bands>" + LF);
		}
		// main end tag
		result.append("</root>" + LF);
		return result.toString();
	}
}
