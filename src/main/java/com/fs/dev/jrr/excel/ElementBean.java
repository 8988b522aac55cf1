/*
 * Holds one template element made of an optional query, a rows section and a summary section read
 * from its children. init builds each part from its child element, and a later child with the same
 * name replaces an earlier one. obtain binds report parameters into the query before it runs.
 * collected defaults to true and is false only when the attribute says so.
 */
package com.fs.dev.jrr.excel;

import com.fs.bean.misc.KnSQL;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementBean implements Serializable {
	private boolean collected = true;

	public KnSQL sql;
	public RowsBean rows;
	public SummaryBean summary;

	public ElementBean() {
	}

	public ElementBean(Element element) {
		init(element);
	}

	/**
	 * Joins text the same way as CellBean.getQuery: each <sql> child's text plus a space, or null
	 * when there is no <sql> child.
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

	protected void init(Element element) {
        String attr = element.getAttribute("collected");
        if (attr != null && !attr.equals("")) {
            collected = Boolean.valueOf(attr).booleanValue();
        }
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals("query")) {
					sql = getQuery((Element) node);
				} else if (node.getNodeName().equals("rows")) {
					rows = new RowsBean((Element) node);
				} else if (node.getNodeName().equals("summary")) {
					summary = new SummaryBean((Element) node);
				}
			}
		}
	}

    public boolean isCollected(){
        return collected;
    }
    
    /**
     * Binds every named parameter; does nothing when param, sql or the name list is null.
     */
    public void obtain(Parameter param) throws Exception {
        if (param == null) return;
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
}
