package com.fs.dev.jrr.excel;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A &lt;region&gt; of a figure: its cell attributes.
 */
public class RegionBean extends CellBean implements Cloneable, Serializable {

	public RegionBean(Element element) {
		initAttributes(element);
	}
}
