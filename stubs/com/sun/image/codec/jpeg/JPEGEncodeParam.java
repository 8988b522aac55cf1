/*
 * Stand-in for the old JDK's com.sun.image.codec.jpeg.JPEGEncodeParam (gone since Java 7).
 */
package com.sun.image.codec.jpeg;

public interface JPEGEncodeParam {

	void setQuality(float quality, boolean forceBaseline);

	float getQuality();
}
