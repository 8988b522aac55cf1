/*
 * Builds forms from records that come from an XML file, a JDBC result set or the schema's own SQL
 * query, with one plotter for each form. Each compose variant turns its source into a FieldValue
 * lambda for each record and passes it to fill. fill uses the record index to decide whether a new
 * plotter starts and which blocks receive values. Each plotter is a new instance of the
 * prototype's class, loaded with the schema and the user password. The tag field names the XML
 * element that counts as one record.
 */
package com.fs.dev.grm;

import com.fs.bean.util.BeanFormat;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 由数据（SQL, ResultSet 或 XML 文件）组成单据：每张单据一个绘制者
 */
public abstract class DataManager extends FormHandler implements java.io.Serializable {

	/**
	 * One instance is shared by every call of getFieldValue, so all formatting goes through it.
	 */
	private static BeanFormat formatter = new BeanFormat();

	/**
	 * Only its class is used: fill creates a fresh instance for each form through the no-argument
	 * constructor.
	 */
	private DataPlotterInterface prototype = null;

	/**
	 * Element name of one XML record; with the default, data that uses other element names yields
	 * no forms.
	 */
	private String tag = "row";

	/**
	 * 一条记录中内容块所指的字段值
	 */
	protected interface FieldValue {
		/**
		 * Resolves the text of one block for the current record; each compose variant supplies it
		 * as a lambda over its own source.
		 */
		public String get(DataBlock block) throws Exception;
	}

	public DataManager(DataPlotterInterface prototype) {
		this.prototype = prototype;
	}

	public static Connection getNewConnection(String section, boolean pool) throws Exception {
		return com.fs.dev.jrr.pdf.PDFNarrator.getNewConnection(section, pool);
	}

	/**
	 * 内容块文字所指的字段值（按 format 格式化）；没有该字段时为内容块的文字
	 */
	public static String getFieldValue(ResultSet rs, ResultSetMetaData met, DataBlock block) throws Exception {
		// Columns are matched by label ignoring case, and the first match wins, so a block "Code"
		// reads column CODE; a null value gives an empty string, not the block text.
		for (int i = 1; i <= met.getColumnCount(); i++) {
			if (met.getColumnLabel(i).equalsIgnoreCase(block.getText())) {
				Object value = rs.getObject(i);
				String format = block.getFormat();
				if (value == null) {
					return "";
				} else if (format == null || format.length() == 0) {
					return value.toString();
				} else if (value instanceof Number) {
					// Numbers pass through their decimal string, so 1500.5 with "#,##0.00" becomes
					// "1,500.50".
					return formatter.formatDecimal(new BigDecimal(value.toString()), format);
				} else if (value instanceof java.sql.Date) {
					return formatter.formatDate((java.sql.Date) value, format);
				} else if (value instanceof java.sql.Time) {
					return formatter.formatTime((java.sql.Time) value, format);
				} else if (value instanceof java.sql.Timestamp) {
					return formatter.formatTime((java.sql.Timestamp) value, format);
				}
				return value.toString();
			}
		}
		// No column carries this label, so literal blocks such as a title print their own text.
		return block.getText();
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public abstract void execute(Connection connection) throws Exception;

	public abstract void execute(ResultSet rs) throws Exception;

	public abstract String getSummary();

	/**
	 * A missing schema file fails here with FileNotFoundException, before any data source is
	 * opened.
	 */
	protected FormSchema load(String schemafile) throws Exception {
		FormSchema fs = new FormSchema();
		try (InputStream is = new FileInputStream(schemafile)) {
			fs.load(is);
		}
		return fs;
	}

	public Vector<DataPlotterInterface> compose(String schemafile, String xmlfile) throws Exception {
		return compose(load(schemafile), xmlfile);
	}

	public Vector<DataPlotterInterface> compose(String schemafile, Connection connection) throws Exception {
		return compose(load(schemafile), connection);
	}

	public Vector<DataPlotterInterface> compose(String schemafile, ResultSet rs) throws Exception {
		return compose(load(schemafile), rs);
	}

	/**
	 * 每个 tag 元素为一条记录，其子元素（或属性）为字段
	 */
	public Vector<DataPlotterInterface> compose(FormSchema fs, String xmlfile) throws Exception {
		Vector<DataPlotterInterface> result = new Vector<DataPlotterInterface>();
		// getElementsByTagName searches all descendants in document order, so records may be
		// nested at any depth under the root.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.File(xmlfile)).getDocumentElement();
		NodeList records = root.getElementsByTagName(getTag());
		for (int i = 0; i < records.getLength(); i++) {
			Element record = (Element) records.item(i);
			// A child element named after the block wins over an attribute of that name; with
			// neither, the block text itself is used.
			fill(result, fs, i, block -> {
				NodeList fields = record.getElementsByTagName(block.getText());
				if (fields.getLength() > 0) {
					return fields.item(0).getTextContent();
				}
				return record.hasAttribute(block.getText()) ? record.getAttribute(block.getText()) : block.getText();
			});
		}
		return result;
	}

	public Vector<DataPlotterInterface> compose(FormSchema fs, Connection connection) throws Exception {
		if (fs.getSQL() == null) {
			throw new Exception("No query (sql) in the schema");
		}
		// compose reads the whole result set before try-with-resources closes the statement, which
		// would also close that result set.
		try (java.sql.Statement stmt = connection.createStatement()) {
			return compose(fs, stmt.executeQuery(fs.getSQL().toString()));
		}
	}

	public Vector<DataPlotterInterface> compose(FormSchema fs, ResultSet rs) throws Exception {
		Vector<DataPlotterInterface> result = new Vector<DataPlotterInterface>();
		ResultSetMetaData met = rs.getMetaData();
		// i counts the records read so far; the result set is not closed here and stays with the
		// caller.
		for (int i = 0; rs.next(); i++) {
			fill(result, fs, i, block -> getFieldValue(rs, met, block));
		}
		return result;
	}

	/**
	 * 与 PDFNarrator 相同：一张单据有 lines 条记录（缺省 1 条），记录在单据中的行号对应内容块的 line
	 */
	protected void fill(Vector<DataPlotterInterface> result, FormSchema fs, int record, FieldValue value) throws Exception {
		int lines = fs.getLines() > 0 ? fs.getLines() : 1;
		int line = record % lines;
		if (line == 0) {
			DataPlotterInterface plotter = prototype.getClass().getDeclaredConstructor().newInstance();
			plotter.obtain(fs);
			if (getUserPassword() != null) {
				plotter.setUserPassword(getUserPassword());
			}
			result.add(plotter);
		}
		FormDataSet ds = result.lastElement().getDataSet();
		List<DataBlock> blocks = fs.getBlocks();
		for (DataBlock bk : blocks) {
			// Null blocks are skipped, and each block is filled only by the record whose line in
			// the group equals its own line.
			if (bk != null && bk.getLine() == line) {
				FormData fd = new FormData();
				fd.obtain(bk);
				fd.setText(value.get(bk));
				ds.addData(fd);
			}
		}
	}
}
