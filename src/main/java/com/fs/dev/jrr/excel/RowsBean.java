package com.fs.dev.jrr.excel;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * The &lt;rows&gt; of an element: its &lt;col&gt; and &lt;fieldset&gt; columns.
 */
public class RowsBean extends ColsBean implements Cloneable, Serializable {

	public RowsBean(Element element) {
		super(element);
	}
}
