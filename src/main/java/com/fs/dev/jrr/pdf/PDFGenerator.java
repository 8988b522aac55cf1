/*
 * Turns a plain text file into a PDF by placing its lines into the text blocks of a form schema,
 * one page per set number of lines, over optional background images or a template PDF page.
 * readArguments stores command-line settings in inherited state, then run calls saveAs, which
 * opens the output file and enters the render chain. The stream overload loads the schema, and the
 * schema overload reads the input file line by line, fills a data set and hands each full page to
 * a PDFPlotter. The currentIndex field is shared state: render advances it at each page break, and
 * getMargin reads it to pick the margin for that page. Listeners are told about each new page and
 * about each line before it is used.
 */
package com.fs.dev.jrr.pdf;

import com.fs.dev.grm.DataBlock;
import com.fs.dev.grm.FormData;
import com.fs.dev.grm.FormDataSet;
import com.fs.dev.grm.FormSchema;
import com.fs.dev.grm.PDFPlotter;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

public class PDFGenerator extends PDFRenderer implements java.io.Serializable {

    /**
     * Path of the schema XML, read by the render overloads when no schema or schema stream is
     * passed in.
     */
    private String schemaFile = null;

    /**
     * Index into marginlist for the page being produced. It is reset to 0 at the start of each
     * render and advanced at each page break, wrapping with the image list.
     */
    private int currentIndex = 0;

    public PDFGenerator() {
        super();
        init();
    }

