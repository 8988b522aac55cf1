/*
 * Builds a composite cell from <fieldset> and nested <fieldsets> children kept in document order,
 * and stores <col> children separately by id. fetchResult fills this cell and then each listed
 * part from the same ResultSet row. getValue folds the parts from left to right, applying to each
 * decimal the operator carried by the part before it. It returns the numeric result, or the parts'
 * display text joined together, and falls back to the cell's own value when no part has a value.
 */
package com.fs.dev.jrr.excel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ColsBean extends ColBean implements Cloneable, Serializable {
    /**
     * Parts in document order: a ColBean for each fieldset and a ColsBean for each fieldsets. The
     * order decides both how operators pair with values and the order of the joined text.
     */
    private Vector list = new Vector();
    /**
     * col children keyed by Integer id. The TreeMap iterates in ascending id order, and a repeated
     * id replaces the earlier cell.
     */
    private TreeMap elementMap = new TreeMap();

    private boolean sequence = false;

    /**
     * Set from the scale attribute; -1 when the attribute is absent.
     */
    private int scale = -1;

    public ColsBean() {
    }

    public ColsBean(Element element) {
        init(element);
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    public TreeMap elements() {
        return elementMap;
    }

    @Override
    public void fetchResult(ResultSet rset) throws Exception {
        // The parts are fetched after this cell. The cols in elementMap are not fetched here.
        super.fetchResult(rset);
        if (list != null) {
            for (int i = 0, len = list.size(); i < len; i++) {
                ColBean col = (ColBean) list.elementAt(i);
                if (col != null)
                    col.fetchResult(rset);
            }
        }
    }

    @Override
    protected String getProperties() {
        return super.getProperties() + ",sequence=" + sequence;
    }

    @Override
    public Object getValue() {
        if (list != null) {
            // Accumulates both the computed decimal result and the concatenated text;
            // the text is returned when any part is not a decimal.
            StringBuffer sb = null;
            BigDecimal total = null;
            String operator = null;
            boolean error = false;
            for (int i = 0, len = list.size(); i < len; i++) {
                Object object = list.elementAt(i);
                if (object == null)
                    continue;
                // A nested group adds its own folded result and does not change the pending
                // operator.
                if (object instanceof ColsBean) {
                    ColsBean cols = (ColsBean) object;
                    Object value = cols.getValue();
                    if (value instanceof BigDecimal)
                        total = operation(operator, total, (BigDecimal) value);
                    else if (value != null)
                        error = true;
                    if (sb == null)
                        sb = new StringBuffer();
                    sb.append(cols.getData().toString());
                } else {
                    ColBean col = (ColBean) object;
                    if (col.value != null) {
                        if (sb == null)
                            sb = new StringBuffer();
                        if (col.value instanceof BigDecimal)
                            total = operation(operator, total, (BigDecimal) col.value);
                        else
                            error = true;
                        sb.append(col.getData().toString());
                    }
                    // An operator applies between the part that carries it and the next decimal.
                    // Example: a part of 10 with operator "*", then a part of 3. The first step is
                    // operation(null, null, 10), which gives 10; the second is operation("*", 10,
                    // 3), which gives 30. With 10 and "kg" instead, error is set and "10kg" is
                    // returned. A part with a null value adds nothing but still sets the operator.
                    operator = col.getOperator();
                }
            }
            if (!error && total != null)
                return total;
            if (sb != null)
                return sb.toString();
        }
        // Reached when the list is empty or every part's value was null.
        return super.getValue();
    }

    /**
     * Unlike ColBean.init, node types are not checked before names are matched, and any text node,
     * whitespace included, sets the value, so the last text node wins.
     */
    @Override
    protected void init(Element element) {
        initAttributes(element);
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeName().equals("col")) {
                ColBean col = new ColBean((Element) node);
                elementMap.put(new Integer(col.getId()), col);
                continue;
            }
            if (node.getNodeName().equals("fieldset")) {
                list.addElement(new ColBean((Element) node));
                continue;
            }
            if (node.getNodeName().equals("fieldsets")) {
                list.addElement(new ColsBean((Element) node));
                continue;
            }
            if (node.getNodeType() == Node.TEXT_NODE)
                setValue(node.getNodeValue());
        }
    }

    @Override
    protected void initAttributes(Element element) {
        super.initAttributes(element);
        String attr = element.getAttribute("sequence");
        if (attr != null && !attr.equals(""))
            sequence = Boolean.valueOf(attr).booleanValue();
        attr = element.getAttribute("scale");
        if (attr != null && !attr.equals(""))
            scale = Integer.parseInt(attr);
    }

    public boolean isSequence() {
        return sequence;
    }

    public Vector lists() {
        return list;
    }

    public int getScale() {
        return scale;
    }

    public Object operate(Enumeration enumeration) {
        if (enumeration == null)
            return "";
        String operator = null;
        BigDecimal d1 = null;
        while (enumeration.hasMoreElements()) {
            ColBean col = (ColBean) enumeration.nextElement();
            if (col == null)
                continue;
            if (col.value != null && col.value instanceof BigDecimal)
                return operate(enumeration, operator, d1, (BigDecimal) col.value);
            operator = col.getOperator();
        }
        return "";
    }

    public Object operate(Enumeration enumeration, String operator, BigDecimal d1, BigDecimal d2) {
        if (enumeration == null)
            return "";
        boolean isDecimal = false;
        if (enumeration.hasMoreElements()) {
            ColBean col = (ColBean) enumeration.nextElement();
            if (col != null && col.value != null)
                isDecimal = col.value instanceof BigDecimal;
            if (enumeration.hasMoreElements()) {
                col = (ColBean) enumeration.nextElement();
                if (col != null)
                    operator = col.getOperator();
            }
        }
        return "";
    }

    /**
     * Combines two decimals. Symbols must match exactly; word names ignore case. An unknown or
     * null operator, or a missing operand, returns d1 if present, else d2, else null; this is how
     * the first part starts the total.
     */
    public BigDecimal operation(String operator, BigDecimal d1, BigDecimal d2) {
        if (operator != null) {
            if (operator.equals("+") || operator.equalsIgnoreCase("add")) {
                if (d1 != null && d2 != null)
                    return d1.add(d2);
            } else if (operator.equals("-") || operator.equalsIgnoreCase("subtract")) {
                if (d1 != null && d2 != null)
                    return d1.subtract(d2);
            } else if (operator.equals("*") || operator.equalsIgnoreCase("multiply")) {
                if (d1 != null && d2 != null)
                    return d1.multiply(d2);
            } else if (operator.equals("/") || operator.equalsIgnoreCase("divide")) {
                // With decimal >= 0 the quotient gets that scale, e.g. 10 / 3 with decimal 2 gives
                // 3.33. Otherwise it keeps d1's scale, so 10 / 3 gives 3. A zero d2 throws
                // ArithmeticException.
                if (d1 != null && d2 != null) {
                    if (decimal >= 0)
                        return d1.divide(d2, decimal, BigDecimal.ROUND_HALF_UP);
                    else
                        return d1.divide(d2, BigDecimal.ROUND_HALF_UP);
                }
            }
        }
        if (d1 != null)
            return d1;
        else if (d2 != null)
            return d2;
        return null;
    }
}
