package com.fs.dev.test;

import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

/**
 * Hands each text chunk of a page to its {@link TextExtractListener} as it is found;
 * the chunks are not kept, so the resultant text is empty.
 */
public class CustomTextExtractionStrategy implements TextExtractionStrategy
{
  private TextExtractListener listener;

  public CustomTextExtractionStrategy(TextExtractListener listener)
  {
    this.listener = listener;
  }

  public void beginTextBlock()
  {
  }

  public void renderText(TextRenderInfo renderInfo)
  {
    listener.renderText(renderInfo.getText());
  }

  public void endTextBlock()
  {
  }

  public void renderImage(ImageRenderInfo renderInfo)
  {
  }

  public String getResultantText()
  {
    return "";
  }
}
