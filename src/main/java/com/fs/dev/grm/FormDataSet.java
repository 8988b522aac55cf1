/*
 * Collects the FormData blocks of one form page in the order they were added. addData skips null,
 * and getDatas builds a new array on each call.
 */
package com.fs.dev.grm;

import java.util.Vector;

/**
 * 一页单据的内容块
 */
public class FormDataSet implements java.io.Serializable {

	private Vector<FormData> datas = new Vector<FormData>();

	public void addData(FormData data) {
		if (data != null)
			datas.addElement(data);
	}

	public void clear() {
		datas.removeAllElements();
	}

	public FormData[] getDatas() {
		return datas.toArray(new FormData[datas.size()]);
	}
}
