/*
 * Reads a PNG, cuts out a fixed 200 by 200 region whose top-left corner is at (300, 150), writes
 * it as a new PNG and prints both sizes.
 */
package com.fs.dev.test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageCropper {
  
   public static void main(String[] args)
   {
       try
       {
           String infilename = "D:\\jrr\\page_1.png";
           String outfilename = "D:\\jrr\\page_1_sub.png";
           BufferedImage originalImgage = ImageIO.read(new File(infilename));
           System.out.println("Original Image Dimension : " + originalImgage.getWidth() + " x " + originalImgage.getHeight());
           // The region must lie inside the image, so the source needs a width of at least 500 and
           // a height of at least 350, or getSubimage throws.
           BufferedImage SubImgage = originalImgage.getSubimage(300, 150, 200, 200);
           System.out.println("Cropped Image Dimension : " + SubImgage.getWidth() + " x " +SubImgage.getHeight());
           File outputfile = new File(outfilename);
           ImageIO.write(SubImgage, "png", outputfile);
           System.out.println("Image cropped successfully : " + outputfile.getPath());
       }
       catch(Exception ex)
       {
           ex.printStackTrace();
       }
   }
}
