/*
 * Holds one spreadsheet cell read from an XML template element. initAttributes copies the id,
 * number scale, style and size attributes into fields, getQuery builds an optional KnSQL from
 * <sql> children, and obtain later binds report parameters into that query. Subclasses extend
 * initAttributes and getProperties and read value, decimal, format and sql directly, so these
 * fields are shared state between template parsing and the later fetch and formatting steps. A
 * clone copies every field as is except sql, which gets its own copy.
 */
package com.fs.dev.jrr.excel;

import com.fs.bean.misc.KnSQL;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CellBean implements Cloneable, Serializable {
    /**
     * Stays 0 when the template gives no id attribute; the maps that hold cells use this number as
     * their key.
     */
    private int id = 0;
    private boolean border = false;
    private boolean formula = false;
    protected Object value = null;
    /**
     * -1 means no fixed scale. A value of 0 or more makes subclasses fetch a BigDecimal and format
     * it to that many decimal places.
     */
    public int decimal = -1;
    public String color;
    public String borderStyle;
    public String align;
    public String vertical;
    public String format;
    /**
     * width and height stay -1 unless the template gives a valid integer.
     */
    public int width = -1;
    public int height = -1;
    public KnSQL sql;

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so sql is replaced with sql.clone() so the
            // copy does not share the original's query object.
            CellBean cell = (CellBean) super.clone();
            if (sql != null) {
                cell.sql = sql.clone();
            }
            return cell;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public int getDecimal() {
        return decimal;
    }

    public int getId() {
        return id;
    }

    protected String getProperties() {
        return "";
    }

    /**
     * Joins the text of each direct <sql> child in document order, adding a space after each so
     * fragments do not run together. Returns null when there is no <sql> child. Each <sql> element
     * needs a child node, because getFirstChild() is dereferenced.
     */
    protected KnSQL getQuery(Element element) {
        KnSQL sql = null;
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("sql")) {
                if (sql == null)
                    sql = new KnSQL();
                sql.append(node.getFirstChild().getNodeValue());
                sql.append(" ");
            }
        }
        return sql;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The empty-string checks matter because DOM getAttribute returns "" for a missing attribute.
     * id and decimal must be integers or parseInt throws NumberFormatException. The boolean
     * attributes become true only for "true", in any case.
     */
    protected void initAttributes(Element element) {
        String attr = element.getAttribute("id");
        if (attr != null && !attr.equals(""))
            id = Integer.parseInt(attr);
        attr = element.getAttribute("decimal");
        if (attr != null && !attr.equals(""))
            decimal = Integer.parseInt(attr);
        attr = element.getAttribute("formula");
        if (attr != null && !attr.equals(""))
            formula = Boolean.valueOf(attr).booleanValue();
        attr = element.getAttribute("border");
        if (attr != null && !attr.equals(""))
            border = Boolean.valueOf(attr).booleanValue();
        attr = element.getAttribute("color");
        if (attr != null && !attr.equals(""))
            color = attr;
        attr = element.getAttribute("align");
        if (attr != null && !attr.equals(""))
            align = attr;
        attr = element.getAttribute("vertical");
        if (attr != null && !attr.equals(""))
            vertical = attr;
        attr = element.getAttribute("format");
        if (attr != null && !attr.equals(""))
            format = attr;
        attr = element.getAttribute("borderStyle");
        if (attr != null && !attr.equals(""))
            borderStyle = attr;
        // width and height skip the empty check: a missing attribute gives "", parseInt fails, and
        // the catch sets the field to -1, as it does for any text that is not an integer.
        attr = element.getAttribute("width");
        if (attr != null) {
            try {
                width = Integer.parseInt(attr);
            } catch (Exception e) {
                width = -1;
            }
        }
        attr = element.getAttribute("height");
        if (attr != null) {
            try {
                height = Integer.parseInt(attr);
            } catch (Exception e) {
                height = -1;
            }
        }
    }

    public boolean isBorder() {
        return border;
    }

    public boolean isFormula() {
        return formula;
    }

    /**
     * Only align, vertical, color and the border flag count; format, borderStyle and decimal do
     * not make a cell styled.
     */
    public boolean isStyle() {
        if (align != null)
            return true;
        if (vertical != null)
            return true;
        if (color != null)
            return true;
        return border;
    }

    /**
     * Copies every named parameter into sql with setParameter. Nothing happens when param or sql
     * is null, or when getParameterNames returns null.
     */
    public void obtain(Parameter param) throws Exception {
        if (param == null)
            return;
        if (sql == null) {
            return;
        }
        String names[] = param.getParameterNames();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                sql.setParameter(names[i], param.getParamByName(names[i]));
            }
            return;
        }
    }

    /**
     * Maps a template type name to a java.sql.Types code, ignoring case; for example "Decimal"
     * gives DECIMAL. null, empty, char, varchar and any unknown name all give VARCHAR.
     */
    public static int parseFieldType(String type) {
        if (type == null || type.equals(""))
            return java.sql.Types.VARCHAR;
        if (type.equalsIgnoreCase("string"))
            return java.sql.Types.VARCHAR;
        if (type.equalsIgnoreCase("decimal"))
            return java.sql.Types.DECIMAL;
        if (type.equalsIgnoreCase("date"))
            return java.sql.Types.DATE;
        if (type.equalsIgnoreCase("time"))
            return java.sql.Types.TIME;
        if (type.equalsIgnoreCase("timestamp"))
            return java.sql.Types.TIMESTAMP;
        if (type.equalsIgnoreCase("varchar"))
            return java.sql.Types.VARCHAR;
        if (type.equalsIgnoreCase("char"))
            return java.sql.Types.VARCHAR;
        return java.sql.Types.VARCHAR;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public void setFormula(boolean formula) {
        this.formula = formula;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // getProperties lets subclasses add their own fields inside the braces.
        return super.toString() + "{id=" + getId() + ",value=" + value + ",format=" + format + getProperties() + "}";
    }
}
