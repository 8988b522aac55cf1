/*
 * Represents a cell bound to one result-set column by name, or holding a literal from the
 * template, plus an optional operator that a ColsBean uses when it combines several cells.
 * fetchResult reads the value from a ResultSet row the caller has already positioned. getValue
 * returns that value with date and time formatting applied, and getData also formats decimals for
 * display. The name, type, function and operator attributes are parsed on top of those CellBean
 * handles.
 */
package com.fs.dev.jrr.excel;

import com.fs.bean.util.BeanFormat;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ColBean extends CellBean implements Cloneable, Serializable {
    /**
     * One formatter shared by all instances and subclasses.
     */
    protected static BeanFormat formater = new BeanFormat();

    /**
     * Chooses the ResultSet getter in fetchResult; it is set from the type attribute through
     * parseFieldType.
     */
    public int fieldType = java.sql.Types.VARCHAR;
    public String function;
    public String fieldName;
    private String operator;

    public ColBean() {
    }

    public ColBean(Element element) {
        init(element);
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    /**
     * Does not move the cursor; the caller must have positioned rset on the wanted row.
     */
    public void fetchResult(ResultSet rset) throws Exception {
        // A literal decimal cell converts its template text, e.g. "12.50" becomes BigDecimal
        // 12.50. If the text does not parse, or the value is already a BigDecimal, the constructor
        // or the cast throws and the value is left as it was.
        if (fieldName == null && fieldType == Types.DECIMAL) {
            try {
                setValue(new BigDecimal((String) value));
            } catch (Exception e) {
            }
        }
        if (fieldName == null)
            return;
        // Clears the old value first, so a null rset leaves the cell empty instead of holding an
        // earlier row's value.
        setValue(null);
        if (rset != null) {
            // Any decimal scale forces a BigDecimal read, whatever fieldType says.
            if (decimal >= 0)
                setValue(rset.getBigDecimal(fieldName));
            else {
                switch (fieldType) {
                case Types.DECIMAL: {
                    setValue(rset.getBigDecimal(fieldName));
                    break;
                }
                case Types.VARCHAR: {
                    setValue(rset.getString(fieldName));
                    break;
                }
                case Types.DATE: {
                    setValue(rset.getDate(fieldName));
                    break;
                }
                case Types.TIME: {
                    setValue(rset.getTime(fieldName));
                    break;
                }
                case Types.TIMESTAMP: {
                    setValue(rset.getTimestamp(fieldName));
                    break;
                }
                default: {
                    setValue(rset.getString(fieldName));
                    break;
                }
                }
            }
        }
    }

    /**
     * Display form. A BigDecimal uses the format pattern when one is present, otherwise it is
     * rounded to decimal places; dates and times use format. Anything else, including a BigDecimal
     * with neither setting, is returned unchanged.
     */
    protected Object getData() {
        if (value instanceof java.math.BigDecimal) {
            if (format != null && !format.equals(""))
                return formater.formatDecimal((BigDecimal) value, format);
            else if (decimal >= 0)
                return formater.formatDecimal((BigDecimal) value, decimal);
        }
        if (value instanceof java.sql.Date && format != null && !format.equals(""))
            return formater.formatDate((java.sql.Date) value, format);
        if (value instanceof java.sql.Time && format != null && !format.equals(""))
            return formater.formatTime((java.sql.Time) value, format);
        if (value instanceof Timestamp && format != null && !format.equals(""))
            return formater.formatTime((java.sql.Timestamp) value, format);
        return value;
    }

    protected String getOperator() {
        return operator;
    }

    @Override
    protected String getProperties() {
        return super.getProperties() + ",name=" + fieldName + ",operator=" + getOperator();
    }

    /**
     * Unlike getData, a BigDecimal is returned unformatted, so ColsBean can still do arithmetic on
     * it.
     */
    @Override
    public Object getValue() {
        if (value instanceof java.sql.Date && format != null && !format.equals(""))
            return formater.formatDate((java.sql.Date) value, format);
        if (value instanceof java.sql.Time && format != null && !format.equals(""))
            return formater.formatTime((java.sql.Time) value, format);
        if (value instanceof Timestamp && format != null && !format.equals(""))
            return formater.formatTime((java.sql.Timestamp) value, format);
        return value;
    }

    /**
     * The literal value comes from a <value> child's first child node or from a direct text node
     * that is not blank; when there are several, the last one wins. Other child elements are
     * ignored.
     */
    protected void init(Element element) {
        initAttributes(element);
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (node.getNodeName().equals("value")) {
                    setValue(node.getFirstChild().getNodeValue());
                }
                continue;
            }
            if (node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().length() > 0) {
                setValue(node.getNodeValue());
            }
        }
    }

    @Override
    protected void initAttributes(Element element) {
        super.initAttributes(element);
        String attr = element.getAttribute("function");
        if (attr != null && !attr.equals(""))
            function = attr;
        attr = element.getAttribute("name");
        if (attr != null && !attr.equals(""))
            fieldName = attr;
        attr = element.getAttribute("type");
        if (attr != null && !attr.equals(""))
            fieldType = parseFieldType(attr);
        attr = element.getAttribute("operator");
        if (attr != null && !attr.equals(""))
            operator = attr;
    }

    /**
     * A non-empty function attribute makes the cell a formula even when the formula attribute was
     * not true.
     */
    @Override
    public boolean isFormula() {
        if (function != null && !function.equals(""))
            return true;
        return super.isFormula();
    }

    /**
     * An operator made only of whitespace counts as none.
     */
    protected boolean isOperator() {
        if (operator == null || operator.trim().equals(""))
            return false;
        return true;
    }
}
