/*
 * Writes a text value as a QR code image, optionally with a logo image drawn over its centre, and
 * decodes text back from an image file, using ZXing's QR-only writer and reader. Instance fields
 * hold the settings; main fills them from flags and calls create or read. create goes from the
 * stored file name to a File and then a stream. It encodes a bit matrix with the hints from
 * getHints, renders it black on white, copies it into an RGB image, overlays the logo if one is
 * set, and writes the result. read stores the decoded text in the text field.
 */
package com.fs.dev.tool;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageConfig;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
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

public class QRCodeLogo {
    private String format = "png";

    private String encoding = "UTF-8";

    private String fileName = null;

    private String text = null;

    private int width = 200;

    private int height = 200;

    /**
     * One writer and one reader are kept per instance and reused by every create and read call.
     */
    private com.google.zxing.qrcode.QRCodeWriter writer = new QRCodeWriter();

    private QRCodeReader reader = new QRCodeReader();

    /**
     * When null, create writes a plain QR code. When set, the file is loaded on each create call.
     */
    private String logofile = null;

    /**
     * The quiet zone is given in modules and is one module wider by default than in QRCode.
     */
    private int margin = 3;

    public static void main(String[] args) {
        try {
            if (args.length > 0) {
                // default as create
                String option = "create";
                QRCodeLogo qr = new QRCodeLogo();

                // As in QRCode, a flag's value is also rescanned as a flag, values matching no
                // flag are ignored, and later flags override earlier ones.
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
                    } else if (para.equalsIgnoreCase("-logo")) {
                        // A path given here makes create draw that image centred on the code.
                        if (args.length > i + 1)
                            qr.setLogoFile(args[i + 1]);
                    } else if (para.equalsIgnoreCase("-opt")) {
                        if (args.length > i + 1)
                            option = args[i + 1];
                    }
                }

                // option is compared exactly, so any other value, or different letter case, does
                // nothing.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void usage() {
        System.out.println("USAGE : " + QRCodeLogo.class);
        System.out.println("-opt option to read or create");
        System.out.println("\t-f file input or output stream");
        System.out.println("\t-txt data text to be create");
        System.out.println("\t-fmt image format extension default as png");
        System.out.println("\t-enc text encoding default as UTF-8");
        System.out.println("\t-w width");
        System.out.println("\t-h hieght");
        System.out.println("\t-m margin");
        System.out.println("\t-logo logo file name");
    }

    protected Map getHints() {
        Map<EncodeHintType, Object> hintMap = new HashMap<>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hintMap.put(EncodeHintType.MARGIN,getMargin());
        hintMap.put(EncodeHintType.CHARACTER_SET, getEncoding());
        return hintMap;
    }

    /**
     * This resets only text; the file, logo, size and format settings are kept.
     */
    public void clear() {
        this.text = null;
    }

    public void create() throws Exception {
        if (getFileName() != null && getFileName().length() > 0)
            create(new File(getFileName()), getText(), getEncoding(),
                    getWidth(), getHeight());
        else
            throw new IOException("File name not specified");
    }

    public void create(File output, String data, String encoding, int width,
                       int height) throws Exception {
        try (FileOutputStream fos = new FileOutputStream(output)) {
            create(fos, data, encoding, width, height);
        }
    }

    public void create(OutputStream output, String data, String encoding,
                       int width, int height) throws Exception {
        // The charset round trip makes an unknown charset name throw before encoding, and data
        // must be non-null. Only QR codes can be produced, because this is the QR-specific writer.
        BitMatrix matrix = writer.encode(
                new String(data.getBytes(encoding), encoding),
                BarcodeFormat.QR_CODE, width, height, getHints());

        // Set modules become black pixels and unset ones white.
        MatrixToImageConfig config = new MatrixToImageConfig(MatrixToImageConfig.BLACK,
                MatrixToImageConfig.WHITE);
        BufferedImage qrImage = MatrixToImageWriter.toBufferedImage(matrix,
                config);

        // The RGB copy has no alpha channel, which gives a drawing surface for the logo.
        // Transparent logo pixels let the code show through, and the written image is opaque.
        BufferedImage combined = new BufferedImage(qrImage.getWidth(),
                qrImage.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = (Graphics2D) combined.getGraphics();
        g.drawImage(qrImage, 0, 0, null);
        // the logo is optional
        if (getLogoFile() != null) {
            File file = new File(getLogoFile());
            // If no registered reader recognises the logo file, ImageIO.read returns null and the
            // size lookups below fail.
            BufferedImage logoImage = ImageIO.read(file);

            // For example, a 200 by 200 code with a 50 by 30 logo gives deltaWidth 150 and
            // deltaHeight 170, and the logo is drawn at (75, 85). A logo larger than the code
            // gives negative offsets, and the logo is clipped at the edges.
            int deltaHeight = qrImage.getHeight() - logoImage.getHeight();
            int deltaWidth = qrImage.getWidth() - logoImage.getWidth();

            // Using SRC_OVER at full opacity blends the logo's own alpha over the code.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    1.0f));
            g.drawImage(logoImage, Math.round(deltaWidth / 2),
                    Math.round(deltaHeight / 2), null);
        }

        // The combined image, not the raw matrix, is written, so the output carries the logo. The
        // caller keeps ownership of the stream, and it is not closed here.
        ImageIO.write(combined, getFormat(), output);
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

    public String getLogoFile() {
        return logofile;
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
     * This throws if no file name is set, if the file is missing, or if no QR code is found.
     */
    public String read() throws Exception {
        return read(new File(getFileName()), getEncoding());
    }

    public String read(File input) throws Exception {
        return read(input, getEncoding());
    }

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
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                new BufferedImageLuminanceSource(ImageIO.read(input))));

        // Only QR codes are decoded here, and a missing code throws NotFoundException to the
        // caller. text changes only after a successful decode.
        Result result = reader.decode(binaryBitmap, getHints());
        setText(result.getText());
        return result.getText();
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

    public void setLogoFile(String filename) {
        this.logofile = filename;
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
