/*
 * Holds left, center and right text for a sheet header or footer and turns #-markers in that text
 * into POI's header and footer codes. init reads the three parts from child elements. The two
 * token overloads do the same substitution and use HSSFFooter or HSSFHeader codes depending on the
 * type of the second argument.
 */
package com.fs.dev.jrr.excel;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FieldBean implements Cloneable,Serializable {
	public String left = null;
	public String center = null;
	public String right = null;

	public FieldBean() {
	}

    public FieldBean(Element element) {
        init(element);
    }
   
    public Object clone(){
        try
        {
            return super.clone();
        }catch(Exception e)
        {
            return null;        
        }
    }
    
	/**
	 * getTextContent includes nested text. A repeated child replaces the earlier one, and parts
	 * not given stay null.
	 */
	protected void init(Element element) {
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeName().equals("left"))
				left = node.getTextContent();
			else if (node.getNodeName().equals("center"))
				center = node.getTextContent();
			else if (node.getNodeName().equals("right"))
				right = node.getTextContent();
		}
	}
	
	protected String token(String text,HSSFFooter footer) {
		if (text == null)
			return null;
		StringBuffer sb = new StringBuffer();
		// Delimiters come back as tokens, so spaces are kept and each # is seen on its own. In
		// "Page #page of #numpages" both markers are replaced. An unknown marker such as #foo
		// gives foo, a # followed by a space gives the space, and a trailing # is dropped.
		StringTokenizer token = new StringTokenizer(text,"# ",true);
		while (token.hasMoreTokens()){
			String tk = token.nextToken();
			if (tk.equals("#")){
				if (token.hasMoreTokens()){
					tk = token.nextToken();
					if (tk.equals("date"))
						sb.append(HSSFFooter.date());
					else if (tk.equals("page"))
						sb.append(HSSFFooter.page());
					else if (tk.equals("numpages"))
						sb.append(HSSFFooter.numPages());
					else
						sb.append(tk);
				}
			}
			else
				sb.append(tk);
		}
		return sb.toString();
	}

	/**
	 * Same rules as the footer version, using the HSSFHeader codes.
	 */
	protected String token(String text,HSSFHeader header) {
		if (text == null)
			return null;
		StringBuffer sb = new StringBuffer();
		StringTokenizer token = new StringTokenizer(text,"# ",true);
		while (token.hasMoreTokens()){
			String tk = token.nextToken();
			if (tk.equals("#")){
				if (token.hasMoreTokens()){
					tk = token.nextToken();
					if (tk.equals("date"))
						sb.append(HSSFHeader.date());
					else if (tk.equals("page"))
						sb.append(HSSFHeader.page());
					else if (tk.equals("numpages"))
						sb.append(HSSFHeader.numPages());
					else
						sb.append(tk);
				}
			}
			else
				sb.append(tk);
		}
		return sb.toString();
	}
}
