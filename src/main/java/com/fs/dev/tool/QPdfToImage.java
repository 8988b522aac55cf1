/*
 * Renders the pages of a PDF into BufferedImages with Qoppa's PDFImages, then writes them out with
 * ImageIO. The PDF comes either from a file path or from an input stream held in memory. Each call
 * builds a new PDFImages through getDocument, which prefers the filename over the stream and
 * passes any password through a MyPassword wrapper. Pages are addressed from 0 and rendered at the
 * resolution in dpi, with no scale conversion. Settings sit in fields read at call time, so they
 * must be set before rendering, and main turns command-line flags into them.
 */
package com.fs.dev.tool;

import com.fs.bean.util.GlobalVariable;
import com.qoppa.pdf.IPassword;
import com.qoppa.pdfImages.PDFImages;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class QPdfToImage {

    static {
        // Runs once when the class loads, so the key is registered with PDFImages before any
        // document is built.
        PDFImages.setKey("YOUR_LICENSE_KEY");
    }

    /**
     * Hands the configured password to PDFImages through IPassword; an instance is created only
     * when a password is set.
     */
    class MyPassword implements IPassword {

        private String password = null;

        public MyPassword(String password) {
            this.password = password;
        }

        /**
         * Returns a one-element array holding the stored password.
         */
        public String[] getPasswords() {
            return new String[]{password};
        }
    }
    private String filename = null;
    private float quality = 1.0f;
    private int imageType = BufferedImage.TYPE_INT_RGB;
    /**
     * Output dots per inch, passed as is to getPageImage; initialize() may replace the default
     * from the PDF2IMAGE_RESOLUTION global.
     */
    private int resolution = 96;
    private String password = null;
    private boolean noneSequenced = false;
    private String fontfiles = null;
    private float pageScaling = 1.33f;
    /**
     * On first use, getDocumentStream() replaces this with an in-memory copy that is rewound for
     * every later open.
     */
    private InputStream inputStream = null;

    /**
     * Starts with no source, so setFilename() or a stream is needed before any rendering call, or
     * getDocument() throws.
     */
    public QPdfToImage() {
        this((String) null);
    }

    public QPdfToImage(InputStream stream) {
        this.inputStream = stream;
        initialize();
    }

    public QPdfToImage(String filename) {
        this.filename = filename;
        initialize();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        try {
            // Prints the screen's dots per inch, which can be compared with a -r value, before the
            // arguments are parsed.
            System.out.println("resolution = " + Toolkit.getDefaultToolkit().getScreenResolution());
            if (args.length > 0) {
                QPdfToImage p = new QPdfToImage();

                // The first argument is the default source, so a bare path works; a later -f
                // overrides it.
                String filename = args[0];
                String outpath = "";
                String type = "png";
                int index = -1;
                // Each flag reads the argument after it, and a flag given last with no value is
                // ignored. A non-numeric -r or -idx value throws NumberFormatException, which the
                // outer catch prints.
                for (int i = 0, isz = args.length; i < isz; i++) {
                    String para = args[i];
                    if (para.equalsIgnoreCase("-f")) {
                        if (args.length > (i + 1)) {
                            filename = args[(i + 1)];
                        }
                    } else if (para.equalsIgnoreCase("-o")) {
                        if (args.length > (i + 1)) {
                            outpath = args[(i + 1)];
                        }
                    } else if (para.equalsIgnoreCase("-c")) {
                        if (args.length > (i + 1)) {
                            p.setColor(args[(i + 1)]);
                        }
                    } else if (para.equalsIgnoreCase("-r")) {
                        if (args.length > (i + 1)) {
                            p.setResolution(Integer.parseInt(args[(i + 1)]));
                        }
                    } else if (para.equalsIgnoreCase("-none")) {
                        if (args.length > (i + 1)) {
                            // Boolean.valueOf gives true only for the text true in any case; any
                            // other value sets false.
                            p.setNoneSequenced(Boolean.valueOf(args[(i + 1)]).booleanValue());
                        }
                    } else if (para.equalsIgnoreCase("-p")) {
                        if (args.length > (i + 1)) {
                            p.setPassword(args[(i + 1)]);
                        }
                    } else if (para.equalsIgnoreCase("-t")) {
                        if (args.length > (i + 1)) {
                            type = args[(i + 1)];
                        }
                    } else if (para.equalsIgnoreCase("-ttf")) {
                        if (args.length > (i + 1)) {
                            p.setFontfiles(args[(i + 1)]);
                        }
                    } else if (para.equalsIgnoreCase("-idx")) {
                        if (args.length > (i + 1)) {
                            index = Integer.parseInt(args[(i + 1)]);
                        }
                    }
                }
                if (filename != null) {
                    p.setFilename(filename);
                    // With -idx, only that zero-based page is written as outpath.type, e.g. -idx 0
                    // -o cover -t png gives cover.png. Otherwise every page is written through
                    // saveImages.
                    if (index >= 0) {
                        Image image = p.getImageAt(index);
                        System.out.println("image at " + index + " = " + image);
                        p.saveAs(image, outpath, type);
                    } else {
                        p.saveAs(outpath, type);
                    }
                    System.out.println("convert successfully");
                }
            } else {
                System.out.println("Usage : " + QPdfToImage.class);
                System.out.println("\t-f PDF file.");
                System.out.println("\t-o output folder.");
                System.out.println("\t-c The color depth (valid: bilevel, indexed, gray, rgb, rgba)");
                System.out.println("\t-r The bitmap resolution in dpi(default=96)");
                System.out.println("\t-p Password to decrypt document");
                System.out.println("\t-t image file type (default=png)");
                System.out.println("\t-none Enables the new non-sequential parser(true/false)");
                System.out.println("\t-ttf  true type fonts file");
                System.out.println("\t-idx page index");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initialize() {
        // A numeric PDF2IMAGE_RESOLUTION global overrides the default 96 dpi; a value that does
        // not parse is ignored and the default stays.
        Object dpi = GlobalVariable.getVariable("PDF2IMAGE_RESOLUTION");
        if (dpi != null) {
            try {
                int res = Integer.parseInt(dpi.toString());
                this.setResolution(res);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Chooses the source for the no-argument calls: the filename if set, otherwise the stream,
     * otherwise an exception.
     */
    protected PDFImages getDocument() throws Exception {
        if (this.getFilename() != null) {
            return this.getDocument(this.getFilename());
        } else if (this.getInputStream() != null) {
            return this.getDocumentStream(this.getInputStream());
        } else {
            throw new Exception("No document found");
        }
    }

    /**
     * Builds a PDFImages for the path, or falls back to the stored stream when the path is null or
     * blank. A missing file throws before the library is called. A null password handler is passed
     * when no password is set.
     */
    protected PDFImages getDocument(String filename) throws Exception {
        if (filename != null && filename.trim().length() > 0) {
            File file = new File(filename);
            if (!file.exists()) {
                throw new Exception("File '" + filename + "' not found");
            }
            PDFImages document = null;
            if (this.getPassword() == null) {
                document = new PDFImages(filename, null);
            } else {
                document = new PDFImages(filename, new MyPassword(this.getPassword()));
            }
            return document;
        } else if (this.getInputStream() != null) {
            return this.getDocumentStream(this.getInputStream());
        } else {
            throw new Exception("File name is not specified");
        }
    }

    /**
     * A stream that is not a ByteArrayInputStream is read fully into memory and stored back in
     * both the parameter and the field. Every later call therefore reuses and rewinds the same
     * buffer.
     */
    protected PDFImages getDocumentStream(InputStream stream) throws Exception {
        if (stream == null) {
            throw new Exception("Input stream is not specified");
        }

        // kept in memory, so that every call reads the whole document
        if (!(stream instanceof ByteArrayInputStream)) {
            stream = this.inputStream = new ByteArrayInputStream(stream.readAllBytes());
        }
        // Rewinds to the buffer's mark, its start unless mark() was called, so each open reads the
        // whole document.
        stream.reset();
        PDFImages document = null;
        if (this.getPassword() == null) {
            document = new PDFImages(stream, null);
        } else {
            document = new PDFImages(stream, new MyPassword(this.getPassword()));
        }
        return document;
    }

    /**
     *
     * Get the PDF file name.
     */
    public String getFilename() {
        return this.filename;
    }

    public String getFontfiles() {
        return this.fontfiles;
    }

    /**
     * Get the given page using the current image type and resolution.
     *
     * @return the given page.
     *
     * @throws Exception
     */
    public Image getImageAt(int index) throws Exception {
        return this.getImageAt(index, this.getImageType(), this.getResolution());
    }

    public Image getImageAt(int index, int resolution) throws Exception {
        return this.getImageAt(index, this.getImageType(), resolution);
    }

    /**
     * Get the given page as a BufferedImage.
     *
     * @param index the page zero based index.
     * @param imageType
     * @param resolution
     *
     * @return the given page.
     *
     * @throws Exception
     */
    public Image getImageAt(int index, int imageType, int resolution) throws Exception {
        // A negative index, or one at or past the page count, gives null rather than an exception.
        if (index < 0) {
            return null;
        }
        PDFImages document = this.getDocument();
        if (document != null) {
            int num = document.getPageCount();
            if (num > index) {
                // PDFImages takes the zero-based index and the dpi directly, so there is no page
                // offset or 72-unit scale. The page then goes through FreewillImage.toImageType
                // with the requested imageType.
                return FreewillImage.toImageType(document.getPageImage(index, resolution), imageType);
            }
        }
        return null;
    }

    /**
     * Get image for all pages in the document.
     *
     * @return all pages as image.
     *
     * @throws Exception
     */
    public Image[] getImages() throws Exception {
        return this.getImages(this.getFilename());
    }

    public Image[] getImages(String filename) throws Exception {
        return this.getImages(filename, this.getImageType(), this.getResolution());
    }

    /**
     * Holds every rendered page in memory at once, so memory grows with page count. A null or
     * blank path uses the stored stream instead.
     */
    public Image[] getImages(String filename, int imageType, int resolution) throws Exception {
        BufferedImage[] result = null;
        PDFImages document = this.getDocument(filename);
        if (document != null) {
            int num = document.getPageCount();
            result = new BufferedImage[num];
            for (int i = 0; i < num; i++) {
                BufferedImage pageImage = FreewillImage.toImageType(document.getPageImage(i, resolution), imageType);
                System.out.println("" + i + ". page size = " + pageImage.getWidth() + " x " + pageImage.getHeight());
                result[i] = pageImage;
            }
        }
        return result;
    }

    public int getImageType() {
        return this.imageType;
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }

    /**
     * Get number of pages in the PDF document.
     */
    public int getPages() throws Exception {
        // Goes through getDocument(filename), which still falls back to the stream when no
        // filename is set. It builds a full PDFImages only to count pages.
        PDFImages document = this.getDocument(this.getFilename());
        if (document != null) {
            return document.getPageCount();
        } else {
            return 0;
        }
    }

    public float getPageScaling() {
        return this.pageScaling;
    }

    public String getPassword() {
        return this.password;
    }

    public float getQuality() {
        return this.quality;
    }

    public int getResolution() {
        return this.resolution;
    }

    public boolean isNoneSequenced() {
        return this.noneSequenced;
    }

    /**
     * Write the image into a java OutputStream as JPEG.
     *
     * @param rendImage the rendering image as BufferImage.
     * @param output Stream to write the bitmap into.
     */
    public void render(BufferedImage rendImage, OutputStream output) throws Exception {
        // Always encodes as JPEG, whatever imageType is; nothing is written when either argument
        // is null.
        if (output == null) {
            return;
        }
        if (rendImage == null) {
            return;
        }
        ImageIO.write(rendImage, "jpg", output);
    }

    /**
     * Write the image into a java OutputStream as JPEG.
     *
     * @param rendImage the rendering image as Image.
     * @param output Stream to write the bitmap into.
     */
    public void render(Image rendImage, OutputStream output) throws Exception {
        // The image must be a BufferedImage, as getImageAt() returns; any other Image type makes
        // this cast throw ClassCastException.
        render((BufferedImage) rendImage, output);
    }

    /**
     * Save one image to a file of the given type.
     *
     * @param image
     * @param filename
     * @param filetype
     *
     * @throws java.lang.Exception
     */
    public void saveAs(Image image, String filename, String filetype) throws Exception {
        // A null image, such as getImageAt() returns for an out-of-range page, is skipped without
        // error. The file type serves as both extension and ImageIO format name, so page with png
        // writes page.png.
        if (image != null) {
            String fullfilename = filename + "." + filetype;

            BufferedImage imgbuf = (BufferedImage) image;
            // ImageIO.write returns false when no writer handles the format; that case becomes an
            // IOException.
            if (!ImageIO.write(imgbuf, filetype, new File(fullfilename))) {
                throw new IOException("No image writer for " + filetype);
            }
            System.out.println("saving : " + fullfilename + " (" + imgbuf.getWidth() + " x " + imgbuf.getHeight() + ")");
        }
    }

    /**
     * Save all pages into files of the given type.
     * @param filename
     * @param filetype
     * @throws java.lang.Exception
     */
    public void saveAs(String filename, String filetype) throws Exception {
        // The first parameter is the output name prefix, not the source. The source is the current
        // filename, or the stream when the filename is null.
        this.saveImages(this.getFilename(), this.getImageType(), this.getResolution(), filename, filetype);
    }

    /**
     * Writes each page to saveAsFileName_N.filetype, with N counted from 0; e.g. out/doc and png
     * give out/doc_0.png, out/doc_1.png. Returns the written names in page order. An IOException
     * on any page stops the loop, and files already written stay in place.
     */
    public String[] saveImages(String filename, int imageType, int resolution, String saveAsFileName, String filetype) throws Exception {
        ArrayList<String> list = new ArrayList<String>();
        PDFImages document = this.getDocument(filename);
        if (document != null) {
            int num = document.getPageCount();
            for (int i = 0; i < num; i++) {
                BufferedImage image = FreewillImage.toImageType(document.getPageImage(i, resolution), imageType);
                String fullfilename = saveAsFileName + "_" + (i) + "." + filetype;
                if (!ImageIO.write(image, filetype, new File(fullfilename))) {
                    throw new IOException("No image writer for " + filetype);
                }
                list.add(fullfilename);
                System.out.println("saving : " + fullfilename + " (" + image.getWidth() + " x " + image.getHeight() + ")");
                // Drops the reference so the page image can be collected before the next page is
                // rendered.
                image = null;
            }
        }
        String result[] = null;
        // When no page was written the result is null, not an empty array.
        if (list.size() > 0) {
            result = new String[list.size()];
            list.toArray(result);
        }
        return result;
    }

    public String[] saveImages(String saveAsFileName, String filetype) throws Exception {
        return this.saveImages(this.filename, saveAsFileName, filetype);
    }

    public String[] saveImages(String filename, String saveAsFileName, String filetype) throws Exception {
        return this.saveImages(filename, this.getImageType(), this.getResolution(), saveAsFileName, filetype);
    }

    /**
     * The color depth (valid: bilevel, indexed, gray, rgb, rgba)
     *
     * @param color
     */
    public void setColor(String color) {
        // A null or unrecognised name leaves the current image type unchanged.
        if (color == null) {
            return;
        }
        if ("bilevel".equalsIgnoreCase(color)) {
            this.imageType = BufferedImage.TYPE_BYTE_BINARY;
        } else if ("indexed".equalsIgnoreCase(color)) {
            this.imageType = BufferedImage.TYPE_BYTE_INDEXED;
        } else if ("gray".equalsIgnoreCase(color)) {
            this.imageType = BufferedImage.TYPE_BYTE_GRAY;
        } else if ("rgb".equalsIgnoreCase(color)) {
            this.imageType = BufferedImage.TYPE_INT_RGB;
        } else if ("rgba".equalsIgnoreCase(color)) {
            this.imageType = BufferedImage.TYPE_INT_ARGB;
        }
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFontfiles(String fontfiles) {
        this.fontfiles = fontfiles;
    }

    public void setImageType(int imagetype) {
        this.imageType = imagetype;
    }

    public void setNoneSequenced(boolean noneSequenced) {
        this.noneSequenced = noneSequenced;
    }

    public void setPageScaling(float pageScaling) {
        this.pageScaling = pageScaling;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }
}
