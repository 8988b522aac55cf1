package com.fs.dev.jrr.pdf;

public abstract interface PDFRenderListener
{
    public abstract void newPage(PDFRender pdfrender, int pageSeq);

    public abstract void beforeRender(PDFRender pdfrender, int pageSeq, int lineNo, Object obj);
}
