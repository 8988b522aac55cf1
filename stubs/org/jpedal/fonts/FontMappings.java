/*
 * Stand-in for JPedal's org.jpedal.fonts.FontMappings (JPedal is served by no registry):
 * PDFBox, which draws the pages here, maps the missing fonts itself.
 */
package org.jpedal.fonts;

public class FontMappings {

	public static void setFontReplacements() {
	}
}
