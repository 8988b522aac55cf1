package com.fs.dev.test;

/**
 * This interface needs to be implemented in order to let the caller receive notifications
 * from the {@link CustomTextExtractionStrategy}
 *
 */
public interface TextExtractListener 
{
    /**
     * Receives each text chunk in turn. ExtractPdf3 prints each chunk on its own line.
     */
    public void renderText(String text);
}
