/*
 * Loads an XML document into a list of FormSchema pages and gives read access to them. load parses
 * the stream with external entities and external DTD loading turned off. It then hands the
 * document element to init, which clears the list, calls the initAttributes hook and builds one
 * FormSchema for each direct child element named root, in document order. getBlocks and toXML walk
 * that list and skip null entries.
 */
package com.fs.dev.grm;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
* to support group of FormSchema
*
**/
public class FormSchemaConfig implements Serializable {
	public static String LF = System.getProperty("line.separator");
	
	/**
	 * Holds the pages built by init; getPages returns this same vector, so changes made through it
	 * change this config.
	 */
	private Vector<FormSchema> pages= new Vector<FormSchema>();

	public static void main(String[] args) {
		try {
			if (args.length>0) {
				String filename = args[0];
				FormSchemaConfig fs = new FormSchemaConfig();
				fs.load(new FileInputStream(filename));
				System.out.println(fs.toXML());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Only direct children of the document element count, so deeper elements named root are not
	 * visited, and text or comment nodes between children are skipped.
	 */
	protected void init(Element root) {
		pages.removeAllElements();
		
		initAttributes(root);
		
		Element element;
		Node node;
		
		NodeList children = root.getChildNodes();
		for(int i=0;i<children.getLength();i++) {
			node = children.item(i);
			if (node.getNodeType()==Node.ELEMENT_NODE && node.getNodeName().equals("root")) {
				element = (Element)node;
				pages.addElement(new FormSchema(element));
			}
		}
	}
	/**
	@return List<DataBlock>
	*/
	public List<DataBlock> getBlocks() {
		// Blocks are joined page by page in page order, so a config with no pages yields an empty
		// list rather than null.
		Vector<DataBlock> result = new Vector<DataBlock>();
		if (pages==null)
			return result;
		for(FormSchema ps : pages) {
			if (ps==null)
				continue;
			List<DataBlock> blocks = ps.getBlocks();
			if (blocks!=null)
				result.addAll(blocks);
		}
		return result;
	}
	protected void initAttributes(Element root) {	
	}
	public FormSchema getPage(int index) {
		// An index equal to or past the page count gives null rather than an exception.
		if (pages==null || pages.size()<=index)
			return null;
		return pages.get(index);
	}
	/**
	@return List<FormSchema>
	*/
	public List<FormSchema> getPages() {
		return pages;
	}
	public void load(InputStream is) throws Exception {
		if (is==null)
			return;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setXIncludeAware(false);
        DocumentBuilder   db  = null;
        
        try {
            // keep external entities and DTDs from being resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            db  = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new SAXException("Error creating document builder", e);
        }
        Document doc = db.parse(is);
        Element root = doc.getDocumentElement();
        init(root);
	}
	public String toXML() {
		StringBuffer result = new StringBuffer();
		// Each page's own XML is placed between one pair of page tags; with no pages the result is
		// just the two tags.
		result.append("<page>"+LF);
		if (pages!=null) {
			for(FormSchema p : pages) {
				if (p==null)
					continue;
				result.append(p.toXML());
			}
		}
		
		result.append("</page>"+LF);
		return result.toString();
	}
	
}
