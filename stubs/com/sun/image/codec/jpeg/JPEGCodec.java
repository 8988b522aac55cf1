/*
 * Stand-in for the old JDK's com.sun.image.codec.jpeg.JPEGCodec (gone since Java 7):
 * the encoder hands the work on to ImageIO, with the quality kept.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGCodec {

	private JPEGCodec() {
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream output) {
		return new JPEGImageEncoder() {
			private JPEGEncodeParam param = getDefaultJPEGEncodeParam(null);

			public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
				return new JPEGEncodeParam() {
					private float quality = 0.75f;

					// forceBaseline is ignored here, while the old codec used it to keep the
					// quantization tables to baseline values; only the quality reaches ImageIO in
					// encode.
					public void setQuality(float quality, boolean forceBaseline) {
						this.quality = quality;
					}

					public float getQuality() {
						return quality;
					}
				};
			}

			public void setJPEGEncodeParam(JPEGEncodeParam param) {
				this.param = param;
			}

			public void encode(BufferedImage image) throws IOException {
				ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
				ImageWriteParam writeParam = writer.getDefaultWriteParam();
				writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				writeParam.setCompressionQuality(param.getQuality());
				try (ImageOutputStream stream = ImageIO.createImageOutputStream(output)) {
					writer.setOutput(stream);
					writer.write(null, new IIOImage(image, null, null), writeParam);
				} finally {
					writer.dispose();
				}
			}
		};
	}
}
