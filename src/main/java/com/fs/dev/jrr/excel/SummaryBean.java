package com.fs.dev.jrr.excel;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * The &lt;summary&gt; of an element: its &lt;col&gt; and &lt;fieldset&gt; columns.
 */
public class SummaryBean extends ColsBean implements Cloneable, Serializable {

	public SummaryBean(Element element) {
		super(element);
	}
}
