/*
 * Reads a figure section of the template. <column> children become ColumnBean cells stored by id,
 * <region> children become RegionBean entries kept in document order, and skipRows comes from an
 * attribute. Callers read the cells through elements and the regions through lists.
 */
package com.fs.dev.jrr.excel;

import java.io.Serializable;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FigureBean implements Serializable {
	/**
	 * -1 when the skipRows attribute is absent.
	 */
	private int skipRows = -1;
	/**
	 * The TreeMap iterates in ascending id order, and a repeated id replaces the earlier column.
	 */
	private TreeMap elementMap = new TreeMap();
	private Vector list = new Vector();
	
	public FigureBean() {
	}

	public FigureBean(Element element) {
		init(element);
	}
	
	public TreeMap elements(){
		return elementMap;
	}
	
	public int getSkipRows(){
		return skipRows;
	}
	
	protected void init(Element element){
		initAttributes(element);
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals("column")) {
					ColumnBean column = new ColumnBean((Element)node);
					elementMap.put(new Integer(column.getId()), column);
					continue;
				}
				if (node.getNodeName().equals("region")) {
					RegionBean region = new RegionBean((Element)node);
					list.addElement(region);
					continue;
				}
			}
		}
	}
	
	protected void initAttributes(Element element) {
		String attr = element.getAttribute("skipRows");
		if (attr != null && !attr.equals(""))
			skipRows = Integer.parseInt(attr);
	}
	
	public Vector lists(){
		return list;
	}
	
	public void setSkipRows(int skipRows){
		this.skipRows = skipRows;
	}	
}
