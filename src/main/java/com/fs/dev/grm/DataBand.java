/*
 * Holds one layout band: a type, width, height and an ordered list of DataBlock children. A band
 * can be built from a DOM element, reading its type, width and height attributes and each child
 * block element, then written back by toXML as an indented band fragment, with each block
 * serialized by DataBlock.toXML. Cloning gives the copy its own list but shares the blocks.
 */
package com.fs.dev.grm;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 版面布局单位，包含类型、宽度、高度和块集合
 * 
 */
public class DataBand implements Cloneable, Serializable {
	// 行分隔符
	public static String LF = System.getProperty("line.separator");

	private BandType type = BandType.DETAIL;

	private int width = 0;

	private int height = 0;

	/**
	 * Stays null until init adds a block, so getBlocks can return null.
	 */
	private Vector<DataBlock> blocks = null;

	public DataBand() {
		super();
	}

	public DataBand(BandType type) {
		super();
		setType(type);
	}

	public DataBand(Element root) {
		super();
		init(root);
	}

	public DataBand(int width, int height) {
		super();
		setWidth(width);
		setHeight(height);
	}

	/**
	 * Attributes are read before children; only direct child elements named block become
	 * DataBlocks, and text and other elements are skipped.
	 */
	protected void init(Element root) {
		this.initAttributes(root);
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE
					&& child.getNodeName().equals("block")) {
				if (blocks == null) {
					blocks = new Vector<DataBlock>();
				}
				blocks.add(new DataBlock((Element) child));
			}
		}
	}

	protected void initAttributes(Element root) {
		// A missing or unrecognized type falls back to DETAIL through parseBandType.
		setType(parseBandType(root.getAttribute("type")));
		String attr = root.getAttribute("width");
		if (attr != null && !attr.equals("")) {
			// An absent or empty width keeps the current value; non-numeric text throws
			// NumberFormatException.
			setWidth(Integer.parseInt(attr));
		}
		attr = root.getAttribute("height");
		if (attr != null && !attr.equals("")) {
			setHeight(Integer.parseInt(attr));
		}
	}

	@Override
	public Object clone() {
		try {
			DataBand copy = (DataBand) super.clone();
			// Vector.clone is shallow, so the copy gets its own list but the same DataBlock
			// objects; adding or removing blocks in one band leaves the other unchanged.
			copy.blocks = (blocks == null ? null : (Vector<DataBlock>) blocks
					.clone());
			return copy;
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Gives the type's name in the upper-case form that toXML writes and parseBandType reads back.
	 */
	public String getBandType() {
		switch(getType()){
		case HEADER:return "HEADER";
		case FOOTER:return "FOOTER";
		case DETAIL:return "DETAIL";
		case GROUPHEADER:return "GROUPHEADER";
		case GROUPFOOTER:return "GROUPFOOTER";
		default:
			return "DETAIL";
		}
	}

	public List<DataBlock> getBlocks() {
		return blocks;
	}

	public int getHeight() {
		return height;
	}

	public BandType getType() {
		return type;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Matches ignoring case, e.g. "groupheader" gives GROUPHEADER; null or any other string gives
	 * DETAIL.
	 */
	public BandType parseBandType(String type) {
		BandType t = BandType.DETAIL;
		if (type != null) {
			if ("HEADER".equalsIgnoreCase(type)) {
				return BandType.HEADER;
			} else if ("DETAIL".equalsIgnoreCase(type)) {
				return BandType.DETAIL;
			} else if ("FOOTER".equalsIgnoreCase(type)) {
				return BandType.FOOTER;
			} else if("GROUPHEADER".equalsIgnoreCase(type)){
				return BandType.GROUPHEADER;
			}else if("GROUPFOOTER".equalsIgnoreCase(type)){
				return BandType.GROUPFOOTER;
			}
		}
		return t;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setType(BandType type) {
		this.type = type;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String toXML() {
		return toXML(false);
	}

	/**
	 * nativeflag is passed to each block's toXML. The output is a tab-indented band start tag, one
	 * line per block indented by two tabs, and a closing tag, each line ended by LF.
	 */
	public String toXML(boolean nativeflag) {
		StringBuffer result = new StringBuffer();
		result.append("\t<band type=\"" + getBandType() + "\"");
		result.append(" width=\"" + getWidth() + "\" height=\"" + getHeight()
				+ "\"");
		result.append(">" + LF);
		if (blocks != null) {
			for (int i = 0, size = blocks.size(); i < size; i++) {
				DataBlock blk = blocks.get(i);
				// Null entries are skipped rather than written.
				if (blk != null) {
					result.append("\t\t" + blk.toXML(nativeflag) + LF);
				}
			}
		}
		result.append("\t</band>" + LF);
		return result.toString();
	}

	@Override
	public String toString() {
		return super.toString() + "{width=" + width + ",height=" + height
				+ ",type=" + getBandType() + "}";
	}
}
