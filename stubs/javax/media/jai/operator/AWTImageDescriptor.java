/*
 * Stand-in for Java Advanced Imaging's javax.media.jai.operator.AWTImageDescriptor
 * (JAI is served by no registry): turns an AWT image into a RenderedImage.
 */
package javax.media.jai.operator;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import javax.swing.ImageIcon;

public class AWTImageDescriptor {

	public static RenderedImage create(Image image, RenderingHints hints) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		image = new ImageIcon(image).getImage();
		BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return result;
	}
}
