package com.fs.bean.misc;

/**
 * Debug trace, printed when the system property <code>debug</code> is set.
 */
public class Trace {

	private Trace() {
	}

	public static void debug(String message) {
		if (System.getProperty("debug") != null) {
			System.out.println(message);
		}
	}
}
