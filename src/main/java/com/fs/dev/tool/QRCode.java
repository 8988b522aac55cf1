/*
 * Writes a text value as a QR code image and decodes text back from an image, using the ZXing
 * library. Instance fields hold the shared settings: text, file name, image format, charset, size
 * and margin. main fills these from flags, then calls create or read. The create, read and readIn
 * overloads each narrow from the stored file name to a File, then a stream, then a decoded image
 * or bit matrix, and all of them take their hints from getHints. A successful decode also stores
 * its text in the text field, so getText returns the last value written or read.
 */
package com.fs.dev.tool;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class QRCode {
    /**
     * The format name is passed to the image writer as given, so it must be a format name that
     * writer knows, such as png.
     */
    private String format = "png";

    private String encoding = "UTF-8";

    /**
     * This must be set before create or the no-argument read and readIn. create rejects null or
     * empty with an IOException.
     */
    private String fileName = null;

    /**
     * This is the input to create and the output of a successful read or readIn.
     */
    private String text = null;

    private int width = 200;

    private int height = 200;

    /**
     * The quiet-zone width is given in QR modules, not pixels, because it goes to the encoder
     * through the MARGIN hint.
     */
    private int margin = 2;

    public static void main(String[] args) {
        try {
            if (args.length > 0) {
                // default as create
                String option = "create";
                QRCode qr = new QRCode();

                // i is not moved past a flag's value, so each value is also tested as a flag on
                // the next pass. Values that match no flag are ignored, and a repeated flag means
                // the last one wins. For example, "-w 300 -w 400" leaves width 400.
                for (int i = 0, len = args.length; i < len; i++) {
                    String para = args[i];
                    if (para.equalsIgnoreCase("-txt")) {
                        // input or output text
                        if (args.length > i + 1)
                            qr.setText(args[i + 1]);
                    } else if (para.equalsIgnoreCase("-f")) {
                        // file in or out name
                        if (args.length > i + 1)
                            qr.setFileName(args[i + 1]);
                    } else if (para.equalsIgnoreCase("-enc")) {
                        // encoding
                        if (args.length > i + 1)
                            qr.setEncoding(args[i + 1]);
                    } else if (para.equalsIgnoreCase("-fmt")) {
                        // image type
                        if (args.length > i + 1)
                            qr.setFormat(args[i + 1]);
                    } else if (para.equalsIgnoreCase("-w")) {
                        // image width
                        if (args.length > i + 1)
                            qr.setWidth(Integer.parseInt(args[i + 1]));
                    } else if (para.equalsIgnoreCase("-h")) {
                        // image height
                        if (args.length > i + 1)
                            qr.setHeight(Integer.parseInt(args[i + 1]));
                    } else if (para.equalsIgnoreCase("-m")) {
                        // image margin
                        if (args.length > i + 1)
                            qr.setMargin(Integer.parseInt(args[i + 1]));
                    } else if (para.equalsIgnoreCase("-opt")) {
                        // Flags are matched ignoring case, but the option value is compared
                        // exactly below, so "Create" runs neither branch.
                        if (args.length > i + 1)
                            option = args[i + 1];
                    }
                }

                // Any option other than exactly "create" or "read" ends the program silently.
                if ("create".equals(option)) {
                    qr.create();

                    System.out.println("saving as : " + qr.getFileName());
                } else if ("read".equals(option)) {
                    String text = qr.read();
                    System.out.println("text = " + text);
                }
            } else {
                usage();
            }
        } catch (Throwable ex) {
            // Bad numbers from -w, -h or -m, missing files and decode failures all end up here and
            // are printed rather than rethrown.
            ex.printStackTrace();
        }
    }

    public static void usage() {
        System.out.println("USAGE : " + QRCode.class);
        System.out.println("\t-opt option to 'read' or 'create'");
        System.out.println("\t-f file input or output stream");
        System.out.println("\t-txt data text to be create");
        System.out.println("\t-fmt image format extension default as png");
        System.out.println("\t-enc text encoding default as UTF-8");
        System.out.println("\t-w width");
        System.out.println("\t-h hieght");
        System.out.println("\t-m margin");
    }

    /**
     * The map is raw so that it can be passed to both the writer and the reader. It is rebuilt on
     * each call, so setter changes to margin or encoding apply to the next create or read. Level H
     * is the highest QR error-correction level.
     */
    protected Map getHints() {
        Map<EncodeHintType, Object> hintMap = new HashMap<>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hintMap.put(EncodeHintType.MARGIN,getMargin());
        hintMap.put(EncodeHintType.CHARACTER_SET, getEncoding());
        return hintMap;
    }

    /**
     * The file name is checked before the text, so a missing name fails first with an IOException.
     */
    public void create() throws Exception {
        if (getFileName() != null && getFileName().length() > 0)
            create(new File(getFileName()), getText(), getEncoding(),
                    getWidth(), getHeight());
        else
            throw new IOException("File name not specified");
    }

    public void create(File output, String data, String encoding, int width,
                       int height) throws Exception {
        // The stream is closed once the image is written, even when encoding throws. An existing
        // file at that path is overwritten.
        try (FileOutputStream out = new FileOutputStream(output)) {
            create(out, data, encoding, width, height);
        }
    }

    public void create(OutputStream output, String data, String encoding,
                       int width, int height) throws Exception {
        // Turning data into bytes and back with the same charset makes an unknown charset name
        // fail here with UnsupportedEncodingException. data must be non-null. The encoder gets the
        // charset through the CHARACTER_SET hint.
        BitMatrix matrix = new MultiFormatWriter().encode(
                new String(data.getBytes(encoding), encoding),
                BarcodeFormat.QR_CODE, width, height, getHints());

        // The matrix is rendered at its own pixel size, so the image is width by height as
        // produced by the encoder.
        MatrixToImageWriter.writeToStream(matrix, getFormat(), output);
    }

    public String getEncoding() {
        return encoding;
    }

    public String getFileName() {
        return fileName;
    }


    public String getFormat() {
        return format;
    }


    public int getHeight() {
        return height;
    }

    public int getMargin() {
        return margin;
    }

    public String getText() {
        return text;
    }


    public int getWidth() {
        return width;
    }


    /**
     * This throws if no file name is set, or if the file holds no code.
     */
    public String read() throws Exception {
        return read(new File(getFileName()), getEncoding());
    }

    public String read(BufferedImage input) throws Exception {
        return read(input, getEncoding());
    }

    public String read(BufferedImage input, String encoding) throws Exception {
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                new BufferedImageLuminanceSource(input)));

        // A NotFoundException from here reaches the caller, unlike in readIn.
        Result result = new MultiFormatReader()
                .decode(binaryBitmap, getHints());
        // text is replaced only after a successful decode, so on failure it keeps its earlier
        // value.
        setText(result.getText());
        return result.getText();
    }

    public String read(File input) throws Exception {
        return read(input, getEncoding());
    }

    /**
     * A missing file gives an IOException naming only the file's short name, not its path.
     */
    public String read(File input, String encoding) throws Exception {
        if (input.exists())
            try (FileInputStream in = new FileInputStream(input)) {
                return read(in, encoding);
            }
        else
            throw new IOException("File not found '" + input.getName() + "'");
    }

    public String read(InputStream input) throws Exception {
        return read(input, getEncoding());
    }

    public String read(InputStream input, String encoding) throws Exception {
        // ImageIO.read returns null when no registered reader recognises the stream, and that null
        // is passed on to the decoder.
        return read(ImageIO.read(input), encoding);
    }

    /**
     * This is the same chain as read, but it reports "no code found" as false instead of as an
     * exception.
     */
    public boolean readIn() throws Exception {
        return readIn(new File(getFileName()), getEncoding());
    }

    public boolean readIn(BufferedImage input) throws Exception {
        return readIn(input, getEncoding());
    }

    public boolean readIn(BufferedImage input, String encoding)
            throws Exception {
        // text is cleared first, so after a false result getText returns null rather than an
        // earlier value.
        setText(null);

        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                    new BufferedImageLuminanceSource(input)));

            Result result = new MultiFormatReader().decode(binaryBitmap,getHints());
            setText(result.getText());
            return true;
        } catch (NotFoundException ex) {
            // Only a missing code is mapped to false; every other decoding or I/O failure still
            // propagates.
            return false;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public boolean readIn(File input) throws Exception {
        return readIn(input, getEncoding());
    }


    /**
     * readIn, like read, throws IOException for a missing file. The boolean covers only the case
     * where no code is found in the image.
     */
    public boolean readIn(File input, String encoding) throws Exception {
        if (input.exists())
            try (FileInputStream in = new FileInputStream(input)) {
                return readIn(in, encoding);
            }
        else
            throw new IOException("File not found '" + input.getName() + "'");
    }

    public boolean readIn(InputStream input) throws Exception {
        return readIn(input, getEncoding());
    }

    public boolean readIn(InputStream input, String encoding) throws Exception {
        return readIn(ImageIO.read(input), encoding);
    }


    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
