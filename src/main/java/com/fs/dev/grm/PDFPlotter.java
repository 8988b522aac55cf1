/*
 * Draws one form onto PDF pages: an optional background image, an optional page imported from a
 * template PDF, then every data block as positioned text. saveAs sets up the page size, the
 * template reader and the encryption, then calls the four-argument render once. The five-argument
 * render draws in steps. It tracks the current page and how many blocks are already drawn, so the
 * background goes down once per page and later calls add only the blocks appended to the data set
 * since the last call.
 */
package com.fs.dev.grm;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 把单据绘制成 PDF：背景图、模板页和每个内容块
 */
public class PDFPlotter extends PlotterHandler implements DataPlotterInterface {

	private FormDataSet dataSet = new FormDataSet();
	/**
	 * When true the image is stretched to the page; otherwise it is drawn at its own size from the
	 * top-left corner.
	 */
	private boolean fitImage = false;
	private Color backgroundColor = null;
	/**
	 * Not serialized; saveAs reloads it from the image file when it is null.
	 */
	private transient Image image = null;
	/**
	 * Page number and block count already drawn by the stepwise render; 0 means nothing is drawn
	 * yet.
	 */
	private int renderedPage = 0;
	private int renderedDatas = 0;

	public FormDataSet getDataSet() {
		return dataSet;
	}

	public void obtain(FormSchema fs) {
		super.obtain(fs);
	}

	/**
	 * 绘制当前页
	 */
	public void render(OutputStream output, Document document, PdfWriter writer, PdfReader reader) throws Exception {
		renderPage(document, writer, reader);
		renderData(document, writer, dataSet.getDatas(), 0);
	}

	/**
	 * 背景图和模板页
	 */
	private void renderPage(Document document, PdfWriter writer, PdfReader reader) {
		Rectangle pageSize = document.getPageSize();
		PdfContentByte cb = writer.getDirectContent();
		// PDF coordinates start at the bottom left, so an image drawn at its own size is raised by
		// page height minus image height to sit at the top.
		if (image != null) {
			if (fitImage) {
				cb.addImage(image, pageSize.getWidth(), 0, 0, pageSize.getHeight(), 0, 0);
			} else {
				cb.addImage(image, image.getWidth(), 0, 0, image.getHeight(), 0, pageSize.getHeight() - image.getHeight());
			}
		}
		int[] pages = getTemplatepages();
		if (reader != null && pages != null && pages.length > 0) {
			// Template pages cycle with the output page: with pages {2,3}, output pages 1, 2 and 3
			// use template pages 2, 3 and 2. A number outside the template is skipped, and that
			// page gets no template.
			int page = pages[(writer.getPageNumber() - 1) % pages.length];
			if (page > 0 && page <= reader.getNumberOfPages()) {
				cb.addTemplate(writer.getImportedPage(reader, page), 0, 0);
			}
		}
	}

	/**
	 * 内容块, 从 from 起
	 */
	private void renderData(Document document, PdfWriter writer, FormData[] datas, int from) throws Exception {
		Rectangle pageSize = document.getPageSize();
		PdfContentByte cb = writer.getDirectContent();
		// Without a preset base font, a named font family is embedded with Identity-H encoding;
		// otherwise standard Helvetica with CP1252 is used, unembedded.
		BaseFont bf = getBaseFont();
		if (bf == null) {
			if (getFontFamily() != null && getFontFamily().trim().length() > 0) {
				bf = BaseFont.createFont(getFontFamily(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
			} else {
				bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
			}
		}
		for (int i = from; i < datas.length; i++) {
			FormData data = datas[i];
			java.awt.Rectangle r = data.getRectangle();
			// Block coordinates are measured from the top. On a 300-high page, a block at y=20
			// with height 30 has its top at 280 and a border from 250 to 280.
			float top = pageSize.getHeight() - r.y;
			if (data.isBorder()) {
				cb.rectangle(r.x, top - r.height, r.width, r.height);
				cb.stroke();
			}
			// Boldness comes from the plotter settings, so it applies to every block alike.
			Font font = new Font(bf, data.getFontSize(), isBold() ? Font.BOLD : Font.NORMAL);
			// The baseline sits one font size below the top, so 12-point text under a top of 280
			// gets 268; vertical alignment puts it at mid-height less a third of the font size.
			float y = top - data.getFontSize();
			if (data.isVerticalAlignment()) {
				y = top - r.height / 2f - data.getFontSize() / 3f;
			}
			// Left and right text stays 1 point inside the block edge; centred text is anchored at
			// the middle x.
			float x = r.x + 1;
			int align = Element.ALIGN_LEFT;
			if (data.getAlignment() == DataAlign.ALIGN_CENTER) {
				x = r.x + r.width / 2f;
				align = Element.ALIGN_CENTER;
			} else if (data.getAlignment() == DataAlign.ALIGN_RIGHT) {
				x = r.x + r.width - 1;
				align = Element.ALIGN_RIGHT;
			}
			ColumnText.showTextAligned(cb, align, new Phrase(data.getText(), font), x, y, 0);
		}
	}

	/**
	 * 逐行绘制: 每页的背景一次, 每个内容块一次
	 */
	public void render(OutputStream output, Document document, PdfWriter writer, PdfReader reader, DataBand band) throws Exception {
		// A new page resets the count, so every block in the set is drawn again on it, after the
		// background.
		if (writer.getPageNumber() != renderedPage) {
			renderedPage = writer.getPageNumber();
			renderedDatas = 0;
			renderPage(document, writer, reader);
		}
		FormData[] datas = dataSet.getDatas();
		renderData(document, writer, datas, renderedDatas);
		// Later calls on the same page start after these blocks.
		renderedDatas = datas.length;
	}

	/**
	 * 把单据保存为 PDF 文件
	 */
	public void saveAs(String filename) throws Exception {
		if (image == null && getImageFile() != null && new File(getImageFile()).exists()) {
			image = Image.getInstance(getImageFile());
		}
		// The page size is taken from a valid template page first, then from the schema width and
		// height, then from the image size, and A4 is the fallback.
		Rectangle pageSize = new Rectangle(PageSize.A4);
		if (getWidth() > 0 && getHeight() > 0) {
			pageSize = new Rectangle(getWidth(), getHeight());
		} else if (image != null) {
			pageSize = new Rectangle(image.getWidth(), image.getHeight());
		}
		PdfReader reader = null;
		if (getTemplatefile() != null && new File(getTemplatefile()).exists()) {
			reader = new PdfReader(getTemplatefile());
			if (getTemplatepage() > 0 && getTemplatepage() <= reader.getNumberOfPages()) {
				pageSize = reader.getPageSize(getTemplatepage());
			}
		}
		if (backgroundColor != null) {
			pageSize.setBackgroundColor(backgroundColor);
		}
		try (OutputStream output = new FileOutputStream(filename)) {
			Document document = new Document(pageSize, 0, 0, 0, 0);
			PdfWriter writer = PdfWriter.getInstance(document, output);
			// Encryption is set before document.open and only when the user password is not empty.
			if (getUserPassword() != null && getUserPassword().length() > 0) {
				writer.setEncryption(getUserPassword().getBytes(), getOwnerPassword().getBytes(), 3868, PdfWriter.ENCRYPTION_AES_128);
			}
			document.open();
			render(output, document, writer, reader);
			document.close();
		}
		// The file name is recorded only after the stream is closed and the PDF is complete.
		setFileName(filename);
		System.out.println("saving file as : " + filename);
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setFitImage(boolean fitImage) {
		this.fitImage = fitImage;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
