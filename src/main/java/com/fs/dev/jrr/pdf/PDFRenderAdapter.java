/*
 * Gives both listener callbacks empty bodies, so a subclass overrides only the events it needs.
 */
package com.fs.dev.jrr.pdf;

public class PDFRenderAdapter implements PDFRenderListener{
	public void beforeRender(PDFRender render, int pageSeq, int lineNo, Object content) {
	}

	@Override
    public void newPage(PDFRender render, int pageSeq) {
	}
}
