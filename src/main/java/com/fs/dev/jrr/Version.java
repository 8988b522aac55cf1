package com.fs.dev.jrr;

/**
 * Version of the report tools, printed by the programs when they start.
 */
public class Version implements java.io.Serializable {

	public static final String VERSION = "1.0";

	public String fetchVersion() {
		return Version.class + "=" + "$Revision: " + VERSION + " $";
	}
}
