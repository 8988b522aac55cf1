/*
 * Declares two renderer callbacks: one taking a page sequence, one taking a page, line number and
 * content.
 */
package com.fs.dev.jrr.pdf;

public interface PDFRenderListener
{
    public void newPage(PDFRender render, int pageSeq);

    public void beforeRender(PDFRender render, int pageSeq, int lineNo, Object content);
}
