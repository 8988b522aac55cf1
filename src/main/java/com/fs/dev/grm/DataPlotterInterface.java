/*
 * Declares what a form drawer offers: obtain takes a FormSchema, the setters choose font, pages,
 * template and password, and saveAs writes the output file.
 */
package com.fs.dev.grm;

/**
 * 单据的绘制者 (ImagePlotter, PDFPlotter)
 */
public interface DataPlotterInterface {

	public void obtain(FormSchema fs);

	public FormDataSet getDataSet();

	public void setFontFamily(String fontFamily);

	public void setIncludedPages(String pages);

	public void setTemplatefile(String templatefile);

	public void setTemplatepages(int[] templatepages);

	public void setBold(boolean bold);

	public void setUserPassword(String userPassword);

	public void saveAs(String filename) throws Exception;
}
