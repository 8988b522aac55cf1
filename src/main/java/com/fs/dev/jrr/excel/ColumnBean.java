/*
 * Represents a cell whose value is either a literal from the template or the first column of the
 * first row returned by its own SQL query. init reads the <query> child for the type, format and
 * SQL text, obtain inherited from CellBean binds parameters, and query then runs the SQL on a
 * Connection. getValue formats dates and times with the query's format.
 */
package com.fs.dev.jrr.excel;

import com.fs.bean.util.BeanFormat;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ColumnBean extends CellBean {
	private static BeanFormat formater = new BeanFormat();
	
	public int fieldType = java.sql.Types.VARCHAR;
	/**
	 * Taken from the query element's format attribute. It is empty when the attribute is absent,
	 * and getValue treats that as no format.
	 */
	public String fieldFormat;

    public ColumnBean() {
	}
	
	public ColumnBean(Element element) {
		init(element);
		
	}

    @Override
    public Object clone(){
        return super.clone();
    }

	public Object getValue() {
		if (value instanceof java.sql.Date && fieldFormat != null && !fieldFormat.equals(""))
			return formater.formatDate((java.sql.Date)value, fieldFormat);
		if (value instanceof java.sql.Time && fieldFormat != null && !fieldFormat.equals(""))
			return formater.formatTime((java.sql.Time)value, fieldFormat);
		if (value instanceof Timestamp && fieldFormat != null && !fieldFormat.equals(""))
			return formater.formatTime((java.sql.Timestamp)value, fieldFormat);
		return value;
	}

	/**
	 * A <query> child sets the type, format and SQL, and a later <query> replaces them. Literal
	 * values come from <value> or from text that is not blank, and the last one wins.
	 */
	protected void init(Element element) {
		initAttributes(element);
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals("query")) {
					fieldType = parseFieldType(((Element)node).getAttribute("type"));
					fieldFormat = ((Element)node).getAttribute("format");
					sql = getQuery((Element)node);
				}
				else if (node.getNodeName().equals("value")) { 
					setValue(node.getFirstChild().getNodeValue());
				}
				continue;
			}
			if (node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().length() > 0) {
				setValue(node.getNodeValue());
			}
		}
	}
	
	/**
	 * Returns without change when conn or sql is null. Otherwise it clears the value, so a query
	 * that returns no rows leaves the value null. Only column 1 of the first row is read, and
	 * decimal >= 0 forces a BigDecimal.
	 */
	public void query(Connection conn) throws Exception {
		if (conn == null)
			return;
		if (sql == null) {
			return;
		}
		setValue(null);
		ResultSet rset = sql.executeQuery(conn);
		if (rset.next()) {
			if (decimal >= 0)
				setValue(rset.getBigDecimal(1));
			else {
				switch(fieldType) {
				case java.sql.Types.DECIMAL: {
					setValue(rset.getBigDecimal(1));
					break;
				}
				case java.sql.Types.VARCHAR: {
					setValue(rset.getString(1));
					break;
				}
				case java.sql.Types.DATE: {
					setValue(rset.getDate(1));
					break;
				}
				case java.sql.Types.TIME: {
					setValue(rset.getTime(1));
					break;
				}
				case java.sql.Types.TIMESTAMP: {
					setValue(rset.getTimestamp(1));
					break;
				}
				default: {
					setValue(rset.getString(1));
					break;
				}
				}
			}
		}
		rset.close();
	}
}