    /**
     * Prints the version, then parses the arguments and writes the PDF, or prints usage when there
     * are no arguments. Any Throwable, including an Error, is caught and its stack trace printed,
     * so the process does not end with an exception.
     */
    public static void main(String[] args) {
        System.out.println(new com.fs.dev.jrr.Version().fetchVersion());

        try {
            if (args.length > 0) {
                    PDFGenerator generator = new PDFGenerator();
                    generator.readArguments(args);
                    generator.run();
            } else {
                usage();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void usage() {
        usage(PDFGenerator.class);
    }

    /**
     * Prints the option list headed by the given class, so subclasses can reuse the same text.
     */
    public static void usage(Class cls) {

        System.out.println("USAGE: " + cls);
        System.out.println("\t" + "-i \tinput text file");
        System.out.println("\t" + "-s\tsave as file ");
        System.out.println("\t" + "-f\txml schema file");
        System.out.println("\t" + "-t \tfont file");
        System.out.println("\t" + "-img \timage file");
        System.out.println("\t" + "-en \tencoding");
        System.out.println("\t" + "-fz \tfont size");
        System.out.println("\t" + "-ff \tfont family");
        System.out.println("\t" + "-left\tleft margin");
        System.out.println("\t" + "-top\ttop margin");
        System.out.println("\t" + "-right\tright margin");
        System.out.println("\t" + "-bottom\tbottom margin");
        System.out.println("\t" + "-space\tline space");
        System.out.println("\t" + "-lpp\tline per page");
        System.out.println("\t" + "-margin\tin format(left,top,right,bottom) ex. 0,45,0,30");
        System.out.println("\t" + "-apply\tapply image size to be paper size");
        System.out.println("\t" + "-class\thandler class instance of PDFRenderListener");
        System.out.println("\t" + "-bold [true/false]");
        System.out.println("\t" + "-pwd\tuser password");
        System.out.println("\t" + "-own\towner password");
        System.out.println("\t" + "-tmp template pdf file");
        System.out.println("\t" + "-page template page no.");
    }


    private void init() {
    }

    /**
     * With no margin list it returns the result of adding a new default Margin. Otherwise it
     * returns the entry at currentIndex if the list is long enough, or a fresh default Margin that
     * is not stored. For example, with two margins and currentIndex 2 the caller gets a default
     * margin, not the first one.
     */
    public Margin getMargin() {
        if (marginlist == null) return addMargin(new Margin());
        if (marginlist.size() > currentIndex) {
            return marginlist.elementAt(currentIndex);
        } else {
            return new Margin();
        }
    }


    public String getSchemaFile() {
        return schemaFile;
    }

    /**
     * Builds a new FormSchema on every call, and any parse error propagates to the caller.
     */
    public FormSchema load(InputStream is) throws Exception {
        FormSchema fs = new FormSchema();
        fs.load(is);
        return fs;
    }

    /**
     * Returns null for null input. The string becomes bytes in the platform default charset, so
     * non-ASCII schema text depends on that setting.
     */
    public FormSchema loadXML(String xml) throws Exception {
        if (xml == null) return null;
        ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());
        return load(bais);
    }

    /**
     * Copies the inherited settings through the parent's obtain and then the schema path.
     * currentIndex is not copied, and render resets it anyway.
     */
    public void obtain(PDFGenerator src) {
        if (src == null) return;
        super.obtain(src);
        schemaFile = src.schemaFile;
    }


    /**
     * Each flag reads the argument after it, but the loop does not skip that value. The value is
     * compared with the flags on the next pass and is ignored unless it matches one. A flag given
     * as the last argument has no effect. -img and -class call add methods, so they can be
     * repeated.
     */
    public void readArguments(String[] args) throws Exception {
        if (args == null) return;
        int isz = args.length;
        for (int i = 0; i < isz; i++) {
            String para = args[i];
            if (para.equalsIgnoreCase("-s")) {
                if (args.length > (i + 1)) {
                    setFileName(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-f")) {
                if (args.length > (i + 1)) {
                    setSchemaFile(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-img")) {
                if (args.length > (i + 1)) {
                    addImageFile(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-t")) {
                // -t and -ff both set the font family, which is later passed to
                // BaseFont.createFont as the font source.
                if (args.length > (i + 1)) {
                    setFontFamily(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-i")) {
                if (args.length > (i + 1)) {
                    setInputFile(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-en")) {
                if (args.length > (i + 1)) {
                    setEncoding(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-fz")) {
                // A non-numeric value for a numeric option is ignored silently, and the earlier
                // setting stays.
                if (!(args.length > (i + 1))) continue;

                try {
                    setFontSize(Integer.parseInt(args[i + 1]));
                } catch (Exception ex) {

                }

            } else if (para.equalsIgnoreCase("-ff")) {
                if (args.length > (i + 1)) {
                    setFontFamily(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-left")) {
                if (!(args.length > (i + 1))) continue;
                try {
                    setLeftMargin(Integer.parseInt(args[i + 1]));
                } catch (Exception ex) {

                }
            } else if (para.equalsIgnoreCase("-top")) {
                if (!(args.length > (i + 1))) continue;

                try {

                    setTopMargin(Integer.parseInt(args[i + 1]));
                } catch (Exception ex) {

                }
            } else if (para.equalsIgnoreCase("-right")) {
                if (!(args.length > (i + 1))) continue;

                try {
                    setRightMargin(Integer.parseInt(args[i + 1]));
                } catch (Exception ex) {

                }
            } else if (para.equalsIgnoreCase("-bottom")) {
                if (args.length > (i + 1)) {
                    try {
                        setBottomMargin(Integer.parseInt(args[i + 1]));
                    } catch (Exception ex) {

                    }
                }

            } else if (para.equalsIgnoreCase("-space")) {
                if (!(args.length > (i + 1))) continue;


                try {
                    setSpacing(Integer.parseInt(args[i + 1]));
                } catch (Exception ex) {

                }
            } else if (para.equalsIgnoreCase("-lpp")) {
                if (!(args.length > (i + 1))) continue;
                try {
                    setLinesPerpage(Integer.parseInt(args[i + 1]));
                } catch (Exception ex) {

                }
            } else if (para.equalsIgnoreCase("-margin")) {
                if (args.length > (i + 1)) {
                    // The margin string goes to parseMargins in the left,top,right,bottom form
                    // shown in usage.
                    parseMargins(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-class")) {
                if (args.length > (i + 1)) {
                    addHandler(args[i + 1]);
                }
            } else if (para.equalsIgnoreCase("-apply")) {
                // The flag alone turns the option on. A next value not starting with '-' replaces
                // that with Boolean.valueOf, so "-apply no" gives false and only a
                // case-insensitive "true" keeps it on.
                setApplyImage(true);
                if (args.length > (i + 1)) {
                    if (args[i + 1].charAt(0) != '-') {
                        setApplyImage(Boolean.valueOf(args[i + 1]).booleanValue());
                    }
                }
            } else if (para.equalsIgnoreCase("-bold")) {
                // Same pattern as -apply: "-bold" alone or "-bold TRUE" gives bold, and any other
                // non-flag value turns it off.
                setBold(true);
                if (args.length > (i + 1)) {
                    if (args[i + 1].charAt(0) != '-') {
                        setBold(Boolean.valueOf(args[i + 1]).booleanValue());
                    }
                }
            } else if (para.equalsIgnoreCase("-pwd")) {

                // Passwords and template settings are taken only when the next argument does not
                // start with '-'.
                if (args.length > (i + 1)) {
                    if (args[i + 1].charAt(0) != '-') {
                        this.setUserPassword(args[i + 1]);
                    }
                }

            } else if (para.equalsIgnoreCase("-own")) {

                if (args.length > (i + 1)) {
                    if (args[i + 1].charAt(0) != '-') {
                        this.setOwnerPassword(args[i + 1]);
                    }
                }

            } else if (para.equalsIgnoreCase("-tmp")) {

                if (args.length > (i + 1)) {
                    if (args[i + 1].charAt(0) != '-') {
                        this.setTemplatefile(args[i + 1]);
                    }
                }

            } else if (para.equalsIgnoreCase("-page")) {

                if (args.length > (i + 1)) {
                    if (args[i + 1].charAt(0) != '-') {
                        // Unlike the other numeric options, a bad page number is not caught here,
                        // so a NumberFormatException ends readArguments.
                        this.setTemplatepage(Integer.parseInt(args[i + 1]));
                    }
                }

            } else if (para.equals("-?") || para.equals("-h")) {
                // Help is matched exactly and case-sensitively. It prints usage, and parsing goes
                // on with the remaining arguments.
                usage();
            }
        }
    }

    /**
     * Passes a null stream so the schema comes from the schema file.
     */
    public void render(OutputStream output) throws Exception {
        if (output == null) return;
        InputStream input = null;
        render(output, input);
    }

    public void render(OutputStream output, FormSchema fs) throws Exception {
        if (output == null) return;
        // A schema passed in takes precedence over the schema file.
        if (fs == null && getSchemaFile() != null) {
            fs = load(new FileInputStream(getSchemaFile()));
        }

        if (fs == null) return;

        // Nothing is written unless an input text file is set, and in that case the output stream
        // is left untouched.
        if (getInputFile() != null) {
            PDFPlotter plotter = new PDFPlotter();
            plotter.obtain(fs);
            plotter.setFitImage(true);

            // Template options are copied to the plotter only for a non-blank template path.
            if (getTemplatefile() != null && getTemplatefile().trim().length() > 0) {
                plotter.setTemplatefile(getTemplatefile());
                plotter.setTemplatepages(getTemplatepages());
                plotter.setResolution(getResolution());
            }

            // The schema's own image is appended to the image list. A positive line count in the
            // schema overrides the lines-per-page setting.
            addImageFile(fs.getImageFile());
            if (fs.getLines() > 0) {
                setLinesPerpage(fs.getLines());
            }

            FileInputStream fin = new FileInputStream(getInputFile());
            BufferedReader br = null;
            // A blank or missing encoding falls back to the platform default charset when decoding
            // input lines.
            if(getEncoding()!=null && !getEncoding().trim().equals("")) {
                br = new BufferedReader(new InputStreamReader(fin, getEncoding()));
            }else{
                br = new BufferedReader(new InputStreamReader(fin));
            }

            try {
                currentIndex = 0;
                int lpp = -1;
                int imgIdx = 0;

                com.lowagie.text.Image[] imgs = null;
                com.lowagie.text.Image img = null;

                // All images are loaded before any page is written and pinned at the page origin.
                // The first image is the background of page 0.
                if (imagelist != null && imagelist.size() > 0) {
                    imgs = new com.lowagie.text.Image[imagelist.size()];
                    int isz = imagelist.size();
                    for (int i = 0; i < isz; i++) {
                        String imageFile = imagelist.elementAt(i);
                        com.lowagie.text.Image image = com.lowagie.text.Image.getInstance(imageFile);
                        image.setAbsolutePosition(0, 0);
                        imgs[i] = image;
                    }
                    img = imgs[imgIdx];
                }

                int width = plotter.getWidth();
                int height = plotter.getHeight();

                // Page size starts from the plotter's dimensions, and with apply-image set the
                // first image's size replaces it. An existing template file with enough pages
                // replaces both with that page's size. For example, a 2-page template with
                // template page 3 keeps the earlier size.
                Rectangle pageSize = new Rectangle(width, height);

                if (isApplyImage() && img != null) {
                    pageSize = new Rectangle(img.getWidth(), img.getHeight());
                    width = (int) img.getWidth();
                    height = (int) img.getHeight();
                }

                com.lowagie.text.pdf.PdfReader reader = null;

                System.out.println(this + " template = " + plotter.getTemplatefile() + ", page=" + plotter.getTemplatepage());

                if (plotter.getTemplatefile() != null) {
                    File fl = new File(plotter.getTemplatefile());
                    if (fl.exists()) {
                        FileInputStream fis = new FileInputStream(fl);
                        reader = new com.lowagie.text.pdf.PdfReader(fis);
                        fis.close();
                        // use the page size of the template page when it exists
                        int n = reader.getNumberOfPages();
                        if (n >= plotter.getTemplatepage()) {
                            pageSize = reader.getPageSize(plotter.getTemplatepage());
                        }
                    }
                }

                System.out.println(this + " page size : " + pageSize + ", reader=" + reader);

                System.out.println(this + " Page size width=" + pageSize.getWidth() + " height=" + pageSize.getHeight());

                pageSize.setBackgroundColor(getBackgroundColor());


                // The document has zero margins, and text placement is done by the plotter.
                Document document = new Document(pageSize, 0, 0, 0, 0);

                PdfWriter writer = PdfWriter.getInstance(document, output);


                // Only a non-empty user password turns on AES-128 encryption, and it is set on the
                // writer before document.open as iText requires.
                if (getUserPassword() != null && getUserPassword().length() > 0) {
                    writer.setEncryption(getUserPassword().getBytes(), getOwnerPassword().getBytes(),
                            3868, PdfWriter.ENCRYPTION_AES_128);
                }

                document.open();
                // Listeners hear about page 0 after the document opens and before any line is
                // read.
                firedPage(this, 0);

                // The line limit comes from lpplist at the current image index. A missing list or
                // entry leaves lpp at -1, which never triggers a page break, so all lines go on
                // one page.
                if (lpplist != null) {
                    try {
                        Integer value = lpplist.elementAt(imgIdx);
                        if (value != null) lpp = value.intValue();
                    } catch (Exception ex) {
                    }
                }

                BaseFont bf = null;
                if (getFontFamily() != null && !getFontFamily().trim().equals("")) {
                    // Identity-H encoding with the font embedded, so text is written as Unicode
                    // glyph ids. With no family set, the plotter receives a null font.
                    bf = BaseFont.createFont(getFontFamily(), BaseFont.IDENTITY_H, true);
                }
                plotter.setBackgroundColor(getBackgroundColor());
                plotter.setImage(img);
                plotter.setBaseFont(bf);
                List<DataBlock> vec = fs.getBlocks();
                // The data set belongs to the plotter and is cleared at each page break, so it
                // holds only the current page's fields.
                FormDataSet ds = plotter.getDataSet();
                ds.clear();
                String line = null;
                StringBuffer buffer = null;
                int pages = 0;
                int lines = 0;
                line = br.readLine();
                while (line != null) {

                    if (lines >= lpp && lpp > 0) {
                        pages++;
                        lines = 0;
                        // currentIndex is advanced before the filled page is rendered, and it
                        // stays in step with imgIdx. With two images, the first break sets both to
                        // 1 and the second wraps both to 0.
                        if (imgs != null) {
                            currentIndex++;
                            if (currentIndex >= imgs.length) currentIndex = 0;
                        }

                        plotter.render(output, document, writer, reader);
                        document.newPage();
                        firedPage(this, pages);
                        if (imgs != null) {
                            imgIdx++;
                            if (imgIdx >= imgs.length) {
                                imgIdx = 0;
                                currentIndex = 0;
                            }
                            // The next image and its own line limit are picked for the new page.
                            // lpp stays unchanged if lpplist has no entry for that index.
                            img = imgs[imgIdx];
                            if (img != null) {
                                plotter.setImage(img);
                            }
                            if (lpplist != null) {
                                try {
                                    Integer value = lpplist.elementAt(imgIdx);
                                    if (value != null) lpp = value.intValue();
                                } catch (Exception ex) {
                                }
                            }

                        }
                        ds.clear();
                    }
                    // The buffer goes to listeners before its text is read, so a listener that
                    // edits it changes what is placed on the page.
                    buffer = new StringBuffer(convertToUnicode(line));
                    firedRender(this, pages, lines, buffer);
                    if (System.getProperty("debug") != null) {
                        System.out.println("page=" + pages + " line=" + lines + " " + buffer);
                    }
                    {
                        // Every block whose line number equals the line's index within the page
                        // gets a copy filled with the whole line. Blocks on other lines skip it,
                        // and several blocks may share one line.
                        int isz = vec.size();
                        DataBlock bk = null;
                        for (int i = 0; i < isz; i++) {
                            bk = vec.get(i);
                            if (bk == null) continue;

                            if (bk.getLine() == lines) {
                                FormData fd = new FormData();
                                fd.obtain(bk);
                                fd.setText(buffer.toString());
                                ds.addData(fd);
                            }
                        }
                    }
                    ++lines;
                    line = br.readLine();
                }

                // The last partial page is rendered only if some block picked up a line; otherwise
                // nothing more is drawn.
                if (ds.getDatas() != null && ds.getDatas().length > 0) {
                    plotter.render(output, document, writer, reader);
                }

                document.close();

            } finally {
                // Closing the reader also closes the underlying file stream.
                if (br != null) {
                    br.close();
                    br = null;
                }
            }
        }
    }

    /**
     * A given schema stream takes precedence, otherwise the schema file is read. With neither,
     * nothing is written.
     */
    public void render(OutputStream output, InputStream input) throws Exception {
        if (output == null) return;
        FormSchema fs = null;

        if (input == null) {
            if (getSchemaFile() != null) {
                fs = load(new FileInputStream(getSchemaFile()));
            }
        } else {
            fs = load(input);
        }

        if (fs == null) return;


        render(output, fs);
    }

    /**
     * Writes only when an output file name was set, through -s or setFileName.
     */
    public void run() throws Exception {
        if (getFileName() != null) saveAs(getFileName());
    }

    /**
     * The file is created or truncated before rendering, and the name is stored again after a
     * successful write.
     */
    public void saveAs(String filename) throws Exception {
        if (filename == null) return;
        FileOutputStream fout = new FileOutputStream(filename);
        render(fout);
        fout.close();
        setFileName(filename);
        System.out.println("saving file as : " + filename);
    }

    public void setSchemaFile(String fileName) {
        this.schemaFile = fileName;
    }
}
