package com.fs.bean.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Global settings read from the xml config file: the file named by the system
 * property <code>fs.config</code>, else <code>/fsconfig.xml</code> on the class path.
 * Database sections are kept as keys SECTION_DRIVER, SECTION_URL, SECTION_USER and
 * SECTION_PASSWORD (DRIVER, URL, USER, PASSWORD without a section).
 */
public class GlobalVariable {

	public static final String CONFIG_FILE = "/fsconfig.xml";

	private static Properties variables = null;

	private GlobalVariable() {
	}

	public static synchronized Object getVariable(String name) {
		if (variables == null) {
			Properties p = new Properties();
			String file = System.getProperty("fs.config");
			try (InputStream is = file != null ? new FileInputStream(file) : GlobalVariable.class.getResourceAsStream(CONFIG_FILE)) {
				if (is != null) {
					p.loadFromXML(is);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			variables = p;
		}
		return name == null ? null : variables.getProperty(name);
	}
}
